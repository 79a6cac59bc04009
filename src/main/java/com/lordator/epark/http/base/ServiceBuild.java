/*
 * Hands out one lazily created InvoiceApiService shared by all callers.
 */
package com.lordator.epark.http.base;

/**
 * 获取内部相关xApiService的常用类
 */

public class ServiceBuild {
    private static InvoiceApiService sInvoiceApiService;

    public static final String BASIC_URL = "https://parking-service.example/";

    /**
     * 获取发票相关的服务请求
     *
     * @return 发票相关的服务请求
     */
    public static synchronized InvoiceApiService getInvoiceApiService() {
        // The synchronized method makes this null check and the creation atomic, so concurrent
        // first calls still build only one instance.
        if (sInvoiceApiService == null) {
            sInvoiceApiService = BaseApi.createRetrofit().create(InvoiceApiService.class);
        }
        return sInvoiceApiService;
    }

}
