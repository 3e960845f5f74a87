/*
 * Stand-in for a platform proxy (the HTTP, JMS, JDBC, ... interceptors that route and record traffic for the server),
 * a host program that can't be had here. It intercepts nothing: it registers, polls its configuration and shows the
 * rules it receives, and posts a made-up observation; as a test tool, it adds a routing rule.
 */
package com.zaldarex.stubs.proxy;

import com.google.protobuf.MessageLite;
import com.zaldarex.vie.comms.proxy.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in platform proxy on the server's {@code rest/proxy/}. Run without arguments, it registers (POST
 * {@code register}, a Registration), then every interval polls its configuration (GET {@code config/{id}}, a
 * Configuration), prints its rules when they change, and posts an observation (POST {@code observation/{id}}, JSON-LD
 * with an inline context: its count of polls as the statistic {@code requests}). It runs until killed.
 * <p>
 * With the arguments {@code rule URL_PREFIX HOST:PORT}, it acts as a test tool instead: it adds to the rule base (POST
 * {@code rulebase}, a Command) a rule routing the requests whose URL starts with the prefix to that address, for
 * proxies of its type in its domain and environment, and prints the reply.
 * <p>
 * The settings are system properties:
 * <ul>
 * <li>{@code proxy.server}: the server's base URL (default {@code http://localhost:8080/});</li>
 * <li>{@code proxy.type}: its proxy type, a {@link Proxy.ProxyType} (default {@code HTTP});</li>
 * <li>{@code proxy.domain} and {@code proxy.environment}: the domain and environment it registers in (default
 * {@code shop} and {@code test});</li>
 * <li>{@code proxy.interval}: seconds between two polls (default 5);</li>
 * <li>{@code proxy.token}: a security token, sent as the header {@code ghsessionid}, when domain security is on.</li>
 * </ul>
 */
public class StandInProxy {

	private final String server;
	private final Proxy.ProxyType type;
	private final String domain;
	private final String environment;
	private final String token;

	StandInProxy() {
		final String base = System.getProperty("proxy.server", "http://localhost:8080/");
		server = (base.endsWith("/") ? base : base + "/") + "rest/proxy/";
		type = Proxy.ProxyType.valueOf(System.getProperty("proxy.type", "HTTP"));
		domain = System.getProperty("proxy.domain", "shop");
		environment = System.getProperty("proxy.environment", "test");
		token = System.getProperty("proxy.token");
	}

	public static void main(final String[] args) throws Exception {
		final StandInProxy proxy = new StandInProxy();
		if (args.length == 3 && "rule".equals(args[0])) {
			proxy.addRule(args[1], args[2]);
		} else if (args.length == 0) {
			proxy.run(TimeUnit.SECONDS.toMillis(Long.parseLong(System.getProperty("proxy.interval", "5"))));
		} else {
			System.err.println("Arguments: none, to run the proxy, or: rule URL_PREFIX HOST:PORT");
			System.exit(2);
		}
	}

	private void run(final long interval) throws Exception {
		final Proxy.Registration registration = Proxy.Registration.parseFrom(post("register", Proxy.Registration.newBuilder()
				.setType(type).setName("stand-in proxy").setHost(InetAddress.getLocalHost().getHostName()).setVersion("unknown")
				.setHttpRegistration(Proxy.HTTPRegistration.newBuilder().setProxyPort("3128"))
				.addRegistrationDomains(Proxy.RegistrationDomain.newBuilder().setName(domain).addEnvironmentNames(environment))
				.build().toByteArray(), "application/octet-stream"));
		final String id = registration.getId();
		log("registered as " + id + " (" + type + " in " + domain + "/" + environment + ")");
		long lastUpdated = -1;
		for (int polls = 1;; polls++) {
			try {
				final Proxy.Configuration configuration = Proxy.Configuration.parseFrom(get("config/" + id));
				if (configuration.getLastUpdated() != lastUpdated) {
					lastUpdated = configuration.getLastUpdated();
					log("configuration: " + configuration.getStubsCount() + " routing rules, " + configuration.getRecordersCount()
							+ " recording rules, observation level " + configuration.getObservationLevel());
					for (Proxy.Rule rule : configuration.getStubsList()) {
						log("  route " + text(rule));
					}
					for (Proxy.Rule rule : configuration.getRecordersList()) {
						log("  record " + text(rule));
					}
				}
				final String observation = "{\"@context\":{\"i\":\"http://jazz.net/ns/qm/rtcp/intercept#\"},"
						+ "\"i:statistics\":[{\"i:requests\":" + polls + "}]}";
				post("observation/" + id, observation.getBytes(StandardCharsets.UTF_8), "application/json");
			} catch (IOException e) {
				log("poll failed: " + e.getMessage());
			}
			Thread.sleep(interval);
		}
	}

	private void addRule(final String urlPrefix, final String address) throws IOException {
		final int colon = address.lastIndexOf(':');
		final Proxy.Command command = Proxy.Command.newBuilder().setType(Proxy.Command.Type.REQUEST)
				.setRequest(Proxy.CommandRequest.newBuilder().setRequestId(UUID.randomUUID().toString()).setType(type)
						.setDomain(domain).setEnvironment(environment)
						.setCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.URL_PREFIX).setStringCondition(urlPrefix))
						.setActivity(Proxy.Activity.newBuilder().setType(Proxy.Activity.Type.HTTP)
								.setHttpActivity(Proxy.HTTPRoutingActivity.newBuilder()
										.addDestinations(Proxy.HTTPRoutingActivity.HTTPRoute.newBuilder()
												.setHost(address.substring(0, colon)).setPort(Integer.parseInt(address.substring(colon + 1))))))
						.setOriginator(Proxy.Originator.newBuilder().setResourceId("stand-in-tool").setUser("tester")
								.setHost(InetAddress.getLocalHost().getHostName())))
				.build();
		final Proxy.CommandResponse response = Proxy.Command.parseFrom(post("rulebase", command.toByteArray(), "application/octet-stream"))
				.getResponse();
		log("rule " + response.getId() + ": " + response.getStatus() + "; " + response.getProxiesPolled() + " of "
				+ response.getProxiesAvailable() + " proxies polled");
	}

	private static String text(final MessageLite rule) {
		return rule.toString().replaceAll("\\s+", " ").trim();
	}

	private byte[] get(final String path) throws IOException {
		return reply("GET", path, open(path));
	}

	private byte[] post(final String path, final byte[] body, final String contentType) throws IOException {
		final HttpURLConnection connection = open(path);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body);
		}
		return reply("POST", path, connection);
	}

	private HttpURLConnection open(final String path) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		if (token != null) {
			connection.setRequestProperty("ghsessionid", token);
		}
		return connection;
	}

	private static byte[] reply(final String method, final String path, final HttpURLConnection connection) throws IOException {
		final int status = connection.getResponseCode();
		if (status >= 300) {
			throw new IOException(method + " " + path + ": HTTP " + status);
		}
		try (InputStream in = connection.getInputStream()) {
			final ByteArrayOutputStream reply = new ByteArrayOutputStream();
			in.transferTo(reply);
			return reply.toByteArray();
		}
	}

	private static void log(final String message) {
		System.out.println(LocalTime.now().withNano(0) + " " + message);
	}
}
