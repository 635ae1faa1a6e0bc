/*
 * Groups products into two lists, diamond packs and VIP memberships, each holding BambuProductInfo
 * entries. Both lists stay null until set, so callers must check them before iterating.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import java.util.List;

public class BambuProductInfoVo {

    private List<BambuProductInfo> diamonds;

    private List<BambuProductInfo> vipMembers;

    public List<BambuProductInfo> getDiamonds() {
        return diamonds;
    }

    public List<BambuProductInfo> getVipMembers() {
        return vipMembers;
    }

    public void setDiamonds(List<BambuProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public void setVipMembers(List<BambuProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }
}
