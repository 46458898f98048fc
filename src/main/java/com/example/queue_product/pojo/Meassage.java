/*
 * Wraps one announcement note, set once in the constructor and read by its getter.
 */
package com.example.queue_product.pojo;

//播报附言，字段名 meassage 与服务器一致
public class Meassage {

    private String meassage;

    public Meassage(String meassage) {
        this.meassage = meassage;
    }

    public String getMeassage() {
        return meassage;
    }
}
