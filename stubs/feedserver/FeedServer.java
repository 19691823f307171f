/*
 * Stand-in for the coupon feed server, which can't be had here: serves the
 * files of stubs/ (the feed and its picture) on 127.0.0.1 with the JDK's
 * built-in HTTP server, for the start and the tests.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {

	/** Base URL of the served files; the feed's picture URL names it too */
	public static final String BASE_URL = "http://127.0.0.1:8642/";

	/**
	 * Starts serving stubs/ unless this JVM serves it already.
	 * 
	 * @throws IOException
	 *             - if the port can't be bound
	 */
	public static synchronized void start() throws IOException {
		if (System.getProperty(BASE_URL) != null)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
		server.createContext("/", new HttpHandler() {

			public void handle(HttpExchange exchange) throws IOException {
				File file = new File("stubs", exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else
					exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		System.setProperty(BASE_URL, "served");
	}
}
