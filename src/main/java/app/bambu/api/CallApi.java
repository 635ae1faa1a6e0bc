package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallChannel;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallDetail;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallMatchVo;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallRecordList;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallToken;
import com.pelvebex.chat.bambu.bb_model.call.BambuInitMatchVo;
import com.pelvebex.chat.bambu.bb_model.params.BambuCallParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuVideoNotifyInfo;

import p.b0.o_2;
import p.b0.t;

/**
 * Endpoints for the call lifecycle and matching. Some query keys differ from the Java parameter
 * names: pageNo is sent as pageId, hangupUid as hangUpId, and matchType as callType. Renaming a
 * Java parameter changes nothing on the wire; only the string in the annotation decides the key.
 * createCall is the only method here that takes a params object instead of keys. mockAnchorCall
 * sits under the user-show path, not call.
 */
public interface CallApi {

    /**
     * 创建通话
     */
    @o_2("/pelvebex/bambu/call/create")
    h.b.f_2<BambuBaseBean<BambuCallChannel>> createCall(@p.b0.a BambuCallParams params);

    /**
     * 撤回拨号(取消)
     */
    @p.b0.f_2("/pelvebex/bambu/call/cancel")
    h.b.f_2<BambuBaseBean<Boolean>> cancelCall(@t("channelId") Long channelId);

    /**
     * 挂断通话
     */
    @p.b0.f_2("/pelvebex/bambu/call/complete")
    h.b.f_2<BambuBaseBean<BambuCallDetail>> completeCall(@t("channelId")Long channelId, @t("hangUpId") Long hangupUid);

    /**
     * 拒绝通话
     */
    @p.b0.f_2("/pelvebex/bambu/call/reject")
    h.b.f_2<BambuBaseBean<BambuCallChannel>> rejectCall(@t("channelId") Long channelId);

    /**
     * 接收通话
     */
    @p.b0.f_2("/pelvebex/bambu/call/accept")
    h.b.f_2<BambuBaseBean<Boolean>> acceptCall(@t("channelId") Long channelId);

    /**
     * 获取通话记录
     */
    @p.b0.f_2("/pelvebex/bambu/call/records")
    h.b.f_2<BambuBaseBean<BambuCallRecordList>> loadRecords(@t("pageId") Long pageNo, @t("pageSize") Integer pageSize, @t("callType") Integer callType);

    /**
     * 重新获取 token
     */
    @p.b0.f_2("/pelvebex/bambu/call/renew-token")
    h.b.f_2<BambuBaseBean<BambuCallToken>> renewToken(@t("channelId") Long channelId);

    /**
     * 初始匹配
     */
    @p.b0.f_2("/pelvebex/bambu/call/match-init")
    h.b.f_2<BambuBaseBean<BambuInitMatchVo>> matchInit();

    /**
     * 开始匹配
     */
    @p.b0.f_2("/pelvebex/bambu/call/match-start")
    h.b.f_2<BambuBaseBean<BambuCallMatchVo>> matchStart(@t("callType") Integer matchType);

    /**
     * 模拟主播呼叫
     */
    @p.b0.f_2("/pelvebex/bambu/user-show/mock-call/anchor")
    h.b.f_2<BambuBaseBean<BambuVideoNotifyInfo>> mockAnchorCall();


}
