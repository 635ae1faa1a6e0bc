package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.decoration.BambuUserDecorationVo;

import p.b0.t;

/**
 * The update passes avatarFrameId as a String key, while the load takes no arguments at all.
 */
public interface DecorationApi {

    /**
     * 装饰信息
     */
    @p.b0.f_2("/pelvebex/bambu/common/load-user-decoration")
    h.b.f_2<BambuBaseBean<BambuUserDecorationVo>> loadUserDecoration();

    /**
     * 修改装饰
     */
    @p.b0.f_2("/pelvebex/bambu/common/update-user-decoration")
    h.b.f_2<BambuBaseBean<Boolean>> updateUserDecoration(@t("avatarFrameId") String avatarFrameId);
}
