package com.lordetor.common.net;

/**
 * The server's answer to every API call: Code 200 means success and Data holds the payload;
 * any other code comes with a Message.
 */
public class ReponseModel<T> {
    public static final int CODE_SUCCESS = 200;

    /**
     * Capitalised to match the JSON keys. Gson maps by field name, so renaming breaks parsing.
     */
    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }
}
