/*
 * Holds a receiver's id and display name as two separate strings with plain accessors; both stay
 * null until set, and nothing here checks or links them.
 */
package com.lordetor.buildcorp.model.msg;

public class MessageReceiverModel {

    private String ReceiverId;
    private String ReceiverName;

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String ReceiverId) {
        this.ReceiverId = ReceiverId;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String ReceiverName) {
        this.ReceiverName = ReceiverName;
    }
}
