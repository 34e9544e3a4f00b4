// Stand-in for the offers server that the app calls (Constants' offers-server.example and Map's
// offers.example, both on port 8888): a small HTTP server on 127.0.0.1:8888 over the bars in
// stubs/offers-server/bars.tsv, kept in memory, answering JSON.
package com.example.offersserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class OffersServer {

	private static final Path DIR = Paths.get("stubs", "offers-server");

	private static class Bar {
		int userId, pk, vouchers;
		String login, password, name, photo;
		double lat, lon;
		BigDecimal price;
		boolean enabled, unlimited;
	}

	private final List<Bar> bars = new ArrayList<>();
	private BigDecimal crashPrice;
	private final byte[] photo;
	private final HttpServer server;

	public OffersServer() throws IOException {
		for (String line : Files.readAllLines(DIR.resolve("bars.tsv"))) {
			String[] f = line.split("\t");
			if (f[0].equals("crash_price")) {
				crashPrice = new BigDecimal(f[1]);
			} else if (f[0].equals("bar")) {
				Bar bar = new Bar();
				bar.userId = Integer.parseInt(f[1]);
				bar.login = f[2];
				bar.password = f[3];
				bar.name = f[4];
				bar.lat = Double.parseDouble(f[5]);
				bar.lon = Double.parseDouble(f[6]);
				bar.photo = f[7];
				bar.pk = Integer.parseInt(f[8]);
				bar.price = new BigDecimal(f[9]);
				bar.enabled = f[10].equals("1");
				bar.unlimited = f[11].equals("1");
				bar.vouchers = Integer.parseInt(f[12]);
				bars.add(bar);
			}
		}
		photo = Files.readAllBytes(DIR.resolve("photo.png"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8888), 0);
		server.createContext("/dumb_login", exchange -> answer(exchange, this::login));
		server.createContext("/offers", exchange -> answer(exchange, this::offers));
		server.createContext("/get_own_offers", exchange -> answer(exchange, this::ownOffers));
		server.createContext("/edit_offer", exchange -> answer(exchange, this::editOffer));
		server.createContext("/media/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, photo.length);
			exchange.getResponseBody().write(photo);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * An endpoint answers null for 404; a value that doesn't parse answers 400.
	 */
	private static void answer(HttpExchange exchange, Function<Map<String, String>, String> endpoint)
			throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String body;
		int status;
		try {
			body = endpoint.apply(query);
			status = body == null ? 404 : 200;
		} catch (RuntimeException e) {
			body = null;
			status = 400;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String login(Map<String, String> query) {
		Bar bar = find(b -> b.login.equals(query.get("user")) && b.password.equals(query.get("password")));
		return bar == null ? "{\"response_status\":\"1\"}"
				: "{\"response_status\":\"0\",\"user_id\":" + bar.userId + "}";
	}

	private String offers(Map<String, String> query) {
		double lat = Double.parseDouble(query.get("lat"));
		double lon = Double.parseDouble(query.get("lon"));
		List<Bar> open = new ArrayList<>();
		for (Bar bar : bars) {
			if (bar.enabled) open.add(bar);
		}
		open.sort(Comparator.comparingDouble(bar -> distance(lat, lon, bar)));
		StringBuilder json = new StringBuilder("{\"offers\":[");
		for (Bar bar : open) {
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(offer(bar))
					.append(",\"lat\":").append(bar.lat).append(",\"lon\":").append(bar.lon)
					.append(",\"distance\":").append(distance(lat, lon, bar))
					.append(",\"bar_photo100x100\":").append(quote(bar.photo + "_100x100.png"))
					.append(",\"bar_photo600x300\":").append(quote(bar.photo + "_600x300.png")).append('}');
		}
		return json.append("]}").toString();
	}

	/**
	 * While nobody crashes, the crash price is needed; else a cent under the lowest crashing price.
	 */
	private String ownOffers(Map<String, String> query) {
		Bar own = find(bar -> Integer.toString(bar.userId).equals(query.get("userid")));
		if (own == null) return null;
		BigDecimal lowestCrash = null;
		for (Bar bar : bars) {
			if (crashes(bar) && (lowestCrash == null || bar.price.compareTo(lowestCrash) < 0)) {
				lowestCrash = bar.price;
			}
		}
		BigDecimal needed = lowestCrash == null ? crashPrice : lowestCrash.subtract(new BigDecimal("0.01"));
		return "{\"bar_photo300x300\":" + quote(own.photo + "_300x300.png")
				+ ",\"price_needed_for_crash\":" + needed.toPlainString()
				+ ",\"crashing\":" + (lowestCrash != null) + ",\"own_crashing\":" + crashes(own)
				+ ",\"offers\":[" + offer(own) + ",\"enabled\":" + own.enabled + "}]}";
	}

	/**
	 * Stores nothing unless the pk is known and price and vouchers are numbers; the vouchers may
	 * be empty for unlimited offers.
	 */
	private String editOffer(Map<String, String> query) {
		Bar bar = find(b -> Integer.toString(b.pk).equals(query.get("pk")));
		if (bar == null) return "{\"response_status\":\"1\"}";
		try {
			BigDecimal price = new BigDecimal(query.getOrDefault("price", ""));
			boolean unlimited = "1".equals(query.get("unlimited"));
			String vouchers = query.getOrDefault("available_vouchers", "");
			int available = unlimited && vouchers.isEmpty() ? bar.vouchers : Integer.parseInt(vouchers);
			bar.price = price;
			bar.unlimited = unlimited;
			bar.vouchers = available;
			bar.enabled = "1".equals(query.get("enabled"));
			return "{\"response_status\":\"0\"}";
		} catch (NumberFormatException e) {
			return "{\"response_status\":\"1\"}";
		}
	}

	private Bar find(Predicate<Bar> test) {
		for (Bar bar : bars) {
			if (test.test(bar)) return bar;
		}
		return null;
	}

	private boolean crashes(Bar bar) {
		return bar.enabled && bar.price.compareTo(crashPrice) <= 0;
	}

	/** The fields that both offer lists share, with the closing brace left off. */
	private static String offer(Bar bar) {
		return "{\"pk\":" + bar.pk + ",\"bar_name\":" + quote(bar.name) + ",\"price\":"
				+ quote(bar.price.toPlainString()) + ",\"unlimited_vouchers\":" + bar.unlimited
				+ ",\"vouchers_available\":" + bar.vouchers;
	}

	/** Great-circle distance in km. */
	private static double distance(double lat, double lon, Bar bar) {
		double dLat = Math.toRadians(bar.lat - lat);
		double dLon = Math.toRadians(bar.lon - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(bar.lat)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
