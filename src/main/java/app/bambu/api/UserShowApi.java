/*
 * Gathers the anchor browsing and social endpoints. These cover recommended, active, online and
 * regional anchor lists, a followed list, user detail, video and album views, follow toggling and
 * checking, and loading and updating the black list. Each method is a Retrofit GET returning an
 * RxJava Observable of BambuBaseBean. The list results share BambuUserShowResult or
 * BambuRecomdAnchorVo, so code that renders lists can read these responses through the same types.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorVideoInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuRecomdAnchorVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserAlbumBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserDetailBean;

import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Parameter names do not match the wire names: userId and anchorId go out as viewedId, anchorId
 * and toUid as followUid, and targetId as targetUid. Paging names also vary: loadFollowList and
 * loadAlbum send pageId, but loadAnchorList sends an Integer pageNo. For example, pageNo 1 with
 * pageSize 20 there yields pageNo=1&pageSize=20. Null query arguments are omitted from the URL.
 */
public interface UserShowApi {

    /**
     * 推荐主播列表
     */
    @GET("/pelvebex/bambu/common/recommend-anchors")
    Observable<BambuBaseBean<BambuRecomdAnchorVo>> loadRecommendAnchors();

    /**
     * 主播详情
     */
    @GET("/pelvebex/bambu/user-show/detail/main")
    Observable<BambuBaseBean<BambuUserDetailBean>> loadUserDetail(@Query("viewedId") Long userId, @Query("country") String country);

    /**
     * 视频详情
     */
    @GET("/pelvebex/bambu/user-show/detail/video")
    Observable<BambuBaseBean<BambuAnchorVideoInfo>> loadAnchorVideo(@Query("viewedId") Long userId);

    /**
     * 关注主播
     */
    @GET("/pelvebex/bambu/user-show/detail/follow")
    Observable<BambuBaseBean<Boolean>> setFollow(@Query("followUid") Long anchorId, @Query("type") Integer type);

    /**
     * 相册列表
     */
    @GET("/pelvebex/bambu/user-show/detail/album")
    Observable<BambuBaseBean<BambuUserAlbumBean>> loadAlbum(@Query("viewedId") Long anchorId, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * 加载黑名单
     */
    @GET("/pelvebex/bambu/app/load-black-list")
    Observable<BambuBaseBean<BambuBlackListResult>> loadBlackList();

    /**
     * 修改黑名单
     */
    @GET("/pelvebex/bambu/app/update-black-list")
    Observable<BambuBaseBean<Boolean>> updateBlackList(@Query("targetUid")Long targetId, @Query("type") Integer type);

    /**
     * 检验是否关注过
     */
    @GET("/pelvebex/bambu/user-info/check-follow")
    Observable<BambuBaseBean<Integer>> checkFollow(@Query("followUid")Long toUid);


    /**
     * 关注主播列表
     */
    @GET("/pelvebex/bambu/common/user-follow")
    Observable<BambuBaseBean<BambuUserShowResult>> loadFollowList(@Query("pageId") Long pageNo, @Query("pageSize") Integer pageSize);

    /**
     * 推荐主播列表
     */
    @GET("/pelvebex/bambu/common/recommend-actives")
    Observable<BambuBaseBean<BambuUserShowResult>> loadActiveAnchors(@Query("region") String region);

    /**
     * 国家主播列表
     */
    @GET("/pelvebex/bambu/common/user-anchor")
    Observable<BambuBaseBean<BambuUserShowResult>> loadAnchorList(@Query("region") String region, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * 在线列表
     */
    @GET("/pelvebex/bambu/common/recommend-online")
    Observable<BambuBaseBean<BambuRecomdAnchorVo>> loadOnlineAnchors();


}
