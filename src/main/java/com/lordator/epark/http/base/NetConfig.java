package com.lordator.epark.http.base;

import okhttp3.Interceptor;

/**
 * 网络请求的配置
 *
 */
public interface NetConfig {

    /**
     * 配置应用服务器的根链接
     *
     * @return 服务器链接
     */
    String configBaseUrl();

    /**
     * 配置okhttp的网络拦截器
     *
     * @return 拦截器数组
     */
    Interceptor[] configInterceptors();

    /**
     * 配置是否允许retrofit控制台显示log
     *
     * @return true 表示允许log
     */
    boolean configLogEnable();

    /**
     * 配置连接超时时间
     *
     * @return 连接超时时间（毫秒为单位）
     */
    long configConnectTimeoutMills();

    /**
     * 配置读取超时时间
     *
     * @return 读取超时时间（毫秒为单位）
     */
    long configReadTimeoutMills();
}
