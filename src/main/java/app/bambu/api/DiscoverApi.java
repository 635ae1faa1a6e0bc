/*
 * Covers the discover feed: two paged reads, a publish, and delete and like calls keyed by feedId.
 * Every method except publishFeed returns an RxJava Observable of BambuBaseBean.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverResult;
import com.pelvebex.chat.bambu.bb_model.params.BambuFeedParams;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;

public interface DiscoverApi {

    /**
     * viewId is sent as viewedId, and pageId together with pageSize selects the page.
     */
    @GET("/pelvebex/bambu/discover/feed-personal")
    Observable<BambuBaseBean<BambuDiscoverResult>> loadPersonalFeed(@Query("viewedId") Long viewId, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * Filters by a role value instead of a viewed id, and pages with the same pageId and pageSize
     * names.
     */
    @GET("/pelvebex/bambu/discover/feed-all")
    Observable<BambuBaseBean<BambuDiscoverResult>> loadAllFeed(@Query("role") Integer role, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    /**
     * Returns Call<ResponseBody> instead of a BambuBaseBean wrapper, so its response cannot be read the
     * same way as the other feed calls.
     */
    @POST("/pelvebex/bambu/discover/feed-pub")
    Call<ResponseBody> publishFeed(@Body BambuFeedParams bambuFeedParams);

    /**
     * Delete and like identify the post only by feedId and report the outcome as a Boolean inside
     * BambuBaseBean.
     */
    @GET("/pelvebex/bambu/discover/feed-delete")
    Observable<BambuBaseBean<Boolean>> deleteFeed(@Query("feedId") Long feedId);

    @GET("/pelvebex/bambu/discover/feed-like")
    Observable<BambuBaseBean<Boolean>> likeFeed(@Query("feedId") Long feedId);

}
