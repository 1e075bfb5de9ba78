/*
 * Sends the login request as a POST through VolleyHttpUtil with the stored token header, parses
 * the returned data into a LoginBean and passes it to the ResultResponse, or passes the ErrorBean
 * on failure.
 */
package com.velvevik.utils.volley;

import com.alibaba.fastjson.JSON;
import com.velvevik.api.URLRoot;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.login.LoginBean;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.volley.base.IReturnEvent;
import com.velvevik.utils.volley.interf.ResultResponse;

import java.util.HashMap;

public class RequestUtil {

    public void login(String userName, String passWord,final ResultResponse<LoginBean> response){
        String url = URLRoot.ApiPath.LOGIN;
        HashMap<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("loginName",userName);
        paramMap.put("passWord",passWord);
        // The four-argument request adds the atoken header; the map is sent as a form body because
        // the type is POST.
        VolleyHttpUtil.request(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("dev test login >>> " + s.toString());
                // s is the data field already cut from the reply by VolleyHttpUtil.getListener,
                // not the whole reply.
                LoginBean loginBean = JSON.parseObject(s,LoginBean.class);
                response.successBack(loginBean);
            }

            @Override
            public void onFail(ErrorBean errorBean) {
                response.errorBack(errorBean);
            }
        });
    }
}
