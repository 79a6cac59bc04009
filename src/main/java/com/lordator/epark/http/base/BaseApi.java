/*
 * Builds the app's Retrofit instance from one fixed NetConfig. createRetrofit copies that config's
 * timeouts and interceptors into an OkHttpClient, then pairs the client with the server base URL,
 * a Gson converter and an RxJava2 call adapter. Each call builds a new client and a new Retrofit,
 * so nothing is shared between callers except the config object.
 */
package com.lordator.epark.http.base;

import com.lordator.epark.common.constant.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按 NetConfig 创建 Retrofit
 */
public class BaseApi {

    /** 应用的网络配置：与其它接口同一服务器 */
    private static final NetConfig NET_CONFIG = new NetConfig() {
        @Override
        public String configBaseUrl() {
            return AppConfig.SERVER_HOST;
        }

        @Override
        public Interceptor[] configInterceptors() {
            // An empty array, so the interceptor loop in createRetrofit adds nothing to the
            // client.
            return new Interceptor[0];
        }

        @Override
        public boolean configLogEnable() {
            return false;
        }

        @Override
        public long configConnectTimeoutMills() {
            // Both timeouts are read as milliseconds, because createRetrofit passes them with
            // TimeUnit.MILLISECONDS, so 10000 means 10 seconds.
            return 10000;
        }

        @Override
        public long configReadTimeoutMills() {
            return 10000;
        }
    };

    public static Retrofit createRetrofit() {
        NetConfig config = NET_CONFIG;
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(config.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : config.configInterceptors()) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(config.configBaseUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
