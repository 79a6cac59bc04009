/*
 * Volley transport that runs each request through OkHttp. It derives a client carrying the
 * request's timeout, then copies headers, body and method into an OkHttp request. It executes that
 * request synchronously on the calling thread and converts the reply back into Volley's
 * HttpResponse.
 */
package com.android.volley.plus;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 OkHttp 执行 Volley 请求
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // newBuilder keeps the base client's pool and settings. Connect, read and write each get
        // the full request timeout, so a 5000 ms timeout allows 5000 ms per phase, not 5000 ms in
        // total.
        OkHttpClient okClient = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // Additional headers are applied after the request's own, so on a duplicate name with the
        // same case the additional value wins.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        byte[] body = request.getBody();
        // A null Volley body stays null here. Otherwise the parsed body content type becomes the
        // Content-Type sent with the bytes.
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.POST:
                // OkHttp refuses POST and PUT without a body, so an empty body is substituted when
                // Volley supplies none.
                builder.post(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.PUT:
                builder.put(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            // Every other method constant is sent as GET, and any body it had is dropped.
            default:
                builder.get();
                break;
        }
        Response response = okClient.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        // Multi-valued headers become one Header per value, so repeated names such as several
        // Set-Cookie lines are all kept.
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                responseHeaders.add(new Header(name, value));
            }
        }
        // bytes() reads the whole body into memory; a missing body yields an empty array rather
        // than null.
        byte[] content = response.body() == null ? new byte[0] : response.body().bytes();
        return new HttpResponse(response.code(), responseHeaders, content);
    }
}
