/*
 * Bean with the same two string fields as the numbered queue holders, but with no constructor, so
 * both start as null.
 */
package com.example.queue_product.pojo;

public class QueueMessage{

    public String getQueueShow() {
        return queueShow;
    }

    public void setQueueShow(String queueShow) {
        this.queueShow = queueShow;
    }

    private String queueNumber;

    private String queueShow;

    public String getQueueNumber() {
        return queueNumber;
    }
        public void setQueueNumber(String queueNumber) {
        this.queueNumber = queueNumber;
    }
}
