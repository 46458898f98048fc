/*
 * Holds the state of all four queue screens in one object: a display string and a number string
 * for each screen, plus one message. It has only the implicit no-argument constructor, so every
 * field stays null until its setter runs, and no setter checks or converts its value.
 */
package com.example.queue_product.pojo;

//大的，将四个小的整合在一起
public class QueueModelAll {

    //第四个屏幕  比如E001  号码对应2
    private String queueShow4;
    /**
     * Stored as a String like every other number here, so nothing parses it or checks its range.
     */
    private String queueNumber4;

    //第一个屏幕  比如A001  号码对应0
    private String queueShow1;
    private String queueNumber1;

    //第二个屏幕
    private String queueShow2;
    private String queueNumber2;

    //第三个屏幕
    private String queueShow3;
    private String queueNumber3;


    /**
     * Free text carried next to the four screen pairs; only setMessage writes it.
     */
    private String message;





    /**
     * Getters and setters are plain field access with no validation; the screen index in each name
     * picks the field.
     */
    public String getQueueNumber4() {
        return queueNumber4;
    }

    public void setQueueNumber4(String queueNumber4) {
        this.queueNumber4 = queueNumber4;




    }

    public String getQueueShow1() {
        return queueShow1;
    }

    public void setQueueShow1(String queueShow1) {
        this.queueShow1 = queueShow1;
    }

    public String getQueueNumber1() {
        return queueNumber1;
    }

    public void setQueueNumber1(String queueNumber1) {
        this.queueNumber1 = queueNumber1;
    }

    public String getQueueShow2() {
        return queueShow2;
    }

    public void setQueueShow2(String queueShow2) {
        this.queueShow2 = queueShow2;
    }

    public String getQueueNumber2() {
        return queueNumber2;
    }

    public void setQueueNumber2(String queueNumber2) {
        this.queueNumber2 = queueNumber2;
    }

    public String getQueueShow3() {
        return queueShow3;
    }

    public void setQueueShow3(String queueShow3) {
        this.queueShow3 = queueShow3;
    }

    public String getQueueNumber3() {
        return queueNumber3;
    }

    public void setQueueNumber3(String queueNumber3) {
        this.queueNumber3 = queueNumber3;
    }

    public String getQueueShow4() {
        return queueShow4;
    }

    public void setQueueShow4(String queueShow4) {
        this.queueShow4 = queueShow4;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }


}
