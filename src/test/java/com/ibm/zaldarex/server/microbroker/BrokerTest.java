/*
 * Starts the web application's Spring context once for the class, with its data under a temporary
 * folder and its MQTT broker on a free port, then checks topic routing between the project's
 * Publisher and Subscriber and token checking for a plain Paho client. The system properties the
 * context reads are set before it is built and, after it is closed, restored to whatever they held
 * before or cleared. Both tests share the one broker and context.
 */
package com.ibm.zaldarex.server.microbroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.zaldarex.server.microbroker.client.MessageReceiver;
import com.ibm.zaldarex.server.microbroker.client.Publisher;
import com.ibm.zaldarex.server.microbroker.client.Subscriber;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * The message broker as the web application joins it: the Spring context of src/main/webapp, its broker on a free port.
 */
public class BrokerTest {

	/**
	 * System properties the Spring context reads; their earlier values are kept in saved at
	 * matching indexes.
	 */
	private static final String[] SETTINGS = { "zaldarex.data", "zaldarex.broker.port" };
	/**
	 * Two topics that differ only in the last level, so delivery to the wrong subscriber would
	 * show.
	 */
	private static final String TOPIC_A = "observation/intercept/1/test/http/a";
	private static final String TOPIC_B = "observation/intercept/1/test/http/b";

	/**
	 * A class rule, so the folder lives as long as the shared context, and it is made under target
	 * rather than the system temp directory.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder(new File("target"));

	private static final String[] saved = new String[SETTINGS.length];
	private static FileSystemXmlApplicationContext context;
	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed again so the
		// broker can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final String[] values = { folder.newFolder("data").getPath(), String.valueOf(port) };
		for (int i = 0; i < SETTINGS.length; i++) {
			// setProperty returns the previous value or null, which stopServer uses to restore or
			// clear each setting.
			saved[i] = System.setProperty(SETTINGS[i], values[i]);
		}
		context = new FileSystemXmlApplicationContext("file:src/main/webapp/WEB-INF/applicationContext.xml");
	}

	@AfterClass
	public static void stopServer() {
		// The context is closed first, then each property is put back or cleared.
		context.close();
		for (int i = 0; i < SETTINGS.length; i++) {
			if (saved[i] == null) {
				System.clearProperty(SETTINGS[i]);
			} else {
				System.setProperty(SETTINGS[i], saved[i]);
			}
		}
	}

	@Test
	public void aMessageReachesTheSubscribersOfItsTopicOnly() throws Exception {
		final Received onA = new Received();
		final Received onB = new Received();
		final Subscriber subscriberA = new Subscriber("test-subscriber-a", onA);
		final Subscriber subscriberB = new Subscriber("test-subscriber-b", onB);
		final Publisher publisher = new Publisher("test-publisher");
		subscriberA.connect();
		subscriberB.connect();
		publisher.connect();
		// Both subscriptions are made before anything is published, so each message has a
		// subscriber waiting.
		subscriberA.subscribe(Collections.singleton(TOPIC_A));
		subscriberB.subscribe(Collections.singleton(TOPIC_B));

		publisher.publishMessage(Collections.singleton(TOPIC_A), "first".getBytes(StandardCharsets.UTF_8));
		publisher.publishMessage(Collections.singleton(TOPIC_B), "second".getBytes(StandardCharsets.UTF_8));

		// next waits up to ten seconds and returns null on timeout, so a message that never
		// arrives fails the equality instead of hanging the test.
		assertEquals(TOPIC_A + " first", onA.next());
		// B's subscriber would have had the first message before the second
		assertEquals(TOPIC_B + " second", onB.next());
		publisher.disconnect();
		subscriberA.disconnect();
		subscriberB.disconnect();
	}

	@Test
	public void aClientFromOutsideWithoutAValidTokenIsRefused() throws Exception {
		// Security is turned on in the shared context: an administrator is set up and the config
		// enabled before a token is requested.
		final SecurityEnablementService security = context.getBean("securityEnablementService", SecurityEnablementService.class);
		security.setUpAdministrator("admin", "secret");
		security.setSecurityConfig(new SecurityConfigDetails(true, true));
		final String token = context.getBean("authenticationService", AuthenticationService.class).authenticate("admin", "secret")
				.getSecurityToken().token;

		try {
			// The token travels as the MQTT user name; an unknown one makes connect fail with the
			// failed-authentication reason code.
			connect("not-a-token");
			fail();
		} catch (MqttException e) {
			assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, e.getReasonCode());
		}
		// The same client id connects again with the real token and is then disconnected.
		connect(token).disconnect();
	}

	private static MqttClient connect(final String token) throws MqttException {
		// MemoryPersistence keeps the client's in-flight state in memory instead of in files in
		// the working directory.
		final MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, "test-tool", new MemoryPersistence());
		final MqttConnectOptions options = new MqttConnectOptions();
		options.setUserName(token);
		client.connect(options);
		return client;
	}

	/**
	 * Collects messages from the subscriber callback as "topic payload" strings in a thread-safe
	 * queue, so the test thread can wait for them.
	 */
	private static class Received implements MessageReceiver {

		private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

		@Override
		public void onMessage(final byte[] msg, final String topic) {
			messages.add(topic + " " + new String(msg, StandardCharsets.UTF_8));
		}

		String next() throws InterruptedException {
			return messages.poll(10, TimeUnit.SECONDS);
		}
	}
}
