package com.elrotix.app.model;

import java.util.List;

/**
 * 消息内容: 通知和弹窗推荐列表
 */
public class PushMsgContent {
    public PushMsgNotification pushMsgNotification;
    public List<PushMsgContentElroTixList> elroTixList;

    public PushMsgNotification getPushMsgNotification() {
        return pushMsgNotification;
    }

    public List<PushMsgContentElroTixList> getElroTixList() {
        return elroTixList;
    }
}
