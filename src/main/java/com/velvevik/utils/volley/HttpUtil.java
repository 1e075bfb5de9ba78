/*
 * Sends HTTP requests through the shared Volley queue from SingleRequestQueue and turns the
 * server's JSON reply into IReturnEvent callbacks; it also loads images into a NetworkImageView.
 * request maps Type to a Volley method, sends parameters as a form body for POST and PUT or in the
 * URL for GET and DELETE, and attaches the listeners built by getListener and getFailListener. A
 * reply whose result is "0" goes to onSuccess with its data field, while other results and
 * transport errors go to onFail as an ErrorBean.
 */
package com.velvevik.utils.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.velvevik.App;
import com.velvevik.bean.ErrorBean;
import com.velvevik.utils.volley.base.IReturnEvent;
import com.velvevik.utils.volley.base.SingleRequestQueue;

import java.util.Iterator;
import java.util.Map;

public class HttpUtil {

    /**
     * Uses the application context, not a caller's, so any thread that can reach App can queue a
     * request; callbacks arrive later through the listeners, not as a return value.
     */
    public static void request(final Type type, String apiUrl, final Map<String, String> paramMap, final IReturnEvent event) {
        Context context = App.getInstance().getApplicationContext();
        RequestQueue requestQueue = SingleRequestQueue.getInstance(context).getRuquestQueue();
        StringRequest request = null;
        if (type.equals(Type.POST) || type.equals(Type.PUT)) {
            // PUT is mapped explicitly and every other value reaching this branch is POST.
            request = new StringRequest(type.equals(Type.PUT) ? Request.Method.PUT : Request.Method.POST, apiUrl, getListener(event), getFailListener(event)) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes this map into the body; it is used as passed, with no
                    // copy.
                    return paramMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return super.getHeaders();
                }

                @Override
                public RetryPolicy getRetryPolicy() {
                    // A 20000 ms timeout with one retry; with multiplier 1 Volley grows the
                    // timeout by 20000 * 1, so the retry gets 40000 ms.
                    return new DefaultRetryPolicy(20000, 1, 1f);
                }

            };
        } else {
            // GET and DELETE carry no body, so the parameters are folded into the URL by apiUrl
            // instead.
            request = new StringRequest(type.equals(Type.DELETE) ? Request.Method.DELETE : Request.Method.GET, HttpUtil.apiUrl(apiUrl, paramMap), getListener(event), getFailListener(event)) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return super.getHeaders();
                }

                @Override
                public RetryPolicy getRetryPolicy() {
                    return new DefaultRetryPolicy(20000, 1, 1f);
                }
            };
        }
        // The queue is started after the add so the request is dispatched even if the queue had
        // not been started yet.
        requestQueue.add(request);
        requestQueue.start();

    }

    public static Response.Listener<String> getListener(final IReturnEvent event) {
        Response.Listener<String> ls = new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                //解析 服务器返回的
                JSONObject jsonObject = JSONObject.parseObject(s);
                // result is compared as text, so a numeric 0 and a string "0" in the reply both
                // count as success.
                String result = jsonObject.get("result").toString();
                if ("0".equals(result)) {
                    // data is handed on as its raw JSON text, left for the caller to parse into
                    // its own type.
                    String jsonData = jsonObject.getString("data");
                    event.onSuccess(jsonData);
                } else {
                    String msg;
                    // The error text comes from msg when present and from message otherwise.
                    if (jsonObject.get("msg") == null) {
                        msg = jsonObject.get("message").toString();
                    } else {
                        msg = jsonObject.get("msg").toString();
                    }
                    ErrorBean errorBean = new ErrorBean();
                    errorBean.setMsg(msg);
                    // result is kept so callers can react to the server's specific error code.
                    errorBean.setResult(result);

                    event.onFail(errorBean);
                }
            }
        };

        return ls;
    }

    public static Response.ErrorListener getFailListener(final IReturnEvent event) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorBean bean = new ErrorBean();
                // Transport failures of any kind become this one fixed message with no result
                // code, which is how they differ from server-reported errors.
                bean.setMsg("网络繁忙,请稍后重试");
                event.onFail(bean);
            }
        };
        return errorListener;
    }

    /**
     * Builds key=value pairs joined by "&" and appends them straight after url with no separator
     * added; for example {a:"1", b:"x y"} gives "a=1&b=x%20y&" and, after trimming, url +
     * "a=1&b=x%20y"; a null or empty map returns url unchanged.
     */
    private static String apiUrl(String url, Map<String, String> paramMap) {
        Iterator iterator;
        Map.Entry entry;
        if (paramMap != null) {
            String apiUrl = "";
            // The loop's update clause runs after the body, so entry is always the pair just read
            // when it is appended; pairs follow the map's iteration order and only values are
            // encoded.
            for (iterator = paramMap.entrySet().iterator(); iterator.hasNext(); apiUrl =
                apiUrl + entry.getKey() + "=" + Uri.encode((String) entry.getValue()) + "&") {
                entry = (Map.Entry) iterator.next();
            }

            // drop the trailing "&"
            if (apiUrl.length() > 0) {
                url = url + apiUrl.substring(0, apiUrl.length() - 1);
            }
        }
        return url;
    }

    public static void showImageByNetworkImageView(Context context, String imageUrl, NetworkImageView mNetworkImageView) {
        final RequestQueue requestQueue = SingleRequestQueue.getInstance(context).getRuquestQueue();
        // A fresh 20-entry cache is made on each call, so cached bitmaps are reused only by
        // requests going through this one loader.
        final LruCache<String,Bitmap> lruCache = new LruCache<String,Bitmap>(20);
        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String key, Bitmap value) {
                lruCache.put(key,value);
            }

            @Override
            public Bitmap getBitmap(String key) {
                return lruCache.get(key);
            }
        };
        ImageLoader imageLoader = new ImageLoader(requestQueue,imageCache);
        // The view starts its own load through the loader; a later call with another URL replaces
        // this one.
        mNetworkImageView.setImageUrl(imageUrl,imageLoader);

    }

    /**
     * Chooses the HTTP method and where the parameters go in request.
     */
    public enum  Type {
        POST,GET,DELETE,PUT
    }

}
