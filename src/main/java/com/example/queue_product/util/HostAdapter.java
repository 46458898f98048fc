/*
 * RecyclerView adapter that shows each string of a list as a plain padded TextView row and reports
 * taps. The list is held by reference, not copied, so changes a caller makes to it, directly or
 * through getHostList, appear once the adapter is notified. On bind, each row gets a click
 * listener that passes the row's current text to the single registered listener, if there is one.
 * The same text goes out whether the row is a status line or an address.
 */
package com.example.queue_product.util;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The printer search list: one row a text, the search status or a printer's address.
 */
public class HostAdapter extends RecyclerView.Adapter<HostAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String ip);
    }

    /**
     * The caller's own list; the row count and the row texts come straight from it.
     */
    private final List<String> hostList;
    /**
     * May stay null; taps then do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public HostAdapter(List<String> hostList) {
        this.hostList = hostList;
    }

    public List<String> getHostList() {
        return hostList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setPadding takes raw pixels while setTextSize(float) takes sp, so the text scales with
        // the user's font setting but the padding does not follow screen density.
        textView.setPadding(32, 32, 32, 32);
        textView.setTextSize(18);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(hostList.get(position));
        // The listener is replaced on every bind, so a recycled row reports its new text. It reads
        // the view's text at tap time rather than the list, and it checks for a null listener at
        // that moment, not at bind.
        holder.textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.textView.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return hostList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
