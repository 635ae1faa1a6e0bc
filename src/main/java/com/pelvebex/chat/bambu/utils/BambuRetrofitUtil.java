package com.pelvebex.chat.bambu.utils;

import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.chat.client.core.util.AppUtils;
import app.chat.client.core.util.BambuGlobalDataUtil;
import app.chat.client.core.util.ThemeUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import m.c0;
import m.d_2;
import m.e0;
import m.e_2;
import m.g0;
import m.z;

import okhttp3.logging.HttpLoggingInterceptor;

import p.u;
import p.z.a.h_2;

/**
 * The client is built once and shared. InstanceHolder is initialized on first access, so
 * construction happens on the first getRetrofit call.
 */
public final class BambuRetrofitUtil {
    public final u retrofit;

    public static u getRetrofit() {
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
        d_2 cache = new d_2(cacheDirectory, 52L * 1024 * 1024);
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BambuApp.appContext));
        c0.a builder = new c0.a()
                .d(cache)
                .f(cookieJar)
                .a(createCacheInterceptor())
                .a(createHeaderInterceptor())
                .e(20, TimeUnit.SECONDS)
                .P(20, TimeUnit.SECONDS)
                .R(20, TimeUnit.SECONDS)
                .Q(true);
        // 是否开启log
        if (ThemeUtil.isDebug) {
            // BODY level logs full headers and bodies. Only debug builds add it.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.a(interceptor);
        }
        u.b retrofit_builder = new u.b();
        retrofit_builder.c(ThemeUtil.baseUrl);
        retrofit_builder.g(builder.c());
        retrofit_builder.b(p.a0.a.a.f());
        retrofit_builder.a(h_2.d());
        retrofit = retrofit_builder.e();

    }

    public final z createCacheInterceptor() {
        return new z() {
            @Override
            public g0 intercept(z.a chain) throws IOException {
                e0 request = chain.b();
                g0 originalResponse;
                String cacheControlValue;
                if (AppUtils.isNetworkAvailable(BambuApp.appContext)) {
                    originalResponse = chain.a(request);
                    cacheControlValue = request.b().toString();
                } else {
                    // 无网络时强制使用缓存
                    e0.a request_build = request.i();
                    request_build.c(e_2.n);
                    originalResponse = chain.a(request_build.b());
                    // 60 * 60 * 24 * 5 = 432,000 seconds, i.e. five days.
                    int maxStale = 60 * 60 * 24 * 5;
                    cacheControlValue = "public, only-if-cached, max-stale=" + maxStale;
                }

                g0.a originl_build = originalResponse.D();
                originl_build.j("Cache-Control", cacheControlValue);
                originl_build.r("Pragma");

                return originl_build.c();
            }
        };
    }

    public final z createHeaderInterceptor() {
        return new z() {
            @Override
            public g0 intercept(z.a chain) throws IOException {

                e0.a request_param = chain.b().i();
                // These headers go on every request, including the login request.
                request_param.a("X-Version", BambuGlobalDataUtil.getInstance().getVersion());
                request_param.a("X-Platform", "102");
                request_param.a("X-DeviceId", AppUtils.getDeviceId());
                request_param.a("X-Brand", AppUtils.getBrand());
                request_param.a("X-Role", "1");
                request_param.a("X-Lang", AppUtils.getLanguage());
                request_param.a("X-Source", BambuApp.getChannel());
                request_param.a("Content-Type", "application/json; charset=UTF-8");
                // Token, country and region are sent only when non-empty.
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getAccessToken())) {
                    request_param.a("X-Access-Token", BambuGlobalDataUtil.getInstance().getAccessToken());
                }
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getCountry())) {
                    request_param.a("X-Country", BambuGlobalDataUtil.getInstance().getCountry());
                }
                // getCountryInfo() is used without a null check, so it must be non-null even
                // before user data has been stored.
                if (!TextUtils.isEmpty(BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion())) {
                    request_param.a("X-Region", BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion());
                }
                return chain.a(request_param.b());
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
