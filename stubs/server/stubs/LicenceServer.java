/*
 * Stand-in for the licence login server (stubs/, see README), on 127.0.0.1. It has no accounts:
 * every login (the JSON of mac, UserName and PassWord) is refused with status -1.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class LicenceServer {

	/** The address to give seHttpUtils.baseurl. */
	public static String start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = "{\"status\":\"-1\"}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/login.php";
	}
}
