package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuCommonDataBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuQuestionAnswerVo;
import com.pelvebex.chat.bambu.bb_model.params.BambuHeartbeatParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannelVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;

import p.b0.o_2;
import p.b0.t;

/**
 * Shared endpoints. pauseChatMsg and markChatMsgAnswered take sid as a primitive long, so it can
 * never be null, unlike the boxed ids elsewhere. Other keys differ from their Java names: savePref
 * sends key as name, and changeDontDisturb sends dontType as type and dontDisturb as status. Only
 * reportHeartbeat takes a request object. The others pass separate keys.
 */
public interface CommonApi {

    /**
     * 公共基础信息
     */
    @p.b0.f_2("/pelvebex/bambu/common/basic-data")
    h.b.f_2<BambuBaseBean<BambuCommonDataBean>> loadBasicData(@t("lang") String lang);

    /**
     * 搜索主播
     */
    @p.b0.f_2("/pelvebex/bambu/common/search-anchor")
    h.b.f_2<BambuBaseBean<BambuUserInfo>> searchAnchor(@t("targetUid") Long targetUid);

    /**
     * 支付通道
     */
    @p.b0.f_2("/pelvebex/bambu/payment-channel/load")
    h.b.f_2<BambuBaseBean<BambuPaymentChannelVo>> loadPaymentChannel(@t("country") String country, @t("productId") String productId, @t("type") Integer type);

    /**
     * 问答信息
     */
    @p.b0.f_2("/pelvebex/bambu/question-answer/load")
    h.b.f_2<BambuBaseBean<BambuQuestionAnswerVo>> loadQuestionAnswer();

    /**
     * 暂停提问
     */
    @p.b0.f_2("/pelvebex/bambu/robot/chat-msg/pause")
    h.b.f_2<BambuBaseBean<Boolean>> pauseChatMsg(@t("msgId") String msgId,@t("sid") long sid);

    /**
     * 标记回答
     */
    @p.b0.f_2("/pelvebex/bambu/robot/chat-msg/answered")
    h.b.f_2<BambuBaseBean<Boolean>> markChatMsgAnswered(@t("msgId") String msgId, @t("sid") long sid);

    /**
     * 保存偏好数据
     */
    @p.b0.f_2("/pelvebex/bambu/pref/save")
    h.b.f_2<BambuBaseBean<Boolean>> savePref(@t("name") String key, @t("value") String value);

    /**
     * 上报心跳
     */
    @o_2("/pelvebex/bambu/report/heartbeat")
    h.b.f_2<BambuBaseBean<Boolean>>  reportHeartbeat(@p.b0.a BambuHeartbeatParams params);

    /**
     * 设置免打扰
     */
    @p.b0.f_2("/pelvebex/bambu/call/change-dontdisturb")
    h.b.f_2<BambuBaseBean<Boolean>> changeDontDisturb(@t("type") Integer dontType, @t("status") Integer dontDisturb);

}
