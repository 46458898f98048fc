package com.example.queue_product.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.example.queue_product.R;

import java.util.ArrayList;

/**
 * Spinner rows and drop-down rows from the given layout, the text in its tv_spinner_item.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, R.id.tv_spinner_item, items);
    }
}
