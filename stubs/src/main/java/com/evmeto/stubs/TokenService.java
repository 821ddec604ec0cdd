/*
 * Stand-in for the sign-in token service that OauthUtil calls (a sign-in service is not rebuilt
 * here): a small HTTP server on a free loopback port that keeps the tokens it issued per account in
 * memory and answers the three paths OauthUtil uses from that state.
 */
package com.evmeto.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TokenService {

	/**
	 * token -> {account, personID}
	 */
	private final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();

	private final HttpServer server;

	public TokenService() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/validatetoken/loadAuthentication.json", this::load);
		server.createContext("/validatetoken/removeAuthenticationToken.json", this::remove);
		server.createContext("/managetoken/removeAuthenticationTokenByAccount.json", this::removeByAccount);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Signs an account in and gives its new token.
	 */
	public String issueToken(String account, String personID) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, new String[] { account, personID });
		return token;
	}

	public void stop() {
		server.stop(0);
	}

	private void load(HttpExchange exchange) throws IOException {
		String token = query(exchange).get("access_token");
		String[] owner = token == null ? null : tokens.get(token);
		if (owner == null) {
			reply(exchange, 401, "{\"error\":\"invalid_token\"}");
		} else {
			reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"account\":\"" + owner[0] + "\",\"personID\":\""
					+ owner[1] + "\"}");
		}
	}

	private void remove(HttpExchange exchange) throws IOException {
		String token = query(exchange).get("access_token");
		if (token != null && tokens.remove(token) != null) {
			reply(exchange, 200, "{\"removed\":1}");
		} else {
			reply(exchange, 404, "{\"error\":\"invalid_token\"}");
		}
	}

	private void removeByAccount(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange);
		String account = q.get("account");
		String personID = q.get("personID");
		int removed = 0;
		for (Iterator<String[]> it = tokens.values().iterator(); it.hasNext();) {
			String[] owner = it.next();
			if (owner[0].equals(account) && (personID == null || personID.equals(owner[1]))) {
				it.remove();
				removed++;
			}
		}
		reply(exchange, removed > 0 ? 200 : 404, "{\"removed\":" + removed + "}");
	}

	static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return result;
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, data.length);
		OutputStream os = exchange.getResponseBody();
		os.write(data);
		os.close();
	}
}
