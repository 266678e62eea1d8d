/*
 * Stand-in for the radio station's server, on this machine at the port of
 * BuildConfig.STATION_LIST_URL. It serves the station list from stubs/stations.json at that
 * address, and under /stream/ a live stream: stubs/sample.aac sent in a loop, at the pace of its
 * playing time, until the client hangs up.
 * Run alone: mvn -q test-compile && java -cp target/classes:target/test-classes stationserver.StationServer
 */
package stationserver;

import com.jalsaro.hajiri.radio.BuildConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StationServer {
	/** Playing time of stubs/sample.aac. */
	static final int SAMPLE_SECONDS = 4;
	static final int TICKS_PER_SECOND = 10;

	private final HttpServer server;

	public StationServer() throws IOException {
		URI list = URI.create(BuildConfig.STATION_LIST_URL);
		server = HttpServer.create(new InetSocketAddress("localhost", list.getPort()), 0);
		server.createContext(list.getPath(), exchange -> {
			byte[] json = Files.readAllBytes(Paths.get("stubs", "stations.json"));
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, json.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(json);
			}
		});
		server.createContext("/stream/", this::stream);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private void stream(HttpExchange exchange) throws IOException {
		byte[] sample = Files.readAllBytes(Paths.get("stubs", "sample.aac"));
		int tick = sample.length / (SAMPLE_SECONDS * TICKS_PER_SECOND);
		exchange.getResponseHeaders().set("Content-Type", "audio/aac");
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int at = 0;;) {
				int n = Math.min(tick, sample.length - at);
				out.write(sample, at, n);
				out.flush();
				at = (at + n) % sample.length;
				Thread.sleep(1000 / TICKS_PER_SECOND);
			}
		} catch (IOException | InterruptedException hungUp) {
			exchange.close();
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StationServer();
		System.out.println("Station server at " + BuildConfig.STATION_LIST_URL);
	}
}
