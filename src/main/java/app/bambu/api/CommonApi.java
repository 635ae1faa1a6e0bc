/*
 * Groups standalone endpoints as a Retrofit interface: basic data, anchor search, payment channel
 * lookup, question-and-answer content, robot chat message flags, preference saving, heartbeat
 * reporting and the do-not-disturb switch. Each method returns an RxJava Observable of
 * BambuBaseBean, and none of them depends on another's result. Only reportHeartbeat posts a
 * request body; every other method sends its values as query parameters.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuCommonDataBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuQuestionAnswerVo;
import com.pelvebex.chat.bambu.bb_model.params.BambuHeartbeatParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannelVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;

/**
 * pauseChatMsg and markChatMsgAnswered take sid as a primitive long, so sid is always sent. Boxed
 * Integer, Long and String arguments are dropped from the query when null. savePref sends its key
 * under the name parameter, and changeDontDisturb sends dontType as type and dontDisturb as
 * status.
 */
public interface CommonApi {

    /**
     * 公共基础信息
     */
    @GET("/pelvebex/bambu/common/basic-data")
    Observable<BambuBaseBean<BambuCommonDataBean>> loadBasicData(@Query("lang") String lang);

    /**
     * 搜索主播
     */
    @GET("/pelvebex/bambu/common/search-anchor")
    Observable<BambuBaseBean<BambuUserInfo>> searchAnchor(@Query("targetUid") Long targetUid);

    /**
     * 支付通道
     */
    @GET("/pelvebex/bambu/payment-channel/load")
    Observable<BambuBaseBean<BambuPaymentChannelVo>> loadPaymentChannel(@Query("country") String country, @Query("productId") String productId, @Query("type") Integer type);

    /**
     * 问答信息
     */
    @GET("/pelvebex/bambu/question-answer/load")
    Observable<BambuBaseBean<BambuQuestionAnswerVo>> loadQuestionAnswer();

    /**
     * 暂停提问
     */
    @GET("/pelvebex/bambu/robot/chat-msg/pause")
    Observable<BambuBaseBean<Boolean>> pauseChatMsg(@Query("msgId") String msgId,@Query("sid") long sid);

    /**
     * 标记回答
     */
    @GET("/pelvebex/bambu/robot/chat-msg/answered")
    Observable<BambuBaseBean<Boolean>> markChatMsgAnswered(@Query("msgId") String msgId, @Query("sid") long sid);

    /**
     * 保存偏好数据
     */
    @GET("/pelvebex/bambu/pref/save")
    Observable<BambuBaseBean<Boolean>> savePref(@Query("name") String key, @Query("value") String value);

    /**
     * 上报心跳
     */
    @POST("/pelvebex/bambu/report/heartbeat")
    Observable<BambuBaseBean<Boolean>>  reportHeartbeat(@Body BambuHeartbeatParams params);

    /**
     * 设置免打扰
     */
    @GET("/pelvebex/bambu/call/change-dontdisturb")
    Observable<BambuBaseBean<Boolean>> changeDontDisturb(@Query("type") Integer dontType, @Query("status") Integer dontDisturb);

}
