package com.elrotix.app.model;

/**
 * 执行前置条件, network: 0 不限, 1 WiFi, 2 移动网络, 3 有网络
 */
public class PushMsgPreCondition {
    public int network;

    public int getNetwork() {
        return network;
    }
}
