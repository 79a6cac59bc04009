/*
 * Adapts the byte-based LoadListener callbacks to a RequestListener. Start and failure pass
 * straight through, while a successful body is first decoded to text.
 */
package com.android.volley.plus.Listener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 把字节结果转成字符串交给 RequestListener
 */
public class RequestListenerHolder implements LoadListener {

    private final RequestListener mRequestListener;

    public RequestListenerHolder(RequestListener requestListener) {
        this.mRequestListener = requestListener;
    }

    @Override
    public void onStart() {
        mRequestListener.onRequest();
    }

    @Override
    public void onSuccess(byte[] response, Map<String, String> headers, String code, int requestCode) {
        String result;
        try {
            // Decodes as UTF-8 and falls back to the platform default charset only if UTF-8 is
            // reported unsupported. Headers, code and request code pass through unchanged.
            result = new String(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = new String(response);
        }
        mRequestListener.onSuccess(result, headers, code, requestCode);
    }

    @Override
    public void onFailure(String error, String data, int requestCode) {
        mRequestListener.onFailure(error, data, requestCode);
    }
}
