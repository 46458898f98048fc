/*
 * Mutable pair of strings for one queue entry, the shown ticket text and its sequence number,
 * filled in by the constructor and replaceable through the setters.
 */
package com.example.queue_product.pojo;

//第一个自定义的实体类
public class QueueOne {

    private String queueShow;   //排队号码 AOO1  A002....
    private String queueNumber; //对应的序号 0,1,2,3,4,5,6.....

    public QueueOne(String queueShow, String queueNumber) {
        this.queueShow = queueShow;
        this.queueNumber = queueNumber;
    }


    public String getQueueShow() {
        return queueShow;
    }

    public void setQueueShow(String queueShow) {
        this.queueShow = queueShow;
    }

    public String getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(String queueNumber) {
        this.queueNumber = queueNumber;
    }
}
