/*
 * Wraps each backend call of the app in one method on a lazily created singleton. Each method
 * builds a URL from a URLRoot.ApiPath constant plus path segments or query text, optionally fills
 * a parameter map, and hands both to VolleyHttpUtil with an anonymous IReturnEvent. That callback
 * turns the server text into what the caller's ResultResponse expects: the raw string, a
 * fastjson-parsed ServerData, or a dedicated bean. Most earlier methods catch exceptions and show
 * a fixed network-error dialog on the shared App.activity, several later ones build their own
 * ErrorBean instead, and a few leave onFail empty. Apart from the stored ticket read by logout,
 * everything a call needs travels in its arguments.
 */
package com.velvevik.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.velvevik.App;
import com.velvevik.api.URLRoot;
import com.velvevik.bean.BillDatasBean;
import com.velvevik.bean.BillDetailBean;
import com.velvevik.bean.BillOrderDetailsBean;
import com.velvevik.bean.ComplexBalanceBean;
import com.velvevik.bean.CreditOrderDetilsBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.HomeAppBanner;
import com.velvevik.bean.InvestListData;
import com.velvevik.bean.InvestListDatasBean;
import com.velvevik.bean.OrderTransferBean;
import com.velvevik.bean.ServerData;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.volley.VolleyHttpUtil;
import com.velvevik.utils.volley.base.IReturnEvent;
import com.velvevik.utils.volley.interf.ResultResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; results never come back as return values, only later through the ResultResponse
 * each method receives.
 */
public class ApiUtil {
	/**
	 * Private so no other code can construct one, leaving SingletonHolder's field as the only
	 * instance.
	 */
	private ApiUtil() {

	}

	/**
	 * The JVM initialises SingletonHolder on the first read of its field, so the instance is built
	 * lazily and exactly once without explicit locking.
	 */
	public static final ApiUtil getInstance() {
		return SingletonHolder.api;
	}

	/* 快钱支付 */
	public void payKQ(String userId, String money, String cardNo, final ResultResponse<String> response) {
		// Money, user and card go in a JSON POST body; the two trailing true flags select a
		// jsonRequest overload whose meaning lives in VolleyHttpUtil.
		String url = URLRoot.ApiPath.PAY_KUAIQIAN;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("money", money);
		paramMap.put("userId", userId);
		paramMap.put("cardNo", cardNo);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				// The try also wraps response.successBack, so an exception thrown inside the
				// caller's own callback is caught here and shown as the network-error dialog.
				try {
					LogUtil.e("saber test payKQ>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					// A failure reaches the caller only when it carries both a bean and a message;
					// otherwise onFail returns and errorBack is never called.
					if (bean != null && bean.getMsg() != null) {
						LogUtil.e("saber test payKQ>>> " + bean.getMsg().toString());
						response.errorBack(bean);
					}
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		}, true, true);
	}

	public void payOrder(String orderId, final ResultResponse<ServerData> response) {
		// orderId becomes a path segment, e.g. orderId "88" gives PAY + "/88"; the parameter map
		// is null because this GET sends no body.
		String url = URLRoot.ApiPath.PAY + "/" + orderId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test payOrder>>> " + result.toString());
					// fastjson maps the text onto ServerData; malformed JSON throws into the
					// catch, which shows the dialog rather than calling errorBack.
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					LogUtil.e("saber test signin>>> " + bean.getMsg().toString());
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void getVersion(String name, final ResultResponse<ServerData> response) {
		// "type=" is appended straight after the VERSION constant with no '?' added here, so that
		// constant has to end where a query parameter may start; name is inserted as is and must
		// already be URL-safe.
		String url = URLRoot.ApiPath.VERSION + "type=" + name;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test version >>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		}, false);
	}

	public void login(String userName, String passWord, final ResultResponse<ServerData> response) {
		String url = URLRoot.ApiPath.LOGIN;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("loginName", userName);
		paramMap.put("password", passWord);
		// loginType is always the literal "android", whatever the caller passes.
		paramMap.put("loginType", "android");
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test login >>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		}, false);
	}

	public void logout() {
		try {
			// The stored ticket is URL-encoded as UTF-8 so characters such as '+' or '/' survive
			// in the query; Java guarantees UTF-8, so the catch below is effectively unreachable.
			String url = URLRoot.ApiPath.LOGOUT + "ticket=" + URLEncoder.encode(MyShareprefrence.getTicket(), "UTF-8");
			VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

				// Both callbacks are empty: logout reports neither success nor failure to anyone.
				@Override
				public void onSuccess(String result) {

				}

				@Override
				public void onFail(ErrorBean bean) {

				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void findPwd(String userName, String passWord, String code, final ResultResponse<ServerData> response) {
		// The keys are sent exactly as spelled here, including verifiCode and newPassWord, with
		// PUT rather than POST.
		String url = URLRoot.ApiPath.FINDPWD;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("verifiCode", code);
		paramMap.put("name", userName);
		paramMap.put("newPassWord", passWord);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.PUT, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test findPwd >>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		}, false);
	}

	public void preRegister(String userName, String password, final ResultResponse<String> response) {
		// The raw response text is returned instead of a ServerData, leaving parsing to the
		// caller.
		String url = URLRoot.ApiPath.REGIST_CHECK;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("name", userName);
		paramMap.put("password", password);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test preRegister>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				// Unlike the other handlers, an exception here is only printed and no dialog is
				// shown.
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}

	public void isPhone(String tel, final ResultResponse<ServerData> response) {
		// tel is appended as a path segment and the reply parsed into ServerData.
		String url = URLRoot.ApiPath.ISPHONE + "/" + tel;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test isPhone>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		}, false);
	}

	public void sendMsg(String tel, String sms_type, final ResultResponse<ServerData> response) {
		// mobile and type go in a POST body; sms_type is passed through untouched.
		String url = URLRoot.ApiPath.SENDSMS;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("mobile", tel);
		paramMap.put("type", sms_type);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test sendsms>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		}, false);
	}

	public void regist(String name, String code, String source, final ResultResponse<String> response) {
		// The body carries only name, the SMS code and source, and the raw text comes back
		// unparsed.
		String url = URLRoot.ApiPath.REGIST;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("name", name);
		paramMap.put("verifiCode", code);
		paramMap.put("source", source);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test regist>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}

			}
		}, false);
	}

	public void getCustomer(String userId, final ResultResponse<String> response) {
		// userId is a path segment and the unparsed JSON is handed back; getCustomerAccount below
		// follows the same shape against another endpoint.
		String url = URLRoot.ApiPath.QUERYCUSTOMER + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test getuserInfo >>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void getCustomerAccount(String userId, final ResultResponse<String> response) {
		// Same pattern as getCustomer, but against the account endpoint.
		String url = URLRoot.ApiPath.QUERYCUSTOMERACCOUNT + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test getuserInfomoney >>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void signin(String userId, final ResultResponse<String> response) {
		// Posts a fixed from value next to the user id and returns the raw text.
		String url = URLRoot.ApiPath.SIGNIN;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("from", "10");// 安卓
		paramMap.put("userId", userId);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test signin>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					LogUtil.e("saber test signin>>> " + bean.getMsg().toString());
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void IsSign(String userId, final ResultResponse<ServerData> response) {
		// The check result is parsed into ServerData; onFail logs the whole bean rather than its
		// message before forwarding.
		String url = URLRoot.ApiPath.ISSIGNIN + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test IsSign>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					LogUtil.e("saber test signin>>> " + bean.toString());
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void findOrderPaylist(int userId, int index, int size, final ResultResponse<ServerData> response) {
		// Only paging varies; status is fixed. For example userId 7, index 2, size 10 gives
		// FINDORDERPAYLIST + "?userId=7&status=1&pageIndex=2&pageSize=10".
		String url = URLRoot.ApiPath.FINDORDERPAYLIST + "?userId=" + userId + "&status=1&pageIndex=" + index
				+ "&pageSize=" + size;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test findOrderPaylist>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				// No try here, so an exception thrown by the caller's errorBack leaves this
				// callback uncaught.
				response.errorBack(bean);
			}
		});
	}

	public void findOrderlist(int userId, int type, int index, int size, final ResultResponse<ServerData> response) {
		// Like findOrderPaylist but with a caller-chosen type and no status filter: userId 7, type
		// 3, index 1, size 20 gives "?userId=7&type=3&pageIndex=1&pageSize=20".
		String url = URLRoot.ApiPath.FINDORDERLIST + "?userId=" + userId + "&type=" + type + "&pageIndex=" + index
				+ "&pageSize=" + size;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test findOrderlist>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 消息模块 - 查看消息条数
	 *
	 * @param userId
	 * @param response
	 */
	public void getMsgCount(String userId, final ResultResponse<ServerData> response) {
		// The count comes back as ServerData; the empty onFail below means a caller waiting on
		// this gets no callback when the request fails.
		String url = URLRoot.ApiPath.NOTICEMSG_COUNT + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test getMsgCount>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	/**
	 * 消息模块 - 清空用户消息
	 *
	 * @param userId
	 * @param response
	 */
	public void clearMsg(String userId, final ResultResponse<ServerData> response) {
		String url = URLRoot.ApiPath.NOTICEMSG_CLEAR + "/" + userId;
		// Clears messages with a DELETE on NOTICEMSG_CLEAR + "/" + userId; failures are again
		// dropped.
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.DELETE, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test clearMsg>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	/**
	 * 消息模块 - 查看消息列表
	 *
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param response
	 */
	public void findMsgList(String userId, String pageIndex, String pageSize, final ResultResponse<ServerData> response) {
		// "userId=" follows NOTICEMSG_LIST directly, so the base has to supply the '?'; the paging
		// strings are inserted exactly as given.
		String url = URLRoot.ApiPath.NOTICEMSG_LIST + "userId=" + userId + "&pageIndex=" + pageIndex + "&pageSize="
				+ pageSize;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test findMsgList>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				// The only message call in this group that forwards failures to the caller.
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 消息模块 - 全部已读
	 *
	 * @param userId
	 * @param response
	 */
	public void readAllMsg(String userId, final ResultResponse<ServerData> response) {
		String url = URLRoot.ApiPath.NOTICEMSG_READALL + "/" + userId;
		// A plain GET on NOTICEMSG_READALL + "/" + userId; the reply is parsed into ServerData and
		// failures are dropped.
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test readMsg>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	public void getMyGrade(String userId, final ResultResponse<String> response) {
		LogUtil.e("saber test getMyGrade>>>" + userId);
		// Hits the same GETCOMPLEXBALANCE URL as getCustomerBanlanceInfo, but returns the raw
		// string instead of a ComplexBalanceBean and drops failures.
		String url = URLRoot.ApiPath.GETCOMPLEXBALANCE + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test getMyGrade>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
			}
		});
	}

	/**
	 * 查询可用红包
	 *
	 * @param userId
	 * @param response
	 */
	public void findRedPackage(String userId, int type, final ResultResponse<String> response) {
		// userId is a path segment and type a query parameter: userId "5" with type 1 gives
		// REDPACKAGE + "/5?type=1".
		String url = URLRoot.ApiPath.REDPACKAGE + "/" + userId + "?type=" + type;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test findRedPackage>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
			}
		});
	}

	/**
	 * 查询可用体验金
	 *
	 * @param userId
	 * @param response
	 */
	public void findExperience(String userId, int type, final ResultResponse<String> response) {
		// Same URL shape as findRedPackage against EXPERIENCE; the raw text is returned and
		// failures are dropped.
		String url = URLRoot.ApiPath.EXPERIENCE + "/" + userId + "?type=" + type;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test findExperience>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
			}
		});
	}

	public void authName(String userId, String name, String idcard, final ResultResponse<String> response) {
		// Sends the user id, name and idcard as a PUT body; failures go straight to errorBack with
		// no try.
		String url = URLRoot.ApiPath.AUTH_NAME;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("name", name);
		paramMap.put("idcard", idcard);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.PUT, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test authName>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	public void setEPwd(String tel, String code, String epwd, String userId, final ResultResponse<String> response) {
		// tel travels under the key name, next to the SMS code and the new trade password, in a
		// POST body.
		String url = URLRoot.ApiPath.SETEPWD;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("name", tel);
		paramMap.put("verifiCode", code);
		paramMap.put("tradePassWord", epwd);
		paramMap.put("userId", userId);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test updateEPwd>>> " + result.toString());
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	public void updateEPwd(String userId, String oldPassword, String newPassword, final ResultResponse<String> response) {
		// Changes the trade password with a PUT to CUSTOMERACCOUNT using old and new values, with
		// no SMS code; the result is not logged.
		String url = URLRoot.ApiPath.CUSTOMERACCOUNT;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("oldTradePassWord", oldPassword);
		paramMap.put("newTradePassWord", newPassword);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.PUT, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void delBankCard(String userId, String bankCardId, final ResultResponse<ServerData> response) {
		// Two path segments: userId "5" and bankCardId "9" give DELETEBANKCARD + "/5/9", sent as
		// DELETE.
		String url = URLRoot.ApiPath.DELETEBANKCARD + "/" + userId + "/" + bankCardId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.DELETE, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test delBankCard>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	public void authBankCard(String userId, String name, String bankCard, String phone,
			final ResultResponse<ServerData> response) {
		// Card holder name, card number, phone and user id go in a POST body; the reply is parsed
		// into ServerData.
		String url = URLRoot.ApiPath.CARDAUTH;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("phoneNo", phone);
		paramMap.put("userId", userId);
		paramMap.put("bankCard", bankCard);
		paramMap.put("name", name);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test authBankCard>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					LogUtil.e("saber test authBankCard>>> " + bean.getMsg().toString());
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void getBankCardInfo(String bankCard, final ResultResponse<ServerData> response) {
		// The card number is a path segment of a GET that returns the card's details as
		// ServerData.
		String url = URLRoot.ApiPath.GETBANKCARDINFO + "/" + bankCard;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test getBankCardInfo>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				try {
					LogUtil.e("saber test getBankCardInfo>>> " + bean.getMsg().toString());
					response.errorBack(bean);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}
		});
	}

	public void saveBankCard(String cardId, int userId, String phone, String code, String bankNameStr, String bankAddr,
			String type, String card, String token, String externalRefNumber, final ResultResponse<ServerData> response) {
		String url = URLRoot.ApiPath.SAVEBANKCARD;
		HashMap<String, Object> paramMap = new HashMap<>();
		// userId is turned into a String, while companyType below stays a boxed Integer, so the
		// body mixes value types; bankAddr is sent under the key bankAbbr and cardId under bankId.
		paramMap.put("userId", String.valueOf(userId));
		paramMap.put("phone", phone);
		paramMap.put("verifiCode", code);
		paramMap.put("bankName", bankNameStr);
		paramMap.put("bankAbbr", bankAddr);
		paramMap.put("cardType", type);
		paramMap.put("cardNo", card);
		paramMap.put("companyType", 1);
		paramMap.put("token", token);
		paramMap.put("externalRefNumber", externalRefNumber);
		paramMap.put("bankId", cardId);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test saveBankCard>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 查询用户已绑定的银行卡
	 *
	 * @param userId
	 * @param response
	 */
	public void findBankList(String userId, final ResultResponse<ServerData> response) {
		// Returns the user's bound cards as ServerData; the empty onFail drops failures.
		String url = URLRoot.ApiPath.QUERYBANKCARDLIST + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test saveBankCard>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	public void modifyPwd(String userId, String oldPassword, String newPassword, final ResultResponse<String> response) {
		// Changes the login password with a PUT of old and new values; the raw text comes back.
		String url = URLRoot.ApiPath.MODIFYPWD;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("oldPassword", oldPassword);
		paramMap.put("newPassword", newPassword);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.PUT, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					response.successBack(result);
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	public void riskassessment(String userId, String grade, final ResultResponse<ServerData> response) {
		// grade is sent as a string in a PUT body and the reply is parsed into ServerData.
		String url = URLRoot.ApiPath.RISKASSESSMENT;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("grade", grade);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.PUT, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test riskassessment>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/**
	 * @param userId
	 * @param response
	 *            是否可以绑定邀请手机号
	 */
	public void checkrecommend(String userId, final ResultResponse<ServerData> response) {
		// A GET on CHECKRECOMMEND + "/" + userId parsed into ServerData; failures are dropped.
		String url = URLRoot.ApiPath.CHECKRECOMMEND + "/" + userId;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test checkrecommend>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	/**
	 * 绑定邀请手机号
	 */
	public void recommend(String userId, String mobile, final ResultResponse<ServerData> response) {
		// Posts the user id with the invitee's mobile; the empty onFail drops failures.
		String url = URLRoot.ApiPath.RECOMMEND;
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("mobile", mobile);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("saber test bind invite phone>>> " + result.toString());
					response.successBack(JSON.parseObject(result, ServerData.class));
				} catch (Exception e) {
					App.activity.showSureDiglog(App.activity, "网络请求异常");
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	public void refund(int userId, int billOrderId, String reason, final ResultResponse<ServerData> response) {
		String url = URLRoot.ApiPath.REFUND;
		HashMap<String, Object> paramMap = new HashMap<>();
		// The int arguments are boxed into Integers, so they are sent as numbers, not strings.
		paramMap.put("userId", userId);
		paramMap.put("billOrderId", billOrderId);
		paramMap.put("reason", reason);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				// A null result is handed on as successBack(null) instead of being parsed, so the
				// caller must accept a null ServerData; parse errors are not caught here.
				if (result == null) {
					response.successBack(null);
				} else {
					LogUtil.e("sunny test refund ...." + result);
					response.successBack(JSON.parseObject(result, ServerData.class));
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
			}
		});
	}

	public void drawMoney(int userId, String bankCardId, String money,
			final ResultResponse<ServerData> response) {
		String url = URLRoot.ApiPath.MONEY_DRAW;
		HashMap<String, Object> paramMap = new HashMap<>();
		// String.valueOf turns userId 42 into "42"; for the String arguments it returns the same
		// text, or "null" when given null.
		paramMap.put("userId", String.valueOf(userId));
		paramMap.put("tradeMoney", String.valueOf(money));
		paramMap.put("tradeFee", String.valueOf(0));// 提现手续费
		paramMap.put("bankCardId", String.valueOf(bankCardId));
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				// No try here: a logging or parse failure is not caught in this method.
				LogUtil.e("saber test drawMoney>>> " + result.toString());
				response.successBack(JSON.parseObject(result, ServerData.class));
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	public void getWelcomePic(final ResultResponse<String> response) {
		try {
			// Asks the banner endpoint for one image of the "/app/index" type, using
			// VolleyHttpUtil.request with a String-valued map.
			String url = URLRoot.ApiPath.HOME_BANNER;
			Map<String, String> param = new HashMap<>();
			param.put("type", "/app/index");
			param.put("size", "1");

			VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, param, new IReturnEvent() {
				@Override
				public void onSuccess(String result) {
					try {
						LogUtil.e("sunny test banner list>>> " + result.toString());
						// Parses the response as an object, takes the imageList array,
						// re-serialises it and parses HomeAppBanner items; a missing imageList
						// makes getJSONArray return null and the next call throw into the catch.
						List<HomeAppBanner> list = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("imageList").toJSONString(),
								HomeAppBanner.class);
						// Only the first banner's image path is returned; an empty or null list
						// yields "", so success always delivers a string.
						if (list != null && list.size() > 0) {
							response.successBack(list.get(0).getImagePath());
						} else {
							response.successBack("");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Parse failures go to errorBack with a fresh ErrorBean carrying the
						// network-error text, not to the dialog used by earlier methods.
						ErrorBean bean = new ErrorBean();
						bean.setMsg("网络请求异常");
						response.errorBack(bean);
					}
				}

				@Override
				public void onFail(ErrorBean bean) {
					response.errorBack(bean);
				}
			});
		} catch (Exception e) {
			// Sees only exceptions thrown while building or dispatching the request; errors inside
			// the callbacks are handled there.
			e.printStackTrace();
		}
	}

	// 获取底单
	public void getProductList(String url, HashMap<String, String> paramMap, final ResultResponse<BillDatasBean> response) {
		// The caller supplies the full URL and String parameters, so this works for any endpoint
		// whose reply fits BillDatasBean.
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("sunny test getProductList>>> " + result.toString());
					// The reply is parsed to a JSONObject and re-serialised before bean mapping; a
					// top-level array or invalid JSON throws here and becomes an errorBack.
					JSONObject jsonObject = JSONObject.parseObject(result);
					BillDatasBean datasBean = JSON.parseObject(jsonObject.toJSONString(), BillDatasBean.class);
					response.successBack(datasBean);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorBean bean = new ErrorBean();
					bean.setMsg("网络请求异常");
					response.errorBack(bean);
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	// 获取底单详情
	public void getProductDetail(String url, String id, final ResultResponse<BillDetailBean> response) {
		// id is appended with no separator, so a url ending in "/" and id "12" gives that url
		// followed by "12".
		String urlStr = url + id;
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, urlStr, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				try {
					LogUtil.e("sunny test getProductDetail ...." + result);
					BillDetailBean detailBean = JSONObject.parseObject(result, BillDetailBean.class);
					response.successBack(detailBean);
				} catch (Exception e) {
					e.printStackTrace();
					ErrorBean bean = new ErrorBean();
					bean.setMsg("网络请求异常");
					response.errorBack(bean);
				}
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/***
	 * 查询投资人账户余额
	 *
	 * @param userId
	 * @param response
	 */
	public void getCustomerBanlanceInfo(String userId, final ResultResponse<ComplexBalanceBean> response) {
		String url = URLRoot.ApiPath.GETCOMPLEXBALANCE + "/" + userId;
		// Same endpoint as getMyGrade, sent through request and mapped to ComplexBalanceBean;
		// nothing here catches a parse error.
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {

			@Override
			public void onSuccess(String result) {
				LogUtil.e("sunny test getCustomerAccountInfo >>> " + result.toString());
				JSONObject jsonObject = JSONObject.parseObject(result);
				ComplexBalanceBean bean = JSON.parseObject(jsonObject.toJSONString(), ComplexBalanceBean.class);
				response.successBack(bean);
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/***
	 * 获取banner轮播图的所有信息列表
	 */
	public void getBannerUrlList(String type, String size, final ResultResponse<List<HomeAppBanner>> response) {
		try {
			// General form of getWelcomePic: the caller picks type and size and receives the whole
			// banner list.
			String url = URLRoot.ApiPath.HOME_BANNER;
			Map<String, String> param = new HashMap<>();
			param.put("type", type);
			param.put("size", size);

			VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, param, new IReturnEvent() {
				@Override
				public void onSuccess(String result) {
					try {
						LogUtil.e("sunny test banner list>>> " + result.toString());
						List<HomeAppBanner> list = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("imageList").toJSONString(),
								HomeAppBanner.class);
						// Unlike getWelcomePic, the list is passed on without an emptiness check,
						// so it may be empty.
						response.successBack(list);
					} catch (Exception e) {
						e.printStackTrace();
						ErrorBean bean = new ErrorBean();
						bean.setMsg("网络请求异常");
						response.errorBack(bean);
					}
				}

				@Override
				public void onFail(ErrorBean bean) {
					response.errorBack(bean);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 生成投资订单
	 */
	public void generateOrder(String userId, String projectId, String money, String couponMoney, String projectType,
			final ResultResponse<String> response) {
		// All five values go as strings in a JSON POST body; the raw reply is returned and the
		// order is not parsed here.
		String url = URLRoot.ApiPath.INVEST_ORDER;
		Map<String, Object> map = new HashMap<>();
		map.put("userId", userId);
		map.put("projectId", projectId);
		map.put("money", money);
		map.put("couponMoney", couponMoney);
		map.put("projectType", projectType);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, map, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				// The callback runs before the log line, so the caller sees the result first.
				response.successBack(result);
				LogUtil.e("sunny test generateOrderNew >>> " + result.toString());
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/***
	 * 校验交易密码是否正确
	 *
	 * @param userId
	 * @param pwd
	 * @param response
	 */
	public void validateTradeCode(String userId, String pwd, final ResultResponse<String> response) {
		// Sent as POST through request with a String map rather than jsonRequest; the password
		// travels under transPass.
		String url = URLRoot.ApiPath.CHECK_TRADE_CODE;
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("transPass", pwd);
		VolleyHttpUtil.request(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				response.successBack(result);
			}

			@Override
			public void onFail(ErrorBean bean) {
				LogUtil.e("sunny test validateTradeCode >>> " + bean.toString());
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 支付订单接口
	 *
	 * @param paramMap
	 * @param response
	 */
	public void payOrder(Map<String, Object> paramMap, final ResultResponse<String> response) {
		// An overload told apart from payOrder(String, ...) by its parameter types; it posts the
		// caller's map unchanged to PAY_PRDER and returns the raw text.
		String url = URLRoot.ApiPath.PAY_PRDER;
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("sunny test payOrder >>> " + result.toString());
				response.successBack(result);
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}



	/**
	 * 获取订单详情
	 *
	 * @param userId
	 * @param orderId
	 * @param response
	 */
	public void orderDetail(int userId, int orderId, final ResultResponse<BillOrderDetailsBean> response) {
		// userId follows ORDER_DETAIL with no slash, so the base must end in a separator: userId
		// 12 and orderId 345 give ORDER_DETAIL + "12/345".
		String url = URLRoot.ApiPath.ORDER_DETAIL + userId + "/" + orderId;
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("sunny test orderDetail >>> " + result.toString());
				JSONObject jsonObject = JSONObject.parseObject(result);
				BillOrderDetailsBean dataBean = JSON.parseObject(jsonObject.toJSONString(), BillOrderDetailsBean.class);
				response.successBack(dataBean);
			}

			// Failures are dropped, so the caller gets no callback on error.
			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	/**
	 * 获取投资列表
	 */
	public void getInvestList(String url, HashMap<String, String> paramMap, final ResultResponse<InvestListDatasBean> response) {
		// url is read inside the callback, which works because the parameter is never reassigned.
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("sunny test getProductList>>>url: " + url + result.toString());
				JSONObject jsonObject = JSONObject.parseObject(result);
				InvestListDatasBean dataBean = JSON.parseObject(jsonObject.toJSONString(), InvestListDatasBean.class);
				List<InvestListData> list = dataBean.getInvestmentDTOList();
				// When the parsed bean has no investmentDTOList, a new empty InvestListDatasBean
				// is sent instead, discarding any other fields parsed from the reply.
				if (list == null) {
					response.successBack(new InvestListDatasBean());
					return;
				}
				response.successBack(dataBean);
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 转让底单
	 *
	 * @param userId
	 * @param billOrderId
	 * @param money
	 * @param response
	 */
	public void transferOrder(int userId, int billOrderId, int money, int creditDay, final ResultResponse<String> response) {
		String url = URLRoot.ApiPath.ORDER_TRANSFER;
		// All four ints are boxed as Integers, so for example money 5000 and creditDay 30 go as
		// JSON numbers; the raw reply comes back.
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("userId", userId);
		paramMap.put("billOrderId", billOrderId);
		paramMap.put("money", money);
		paramMap.put("creditDay", creditDay);
		VolleyHttpUtil.jsonRequest(VolleyHttpUtil.Type.POST, url, paramMap, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("sunny test transferOrder>>> " + result.toString());
				response.successBack(result);
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 查看底转详情
	 *
	 * @param creditOrder
	 * @param response
	 */
	public void transferOrderDetails(String creditOrder, final ResultResponse<OrderTransferBean> response) {
		// creditOrder is appended straight to TRANSFER_DETAILS, so the base must carry any
		// separator; failures are dropped below.
		String url = URLRoot.ApiPath.TRANSFER_DETAILS + creditOrder;
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("sunny test transferOrderDetails>>> " + result.toString());
				JSONObject jsonObject = JSONObject.parseObject(result);
				OrderTransferBean dataBean = JSON.parseObject(jsonObject.toJSONString(), OrderTransferBean.class);
				response.successBack(dataBean);
			}

			@Override
			public void onFail(ErrorBean bean) {

			}
		});
	}

	/**
	 * 查看生成的底转详情
	 *
	 * @param creditOrder
	 * @param response
	 */
	public void genratedCreditOrderDetials(String creditOrder, final ResultResponse<CreditOrderDetilsBean> response) {
		// Same URL pattern as transferOrderDetails against CREDIT_ORDER_DETAILS, but failures are
		// forwarded to errorBack.
		String url = URLRoot.ApiPath.CREDIT_ORDER_DETAILS + creditOrder;
		VolleyHttpUtil.request(VolleyHttpUtil.Type.GET, url, null, new IReturnEvent() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("suuny test genratedCreditOrderDetials " + result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				CreditOrderDetilsBean dataBean = JSON.parseObject(jsonObject.toJSONString(), CreditOrderDetilsBean.class);
				response.successBack(dataBean);
			}

			@Override
			public void onFail(ErrorBean bean) {
				response.errorBack(bean);
			}
		});
	}

	/**
	 * 加载图片
	 *
	 * @param url
	 * @param imageView
	 */
	public void loadImgs(String url, NetworkImageView imageView) {
		// Delegates entirely to VolleyHttpUtil's NetworkImageView loader.
		VolleyHttpUtil.showImageByNetworkImageView(url, imageView);
	}

	/**
	 * hasDefault is forwarded to the default-image variant, whose effect is defined in
	 * VolleyHttpUtil.
	 */
	public void loadImgs(String url, NetworkImageView imageView, boolean hasDefault) {
		VolleyHttpUtil.showImageByNetworkImageViewWithDefalult(url, imageView, hasDefault);
	}

	/**
	 * Its static initialiser runs only when getInstance first reads api, which gives the lazy,
	 * single construction.
	 */
	private static class SingletonHolder {
		private static final ApiUtil api = new ApiUtil();
	}
}
