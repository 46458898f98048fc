package com.example.queue_product.util;

public class HexUtils {

    /**
     * The first length bytes as lower-case hex, two digits a byte.
     */
    public static String bytesToHex(byte[] bytes, int length) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < length && i < bytes.length; i++) {
            hex.append(String.format("%02x", bytes[i]));
        }
        return hex.toString();
    }
}
