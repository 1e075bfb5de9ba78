package com.velvevik.bean;

/**
 *	APP messages
 */
public class AppMsg {
	//1101 用户消息
	public static final int logout = 1101;	//登出
	/**
	 * Mutable and shared across the whole process, unlike logout; starts false.
	 */
	public static boolean isRuning = false;
}
