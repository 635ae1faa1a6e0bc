/*
 * Describes one gift entry: its id, display name, icon and resource addresses, a remark, a diamond
 * price and an ordering number. Every field is boxed and starts null, so code that sorts by
 * orderNo or adds up diamond values must handle unset fields.
 */
package com.pelvebex.chat.bambu.bb_model.gift;

public class BambuGiftResource {
    /**
     * Boxed Integer; unboxing it while unset throws NullPointerException.
     */
    private Integer diamond;
    private String giftId;
    private String iconUrl;
    private String name;
    private Integer orderNo;
    private String remark;
    private String resUrl;

    public Integer getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
