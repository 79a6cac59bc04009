/*
 * Volley request that delivers the whole NetworkResponse unparsed. For methods other than GET it
 * sends a RequestParams body with the matching content type. Any other params object sends no
 * body, and headers stay empty until setHeaders is called.
 */
package com.android.volley.plus.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.plus.RequestParams;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.Map;

/**
 * 返回原始字节的请求，POST/PUT 时提交 RequestParams
 */
public class ByteArrayRequest extends Request<NetworkResponse> {

    private final Object mParams;
    private final Response.Listener<NetworkResponse> mListener;
    /**
     * Empty immutable map by default; setHeaders replaces the reference with the caller's map.
     */
    private Map<String, String> mHeaders = Collections.emptyMap();

    public ByteArrayRequest(int method, String url, Object params, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mParams = params;
        this.mListener = listener;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        // Params of any other type fall back to Volley's default content type.
        return mParams instanceof RequestParams ? ((RequestParams) mParams).getBodyContentType()
                : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // GET never carries a body, and params that are not RequestParams are ignored rather than
        // serialized.
        if (getMethod() == Method.GET || !(mParams instanceof RequestParams)) {
            return null;
        }
        return ((RequestParams) mParams).getBody();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The cache entry is derived from the response headers, so Volley caches the raw response
        // as those headers allow.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
