/*
 * Turns the seed into live state and answers each request handler from it. Loading fixes the
 * seed's relative times (startOffsetHours, daysAgo) against the moment of loading, and fills each
 * seeded order's pay, apr, deadline and interest end from its bill. Handlers take a Req and either
 * return data, with a Reply when the message differs, or refuse by throwing Fail, mostly through
 * refuseIf. Account calls resolve the login ticket to a user through me(), and SMS codes are kept
 * per phone and purpose and removed once used. The order list is what product progress, balances,
 * refunds and transfers are computed from; a credit lists part of one order's principal, and one
 * shared counter numbers users, orders, credits, cards, messages and top-ups.
 */
package com.velvevik.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the state and business rules of the app's real backend (it cannot be had):
 * accounts, SMS codes, verification, bank cards, money, products, investing, orders, transfers and
 * messages. Everything is kept in memory, starts from stub-server/seed.json (only what an
 * administrator would have put in), and every answer is computed from it.
 */
final class Store {

	static final long HOUR = 3_600_000L, DAY = 24 * HOUR, LOCK_MS = 2 * 60_000L;
	static final int MAX_LOGIN_FAILURES = 5;
	static final BigDecimal MIN_TRANSFER = new BigDecimal(1000), HUNDRED = new BigDecimal(100);

	/** One request as the handlers see it: path wildcards, raw query, JSON body, login ticket. */
	record Req(List<String> params, Map<String, String> query, JSONObject body, String ticket) {

		String p(int i) {
			return params.get(i);
		}

		/** A body value, else a query value, as trimmed text ("" when absent). */
		String get(String key) {
			Object v = body.containsKey(key) ? body.get(key) : query.get(key);
			return v == null ? "" : String.valueOf(v).trim();
		}

		int intOf(String key, int def) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A success with its own message. Handlers returning anything else succeed with "成功". */
	record Reply(String msg, Object data) {
	}

	/** A refused request: result (never 0), message and optional data. */
	static final class Fail extends RuntimeException {
		final int result;
		final Object data;

		Fail(int result, String msg, Object data) {
			super(msg);
			this.result = result;
			this.data = data;
		}
	}

	// Entities. Public fields are filled from the seed by fastjson (same key names); the others are derived.

	public static final class User {
		public int id, riskLevel, customerLevel, velveVik, integral;
		public String phone, password, tradePassword = "", name = "", idcard = "";
		public BigDecimal available = BigDecimal.ZERO, freeFeeMoney = BigDecimal.ZERO;
		public List<Card> cards = new ArrayList<>();
		public List<Rec> redPackets = new ArrayList<>(), experience = new ArrayList<>();
		public List<Msg> messages = new ArrayList<>();
		String referrer = "", lastSign = "";
	}

	public static final class Card {
		public String id, bankName, bankAbbr, cardNo, cardType, companyType, phone;
	}

	/** A red-packet or experience-gold record: type "1" gain, "2" use. */
	public static final class Rec {
		public String name, type;
		public int money, daysAgo;
		long time;

		public Rec() {
		}

		Rec(String name, String type, int money, long time) {
			this.name = name;
			this.type = type;
			this.money = money;
			this.time = time;
		}
	}

	public static final class Msg {
		public String title, content;
		public boolean read;
		public int daysAgo;
		int id;
		long time;
	}

	/** A product on sale; it opens startOffsetHours after the state is loaded and raises for raiseDays. */
	public static final class Bill {
		public int id, deadline, raiseDays, recommendFlag, startOffsetHours;
		public String billName, projectNo, projectType, canUseserve, redFlag, description;
		public BigDecimal money, apr, lowestApr, lowestPrice, rebate;
		public List<String> pics, contracts;
		long start;
	}

	/** An investment. status "1" pending repayment, "2" repaid, "3" refunded, "4" wholly transferred. */
	public static final class Order {
		public int id, userId, billId, daysAgo;
		public String phone, status = "1";
		public BigDecimal money, couponMoney = BigDecimal.ZERO, redMoney = BigDecimal.ZERO;
		int creditId, deadline;
		BigDecimal pay, apr, transMoney = BigDecimal.ZERO;
		long payTime, interestEnd;
	}

	/** A transfer (credit) product made from part of an order. */
	static final class Credit {
		int id, userId;
		Order order;
		BigDecimal amount, lowApr;
		long created, effect;
	}

	/** A top-up: state "0" paid, "1" pending, "2" failed. */
	static final class TopUp {
		String id, cardNo, state;
		int userId;
		BigDecimal money;
	}

	private final SmsGateway sms;
	private final String base;
	private final SecureRandom random = new SecureRandom();
	PaymentGateway payments = new UnpaidPaymentGateway();
	final JSONObject version;
	private final List<JSONObject> images, bins;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Bill> bills = new LinkedHashMap<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<Credit> credits = new ArrayList<>();
	private final Map<String, TopUp> topUps = new HashMap<>();
	private final Map<String, Integer> tickets = new HashMap<>(), failures = new HashMap<>();
	private final Map<String, Long> lockedUntil = new HashMap<>();
	private final Map<String, String> pendingRegs = new HashMap<>(), codes = new HashMap<>();
	private final Map<String, String[]> bankAuths = new HashMap<>();
	private int seq = 100000;

	Store(JSONObject seed, SmsGateway sms, String base) {
		this.sms = sms;
		this.base = base;
		long t0 = now();
		for (Bill b : seed.getJSONArray("bills").toJavaList(Bill.class)) {
			b.start = t0 + b.startOffsetHours * HOUR;
			bills.put(b.id, b);
		}
		for (User u : seed.getJSONArray("users").toJavaList(User.class)) {
			u.redPackets.forEach(x -> x.time = t0 - x.daysAgo * DAY);
			u.experience.forEach(x -> x.time = t0 - x.daysAgo * DAY);
			u.messages.forEach(m -> {
				m.id = ++seq;
				m.time = t0 - m.daysAgo * DAY;
			});
			u.messages.sort(Comparator.comparingLong((Msg m) -> m.time).reversed());
			users.put(u.id, u);
		}
		for (Order o : seed.getJSONArray("orders").toJavaList(Order.class)) {
			Bill b = bills.get(o.billId);
			o.phone = o.userId > 0 ? users.get(o.userId).phone : o.phone;
			o.pay = o.money.subtract(o.couponMoney).subtract(o.redMoney);
			o.apr = b.apr;
			o.deadline = b.deadline;
			o.payTime = t0 - o.daysAgo * DAY;
			o.interestEnd = interestEnd(b);
			orders.add(o);
		}
		images = seed.getJSONArray("images").toJavaList(JSONObject.class);
		bins = seed.getJSONArray("cardBins").toJavaList(JSONObject.class);
		version = seed.getJSONObject("version");
	}

	// ---------------------------------------------------------------- helpers

	static Fail fail(String msg) {
		return new Fail(1, msg, null);
	}

	static Fail fail(int result, String msg, Object data) {
		return new Fail(result, msg, data);
	}

	/** Refuses the request (result 1, the message) when the condition holds. */
	static void refuseIf(boolean refused, String msg) {
		refuseIf(refused, 1, msg, null);
	}

	static void refuseIf(boolean refused, int result, String msg, Object data) {
		if (refused) {
			throw fail(result, msg, data);
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(new LinkedHashMap<>());
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** A plain JSON number: no trailing zeros, no exponent. */
	static BigDecimal num(BigDecimal v) {
		BigDecimal s = (v == null ? BigDecimal.ZERO : v).stripTrailingZeros();
		return s.scale() < 0 ? s.setScale(0) : s;
	}

	static BigDecimal money(String s) {
		try {
			return s.isEmpty() ? null : new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String text(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static <T> List<T> page(List<T> all, Req r) {
		int size = Math.max(1, r.intOf("pageSize", 10)), index = Math.max(1, r.intOf("pageIndex", 1));
		int from = (int) Math.min(all.size(), (long) (index - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private String url(String file) {
		return base + "files/" + file;
	}

	private String digits(int n) {
		return String.format("%0" + n + "d", random.nextInt((int) Math.pow(10, n)));
	}

	private User byPhone(String phone) {
		return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
	}

	/** The logged-in user of the request's ticket, who must be the user named in the request. */
	private User me(Req r, String userId) {
		Integer id = tickets.get(r.ticket());
		refuseIf(id == null, 401, "登录已失效，请重新登录", null);
		refuseIf(userId != null && !userId.equals(String.valueOf(id)), 401, "登录信息不符，请重新登录", null);
		return users.get(id);
	}

	private void note(User u, String title, String content, long time) {
		Msg m = new Msg();
		m.id = ++seq;
		m.title = title;
		m.content = content;
		m.time = time;
		u.messages.add(0, m);
	}

	private void sendCode(String phone, String purpose, int length, String what) {
		String code = digits(length);
		codes.put(phone + "|" + purpose, code);
		sms.send(phone, purpose, code, "【示例平台】您的" + what + "验证码为" + code + "，请勿泄露给他人。");
	}

	private boolean useCode(String phone, String purpose, String code) {
		boolean ok = !code.isEmpty() && code.equals(codes.get(phone + "|" + purpose));
		if (ok) {
			codes.remove(phone + "|" + purpose);
		}
		return ok;
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private JSONObject session(User u) {
		String ticket = new java.math.BigInteger(130, random).toString(32);
		tickets.put(ticket, u.id);
		return obj("uid", u.id, "name", u.phone, "ticket", ticket);
	}

	private static int sum(List<Rec> recs) {
		return recs.stream().mapToInt(r -> "1".equals(r.type) ? r.money : -r.money).sum();
	}

	// ---------------------------------------------------------------- products

	private BigDecimal invested(Bill b) {
		return orders.stream().filter(o -> o.billId == b.id && o.creditId == 0 && !"3".equals(o.status))
				.map(o -> o.money).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private BigDecimal left(Bill b) {
		return b.money.subtract(invested(b));
	}

	private static long endDate(Bill b) {
		return b.start + b.raiseDays * DAY;
	}

	private static long interestEnd(Bill b) {
		return endDate(b) + b.deadline * DAY;
	}

	/** "1" on sale (a future start shows a countdown in the app), "2" sold out or closed. */
	private String status(Bill b, long now) {
		return left(b).signum() > 0 && now < endDate(b) ? "1" : "2";
	}

	private String schedule(Bill b, long now) {
		return "1".equals(status(b, now)) ? "1" : now < endDate(b) ? "2" : now < interestEnd(b) ? "3" : "4";
	}

	private BigDecimal sold(Credit c) {
		return orders.stream().filter(o -> o.creditId == c.id && !"3".equals(o.status))
				.map(o -> o.money).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private BigDecimal left(Credit c) {
		return c.amount.subtract(sold(c));
	}

	private boolean open(Credit c, long now) {
		return now < c.effect && left(c).signum() > 0;
	}

	/** Calendar days from now's date to end's date, as the app counts them (DateTool.daysBetween). */
	private static int daysUntil(long end, long now) {
		return (int) Math.max(0, ChronoUnit.DAYS.between(date(now), date(end)));
	}

	private static LocalDate date(long time) {
		return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static String progress(BigDecimal done, BigDecimal total) {
		return done.multiply(HUNDRED).divide(total, 0, RoundingMode.DOWN) + "%";
	}

	private static BigDecimal surplus(BigDecimal left) {
		return num(left.divide(new BigDecimal(10000), 4, RoundingMode.DOWN));
	}

	private JSONObject billRow(Bill b, long now) {
		BigDecimal done = invested(b);
		return obj("id", String.valueOf(b.id), "billName", b.billName, "projectNo", b.projectNo, "money", num(b.money),
				"apr", num(b.apr), "lowestApr", num(b.lowestApr), "deadline", b.deadline, "status", status(b, now),
				"progress", progress(done, b.money), "canUseserve", b.canUseserve, "redFlag", b.redFlag,
				"projectType", b.projectType, "schedule", schedule(b, now), "startDate", b.start, "endDate", endDate(b),
				"interestEnd", interestEnd(b), "sysTime", now, "investmentMoney", done.intValue(),
				"investmentCount", investors(o -> o.billId == b.id && o.creditId == 0).size(),
				"recommendFlag", b.recommendFlag);
	}

	private JSONObject creditRow(Credit c, long now) {
		Order o = c.order;
		String status = open(c, now) ? "1" : "2";
		int days = daysUntil(o.interestEnd, now);
		return obj("id", String.valueOf(c.id), "billName", bills.get(o.billId).billName, "money", num(c.amount),
				"apr", num(o.apr), "lowestApr", num(c.lowApr), "deadline", days, "leftDay", days, "status", status,
				"progress", progress(sold(c), c.amount), "canUseserve", "0", "redFlag", "0", "projectType", "1",
				"schedule", "1".equals(status) ? "1" : "3", "startDate", c.created, "endDate", c.effect,
				"interestEnd", o.interestEnd, "sysTime", now, "investmentMoney", sold(c).intValue(),
				"investmentCount", investors(x -> x.creditId == c.id).size(), "recommendFlag", 0);
	}

	private BigDecimal creditLowest(Credit c) {
		BigDecimal left = left(c);
		return left.signum() > 0 && left.compareTo(HUNDRED) < 0 ? left : HUNDRED;
	}

	private static Comparator<JSONObject> sorter(String orderBy) {
		Comparator<JSONObject> byApr = Comparator.comparing(j -> j.getBigDecimal("apr"));
		Comparator<JSONObject> byDays = Comparator.comparingInt(j -> j.getIntValue("deadline"));
		return switch (orderBy) {
			case "aprDESC" -> byApr.reversed();
			case "aprASC" -> byApr;
			case "deadLineASC" -> byDays;
			case "deadLineDESC" -> byDays.reversed();
			default -> Comparator.<JSONObject, String>comparing(j -> j.getString("status")) // "all": on sale first, then newest
					.thenComparing(Comparator.<JSONObject>comparingInt(j -> j.getIntValue("id")).reversed());
		};
	}

	private Object productPage(List<JSONObject> rows, Req r) {
		rows.sort(sorter(r.get("orderBy")));
		return obj("billList", new ArrayList<>(page(rows, r)), "count", rows.size());
	}

	Object billFind(Req r) {
		long now = now();
		return productPage(bills.values().stream().map(b -> billRow(b, now)).collect(Collectors.toList()), r);
	}

	Object creditFind(Req r) {
		long now = now();
		return productPage(credits.stream().map(c -> creditRow(c, now)).collect(Collectors.toList()), r);
	}

	private Bill bill(String id) {
		Bill b = id.matches("\\d{1,9}") ? bills.get(Integer.parseInt(id)) : null;
		refuseIf(b == null, "项目不存在");
		return b;
	}

	private Credit credit(String id) {
		return credits.stream().filter(c -> String.valueOf(c.id).equals(id)).findFirst()
				.orElseThrow(() -> fail("转让项目不存在"));
	}

	private JSONObject detail(JSONObject row, Bill b, BigDecimal left, BigDecimal lowestPrice, BigDecimal rebate) {
		row.put("remainTime", row.getIntValue("deadline"));
		row.put("surplus", surplus(left));
		row.put("lowestPrice", num(lowestPrice));
		row.put("rebate", num(rebate));
		row.put("description", b.description);
		row.put("billPicList", b.pics.stream().map(p -> obj("billPicPath", url(p))).collect(Collectors.toList()));
		row.put("contractPicList", b.contracts.stream().map(p -> obj("contractPicPath", url(p))).collect(Collectors.toList()));
		return row;
	}

	Object billDetail(Req r) {
		Bill b = bill(r.p(0));
		return detail(billRow(b, now()), b, left(b), b.lowestPrice, b.rebate);
	}

	Object creditDetail(Req r) {
		Credit c = credit(r.p(0));
		return detail(creditRow(c, now()), bills.get(c.order.billId), left(c), creditLowest(c), BigDecimal.ZERO);
	}

	private List<Order> investors(Predicate<Order> which) {
		return orders.stream().filter(o -> which.test(o) && !"3".equals(o.status))
				.sorted(Comparator.comparingLong((Order o) -> o.payTime).reversed()).collect(Collectors.toList());
	}

	private Object investorPage(List<Order> list, Req r) {
		List<JSONObject> rows = page(list, r).stream()
				.map(o -> obj("name", o.phone, "money", num(o.money), "time", o.payTime)).collect(Collectors.toList());
		return obj("investmentDTOList", rows, "count", list.size());
	}

	Object billInvestors(Req r) {
		Bill b = bill(r.p(0));
		return investorPage(investors(o -> o.billId == b.id && o.creditId == 0), r);
	}

	Object creditInvestors(Req r) {
		Credit c = credit(r.get("creditId").isEmpty() ? r.get("orderId") : r.get("creditId"));
		return investorPage(investors(o -> o.creditId == c.id), r);
	}

	Object images(Req r) {
		int size = r.intOf("size", Integer.MAX_VALUE);
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < images.size() && list.size() < size; i++) {
			JSONObject im = images.get(i);
			if (im.getString("type").equals(r.get("type"))) {
				list.add(obj("imagePath", url(im.getString("file")), "imageName", im.getString("imageName"),
						"url", im.containsKey("page") ? base + "pages/" + i : ""));
			}
		}
		return obj("imageList", list);
	}

	/** The HTML of a banner page (served as text/html), or null. */
	String page(int index) {
		return index >= 0 && index < images.size() ? images.get(index).getString("page") : null;
	}

	Object getVersion(Req r) {
		return obj("versionCode", version.getIntValue("versionCode"), "versionState", version.getIntValue("versionState"),
				"versionName", version.getString("versionName"), "versionURL", url(version.getString("file")),
				"versionContext", version.getString("versionContext"));
	}

	// ---------------------------------------------------------------- accounts

	Object isRegistered(Req r) {
		refuseIf(byPhone(r.p(0)) == null, "该手机号未注册");
		return new Reply("该手机号已注册", null);
	}

	Object preRegister(Req r) {
		String phone = r.get("name"), password = r.get("password");
		refuseIf(!isPhone(phone), "手机号码格式不正确");
		refuseIf(byPhone(phone) != null, "该手机号已注册");
		refuseIf(password.length() < 6 || password.length() > 16, "密码长度为6-16位");
		pendingRegs.put(phone, password);
		sendCode(phone, "zc", 6, "注册");
		return new Reply("验证码已发送", null);
	}

	/** type "zc" register (6 digits), "tp" trade password (4 digits), anything else password recovery (6). */
	Object sendSms(Req r) {
		String phone = r.get("mobile"), type = r.get("type");
		refuseIf(!isPhone(phone), "手机号码格式不正确");
		if ("zc".equals(type)) {
			refuseIf(byPhone(phone) != null, "该手机号已注册");
			refuseIf(!pendingRegs.containsKey(phone), "请先填写注册信息");
			sendCode(phone, "zc", 6, "注册");
		} else if (byPhone(phone) == null) {
			throw fail("该手机号未注册");
		} else if ("tp".equals(type)) {
			sendCode(phone, "tp", 4, "交易密码设置");
		} else {
			sendCode(phone, "zh", 6, "找回密码");
		}
		return new Reply("短信发送成功", null);
	}

	Object register(Req r) {
		String phone = r.get("name");
		String password = pendingRegs.get(phone);
		refuseIf(byPhone(phone) != null, "该手机号已注册");
		refuseIf(password == null, "请先获取验证码");
		refuseIf(!useCode(phone, "zc", r.get("verifiCode")), "验证码错误");
		pendingRegs.remove(phone);
		User u = new User();
		u.id = ++seq;
		u.phone = phone;
		u.password = password;
		users.put(u.id, u);
		note(u, "注册成功", "欢迎加入示例平台！完成实名认证、绑定银行卡并设置交易密码后即可投资。", now());
		return new Reply("注册成功", session(u));
	}

	Object login(Req r) {
		String phone = r.get("loginName");
		long now = now();
		refuseIf(lockedUntil.getOrDefault(phone, 0L) > now, 1, "频繁输入错误，请等两分钟后再试", obj("status", "2"));
		User u = byPhone(phone);
		refuseIf(u == null, 1, "该手机号未注册", obj("status", "1"));
		if (!u.password.equals(r.get("password"))) {
			int n = failures.merge(phone, 1, Integer::sum);
			if (n >= MAX_LOGIN_FAILURES) {
				failures.remove(phone);
				lockedUntil.put(phone, now + LOCK_MS);
				throw fail(1, "频繁输入错误，请等两分钟后再试", obj("status", "2"));
			}
			throw fail(1, "密码错误，还可尝试" + (MAX_LOGIN_FAILURES - n) + "次", obj("status", "1"));
		}
		failures.remove(phone);
		lockedUntil.remove(phone);
		return new Reply("登录成功", session(u));
	}

	/** The ticket comes in the query (URL-decoded there). */
	Object logout(Req r) {
		String ticket = r.get("ticket");
		tickets.remove(ticket.isEmpty() ? r.ticket() : ticket);
		return new Reply("已退出登录", null);
	}

	Object retrievePassword(Req r) {
		String phone = r.get("name"), password = r.get("newPassWord");
		User u = byPhone(phone);
		refuseIf(u == null, "该手机号未注册");
		refuseIf(password.length() < 6 || password.length() > 16, "密码长度为6-16位");
		refuseIf(!useCode(phone, "zh", r.get("verifiCode")), "验证码错误");
		u.password = password;
		failures.remove(phone);
		lockedUntil.remove(phone);
		return new Reply("密码重置成功", null);
	}

	Object updatePassword(Req r) {
		User u = me(r, r.get("userId"));
		refuseIf(!u.password.equals(r.get("oldPassword")), "原登录密码错误");
		refuseIf(r.get("newPassword").length() < 6 || r.get("newPassword").length() > 16, "密码长度为6-16位");
		u.password = r.get("newPassword");
		return new Reply("修改成功", null);
	}

	Object queryCustomer(Req r) {
		User u = me(r, r.p(0));
		return obj("mobile", u.phone, "name", u.name, "idcard", u.idcard, "recommendName", u.referrer,
				"sidFlag", u.idcard.isEmpty() ? "0" : "1", "payCardFlag", u.cards.isEmpty() ? "0" : "1",
				"pwdTradingFlag", u.tradePassword.isEmpty() ? "0" : "1", "riskLevel", u.riskLevel,
				"customerLevel", u.customerLevel);
	}

	Object realName(Req r) {
		User u = me(r, r.get("userId"));
		String name = r.get("name"), idcard = r.get("idcard").toUpperCase();
		refuseIf(!u.idcard.isEmpty(), "您已完成实名认证");
		refuseIf(!name.matches("[\\u4e00-\\u9fa5]{2,4}"), "真实姓名必须为汉字");
		refuseIf(!idcard.matches("\\d{15}|\\d{17}[\\dX]"), "身份证号码不规范，请核实");
		refuseIf(users.values().stream().anyMatch(x -> x.idcard.equals(idcard)), "该身份证号已被认证");
		u.name = name;
		u.idcard = idcard;
		return new Reply("认证成功", null);
	}

	Object saveTradePassword(Req r) {
		User u = me(r, r.get("userId"));
		String password = r.get("tradePassWord");
		refuseIf(!u.phone.equals(r.get("name")), "手机号与账户不符");
		refuseIf(password.length() < 6 || password.length() > 16, "交易密码长度为6-16位");
		refuseIf(!useCode(u.phone, "tp", r.get("verifiCode")), "验证码错误");
		u.tradePassword = password;
		return new Reply("交易密码设置成功", null);
	}

	Object updateTradePassword(Req r) {
		User u = me(r, r.get("userId"));
		refuseIf(u.tradePassword.isEmpty(), "请先设置交易密码");
		refuseIf(!u.tradePassword.equals(r.get("oldTradePassWord")), "原交易密码错误");
		String password = r.get("newTradePassWord");
		refuseIf(password.length() < 6 || password.length() > 16, "交易密码长度为6-16位");
		u.tradePassword = password;
		return new Reply("修改成功", null);
	}

	Object checkTradePassword(Req r) {
		User u = me(r, r.get("userId"));
		refuseIf(u.tradePassword.isEmpty(), "请先设置交易密码");
		refuseIf(!u.tradePassword.equals(r.get("transPass")), "交易密码错误");
		return new Reply("验证成功", null);
	}

	Object riskAssessment(Req r) {
		User u = me(r, r.get("userId"));
		refuseIf(!r.get("grade").matches("[123]"), "测评等级不正确");
		u.riskLevel = Integer.parseInt(r.get("grade"));
		return new Reply("提交成功", null);
	}

	Object checkRecommend(Req r) {
		User u = me(r, r.p(0));
		refuseIf(!u.referrer.isEmpty(), 1, "已绑定推荐人", obj("recommendName", u.referrer));
		return new Reply("未绑定推荐人", null);
	}

	Object recommend(Req r) {
		User u = me(r, r.get("userId"));
		String mobile = r.get("mobile");
		refuseIf(!u.referrer.isEmpty(), "您已绑定推荐人");
		refuseIf(mobile.equals(u.phone), "推荐人不能填自己哦");
		refuseIf(byPhone(mobile) == null, "推荐人手机号未注册");
		u.referrer = mobile;
		return new Reply("绑定推荐人成功", null);
	}

	Object whetherSignIn(Req r) {
		return LocalDate.now().toString().equals(me(r, r.p(0)).lastSign) ? "1" : "0";
	}

	Object signIn(Req r) {
		User u = me(r, r.get("userId"));
		String today = LocalDate.now().toString();
		refuseIf(today.equals(u.lastSign), "今日已签到");
		u.lastSign = today;
		u.integral++;
		return new Reply("签到成功", obj("integral", u.integral));
	}

	/** type 0 all, 1 gains, 2 uses; newest first. */
	private Object records(List<Rec> recs, Req r) {
		String type = r.get("type");
		return recs.stream().filter(x -> "0".equals(type) || type.isEmpty() || x.type.equals(type))
				.sorted(Comparator.comparingLong((Rec x) -> x.time).reversed())
				.map(x -> obj("name", x.name, "type", x.type, "time", text(x.time), "money", x.money))
				.collect(Collectors.toList());
	}

	Object redPackets(Req r) {
		return records(me(r, r.p(0)).redPackets, r);
	}

	Object experience(Req r) {
		return records(me(r, r.p(0)).experience, r);
	}

	// ---------------------------------------------------------------- messages

	Object msgCount(Req r) {
		return (int) me(r, r.p(0)).messages.stream().filter(m -> !m.read).count();
	}

	Object msgFind(Req r) {
		List<Msg> all = me(r, r.get("userId")).messages;
		List<JSONObject> rows = page(all, r).stream().map(m -> obj("id", m.id, "title", m.title, "content", m.content,
				"createTime", text(m.time), "status", m.read ? "1" : "0")).collect(Collectors.toList());
		return obj("tnoticeMsgQueueDTOList", rows, "count", all.size());
	}

	Object msgReadAll(Req r) {
		me(r, r.p(0)).messages.forEach(m -> m.read = true);
		return new Reply("操作成功", null);
	}

	Object msgDelete(Req r) {
		me(r, r.p(0)).messages.clear();
		return new Reply("删除成功", null);
	}

	// ---------------------------------------------------------------- bank cards

	Object cardList(Req r) {
		User u = me(r, r.p(0));
		return obj("bankCardDTOList", u.cards.stream().map(c -> obj("id", c.id, "bankName", c.bankName, "cardNo", c.cardNo,
				"cardType", c.cardType, "companyType", c.companyType,
				"remark", "1".equals(c.companyType) ? "快钱认证卡，可用于转入与转出" : "仅用于转出，认证后可转入")).collect(Collectors.toList()));
	}

	Object cardInfo(Req r) {
		String no = r.p(0);
		refuseIf(!no.matches("\\d{10,19}"), "银行卡号格式不正确，请核实");
		return bins.stream().filter(b -> no.startsWith(b.getString("prefix")))
				.max(Comparator.comparingInt(b -> b.getString("prefix").length()))
				.<Object>map(b -> obj("bankName", b.getString("bankName"), "cardType", b.getIntValue("cardType")))
				.orElse(new Reply("未识别该卡号，请选择开户银行", null));
	}

	/** Stand-in for the bank's own verification: gives a token and sends a 6-digit code to the phone. */
	Object indAuth(Req r) {
		User u = me(r, r.get("userId"));
		String phone = r.get("phoneNo"), card = r.get("bankCard");
		refuseIf(u.idcard.isEmpty(), "请先完成实名认证");
		refuseIf(!u.name.equals(r.get("name")), "持卡人姓名与实名信息不符");
		refuseIf(!isPhone(phone), "手机号码格式不正确");
		refuseIf(!card.matches("\\d{10,19}"), "银行卡号格式不正确，请核实");
		String token = new java.math.BigInteger(96, random).toString(16), ref = "EXT" + (++seq);
		bankAuths.put(token, new String[] {phone, card, ref});
		sendCode(phone, "bank", 6, "银行卡绑定");
		return new Reply("验证码已发送", obj("token", token, "externalRefNumber", ref));
	}

	Object saveCard(Req r) {
		User u = me(r, r.get("userId"));
		String phone = r.get("phone"), cardNo = r.get("cardNo"), token = r.get("token"), bankId = r.get("bankId");
		if (!token.isEmpty()) {
			String[] auth = bankAuths.get(token);
			if (auth == null || !auth[0].equals(phone) || !auth[1].equals(cardNo)
					|| !(r.get("externalRefNumber").isEmpty() || auth[2].equals(r.get("externalRefNumber")))) {
				throw fail("银行验证信息已失效，请重新获取验证码");
			}
		}
		refuseIf(!useCode(phone, "bank", r.get("verifiCode")), "验证码错误");
		bankAuths.remove(token);
		Card card;
		if (!bankId.isEmpty()) {
			card = u.cards.stream().filter(c -> c.id.equals(bankId)).findFirst().orElseThrow(() -> fail("银行卡不存在"));
		} else {
			refuseIf(r.get("bankName").isEmpty() || !r.get("cardType").matches("[01]"), "请选择开户银行和卡类型");
			refuseIf(u.cards.stream().anyMatch(c -> c.cardNo.equals(cardNo)), "该银行卡已绑定");
			card = new Card();
			card.id = String.valueOf(++seq);
			card.bankName = r.get("bankName");
			card.bankAbbr = r.get("bankAbbr");
			card.cardNo = cardNo;
			card.cardType = r.get("cardType");
			u.cards.add(card);
		}
		card.companyType = "1";
		card.phone = phone;
		return new Reply(bankId.isEmpty() ? "绑卡成功" : "认证成功", card.id);
	}

	Object deleteCard(Req r) {
		User u = me(r, r.p(0));
		refuseIf(!u.cards.removeIf(c -> c.id.equals(r.p(1))), "银行卡不存在");
		return new Reply("解绑成功", null);
	}

	// ---------------------------------------------------------------- money

	private List<Order> mine(User u, Predicate<Order> which) {
		return orders.stream().filter(o -> o.userId == u.id && which.test(o))
				.sorted(Comparator.comparingLong((Order o) -> o.payTime).reversed().thenComparing(o -> -o.id))
				.collect(Collectors.toList());
	}

	private static BigDecimal principal(Order o) {
		return o.money.subtract(o.transMoney);
	}

	private static BigDecimal profit(Order o) {
		return "3".equals(o.status) ? BigDecimal.ZERO
				: principal(o).multiply(o.apr).multiply(new BigDecimal(o.deadline)).divide(new BigDecimal(36500), 2, RoundingMode.DOWN);
	}

	Object account(Req r) {
		User u = me(r, r.p(0));
		List<Order> pending = mine(u, o -> "1".equals(o.status));
		BigDecimal invested = pending.stream().map(Store::principal).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal income = mine(u, o -> "1".equals(o.status) || "2".equals(o.status)).stream().map(Store::profit)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		return obj("availableMoney", num(u.available), "freeFeeMoney", num(u.freeFeeMoney),
				"allMoney", num(u.available.add(invested)), "allIncome", num(income));
	}

	/** allMoney here is what can be spent (the invest screen caps amounts by it). */
	Object complexBalance(Req r) {
		User u = me(r, r.p(0));
		return obj("packetMoney", sum(u.redPackets), "experienceMoney", sum(u.experience), "integral", u.integral,
				"allMoney", num(u.available), "velveVik", u.velveVik);
	}

	/**
	 * Charges the card through the payment gateway; data {orderId} either way. result 0 paid, 1 pending
	 * (the gateway has not answered), 2 failed or refused (the result screen reads 1 as "still waiting").
	 */
	Object topUp(Req r) {
		User u = me(r, r.get("userId"));
		BigDecimal m = money(r.get("money"));
		refuseIf(m == null || m.signum() <= 0 || m.scale() > 2, 2, "转入金额不正确", null);
		Card card = u.cards.stream().filter(c -> c.cardNo.equals(r.get("cardNo"))).findFirst()
				.orElseThrow(() -> fail(2, "请选择转入银行卡", null));
		refuseIf("1".equals(card.cardType), 2, "转入卡必须是储蓄卡（借记卡）", null);
		refuseIf(!"1".equals(card.companyType), 2, "转入卡必须快钱认证", null);
		TopUp t = new TopUp();
		t.id = "KQ" + (++seq);
		t.userId = u.id;
		t.cardNo = card.cardNo;
		t.money = m;
		t.state = "1";
		topUps.put(t.id, t);
		charge(t);
		refuseIf("1".equals(t.state), 1, "转入处理中", obj("orderId", t.id));
		refuseIf("2".equals(t.state), 2, "支付未完成，转入失败", obj("orderId", t.id));
		return new Reply("转入成功", obj("orderId", t.id));
	}

	/** Asks the gateway about a pending top-up; paid adds the money to the balance, no answer keeps it pending. */
	private void charge(TopUp t) {
		Boolean paid;
		try {
			paid = payments.charge(String.valueOf(t.userId), t.cardNo, t.money);
		} catch (RuntimeException e) {
			paid = false;
		}
		if (paid == null) {
			return;
		}
		t.state = paid ? "0" : "2";
		if (paid) {
			User u = users.get(t.userId);
			u.available = u.available.add(t.money);
			note(u, "转入成功", "您已成功转入" + num(t.money).toPlainString() + "元，已计入账户余额。", now());
		}
	}

	/** result 0 paid, 1 pending, 2 failed. */
	Object topUpState(Req r) {
		User u = me(r, null);
		TopUp t = topUps.get(r.p(0));
		refuseIf(t == null || t.userId != u.id, 2, "转入订单不存在", null);
		if ("1".equals(t.state)) {
			charge(t);
		}
		JSONObject data = obj("orderId", t.id, "money", num(t.money), "state", t.state);
		if ("0".equals(t.state)) {
			return new Reply("转入成功", data);
		}
		throw "1".equals(t.state) ? fail(1, "转入处理中", data) : fail(2, "转入失败", data);
	}

	Object withdraw(Req r) {
		User u = me(r, r.get("userId"));
		u.cards.stream().filter(c -> c.id.equals(r.get("bankCardId"))).findFirst().orElseThrow(() -> fail("请选择转出银行卡"));
		BigDecimal m = money(r.get("tradeMoney")), fee = money(r.get("tradeFee"));
		fee = fee == null ? BigDecimal.ZERO : fee;
		refuseIf(m == null || m.signum() <= 0 || fee.signum() < 0, "转出金额不正确");
		refuseIf(m.add(fee).compareTo(u.available) > 0, "账户余额不足");
		u.available = u.available.subtract(m.add(fee));
		u.freeFeeMoney = u.freeFeeMoney.subtract(m).max(BigDecimal.ZERO);
		note(u, "转出申请已受理", "您申请转出" + num(m).toPlainString() + "元，预计1-3个工作日到账。", now());
		return new Reply("转出申请已提交", null);
	}

	// ---------------------------------------------------------------- investing

	Object invest(Req r) {
		User u = me(r, r.get("userId"));
		BigDecimal m = money(r.get("money"));
		refuseIf(m == null || m.signum() <= 0 || m.scale() > 2, "投资金额不正确");
		return "2".equals(r.get("projectType")) ? investCredit(u, credit(r.get("projectId")), m) : investBill(u, r, m);
	}

	private void checkAmount(BigDecimal m, BigDecimal lowest, BigDecimal left) {
		refuseIf(m.compareTo(lowest.min(left)) < 0, "投资金额不能低于起投金额");
		refuseIf(m.compareTo(left) > 0, "投资金额超过剩余可投金额" + num(left).toPlainString() + "元");
	}

	private Order newOrder(User u, Bill b, BigDecimal m, long now) {
		Order o = new Order();
		o.id = ++seq;
		o.userId = u.id;
		o.phone = u.phone;
		o.billId = b.id;
		o.money = m;
		o.payTime = now;
		orders.add(o);
		return o;
	}

	private Object investBill(User u, Req r, BigDecimal m) {
		Bill b = bill(r.get("projectId"));
		long now = now();
		refuseIf(now < b.start, "该项目尚未开售");
		refuseIf(!"1".equals(status(b, now)), "该标的已售罄");
		checkAmount(m, b.lowestPrice, left(b));
		BigDecimal coupon = money(r.get("couponMoney"));
		coupon = coupon == null ? BigDecimal.ZERO : coupon;
		refuseIf(coupon.signum() < 0 || coupon.stripTrailingZeros().scale() > 0, "银票数量不正确");
		if (coupon.signum() > 0) {
			refuseIf(!"1".equals(b.canUseserve), "该项目不能使用银票");
			refuseIf(coupon.compareTo(new BigDecimal(u.velveVik)) > 0, "银票余额不足");
			refuseIf(b.rebate.signum() > 0 && coupon.compareTo(m.divide(b.rebate, 0, RoundingMode.DOWN)) > 0, "银票超出本次可抵扣数量");
		}
		BigDecimal red = "1".equals(b.redFlag)
				? new BigDecimal(Math.max(0, sum(u.redPackets))).min(m.subtract(coupon).setScale(0, RoundingMode.DOWN)) : BigDecimal.ZERO;
		BigDecimal pay = m.subtract(coupon).subtract(red);
		refuseIf(pay.compareTo(u.available) > 0, "账户余额不足，请先转入");
		Order o = newOrder(u, b, m, now);
		o.couponMoney = coupon;
		o.redMoney = red;
		o.pay = pay;
		o.apr = b.apr;
		o.deadline = b.deadline;
		o.interestEnd = interestEnd(b);
		u.available = u.available.subtract(pay);
		u.velveVik -= coupon.intValue();
		if (red.signum() > 0) {
			u.redPackets.add(new Rec("投资抵扣", "2", red.intValue(), now));
		}
		note(u, "投资成功", "您已成功投资「" + b.billName + "」" + num(m).toPlainString() + "元，实付" + num(pay).toPlainString() + "元。", now);
		return new Reply("投资成功", obj("orderId", String.valueOf(o.id), "orderNo", orderNo(o)));
	}

	private Object investCredit(User u, Credit c, BigDecimal m) {
		long now = now();
		refuseIf(c.userId == u.id, "不能投资自己转让的项目");
		refuseIf(!open(c, now), "该标的已售罄");
		checkAmount(m, creditLowest(c), left(c));
		refuseIf(m.compareTo(u.available) > 0, "账户余额不足，请先转入");
		Order from = c.order;
		Bill b = bills.get(from.billId);
		Order o = newOrder(u, b, m, now);
		o.creditId = c.id;
		o.pay = m;
		o.apr = from.apr;
		o.deadline = daysUntil(from.interestEnd, now);
		o.interestEnd = from.interestEnd;
		u.available = u.available.subtract(m);
		User seller = users.get(c.userId);
		seller.available = seller.available.add(m);
		from.transMoney = from.transMoney.add(m);
		if (principal(from).signum() <= 0) {
			from.status = "4";
		}
		note(u, "投资成功", "您已成功投资转让项目「" + b.billName + "」" + num(m).toPlainString() + "元。", now);
		note(seller, "转让成交", "您转让的「" + b.billName + "」已成交" + num(m).toPlainString() + "元，资金已计入账户余额。", now);
		return new Reply("投资成功", obj("orderId", String.valueOf(o.id), "orderNo", orderNo(o)));
	}

	// ---------------------------------------------------------------- orders

	private static String orderNo(Order o) {
		return "YP" + new SimpleDateFormat("yyyyMMdd").format(new Date(o.payTime)) + String.format("%06d", o.id);
	}

	private Order order(User u, String id) {
		return orders.stream().filter(o -> o.userId == u.id && String.valueOf(o.id).equals(id)).findFirst()
				.orElseThrow(() -> fail("订单不存在"));
	}

	/** Whole yuan of the order's principal not yet transferred nor listed in an open transfer. */
	private BigDecimal transferable(Order o, long now) {
		BigDecimal listed = credits.stream().filter(c -> c.order == o && open(c, now)).map(this::left)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		return principal(o).subtract(listed).setScale(0, RoundingMode.DOWN).max(BigDecimal.ZERO);
	}

	/** "1" refundable (its product still raising), "3" transferable, "0" neither. */
	private String operateType(Order o, long now) {
		if (!"1".equals(o.status) || o.creditId != 0) {
			return "0";
		}
		if ("1".equals(status(bills.get(o.billId), now))) {
			return "1";
		}
		return o.interestEnd - now > 5 * DAY && transferable(o, now).compareTo(MIN_TRANSFER) >= 0 ? "3" : "0";
	}

	Object orderFind(Req r) {
		User u = me(r, r.get("userId"));
		String status = r.get("status").isEmpty() ? "1" : r.get("status");
		List<Order> list = mine(u, o -> status.equals(o.status));
		BigDecimal total = list.stream().map(o -> principal(o).add(profit(o))).reduce(BigDecimal.ZERO, BigDecimal::add);
		List<JSONObject> rows = page(list, r).stream().map(o -> obj("id", String.valueOf(o.id), "orderNo", orderNo(o),
				"billDTOId", String.valueOf(o.billId), "billDTOName", bills.get(o.billId).billName,
				"projectNo", bills.get(o.billId).projectNo, "payTime", o.payTime, "interestEnd", o.interestEnd,
				"money", num(principal(o)), "payMoney", num(o.pay), "couponMoney", num(o.couponMoney), "transMoney", num(o.transMoney),
				"profit", num(profit(o)), "apr", num(o.apr), "investDeadline", o.deadline,
				"orderType", o.creditId == 0 ? "1" : "2", "creditId", String.valueOf(o.creditId), "status", o.status))
				.collect(Collectors.toList());
		return obj("totalBillMoney", num(total), "billOrderDTOList", rows, "count", list.size());
	}

	/** type 0 all, 1 repaid, 2 earning interest, 3 refunded, 4 transferred. */
	Object tradeList(Req r) {
		User u = me(r, r.get("userId"));
		String type = r.get("type");
		List<Order> list = mine(u, o -> switch (type) {
			case "1" -> "2".equals(o.status);
			case "2" -> "1".equals(o.status);
			case "3" -> "3".equals(o.status);
			case "4" -> o.transMoney.signum() > 0;
			default -> true;
		});
		Map<String, String> names = Map.of("1", "计息中", "2", "已回款", "3", "退款成功", "4", "已转让");
		List<JSONObject> rows = page(list, r).stream().map(o -> obj("id", String.valueOf(o.id), "beginDate", o.payTime,
				"endDate", o.interestEnd, "status", names.get(o.status), "money", num(o.money), "income", num(profit(o))))
				.collect(Collectors.toList());
		return obj("tradeDTOList", rows, "count", list.size());
	}

	Object orderDetail(Req r) {
		User u = me(r, r.p(0));
		Order o = order(u, r.p(1));
		Bill b = bills.get(o.billId);
		return obj("id", String.valueOf(o.id), "billDTOName", b.billName, "money", num(o.money), "payMoney", num(o.pay),
				"redMoney", num(o.redMoney), "couponMoney", num(o.couponMoney), "transMoney", num(o.transMoney), "apr", num(o.apr),
				"profit", num(profit(o)), "payTime", o.payTime, "interestEnd", o.interestEnd, "orderNo", orderNo(o),
				"investDeadline", o.deadline, "status", o.status, "operateType", operateType(o, now()),
				"projectType", b.projectType);
	}

	Object refund(Req r) {
		User u = me(r, r.get("userId"));
		Order o = order(u, r.get("billOrderId"));
		refuseIf(!"1".equals(operateType(o, now())), "该订单不能退款");
		o.status = "3";
		u.available = u.available.add(o.pay);
		u.velveVik += o.couponMoney.intValue();
		if (o.redMoney.signum() > 0) {
			u.redPackets.add(new Rec("退款退回", "1", o.redMoney.intValue(), now()));
		}
		note(u, "退款成功", "您投资「" + bills.get(o.billId).billName + "」的" + num(o.money).toPlainString() + "元已退款，资金已退回账户。", now());
		return new Reply("退款成功", null);
	}

	Object transferInfo(Req r) {
		User u = me(r, null);
		Order o = order(u, r.p(0));
		Bill b = bills.get(o.billId);
		long now = now();
		return obj("billName", b.billName, "money", num(o.money), "payMoney", transferable(o, now).intValue(),
				"couponMoney", num(o.couponMoney), "redMoney", num(o.redMoney).toPlainString(), "apr", num(o.apr),
				"lowestApr", num(b.lowestApr), "surplusDay", daysUntil(o.interestEnd, now),
				"countDay", (int) Math.max(0, (now - o.payTime) / DAY));
	}

	Object transfer(Req r) {
		User u = me(r, r.get("userId"));
		Order o = order(u, r.get("billOrderId"));
		long now = now();
		BigDecimal m = money(r.get("money"));
		int days = r.intOf("creditDay", 0);
		refuseIf(!"3".equals(operateType(o, now)), "该订单不能转让");
		refuseIf(m == null || m.compareTo(MIN_TRANSFER) < 0, "转让金额1000元起转");
		refuseIf(m.compareTo(transferable(o, now)) > 0, "转让金额超过可转让金额");
		refuseIf(days < 3 || days > 5, "请选择转让期限");
		Credit c = new Credit();
		c.id = ++seq;
		c.userId = u.id;
		c.order = o;
		c.amount = m;
		c.lowApr = bills.get(o.billId).lowestApr;
		c.created = now;
		c.effect = now + days * DAY;
		credits.add(c);
		note(u, "转让已发布", "您的订单" + orderNo(o) + "已发布转让" + num(m).toPlainString() + "元，有效期" + days + "天。", now);
		return new Reply("转让成功", obj("creditId", String.valueOf(c.id)));
	}

	Object creditOrder(Req r) {
		User u = me(r, null);
		Credit c = credit(r.p(0));
		refuseIf(c.userId != u.id, "转让项目不存在");
		Order o = c.order;
		return obj("creditId", String.valueOf(c.id), "billName", bills.get(o.billId).billName, "orderNo", orderNo(o),
				"money", num(o.money), "creditMoney", num(c.amount), "apr", num(o.apr), "lowApr", num(c.lowApr),
				"createTime", c.created, "interestDate", o.interestEnd, "effectTime", c.effect);
	}
}
