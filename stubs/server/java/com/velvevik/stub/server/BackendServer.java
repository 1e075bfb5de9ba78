package com.velvevik.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

/**
 * Stands in for the app's real backend (it cannot be had): serves every /api/v1/... endpoint that
 * ApiUtil calls on 127.0.0.1, plus the image and download files whose absolute URLs it hands out
 * (/files/...) and the banner pages (/pages/n). Rules and state live in {@link Store}, seeded from
 * stub-server/seed.json; SMS goes to {@link SmsGateway}; top-ups go through a {@link PaymentGateway}.
 *
 * <p>Every reply is HTTP 200, application/json;charset=UTF-8, Cache-Control no-store, with the body
 * {"result": int, "msg": string, "data": ...}; result 0 is success.
 *
 * <p>Seeded customer: phone 13800000001, login password abc12345, trade password 123456 (uid 1).
 */
public final class BackendServer {

	private record Route(String method, String[] parts, BiFunction<Store, Store.Req, Object> handler) {
	}

	private final List<Route> routes = new ArrayList<>();
	private final SmsGateway sms = new SmsGateway();
	private final String seed;
	private final HttpServer http;
	private final ExecutorService pool;
	private Store store;
	private final Set<String> broken = ConcurrentHashMap.newKeySet();

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/stub-server/seed.json")) {
			if (in == null) {
				throw new IOException("stub-server/seed.json is not on the class path");
			}
			seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stub-backend");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		routes();
		reset();
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Fresh state from the seed: tickets, codes, the SMS outbox and the payment gateway too. */
	public synchronized void reset() {
		store = new Store(JSON.parseObject(seed), sms, baseUrl());
		sms.clear();
		broken.clear();
	}

	/** Until the next reset, API calls whose path starts with the given one ("bill/find") fail as a broken network does: HTTP 503, no body. */
	public void breakCalls(String path) {
		broken.add(path);
	}

	/** Ends what breakCalls started for that same path: its calls are answered again. */
	public void mendCalls(String path) {
		broken.remove(path);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public SmsGateway sms() {
		return sms;
	}

	/** Replaces the billing stand-in until the next reset (the default answers unpaid). */
	public synchronized void setPaymentGateway(PaymentGateway gateway) {
		store.payments = gateway;
	}

	/** Changes the app version record served by data/getVersion until the next reset. */
	public synchronized void setAppVersion(int versionCode, int versionState) {
		store.version.put("versionCode", versionCode);
		store.version.put("versionState", versionState);
	}

	// Order matters: fixed paths before their "*" siblings (bill/find before bill/*, kqPay/pay before kqPay/*).
	private void routes() {
		on("GET", "user/mobile/*", Store::isRegistered);
		on("POST", "register/preRegister", Store::preRegister);
		on("POST", "notice/sendSms", Store::sendSms);
		on("POST", "register/save", Store::register);
		on("POST", "login/login", Store::login);
		on("GET", "login/logout", Store::logout);
		on("PUT", "user/retrievePassWord", Store::retrievePassword);
		on("PUT", "user/updatePassWord", Store::updatePassword);
		on("GET", "data/getVersion", Store::getVersion);
		on("GET", "image/load", Store::images);
		on("GET", "bill/find", Store::billFind);
		on("GET", "bill/queryCreditList", Store::creditFind);
		on("GET", "bill/credit/*", Store::creditDetail);
		on("GET", "bill/*", Store::billDetail);
		on("GET", "order/findBillOrderListByOrderId/*", Store::billInvestors);
		on("GET", "order/findTransferListByOrderId", Store::creditInvestors);
		on("GET", "user/queryCustomer/*", Store::queryCustomer);
		on("GET", "user/findCustomerAccount/*", Store::account);
		on("GET", "userCash/getComplexBalance/*", Store::complexBalance);
		on("POST", "userCash/saveCashApply", Store::withdraw);
		on("GET", "noticeMsg/count/*", Store::msgCount);
		on("GET", "noticeMsg/find", Store::msgFind);
		on("GET", "noticeMsg/readAll/*", Store::msgReadAll);
		on("DELETE", "noticeMsg/delete/*", Store::msgDelete);
		on("GET", "user/whetherSignIn/*", Store::whetherSignIn);
		on("POST", "user/signin", Store::signIn);
		on("GET", "redPackage/*", Store::redPackets);
		on("GET", "experience/*", Store::experience);
		on("PUT", "user/realNameAuthentication", Store::realName);
		on("POST", "user/saveTradePassWord", Store::saveTradePassword);
		on("PUT", "user/updateTradePassWord", Store::updateTradePassword);
		on("POST", "user/checkTradePassWord", Store::checkTradePassword);
		on("PUT", "riskAssessment/save", Store::riskAssessment);
		on("GET", "userinvite/checkRecommend/*", Store::checkRecommend);
		on("POST", "userinvite/recommend", Store::recommend);
		on("GET", "user/queryBankCardList/*", Store::cardList);
		on("GET", "user/getBankCardInfo/*", Store::cardInfo);
		on("POST", "user/indAuth", Store::indAuth);
		on("POST", "user/saveBankCard", Store::saveCard);
		on("DELETE", "user/deleteBankCard/*/*", Store::deleteCard);
		on("POST", "kqPay/pay", Store::topUp);
		on("GET", "kqPay/*", Store::topUpState);
		on("POST", "invest/order", Store::invest);
		on("GET", "order/find", Store::orderFind);
		on("GET", "order/findTradeList", Store::tradeList);
		on("GET", "order/details/*/*", Store::orderDetail);
		on("POST", "order/refund", Store::refund);
		on("GET", "order/transferOrderDetail/*", Store::transferInfo);
		on("POST", "order/transfer", Store::transfer);
		on("GET", "order/transfer/*", Store::creditOrder);
	}

	private void on(String method, String pattern, BiFunction<Store, Store.Req, Object> handler) {
		routes.add(new Route(method, pattern.split("/"), handler));
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/api/v1/")) {
				api(ex, path.substring("/api/v1/".length()));
			} else if (path.startsWith("/files/") && path.indexOf('/', 7) < 0 && !path.contains("..")) {
				file(ex, path.substring(7));
			} else if (path.matches("/pages/\\d{1,4}")) {
				String html;
				synchronized (this) {
					html = store.page(Integer.parseInt(path.substring(7)));
				}
				send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? "" : html);
			} else {
				send(ex, 404, "text/plain;charset=UTF-8", "not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void api(HttpExchange ex, String path) throws IOException {
		if (broken.stream().anyMatch(path::startsWith)) {
			send(ex, 503, "text/plain;charset=UTF-8", "");
			return;
		}
		String[] seg = path.split("/");
		int result = 0;
		String msg = "成功";
		Object data = null;
		try {
			Store.Req req = null;
			Route route = null;
			for (Route r : routes) {
				List<String> params = match(r, seg);
				if (params != null && r.method.equals(ex.getRequestMethod())) {
					req = new Store.Req(params, query(ex), body(ex), Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("atoken"), ""));
					route = r;
					break;
				}
			}
			if (route == null) {
				throw Store.fail(404, "接口不存在：" + ex.getRequestMethod() + " " + path, null);
			}
			Object out;
			synchronized (this) {
				out = route.handler.apply(store, req);
			}
			if (out instanceof Store.Reply reply) {
				msg = reply.msg();
				data = reply.data();
			} else {
				data = out;
			}
		} catch (Store.Fail f) {
			result = f.result;
			msg = f.getMessage();
			data = f.data;
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = 500;
			msg = "服务器异常";
			data = null;
		}
		// Built by hand so that "data" is always present (null included) while nested nulls are left out.
		String body = "{\"result\":" + result + ",\"msg\":" + JSON.toJSONString(msg) + ",\"data\":"
				+ (data == null ? "null" : JSON.toJSONString(data)) + "}";
		send(ex, 200, "application/json;charset=UTF-8", body);
	}

	private static List<String> match(Route r, String[] seg) {
		if (r.parts.length != seg.length) {
			return null;
		}
		List<String> params = new ArrayList<>();
		for (int i = 0; i < seg.length; i++) {
			if (r.parts[i].equals("*")) {
				params.add(seg[i]);
			} else if (!r.parts[i].equals(seg[i])) {
				return null;
			}
		}
		return params;
	}

	/** The query: split on & and the first =, keys and values URL-decoded (the app encodes them). */
	private static Map<String, String> query(HttpExchange ex) {
		String raw = ex.getRequestURI().getRawQuery();
		// The request line is read as ISO-8859-1; non-ASCII arrived as UTF-8 bytes.
		return raw == null ? new HashMap<>() : form(new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
	}

	/** Pairs k=v joined by &, URL-decoded (a query string or a form body). */
	private static Map<String, String> form(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			} else if (!pair.isEmpty()) {
				q.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
			}
		}
		return q;
	}

	/** The body is JSON whatever the headers say, or else form pairs (a form POST, which carries the trade password); anything else counts as empty. */
	private static JSONObject body(HttpExchange ex) {
		try {
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JSONObject o = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject(new HashMap<>(form(text)));
			return o == null ? new JSONObject() : o;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (RuntimeException e) {
			return new JSONObject();
		}
	}

	private static void file(HttpExchange ex, String name) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/stub-server/files/" + name)) {
			if (in == null) {
				send(ex, 404, "text/plain;charset=UTF-8", "not found");
				return;
			}
			String type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
			send(ex, 200, type, in.readAllBytes());
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
