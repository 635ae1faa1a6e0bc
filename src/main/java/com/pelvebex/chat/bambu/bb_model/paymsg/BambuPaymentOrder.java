/*
 * ObjectBox entity for a web-page payment order: the order id, the page URL to open for payment,
 * the channel name and the creation time. BambuPaymentOrderCursor stores these fields and sets the
 * public id.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.annotation.Entity;

@Entity
public class BambuPaymentOrder {
    /**
     * Public so the cursor and the id getter can access it directly; it is 0 until the first put
     * writes back the assigned id.
     */
    public long id;

    /**
     * 订单号
     */
    private String orderId;


    /**
     * 支付跳转的web页面
     */
    private String pageUrl;

    /**
     * 支付通道
     */
    private String channelName;

    /**
     * 创建时间
     */
    private long createdTime;

    public String getChannelName() {
        return channelName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
