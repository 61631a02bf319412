package com.elrotix.app.model;

/**
 * 推送消息: {errorCode, data}
 */
public class PushMsgBody {
    public int errorCode;
    public PushMsgData data;

    public int getErrorCode() {
        return errorCode;
    }

    public PushMsgData getData() {
        return data;
    }
}
