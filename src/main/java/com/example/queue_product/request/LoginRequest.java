/*
 * Username and password for a login call, both set once by the constructor.
 */
package com.example.queue_product.request;

public class LoginRequest {

    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
