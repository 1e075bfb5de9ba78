/*
 * Callback that delivers one BonusAccountBean to its implementer through back.
 */
package com.velvevik.utils.volley.interf;

import com.velvevik.bean.BonusAccountBean;

/**
 * 红包返回
 * 
 */
public interface BonusResponse {
	public void back(BonusAccountBean bonusAccount);
}
