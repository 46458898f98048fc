/*
 * Runs a TCP client inside an Android service: each start command that carries a "finalUserInput"
 * host opens a new socket on a worker thread, sends a fixed request, then loops reading replies.
 * Each reply is decoded into four queue numbers, padded to three digits, joined with the current
 * prefixes and sent out as a broadcast with the extras queue1Show to queue4Show. The socket and
 * prefix fields are shared across start commands: a later start closes the previous socket, which
 * ends the earlier thread's read loop, and prefixes learned from one reply stay in force for later
 * ones. Bound clients reach the same instance through LocalBinder.
 */
package com.example.queue_product.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.example.queue_product.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SocketService extends Service {
    /**
     * Written by each worker thread and closed by onDestroy; a new start command closes and
     * replaces it, so a reader still blocked on the old socket gets an IOException and exits.
     */
    private Socket socket;
    /**
     * Host name or IP to connect to, copied from the last start intent that carried one.
     */
    private String finalUserInput;
    // The queue screen's default prefixes, broadcast until the printer reports its own.
    private String prefix1 = "1";
    private String prefix2 = "2";
    private String prefix3 = "3";
    private String prefix4 = "4";

    /**
     * Three-character number strings for the latest reply, overwritten on every message.
     */
    private String num1String;
    private String num2String;
    private String num3String;
    private String num4String;

    // Binder given to clients
    private final IBinder binder = new LocalBinder();

    // Binder class
    public class LocalBinder extends Binder {
        /**
         * Hands the running service itself to a bound client, so the client can call getSocket()
         * directly.
         */
        public SocketService getService() {
            return SocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Return the binder object
        return binder;
    }
    /**
     * Null until the first start command has run; the returned socket may be closed and replaced
     * by a later start command.
     */
    public Socket getSocket() {
        // Provide the socket instance
        return socket;
    }






    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the finalUserInput extra no thread is started, and any existing connection keeps
        // running.
        if (intent != null) {
            String value = intent.getStringExtra("finalUserInput");

            // One Intent is reused for every broadcast from this thread; each putExtra overwrites
            // the earlier value under the same key.
            Intent mainIntent = new Intent();
            if (value != null) {
                finalUserInput = value;

                // Socket work runs off the main thread because Android forbids network calls on
                // it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            // Closing the old socket first makes an earlier reader thread's
                            // blocked read throw, so that thread stops.
                            if (socket != null) {
                                socket.close();
                                socket = null;
                            }
                            socket = new Socket();

                            String ip = finalUserInput;
                            int port = 9100;
                            try {
                                // Waits at most 500 ms. A timeout is caught here and only shows a
                                // toast; isConnected() is then false and the thread ends. Other
                                // connect errors, such as a refused connection, jump to the outer
                                // catch.
                                socket.connect(new InetSocketAddress(ip, port), 500);
                            } catch (SocketTimeoutException e) {
                                e.printStackTrace();

                                // 获取主线程Handler，并在主线程中执行Toast显示
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final String toastText = getString(R.string.queuing_connectionFail);
                                        // 显示Toast消息
                                        Toast.makeText(SocketService.this, toastText, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            if (socket.isConnected()) {


                                // write() is given requestBuffer.array(), the full 14-byte backing
                                // array, so the request is 14 bytes, all zero because both wrapped
                                // arrays are empty and add nothing.
                                ByteBuffer requestBuffer = ByteBuffer.allocate(14);

                                // 请求数据部分
                                ByteBuffer requestData = ByteBuffer.wrap(new byte[]{});

                                ByteBuffer bodyData = ByteBuffer.wrap(new byte[]{});

                                requestBuffer.put(requestData);
                                requestBuffer.put(bodyData);

                                ((Buffer) requestBuffer).flip();

                                // 获取输出流
                                socket.getOutputStream().write(requestBuffer.array());
                                // 读取服务器端响应包
                                InputStream inputStream = socket.getInputStream();
                                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);


                                // Each read() result is decoded as one whole message; its length
                                // decides the layout used below.
                                byte[] buffer = new byte[1024];
                                int len;

                                // Counts only the first read, so the success toast appears once
                                // per connection.
                                int count = 0;

                                while (true) {
                                    // Read on each pass and captured by the posted runnables; an
                                    // empty language code selects the other text in the toasts
                                    // below.
                                    String currentLanguage = getResources().getConfiguration().locale.getLanguage();
                                    try {
                                        // Blocks until bytes arrive, the peer closes (returns -1)
                                        // or the socket is closed by a later start command or by
                                        // onDestroy (throws).
                                        len = bufferedInputStream.read(buffer);
                                        //通过变量控制执行一次就可以了
                                        if (count == 0) {
                                            // 获取主线程Handler，并在主线程中执行Toast显示
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 显示Toast消息
                                                    System.out.println("" + currentLanguage);
                                                    String toastMessage = currentLanguage.equals("") ? "" : "connection Successful";
                                                    Toast.makeText(SocketService.this, toastMessage, Toast.LENGTH_LONG).show();

                                                }
                                            });
                                            count++;
                                        }

                                    } catch (IOException e) {
                                        // Any read error, including the socket being closed from
                                        // another thread, ends this thread after a toast; no zero
                                        // broadcast is sent on this path.
                                        e.printStackTrace();
                                        System.out.println("");
                                        // 获取主线程Handler，并在主线程中执行Toast显示
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 显示Toast消息
                                                String  toastMessage0 = currentLanguage.equals("") ? "设备已被连接" : "The device is connected";

                                                Toast.makeText(SocketService.this, toastMessage0, Toast.LENGTH_LONG).show();
                                            }
                                        });

                                        return;//结束套接字数据接收流程
                                    }

                                    System.out.println(len);

                                    // End of stream: the thread stops without a broadcast and
                                    // leaves the socket field unchanged.
                                    if (len == -1) {
                                        return;
                                    }


                                    // Decoded with the platform default charset only for the log
                                    // line; the parsing below works on the raw bytes.
                                    String data = new String(buffer, 0, len);
                                    Log.d("TCP", "Received: " + data);


                                    int num1 = 0;
                                    int num2 = 0;
                                    int num3 = 0;
                                    int num4 = 0;

                                    // Replies of up to 8 bytes hold only numbers, as four byte
                                    // pairs at 0-7. Each pair is summed as signed Java bytes: 0x0A
                                    // and 0x05 give 15, and 0x7F plus 0x7F gives 254.
                                    if (len <= 8) {
                                        // 每两个字节相加得到一个号码
                                        num1 = buffer[0] + buffer[1];
                                        num2 = buffer[2] + buffer[3];
                                        num3 = buffer[4] + buffer[5];
                                        num4 = buffer[6] + buffer[7];

                                    } else {
                                        //防止有前缀，号码不好判断
                                        num1 = buffer[5] + buffer[6];
                                        num2 = buffer[7] + buffer[8];
                                        num3 = buffer[9] + buffer[10];
                                        num4 = buffer[11] + buffer[12];


                                        // Each prefix is one byte, decoded with the default
                                        // charset into a string.
                                        String data1 = new String(new byte[]{buffer[0]});
                                        String data2 = new String(new byte[]{buffer[1]});
                                        String data3 = new String(new byte[]{buffer[2]});
                                        String data4 = new String(new byte[]{buffer[3]});

                                        // Only the first prefix is tested; when it passes, all
                                        // four are replaced together and keep their values for
                                        // later replies, short ones included.
                                        if (!data1.equals("")) {
                                            prefix1 = data1;
                                            prefix2 = data2;
                                            prefix3 = data3;
                                            prefix4 = data4;
                                        }

                                        // Announces the new prefixes with zero numbers first; the
                                        // broadcast after the padding then carries the real
                                        // numbers, so a long reply produces two broadcasts.
                                        mainIntent.setAction("com.example.ACTION_DATA_RECEIVED");
                                        mainIntent.putExtra("queue1Show", prefix1 + "000");
                                        mainIntent.putExtra("queue2Show", prefix2 + "000");
                                        mainIntent.putExtra("queue3Show", prefix3 + "000");
                                        mainIntent.putExtra("queue4Show", prefix4 + "000");
                                        sendBroadcast(mainIntent);

                                    }


                                    num1String = Integer.toString(num1);
                                    num2String = Integer.toString(num2);
                                    num3String = Integer.toString(num3);
                                    num4String = Integer.toString(num4);

                                    // Pads to three digits: 5 becomes "005", and 254 stays as it
                                    // is. A negative sum such as -5 becomes "-05", because the
                                    // sign counts toward the width.
                                    if (num1String.length() < 3) {
                                        num1String = String.format("%03d", Integer.parseInt(num1String));
                                    }
                                    if (num2String.length() < 3) {
                                        num2String = String.format("%03d", Integer.parseInt(num2String));
                                    }
                                    if (num3String.length() < 3) {
                                        num3String = String.format("%03d", Integer.parseInt(num3String));
                                    }
                                    if (num4String.length() < 3) {
                                        num4String = String.format("%03d", Integer.parseInt(num4String));
                                    }



                                    // One broadcast per reply, each extra being the prefix plus
                                    // the padded number; prefix "A" and number 7 give "A007".
                                    mainIntent.setAction("com.example.ACTION_DATA_RECEIVED");
                                    mainIntent.putExtra("queue1Show", prefix1 + num1String);
                                    mainIntent.putExtra("queue2Show", prefix2 + num2String);
                                    mainIntent.putExtra("queue3Show", prefix3 + num3String);
                                    mainIntent.putExtra("queue4Show", prefix4 + num4String);
                                    sendBroadcast(mainIntent);


                                }
                            }

                        } catch (IOException e) {
                            // Reached for connect errors other than a timeout, for errors closing
                            // the old socket and for write or stream errors; each screen is reset
                            // to its current prefix plus "000".
                            e.printStackTrace();

                            mainIntent.setAction("com.example.ACTION_DATA_RECEIVED");
                            mainIntent.putExtra("queue1Show", prefix1 + "000");
                            mainIntent.putExtra("queue2Show", prefix2 + "000");
                            mainIntent.putExtra("queue3Show", prefix3 + "000");
                            mainIntent.putExtra("queue4Show", prefix4 + "000");
                            sendBroadcast(mainIntent);


                        }
                    }
                }).start();
            }

        }





        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // arrives with a null intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Closing the socket makes a worker thread blocked in read() throw, so its loop stops.
        super.onDestroy();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
