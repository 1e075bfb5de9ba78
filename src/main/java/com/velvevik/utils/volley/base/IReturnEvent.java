/*
 * Callback pair for a request outcome: onSuccess receives the response string, onFail an
 * ErrorBean.
 */
package com.velvevik.utils.volley.base;

import com.velvevik.bean.ErrorBean;

public interface IReturnEvent {
	public void onSuccess(String response);

	public void onFail(ErrorBean errorBean);
}
