package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuLoginParams;
import com.pelvebex.chat.bambu.bb_model.params.BambuUserInfoParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFirstRecharge;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFlowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserExtraBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;

import p.b0.o_2;
import p.b0.t;

public interface UserInfoApi {

    /**
     * The returned BambuAuthToken comes from the login body object, not from query keys.
     */
    @o_2("/pelvebex/bambu/login")
    h.b.f_2<BambuBaseBean<BambuAuthToken>> login(@p.b0.a BambuLoginParams params);

    @o_2("/pelvebex/bambu/user-info/edit")
    h.b.f_2<BambuBaseBean<Boolean>> editUserInfo(@p.b0.a BambuUserInfoParams params);

    @p.b0.f_2("/pelvebex/bambu/user-info/basic")
    h.b.f_2<BambuBaseBean<BambuUserInfo>> loadBasicInfo();

    /**
     * The path is under common, not user-info, even though it is declared with the user calls.
     */
    @p.b0.f_2("/pelvebex/bambu/common/diamond-first-buying")
    h.b.f_2<BambuBaseBean<BambuDiamondFirstRecharge>> loadDiamondFirstBuying();

    @p.b0.f_2("/pelvebex/bambu/user-info/extra")
    h.b.f_2<BambuBaseBean<BambuUserExtraBean>> loadExtraInfo();

    /**
     * pageNo is sent under the key pageId, the same as the other paged lists.
     */
    @p.b0.f_2("/pelvebex/bambu/user-info/diamond-flow")
    h.b.f_2<BambuBaseBean<BambuDiamondFlowResult>> loadDiamondFlow(@t("pageId") Long pageNo, @t("pageSize") Integer pageSize);


}
