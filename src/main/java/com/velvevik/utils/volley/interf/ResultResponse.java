/*
 * Generic callback: successBack receives a typed result, errorBack an ErrorBean.
 */
package com.velvevik.utils.volley.interf;

import com.velvevik.bean.ErrorBean;

public interface ResultResponse<T> {
	public void successBack(T t);
	public void errorBack(ErrorBean errorBean);
}
