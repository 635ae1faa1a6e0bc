package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorVideoInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuRecomdAnchorVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserAlbumBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserDetailBean;

import p.b0.t;

/**
 * Paths here are spread across common, user-show, user-info and app. Keys differ from the Java
 * names: userId and anchorId become viewedId, anchorId in setFollow becomes followUid, targetId
 * becomes targetUid, toUid becomes followUid, and pageNo in loadFollowList becomes pageId.
 * loadAnchorList alone sends pageNo as pageNo, typed Integer instead of Long. checkFollow returns
 * Integer, not Boolean. loadRecommendAnchors and loadActiveAnchors have the same description but
 * return different types.
 */
public interface UserShowApi {

    /**
     * 推荐主播列表
     */
    @p.b0.f_2("/pelvebex/bambu/common/recommend-anchors")
    h.b.f_2<BambuBaseBean<BambuRecomdAnchorVo>> loadRecommendAnchors();

    /**
     * 主播详情
     */
    @p.b0.f_2("/pelvebex/bambu/user-show/detail/main")
    h.b.f_2<BambuBaseBean<BambuUserDetailBean>> loadUserDetail(@t("viewedId") Long userId, @t("country") String country);

    /**
     * 视频详情
     */
    @p.b0.f_2("/pelvebex/bambu/user-show/detail/video")
    h.b.f_2<BambuBaseBean<BambuAnchorVideoInfo>> loadAnchorVideo(@t("viewedId") Long userId);

    /**
     * 关注主播
     */
    @p.b0.f_2("/pelvebex/bambu/user-show/detail/follow")
    h.b.f_2<BambuBaseBean<Boolean>> setFollow(@t("followUid") Long anchorId, @t("type") Integer type);

    /**
     * 相册列表
     */
    @p.b0.f_2("/pelvebex/bambu/user-show/detail/album")
    h.b.f_2<BambuBaseBean<BambuUserAlbumBean>> loadAlbum(@t("viewedId") Long anchorId, @t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * 加载黑名单
     */
    @p.b0.f_2("/pelvebex/bambu/app/load-black-list")
    h.b.f_2<BambuBaseBean<BambuBlackListResult>> loadBlackList();

    /**
     * 修改黑名单
     */
    @p.b0.f_2("/pelvebex/bambu/app/update-black-list")
    h.b.f_2<BambuBaseBean<Boolean>> updateBlackList(@t("targetUid")Long targetId, @t("type") Integer type);

    /**
     * 检验是否关注过
     */
    @p.b0.f_2("/pelvebex/bambu/user-info/check-follow")
    h.b.f_2<BambuBaseBean<Integer>> checkFollow(@t("followUid")Long toUid);


    /**
     * 关注主播列表
     */
    @p.b0.f_2("/pelvebex/bambu/common/user-follow")
    h.b.f_2<BambuBaseBean<BambuUserShowResult>> loadFollowList(@t("pageId") Long pageNo, @t("pageSize") Integer pageSize);

    /**
     * 推荐主播列表
     */
    @p.b0.f_2("/pelvebex/bambu/common/recommend-actives")
    h.b.f_2<BambuBaseBean<BambuUserShowResult>> loadActiveAnchors(@t("region") String region);

    /**
     * 国家主播列表
     */
    @p.b0.f_2("/pelvebex/bambu/common/user-anchor")
    h.b.f_2<BambuBaseBean<BambuUserShowResult>> loadAnchorList(@t("region") String region, @t("pageNo") Integer pageNo, @t("pageSize") Integer pageSize);

    /**
     * 在线列表
     */
    @p.b0.f_2("/pelvebex/bambu/common/recommend-online")
    h.b.f_2<BambuBaseBean<BambuRecomdAnchorVo>> loadOnlineAnchors();


}
