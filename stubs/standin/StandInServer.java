// Stand-in for the outside servers the app calls, one HTTP server on localhost:18089:
// - the switch server that assets/cds.bat names: an empty answer (no switch) unless setSwitch is called;
// - the ad server (ws1/ws2.adoffers.example, reached through the JVM's http.proxyHost/http.proxyPort):
//   a coin balance for each app_id and user_id, from 0; GetAmount, SpendAmount, ActivityFeedback
//   (a fixed reward once for each app, user and package) and AdsOffers, an offer page of .apk links;
// - the geocoder that AdsOffersWebView.lookupCity asks: "200,<accuracy>,<place>"; a test may hold its
//   answers back for up to 10 s.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StandInServer {
	public static final int PORT = 18089;
	static final float REWARD = 45;
	private static HttpServer server;
	private static String switchValue = "";
	private static final Map<String, Float> balances = new HashMap<>();
	private static final Set<String> rewarded = new HashSet<>();
	private static int orders;
	private static volatile CountDownLatch geocoder = new CountDownLatch(0);

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/switch", e -> reply(e, switchValue));
		server.createContext("/maps/geo", e -> {
			try {
				geocoder.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException interrupted) {
			}
			// The accuracy is fixed at 4, and the place is only the q parameter echoed back, with
			// commas turned to spaces so the reply keeps exactly three comma-separated fields.
			reply(e, "200,4," + query(e).get("q").replace(',', ' '));
		});
		// substring(9) drops the nine characters of "/android/", so a request for
		// "/android/SpendAmount" is answered by answer("SpendAmount", ...).
		server.createContext("/android/", e -> reply(e, answer(e.getRequestURI().getPath().substring(9), query(e))));
		server.start();
	}

	public static void holdGeocoder(boolean hold) {
		if (hold)
			geocoder = new CountDownLatch(1);
		else
			geocoder.countDown();
	}

	public static void setSwitch(String value) {
		switchValue = value;
	}

	private static synchronized String answer(String name, Map<String, String> query) {
		// The offer page is the same fixed HTML for every app and user, and its query is not read.
		if (name.equals("AdsOffers"))
			return "<html><body><h3>精品应用</h3>"
					+ "<p><a href=\"http://ws1.adoffers.example/apk/one.apk?package=com.offer.one\">应用一</a></p>"
					+ "<p><a href=\"http://ws1.adoffers.example/apk/two.apk?package=com.offer.two\">应用二</a></p>"
					+ "</body></html>";
		String account = query.get("app_id") + "/" + query.get("user_id");
		float balance = balances.getOrDefault(account, 0f);
		boolean success = true;
		String more = "";
		if (name.equals("SpendAmount")) {
			float amount = Float.parseFloat(query.get("amount"));
			success = amount <= balance;
			if (success)
				balance -= amount;
		} else if (name.equals("ActivityFeedback")) {
			success = rewarded.add(account + "/" + query.get("package"));
			if (success) {
				balance += REWARD;
				more = "<ReceiveAmount>" + REWARD + "</ReceiveAmount><ServerOrderID>" + (++orders)
						+ "</ServerOrderID><AppID>" + query.get("app_id") + "</AppID>";
			}
		}
		balances.put(account, balance);
		return "<Response><Success>" + success + "</Success><CurrencyName>金币</CurrencyName><TotalAmount>" + balance
				+ "</TotalAmount>" + more + "</Response>";
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
		}
		return query;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
