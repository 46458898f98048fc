/*
 * Scans the local subnet for devices that answer a UDP discovery probe, lists the ones that
 * respond, and hands a tapped or typed address to SocketService in the "finalUserInput" extra.
 * onCreate builds the list and adapter and then starts SearchTask. The task takes its prefix from
 * the gateway address, probes hosts 1 to 255 on a 12-thread pool and publishes matching addresses
 * back to the UI thread. Row 0 of the list doubles as a status line, which onPostExecute
 * overwrites when the scan ends. The manual-connect dialog prefills, and then saves, the last
 * address under the "ip" key of "my_preferences".
 */
package com.example.queue_product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.queue_product.service.SocketService;
import com.example.queue_product.util.HexUtils;
import com.example.queue_product.util.HostAdapter;
import com.example.queue_product.util.NetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ActivityIpList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private HostAdapter hostAdapter;
    /**
     * Holds the most recent scan so that onPause can raise its cancel flag.
     */
    private SearchTask searchTask;
    private boolean sendStatus;
    String token;


    /**
     * Set each time the manual dialog opens; any language other than "zh" gets English text.
     */
    private String currentLanguage;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_list);
        String loginSetting=getResources().getString(R.string.login_setting);
        getSupportActionBar().setTitle(loginSetting);
        ActionBar actionBar=getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The list starts empty and is filled only through SearchTask.onProgressUpdate, so the
        // adapter's list is shared with the task.
        hostAdapter = new HostAdapter(new ArrayList<>());
        hostAdapter.setOnItemClickListener(new HostAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String ip) {
                // Each tap calls startService again with the tapped row's text, which delivers a
                // new start command to the service every time.
                Intent intent = new Intent(ActivityIpList.this, SocketService.class);
                intent.putExtra("finalUserInput", ip);
                startService(intent);
            }
        });
        recyclerView.setAdapter(hostAdapter);
        hostAdapter.notifyItemChanged(0);
        // 执行后台搜索任务
        executeSearchTask();
        Button button=findViewById(R.id.manualConnectButton) ;
        // The preferences and one editor are created once and captured by the dialog listeners, so
        // every confirm reuses the same editor.
        SharedPreferences sharedPreferences=getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityIpList.this);
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                Locale locale = configuration.locale;
                currentLanguage = locale.getLanguage();
                if (currentLanguage.equals("zh")) {
                    builder.setMessage("请输入IP地址:");
                }else
                {
                    builder.setMessage("Please enter IP address:");
                }
                final EditText input = new EditText(ActivityIpList.this);
                // "defaultValue" marks that no address has been saved yet, and the box is then
                // left empty.
                String ip = sharedPreferences.getString("ip", "defaultValue");
                if(ip.equals("defaultValue")){
                    input.setText("");
                }else {
                    input.setText(ip);
                };
                builder.setView(input);


                builder.setPositiveButton(getString(R.string.queuing_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String finalUserInput = input.getText().toString();
                        // Input made only of spaces counts as empty and falls back to a fixed
                        // address; other text is saved and sent untrimmed.
                        if (finalUserInput.replace(" ","").isEmpty()){
                            finalUserInput="192.168.3.145";
                        }
                        // apply() writes in the background; the saved value prefills the box the
                        // next time the dialog opens.
                        editor.putString("ip", finalUserInput);
                        editor.apply();
                        Intent intent = new Intent(ActivityIpList.this, SocketService.class);
                        intent.putExtra("finalUserInput", finalUserInput);
                        startService(intent);
                    }
                });
                builder.setNegativeButton(getString(R.string.queuing_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A running scan is left alone here, and no new scan is started on resume.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            // 搜索任务正在进行中，可以选择重新执行或其他操作
        }
    }

    private void executeSearchTask() {
        // Prevents a scan from starting once the activity is already closing.
        if (isFinishing()) {
            return;
        }

        // The task receives the same adapter that the RecyclerView shows, so its results appear
        // directly in the list.
        searchTask = new SearchTask(hostAdapter);
        searchTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This is the up arrow enabled in onCreate; it closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SearchTask extends AsyncTask<Void, String, Void> {

        /**
         * In milliseconds, used both for the reachability check and for the wait on the UDP reply.
         */
        private static final int TIMEOUT = 100;
        /**
         * The probe goes to this port, and the reply is read on the socket's own ephemeral local
         * port.
         */
        private static final int SEND_PORT = 1460;
        private static final int RECEIVE_PORT = 5001;

        private DatagramSocket socket;
        /**
         * volatile because cancelTask writes it on the UI thread while the pool threads read it.
         */
        private volatile boolean isCancelled = false;
        private HostAdapter hostAdapter;
        String subnet;

        private ExecutorService executor;

        private String currentLanguage;

        public SearchTask(HostAdapter hostAdapter) {
            this.hostAdapter = hostAdapter;
            // 255 tasks on 12 threads run in 22 rounds; if each host uses both 100 ms waits, the
            // scan takes about 22 × 200 ms ≈ 4.4 s.
            executor = Executors.newFixedThreadPool(12);
        }

        @Override
        protected Void doInBackground(Void... params) {
            subnet = NetworkUtils.getGatewayAddress(ActivityIpList.this);
            String subnetPrefix = "";
            // With no gateway, a fixed prefix is scanned, and onPostExecute later shows the
            // network-status message.
            if (subnet != null) {
                // For example, a gateway "a.b.c.d" gives the prefix "a.b.c.", and the numbers 1 to
                // 255 are appended to it.
                subnetPrefix = removeLastOctet(subnet);
            } else {
                subnetPrefix = "192.168.3.";
            }

            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            currentLanguage = locale.getLanguage();

            List<Callable<Void>> scanTasks = new ArrayList<>();
            List<String> hostList = hostAdapter.getHostList();
            // When the list starts empty, the "searching" text is published first, so it becomes
            // row 0, which onPostExecute later overwrites.
            if (hostList.isEmpty()||hostList.equals("")) {

                if (currentLanguage.equals("zh")) {
                    publishProgress("正在搜索设备");
                } else {
                    publishProgress("Searching device");
                }

            }
            for (int i = 1; i <= 255; i++) {
                // Stops queuing further hosts once onPause has flagged the task.
                if (isCancelled) {
                    break;
                }

                String ipAddress = subnetPrefix + i;
                scanTasks.add(new Callable<Void>() {
                    @Override
                    public Void call() {
                        DatagramSocket socket = null;
                        try {
                            // A host is probed only if it answers the reachability check first, so
                            // hosts that don't answer cost just the timeout.
                            if (InetAddress.getByName(ipAddress).isReachable(TIMEOUT)) {
                                // Skips sending the probe if the task was flagged while the
                                // reachability check was waiting.
                                if (isCancelled) {
                                    return null;
                                }
                                byte[] sendData = "ZY0001FIND".getBytes();
                                byte[] receiveData = new byte[1024];
                                InetAddress serverAddress = InetAddress.getByName(ipAddress); // 服务器主机名或IP地址
                                socket = new DatagramSocket();
                                // If no reply arrives within TIMEOUT, receive throws
                                // SocketTimeoutException, which is an IOException caught below.
                                socket.setSoTimeout(TIMEOUT);

                                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, serverAddress, SEND_PORT);
                                socket.send(sendPacket);
                                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                                socket.receive(receivePacket);

                                // Only the received length is decoded, so any leftover bytes in
                                // the buffer do not affect the prefix check.
                                String response = new String(receivePacket.getData(), 0, receivePacket.getLength(), "UTF-8");
                                byte[] receivedBytes = receivePacket.getData();
                                if (response.startsWith("ZY0001FOUND")) {
                                    // receivedBytes is the whole 1024-byte buffer, so the first 60
                                    // bytes are hex-encoded even when the reply is shorter.
                                    String replyHex = HexUtils.bytesToHex(receivedBytes, 60);
                                    System.out.println(replyHex);
                                    // A reply must both start with the expected text and contain
                                    // this fixed hex sequence in its first 60 bytes before the
                                    // host is listed.
                                    if (replyHex.contains("5a5938302d5131")) {
                                        // Called from a pool thread; AsyncTask runs
                                        // onProgressUpdate on the UI thread, so hosts appear in
                                        // reply order, not in numeric order.
                                        publishProgress(ipAddress);
                                    }
                                }
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // A reply that times out throws before the close above, so the socket
                            // is closed here as well.
                            if (socket != null) {
                                socket.close();
                            }
                        }
                        return null;
                    }
                });
            }

            try {
                // invokeAll blocks until every task has finished; the tasks catch their own
                // IOExceptions, so get() here mostly just waits.
                List<Future<Void>> futures = executor.invokeAll(scanTasks);
                for (Future<Void> future : futures) {
                    future.get();
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            String host = values[0];
            // Each published value is appended as a new row, and notifyItemInserted animates only
            // that row.
            hostAdapter.getHostList().add(host);
            hostAdapter.notifyItemInserted(hostAdapter.getHostList().size() - 1);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
            System.out.println("1");
            System.out.println(subnet);
            // A null gateway means the fixed prefix was scanned, so the status row asks the user
            // to check the network instead of reporting completion.
            if (subnet == null) {
                if (currentLanguage.equals("zh")) {
                    hostAdapter.getHostList().set(0, "请检查网络状态");
                } else {
                    hostAdapter.getHostList().set(0, "Check the network status");
                }
                hostAdapter.notifyItemChanged(0);
            } else {
                if (currentLanguage.equals("zh")) {
                    hostAdapter.getHostList().set(0, "搜索完毕");
                } else {
                    hostAdapter.getHostList().set(0, "Search complete");
                }
                hostAdapter.notifyItemChanged(0);
            }
            // All tasks have already completed because of invokeAll, so shutdown only lets the
            // pool threads exit.
            executor.shutdown();
        }

        /**
         * Only raises the flag; AsyncTask.cancel is not called, so doInBackground returns normally
         * and onPostExecute still runs.
         */
        public void cancelTask() {
            isCancelled = true;
        }
    }

    /**
     * Keeps everything up to and including the last dot; a string with no dot is returned
     * unchanged.
     */
    public static String removeLastOctet(String ipAddress) {
        int lastIndex = ipAddress.lastIndexOf('.');
        if (lastIndex != -1) {
            ipAddress = ipAddress.substring(0, lastIndex + 1);
        }
        return ipAddress;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen flags the running scan, and onResume does not start a new one.
        cancelSearchTask();
    }

    private void cancelSearchTask() {
        if (searchTask != null) {
            searchTask.cancelTask();
        }
    }

}
