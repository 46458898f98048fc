/*
 * A token and a password, each written through its own setter; nothing else sets them.
 */
package com.example.queue_product.request;

public class LogoutRequest {

    private String token;
    private String password;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
