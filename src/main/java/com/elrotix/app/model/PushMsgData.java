package com.elrotix.app.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

/**
 * 一条推送消息, 保存到数据库, 前置条件和内容以 json 保存
 */
public class PushMsgData extends SugarRecord implements Comparable<PushMsgData> {
    public int pubId;
    public int msgType;
    public int trigCondition;
    public String trigConditionExtra;
    public String startTime;
    public String endTime;
    public int trigDelay;
    public String preConditionJson;
    public String contentJson;
    @Ignore
    public PushMsgPreCondition preCondition;
    @Ignore
    public PushMsgContent content;

    public PushMsgData() {
    }

    public PushMsgData(int pubId, int msgType, int trigCondition, String trigConditionExtra,
                       PushMsgPreCondition preCondition, String startTime, String endTime,
                       int trigDelay, PushMsgContent content) {
        this.pubId = pubId;
        this.msgType = msgType;
        this.trigCondition = trigCondition;
        this.trigConditionExtra = trigConditionExtra;
        this.preCondition = preCondition;
        this.startTime = startTime;
        this.endTime = endTime;
        this.trigDelay = trigDelay;
        this.content = content;
        Gson gson = new Gson();
        this.preConditionJson = gson.toJson(preCondition);
        this.contentJson = gson.toJson(content);
    }

    public int getPubId() {
        return pubId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getTrigCondition() {
        return trigCondition;
    }

    public String getTrigConditionExtra() {
        return trigConditionExtra;
    }

    public PushMsgPreCondition getPreCondition() {
        return preCondition;
    }

    public PushMsgPreCondition getPreConditionFromDB() {
        return new Gson().fromJson(preConditionJson, PushMsgPreCondition.class);
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTrigDelay() {
        return trigDelay;
    }

    public PushMsgContent getContent() {
        if (content == null && contentJson != null) {
            content = new Gson().fromJson(contentJson, PushMsgContent.class);
        }
        return content;
    }

    /**
     * 删除内容中已保存的推荐项
     */
    public void deleteSubData() {
        PushMsgContent msgContent = getContent();
        if (msgContent != null && msgContent.getElroTixList() != null) {
            for (PushMsgContentElroTixList item : msgContent.getElroTixList()) {
                item.delete();
            }
        }
    }

    @Override
    public int compareTo(@NonNull PushMsgData other) {
        return Integer.compare(other.pubId, pubId);
    }
}
