/*
 * Reply holding a flag, a message and untyped data; the message can be read only through toString,
 * which prints all three.
 */
package com.example.queue_product.response;

public class UserResponse {

    private boolean flag;
    private String message;
    private Object data;

    public boolean isFlag() {
        return flag;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UserResponse{flag=" + flag + ", message='" + message + "', data=" + data + "}";
    }
}
