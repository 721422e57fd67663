/*
 * Stand-in for the card payment gateway that ClientPrisma posts to, which can't be reached from
 * this machine. It is not the gateway: on the payment path it answers 200 with the request body
 * as it came, so a caller gets its own message back; any other path gets 404. It prints each
 * request's method, path with query, headers and body. It speaks HTTPS with the test-only
 * key and self-signed certificate in stubs/gateway.p12 (password changeit), made for the
 * gateway's name; callers trust it by taking that file as their trust store.
 * Start it with: java stubs/GatewayStub.java   (listens on 127.0.0.1 port 443)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {
	private static final String ENDPOINT_PAYMENT = "/IPPayments/inter/CardAuthorization.do";

	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/gateway.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", GatewayStub::Handle);
		server.start();
		System.out.println("Gateway stand-in listening on https://127.0.0.1:443" + ENDPOINT_PAYMENT);
	}

	private static void Handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		StringBuilder sb = new StringBuilder();
		sb.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI()).append('\n');
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			sb.append(header.getKey()).append(": ").append(String.join(", ", header.getValue())).append('\n');
		}
		sb.append("Body: ").append(new String(body, "UTF-8"));
		System.out.println(sb);

		int code = 200;
		if (!ENDPOINT_PAYMENT.equals(exchange.getRequestURI().getPath())) {
			code = 404;
			body = ("Not found: " + exchange.getRequestURI().getPath()).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
