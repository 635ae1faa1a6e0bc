/*
 * Declares the call endpoints as a Retrofit interface, where each method maps to one server path
 * and its arguments. createCall posts a BambuCallParams body and yields a BambuCallChannel.
 * Cancel, reject, accept, complete and renew-token each take a channelId query, so they act on a
 * channel the caller already holds. The two match calls and the mock anchor call take no channel
 * at all.
 */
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

import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;

/**
 * Every method returns an RxJava Observable wrapping BambuBaseBean, so no request is sent until
 * something subscribes, and the payload has to be read out of the wrapper. Several Java parameter
 * names differ from their wire names: hangupUid goes out as hangUpId, pageNo as pageId and
 * matchType as callType. A null boxed argument is left out of the query string.
 */
public interface CallApi {

    /**
     * 创建通话
     */
    @POST("/pelvebex/bambu/call/create")
    Observable<BambuBaseBean<BambuCallChannel>> createCall(@Body BambuCallParams params);

    /**
     * 撤回拨号(取消)
     */
    @GET("/pelvebex/bambu/call/cancel")
    Observable<BambuBaseBean<Boolean>> cancelCall(@Query("channelId") Long channelId);

    /**
     * 挂断通话
     */
    @GET("/pelvebex/bambu/call/complete")
    Observable<BambuBaseBean<BambuCallDetail>> completeCall(@Query("channelId")Long channelId, @Query("hangUpId") Long hangupUid);

    /**
     * 拒绝通话
     */
    @GET("/pelvebex/bambu/call/reject")
    Observable<BambuBaseBean<BambuCallChannel>> rejectCall(@Query("channelId") Long channelId);

    /**
     * 接收通话
     */
    @GET("/pelvebex/bambu/call/accept")
    Observable<BambuBaseBean<Boolean>> acceptCall(@Query("channelId") Long channelId);

    /**
     * 获取通话记录
     */
    @GET("/pelvebex/bambu/call/records")
    Observable<BambuBaseBean<BambuCallRecordList>> loadRecords(@Query("pageId") Long pageNo, @Query("pageSize") Integer pageSize, @Query("callType") Integer callType);

    /**
     * 重新获取 token
     */
    @GET("/pelvebex/bambu/call/renew-token")
    Observable<BambuBaseBean<BambuCallToken>> renewToken(@Query("channelId") Long channelId);

    /**
     * 初始匹配
     */
    @GET("/pelvebex/bambu/call/match-init")
    Observable<BambuBaseBean<BambuInitMatchVo>> matchInit();

    /**
     * 开始匹配
     */
    @GET("/pelvebex/bambu/call/match-start")
    Observable<BambuBaseBean<BambuCallMatchVo>> matchStart(@Query("callType") Integer matchType);

    /**
     * 模拟主播呼叫
     */
    @GET("/pelvebex/bambu/user-show/mock-call/anchor")
    Observable<BambuBaseBean<BambuVideoNotifyInfo>> mockAnchorCall();


}
