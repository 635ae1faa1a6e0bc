package com.pelvebex.chat.bambu.bb_model.msg;

/**
 * The extra of a robot message (Gson). The flags are 0 or 1; timeRange is "HH:mm:ss#HH:mm:ss", checked only when
 * timeLimit is not 0. answerItem1/replyItem1 and answerItem2/replyItem2 are the two reply choices.
 */
public class BambuMessageExtra {
    private String msgId;
    private long sid;
    private int answerNeeded;
    private int queryNeeded;
    private int timeLimit;
    private String timeRange;
    private int playVoice;
    private String answerItem1;
    private String replyItem1;
    private String answerItem2;
    private String replyItem2;

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public int getAnswerNeeded() {
        return answerNeeded;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public int getQueryNeeded() {
        return queryNeeded;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public long getSid() {
        return sid;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getTimeRange() {
        return timeRange;
    }
}
