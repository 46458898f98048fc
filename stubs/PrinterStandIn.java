/*
 * Stand-in for the LAN ticket printer, a device that can't be had here: not the printer's
 * firmware, just enough of it for the app to run against, on loopback only. UDP 127.0.0.1:1460
 * answers the search "ZY0001FIND" with "ZY0001FOUND" and its model; TCP 127.0.0.1:9100 takes the
 * app's link and its 14-byte request, reports the four queue prefixes and printed numbers it was
 * given, then prints every block it receives in hex. Run it alone with
 * `java stubs/PrinterStandIn.java ABCD 12 5 0 7` (prefixes, then the four numbers); tests call start().
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PrinterStandIn {

    private static final byte[] MODEL = "ZY80-Q1".getBytes(StandardCharsets.US_ASCII);
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static boolean started;

    public static void main(String[] args) throws IOException {
        int[] numbers = new int[4];
        for (int i = 0; i < 4; i++) {
            numbers[i] = Integer.parseInt(args[i + 1]);
        }
        start(args[0], numbers);
        System.out.println("[Printer] listening on 127.0.0.1, UDP 1460 and TCP 9100");
    }

    /** Starts the printer once in this process: four prefix characters and four numbers (0 to 254). */
    public static synchronized void start(String prefixes, int... numbers) throws IOException {
        if (started) {
            return;
        }
        started = true;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        DatagramSocket udp = new DatagramSocket(new InetSocketAddress(loopback, 1460));
        ServerSocket tcp = new ServerSocket(9100, 5, loopback);
        new Thread(() -> answerSearches(udp)).start();
        new Thread(() -> {
            while (true) {
                try {
                    Socket link = tcp.accept();
                    new Thread(() -> serve(link, frame(prefixes, numbers))).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    /** Every byte received after the links' requests, in order. */
    public static byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    private static void answerSearches(DatagramSocket udp) {
        byte[] buffer = new byte[64];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                System.out.println("[Printer] UDP " + request + " from " + packet.getAddress().getHostAddress());
                if (request.startsWith("ZY0001FIND")) {
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    reply.write("ZY0001FOUND".getBytes(StandardCharsets.US_ASCII));
                    reply.write(MODEL);
                    udp.send(new DatagramPacket(reply.toByteArray(), reply.size(), packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Four prefix bytes, one spare byte, then each number as two bytes that add up to it. */
    private static byte[] frame(String prefixes, int[] numbers) {
        byte[] frame = new byte[13];
        System.arraycopy(prefixes.getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 4);
        for (int i = 0; i < 4; i++) {
            int high = Math.min(numbers[i], 127);
            frame[5 + 2 * i] = (byte) high;
            frame[6 + 2 * i] = (byte) (numbers[i] - high);
        }
        return frame;
    }

    private static void serve(Socket link, byte[] frame) {
        try (Socket socket = link) {
            InputStream in = socket.getInputStream();
            byte[] request = in.readNBytes(14);
            System.out.println("[Printer] link from " + socket.getInetAddress().getHostAddress() + ", request " + hex(request, request.length));
            socket.getOutputStream().write(frame);
            byte[] block = new byte[4096];
            int length;
            while ((length = in.read(block)) != -1) {
                synchronized (received) {
                    received.write(block, 0, length);
                }
                System.out.println("[Printer] received " + length + " bytes: " + hex(block, length));
            }
        } catch (IOException e) {
            System.out.println("[Printer] link closed: " + e.getMessage());
        }
    }

    private static String hex(byte[] bytes, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(String.format("%02x ", bytes[i]));
        }
        return out.toString().trim();
    }
}
