/*
 * Holds a username and a password, each written through its own setter.
 */
package com.example.queue_product.pojo;

public class User {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
