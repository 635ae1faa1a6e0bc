/*
 * Defines login, profile editing and several read-only user lookups as Retrofit calls that return
 * RxJava Observables of BambuBaseBean.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuLoginParams;
import com.pelvebex.chat.bambu.bb_model.params.BambuUserInfoParams;
import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFirstRecharge;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFlowResult;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserExtraBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;

import retrofit2.http.POST;
import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;

public interface UserInfoApi {

    /**
     * login posts BambuLoginParams and yields a BambuAuthToken. None of the other methods here
     * takes a user id argument.
     */
    @POST("/pelvebex/bambu/login")
    Observable<BambuBaseBean<BambuAuthToken>> login(@Body BambuLoginParams params);

    @POST("/pelvebex/bambu/user-info/edit")
    Observable<BambuBaseBean<Boolean>> editUserInfo(@Body BambuUserInfoParams params);

    @GET("/pelvebex/bambu/user-info/basic")
    Observable<BambuBaseBean<BambuUserInfo>> loadBasicInfo();

    @GET("/pelvebex/bambu/common/diamond-first-buying")
    Observable<BambuBaseBean<BambuDiamondFirstRecharge>> loadDiamondFirstBuying();

    @GET("/pelvebex/bambu/user-info/extra")
    Observable<BambuBaseBean<BambuUserExtraBean>> loadExtraInfo();

    /**
     * pageNo goes out under the pageId query name, so pageNo 2 with pageSize 20 sends
     * pageId=2&pageSize=20.
     */
    @GET("/pelvebex/bambu/user-info/diamond-flow")
    Observable<BambuBaseBean<BambuDiamondFlowResult>> loadDiamondFlow(@Query("pageId") Long pageNo, @Query("pageSize") Integer pageSize);


}
