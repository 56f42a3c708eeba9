/*
 * A plain stand-in for the mesh router device, for running the app on this machine; it is not the
 * router's firmware. A small HTTP server on 127.0.0.1:Constants.ROUTER_PORT answers the local calls
 * the app sends: it routes on the "method" header, keeps its state in one JSON object loaded from
 * the data file (-Drouter.data, default stubs/router.json) and computes every reply from that
 * state and the request, so what a set call writes, the next get returns. Success is HTTP 200; a
 * failure is another status with {"error_code":"..."}.
 */
package com.obbetia.mesh.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.obbetia.mesh.common.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RouterStub implements HttpHandler {
	private static final String BASE = "/fcloud/1.0/";
	// wrong admin password (a code with its own message and no side effect in the app)
	private static final String WRONG_PASSWORD = "31021";
	// token missing or expired: the app goes offline, re-discovers and logs in again
	private static final String TOKEN_EXPIRED = "31053";
	// any other refusal (shown as the generic failure text)
	private static final String FAILED = "1";

	// method header -> "VERB path" of the local call
	private static final Map<String, String> CALLS = new HashMap<>();
	static {
		String[] table = {"discovery GET router", "login_p POST user", "logout GET user",
				"admin_passwd_change POST user", "getCurrentMeshTop GET router", "getAllMeshTop GET router",
				"getMeshInfo POST router", "modifyMesh POST router", "addMesh POST router", "deleteMesh POST router",
				"getTerminalList GET router", "get_blacklist GET router", "set_blacklist PUT file",
				"wifi_info GET router", "wifi_config PUT file", "get_wifi_signal POST router",
				"set_wifi_signal PUT file", "network_info GET router", "dial_config PUT file",
				"dynamicip_config PUT router", "staticip_config PUT file", "lan_info GET router",
				"lan_config PUT file", "restart GET router", "restore GET router", "get_led_status GET router",
				"led_control PUT router", "get_visitor_wifi GET router", "set_visitor_wifi PUT file",
				"get_wifi_timer_list GET router", "wifi_timer_enable_set PUT file", "add_wifi_timer_item PUT file",
				"modify_wifi_timer_item PUT file", "delete_wifi_timer_item PUT file"};
		for (String row : table) {
			int i = row.indexOf(' ');
			CALLS.put(row.substring(0, i), row.substring(i + 1));
		}
	}

	private static class Refusal extends RuntimeException {
		final int status;
		final String code;

		Refusal(int status, String code) {
			this.status = status;
			this.code = code;
		}
	}

	private final JsonObject initial;
	private JsonObject state;
	// access_token -> end of its session (ms)
	private final Map<String, Long> tokens = new HashMap<>();
	private HttpServer server;

	private RouterStub(JsonObject initial) {
		this.initial = initial;
		this.state = initial.deepCopy();
	}

	/** Loads the initial state from the data file and starts listening on 127.0.0.1. */
	public static RouterStub start() {
		try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("router.data", "stubs/router.json")), UTF_8)) {
			RouterStub stub = new RouterStub(JsonParser.parseReader(in).getAsJsonObject());
			stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Constants.ROUTER_PORT), 0);
			stub.server.createContext(BASE, stub);
			stub.server.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** The live state; lock on this stub while changing it. */
	public synchronized JsonObject state() {
		return state;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject out;
		try {
			String method = ex.getRequestHeaders().getFirst("method");
			String call = method == null ? null : CALLS.get(method);
			if (call == null || !call.equals(ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(BASE.length())))
				throw new Refusal(404, FAILED);
			String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			JsonObject req;
			try {
				req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
			} catch (JsonParseException | IllegalStateException e) {
				throw new Refusal(400, FAILED);
			}
			synchronized (this) {
				String token = ex.getRequestHeaders().getFirst("access_token");
				if (!method.equals("discovery") && !method.equals("login_p")) {
					Long until = token == null ? null : tokens.get(token);
					if (until == null || until < System.currentTimeMillis())
						throw new Refusal(401, TOKEN_EXPIRED);
				}
				out = answer(method, req, token, ex);
			}
		} catch (Refusal r) {
			status = r.status;
			out = new JsonObject();
			out.addProperty("error_code", r.code);
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = new JsonObject();
			out.addProperty("error_code", FAILED);
		}
		byte[] bytes = new Gson().toJson(out).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private JsonObject answer(String method, JsonObject req, String token, HttpExchange ex) {
		JsonObject out = new JsonObject();
		JsonObject router = state.getAsJsonObject("router");
		JsonObject wan = state.getAsJsonObject("wan");
		JsonObject schedule = state.getAsJsonObject("schedule");
		switch (method) {
		case "discovery":
			out.addProperty("name", str(router, "name"));
			// the address this request reached, e.g. "127.0.0.1:1025": the base of every later call
			out.addProperty("sysentry", ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort());
			out.addProperty("mac", str(router, "mac"));
			out.addProperty("has_config", "1");
			out.addProperty("router_name", str(controller(), "device_name"));
			out.addProperty("old_version", str(router, "version"));
			out.addProperty("new_version", str(router, "version"));
			// the asking phone, found among the terminals by its address
			JsonObject phone = find(array("terminals"), "ip_addr", ex.getRemoteAddress().getAddress().getHostAddress());
			if (phone != null)
				out.addProperty("terminal_mac", str(phone, "mac_address"));
			out.addProperty("router_id", str(router, "router_id"));
			out.addProperty("product_model", str(router, "model"));
			return out;
		case "login_p": {
			// the app always sends username "admin" and the MD5 hex of the typed password
			if (!md5(str(state.getAsJsonObject("admin"), "password")).equalsIgnoreCase(str(req, "password")))
				throw new Refusal(401, WRONG_PASSWORD);
			String newToken = UUID.randomUUID().toString().replace("-", "");
			long ttl = state.get("session_ttl").getAsLong();
			tokens.put(newToken, System.currentTimeMillis() + ttl * 1000);
			out.addProperty("access_token", newToken);
			out.addProperty("ttl", String.valueOf(ttl));
			out.addProperty("router_mac", str(router, "mac"));
			out.addProperty("route_online", "1");
			out.addProperty("secret_key", UUID.randomUUID().toString().replace("-", ""));
			out.addProperty("portrait_id", "0");
			out.addProperty("router_name", str(controller(), "device_name"));
			return out;
		}
		case "logout":
			tokens.remove(token);
			return out;
		case "admin_passwd_change": {
			String name = selfDecode(str(req, "new_username"), token);
			String password = selfDecode(str(req, "new_password"), token);
			if (name.isEmpty() || password.isEmpty())
				throw new Refusal(400, FAILED);
			state.getAsJsonObject("admin").addProperty("username", name);
			state.getAsJsonObject("admin").addProperty("password", password);
			return out;
		}
		case "getCurrentMeshTop":
			return top();
		case "getAllMeshTop": {
			JsonArray meshes = new JsonArray();
			meshes.add(top());
			out.add("mesh_list", meshes);
			return out;
		}
		case "getMeshInfo": {
			JsonObject node = need(find(array("nodes"), "mac_address", str(req, "mac")));
			JsonArray terminals = terminals(false, str(node, "mac_address"));
			out.addProperty("device_name", str(node, "device_name"));
			out.addProperty("ip_addr", str(node, "ip_addr"));
			out.addProperty("mac_address", str(node, "mac_address"));
			out.addProperty("rssi", rssi(node));
			out.addProperty("terminal_count", String.valueOf(terminals.size()));
			out.addProperty("backhaul", str(node, "backhaul"));
			out.addProperty("role", str(node, "role"));
			out.add("list", terminals);
			return out;
		}
		case "modifyMesh": {
			// "" leaves a field unchanged
			JsonObject node = need(find(array("nodes"), "mac_address", str(req, "mac")));
			for (String key : new String[] {"device_name", "role", "backhaul"})
				if (str(req, key) != null && !str(req, key).isEmpty())
					node.addProperty(key, str(req, key));
			return out;
		}
		case "addMesh": {
			String sn = str(req, "sn");
			if (sn == null || sn.isEmpty() || find(array("nodes"), "sn", sn) != null)
				throw new Refusal(400, FAILED);
			int h = sn.hashCode();
			String prefix = str(state.getAsJsonObject("lan"), "ip_address").replaceAll("\\d+$", "");
			int host = 2;
			while (find(array("nodes"), "ip_addr", prefix + host) != null || find(array("terminals"), "ip_addr", prefix + host) != null)
				host++;
			JsonObject node = new JsonObject();
			node.addProperty("device_name", "Node " + sn.substring(Math.max(0, sn.length() - 4)));
			node.addProperty("mac_address", String.format("02:5E:%02X:%02X:%02X:%02X", h >>> 24, h >>> 16 & 255, h >>> 8 & 255, h & 255));
			node.addProperty("ip_addr", prefix + host);
			node.addProperty("parent", str(controller(), "mac_address"));
			node.addProperty("sn", sn);
			node.addProperty("role", "2");
			node.addProperty("backhaul", "1");
			node.addProperty("rssi", "70");
			node.addProperty("status", "0");
			node.addProperty("signal_24", "0");
			node.addProperty("signal_5", "0");
			array("nodes").add(node);
			return out;
		}
		case "deleteMesh": {
			JsonObject node = need(find(array("nodes"), "mac_address", str(req, "mac")));
			if (node == controller())
				throw new Refusal(400, FAILED);
			// its child nodes and terminals move up to its parent
			for (String list : new String[] {"nodes", "terminals"})
				for (JsonElement e : array(list)) {
					String key = list.equals("nodes") ? "parent" : "node";
					if (str(node, "mac_address").equalsIgnoreCase(str(e.getAsJsonObject(), key)))
						e.getAsJsonObject().add(key, node.get("parent"));
				}
			array("nodes").remove(node);
			return out;
		}
		case "getTerminalList":
			out.add("list", terminals(false, null));
			return out;
		case "get_blacklist":
			out.add("list", terminals(true, null));
			return out;
		case "set_blacklist": {
			JsonObject terminal = need(find(array("terminals"), "mac_address", str(req, "mac_address")));
			if (!"1".equals(str(req, "enable")) && !"0".equals(str(req, "enable")))
				throw new Refusal(400, FAILED);
			terminal.addProperty("blocked", "1".equals(str(req, "enable")));
			return out;
		}
		case "wifi_info":
			return state.getAsJsonObject("wifi").deepCopy();
		case "wifi_config":
			update(state.getAsJsonObject("wifi"), req, "name24g", "password24g", "name5g", "password5g",
					"disable_wifi_24", "disable_wifi_5", "prefer_5g");
			return out;
		case "get_wifi_signal": {
			JsonObject node = need(find(array("nodes"), "mac_address", str(req, "mac")));
			out.addProperty("signal_24", str(node, "signal_24"));
			out.addProperty("signal_5", str(node, "signal_5"));
			return out;
		}
		case "set_wifi_signal":
			update(need(find(array("nodes"), "mac_address", str(req, "mac"))), req, "signal_24", "signal_5");
			return out;
		case "network_info":
			out = wan.deepCopy();
			out.add("lan_gateway", state.getAsJsonObject("lan").get("ip_address"));
			return out;
		case "dial_config":
		case "dynamicip_config":
		case "staticip_config": {
			JsonObject before = wan.deepCopy();
			if (method.equals("dial_config")) {
				// PPPoE
				wan.addProperty("network_type", "0");
				update(wan, req, "account", "password", "is_defined_dns");
				put(wan, "defined_dns", req.get("dns"));
				put(wan, "defined_dns_b", req.get("dns_b"));
			} else if (method.equals("dynamicip_config")) {
				// DHCP
				wan.addProperty("network_type", "1");
				put(wan, "is_defined_dns_dhcp", req.get("is_defined_dns"));
				put(wan, "defined_dns_dhcp", req.get("dns"));
				put(wan, "defined_dns_b_dhcp", req.get("dns_b"));
			} else {
				wan.addProperty("network_type", "2");
				update(wan, req, "ip_address", "subnet_mask", "default_gateway", "dns", "dns_b");
			}
			out.addProperty("is_restart_network", wan.equals(before) ? "0" : "1");
			return out;
		}
		case "lan_info":
			return state.getAsJsonObject("lan").deepCopy();
		case "lan_config":
			update(state.getAsJsonObject("lan"), req, "ip_address", "dhcp_enable", "dhcp_start", "dhcp_end", "dhcp_lease");
			// the controller answers on the LAN address
			controller().add("ip_addr", state.getAsJsonObject("lan").get("ip_address"));
			return out;
		case "restart":
			// a reboot ends every session
			tokens.clear();
			return out;
		case "restore":
			state = initial.deepCopy();
			tokens.clear();
			return out;
		case "get_led_status":
			out.addProperty("led_status", str(state.getAsJsonObject("led"), "close_led"));
			return out;
		case "led_control":
			update(state.getAsJsonObject("led"), req, "close_led");
			out.addProperty("close_led", str(state.getAsJsonObject("led"), "close_led"));
			return out;
		case "get_visitor_wifi":
			return state.getAsJsonObject("guest").deepCopy();
		case "set_visitor_wifi":
			update(state.getAsJsonObject("guest"), req, "name24g", "password24g", "disable_wifi_24", "on_duration_24",
					"name5g", "password5g", "disable_wifi_5", "on_duration_5");
			return out;
		case "get_wifi_timer_list":
			return schedule.deepCopy();
		case "wifi_timer_enable_set":
			update(schedule, req, "enable_wifi");
			return out;
		case "add_wifi_timer_item": {
			int id = 0;
			for (JsonElement e : schedule.getAsJsonArray("list"))
				id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "id")));
			JsonObject item = new JsonObject();
			item.addProperty("id", String.valueOf(id + 1));
			// the add call sends no enable: a new entry is on
			item.addProperty("enable", "1");
			update(item, req, "start_h", "start_m", "end_h", "end_m", "repeat_day");
			schedule.getAsJsonArray("list").add(item);
			return out;
		}
		case "modify_wifi_timer_item":
			update(need(find(schedule.getAsJsonArray("list"), "id", str(req, "id"))), req,
					"enable", "start_h", "start_m", "end_h", "end_m", "repeat_day");
			return out;
		case "delete_wifi_timer_item":
			schedule.getAsJsonArray("list").remove(need(find(schedule.getAsJsonArray("list"), "id", str(req, "id"))));
			return out;
		default:
			throw new Refusal(404, FAILED);
		}
	}

	/** The controller with its node tree, as CurrentMeshTopResponse (and one MeshList). */
	private JsonObject top() {
		JsonObject c = controller();
		JsonObject out = new JsonObject();
		out.addProperty("device_name", str(c, "device_name"));
		out.addProperty("ip_addr", str(c, "ip_addr"));
		out.addProperty("mac_address", str(c, "mac_address"));
		out.addProperty("status", str(c, "status"));
		out.addProperty("wan_status", str(state.getAsJsonObject("wan"), "wan_status"));
		out.addProperty("mac", str(state.getAsJsonObject("router"), "mac"));
		out.addProperty("role", str(c, "role"));
		out.add("list", children(str(c, "mac_address")));
		return out;
	}

	/** MeshEntry tree of the nodes below parent. */
	private JsonArray children(String parent) {
		JsonArray list = new JsonArray();
		for (JsonElement e : array("nodes")) {
			JsonObject node = e.getAsJsonObject();
			if (!parent.equalsIgnoreCase(str(node, "parent")))
				continue;
			JsonObject entry = new JsonObject();
			entry.addProperty("device_name", str(node, "device_name"));
			entry.addProperty("mac_address", str(node, "mac_address"));
			entry.addProperty("status", str(node, "status"));
			entry.addProperty("child_rssi", rssi(node));
			entry.addProperty("child_band", "0".equals(str(node, "backhaul")) ? "ETH" : "5G");
			entry.add("list", children(str(node, "mac_address")));
			list.add(entry);
		}
		return list;
	}

	/** TerminalInfo list: the blocked terminals, or the others (all, or those of one node). */
	private JsonArray terminals(boolean blocked, String nodeMac) {
		JsonArray list = new JsonArray();
		for (JsonElement e : array("terminals")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("blocked").getAsBoolean() != blocked || nodeMac != null && !nodeMac.equalsIgnoreCase(str(t, "node")))
				continue;
			JsonObject info = new JsonObject();
			info.addProperty("ip_addr", str(t, "ip_addr"));
			info.addProperty("mac_address", str(t, "mac_address"));
			info.addProperty("rssi", str(t, "rssi"));
			info.addProperty("connect_type", str(t, "connect_type"));
			info.addProperty("name", str(t, "name"));
			info.addProperty("isBlack", blocked);
			// "1": attached to the controller
			info.addProperty("node", str(controller(), "mac_address").equalsIgnoreCase(str(t, "node")) ? "1" : "0");
			list.add(info);
		}
		return list;
	}

	private JsonObject controller() {
		return find(array("nodes"), "parent", "");
	}

	/** A wired node reports -1, "no radio signal". */
	private static String rssi(JsonObject node) {
		return "0".equals(str(node, "backhaul")) ? "-1" : str(node, "rssi");
	}

	private JsonArray array(String name) {
		return state.getAsJsonArray(name);
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list)
			if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	private static JsonObject need(JsonObject o) {
		if (o == null)
			throw new Refusal(400, FAILED);
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** Copies the request's keys into target; a key the app leaves null (an empty field) is cleared. */
	private static void update(JsonObject target, JsonObject req, String... keys) {
		for (String key : keys)
			put(target, key, req.get(key));
	}

	private static void put(JsonObject target, String key, JsonElement value) {
		if (value == null || value.isJsonNull())
			target.remove(key);
		else
			target.add(key, value);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reverses DataCache.selfEncode, the protocol's own encoding: every character XORed with each
	 * character of the access token, then Base64 (Android DEFAULT, its final line break cut off).
	 */
	private static String selfDecode(String coded, String key) {
		if (coded == null || key == null)
			return "";
		int k = 0;
		for (char c : key.toCharArray())
			k ^= c;
		StringBuilder text = new StringBuilder();
		for (char c : new String(Base64.getMimeDecoder().decode(coded), UTF_8).toCharArray())
			text.append((char) (c ^ k));
		return text.toString();
	}
}
