package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverResult;
import com.pelvebex.chat.bambu.bb_model.params.BambuFeedParams;

import m.h0;

import p.b0.o_2;
import p.b0.t;

public interface DiscoverApi {

    /**
     * viewId is sent under the key viewedId.
     */
    @p.b0.f_2("/pelvebex/bambu/discover/feed-personal")
    h.b.f_2<BambuBaseBean<BambuDiscoverResult>> loadPersonalFeed(@t("viewedId") Long viewId, @t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    @p.b0.f_2("/pelvebex/bambu/discover/feed-all")
    h.b.f_2<BambuBaseBean<BambuDiscoverResult>> loadAllFeed(@t("role") Integer role, @t("pageId") Long pageId, @t("pageSize") Integer pageSize);

    /**
     * Returns p.d_2<h0> instead of a BambuBaseBean wrapper, so its response cannot be read the
     * same way as the other feed calls.
     */
    @o_2("/pelvebex/bambu/discover/feed-pub")
    p.d_2<h0> publishFeed(@p.b0.a BambuFeedParams bambuFeedParams);

    @p.b0.f_2("/pelvebex/bambu/discover/feed-delete")
    h.b.f_2<BambuBaseBean<Boolean>> deleteFeed(@t("feedId") Long feedId);

    @p.b0.f_2("/pelvebex/bambu/discover/feed-like")
    h.b.f_2<BambuBaseBean<Boolean>> likeFeed(@t("feedId") Long feedId);

}
