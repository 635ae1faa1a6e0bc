package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of DiscoverApi.publishFeed: the text, the picture URLs joined by "#", and the feed type.
 */
public class BambuFeedParams {
    private String content;
    private String resUrl;
    private Integer type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
