/*
 * Collects text and file parameters and turns them into a request body. Without files the body is
 * a URL-encoded form; with any file it becomes multipart form data split by a fixed boundary.
 * getBodyContentType and getBody read the same maps, so both should be called after all puts for
 * the header to match the body.
 */
package com.android.volley.plus;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：普通参数按表单编码，含文件时按 multipart 编码
 */
public class RequestParams {

    /**
     * Shared by the Content-Type header and every delimiter written in getBody, so both must come
     * from this one constant.
     */
    private static final String BOUNDARY = "----VolleyPlusBoundary7MA4YWxkTrZu0gW";

    /**
     * LinkedHashMap keeps insertion order, so fields appear in the body in the order they were
     * put; putting an existing key again replaces its value in place.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is silently dropped rather than stored.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    public String toJsonString() {
        // Serializes only the text parameters; files are left out.
        return JSON.toJSONString(urlParams);
    }

    public String getBodyContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    public byte[] getBody() {
        try {
            if (fileParams.isEmpty()) {
                // With no files, the body is exactly the URL-encoded text produced by toString.
                return toString().getBytes("UTF-8");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // Text fields come first, each as its own part with its raw UTF-8 value, not
                // URL-encoded.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is read wholly into memory; a read failure surfaces as
                // IllegalStateException from the catch below.
                out.write(Files.readAllBytes(entry.getValue().toPath()));
                out.write("\r\n".getBytes("UTF-8"));
            }
            // Two trailing dashes after the boundary mark the end of the multipart body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 表单编码：a=1&b=2 */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // The separator goes before every pair except the first.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // URLEncoder turns spaces into '+' and escapes reserved characters, so key "a b"
                // with value "x&y" becomes a+b=x%26y.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
