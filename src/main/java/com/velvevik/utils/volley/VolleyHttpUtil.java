/*
 * Sends HTTP requests through the shared Volley queue in two styles and reports results through
 * IReturnEvent. jsonRequest sends the parameters as a JSON body and passes the whole JSON reply to
 * onSuccess unchecked. request and requestSpecial build a StringRequest in requestMethod, hand it
 * to startRequest, and differ only in the success listener: getListener unwraps the result, data
 * and msg envelope, while getSpecialListener passes the raw body. Both styles can add an atoken
 * header read from MyShareprefrence, and image helpers load NetworkImageView content through the
 * shared BFImageCache.
 */
package com.velvevik.utils.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.velvevik.App;
import com.velvevik.bean.ErrorBean;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.volley.base.IReturnEvent;
import com.velvevik.utils.volley.base.SingleRequestQueue;
import com.velvevik.view.pager.BFImageCache;
import com.yp.yprich.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class VolleyHttpUtil {

    /**
     * @param type     请求方式
     * @param url      网络链接
     * @param paramMap 请求的参数的 Map
     * @param event    IReturn 回调
     */
    public static void jsonRequest(final Type type, String url, final Map<String, Object> paramMap, final IReturnEvent event) {
        // Defaults to sending the token and to the 25-second timeout.
        jsonRequest(type, url, paramMap, event, true, false);
    }

    public static void jsonRequest(final Type type, String url, final Map<String, Object> paramMap, final IReturnEvent event, final boolean hasTooken) {
        jsonRequest(type, url, paramMap, event, hasTooken, false);
    }

    /**
     * Any exception while building or queueing the request is printed and swallowed, so event then
     * gets no callback at all.
     */
    public static void jsonRequest(final Type type, String url, final Map<String, Object> paramMap, final IReturnEvent event, final boolean hasTooken, boolean isLong) {

        try {
            // Starts at GET, so a Type missing from the chain below is sent as GET.
            int method = Method.GET;// 方法类型

            if (type.equals(Type.POST)) {
                method = Method.POST;
            } else if (type.equals(Type.DELETE)) {
                method = Method.DELETE;
            } else if (type.equals(Type.PUT)) {
                method = Method.PUT;
            } else if (type.equals(Type.GET)) {
                method = Method.GET;
            }
            Context context = App.getInstance().getApplicationContext();

            final RequestQueue requestQueue = SingleRequestQueue.getInstance(context).getRuquestQueue();
            JSONObject jsonParam = new JSONObject();
            // Every entry becomes a field of the JSON body, whatever the method, so even GET and
            // DELETE carry a body here; a null map gives an empty object.
            if (paramMap != null) {
                Iterator entries = paramMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) entries.next();
                    jsonParam.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }

            JsonObjectRequest objectRequest = new JsonObjectRequest(method, url, jsonParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    LogUtil.e(jsonObject.toString());
                    // The whole reply is passed on without checking result, so callers of
                    // jsonRequest must unwrap any envelope themselves.
                    event.onSuccess(jsonObject.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ErrorBean bean = new ErrorBean();
                    bean.setMsg("网络繁忙,请稍后重试");
                    event.onFail(bean);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<String, String>();
                    // The ticket is read when the headers are built at send time, so a ticket
                    // stored after the call but before dispatch is still used.
                    if (hasTooken) {
                        LogUtil.e("dev test ticket》》》");
                        header.put("atoken", MyShareprefrence.getTicket());
                    }
                    header.put("content-Type", "application/json;charset=UTF-8");
                    header.put("connection", "close");
                    return header;
                }
            };

            // Zero retries in both cases; isLong only widens the single attempt from 25000 ms to
            // 120000 ms.
            if (isLong) {
                objectRequest.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 0, 1.0f));
            } else {
                objectRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 0, 1.0f));
            }
            requestQueue.add(objectRequest);
            requestQueue.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum Type {
        POST, GET, DELETE, PUT
    }

    /**
     * Builds the StringRequest without queueing it: GET parameters go into the URL through apiUrl,
     * POST parameters go in the form body through getParams, and for DELETE and PUT getParams
     * returns an empty map, so paramMap is not sent.
     */
    private static StringRequest requestMethod(final Type type, String apiUrl, final Map<String, String> paramMap, Response.Listener<String> successListener, Response.ErrorListener errorListener, final boolean hasTooken) {
        int method = Method.GET;// 方法类型
        String url = apiUrl;
        if (type.equals(Type.POST)) {
            method = Method.POST;
        } else if (type.equals(Type.GET)) {
            method = Method.GET;
            url = VolleyHttpUtil.apiUrl(apiUrl, paramMap);
        } else if (type.equals(Type.DELETE)) {
            method = Method.DELETE;
        } else if (type.equals(Type.PUT)) {
            method = Method.PUT;
        }
        // The original apiUrl is logged, so for GET the logged path lacks the query pairs actually
        // sent.
        LogUtil.e(apiUrl);
        LogUtil.e("当前您请求的网络路径是 》》》" + apiUrl);
        StringRequest request = new StringRequest(method, url, successListener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                if (type.equals(Type.GET)) {
                    // Returns whatever the Volley base class gives for GET, since the parameters
                    // are already in the URL.
                    param = super.getParams();

                } else if (type.equals(Type.POST)) {
                    param = paramMap;
                }
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("content-Type", "application/json;charset=UTF-8");
                if (hasTooken) {
                    // Only added when hasTooken is set; the value is read when Volley asks for
                    // headers.
                    header.put("atoken", MyShareprefrence.getTicket());
                }
                return header;
            }

            @Override
            public com.android.volley.Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                // Every call to setRetryPolicy is replaced with 25000 ms and zero retries, so a
                // policy set later by Volley or a caller does not change the timeout.
                return super.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 0, 1.0f));
            }
        };
        // Goes through the override above, so this is the policy the request ends up with.
        request.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 0, 1.0f));
        return request;
    }

    private static void startRequest(StringRequest request) {
        try {
            Context context = App.getInstance().getApplicationContext();
            RequestQueue requestQueue = SingleRequestQueue.getInstance(context).getRuquestQueue();
            // The request is added and then the queue is started; failures here are only printed.
            requestQueue.add(request);
            requestQueue.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void request(Type type, String apiUrl, Map<String, String> paramMap, IReturnEvent event) {
        try {
            // This overload always sends the atoken header.
            StringRequest request = requestMethod(type, apiUrl, paramMap, getListener(event), getFailListener(event), true);
            startRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the four-argument form but lets the caller drop the atoken header.
     */
    public static void request(Type type, String apiUrl, Map<String, String> paramMap, IReturnEvent event, boolean hasToken) {
        try {
            StringRequest request = requestMethod(type, apiUrl, paramMap, getListener(event), getFailListener(event), hasToken);
            startRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestSpecial(Type type, String apiUrl, Map<String, String> paramMap, IReturnEvent event) {
        try {
            // Uses the raw-body listener, so the reply reaches onSuccess without the result check.
            StringRequest request = requestMethod(type, apiUrl, paramMap, getSpecialListener(event), getFailListener(event), true);
            startRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Response.Listener<String> getListener(final IReturnEvent event) {
        Response.Listener<String> ls = new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                //解析 服务器返回的
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
                // A reply with no result field triggers neither onSuccess nor onFail, so the
                // caller gets no callback.
                if (jsonObject.get("result") != null) {
                    // result is read as text, so numeric 0 and "0" both count as success.
                    String result = jsonObject.get("result").toString();
                    if ("0".equals(result)) {
                        // Only data is passed on, as its JSON text; other fields of a successful
                        // reply are dropped.
                        String jsonData = jsonObject.getString("data");
                        event.onSuccess(jsonData);
                    } else {
                        String msg;
                        // msg is preferred; message is used when msg is absent.
                        if (jsonObject.get("msg") == null) {
                            msg = jsonObject.get("message").toString();
                        } else {
                            msg = jsonObject.get("msg").toString();
                        }
                        ErrorBean errorBean = new ErrorBean();
                        errorBean.setMsg(msg);
                        errorBean.setResult(result);

                        event.onFail(errorBean);
                    }
                }
            }
        };

        return ls;
    }

    public static Response.Listener<String> getSpecialListener(final IReturnEvent event) {
        Response.Listener<String> ls = new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                String res = "";
                try {
                    // Re-decodes the UTF-8 bytes with the platform default charset; if UTF-8 were
                    // unsupported, res keeps its initial value and that is what onSuccess
                    // receives.
                    res = new String(s.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                event.onSuccess(res);
            }
        };
        return ls;
    }

    public static Response.ErrorListener getFailListener(final IReturnEvent event) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorBean bean = new ErrorBean();
                // All Volley errors, timeouts included, give this one fixed message with no result
                // code.
                bean.setMsg("网络繁忙,请稍后重试");
                event.onFail(bean);
            }
        };
        return errorListener;
    }

    /**
     * Builds key=value pairs joined by "&" and appends them right after url with nothing in
     * between; for {id:"7", q:"a b"} the loop builds "id=7&q=a%20b&", the last "&" is cut and url
     * + "id=7&q=a%20b" is returned, while a null or empty map leaves url unchanged.
     */
    private static String apiUrl(String url, Map<String, String> paramMap) {
        Iterator iterator;
        Map.Entry entry;
        if (paramMap != null) {
            String apiUrl = "";
            // The update clause runs after each body, so entry always holds the pair just read;
            // order is the map's iteration order and only values are encoded.
            for (iterator = paramMap.entrySet().iterator(); iterator.hasNext(); apiUrl = apiUrl + entry.getKey() + "=" + Uri.encode((String) entry.getValue()) + "&") {
                entry = (Map.Entry) iterator.next();
            }

            // drop the trailing "&"
            if (apiUrl.length() > 0) {
                url = url + apiUrl.substring(0, apiUrl.length() - 1);
            }
        }
        return url;
    }

    public static void showImageByNetworkImageView(String imageUrl, NetworkImageView mNetworkImageView) {
        // Loads with no placeholder or error image.
        showImageByNetworkImageViewWithDefalult(imageUrl, mNetworkImageView, false);
    }

    public static void showImageByNetworkImageViewWithDefalult(String imageUrl, NetworkImageView mNetworkImageView, boolean hasDefalut) {
        RequestQueue requestQueue = SingleRequestQueue.getInstance(App.getInstance().getApplicationContext()).getRuquestQueue();
        // BFImageCache.getInstance is shared across calls, so bitmaps loaded by one view can be
        // reused by later loads.
        ImageLoader imageLoader = new ImageLoader(requestQueue, BFImageCache.getInstance());
        mNetworkImageView.setImageUrl(imageUrl, imageLoader);
        // The loading and error drawables are set after setImageUrl and only when hasDefalut is
        // true; otherwise the view keeps whatever images it already had.
        if (hasDefalut) {
            mNetworkImageView.setDefaultImageResId(R.drawable.loading);
            mNetworkImageView.setErrorImageResId(R.drawable.error_bg);
        }

    }

}
