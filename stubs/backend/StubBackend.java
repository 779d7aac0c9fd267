/*
 * Stand-in for the app's own backend server (http://<host>/ra/<class>?c=<command>), which cannot be had here.
 * A small in-memory server on the JDK's com.sun.net.httpserver that does the work of every command the
 * current layer (callback/ + service2/) and the older layer (http/ + bus/) send: it checks the Key header,
 * reads the raw p={json} body or the multipart p part with its file parts, answers {code, msg, content}
 * (code 0 = success, 1 = request/data error, 2 = not logged in, 3 = bad Key), stores uploaded files and
 * serves them back under /ra/files/.
 * SMS codes are made here and kept; since no SMS can be sent, each is printed and can be read with
 * GET /stub/sms?mobile=<mobile>. Seed data (users, columns, programs with generated WAV audio, subjects,
 * comments, ads) is made in code at start.
 * Switches (system properties): stub.programLimit (programs per user, default 3),
 * stub.upgradeVersion (default "0.0.0", i.e. no upgrade offered), stub.upgradeForce (default 0, 1 = forced upgrade),
 * stub.upgradeMsg (the upgrade's message, default "修复了一些问题").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubBackend {

	// ---------------------------------------------------------------- data held

	static class User {
		String id, name, password, mobile, icon, cover, city = "", age = "", constellation = "", sign = "", auth, lat, lon, other;
		int sex, marriage, member, anonymous;
		long reg, login;
	}

	static class Prog {
		long id, add;
		String owner, name, intro = "", notice = "", icon, cover;
		List<Long> cols = new ArrayList<>();
	}

	static class Subj {
		long id, prog, add, duration, listen, download, share;
		int index, sample, bitrate, channels;
		String title, icon, cover, url, format;
	}

	static class Cmt {
		long id, subj, prog, parent, time;
		int level;
		String user, toUser, content;
	}

	static class Col {
		long id;
		String name, icon;
		Col(long id, String name, String icon) { this.id = id; this.name = name; this.icon = icon; }
	}

	static class Ad {
		int id, type;
		long prog, subj, clicks;
		String name, icon, user;
	}

	static class Part {
		String name, filename;
		byte[] data;
	}

	static class Err extends RuntimeException {
		final int code;
		Err(int code, String msg) { super(msg); this.code = code; }
	}

	interface Cmd { Object run(Req r) throws Exception; }

	/** One API call: what the app sent, plus the session user (null for a guest). */
	class Req {
		String cls, cmd, msg = "";
		JsonObject p;
		Map<String, String> headers = new HashMap<>();
		Map<String, Part> parts = new HashMap<>();
		User me;

		String s(String k) {
			JsonElement e = p.get(k);
			return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		boolean has(String k) { return s(k) != null; }
		long l(String k, long d) {
			String v = s(k);
			if (v == null || v.trim().isEmpty()) return d;
			try { return (long) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new Err(1, "参数错误: " + k); }
		}
		int i(String k, int d) { return (int) l(k, d); }
		User need() {
			if (me == null) throw new Err(2, "请先登录");
			return me;
		}
		/** Stores the uploaded file part of that name and gives its URL, or null when it was not sent. */
		String file(String name) {
			Part part = parts.get(name);
			return part == null || part.filename == null || part.data.length == 0 ? null : store(part.filename, part.data);
		}
	}

	private final Gson gson = new Gson();
	private final Map<String, Cmd> cmds = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<Long, Prog> progs = new LinkedHashMap<>();
	private final Map<Long, Subj> subjs = new LinkedHashMap<>();
	private final Map<Long, Cmt> cmts = new LinkedHashMap<>();
	private final List<String> groupNames = new ArrayList<>();
	private final List<List<Col>> groups = new ArrayList<>();
	private final Map<Long, Col> cols = new LinkedHashMap<>();
	private final List<Ad> ads = new ArrayList<>();
	private final List<JsonObject> suggestions = new ArrayList<>();
	private final Map<String, Map<Long, Long>> subs = new HashMap<>();      // user -> program -> time
	private final Map<String, Map<Long, Long>> collects = new HashMap<>();  // user -> subject -> time
	private final Map<Long, Map<String, Long>> praises = new HashMap<>();   // subject -> user -> time
	private final Map<String, String> sms = new HashMap<>();                // mobile -> code
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private long nextUser = 10001, nextProg = 1, nextSubj = 1, nextCmt = 1, nextFile = 1;
	private int nextAd = 1;

	private final HttpServer server;
	private final ExecutorService pool;
	private final String base;
	private final int limit = Integer.getInteger("stub.programLimit", 3);

	// ---------------------------------------------------------------- start / stop

	public static StubBackend start(int port) throws IOException {
		return new StubBackend(port);
	}

	public static void main(String[] args) throws Exception {
		StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("StubBackend running at " + b.getBaseUrl() + "  (app: -Dupfm.host=" + b.getBaseUrl() + ")");
		Thread.currentThread().join();
	}

	private StubBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		commands();
		seed();
		server.createContext("/ra/", this::handle);
		server.createContext("/stub/sms", ex -> {
			String mobile = query(ex.getRequestURI().getRawQuery(), "mobile");
			String code;
			synchronized (this) { code = mobile == null ? null : sms.get(mobile); }
			send(ex, code == null ? 404 : 200, "text/plain; charset=UTF-8", code == null ? new byte[0] : code.getBytes(StandardCharsets.UTF_8));
		});
		pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; });
		server.setExecutor(pool);
		server.start();
	}

	public int getPort() { return server.getAddress().getPort(); }

	public String getBaseUrl() { return base; }

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String rest = ex.getRequestURI().getRawPath().substring("/ra/".length());
			if (rest.startsWith("files/")) {
				serveFile(ex, URLDecoder.decode(rest.substring(6), "UTF-8"));
			} else {
				send(ex, 200, "application/json; charset=UTF-8", api(ex, rest).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String api(HttpExchange ex, String cls) throws IOException {
		Req r = new Req();
		r.cls = cls;
		r.cmd = query(ex.getRequestURI().getRawQuery(), "c");
		ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
		byte[] body = ex.getRequestBody().readAllBytes();
		JsonObject answer = new JsonObject();
		try {
			String ct = r.headers.getOrDefault("content-type", "");
			String json;
			if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				for (Part part : multipart(body, boundary(ct))) r.parts.put(part.name, part);
				json = r.parts.containsKey("p") ? new String(r.parts.get("p").data, StandardCharsets.UTF_8) : "";
			} else {
				json = new String(body, StandardCharsets.UTF_8);
				if (json.startsWith("p=")) json = json.substring(2);       // the app sends p={json} raw, not url-encoded
				if (json.startsWith("%7B") || json.startsWith("%7b")) json = URLDecoder.decode(json, "UTF-8");
			}
			try {
				r.p = json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Err(1, "参数格式错误");
			}
			checkKey(ex, r);
			Cmd cmd = cmds.get(cls + "/" + r.cmd);
			if (cmd == null) throw new Err(1, "未知的请求: " + cls + "?c=" + r.cmd);
			Object content;
			synchronized (this) {
				User u = users.get(r.headers.get("userid"));
				r.me = u != null && u.auth.equals(r.headers.get("auth")) ? u : null;
				content = cmd.run(r);
			}
			answer.addProperty("code", 0);
			answer.addProperty("msg", r.msg);
			if (content != null) answer.add("content", content instanceof JsonElement ? (JsonElement) content : gson.toJsonTree(content));
		} catch (Err e) {
			answer.addProperty("code", e.code);
			answer.addProperty("msg", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			answer.addProperty("code", 1);
			answer.addProperty("msg", "服务器错误: " + e);
		}
		return gson.toJson(answer);
	}

	/** Key = upper-case MD5("radio" + full url + "android" + Version + [Source] + [AppId] + [UserId] + "request"). */
	private void checkKey(HttpExchange ex, Req r) throws Exception {
		String q = ex.getRequestURI().getRawQuery();
		String url = "http://" + r.headers.get("host") + ex.getRequestURI().getRawPath() + (q == null ? "" : "?" + q);
		String ver = r.headers.get("version");
		String tail = blank(r.headers.get("source")) + blank(r.headers.get("appid")) + blank(r.headers.get("userid")) + "request";
		// A blank Version is "-1.-1.-1" in the current layer and the string "null" in the older one.
		for (String v : blank(ver).isEmpty() ? new String[] {"-1.-1.-1", "null"} : new String[] {ver}) {
			if (md5("radio" + url + "android" + v + tail).equalsIgnoreCase(blank(r.headers.get("key")))) return;
		}
		throw new Err(3, "签名错误");
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] data;
		synchronized (this) { data = files.get(name); }
		if (data == null) { send(ex, 404, "text/plain", new byte[0]); return; }
		send(ex, 200, mime(name), data);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static String boundary(String contentType) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!m.find()) throw new Err(1, "multipart without boundary");
		return m.group(1);
	}

	private static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2;
			int next = indexOf(body, delim, start), hdrEnd = indexOf(body, crlf2, start);
			if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
			String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			Part part = new Part();
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(hdrs), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(hdrs);
			part.name = n.find() ? n.group(1) : "";
			part.filename = f.find() ? f.group(1) : null;
			part.data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
			parts.add(part);
			pos = next;
		}
		return parts;
	}

	// ---------------------------------------------------------------- commands

	private void on(String name, Cmd cmd) { cmds.put(name, cmd); }

	private void commands() {
		// ---- user
		on("user/reg_sms", r -> {
			String mobile = mobile(r.s("mobile"));
			if (byMobile(mobile) != null) throw new Err(1, "该手机号已注册");
			sendSms(mobile);
			r.msg = "验证码已发送";
			return "";
		});
		on("user/password_sms", r -> {
			String mobile = mobile(r.s("mobile"));
			if (byMobile(mobile) == null) throw new Err(1, "该手机号未注册");
			sendSms(mobile);
			r.msg = "验证码已发送";
			return "";
		});
		Cmd reg = r -> {
			String mobile = mobile(r.s("user_mobile"));
			if (blank(r.s("user_password")).isEmpty()) throw new Err(1, "密码不能为空");
			if (byMobile(mobile) != null) throw new Err(1, "该手机号已注册");
			if (!blank(r.s("sms_code")).equals(sms.get(mobile))) throw new Err(1, "验证码错误");
			String name = blank(r.s("user_name")).isEmpty() ? mobile : r.s("user_name");
			if (byName(name) != null) throw new Err(1, "用户名已存在");
			sms.remove(mobile);
			User u = newUser(name, r.s("user_password"), mobile);
			profile(r, u);
			String icon = r.file("user_icon");
			if (icon != null) u.icon = icon;
			r.msg = "注册成功";
			return self(u);
		};
		on("user/reg", reg);
		on("user/reg_upload", reg);
		on("user/reg_anonymous", r -> {
			User u = newUser(null, null, null);
			u.name = "游客" + u.id;
			u.anonymous = 1;
			return self(u);
		});
		on("user/login", r -> {
			String name = blank(r.s("user_name"));
			User u = byMobile(name) != null ? byMobile(name) : byName(name);
			if (u == null || u.password == null || !u.password.equals(r.s("user_password"))) throw new Err(1, "用户名或密码错误");
			locate(r, u);
			r.msg = "登录成功";
			return self(u);
		});
		on("user/login_other", r -> {
			String platform = blank(r.s("user_other")), openId = blank(r.s("user_other_id"));
			if (platform.isEmpty() || openId.isEmpty()) throw new Err(1, "第三方账号信息不完整");
			String key = platform + ":" + openId;
			User u = users.values().stream().filter(x -> key.equals(x.other)).findFirst().orElse(null);
			boolean created = u == null;
			if (created) {
				u = newUser(null, null, null);
				u.name = platform + "用户" + u.id;
				u.other = key;
			}
			u.login = now();
			JsonObject o = self(u);
			o.addProperty("user_new", created);
			return o;
		});
		on("user/entry", r -> {
			User u = r.need();
			locate(r, u);
			return self(u);
		});
		on("user/my", r -> self(r.need()));
		on("user/other", r -> {
			User u = users.get(r.s("user_id"));
			if (u == null) throw new Err(1, "用户不存在");
			return pub(u);
		});
		Cmd modify = r -> {
			User u = r.need();
			profile(r, u);
			String icon = r.file("user_icon"), cover = r.file("user_cover");
			if (icon != null) u.icon = icon;
			if (cover != null) u.cover = cover;
			r.msg = "修改成功";
			return self(u);
		};
		on("user/modify_info", modify);
		on("user/modify_upload", modify);
		on("user/modify_password", r -> {
			String password = blank(r.s("user_password"));
			if (password.isEmpty()) throw new Err(1, "新密码不能为空");
			String mobile = mobile(r.s("user_mobile"));
			User u = byMobile(mobile);
			if (u == null) throw new Err(1, "该手机号未注册");
			if (!blank(r.s("sms_code")).equals(sms.get(mobile))) throw new Err(1, "验证码错误");
			sms.remove(mobile);
			u.password = password;
			r.msg = "密码修改成功";
			return self(u);
		});

		// ---- programs
		on("program/list_program", r -> {
			long column = r.l("column_id", 0);
			List<Prog> list;
			if (column == 0) list = sorted(progs.values(), Comparator.comparingLong(this::updated));
			else if (column == 1) list = sorted(progs.values(), Comparator.comparingLong((Prog p) -> orders(p.id)).thenComparingLong(this::listens).thenComparingLong(p -> p.id));
			else list = sorted(filter(progs.values(), p -> p.cols.contains(column)), Comparator.comparingLong(this::updated));
			return page("programs", map(list, this::prog), r, false);
		});
		on("program/anchor", r -> {
			Map<String, Prog> latest = new LinkedHashMap<>();
			for (Prog p : sorted(progs.values(), Comparator.comparingLong(this::updated))) latest.putIfAbsent(p.owner, p);
			return page("programs", map(new ArrayList<>(latest.values()), p -> {
				User u = users.get(p.owner);
				Subj s = latestSubj(p.id);
				return o("program_name", p.name, "subject_title", s == null ? null : s.title, "user_icon", u.icon, "user_id", u.id,
						"user_name", u.name, "user_sex", u.sex, "user_sign", u.sign);
			}), r, false);
		});
		on("program/order", r -> {
			User u = r.need();
			Prog p = prog(r.l("program_id", 0));
			Map<Long, Long> mine = subs.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
			if (r.i("order", 1) == 1) {
				mine.putIfAbsent(p.id, now());
				r.msg = "订阅成功";
			} else {
				mine.remove(p.id);
				r.msg = "已取消订阅";
			}
			return o("program_id", p.id, "program_orders", orders(p.id));
		});
		on("program/my_orders", r -> {
			User target = blank(r.s("user_id")).isEmpty() ? r.need() : users.get(r.s("user_id"));
			if (target == null) throw new Err(1, "用户不存在");
			Map<Long, Long> mine = subs.getOrDefault(target.id, new HashMap<>());
			String key = blank(r.s("search_content")).toLowerCase(Locale.ROOT);
			List<Prog> list = filter(progs.values(), p -> mine.containsKey(p.id) && p.name.toLowerCase(Locale.ROOT).contains(key));
			int by = r.i("order_by", 0);
			Comparator<Prog> c = by == 1 ? Comparator.comparingLong(this::updated).reversed()
					: by == 2 ? Comparator.comparing((Prog p) -> p.name)
					: Comparator.comparingLong((Prog p) -> mine.get(p.id)).thenComparingLong(p -> p.id).reversed();
			list.sort(r.i("order_desc", 0) == 1 ? c.reversed() : c);
			return page("programs", map(list, this::prog), r, false);
		});
		on("program/create_program", r -> {
			User u = r.need();
			if (ownPrograms(u.id).size() >= limit) throw new Err(1, "您可开办的电台数已用完");
			if (blank(r.s("program_name")).isEmpty()) throw new Err(1, "电台名称不能为空");
			Prog p = new Prog();
			p.id = nextProg++;
			p.owner = u.id;
			p.add = now();
			draft(r, p);
			String cover = r.file("program_cover"), icon = r.file("program_icon");
			p.cover = cover != null ? cover : u.cover;
			p.icon = icon != null ? icon : cover != null ? cover : u.icon;
			progs.put(p.id, p);
			r.msg = "电台创建成功";
			return prog(p);
		});
		on("program/modify_program", r -> {
			Prog p = prog(r.l("program_id", 0));
			own(r, p.owner, p);
			if (r.has("program_name") && blank(r.s("program_name")).isEmpty()) throw new Err(1, "电台名称不能为空");
			draft(r, p);
			String cover = r.file("program_cover"), icon = r.file("program_icon");
			if (cover != null) p.cover = cover;
			if (icon != null) p.icon = icon;
			r.msg = "修改成功";
			return prog(p);
		});
		on("program/delete_program", r -> {
			Prog p = prog(r.l("program_id", 0));
			own(r, p.owner, p);
			for (Subj s : filter(subjs.values(), s -> s.prog == p.id)) removeSubj(s);
			progs.remove(p.id);
			subs.values().forEach(m -> m.remove(p.id));
			r.msg = "删除成功";
			return "";
		});
		on("program/user_program", r -> {
			String uid = blank(r.s("user_id")).isEmpty() ? r.need().id : r.s("user_id");
			return page("programs", map(ownPrograms(uid), this::prog), r, false);
		});
		on("program/user_program_count", r -> {
			String uid = blank(r.s("user_id")).isEmpty() ? r.need().id : r.s("user_id");
			int current = ownPrograms(uid).size();
			return o("current_count", current, "left_count", Math.max(0, limit - current));
		});
		on("program/detail_program", r -> prog(prog(r.l("program_id", 0))));
		on("program/same", r -> {
			Prog src = prog(r.l("program_id", 0));
			return page("programs", map(sorted(filter(progs.values(), p -> p.id != src.id && p.cols.stream().anyMatch(src.cols::contains)),
					Comparator.comparingLong(this::updated)), this::prog), r, false);
		});
		on("program/list_subject", r -> {
			Prog p = prog(r.l("program_id", 0));
			List<Subj> list = filter(subjs.values(), s -> s.prog == p.id);
			list.sort(Comparator.comparingInt((Subj s) -> s.index).reversed());
			return page("subjects", map(list, this::subj), r, false);
		});
		on("search/program", r -> {
			String key = blank(r.s("search_content")).trim().toLowerCase(Locale.ROOT);
			if (key.isEmpty()) throw new Err(1, "请输入搜索内容");
			List<Prog> list = sorted(filter(progs.values(), p -> (p.name + "\n" + p.intro + "\n" + users.get(p.owner).name).toLowerCase(Locale.ROOT).contains(key)),
					Comparator.comparingLong(this::updated));
			return page("programs", map(list, this::prog), r, true);   // SearchAct sends an item offset as page_index
		});
		on("column/class", r -> {
			JsonArray a = new JsonArray();
			for (int g = 0; g < groups.size(); g++) a.add(o("name", groupNames.get(g), "columns", map(groups.get(g), this::col)));
			return a;
		});
		on("column/list", r -> {   // older layer: the home tabs, newest (0) and hot (1) first, then the top columns
			List<JsonObject> list = new ArrayList<>(List.of(o("column_id", 0, "column_name", "最新"), o("column_id", 1, "column_name", "热门")));
			list.addAll(map(groups.get(0), this::col));
			return list;
		});

		// ---- subjects
		on("subject/list_collect", r -> {
			Map<Long, Long> mine = collects.getOrDefault(r.need().id, new HashMap<>());
			List<Subj> list = filter(subjs.values(), s -> mine.containsKey(s.id));
			list.sort(Comparator.comparingLong((Subj s) -> mine.get(s.id)).thenComparingLong(s -> s.id).reversed());
			return page("collects", map(list, this::subj), r, false);
		});
		on("subject/update_collect", r -> {
			User u = r.need();
			Subj s = subj(r.l("subject_id", 0));
			Map<Long, Long> mine = collects.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
			if (r.i("collect", 1) == 1) {
				mine.putIfAbsent(s.id, now());
				r.msg = "收藏成功";
			} else {
				mine.remove(s.id);
				r.msg = "已取消收藏";
			}
			return o("subject_id", s.id);
		});
		on("subject/list_praise", r -> {
			Map<String, Long> who = praises.getOrDefault(subj(r.l("subject_id", 0)).id, new HashMap<>());
			List<User> list = filter(users.values(), u -> who.containsKey(u.id));
			list.sort(Comparator.comparingLong((User u) -> who.get(u.id)).reversed());
			return page("praises", map(list, this::pub), r, false);
		});
		on("subject/update_praise", r -> {
			User u = r.need();
			Subj s = subj(r.l("subject_id", 0));
			Map<String, Long> who = praises.computeIfAbsent(s.id, k -> new LinkedHashMap<>());
			if (who.containsKey(u.id)) throw new Err(1, "已经赞过了");
			who.put(u.id, now());
			r.msg = "点赞成功";
			return o("subject_id", s.id, "subject_praise", who.size());
		});
		on("subject/detail_subject", r -> subj(subj(r.l("subject_id", 0))));
		on("subject/next", r -> {
			long pid = r.l("program_id", 0);
			int index = r.i("subject_index", 0);
			boolean next = r.i("next", 1) == 1;
			Subj found = null;
			for (Subj s : subjs.values()) {
				if (s.prog == pid && (next ? s.index > index && (found == null || s.index < found.index) : s.index < index && (found == null || s.index > found.index))) found = s;
			}
			if (found == null) r.msg = next ? "已经是最后一期了" : "已经是第一期了";
			return found == null ? null : subj(found);
		});
		on("subject/update_listen", r -> {
			Subj s = subj(r.l("subject_id", 0));
			return o("subject_id", s.id, "subject_listen", ++s.listen);
		});
		on("subject/update_download", r -> {
			Subj s = subj(r.l("subject_id", 0));
			return o("subject_id", s.id, "subject_download", ++s.download);
		});
		on("subject/create_subject", r -> {
			Prog p = prog(r.l("program_id", 0));
			own(r, p.owner, p);
			String title = blank(r.s("subject_title")).trim();
			if (title.isEmpty()) throw new Err(1, "节目标题不能为空");
			Part audio = r.parts.get("subject_url");
			if (audio == null || audio.filename == null || audio.data.length == 0) throw new Err(1, "请上传音频文件");
			Subj s = new Subj();
			s.id = nextSubj++;
			s.prog = p.id;
			s.title = title;
			s.add = now();
			s.index = subjs.values().stream().filter(x -> x.prog == p.id).mapToInt(x -> x.index).max().orElse(0) + 1;
			String name = audio.filename;
			s.format = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
			wavInfo(s, audio.data);
			s.url = r.file("subject_url");
			String cover = r.file("subject_cover"), icon = r.file("subject_icon");
			s.cover = cover != null ? cover : p.cover;
			s.icon = icon != null ? icon : cover != null ? cover : p.icon;
			subjs.put(s.id, s);
			r.msg = "上传成功";
			return subj(s);
		});
		on("subject/delete_subject", r -> {
			Subj s = subj(r.l("subject_id", 0));
			own(r, progs.get(s.prog).owner, s);
			removeSubj(s);
			r.msg = "删除成功";
			return "";
		});

		// ---- comments
		on("comment/list_comment", r -> {
			long sid = r.l("subject_id", 0), pid = r.l("program_id", 0);
			List<Cmt> list = filter(cmts.values(), c -> sid > 0 ? c.subj == sid : c.prog == pid);
			list.sort(Comparator.comparingLong((Cmt c) -> c.time).thenComparingLong(c -> c.id).reversed());
			return page("comments", map(list, this::cmt), r, true);   // SubjectDtlAct sends an item offset as page_index
		});
		on("comment/discuss_comment", r -> {
			User u = r.need();
			Subj s = subj(r.l("subject_id", 0));
			String text = blank(r.s("comment_content")).trim();
			if (text.isEmpty()) throw new Err(1, "评论内容不能为空");
			Cmt c = new Cmt();
			c.id = nextCmt++;
			c.subj = s.id;
			c.prog = s.prog;
			c.user = u.id;
			c.time = now();
			c.content = text.length() > 400 ? text.substring(0, 400) : text;
			Cmt parent = cmts.get(r.l("comment_id", -1));
			if (r.l("comment_id", -1) > 0 && parent == null) throw new Err(1, "回复的评论不存在");
			if (parent != null) {
				c.parent = parent.id;
				c.level = 1;
				c.toUser = parent.user;
			}
			if (users.containsKey(r.s("to_user_id"))) c.toUser = r.s("to_user_id");
			cmts.put(c.id, c);
			r.msg = "评论成功";
			return cmt(c);
		});

		// ---- other
		on("upgrade/get_upgrade", r -> o("upgrade_version", System.getProperty("stub.upgradeVersion", "0.0.0"),
				"upgrade_force", Integer.parseInt(System.getProperty("stub.upgradeForce", "0")),
				"upgrade_msg", System.getProperty("stub.upgradeMsg", "修复了一些问题"), "upgrade_url", base + "/ra/files/upfm.apk"));
		on("suggest/discuss_suggest", r -> {
			if (blank(r.s("title")).trim().isEmpty() || blank(r.s("content")).trim().isEmpty()) throw new Err(1, "标题或正文不能为空");
			JsonObject s = r.p.deepCopy();
			s.addProperty("user_id", r.me == null ? null : r.me.id);
			s.addProperty("time", now());
			suggestions.add(s);
			r.msg = "感谢您的反馈";
			return "";
		});
		on("adv/home", r -> map(ads, a -> o("adv_id", a.id, "adv_name", a.name, "adv_icon", a.icon,
				"adv_data", gson.toJson(o("adv_type", a.type, "program_id", a.prog, "subject_id", a.subj, "user_id", a.user)))));
		on("adv/click_home", r -> {
			int id = r.i("adv_id", 0);
			Ad ad = ads.stream().filter(a -> a.id == id).findFirst().orElseThrow(() -> new Err(1, "广告不存在"));
			return o("adv_id", ad.id, "adv_clicks", ++ad.clicks);
		});
	}

	// ---------------------------------------------------------------- helpers for the commands

	private long now() { return System.currentTimeMillis() / 1000; }

	private static String blank(String s) { return s == null ? "" : s; }

	private static String mobile(String m) {
		if (m == null || !m.trim().matches("1\\d{10}")) throw new Err(1, "手机号格式不正确");
		return m.trim();
	}

	private void sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(mobile, code);
		System.out.println("[StubBackend] SMS code for " + mobile + ": " + code);
	}

	private User byMobile(String m) { return users.values().stream().filter(u -> m != null && m.equals(u.mobile)).findFirst().orElse(null); }

	private User byName(String n) { return users.values().stream().filter(u -> n != null && n.equals(u.name)).findFirst().orElse(null); }

	private User newUser(String name, String password, String mobile) {
		User u = new User();
		u.id = String.valueOf(nextUser++);
		u.name = name;
		u.password = password;
		u.mobile = mobile;
		u.auth = md5(u.id + ":" + System.nanoTime() + ":" + random.nextLong()).toLowerCase(Locale.ROOT);
		u.reg = u.login = now();
		u.icon = store("avatar_" + u.id + ".png", png(0x4060a0 + (int) (nextUser * 0x1f3d) % 0x9f9f9f));
		users.put(u.id, u);
		return u;
	}

	/** Applies the profile keys the app sent (UserProfile); blank name or password keep the old value. */
	private void profile(Req r, User u) {
		String name = blank(r.s("user_name")).trim();
		if (!name.isEmpty() && !name.equals(u.name)) {
			if (byName(name) != null) throw new Err(1, "用户名已存在");
			u.name = name;
		}
		if (!blank(r.s("user_password")).isEmpty()) u.password = r.s("user_password");
		if (r.has("user_sex")) u.sex = r.i("user_sex", 0);
		if (r.has("user_marriage")) u.marriage = r.i("user_marriage", 0);
		if (r.has("user_city")) u.city = r.s("user_city");
		if (r.has("user_age")) u.age = r.s("user_age");
		if (r.has("user_constellation")) u.constellation = r.s("user_constellation");
		if (r.has("user_sign")) u.sign = r.s("user_sign");
	}

	private void locate(Req r, User u) {
		if (!blank(r.s("user_latitude")).isEmpty() && !blank(r.s("user_longitude")).isEmpty()) {
			u.lat = r.s("user_latitude");
			u.lon = r.s("user_longitude");
		}
		u.login = now();
	}

	private void draft(Req r, Prog p) {
		if (!blank(r.s("program_name")).isEmpty()) p.name = r.s("program_name").trim();
		if (r.has("program_intro")) p.intro = r.s("program_intro");
		if (r.has("program_notice")) p.notice = r.s("program_notice");
		if (r.p.has("columns") && r.p.get("columns").isJsonArray()) {
			p.cols = new ArrayList<>();
			for (JsonElement e : r.p.getAsJsonArray("columns")) if (cols.containsKey(e.getAsLong()) && !p.cols.contains(e.getAsLong())) p.cols.add(e.getAsLong());
		}
	}

	/** The session user must own the thing; gives the thing back. */
	private <T> T own(Req r, String owner, T thing) {
		if (!r.need().id.equals(owner)) throw new Err(1, "无权操作");
		return thing;
	}

	private Prog prog(long id) {
		Prog p = progs.get(id);
		if (p == null) throw new Err(1, "电台不存在");
		return p;
	}

	private Subj subj(long id) {
		Subj s = subjs.get(id);
		if (s == null) throw new Err(1, "节目不存在");
		return s;
	}

	private void removeSubj(Subj s) {
		subjs.remove(s.id);
		praises.remove(s.id);
		cmts.values().removeIf(c -> c.subj == s.id);
		collects.values().forEach(m -> m.remove(s.id));
	}

	private List<Prog> ownPrograms(String uid) {
		return sorted(filter(progs.values(), p -> p.owner.equals(uid)), Comparator.comparingLong(p -> p.add));
	}

	private Subj latestSubj(long pid) {
		return subjs.values().stream().filter(s -> s.prog == pid).max(Comparator.comparingLong((Subj s) -> s.add).thenComparingLong(s -> s.id)).orElse(null);
	}

	private long updated(Prog p) {
		Subj s = latestSubj(p.id);
		return Math.max(p.add, s == null ? 0 : s.add) * 10000 + p.id;
	}

	private long orders(long pid) { return subs.values().stream().filter(m -> m.containsKey(pid)).count(); }

	private long listens(Prog p) { return subjs.values().stream().filter(s -> s.prog == p.id).mapToLong(s -> s.listen).sum(); }

	/** Newest / largest first. */
	private static <T> List<T> sorted(java.util.Collection<T> c, Comparator<T> cmp) {
		List<T> l = new ArrayList<>(c);
		l.sort(cmp.reversed());
		return l;
	}

	private static <T> List<T> filter(java.util.Collection<T> c, Predicate<T> f) { return c.stream().filter(f).collect(Collectors.toList()); }

	private static <T> List<JsonObject> map(List<T> l, java.util.function.Function<T, JsonObject> f) { return l.stream().map(f).collect(Collectors.toList()); }

	/** {key: one page, total}; page_index is a page number, or an item offset where the caller sends one. */
	private JsonObject page(String key, List<JsonObject> all, Req r, boolean offset) {
		int size = r.i("page_size", 10), index = Math.max(0, r.i("page_index", 0));
		if (size <= 0) size = 10;
		int from = (int) Math.min(all.size(), offset ? index : (long) index * size), to = Math.min(all.size(), from + size);
		return o(key, all.subList(from, to), "total", all.size());
	}

	private JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
		return o;
	}

	// ---------------------------------------------------------------- JSON shapes (model/ classes)

	/** UserInfo as another user sees it. */
	private JsonObject pub(User u) {
		Prog first = ownPrograms(u.id).stream().findFirst().orElse(null);
		return o("user_id", u.id, "user_name", u.name, "user_icon", u.icon, "user_cover", u.cover, "user_sex", u.sex, "user_city", u.city,
				"user_age", u.age, "user_constellation", u.constellation, "user_sign", u.sign, "user_marriage", u.marriage, "user_member", u.member,
				"user_reg_time", u.reg, "user_login_time", u.login, "user_anonymous", u.anonymous,
				"program_id", first == null ? 0 : first.id, "order_count", subs.getOrDefault(u.id, Map.of()).size(),
				"subject_count", subjs.values().stream().filter(s -> u.id.equals(progs.get(s.prog).owner)).count());
	}

	/** UserInfo of the session user, with mobile, location and the auth token. */
	private JsonObject self(User u) {
		JsonObject o = pub(u);
		JsonObject more = o("user_mobile", u.mobile, "user_latitude", u.lat, "user_longitude", u.lon, "user_auth", u.auth, "user_new", false);
		more.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	/** ProgramDetail. */
	private JsonObject prog(Prog p) {
		User u = users.get(p.owner);
		Subj last = latestSubj(p.id);
		return o("program_id", p.id, "program_name", p.name, "program_intro", p.intro, "program_notice", p.notice, "program_icon", p.icon,
				"program_cover", p.cover, "program_add_time", p.add, "program_orders", orders(p.id), "program_listens", listens(p),
				"program_downloads", subjs.values().stream().filter(s -> s.prog == p.id).mapToLong(s -> s.download).sum(),
				"column_id", p.cols.stream().map(String::valueOf).collect(Collectors.joining(",")),
				"column_name", p.cols.stream().map(c -> cols.get(c).name).collect(Collectors.joining(",")),
				"subject_count", subjs.values().stream().filter(s -> s.prog == p.id).count(),
				"subject_title", last == null ? null : last.title, "subject_add_time", last == null ? 0 : last.add,
				"subject_duration", last == null ? 0 : last.duration,
				"user_id", u.id, "user_name", u.name, "user_icon", u.icon, "user_sex", u.sex, "user_sign", u.sign);
	}

	/** Subject (user_id = the program's owner). */
	private JsonObject subj(Subj s) {
		Prog p = progs.get(s.prog);
		return o("subject_id", s.id, "program_id", s.prog, "program_name", p.name, "user_id", p.owner, "subject_index", s.index,
				"subject_title", s.title, "subject_icon", s.icon, "subject_cover", s.cover, "subject_url", s.url, "subject_format", s.format,
				"subject_duration", s.duration, "subject_sample", s.sample, "subject_bitrate", s.bitrate, "subject_channels", s.channels,
				"subject_add_time", s.add, "subject_listen", s.listen, "subject_download", s.download, "subject_share", s.share,
				"subject_praise", praises.getOrDefault(s.id, Map.of()).size(), "subject_comment", cmts.values().stream().filter(c -> c.subj == s.id).count());
	}

	/** Comment, with author and addressee resolved. */
	private JsonObject cmt(Cmt c) {
		User u = users.get(c.user), to = c.toUser == null ? null : users.get(c.toUser);
		return o("comment_id", c.id, "comment_content", c.content, "comment_add_time", c.time, "comment_level", c.level,
				"comment_parent_id", c.parent, "comment_status", 0, "program_id", c.prog, "subject_id", c.subj,
				"user_id", c.user, "user_name", u == null ? null : u.name, "user_icon", u == null ? null : u.icon, "user_addr", u == null ? null : u.city,
				"to_user_id", c.toUser, "to_user_name", to == null ? null : to.name, "to_user_icon", to == null ? null : to.icon);
	}

	private JsonObject col(Col c) { return o("column_id", c.id, "column_name", c.name, "column_icon", c.icon); }

	// ---------------------------------------------------------------- files and media

	private String store(String filename, byte[] data) {
		String name = filename.replaceAll("[^A-Za-z0-9._-]", "_");
		if (files.containsKey(name)) name = (nextFile++) + "_" + name;
		files.put(name, data);
		return base + "/ra/files/" + name;
	}

	private static String mime(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.endsWith(".wav") ? "audio/wav" : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".amr") ? "audio/amr"
				: n.endsWith(".aac") || n.endsWith(".m4a") ? "audio/mp4" : n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
	}

	/** Fills sample rate, channels, bitrate and duration (ms) from a PCM WAV header; other formats keep 0. */
	private static void wavInfo(Subj s, byte[] d) {
		if (d.length < 44 || !new String(d, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF") || !new String(d, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE")) return;
		ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
		int byteRate = 0;
		for (int pos = 12; pos + 8 <= d.length; ) {
			String id = new String(d, pos, 4, StandardCharsets.ISO_8859_1);
			int size = b.getInt(pos + 4);
			if (id.equals("fmt ") && pos + 24 <= d.length) {
				s.channels = b.getShort(pos + 10);
				s.sample = b.getInt(pos + 12);
				byteRate = b.getInt(pos + 16);
				s.bitrate = byteRate * 8;
			} else if (id.equals("data") && byteRate > 0) {
				s.duration = Math.min(size, d.length - pos - 8) * 1000L / byteRate;
				return;
			}
			if (size < 0) return;
			pos += 8 + size + (size & 1);
		}
	}

	/** A valid PCM WAV (8 kHz, 16-bit, mono) holding a soft tone. */
	static byte[] wav(double seconds, double freq) {
		int rate = 8000, n = (int) (rate * seconds);
		ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + n * 2).put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(n * 2);
		for (int i = 0; i < n; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * freq * i / rate) * Math.min(1, Math.min(i, n - i) / 400.0)));
		return b.array();
	}

	/** A valid 16x16 PNG of one colour. */
	static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < 16; y++) {
					z.write(0);
					for (int x = 0; x < 16; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		d.writeInt(data.length);
		d.write(type.getBytes(StandardCharsets.ISO_8859_1));
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---------------------------------------------------------------- seed data

	private void seed() throws IOException {
		long t0 = now() - 30 * 86400L;
		String[][] groupDefs = {
				{"推荐", "101:每日精选", "102:主播推荐", "103:新人新作"},
				{"分类", "111:音乐", "112:脱口秀", "113:情感", "114:故事", "115:新闻", "116:教育"},
				{"心情", "121:开心", "122:安静", "123:伤感"}};
		for (int g = 0; g < groupDefs.length; g++) {
			groupNames.add(groupDefs[g][0]);
			List<Col> list = new ArrayList<>();
			for (int i = 1; i < groupDefs[g].length; i++) {
				String[] c = groupDefs[g][i].split(":");
				long id = Long.parseLong(c[0]);
				Col col = new Col(id, c[1], g == 0 ? store("column_" + id + ".png", png(0x30a0c0 + (int) id * 0x2010)) : null);
				list.add(col);
				cols.put(id, col);
			}
			groups.add(list);
		}

		String[][] people = {{"晓声", "13800000001", "北京"}, {"夜话", "13800000002", "上海"}, {"小鹿", "13800000003", "广州"},
				{"阿木", "13800000004", "成都"}, {"听众小王", "13800000005", "杭州"}};
		List<User> seedUsers = new ArrayList<>();
		for (int i = 0; i < people.length; i++) {
			User u = newUser(people[i][0], "12345678", people[i][1]);
			u.city = people[i][2];
			u.sex = i % 2;
			u.sign = i < 4 ? "每周更新，欢迎订阅" : "爱听电台";
			u.reg = t0 - 86400L * (10 - i);
			u.cover = store("cover_" + u.id + ".png", png(0x808080 + i * 0x101010));
			seedUsers.add(u);
		}

		String[] names = {"清晨音乐台", "深夜脱口秀", "情感树洞", "睡前故事", "早间新闻", "英语小课堂",
				"开心一刻", "安静的午后", "雨天的歌", "城市夜话", "老歌回忆", "科学十分钟"};
		long[][] tags = {{101, 111}, {102, 112}, {103, 113}, {101, 114}, {102, 115}, {103, 116},
				{101, 121}, {102, 122}, {103, 123}, {101, 112, 123}, {102, 111}, {103, 116}};
		for (int i = 0; i < names.length; i++) {
			Prog p = new Prog();
			p.id = nextProg++;
			p.owner = seedUsers.get(i / 3).id;
			p.name = names[i];
			p.intro = names[i] + "，陪你度过每一天。";
			p.notice = "每周一、三、五更新";
			p.add = t0 + i * 86400L;
			p.cover = store("program_" + p.id + "_cover.png", png(0xc04020 + i * 0x0b1307));
			p.icon = store("program_" + p.id + "_icon.png", png(0x20c040 + i * 0x130b07));
			for (long c : tags[i]) p.cols.add(c);
			progs.put(p.id, p);
			for (int k = 1; k <= 3; k++) {
				Subj s = new Subj();
				s.id = nextSubj++;
				s.prog = p.id;
				s.index = k;
				s.title = p.name + " 第" + k + "期";
				s.add = p.add + k * 3 * 86400L + i * 600;
				s.format = "wav";
				byte[] audio = wav(2, 220 + 20 * (s.id % 24));
				wavInfo(s, audio);
				s.url = store("subject_" + s.id + ".wav", audio);
				s.cover = p.cover;
				s.icon = p.icon;
				s.listen = (s.id * 37) % 200 + 5;
				s.download = (s.id * 11) % 30;
				subjs.put(s.id, s);
			}
		}

		User fan = seedUsers.get(4), anchor2 = seedUsers.get(1);
		for (long pid : new long[] {1, 4, 7}) subs.computeIfAbsent(fan.id, k -> new LinkedHashMap<>()).put(pid, t0 + 20 * 86400L + pid);
		subs.computeIfAbsent(anchor2.id, k -> new LinkedHashMap<>()).put(1L, t0 + 21 * 86400L);
		collects.computeIfAbsent(fan.id, k -> new LinkedHashMap<>()).put(1L, t0 + 22 * 86400L);
		collects.get(fan.id).put(4L, t0 + 23 * 86400L);
		praises.computeIfAbsent(1L, k -> new LinkedHashMap<>()).put(fan.id, t0 + 22 * 86400L);
		praises.get(1L).put(anchor2.id, t0 + 24 * 86400L);
		String[][] talk = {{"4", "1", "0", "很好听，支持！"}, {"0", "1", "1", "谢谢支持～"}, {"1", "1", "0", "下一期什么时候更新？"},
				{"4", "2", "0", "声音很温暖"}, {"4", "4", "0", "收藏了"}};
		for (int i = 0; i < talk.length; i++) {
			Cmt c = new Cmt();
			c.id = nextCmt++;
			c.user = seedUsers.get(Integer.parseInt(talk[i][0])).id;
			c.subj = Long.parseLong(talk[i][1]);
			c.prog = subjs.get(c.subj).prog;
			c.time = subjs.get(c.subj).add + 3600L * (i + 1);
			c.content = talk[i][3];
			if (talk[i][2].equals("1")) {
				c.parent = c.id - 1;
				c.level = 1;
				c.toUser = cmts.get(c.parent).user;
			}
			cmts.put(c.id, c);
		}

		Object[][] adDefs = {{"新节目推荐", 0, 1L, 0L, null}, {"本周热门", 1, 1L, 1L, null}, {"主播专访", 2, 0L, 0L, seedUsers.get(1).id}};
		for (Object[] d : adDefs) {
			Ad a = new Ad();
			a.id = nextAd++;
			a.name = (String) d[0];
			a.type = (Integer) d[1];
			a.prog = (Long) d[2];
			a.subj = (Long) d[3];
			a.user = (String) d[4];
			a.icon = store("adv_" + a.id + ".png", png(0xe0b030 - a.id * 0x301000));
			ads.add(a);
		}

		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(apk)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write("upfm upgrade placeholder".getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		files.put("upfm.apk", apk.toByteArray());
	}

	// ---------------------------------------------------------------- small utilities

	private static String query(String rawQuery, String key) {
		if (rawQuery == null) return null;
		for (String kv : rawQuery.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0 && kv.substring(0, eq).equals(key)) {
				try { return URLDecoder.decode(kv.substring(eq + 1), "UTF-8"); } catch (IOException e) { return kv.substring(eq + 1); }
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
