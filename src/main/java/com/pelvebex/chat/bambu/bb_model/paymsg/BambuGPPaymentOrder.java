/*
 * ObjectBox entity that stores one purchase record locally: its order id, the purchase JSON, that
 * JSON's signature, a reported flag and a creation time. BambuGPPaymentOrderCursor writes these
 * fields to the store and then sets the public id. BambuGPPaymentOrder_ describes the fields to
 * the store.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.annotation.Entity;

@Entity
public class BambuGPPaymentOrder {

    /**
     * Public so the cursor and the id getter can read and assign it directly; it stays 0 until the
     * first put stores the object and writes back the assigned id.
     */
    public long id;

    /**
     * 订单号
     */
    private String orderId;


    /**
     * jsonContent
     */
    private String content;

    /**
     * 购买的json的签名
     */
    private String sign;

    /**
     * 1表示已上报服务器，0表示未上报服务器
     */
    private int reported;

    /**
     * 创建时间
     */
    private long createdTime;

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getReported() {
        return reported;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
