package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the weather feed's server (feed/weather.ashx): an HTTP server on 127.0.0.1, its port
 * the setting feed.port, that answers from the places in places.txt in the JSON shape the app reads.
 * The app keeps its URL; the JVM's http.proxyHost and http.proxyPort point it here.
 */
public class WeatherFeed implements Runnable {

	/** One line of places.txt. */
	public static class Place {
		public final String name, country, condition, weatherCode;
		public final double latitude, longitude;
		final int tempC, humidity, windKmph;
		final String[] highs, lows;

		Place(String line) {
			String[] f = line.split(";");
			name = f[0];
			country = f[1];
			latitude = Double.parseDouble(f[2]);
			longitude = Double.parseDouble(f[3]);
			tempC = Integer.parseInt(f[4]);
			humidity = Integer.parseInt(f[5]);
			windKmph = Integer.parseInt(f[6]);
			condition = f[7];
			weatherCode = f[8];
			highs = f[9].split("/");
			lows = f[10].split("/");
		}
	}

	public static List<Place> places() throws IOException {
		List<Place> places = new ArrayList<Place>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				WeatherFeed.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					places.add(new Place(line));
				}
			}
		}
		return places;
	}

	private final ServerSocket server;

	/** Starts serving on the port that the setting feed.port gives. */
	public WeatherFeed() throws IOException {
		server = new ServerSocket(Integer.getInteger("feed.port", 8089), 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "weather feed");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				serve(socket);
			} catch (Exception e) {
				// the server was stopped, or one request failed: go on with the next
			}
		}
	}

	/** Reads one request and answers it; a request line that is not "method target version" is refused. */
	private void serve(Socket socket) throws IOException, JSONException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		String requestLine = in.readLine();
		// Headers are read and dropped and no body is read; each connection carries one request
		// and is then closed, unlike HTTP/1.1's default of keeping the connection open.
		for (String header; (header = in.readLine()) != null && !header.isEmpty();) {
			// the POST body is empty: nothing follows the headers
		}
		String[] parts = requestLine.split(" ");
		int status = 200;
		String body;
		if (parts.length != 3) {
			status = 400;
			body = "{}";
		} else if (parts[1].contains("/feed/weather.ashx?")) {
			body = answer(parts[1].substring(parts[1].indexOf('?') + 1));
		} else {
			status = 404;
			body = "{}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 400 ? " Bad Request" : " Not Found")
				+ "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(bytes);
		out.flush();
	}

	/** The feed's answer to a query string such as q=New+York&format=json&num_of_days=5. */
	String answer(String queryString) throws IOException, JSONException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : queryString.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
			}
		}
		Place place = null;
		for (Place p : places()) {
			if (p.name.equalsIgnoreCase(query.get("q"))) {
				place = p;
			}
		}
		JSONObject data = new JSONObject();
		if (place == null) {
			data.put("error", new JSONArray().put(new JSONObject()
					.put("msg", "Unable to find any matching weather location to the query submitted!")));
		} else {
			data.put("request", new JSONArray().put(new JSONObject()
					.put("query", place.name + ", " + place.country)));
			data.put("current_condition", new JSONArray().put(new JSONObject()
					.put("temp_C", String.valueOf(place.tempC))
					.put("temp_F", fahrenheit(place.tempC))
					.put("humidity", String.valueOf(place.humidity))
					.put("windspeedKmph", String.valueOf(place.windKmph))
					.put("weatherDesc", new JSONArray().put(new JSONObject().put("value", place.condition)))));
			JSONArray weather = new JSONArray();
			int days = query.containsKey("num_of_days") ? Integer.parseInt(query.get("num_of_days")) : 1;
			for (int i = 0; i < days; i++) {
				int high = Integer.parseInt(place.highs[i % place.highs.length]);
				int low = Integer.parseInt(place.lows[i % place.lows.length]);
				weather.put(new JSONObject()
						.put("date", LocalDate.now().plusDays(i).toString())
						.put("tempMaxC", String.valueOf(high)).put("tempMaxF", fahrenheit(high))
						.put("tempMinC", String.valueOf(low)).put("tempMinF", fahrenheit(low))
						.put("weatherCode", place.weatherCode));
			}
			data.put("weather", weather);
		}
		return new JSONObject().put("data", data).toString();
	}

	private static String fahrenheit(int celsius) {
		return String.valueOf(Math.round(celsius * 9 / 5.0 + 32));
	}
}
