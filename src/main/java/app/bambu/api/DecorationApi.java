/*
 * Reads and changes decoration data through two Retrofit GET endpoints. The load takes no
 * arguments, and the update sends only an avatarFrameId.
 */
package app.bambu.api;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.decoration.BambuUserDecorationVo;

import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * A null avatarFrameId leaves the query parameter out of the update request.
 */
public interface DecorationApi {

    /**
     * 装饰信息
     */
    @GET("/pelvebex/bambu/common/load-user-decoration")
    Observable<BambuBaseBean<BambuUserDecorationVo>> loadUserDecoration();

    /**
     * 修改装饰
     */
    @GET("/pelvebex/bambu/common/update-user-decoration")
    Observable<BambuBaseBean<Boolean>> updateUserDecoration(@Query("avatarFrameId") String avatarFrameId);
}
