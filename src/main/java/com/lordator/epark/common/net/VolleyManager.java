/*
 * Wraps Volley in a process-wide singleton that sends HTTP requests and loads images into
 * ImageViews. init must run before anything else: it builds the shared request queue over an
 * OkHttp stack and an ImageLoader backed by an LRU bitmap cache sized from the device memory
 * class. The get/post/put/delete overloads fill in defaults and pass everything to request(). For
 * GET, request() turns the parameters into a query string, then hands off to sendRequest(). That
 * method wraps the listener, sets headers, the timeout and the retry policy, tags the request with
 * the listener class name and queues it. cancelRequest later uses that tag.
 */
package com.lordator.epark.common.net;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.plus.BitmapLruCache;
import com.android.volley.plus.Listener.LoadListener;
import com.android.volley.plus.Listener.RequestListener;
import com.android.volley.plus.Listener.RequestListenerHolder;
import com.android.volley.plus.OkHttpStack;
import com.android.volley.plus.RequestParams;
import com.android.volley.plus.controler.ByteArrayLoadControler;
import com.android.volley.plus.controler.LoadControler;
import com.android.volley.plus.request.ByteArrayRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.entity.Data;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

public class VolleyManager {

    /**
     * Static and set only by init, so it stays null until then; sendRequest and uploadRequest
     * throw NullPointerException in that state.
     */
    private static RequestQueue mRequestQueue;

    /**
     * Built in init over the same queue, so image loads share the network stack and the
     * timeout-free defaults of ImageLoader.
     */
    private ImageLoader mImageLoader;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private volatile static VolleyManager mInstance;
    /**
     * Default timeout in milliseconds (5000) passed to DefaultRetryPolicy.
     */
    private static final int TIMEOUT_COUNT = 1000 * 5;
    /**
     * Zero retries by default, so a timed-out or failed request reports its error after a single
     * attempt.
     */
    private static final int RETRY_TIMES = 0;

    /**
     * Private so that instances come only from getInstance.
     */
    private VolleyManager() {
    }

    /**
     * Creates a new queue and image loader on each call, replacing the old ones; requests already
     * queued on the previous queue are not moved.
     */
    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context,
            new OkHttpStack(new OkHttpClient()));

        BitmapLruCache bitmapLruCache;
        // Uses the application context from AppContext rather than the context parameter to read
        // the memory class.
        ActivityManager activityManager = (ActivityManager)AppContext.getInstance().getContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        // 图片缓存占应用可用内存的 1/8
        int maxMemory = 1024 * 1024 * activityManager.getMemoryClass();
        // The memory class is in megabytes, so a 128 MB class gives 134217728 bytes, and one
        // eighth, 16777216, is passed as the cache size.
        bitmapLruCache = new BitmapLruCache(maxMemory / 8);
        mImageLoader = new ImageLoader(mRequestQueue, bitmapLruCache);
    }

    /**
     * Lazily creates the single instance under a class lock, checking null twice so the lock is
     * taken only on the first calls.
     */
    public static VolleyManager getInstance() {
        if (mInstance == null) {
            synchronized (VolleyManager.class) {
                if (mInstance == null) {
                    mInstance = new VolleyManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null if init has not run yet.
     */
    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    //========================GET==============================

    public void getData(String url, Data data, RequestListener requestListener,
                        int requestCode) {
        // Goes through the header overload of get, so unlike the four-argument get this call does
        // not cache responses.
        Log.d("VolleyManager", url);
        get(url, data, null, requestListener, requestCode);
    }

    public void getObject(String url, Object object,
                          RequestListener requestListener, int requestCode) {
        // Throws ClassCastException unless the object is a RequestParams; the same cast appears in
        // each *Object method.
        RequestParams requestParams = (RequestParams) object;
        Log.d("VolleyManager", url);
        get(url, requestParams, null, requestListener, requestCode);
    }

    //========================POST==============================

    public void postData(String url, Data data, RequestListener requestListener,
                         int requestCode) {

        // Passes null headers, so sendRequest supplies only the Accept header.
        post(url, data, null, requestListener, requestCode);
    }

    public void postObject(String url, Object object,
                           RequestListener requestListener, int requestCode) {
        RequestParams requestParams = (RequestParams) object;
        // Logs at error level, which keeps the URL and params visible even when lower log levels
        // are filtered.
        Log.e("VolleyManager", url + "/data==>" + requestParams);
        post(url, requestParams, null, requestListener, requestCode);
    }


    public void postObject(String url, Object object,
                           RequestListener requestListener, int requestCode, int mode) {
        RequestParams requestParams = (RequestParams) object;

        post(url, requestParams, null, requestListener, requestCode);

    }

    //========================PUT==============================

    public void putData(String url, Data data, RequestListener requestListener,
                        int requestCode) {
        put(url, data, null, requestListener, requestCode);
    }

    public void putObject(String url, Object object,
                          RequestListener requestListener, int requestCode) {
        RequestParams requestParams = (RequestParams) object;
        put(url, requestParams, null, requestListener, requestCode);

    }

    //========================DELETE==============================

    public void deleteData(String url, Data data,
                           RequestListener requestListener, int requestCode) {
        delete(url, data, null, requestListener, requestCode);
    }

    public void deleteObject(String url, Object object,
                             RequestListener requestListener, int requestCode) {
        RequestParams requestParams = (RequestParams) object;
        delete(url, requestParams, null, requestListener, requestCode);
    }

    //========================GET==============================

    public LoadControler get(String url, Object object,
                             RequestListener requestListener, int requestCode) {
        // This four-argument GET enables caching, whereas the four-argument post, put and delete
        // overloads pass false.
        return get(url, object, requestListener, true, requestCode);
    }

    public LoadControler get(String url, Object object, Map<String, String> header,
                             RequestListener requestListener, int requestCode) {
        // Explicit headers, with caching off and the default timeout and retry count.
        return get(url, object, header, requestListener, false, TIMEOUT_COUNT,
            RETRY_TIMES, requestCode);
    }

    public LoadControler get(String url, Object object,
                             RequestListener requestListener, boolean shouldCache, int requestCode) {
        // Caller chooses caching; headers stay null and the timeouts use the defaults.
        return request(Method.GET, url, object, null, requestListener,
            shouldCache, TIMEOUT_COUNT, RETRY_TIMES, requestCode);

    }

    @SuppressWarnings("rawtypes")
    public LoadControler get(String url, Object object, Map<String, String> header,
                             RequestListener requestListener, boolean shouldCache, int timeOutCount,
                             int retryTimes, int requestCode) {
        return request(Method.GET, url, object, header, requestListener,
            shouldCache, timeOutCount, retryTimes, requestCode);
    }

    //========================POST==============================

    public LoadControler post(String url, Object object,
                              RequestListener requestListener, int requestCode) {
        // Defaults: no extra headers, no caching, 5-second timeout, no retries.
        return post(url, object, null, requestListener, false,
            TIMEOUT_COUNT, RETRY_TIMES, requestCode);
    }

    public LoadControler post(String url, Object object,
                              Map<String, String> headers, RequestListener requestListener, int requestCode) {
        return post(url, object, headers, requestListener, false,
            TIMEOUT_COUNT, RETRY_TIMES, requestCode);
    }

    public LoadControler post(String url, Object object,
                              RequestListener requestListener, boolean shouldCache, int requestCode) {
        return request(Method.POST, url, object, null, requestListener,
            shouldCache, TIMEOUT_COUNT, RETRY_TIMES, requestCode);
    }

    @SuppressWarnings("rawtypes")
    public LoadControler post(String url, Object object,
                              Map<String, String> headers, RequestListener requestListener,
                              boolean shouldCache, int timeOutCount, int retryTimes, int requestCode) {
        return request(Method.POST, url, object, headers, requestListener,
            shouldCache, timeOutCount, retryTimes, requestCode);
    }

    //========================PUT==============================

    public LoadControler put(String url, Object object,
                             RequestListener requestListener, int requestCode) {
        return put(url, object, null, requestListener, false, TIMEOUT_COUNT,
            RETRY_TIMES, requestCode);

    }

    public LoadControler put(String url, Object object,
                             Map<String, String> headers, RequestListener requestListener, int requestCode) {
        return put(url, object, headers, requestListener, false, TIMEOUT_COUNT,
            RETRY_TIMES, requestCode);

    }

    public LoadControler put(String url, Object object,
                             RequestListener requestListener, boolean shouldCache, int requestCode) {
        return request(Method.PUT, url, object, null, requestListener,
            shouldCache, TIMEOUT_COUNT, RETRY_TIMES, requestCode);

    }

    @SuppressWarnings("rawtypes")
    public LoadControler put(String url, Object object,
                             Map<String, String> headers, RequestListener requestListener,
                             boolean shouldCache, int timeOutCount, int retryTimes, int requestCode) {
        return request(Method.PUT, url, object, headers, requestListener,
            shouldCache, timeOutCount, retryTimes, requestCode);

    }

    //========================DELETE==============================

    public LoadControler delete(String url, Object object,
                                RequestListener requestListener, int requestCode) {
        return delete(url, object, null, requestListener, false,
            TIMEOUT_COUNT, RETRY_TIMES, requestCode);

    }

    public LoadControler delete(String url, Object object,
                                Map<String, String> headers, RequestListener requestListener, int requestCode) {
        return delete(url, object, headers, requestListener, false,
            TIMEOUT_COUNT, RETRY_TIMES, requestCode);

    }

    public LoadControler delete(String url, Object object,
                                RequestListener requestListener, boolean shouldCache, int requestCode) {
        return request(Method.DELETE, url, object, null, requestListener,
            shouldCache, TIMEOUT_COUNT, RETRY_TIMES, requestCode);

    }

    @SuppressWarnings("rawtypes")
    public LoadControler delete(String url, Object object,
                                Map<String, String> headers, RequestListener requestListener,
                                boolean shouldCache, int timeOutCount, int retryTimes, int requestCode) {
        return request(Method.DELETE, url, object, headers, requestListener,
            shouldCache, timeOutCount, retryTimes, requestCode);

    }

    /**
     * Shared entry for all verbs; only GET is rewritten here, while other methods pass the object
     * unchanged as the request body input to ByteArrayRequest.
     */
    @SuppressWarnings("rawtypes")
    public LoadControler request(int method, String url, Object object,
                                 Map<String, String> headers, RequestListener requestListener,
                                 boolean shouldCache, int timeOutCount, int retryTimes, int requestCode) {
        String mUrl = url;
        // Parameters go into the URL only for GET; a null object leaves the URL as given.
        if (method == Method.GET) {
            if (object != null) {
                if (object instanceof RequestParams) {
                    RequestParams params = (RequestParams) object;
                    // An empty RequestParams string adds no "?", so the URL stays bare.
                    if (params.toString().length() > 0) {
                        mUrl = url + "?" + params;
                    }
                } else if (object instanceof Data) {
                    Data params = (Data) object;
                    // Requires Data.toString() to yield a JSON object text for parseObject; each
                    // top-level key becomes one query pair.
                    JSONObject jsonObject = JSON.parseObject(params.toString());
                    StringBuilder sb = new StringBuilder();
                    Set<Map.Entry<String, Object>> entrys = jsonObject.entrySet();
                    for (Map.Entry<String, Object> entry : entrys) {
                        // Puts "&" only between pairs, so the first pair follows "?" directly; for
                        // example, {"a":1,"b":"x y"} gives url?a=1&b=x+y.
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        // Only values are URL-encoded; keys are appended as they are.
                        sb.append(entry.getKey()).append("=")
                            .append(encodeValue(entry.getValue()));
                    }
                    // Appended even when the object has no keys, which yields the URL followed by
                    // a lone "?".
                    mUrl = url + "?" + sb;
                }
            }
        }
        // The original object is still passed along, so a GET request also hands its parameters to
        // ByteArrayRequest.
        return sendRequest(method, mUrl, object, headers, requestListener,
            shouldCache, timeOutCount, retryTimes, requestCode);

    }

    /**
     * Builds and queues the request; it returns a LoadControler bound to it, which also serves as
     * Volley's success and error listener.
     */
    @SuppressWarnings("rawtypes")
    public LoadControler sendRequest(int method, String url, Object object,
                                     Map<String, String> headers,
                                     RequestListener requestListener, boolean shouldCache,
                                     int timeOutCount, int retryTimes, int requestCode) {
        // Fails at once on a null listener, since the tag and the holder below both need it.
        if (requestListener == null) {
            throw new NullPointerException();
        }

        // Adapts the caller's RequestListener to the LoadListener callbacks that the controller
        // drives, with requestCode identifying which call answered.
        LoadListener loadListener = new RequestListenerHolder(requestListener);
        ByteArrayLoadControler loadControler = new ByteArrayLoadControler(
            loadListener, requestCode);
        ByteArrayRequest dataRequest = new ByteArrayRequest(method, url, object,
            loadControler, loadControler);
        dataRequest.setShouldCache(shouldCache);
        // The tag is the listener's simple class name, so cancelRequest drops every pending
        // request from any listener of that class, not just this instance.
        dataRequest.setTag(requestListener.getClass().getSimpleName());
        // Copies the caller's map so that adding Accept never changes it.
        headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        // Overrides any Accept value the caller supplied.
        headers.put("Accept", "application/json");
        if (!headers.isEmpty()) {
            dataRequest.setHeaders(headers);
        }
        // Timeout in ms, retry count, and Volley's default backoff multiplier applied to the
        // timeout on each retry.
        dataRequest.setRetryPolicy(new DefaultRetryPolicy(timeOutCount,
            retryTimes, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Links the controller to the request so that the returned LoadControler can act on it
        // later.
        loadControler.bindRequest(dataRequest);

        if (mRequestQueue != null) {
            // onStart runs before the request is added, so the start callback always comes before
            // any response or error.
            loadListener.onStart();
            mRequestQueue.add(dataRequest);
        } else {
            throw new NullPointerException();
        }
        return loadControler;
    }

    /**
     * Same flow as sendRequest but without the Accept header and without copying: the caller's map
     * is used directly when it is non-empty, and no GET query building happens here.
     */
    @SuppressWarnings("rawtypes")
    public LoadControler uploadRequest(int method, String url, Object object,
                                       Map<String, String> headers,
                                       RequestListener requestListener, boolean shouldCache,
                                       int timeOutCount, int retryTimes, int requestCode) {
        if (requestListener == null) {
            throw new NullPointerException();
        }

        LoadListener loadListener = new RequestListenerHolder(requestListener);
        ByteArrayLoadControler loadControler = new ByteArrayLoadControler(
            loadListener, requestCode);
        ByteArrayRequest dataRequest = new ByteArrayRequest(method, url, object,
            loadControler, loadControler);
        dataRequest.setShouldCache(shouldCache);
        dataRequest.setTag(requestListener.getClass().getSimpleName());
        if (headers != null && !headers.isEmpty()) {
            dataRequest.setHeaders(headers);
        }
        dataRequest.setRetryPolicy(new DefaultRetryPolicy(timeOutCount,
            retryTimes, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        loadControler.bindRequest(dataRequest);

        if (mRequestQueue != null) {
            loadListener.onStart();
            mRequestQueue.add(dataRequest);
        } else {
            throw new NullPointerException();
        }
        return loadControler;
    }

    /**
     * Does nothing before init or for a null listener; otherwise it cancels by the class-name tag
     * set in sendRequest.
     */
    public void cancelRequest(RequestListener listener) {
        if (mRequestQueue != null && listener != null) {
            mRequestQueue.cancelAll(listener.getClass().getSimpleName());
        }
    }

    /**
     * Encodes with UTF-8 form encoding, so a space becomes "+" and a null value becomes the text
     * "null"; if encoding fails, it falls back to the raw text.
     */
    private static String encodeValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    //============================== VolleyImageLoader ===============================

    public ImageContainer loadImage(String requestUrl, ImageView imageView) {
        // Zero max width and height let ImageLoader keep the full decoded size.
        return loadImage(requestUrl, imageView, null, null, 0, 0);
    }

    public ImageContainer loadImage(String requestUrl, ImageView imageView,
                                    Drawable defaultImage, Drawable errorImage) {
        return loadImage(requestUrl, imageView, defaultImage, errorImage, 0, 0);
    }

    public ImageContainer loadImage(String requestUrl, ImageView imageView,
                                    int maxWidth, int maxHeight) {
        return loadImage(requestUrl, imageView, null, null, maxWidth, maxHeight);
    }

    public ImageContainer loadImage(String requestUrl, ImageView imageView,
                                    Drawable defaultImage, Drawable errorImage, int maxWidth,
                                    int maxHeight) {
        // Records the URL on the view so the listener can tell whether a recycled view now wants a
        // different image.
        imageView.setTag(R.id.image_loader_tag, requestUrl);
        return loadImage(requestUrl, getImageListener(requestUrl, imageView,
            defaultImage, errorImage), maxWidth, maxHeight);
    }

    /**
     * 通过已有ImageListener加载图片
     */
    public ImageContainer loadImage(String requestUrl,
                                    ImageListener imageListener, int maxWidth, int maxHeight) {
        // Calls that skip the ImageView overloads bypass the URL tag check unless their listener
        // does its own.
        return mImageLoader.get(requestUrl, imageListener, maxWidth, maxHeight);
    }

    /**
     * 默认ImageListener
     */
    public ImageListener getImageListener(final String requestUrl,
                                          final ImageView imageView, final Drawable defaultImage,
                                          final Drawable errorImage) {
        // Listener that writes into the view only if that view still carries the same URL tag,
        // handling the case where it has been reused for another item.
        return new ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error image replaces whatever is shown; with no error image, the view keeps
                // its current content.
                if (errorImage != null && imageView != null) {
                    imageView.setImageDrawable(errorImage);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // ImageLoader calls back at once with a null bitmap when the image is not cached,
                // which leads to the default-image branch below.
                if (response.getBitmap() != null && imageView != null) {

                    // Cross-fades only for network results (not immediate) when a default image
                    // exists and the tag still matches; a cache hit is set directly with no
                    // animation.
                    if (!isImmediate && defaultImage != null && String.valueOf(
                        imageView.getTag(R.id.image_loader_tag)).equals(requestUrl)) {
                        final TransitionDrawable td = new TransitionDrawable(
                            new Drawable[]{
                                defaultImage,
                                new BitmapDrawable(AppContext.getInstance().getContext()
                                    .getResources(), response.getBitmap())});
                        td.setCrossFadeEnabled(true);
                        imageView.setImageDrawable(td);
                        // Fades from the default image to the bitmap over 100 ms.
                        td.startTransition(100);
                    } else {

                        /**
                         *
                         * 防止itemview重用导致的图片显示重复问题
                         */
                        if (String.valueOf(imageView.getTag(R.id.image_loader_tag))
                            .equals(requestUrl)) {
                            imageView.setImageBitmap(response.getBitmap());
                        }
                    }

                } else if (defaultImage != null && imageView != null) {
                    // Shows the placeholder while loading, whether or not the view's tag still
                    // matches.
                    imageView.setImageDrawable(defaultImage);
                }
            }
        };
    }
}
