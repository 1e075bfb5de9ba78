package com.velvevik.bean;

/**
 * The bonus account handed to interf.BonusResponse, which nothing calls; it holds nothing.
 */
public class BonusAccountBean {
}
