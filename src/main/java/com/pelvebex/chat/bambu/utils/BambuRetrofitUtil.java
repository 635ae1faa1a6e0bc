package com.pelvebex.chat.bambu.utils;

import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client is built once and shared. InstanceHolder is initialized on first access, so
 * construction happens on the first getRetrofit call.
 */
public final class BambuRetrofitUtil {
    public final Retrofit retrofit;

    public static Retrofit getRetrofit() {
        return InstanceHolder.getInstance().retrofit;
    }

    /**
     * ThemeUtil.baseUrl and ThemeUtil.isDebug are read only here. Changing them later has no
     * effect on the shared client.
     */
    private BambuRetrofitUtil() {
        //缓存目录 缓存大小为 52M
        File cacheDirectory = new File(BambuApp.appContext.getCacheDir(), "HttpCache");
        // 52L keeps the product a long: 52 * 1024 * 1024 = 54,525,952 bytes.
        Cache cache = new Cache(cacheDirectory, 52L * 1024 * 1024);
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BambuApp.appContext));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .cookieJar(cookieJar)
                .addInterceptor(createCacheInterceptor())
                .addInterceptor(createHeaderInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // 是否开启log
        if (ThemeUtil.isDebug) {
            // BODY level logs full headers and bodies. Only debug builds add it.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        Retrofit.Builder retrofit_builder = new Retrofit.Builder();
        retrofit_builder.baseUrl(ThemeUtil.baseUrl);
        retrofit_builder.client(builder.build());
        retrofit_builder.addConverterFactory(GsonConverterFactory.create());
        retrofit_builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = retrofit_builder.build();

    }

    public final Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse;
                String cacheControlValue;
                if (AppUtils.isNetworkAvailable(BambuApp.appContext)) {
                    originalResponse = chain.proceed(request);
                    cacheControlValue = request.cacheControl().toString();
                } else {
                    // 无网络时强制使用缓存
                    Request.Builder request_build = request.newBuilder();
                    request_build.cacheControl(CacheControl.FORCE_CACHE);
                    originalResponse = chain.proceed(request_build.build());
                    // 60 * 60 * 24 * 5 = 432,000 seconds, i.e. five days.
                    int maxStale = 60 * 60 * 24 * 5;
                    cacheControlValue = "public, only-if-cached, max-stale=" + maxStale;
                }

                Response.Builder originl_build = originalResponse.newBuilder();
                originl_build.header("Cache-Control", cacheControlValue);
                originl_build.removeHeader("Pragma");

                return originl_build.build();
            }
        };
    }

    public final Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request.Builder request_param = chain.request().newBuilder();
                // These headers go on every request, including the login request.
                request_param.addHeader("X-Version", BambuGlobalDataUtil.getInstance().getVersionName());
                request_param.addHeader("X-Platform", "102");
                request_param.addHeader("X-DeviceId", AppUtils.getDeviceId());
                request_param.addHeader("X-Brand", AppUtils.getBrand());
                request_param.addHeader("X-Role", "1");
                request_param.addHeader("X-Lang", AppUtils.getLanguage());
                request_param.addHeader("X-Source", BambuApp.getChannel());
                request_param.addHeader("Content-Type", "application/json; charset=UTF-8");
                // Token, country and region are sent only when non-empty.
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getAccessToken())) {
                    request_param.addHeader("X-Access-Token", BambuGlobalDataUtil.getInstance().getAccessToken());
                }
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getCountry())) {
                    request_param.addHeader("X-Country", BambuGlobalDataUtil.getInstance().getCountry());
                }
                // getCountryInfo() is used without a null check, so it must be non-null even
                // before user data has been stored.
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion())) {
                    request_param.addHeader("X-Region", BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion());
                }
                return chain.proceed(request_param.build());
            }
        };
    }

    public static class InstanceHolder {

        public static final BambuRetrofitUtil INSTANCE = new BambuRetrofitUtil();

        public static BambuRetrofitUtil getInstance() {
            return INSTANCE;
        }
    }
}
