package com.example.queue_product.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes the given bytes to the printer socket in the background. A null or closed socket sends
 * nothing.
 */
public class SocketSendTask extends AsyncTask<byte[], Void, Void> {

    private final Socket socket;

    public SocketSendTask(Socket socket) {
        this.socket = socket;
    }

    @Override
    protected Void doInBackground(byte[]... data) {
        if (socket == null || socket.isClosed()) {
            return null;
        }
        try {
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(data[0]);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
