/*
 * Stand-in for the provider's back end (stubs/, see README), on 127.0.0.1: serves the files of a
 * data folder (stubs/data). A request for a path that has no file, carrying a key (form body or
 * query), answers config/<key>.json. Every .json answer goes out encrypted the way MainActivity.decrypt reads it,
 * and "{base}" in a .json or .txt answer becomes this server's address. A missing file is a 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ProviderServer {

	public final String base;
	/** The path of every request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final File folder;

	public ProviderServer(File folder) throws IOException {
		this.folder = folder;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		String key = null;
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "&" + exchange.getRequestURI().getRawQuery();
		for (String pair : form.split("&")) {
			if (pair.startsWith("key=")) {
				key = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
			}
		}
		File file = new File(folder, path);
		if (!file.isFile() && (key != null)) {
			file = new File(folder, "config/" + key + ".json");
		}
		byte[] body = null;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			String name = file.getName();
			if (name.endsWith(".json") || name.endsWith(".txt")) {
				body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
			}
			if (name.endsWith(".json")) {
				body = encrypt(body);
			}
		}
		exchange.sendResponseHeaders((body != null) ? 200 : 404, (body != null) ? body.length : -1);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static byte[] encrypt(byte[] data) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest("com.braranex.mitv".getBytes());
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
