package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * STAND-IN for the ad server and the hub network: they are ad services and are not rebuilt here.
 * An HTTP server on localhost (the port of the string resource serverUrl) that answers from data
 * files and records every request it is sent as "METHOD path?query body".
 * POST ...Action=postversion0 gets the ad list, POST ...Action=postlog "ok", any other POST (a hub
 * row's sdkurl) the hub answer; a GET gets the file of stubs/data named by the path's last part
 * (images, .apk, landing page), or an empty 200 (tracking URLs). An answer is gzipped when the request
 * accepts gzip.
 */
public class AdServerStub {
	public static final int PORT = 18765;
	private static final File DATA = new File("stubs/data");
	private static AdServerStub running;

	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private String adList = "";
	private String hubAnswer = "";

	/** Starts the server once; each call sets the answers and clears the record. */
	public static synchronized AdServerStub serve(String adList, String hubAnswer) throws IOException {
		if (running == null) {
			running = new AdServerStub();
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			server.createContext("/", running::answer);
			server.start();
		}
		running.adList = adList;
		running.hubAnswer = hubAnswer;
		running.requests.clear();
		return running;
	}

	public static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
	}

	/** The recorded requests that contain the given text. */
	public List<String> requests(String part) {
		List<String> found = new ArrayList<String>();
		synchronized (requests) {
			for (String r : requests) {
				if (r.contains(part))
					found.add(r);
			}
		}
		return found;
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().toString();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(ex.getRequestMethod() + " " + path + " " + body);
		byte[] out = new byte[0];
		if (path.contains("Action=postversion0")) {
			out = adList.getBytes(StandardCharsets.UTF_8);
		} else if (path.contains("Action=postlog")) {
			out = "ok".getBytes(StandardCharsets.UTF_8);
		} else if (ex.getRequestMethod().equals("POST")) {
			out = hubAnswer.getBytes(StandardCharsets.UTF_8);
		} else {
			String name = ex.getRequestURI().getPath();
			File file = new File(DATA, name.substring(name.lastIndexOf('/') + 1));
			if (file.isFile())
				out = Files.readAllBytes(file.toPath());
		}
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		if (out.length > 0 && String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(out);
			}
			out = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
