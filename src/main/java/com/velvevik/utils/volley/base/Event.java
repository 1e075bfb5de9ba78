/*
 * Callback contract that hands one string to its implementer through callBack.
 */
package com.velvevik.utils.volley.base;

public interface Event {
	public void callBack(String s);
}
