// Stand-in for the platform's account and order server: accounts in memory, JSON answers on localhost.
package com.beldelin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BeldelinServer {
	private static final long PLAY_SECONDS_A_DAY = 3600;
	private static final Pattern ACCESS_TOKEN = Pattern.compile("\"access_token\":\"([^\"]*)\"");

	private final Map<String, String> passwords = new HashMap<String, String>();
	/** by "app/" and name, or channel, "/" and access_token */
	private final Map<String, String> userIds = new HashMap<String, String>();
	/** by user id, "/" and day */
	private final Map<String, Long> firstLogins = new HashMap<String, Long>();

	/** Starts the server on localhost at the port of the first argument, and returns. */
	public static void main(String[] args) throws IOException {
		final BeldelinServer accounts = new BeldelinServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					String[] nameValue = pair.split("=", 2);
					form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
				}
				byte[] answer = accounts.answer(exchange.getRequestURI().getPath(), form).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
	}

	synchronized String answer(String path, Map<String, String> form) {
		if (path.equals("/login")) {
			String name = form.get("name");
			passwords.putIfAbsent(name, form.get("password"));
			return passwords.get(name).equals(form.get("password")) ? login("app/" + name) : refusal(1, "wrong password");
		}
		if (path.equals("/thirdPartyLogin")) {
			Matcher token = ACCESS_TOKEN.matcher(form.getOrDefault("params", ""));
			if (!token.find() || token.group(1).isEmpty()) {
				return refusal(2, "empty access_token");
			}
			return login(form.get("channel") + "/" + token.group(1));
		}
		if (path.equals("/order")) {
			if (!userIds.containsValue(form.getOrDefault("user_id", ""))) {
				return refusal(3, "not logged in");
			}
			return "{\"retcode\":0,\"retmsg\":\"order created\",\"data\":{\"order_id\":\"" + UUID.randomUUID() + "\"}}";
		}
		return refusal(4, "unknown call");
	}

	private String login(String account) {
		userIds.putIfAbsent(account, String.valueOf(10000 + userIds.size()));
		String userId = userIds.get(account);
		long now = System.currentTimeMillis();
		String userToday = userId + "/" + LocalDate.now();
		firstLogins.putIfAbsent(userToday, now);
		long indulgeTime = Math.max(0, PLAY_SECONDS_A_DAY - (now - firstLogins.get(userToday)) / 1000);
		return "{\"retcode\":0,\"retmsg\":\"login success\",\"data\":{\"user_id\":\"" + userId
				+ "\",\"indulge_time\":" + indulgeTime + "}}";
	}

	private static String refusal(int retcode, String why) {
		return "{\"retcode\":" + retcode + ",\"retmsg\":\"" + why + "\"}";
	}
}
