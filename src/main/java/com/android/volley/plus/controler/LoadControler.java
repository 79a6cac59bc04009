/*
 * Handle that lets a caller cancel a request it started.
 */
package com.android.volley.plus.controler;

/**
 * 请求控制：可取消
 */
public interface LoadControler {
    void cancel();
}
