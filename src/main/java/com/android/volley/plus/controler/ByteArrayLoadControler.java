/*
 * Bridges Volley callbacks carrying a raw NetworkResponse to a LoadListener, tagging each with the
 * request code fixed at construction. The request has to be attached through bindRequest after
 * creation for cancel to reach it.
 */
package com.android.volley.plus.controler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.plus.Listener.LoadListener;

/**
 * 接收字节结果并交给 LoadListener
 */
public class ByteArrayLoadControler implements LoadControler, Response.Listener<NetworkResponse>,
        Response.ErrorListener {

    private final LoadListener mLoadListener;
    private final int mRequestCode;
    /**
     * Set by bindRequest; until then cancel does nothing.
     */
    private Request<?> mRequest;

    public ByteArrayLoadControler(LoadListener loadListener, int requestCode) {
        this.mLoadListener = loadListener;
        this.mRequestCode = requestCode;
    }

    public void bindRequest(Request<?> request) {
        this.mRequest = request;
    }

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    @Override
    public void onResponse(NetworkResponse response) {
        // The HTTP status is passed as its decimal string, so 200 becomes "200".
        mLoadListener.onSuccess(response.data, response.headers, String.valueOf(response.statusCode), mRequestCode);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When a network response exists, its body is decoded with the platform default charset;
        // otherwise data is null.
        String data = error.networkResponse == null ? null : new String(error.networkResponse.data);
        mLoadListener.onFailure(error.toString(), data, mRequestCode);
    }
}
