package com.pritador.utils.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs against stubs/GatewayStub.java, started here on 127.0.0.1 port 443; the gateway's name
// reaches it through the hosts file surefire hands the JVM, which also trusts its certificate.
class ClientPrismaTest {
	private static final String ENDPOINT_PAYMENT = "/IPPayments/inter/CardAuthorization.do";
	private static Process stub;
	private static Path stubOut;

	@TempDir
	Path dir;

	@BeforeAll
	static void startStub() throws Exception {
		stubOut = Files.createTempFile("gateway", ".out");
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/GatewayStub.java").redirectErrorStream(true).redirectOutput(stubOut.toFile()).start();
		for (int i = 0; i < 200 && stub.isAlive() && !Files.readString(stubOut).contains("listening"); i++) {
			Thread.sleep(100);
		}
		assertTrue(stub.isAlive(), Files.readString(stubOut));
	}

	@AfterAll
	static void stopStub() throws Exception {
		stub.destroy();
		stub.waitFor();
		Files.delete(stubOut);
	}

	private String log() throws Exception {
		// The TempDir field is a fresh directory for each test, so this log holds only that test's
		// entries.
		return Files.readString(dir.resolve("clientprisma.log"));
	}

	@Test
	void sendPaymentReturnsTheAnswerAndLogsIt() throws Exception {
		ClientPrisma client = new ClientPrisma(dir.toString());
		assertEquals("0200 Café", client.SendPayment("0200 Café"));

		String seen = Files.readString(stubOut);
		assertTrue(seen.contains("POST " + ENDPOINT_PAYMENT + "\n"), seen);
		for (String header : new String[] {"Country: 032", "Region: LAC", "Message: ISO POSA",
				"User-agent: Terminal;Ingenico;I5100", "Content-type: plain/text; charset=UTF-8", "Body: 0200 Caf&#233\n"}) {
			assertTrue(seen.contains(header), header);
		}
		String log = log();
		assertTrue(log.contains("INFO POST https://gateway.payhost.example" + ENDPOINT_PAYMENT), log);
		// Sizes are in characters: the sent body "0200 Caf&#233" is 13 and the answer "0200 Café"
		// is 9. The body is therefore logged after escaping and the answer after decoding.
		assertTrue(log.contains("INFO Body: 13 chars"), log);
		assertTrue(log.contains("INFO Response: 9 chars"), log);
		assertFalse(log.contains("0200 Caf"), log);
	}

	@Test
	void escapeWithoutThreeDigitsStaysText() {
		// Only &# followed by exactly three digits becomes a character, so "&#12y" and a trailing
		// "&#" stay as typed.
		assertEquals("Café x &#12y &#", ClientHttp.PostProcessString("Caf&#233 x &#12y &#"));
	}

	@Test
	void unknownPathLogsTheHttpError() throws Exception {
		assertNull(new ClientPrisma(dir.toString()).GET("/unknown"));
		assertTrue(log().contains("SEVERE Error 404: Not found: /unknown"), log());
	}

	@Test
	void getPatchAndDeleteReachTheGateway() throws Exception {
		ClientPrisma client = new ClientPrisma(dir.toString());
		client.addParam("id", "7");
		// GET and DELETE send no body, so the echo is empty, while PATCH gets its JSON back.
		assertEquals("", client.GET(ENDPOINT_PAYMENT));
		assertEquals("{\"id\":7}", client.PATCH(ENDPOINT_PAYMENT, "{\"id\":7}"));
		assertEquals("", client.DELETE(ENDPOINT_PAYMENT));

		String seen = Files.readString(stubOut);
		// Parameters from addParam appear as the GET query, while the PATCH and DELETE lines end
		// at the path with no query.
		assertTrue(seen.contains("GET " + ENDPOINT_PAYMENT + "?id=7\n"), seen);
		assertTrue(seen.contains("PATCH " + ENDPOINT_PAYMENT + "\n"), seen);
		assertTrue(seen.contains("Body: {\"id\":7}\n"), seen);
		assertTrue(seen.contains("DELETE " + ENDPOINT_PAYMENT + "\n"), seen);
	}
}
