/*
 * Builds one shared Retrofit instance for the app's API calls, created lazily on the first
 * getRetrofit call through the InstanceHolder nested class. Its OkHttp client keeps a 52 MiB disk
 * cache and persistent cookies, and passes requests through the cache interceptor, then the header
 * interceptor, then a body logger when ThemeUtil.isDebug is set. The header interceptor reads
 * login state, country and region from BambuGlobalDataUtil on each request, so values stored there
 * after sign-in reach later calls without rebuilding the client.
 */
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

public final class BambuRetrofitUtil {
    public final Retrofit retrofit;

    /**
     * The first call loads InstanceHolder and runs the private constructor once; JVM class
     * initialisation makes this thread-safe without locking.
     */
    public static Retrofit getRetrofit() {
        return InstanceHolder.getInstance().retrofit;
    }

    private BambuRetrofitUtil() {
        //缓存目录 缓存大小为 52M
        File cacheDirectory = new File(BambuApp.appContext.getCacheDir(), "HttpCache");
        // 52L * 1024 * 1024 = 54,525,952 bytes; the long literal keeps the product in long
        // arithmetic.
        Cache cache = new Cache(cacheDirectory, 52L * 1024 * 1024);
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BambuApp.appContext));
        // Application interceptors run in the order added, so the cache interceptor wraps the
        // header interceptor, and the logger added below sees the headers the header interceptor
        // adds.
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
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL is read once here, so changing ThemeUtil.baseUrl later does not affect the
        // built instance; Retrofit also rejects a base URL whose path does not end in "/".
        retrofitBuilder.baseUrl(ThemeUtil.baseUrl);
        retrofitBuilder.client(builder.build());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = retrofitBuilder.build();

    }

    public final Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse;
                String cacheControlValue;
                // Online, the request goes out as is and the response's Cache-Control is replaced
                // by the request's own directives; offline, the request is rebuilt with
                // FORCE_CACHE so OkHttp answers only from cache, giving a 504 when nothing is
                // cached.
                if (AppUtils.isNetworkAvailable(BambuApp.appContext)) {
                    originalResponse = chain.proceed(request);
                    cacheControlValue = request.cacheControl().toString();
                } else {
                    // 无网络时强制使用缓存
                    Request.Builder requestBuilder = request.newBuilder();
                    requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
                    originalResponse = chain.proceed(requestBuilder.build());
                    // 60 * 60 * 24 * 5 = 432,000 seconds, that is five days.
                    int maxStale = 60 * 60 * 24 * 5;
                    cacheControlValue = "public, only-if-cached, max-stale=" + maxStale;
                }

                Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.header("Cache-Control", cacheControlValue);
                responseBuilder.removeHeader("Pragma");

                return responseBuilder.build();
            }
        };
    }

    /**
     * Adds the client identification headers to every request; the three optional ones are sent
     * only when BambuGlobalDataUtil holds a non-empty value, so requests made before sign-in go
     * without X-Access-Token.
     */
    public final Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.addHeader("X-Version", BambuGlobalDataUtil.getInstance().getVersionName());
                requestBuilder.addHeader("X-Platform", "102");
                requestBuilder.addHeader("X-DeviceId", AppUtils.getDeviceId());
                requestBuilder.addHeader("X-Brand", AppUtils.getBrand());
                requestBuilder.addHeader("X-Role", "1");
                requestBuilder.addHeader("X-Lang", AppUtils.getLanguage());
                requestBuilder.addHeader("X-Source", BambuApp.getChannel());
                requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getAccessToken())) {
                    requestBuilder.addHeader("X-Access-Token", BambuGlobalDataUtil.getInstance().getAccessToken());
                }
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getCountry())) {
                    requestBuilder.addHeader("X-Country", BambuGlobalDataUtil.getInstance().getCountry());
                }
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion())) {
                    requestBuilder.addHeader("X-Region", BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion());
                }
                return chain.proceed(requestBuilder.build());
            }
        };
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first used, not when
     * BambuRetrofitUtil itself loads.
     */
    public static class InstanceHolder {

        public static final BambuRetrofitUtil INSTANCE = new BambuRetrofitUtil();

        public static BambuRetrofitUtil getInstance() {
            return INSTANCE;
        }
    }
}
