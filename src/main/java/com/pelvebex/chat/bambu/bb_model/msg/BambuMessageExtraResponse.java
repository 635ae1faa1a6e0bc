package com.pelvebex.chat.bambu.bb_model.msg;

/**
 * The reply chosen to a robot message: the user's answer, the robot's reply to it, the robot's uid and the
 * message it answers (msgId, sid).
 */
public class BambuMessageExtraResponse {
    private String answerItem;
    private String replyItem;
    private String uid;
    private String msgId;
    private long sid;

    public BambuMessageExtraResponse(String answerItem, String replyItem, String uid, String msgId, long sid) {
        this.answerItem = answerItem;
        this.replyItem = replyItem;
        this.uid = uid;
        this.msgId = msgId;
        this.sid = sid;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSid() {
        return sid;
    }

    public String getAnswerItem() {
        return answerItem;
    }

    public String getReplyItem() {
        return replyItem;
    }

    public String getUid() {
        return uid;
    }
}
