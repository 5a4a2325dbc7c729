/*
 * Stands in for the app's backend, which can't be had here: a small working replacement of the
 * server that mspt/api (ApiUrls) and core/api call. Plain JDK (com.sun.net.httpserver), in-memory
 * state, seed data from stubs/server/seed.json, listening on 127.0.0.1. The request and answer
 * forms are those the app's own callers send and read (JSON POST bodies, httpmime multipart
 * uploads, GET pages for the WebViews). The base URL is both the web server and the file server.
 */
package com.zaltatra.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MsptServer {
	/** The path of the start-up config that ConfigTask GETs (R.string.app_svr_info). */
	public static final String CONFIG_PATH = "/mspt/system/appsvrinfo";
	private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base;
	private final long t0 = System.currentTimeMillis();
	private final SecureRandom random = new SecureRandom();
	private final KeyPair payKey;
	private final byte[] wxKey = new byte[16];
	private final Map<String, Function<Map<String, Object>, Object>> routes = new HashMap<>();

	// seed
	private final List<Map<String, Object>> cities, shops, homeConfig, acts, couponRules, mallItems, games;
	private final Map<String, Object> hotTags;
	// state
	private final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<Long, Map<String, Object>> orders = new LinkedHashMap<>(), addresses = new LinkedHashMap<>(),
			payments = new LinkedHashMap<>(), seats = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> coupons = new LinkedHashMap<>();
	private final List<Map<String, Object>> tipOffs = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private long ids = 1, clock = 100;

	private MsptServer(int port, Map<String, Object> seed) throws Exception {
		cities = list(seed.get("cities"));
		shops = list(seed.get("shops"));
		homeConfig = list(seed.get("homeConfig"));
		acts = list(seed.get("seatActivities"));
		couponRules = list(seed.get("coupons"));
		mallItems = list(seed.get("mallItems"));
		games = list(seed.get("games"));
		hotTags = seed.get("hotTags") instanceof Map ? map(seed.get("hotTags")) : new HashMap<>();
		for (Map<String, Object> s : shops)
			for (Map<String, Object> msg : list(s.get("messages")))
				for (Map<String, Object> f : list(msg.get("foods"))) f.put("_ver", ++clock);
		for (Map<String, Object> a : acts) {
			long start = t0 + l(a, "startHours") * HOUR, end = t0 + l(a, "endHours") * HOUR;
			a.put("startTime", start);
			a.put("endTime", end);
			a.put("onlineTime", start - DAY);
			a.put("offlineTime", end + DAY);
			a.put("effectStart", start);
			a.put("effectEnd", end + l(a, "effectDays") * DAY);
			a.put("left", l(a, "seats"));
		}
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		payKey = g.generateKeyPair();
		random.nextBytes(wxKey);
		routeAll();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "mspt-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with the seed file (property mspt.seed, else stubs/server/seed.json here or above). */
	public static MsptServer start(int port) {
		try {
			File f = new File(System.getProperty("mspt.seed", "stubs/server/seed.json"));
			for (File d = new File("").getAbsoluteFile(); !f.exists() && d != null; d = d.getParentFile())
				f = new File(d, "stubs/server/seed.json");
			return new MsptServer(port, map(Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException("server start failed: " + e, e);
		}
	}

	public String baseUrl() { return base; }

	public int port() { return http.getAddress().getPort(); }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The code last issued by member/verifymob or member/verifytel for that mobile (null if none). */
	public synchronized String lastVerifyCode(String mobile) {
		return codes.get(mobile);
	}

	/** Stands for the shop's side: moves an order to a state (e.g. 2 accepted, 3 dining/delivering). */
	public synchronized boolean setOrderStatus(long orderDishId, int status) {
		Map<String, Object> o = orders.get(orderDishId);
		if (o == null) return false;
		o.put("status", status);
		o.put("_ver", ++clock);
		return true;
	}

	/** Stands for the payment provider's notice: the payment becomes paid (status 1), its order gets payTime. */
	public synchronized boolean markPaid(String outTradeNo) {
		for (Map<String, Object> p : payments.values()) {
			if (!outTradeNo.equals(p.get("outTradeNo")) || i(p, "status") == 1) continue;
			p.put("status", 1);
			p.put("_ver", ++clock);
			Map<String, Object> o = orders.get(l(p, "orderDishId"));
			if (o != null) {
				o.put("payTime", System.currentTimeMillis());
				o.put("_ver", ++clock);
			}
			Map<String, Object> c = coupons.get(s(p, "couponSn"));
			if (c != null) c.put("used", 1);
			return true;
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
		MsptServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("MsptServer listening at " + s.baseUrl() + " (config " + s.baseUrl() + CONFIG_PATH + ")");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- transport

	private void routeAll() {
		routes.put(CONFIG_PATH, r -> m("result", 1, "fileServer", base, "webServer", base));
		routes.put("/mspt/member/verifymob", r -> sendCode(s(r, "mobile")));
		routes.put("/mspt/member/register", this::register);
		routes.put("/mspt/member/loginTel", this::loginTel);
		routes.put("/mspt/member/login", this::loginOpen);
		routes.put("/mspt/member/forgetpwd", this::forgetPwd);
		routes.put("/mspt/member/verifytel", r -> member(r) == null ? noUser() : sendCode(s(r, "memberTel")));
		routes.put("/mspt/member/bindtel", this::bindTel);
		routes.put("/mspt/member/getDetail", this::getDetail);
		routes.put("/mspt/member/updateDetail", this::updateDetail);
		routes.put("/mspt/member_detail/adduserpic", this::addUserPic);
		routes.put("/mspt/system/getcity", this::getCity);
		routes.put("/mspt/system/gethomeconfig", this::homeConfig);
		routes.put("/mspt/shop/gettags", this::getTags);
		routes.put("/mspt/shop/getshops", this::getShops);
		routes.put("/mspt/shop/getshopbyid", this::getShopById);
		routes.put("/mspt/shop/getmsgbyid", this::getMsgById);
		routes.put("/mspt/shop/getdishes", this::getFoods);
		routes.put("/mspt/shop/addtippicture", this::addTipPicture);
		routes.put("/mspt/shop/tipoff", this::tipOff);
		routes.put("/mspt/dish/getdish", this::getDish);
		routes.put("/mspt/order/add", this::addOrder);
		routes.put("/mspt/order/update", this::updateOrder);
		routes.put("/mspt/order/detail", this::orderDetail);
		routes.put("/mspt/order/myorder", r -> page(own(orders, r), this::orderView, r));
		routes.put("/mspt/order/processqrcode", this::processQrCode);
		routes.put("/mspt/order/submit", this::submitOrder);
		routes.put("/mspt/order/submittakeaway", this::submitTakeaway);
		routes.put("/mspt/seat/getseatact", this::getSeatAct);
		routes.put("/mspt/seat/grabseat", this::grabSeat);
		routes.put("/mspt/seat/myseat", r -> page(own(seats, r), this::seatView, r));
		routes.put("/mspt/seat/myseatdetail", this::seatDetail);
		routes.put("/mspt/address/getlist", this::addressList);
		routes.put("/mspt/address/add", r -> saveAddress(r, true));
		routes.put("/mspt/address/update", r -> saveAddress(r, false));
		routes.put("/mspt/address/delete", this::deleteAddress);
		routes.put("/mspt/coupon/getcoupon", this::getCoupon);
		routes.put("/mspt/payment/sign", r -> sign(r, false));
		routes.put("/mspt/payment/signweixin", r -> sign(r, true));
		routes.put("/mspt/payment/mypay", r -> page(own(payments, r), this::payView, r));
		routes.put("/mspt/tip_off", this::tipOffPage);
		routes.put("/mspt/integral_mall", this::mallPage);
		routes.put("/mspt/game/index", this::gamePage);
		routes.put("/mspt/coupon/mycoupon", this::couponPage);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// Lenient with queries: "/mspt/integral_mall&uid=1" and "/mspt/game/index?&uid=1" both work.
			String raw = ex.getRequestURI().getRawPath();
			if (ex.getRequestURI().getRawQuery() != null) raw += "?" + ex.getRequestURI().getRawQuery();
			int cut = raw.replace('&', '?').indexOf('?');
			String path = URLDecoder.decode(cut < 0 ? raw : raw.substring(0, cut), "UTF-8");
			Map<String, Object> req = new LinkedHashMap<>();
			if (cut >= 0) {
				for (String kv : raw.substring(cut + 1).split("[&?]")) {
					int e = kv.indexOf('=');
					if (!kv.isEmpty())
						req.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"),
								e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
				}
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) req.putAll(multipart(body, ct));
			else if (body.length > 0 && Json.parse(new String(body, StandardCharsets.UTF_8)) instanceof Map)
				req.putAll(map(Json.parse(new String(body, StandardCharsets.UTF_8))));
			if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
			Function<Map<String, Object>, Object> h = routes.get(path);
			if (h != null) {
				Object out;
				synchronized (this) {
					out = h.apply(req);
				}
				if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] f = file(path.substring(1));
			if (f != null) send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", f);
			else send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** httpmime multipart/form-data: text parts become strings, file parts byte arrays. */
	private static Map<String, Object> multipart(byte[] b, String ct) {
		Map<String, Object> out = new LinkedHashMap<>();
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find()) return out;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int p = indexOf(b, delim, 0);
		while (p >= 0) {
			int start = p + delim.length + 2;
			int next = indexOf(b, delim, start);
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(b, start, headEnd - start, StandardCharsets.ISO_8859_1);
			byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null) out.put(name, fileName != null ? data : new String(data, StandardCharsets.UTF_8));
			p = next;
		}
		return out;
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** Uploaded files, else a plain placeholder PNG for any seed picture under pic/. */
	private synchronized byte[] file(String path) throws IOException {
		if (files.containsKey(path)) return files.get(path);
		if (!path.startsWith("pic/") || !path.endsWith(".png")) return null;
		// Any path under pic/ ending in .png gets a 32x32 one-colour picture, coloured from the
		// path's hash, whether or not a seed record names it, where a plain file server would
		// answer 404 for a file it does not hold.
		int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
			for (int y = 0; y < 32; y++) {
				z.write(0);
				for (int x = 0; x < 32; x++) z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", rows.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- members

	private Map<String, Object> sendCode(String mobile) {
		if (!mobile.matches("\\d{5,15}")) return fail(0, "invalid mobile number");
		// No text message goes out, unlike a real verification service: the six-digit code,
		// zero-padded (42 gives "000042"), is only kept in codes under the mobile, replacing any
		// earlier one there, for lastVerifyCode to read, and codeOk drops it after its first
		// match.
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(mobile, code);
		return ok("msg", "verification code sent");
	}

	private boolean codeOk(String mobile, String code) {
		if (code.isEmpty() || !code.equals(codes.get(mobile))) return false;
		codes.remove(mobile);
		return true;
	}

	private Map<String, Object> byTel(String tel) {
		for (Map<String, Object> mb : members.values()) if (!tel.isEmpty() && tel.equals(mb.get("tel"))) return mb;
		return null;
	}

	private Map<String, Object> member(Map<String, Object> r) { return members.get(s(r, "uid")); }

	private Map<String, Object> newMember(int from) {
		String uid = String.valueOf(10001 + members.size());
		Map<String, Object> mb = m("uid", uid, "name", "", "url", "", "sex", 0, "tel", "", "number", "MP" + uid, "from", from,
				"password", "", "key", "", "realname", "", "birthdate", "", "email", "", "address", "", "signature", "",
				"referrer", "", "points", 0);
		members.put(uid, mb);
		return mb;
	}

	private static Map<String, Object> profile(Map<String, Object> mb) {
		return m("uid", mb.get("uid"), "name", mb.get("name"), "url", mb.get("url"), "sex", mb.get("sex"), "tel", mb.get("tel"),
				"number", mb.get("number"), "from", mb.get("from"));
	}

	private Map<String, Object> register(Map<String, Object> r) {
		String mobile = s(r, "mobile");
		if (mobile.isEmpty() || s(r, "password").isEmpty()) return fail(0, "mobile and password are required");
		if (byTel(mobile) != null) return fail(-10, "this mobile is already registered");
		if (!codeOk(mobile, s(r, "verify"))) return fail(0, "wrong verification code");
		Map<String, Object> mb = newMember(1);
		mb.put("tel", mobile);
		mb.put("name", s(r, "nickname").isEmpty() ? mobile : s(r, "nickname"));
		mb.put("password", s(r, "password"));
		mb.put("referrer", s(r, "nickname"));
		return ok("uid", mb.get("uid"), "msg", "registered");
	}

	private Map<String, Object> loginTel(Map<String, Object> r) {
		Map<String, Object> mb = byTel(s(r, "mobile"));
		if (mb == null || !mb.get("password").equals(s(r, "password"))) return fail(-19, "wrong mobile or password");
		return ok("memberInfo", profile(mb));
	}

	private Map<String, Object> loginOpen(Map<String, Object> r) {
		String key = s(r, "key");
		int from = i(r, "from");
		if (key.isEmpty()) return fail(-19, "no account key");
		Map<String, Object> found = null;
		for (Map<String, Object> mb : members.values()) if (key.equals(mb.get("key")) && i(mb, "from") == from) found = mb;
		if (found == null) {
			found = newMember(from);
			found.put("key", key);
			found.put("password", s(r, "password"));
			found.put("name", s(r, "name"));
			found.put("sex", i(r, "sex"));
			found.put("url", s(r, "url"));
		} else if (!found.get("password").equals(s(r, "password"))) {
			return fail(-19, "wrong account or password");
		}
		return ok("profile", profile(found));
	}

	private Map<String, Object> forgetPwd(Map<String, Object> r) {
		Map<String, Object> mb = byTel(s(r, "mobile"));
		if (mb == null) return fail(-19, "this mobile is not registered");
		if (s(r, "password").isEmpty()) return fail(0, "password is required");
		if (!codeOk(s(r, "mobile"), s(r, "verify"))) return fail(0, "wrong verification code");
		mb.put("password", s(r, "password"));
		return ok("msg", "password reset");
	}

	private Map<String, Object> bindTel(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		String tel = s(r, "memberTel");
		if (mb == null) return noUser();
		Map<String, Object> other = byTel(tel);
		if (other != null && other != mb) return fail(-10, "this mobile is bound to another member");
		if (!codeOk(tel, s(r, "verify"))) return fail(0, "wrong verification code");
		mb.put("tel", tel);
		return ok("memberTel", tel);
	}

	private Map<String, Object> getDetail(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		if (mb == null) return noUser();
		return ok("memberInfo", m("name", mb.get("name"), "realname", mb.get("realname"), "sex", mb.get("sex"), "birthdate",
				mb.get("birthdate"), "email", mb.get("email"), "address", mb.get("address"), "signature", mb.get("signature")));
	}

	private Map<String, Object> updateDetail(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		if (mb == null) return noUser();
		for (String k : new String[] { "name", "realname", "birthdate", "email", "address", "signature" })
			if (r.containsKey(k)) mb.put(k, s(r, k));
		if (r.containsKey("sex")) mb.put("sex", i(r, "sex"));
		return ok();
	}

	private Map<String, Object> addUserPic(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		if (mb == null) return noUser();
		if (!(r.get("picture") instanceof byte[])) return fail(0, "no picture");
		String[] p = store("user_" + mb.get("uid"), (byte[]) r.get("picture"));
		mb.put("url", p[0]);
		return ok("picture", p[0], "thumbnail", p[1]);
	}

	/** Keeps an upload under upload/ and returns {picture, thumbnail} paths (the thumbnail holds the same bytes). */
	private String[] store(String prefix, byte[] data) {
		long n = ids++;
		String pic = "upload/" + prefix + "_" + n + ".jpg", thumb = "upload/" + prefix + "_" + n + "_s.jpg";
		files.put(pic, data);
		files.put(thumb, data);
		return new String[] { pic, thumb };
	}

	// ---------------------------------------------------------------- cities, shops, messages

	private Map<String, Object> getCity(Map<String, Object> r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : cities)
			out.add(m("cityId", c.get("cityId"), "cityName", c.get("cityName"), "lon", c.get("lon"), "lat", c.get("lat")));
		return ok("list", out);
	}

	private Map<String, Object> homeConfig(Map<String, Object> r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : homeConfig) if (l(t, "cityId") == l(r, "city")) out.add(t);
		return ok("list", out);
	}

	private Map<String, Object> getTags(Map<String, Object> r) {
		List<Object> out = new ArrayList<>();
		Object tags = hotTags.get(s(r, "city"));
		for (Object t : tags instanceof List ? (List<?>) tags : new ArrayList<>())
			if (out.size() < (i(r, "count") > 0 ? i(r, "count") : 20)) out.add(m("tag", t));
		return ok("list", out);
	}

	private Map<String, Object> shop(long id) {
		for (Map<String, Object> s : shops) if (l(s, "shopId") == id) return s;
		return null;
	}

	private static Map<String, Object> firstMsg(Map<String, Object> shop) {
		List<Map<String, Object>> msgs = list(shop.get("messages"));
		return msgs.isEmpty() ? null : msgs.get(0);
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Nearby list (city, lat, lon, type 1 all / 2 takeaway only, mode 1 by rating / 2 by distance),
	 * tag search or keyword search; paged by page (from 1) and count, with totalCount.
	 */
	private Map<String, Object> getShops(Map<String, Object> r) {
		double lat = d(r, "lat"), lon = d(r, "lon");
		String tag = s(r, "tag"), kw = s(r, "keyword").toLowerCase();
		List<Map<String, Object>> hits = new ArrayList<>();
		for (Map<String, Object> sh : shops) {
			if (l(r, "city") != 0 && l(sh, "cityId") != l(r, "city")) continue;
			if (i(r, "type") == 2 && sh.get("takeaway") == null) continue;
			if (!tag.isEmpty() && !list(sh.get("tags")).contains(tag)) continue;
			if (!kw.isEmpty() && !(s(sh, "shopName") + " " + s(sh, "address") + " " + sh.get("tags")).toLowerCase().contains(kw))
				continue;
			Map<String, Object> v = listShop(sh, lat, lon);
			hits.add(v);
		}
		Comparator<Map<String, Object>> byDist = Comparator.comparingDouble(v -> d(v, "distance"));
		hits.sort(i(r, "mode") == 1 ? Comparator.<Map<String, Object>>comparingLong(v -> -l(v, "stars")).thenComparing(byDist) : byDist);
		int count = i(r, "count") > 0 ? i(r, "count") : 30, pageNo = Math.max(i(r, "page"), 1);
		int from = Math.min((pageNo - 1) * count, hits.size());
		return ok("totalCount", (long) hits.size(), "list", new ArrayList<>(hits.subList(from, Math.min(from + count, hits.size()))));
	}

	private Map<String, Object> listShop(Map<String, Object> sh, double lat, double lon) {
		Map<String, Object> msg = firstMsg(sh), ta = sh.get("takeaway") == null ? null : map(sh.get("takeaway"));
		double dist = Math.round(km(lat, lon, d(sh, "lat"), d(sh, "lon")) * 1000) / 1000.0;
		Map<String, Object> v = m("shopId", sh.get("shopId"), "shopName", sh.get("shopName"), "address", sh.get("address"),
				"averagePrice", sh.get("averagePrice"), "messageId", msg == null ? 0L : msg.get("messageId"), "picture",
				sh.get("picture"), "lon", sh.get("lon"), "lat", sh.get("lat"), "stars", sh.get("stars"), "menuExist",
				menu(sh).isEmpty() ? 0 : 1, "tableExist", list(sh.get("tables")).isEmpty() ? 0 : 1, "messageExist",
				msg == null ? 0 : 1, "distance", dist, "updateTime", t0, "salesCount", l(sh, "salesCount"), "discountExist",
				sh.containsKey("discountInfo") ? 1 : 0, "takeawayExist", ta == null ? 0 : 1);
		if (sh.containsKey("discountInfo")) v.put("discountInfo", sh.get("discountInfo"));
		if (ta != null) v.putAll(ta);
		return v;
	}

	private static List<Map<String, Object>> menu(Map<String, Object> sh) { return list(sh.get("menu")); }

	private Map<String, Object> getShopById(Map<String, Object> r) {
		Map<String, Object> sh = shop(l(r, "shopId"));
		if (sh == null) return fail(0, "no such shop");
		return ok("info", m("shopId", sh.get("shopId"), "shopName", sh.get("shopName"), "shopIntro", sh.get("shopIntro"),
				"telephone", sh.get("telephone"), "address", sh.get("address"), "picture", sh.get("picture"), "averagePrice",
				sh.get("averagePrice"), "lon", sh.get("lon"), "lat", sh.get("lat"), "stars", sh.get("stars"), "city",
				sh.get("cityId"), "canSubmit", menu(sh).isEmpty() ? 0 : 1));
	}

	/** The 23-key shop-with-message object (ShopInfo) of getmsgbyid and myseat. */
	private Map<String, Object> shopObj(Map<String, Object> sh, Map<String, Object> msg) {
		Map<String, Object> g = msg == null ? new HashMap<>() : msg;
		long id = l(g, "messageId");
		return m("shopId", sh.get("shopId"), "shopName", sh.get("shopName"), "shopIntro", sh.get("shopIntro"), "telephone",
				sh.get("telephone"), "address", sh.get("address"), "averagePrice", sh.get("averagePrice"), "messageId", id,
				"frontPicture", "pic/msg" + id + "_front.png", "frontText", s(g, "frontText"), "keyPicture",
				"pic/msg" + id + "_key.png", "keyText", s(g, "keyText"), "type", i(g, "type"), "lon", sh.get("lon"), "lat",
				sh.get("lat"), "referenceName", s(g, "referenceName"), "referenceTitle", s(g, "referenceTitle"),
				"referenceComment", s(g, "referenceComment"), "updateTime", t0, "createTime", t0, "publishTime", t0,
				"menuExist", menu(sh).isEmpty() ? 0 : 1, "weiboName", s(g, "weiboName"), "cityId", sh.get("cityId"));
	}

	private Map<String, Object> getMsgById(Map<String, Object> r) {
		for (Map<String, Object> sh : shops)
			for (Map<String, Object> msg : list(sh.get("messages")))
				if (l(msg, "messageId") == l(r, "msgId")) return ok("list", new ArrayList<>(List.of(shopObj(sh, msg))));
		return fail(0, "no such message");
	}

	private Map<String, Object> getFoods(Map<String, Object> r) {
		for (Map<String, Object> sh : shops)
			for (Map<String, Object> msg : list(sh.get("messages")))
				if (l(msg, "messageId") == l(r, "id"))
					return page(list(msg.get("foods")), f -> m("pictureId", f.get("pictureId"), "content", f.get("content"),
							"picture", "pic/food" + f.get("pictureId") + ".png", "name", f.get("name"), "type", f.get("type"),
							"updateTime", t0), r);
		return fail(0, "no such message");
	}

	private Map<String, Object> addTipPicture(Map<String, Object> r) {
		if (!(r.get("picture") instanceof byte[])) return fail(0, "no picture");
		String[] p = store("tip", (byte[]) r.get("picture"));
		return ok("picture", p[0], "thumbnail", p[1]);
	}

	private Map<String, Object> tipOff(Map<String, Object> r) {
		if (s(r, "shopName").trim().isEmpty()) return fail(0, "shop name is required");
		Map<String, Object> t = m("tipId", ids++, "createTime", System.currentTimeMillis());
		for (String k : new String[] { "uid", "shopName", "city", "address", "recommendText", "contact", "pictures" }) t.put(k, s(r, k));
		tipOffs.add(t);
		return ok("tipId", t.get("tipId"));
	}

	// ---------------------------------------------------------------- menu and orders

	private Map<String, Object> getDish(Map<String, Object> r) {
		Map<String, Object> sh = shop(l(r, "shopId"));
		if (sh == null) return fail(0, "no such shop");
		List<Object> types = new ArrayList<>();
		for (Map<String, Object> t : menu(sh)) {
			List<Object> dishes = new ArrayList<>();
			int order = 0;
			for (Map<String, Object> dd : list(t.get("dishes"))) {
				long id = l(dd, "dishId");
				dishes.add(m("dishId", id, "isShow", dd.containsKey("isShow") ? i(dd, "isShow") : 1, "updateTime", t0,
						"createTime", t0, "price", dd.get("price"), "priceOrig", dd.get("priceOrig"), "dishOrder", ++order,
						"content", s(dd, "content"), "dishName", dd.get("dishName"), "picture", "pic/dish" + id + ".png",
						"thumbnail", "pic/dish" + id + "_s.png", "stars", dd.containsKey("stars") ? i(dd, "stars") : 3));
			}
			types.add(m("typeName", t.get("typeName"), "typeId", t.get("typeId"), "typeOrder", t.get("typeOrder"), "dishes", dishes));
		}
		// A shop without a menu answers an empty shopName, which the app reads as "menu not ready".
		return ok("shopName", types.isEmpty() ? "" : sh.get("shopName"), "list", types);
	}

	private Map<String, Object> dish(Map<String, Object> sh, long dishId) {
		for (Map<String, Object> t : menu(sh))
			for (Map<String, Object> dd : list(t.get("dishes"))) if (l(dd, "dishId") == dishId) return dd;
		return null;
	}

	/** Checks the dishList against the shop's menu; null with the reason in err[0] when it does not fit. */
	private List<Object> dishList(Map<String, Object> sh, Object raw, String[] err) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> x : list(raw)) {
			Map<String, Object> dd = dish(sh, l(x, "dishId"));
			if (dd == null || i(x, "qty") <= 0) {
				err[0] = dd == null ? "dish " + l(x, "dishId") + " is not on the menu" : "bad quantity";
				return null;
			}
			out.add(m("itemId", ids++, "dishId", l(x, "dishId"), "dishName", s(x, "dishName"), "price", i(x, "price"),
					"priceOrig", x.containsKey("priceOrig") ? i(x, "priceOrig") : i(dd, "priceOrig"), "qty", i(x, "qty")));
		}
		if (out.isEmpty()) err[0] = "no dishes";
		return out.isEmpty() ? null : out;
	}

	private Map<String, Object> addOrder(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		if (mb == null) return noUser();
		Map<String, Object> sh = shop(l(r, "shopId"));
		if (sh == null || menu(sh).isEmpty()) return fail(0, "this shop takes no orders");
		if (i(r, "type") != 1 && sh.get("takeaway") == null) return fail(0, "this shop does no takeaway");
		String[] err = new String[1];
		List<Object> items = dishList(sh, r.get("dishList"), err);
		if (items == null) return fail(0, err[0]);
		long id = ids++;
		Map<String, Object> o = m("orderDishId", id, "uid", s(r, "uid"), "shopId", l(sh, "shopId"), "shopName", sh.get("shopName"),
				"people", i(r, "people"), "memberTel", s(r, "memberTel"), "comment", s(r, "comment"), "type", i(r, "type"),
				"status", i(r, "status"), "createTime", System.currentTimeMillis(), "payTime", 0L, "memberOrderTime", 0L,
				"dishList", items, "reachTime", l(r, "reachTime"), "addressId", l(r, "addressId"), "invoice", s(r, "invoice"),
				"payType", i(r, "payType"), "tablenoId", 0L, "_ver", ++clock);
		orders.put(id, o);
		mb.put("points", l(mb, "points") + 10);
		return ok("orderDishId", id);
	}

	private Map<String, Object> ownOrder(Map<String, Object> r) {
		Map<String, Object> o = orders.get(l(r, "orderDishId"));
		return o != null && o.get("uid").equals(s(r, "uid")) ? o : null;
	}

	/** Cancel (status 5, before the meal), confirm receipt (4, from 3) or modify dishes and comment (before the meal). */
	private Map<String, Object> updateOrder(Map<String, Object> r) {
		Map<String, Object> o = ownOrder(r);
		if (o == null) return fail(-14, "no such order");
		int now = i(o, "status"), to = i(r, "status");
		if (to == 5) {
			if (now > 2) return fail(0, now == 5 ? "the order is already cancelled" : "the order can no longer be cancelled");
			o.put("status", 5);
		} else if (to == 4) {
			if (now != 3) return fail(0, "the order is not on its way");
			o.put("status", 4);
		} else {
			if (now > 2) return fail(0, "the order can no longer be changed");
			String[] err = new String[1];
			List<Object> items = dishList(shop(l(o, "shopId")), r.get("dishList"), err);
			if (items == null) return fail(0, err[0]);
			o.put("dishList", items);
			o.put("comment", s(r, "comment"));
			o.put("status", Math.max(now, 1)); // the app takes a confirmed draft as submitted
		}
		o.put("_ver", ++clock);
		return ok();
	}

	private Map<String, Object> orderView(Map<String, Object> o) {
		int price = 0, qty = 0;
		StringBuilder names = new StringBuilder();
		for (Map<String, Object> x : list(o.get("dishList"))) {
			price += i(x, "price") * i(x, "qty");
			qty += i(x, "qty");
			names.append(names.length() > 0 ? "," : "").append(s(x, "dishName"));
		}
		Map<String, Object> v = m("orderDishId", o.get("orderDishId"), "shopId", o.get("shopId"), "shopName", o.get("shopName"),
				"people", o.get("people"), "memberTel", o.get("memberTel"), "priceTotal", price, "qtyTotal", qty, "type",
				o.get("type"), "status", o.get("status"), "comment", o.get("comment"), "isShow", 1, "createTime",
				o.get("createTime"), "payTime", o.get("payTime"), "dishName", names.toString());
		if (l(o, "memberOrderTime") > 0) v.put("memberOrderTime", o.get("memberOrderTime"));
		return v;
	}

	private Map<String, Object> orderDetail(Map<String, Object> r) {
		Map<String, Object> o = ownOrder(r);
		if (o == null) return fail(-14, "no such order");
		Map<String, Object> v = orderView(o);
		v.put("result", 1);
		v.put("dishList", o.get("dishList"));
		if (i(o, "type") != 1) {
			Map<String, Object> a = addresses.get(l(o, "addressId"));
			v.put("contactInfo", m("address", a == null ? "" : s(a, "receiver") + " " + s(a, "phoneMob") + " " + s(a, "address"),
					"invoice", o.get("invoice"), "reachTime", o.get("reachTime")));
		}
		return v;
	}

	private Map<String, Object> table(String code) {
		for (Map<String, Object> sh : shops)
			for (Map<String, Object> t : list(sh.get("tables")))
				if (code.equals(t.get("code"))) return m("shopId", sh.get("shopId"), "tablenoId", t.get("tablenoId"));
		return null;
	}

	private Map<String, Object> processQrCode(Map<String, Object> r) {
		Map<String, Object> t = table(s(r, "code"));
		if (t == null) return fail(0, "unknown table code");
		t.put("result", 1);
		return t;
	}

	private Map<String, Object> submitOrder(Map<String, Object> r) {
		Map<String, Object> o = ownOrder(r);
		if (o == null) return fail(-14, "no such order");
		boolean tableOk = false;
		for (Map<String, Object> t : list(shop(l(o, "shopId")).get("tables"))) tableOk |= l(t, "tablenoId") == l(r, "tablenoId");
		if (l(o, "shopId") != l(r, "shopId") || !tableOk) return fail(0, "the table is not in this order's shop");
		if (i(o, "status") > 2) return fail(0, "the order can no longer be submitted");
		o.put("status", Math.max(i(o, "status"), 1));
		o.put("tablenoId", l(r, "tablenoId"));
		o.put("memberOrderTime", System.currentTimeMillis());
		o.put("_ver", ++clock);
		return ok("memberOrderTime", o.get("memberOrderTime"));
	}

	private Map<String, Object> submitTakeaway(Map<String, Object> r) {
		Map<String, Object> o = ownOrder(r);
		if (o == null) return fail(-14, "no such order");
		Map<String, Object> a = addresses.get(l(r, "addressId"));
		if (a == null || !a.get("uid").equals(s(r, "uid"))) return fail(0, "please choose a delivery address");
		if (i(o, "status") != 0) return fail(0, "the order was already submitted");
		o.put("status", 1);
		o.put("addressId", l(r, "addressId"));
		o.put("reachTime", l(r, "reachTime"));
		if (r.containsKey("invoice")) o.put("invoice", s(r, "invoice"));
		o.put("payType", i(r, "payType"));
		o.put("_ver", ++clock);
		return ok();
	}

	// ---------------------------------------------------------------- seats

	private Map<String, Object> act(long actId) {
		for (Map<String, Object> a : acts) if (l(a, "actId") == actId) return a;
		return null;
	}

	private Map<String, Object> getSeatAct(Map<String, Object> r) {
		for (Map<String, Object> a : acts)
			if (l(a, "shopId") == l(r, "shopId"))
				return ok("actId", a.get("actId"), "actName", a.get("actName"), "explanation", a.get("explanation"), "onlineTime",
						a.get("onlineTime"), "offlineTime", a.get("offlineTime"), "startTime", a.get("startTime"), "endTime",
						a.get("endTime"), "systemTime", System.currentTimeMillis(), "seatsLeft", a.get("left"));
		return fail(0, "this shop has no seat activity");
	}

	private Map<String, Object> grabSeat(Map<String, Object> r) {
		Map<String, Object> mb = member(r), a = act(l(r, "actId"));
		if (mb == null) return noUser();
		if (a == null) return fail(0, "no such activity");
		long now = System.currentTimeMillis();
		if (now < l(a, "startTime") || now > l(a, "endTime")) return fail(0, "the activity is not running");
		for (Map<String, Object> st : seats.values())
			if (l(st, "actId") == l(a, "actId") && st.get("uid").equals(mb.get("uid"))) return fail(0, "you already have a seat");
		if (l(a, "left") <= 0) return fail(0, "no seats left");
		a.put("left", l(a, "left") - 1);
		long id = ids++;
		String sn = String.format("SN-%04d%08d", l(a, "actId") % 10000, id);
		seats.put(id, m("seatId", id, "uid", mb.get("uid"), "actId", a.get("actId"), "sn", sn, "seatCreateTime", now, "_ver", ++clock));
		return ok("seatId", id, "sn", sn, "effectStart", a.get("effectStart"), "effectEnd", a.get("effectEnd"));
	}

	private Map<String, Object> seatView(Map<String, Object> st) {
		Map<String, Object> a = act(l(st, "actId")), sh = shop(l(a, "shopId")), mb = members.get(s(st, "uid"));
		Map<String, Object> v = shopObj(sh, firstMsg(sh));
		v.putAll(m("seatId", st.get("seatId"), "sn", st.get("sn"), "memberTel", mb.get("tel"), "status", 1, "seatCreateTime",
				st.get("seatCreateTime"), "isShow", 1, "actName", a.get("actName"), "actExplan", a.get("explanation"), "snStatus",
				System.currentTimeMillis() > l(a, "effectEnd") ? 3 : 1, "effectStart", a.get("effectStart"), "effectEnd",
				a.get("effectEnd")));
		return v;
	}

	private Map<String, Object> seatDetail(Map<String, Object> r) {
		Map<String, Object> st = seats.get(l(r, "seatId"));
		if (st == null || !st.get("uid").equals(s(r, "uid"))) return fail(-14, "no such seat");
		Map<String, Object> v = seatView(st), out = ok();
		for (String k : new String[] { "shopName", "sn", "actExplan", "lat", "lon", "telephone", "address", "effectStart",
				"effectEnd", "snStatus" })
			out.put(k, v.get(k));
		return out;
	}

	// ---------------------------------------------------------------- addresses

	private Map<String, Object> addressList(Map<String, Object> r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : own(addresses, r))
			out.add(m("addressId", a.get("addressId"), "receiver", a.get("receiver"), "phoneMob", a.get("phoneMob"), "address",
					a.get("address")));
		return ok("list", out);
	}

	private Map<String, Object> saveAddress(Map<String, Object> r, boolean add) {
		if (member(r) == null) return noUser();
		if (s(r, "address").trim().isEmpty() || s(r, "receiver").trim().isEmpty()) return fail(0, "receiver and address are required");
		Map<String, Object> a = add ? m("addressId", ids++, "uid", s(r, "uid")) : addresses.get(l(r, "addressId"));
		if (a == null || !a.get("uid").equals(s(r, "uid"))) return fail(-14, "no such address");
		a.put("receiver", s(r, "receiver"));
		a.put("phoneMob", s(r, "phoneMob"));
		a.put("address", s(r, "address"));
		a.put("_ver", ++clock);
		addresses.put(l(a, "addressId"), a);
		return add ? ok("addressId", a.get("addressId")) : ok();
	}

	private Map<String, Object> deleteAddress(Map<String, Object> r) {
		Map<String, Object> a = addresses.get(l(r, "addressId"));
		if (a == null || !a.get("uid").equals(s(r, "uid"))) return fail(-14, "no such address");
		addresses.remove(l(r, "addressId"));
		return ok();
	}

	// ---------------------------------------------------------------- coupons and payments

	/** Gives the member a coupon of the shop whose threshold the total (fen) reaches; an unused one already given is given again. */
	private Map<String, Object> getCoupon(Map<String, Object> r) {
		Map<String, Object> mb = member(r), best = null;
		if (mb == null) return noUser();
		for (Map<String, Object> c : couponRules)
			if (l(c, "shopId") == l(r, "shopId") && l(r, "totalPrice") >= l(c, "minTotal")
					&& (best == null || l(c, "couponValue") > l(best, "couponValue")))
				best = c;
		if (best == null) return fail(0, "no coupon for this shop and amount");
		Map<String, Object> got = null;
		for (Map<String, Object> c : coupons.values())
			if (c.get("uid").equals(mb.get("uid")) && l(c, "shopId") == l(best, "shopId") && i(c, "used") == 0
					&& c.get("couponName").equals(best.get("couponName")))
				got = c;
		if (got == null) {
			String sn = String.format("CP%08d", ids++);
			got = m("couponSn", sn, "uid", mb.get("uid"), "shopId", best.get("shopId"), "couponName", best.get("couponName"),
					"couponValue", best.get("couponValue"), "used", 0);
			coupons.put(sn, got);
		}
		return ok("data", m("couponSn", got.get("couponSn"), "couponName", got.get("couponName"), "couponValue", got.get("couponValue")));
	}

	/** Records a payment in wait (status 0) and signs it: Alipay with the server's RSA key, WeChat with its HMAC key. */
	private Map<String, Object> sign(Map<String, Object> r, boolean weixin) {
		Map<String, Object> mb = member(r);
		if (mb == null) return noUser();
		long fee = l(r, "totalFee");
		if (fee <= 0) return fail(0, "bad amount");
		Map<String, Object> c = coupons.get(s(r, "couponSn"));
		if (!s(r, "couponSn").isEmpty() && (c == null || !c.get("uid").equals(mb.get("uid")) || i(c, "used") != 0))
			return fail(0, "the coupon is not valid");
		Map<String, Object> o = null;
		if (r.containsKey("orderDishId") && (o = ownOrder(r)) == null) return fail(-14, "no such order");
		if (o != null && (i(o, "status") == 5 || l(o, "payTime") > 0)) return fail(0, "the order is cancelled or already paid");
		Map<String, Object> sh = shop(r.containsKey("shopId") ? l(r, "shopId") : o != null ? l(o, "shopId") : 0);
		long id = ids++;
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id);
		payments.put(id, m("paymentId", id, "uid", mb.get("uid"), "shopId", sh == null ? 0L : sh.get("shopId"), "shopName",
				sh == null ? "" : sh.get("shopName"), "outTradeNo", no, "totalFee", fee, "status", 0, "subject", s(r, "subject"),
				"body", s(r, "body"), "couponSn", s(r, "couponSn"), "orderDishId", o == null ? 0L : o.get("orderDishId"),
				"channel", weixin ? "weixin" : "alipay", "createTime", System.currentTimeMillis() / 1000, "_ver", ++clock));
		try {
			if (!weixin) {
				// Only these four quoted fields are signed, with an RSA pair made at each start
				// whose public half is never handed out. A payment service checks the sign with
				// the merchant's registered public key, but nothing outside this server can check
				// this one.
				Signature sg = Signature.getInstance("SHA1withRSA");
				sg.initSign(payKey.getPrivate());
				sg.update(("out_trade_no=\"" + no + "\"&subject=\"" + s(r, "subject") + "\"&body=\"" + s(r, "body")
						+ "\"&total_fee=\"" + String.format("%.2f", fee / 100.0) + "\"").getBytes(StandardCharsets.UTF_8));
				return ok("outTradeNo", no, "sign", Base64.getEncoder().encodeToString(sg.sign()));
			}
			byte[] nonce = new byte[8];
			random.nextBytes(nonce);
			// appid and partnerid are fixed values rather than a registered app's. prepayid is
			// built here as "wx" plus the trade number, not obtained from a payment service's
			// order call.
			Map<String, Object> w = m("appid", "wxlocalstub", "noncestr", hex(nonce), "package", "Sign=WXPay", "partnerid", "1000000001",
					"prepayid", "wx" + no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder text = new StringBuilder();
			// WeChat Pay's app signature joins the ASCII-sorted pairs and then adds a key=<API
			// key> pair before hashing. Here the pairs keep insertion order, which is sorted only
			// because these six keys happen to be. The string ends in a bare '&' with no key pair,
			// and the HMAC key is the random wxKey made at start-up, so no client can recompute
			// the sign.
			for (Map.Entry<String, Object> e : w.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(wxKey, "HmacSHA256"));
			w.put("sign", hex(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase());
			Map<String, Object> out = ok("outTradeNo", no);
			out.putAll(w);
			return out;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, Object> payView(Map<String, Object> p) {
		return m("paymentId", p.get("paymentId"), "shopId", p.get("shopId"), "shopName", p.get("shopName"), "outTradeNo",
				p.get("outTradeNo"), "totalFee", p.get("totalFee"), "status", p.get("status"), "subject", p.get("subject"),
				"createTime", p.get("createTime"));
	}

	// ---------------------------------------------------------------- paging

	private static List<Map<String, Object>> own(Map<Long, Map<String, Object>> all, Map<String, Object> r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : all.values()) if (s(x, "uid").equals(s(r, "uid"))) out.add(x);
		return out;
	}

	/**
	 * Cursor paging on each record's version (bumped on every change), newest first. "Newer"
	 * (after=A, before=-1): every record changed after A, or result -11 when they do not fit the count (the app
	 * asks again with a larger count), so the page always reaches the client's cache: all = 1. "Older" (after=-1,
	 * before=B): up to count records below B; all = 1 when nothing older is left beyond the page.
	 */
	private static Map<String, Object> page(List<Map<String, Object>> items, Function<Map<String, Object>, Map<String, Object>> view,
			Map<String, Object> r) {
		long after = l(r, "after"), before = l(r, "before");
		int count = i(r, "count") > 0 ? i(r, "count") : 15;
		boolean newer = after > 0 || before <= 0, left = false;
		List<Map<String, Object>> sorted = new ArrayList<>(items);
		sorted.sort(Comparator.comparingLong(x -> -l(x, "_ver")));
		List<Object> out = new ArrayList<>();
		long max = Math.max(after, 1), min = newer ? max : before;
		for (Map<String, Object> x : sorted) {
			long v = l(x, "_ver");
			max = Math.max(max, v);
			if (newer ? v > after : v < before) {
				if (out.size() == count) {
					if (newer) return fail(-11, "the newer records do not fit the count");
					left = true;
					break;
				}
				out.add(view.apply(x));
				min = v;
			}
		}
		return ok("after", max, "before", min, "all", left ? 0 : 1, "list", out);
	}

	// ---------------------------------------------------------------- pages (WebViews)

	private static String html(String title, StringBuilder body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private Object tipOffPage(Map<String, Object> r) {
		StringBuilder b = new StringBuilder(tipOffs.isEmpty() ? "<p>No tip-offs yet.</p>" : "<ul>");
		for (int k = tipOffs.size() - 1; k >= 0; k--) {
			Map<String, Object> t = tipOffs.get(k);
			String city = s(t, "city");
			for (Map<String, Object> c : cities) if (city.equals(s(c, "cityId"))) city = s(c, "cityName");
			b.append("<li><b>").append(esc(t.get("shopName"))).append("</b> (").append(esc(city)).append(") ")
					.append(esc(t.get("address"))).append("<br>").append(esc(t.get("recommendText")));
			for (String p : s(t, "pictures").split("#"))
				if (!p.isEmpty()) b.append("<img src=\"").append(esc(base + "/" + p)).append("\" width=\"80\">");
			b.append("</li>");
		}
		if (!tipOffs.isEmpty()) b.append("</ul>");
		return html("Tip-offs", b);
	}

	private Object mallPage(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		StringBuilder b = new StringBuilder(mb == null ? "<p>Log in to see your points.</p>" : "<p>Your points: " + mb.get("points") + "</p>");
		b.append("<ul>");
		for (Map<String, Object> it : mallItems) b.append("<li>").append(esc(it.get("name"))).append(" - ").append(esc(it.get("points"))).append(" points</li>");
		return html("Points mall", b.append("</ul>"));
	}

	private Object gamePage(Map<String, Object> r) {
		Map<String, Object> mb = member(r);
		StringBuilder b = new StringBuilder(mb == null ? "" : "<p>Hello " + esc(mb.get("name")) + "</p>").append("<ul>");
		for (Map<String, Object> g : games) b.append("<li><b>").append(esc(g.get("name"))).append("</b> ").append(esc(g.get("text"))).append("</li>");
		return html("Games", b.append("</ul>"));
	}

	private Object couponPage(Map<String, Object> r) {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> c : coupons.values()) {
			if (!c.get("uid").equals(s(r, "uid"))) continue;
			Map<String, Object> sh = shop(l(c, "shopId"));
			b.append("<li>").append(esc(c.get("couponSn"))).append(" ").append(esc(c.get("couponName"))).append(" (")
					.append(esc(c.get("couponValue"))).append(") ").append(esc(sh == null ? "" : sh.get("shopName")))
					.append(i(c, "used") == 1 ? " used" : " unused").append("</li>");
		}
		return html("My coupons", b.length() == 0 ? new StringBuilder("<p>No coupons.</p>") : b.insert(0, "<ul>").append("</ul>"));
	}

	// ---------------------------------------------------------------- small helpers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) out.put((String) kv[k], kv[k + 1]);
		return out;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> out = m("result", 1, "msg", "ok");
		out.putAll(m(kv));
		return out;
	}

	private static Map<String, Object> fail(int code, String msg) { return m("result", code, "msg", msg); }

	private static Map<String, Object> noUser() { return fail(-14, "please log in"); }

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
	}

	private static String s(Map<String, Object> r, String k) {
		Object v = r.get(k);
		return v == null ? "" : v.toString();
	}

	private static long l(Map<String, Object> r, String k) {
		Object v = r.get(k);
		if (v instanceof Number) return ((Number) v).longValue();
		try {
			return v == null ? 0 : Long.parseLong(v.toString().trim());
		} catch (NumberFormatException e) {
			return (long) d(r, k);
		}
	}

	private static int i(Map<String, Object> r, String k) { return (int) l(r, k); }

	private static double d(Map<String, Object> r, String k) {
		Object v = r.get(k);
		if (v instanceof Number) return ((Number) v).doubleValue();
		try {
			return v == null ? 0 : Double.parseDouble(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String hex(byte[] b) {
		StringBuilder out = new StringBuilder();
		for (byte x : b) out.append(String.format("%02x", x));
		return out.toString();
	}
}
