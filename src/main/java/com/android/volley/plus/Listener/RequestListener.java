/*
 * Request callbacks: start, success with a string response and headers, or failure.
 */
package com.android.volley.plus.Listener;

import java.util.Map;

public interface RequestListener {
    void onRequest();

    void onSuccess(String response, Map<String, String> headers, String code, int requestCode);

    void onFailure(String error, String data, int requestCode);
}
