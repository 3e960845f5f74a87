/*
 * Exercises the rest-proxy endpoints through MockMvc on a VieTestServer that runs on a temporary
 * data folder. The tests cover proxy registration, configuration polling, rules posted to the rule
 * base, clashes between tools, rules kept across restarts, the vocabulary, and observations
 * published to the microbroker. Each test gets a new server in startServer and closes it in
 * stopServer. restartServer closes the server and opens a new one on the same data folder,
 * replacing both server and rest, so later calls go to the new instance.
 */
package com.zaldarex.server.proxies.server.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ibm.zaldarex.server.microbroker.client.MessageReceiver;
import com.ibm.zaldarex.server.microbroker.client.Subscriber;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.proxies.ProxyRule;
import com.zaldarex.server.proxies.ProxyRuleService;
import com.zaldarex.server.proxies.server.vocab.NLSResolver;
import com.zaldarex.server.proxies.server.vocab.VocabService;
import com.zaldarex.server.vie.server.VieTestServer;
import com.zaldarex.vie.comms.proxy.Proxy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Proxies and test tools over rest/proxy/ as the web application joins it.
 */
public class ProxyRestServiceControllerTest {

	/**
	 * Created under target and removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new java.io.File("target"));

	/**
	 * Kept so restartServer can reopen the same folder.
	 */
	private File data;
	private VieTestServer server;
	private MockMvc rest;

	@Before
	public void startServer() throws Exception {
		data = folder.newFolder("data");
		server = new VieTestServer(data);
		rest = server.rest("rest-proxy");
	}

	/**
	 * Closing first releases the data folder for the new server; the old rest handle is replaced,
	 * since it belonged to the closed server.
	 */
	private void restartServer() {
		server.close();
		server = new VieTestServer(data);
		rest = server.rest("rest-proxy");
	}

	@After
	public void stopServer() {
		server.close();
	}

	/**
	 * Registers an HTTP proxy serving environment test of domain shop and returns the id given in
	 * the reply's Registration.
	 */
	private String register() throws Exception {
		final Proxy.Registration registration = Proxy.Registration.newBuilder().setType(Proxy.ProxyType.HTTP)
				.setName("test proxy").setHost("proxyhost").setVersion("unknown")
				.setHttpRegistration(Proxy.HTTPRegistration.newBuilder().setProxyPort("3128"))
				.addRegistrationDomains(Proxy.RegistrationDomain.newBuilder().setName("shop").addEnvironmentNames("test"))
				.build();
		final byte[] reply = rest.perform(post("/register").content(registration.toByteArray())).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsByteArray();
		return Proxy.Registration.parseFrom(reply).getId();
	}

	/**
	 * The proxy's configuration poll; the stubs in the reply are the rules it must apply.
	 */
	private Proxy.Configuration poll(final String id) throws Exception {
		return Proxy.Configuration.parseFrom(rest.perform(get("/config/" + id)).andExpect(status().isOk()).andReturn()
				.getResponse().getContentAsByteArray());
	}

	/**
	 * A request command for domain shop and environment test. It routes any URL starting with
	 * urlPrefix to stubhost:8081 and is attributed to the given tool.
	 */
	private static Proxy.Command routeRule(final String requestId, final String urlPrefix, final String tool) {
		return Proxy.Command.newBuilder().setType(Proxy.Command.Type.REQUEST)
				.setRequest(Proxy.CommandRequest.newBuilder().setRequestId(requestId).setType(Proxy.ProxyType.HTTP)
						.setDomain("shop").setEnvironment("test")
						.setCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.URL_PREFIX).setStringCondition(urlPrefix))
						.setActivity(Proxy.Activity.newBuilder().setType(Proxy.Activity.Type.HTTP)
								.setHttpActivity(Proxy.HTTPRoutingActivity.newBuilder()
										.addDestinations(Proxy.HTTPRoutingActivity.HTTPRoute.newBuilder().setHost("stubhost").setPort(8081))))
						.setOriginator(Proxy.Originator.newBuilder().setResourceId(tool).setUser("tester").setHost("toolhost")))
				.build();
	}

	@Test
	public void aRegisteredProxyReceivesARuleAddedToTheRulebaseWhenItPolls() throws Exception {
		final String id = register();
		// A freshly registered proxy has no rules yet.
		assertEquals(0, poll(id).getStubsCount());

		// the rule base waits for the proxies of the rule's domain and environment to poll
		final CompletableFuture<byte[]> added = CompletableFuture.supplyAsync(() -> {
			try {
				return rest.perform(post("/rulebase").content(routeRule("r1", "/shop", "tool-1").toByteArray()))
						.andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Proxy.Configuration configuration = poll(id);
		// Up to 50 polls 100 ms apart, about five seconds, until the rule appears in the
		// configuration.
		for (int i = 0; i < 50 && configuration.getStubsCount() == 0; i++) {
			Thread.sleep(100);
			configuration = poll(id);
		}
		// Goes on polling until the post returns, in case the rule base is still waiting.
		while (!added.isDone()) {
			Thread.sleep(200);
			poll(id);
		}
		assertEquals("/shop", configuration.getStubs(0).getCondition().getStringCondition());
		assertEquals("stubhost", configuration.getStubs(0).getActivities(0).getHttpActivity().getDestinations(0).getHost());
		final Proxy.CommandResponse response = Proxy.Command.parseFrom(added.get()).getResponse();
		assertEquals("r1", response.getRequestId());
		// The one registered proxy was both available and heard from, so the post returned after
		// it polled.
		assertEquals(1, response.getProxiesAvailable());
		assertEquals(1, response.getProxiesPolled());
	}

	@Test
	public void aRuleClashingWithAnotherToolsRuleIsRefused() throws Exception {
		rest.perform(post("/rulebase").content(routeRule("r1", "/shop", "tool-1").toByteArray())).andExpect(status().isOk());

		// /shop/basket lies under tool-1's /shop prefix, so tool-2's rule gets 409 Conflict.
		rest.perform(post("/rulebase").content(routeRule("r2", "/shop/basket", "tool-2").toByteArray()))
				.andExpect(status().isConflict());
		// the same tool may change its own routing
		rest.perform(post("/rulebase").content(routeRule("r3", "/shop/basket", "tool-1").toByteArray())).andExpect(status().isOk());
	}

	@Test
	public void aRuleWithANegatedConditionIsAdded() throws Exception {
		final Proxy.Command command = routeRule("r1", "/shop", "tool-1");
		// OR of the original /shop prefix and NOT HOST bank; the NOT keeps its operand in
		// firstCondition.
		final Proxy.Condition condition = Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.OR)
				.setFirstCondition(command.getRequest().getCondition())
				.setSecondCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.NOT)
						.setFirstCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.HOST).setStringCondition("bank")))
				.build();
		// Only the request's condition is swapped; the request id, activity and originator of
		// routeRule stay as they were.
		rest.perform(post("/rulebase").content(command.toBuilder().setRequest(command.getRequest().toBuilder().setCondition(condition))
				.build().toByteArray())).andExpect(status().isOk());
	}

	@Test
	public void aRuleInTheRulebaseIsStoredAndReadAgainAtStartUntilItIsDeleted() throws Exception {
		final byte[] reply = rest.perform(post("/rulebase").content(routeRule("r1", "/shop", "tool-1").toByteArray()))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
		// Rule id taken from the response part of the returned command.
		final String id = Proxy.Command.parseFrom(reply).getResponse().getId();
		// Read before the restart so the reloaded rule can be compared field by field.
		final ProxyRule added = server.bean("proxyRuleService", ProxyRuleService.class).getRule(id);

		restartServer();
		final ProxyRule loaded = server.bean("proxyRuleService", ProxyRuleService.class).getRule(id);
		assertNotNull("the rule is read again at start", loaded);
		assertEquals("shop", loaded.getDomain());
		assertEquals("test", loaded.getEnvironment());
		// A reloaded rule comes back Live with the state details it had before the restart.
		assertEquals(ProxyRule.State.Live, loaded.getState());
		assertEquals(added.getStateDetails(), loaded.getStateDetails());
		assertEquals(Proxy.ProxyType.HTTP, loaded.getProxyType());
		assertEquals(ProxyRule.Type.Stubbing, loaded.getType());
		assertEquals(added.getCondition(), loaded.getCondition());
		assertEquals(added.getActivity(), loaded.getActivity());
		assertEquals(added.getOriginator(), loaded.getOriginator());
		// the rule base checks the loaded rule for clashes with another tool's
		rest.perform(post("/rulebase").content(routeRule("r2", "/shop/basket", "tool-2").toByteArray()))
				.andExpect(status().isConflict());

		// Deleting answers 202 Accepted; the 404 after a further restart shows the rule is gone
		// from storage too.
		rest.perform(delete("/rulebase/" + id)).andExpect(status().isAccepted());
		restartServer();
		rest.perform(get("/rulebase/" + id)).andExpect(status().isNotFound());
	}

	@Test
	public void theVocabularyNamesTheStatisticsAndMarksTheKeysOfObservedResources() throws Exception {
		// Resolver that maps intercept property URIs to display names and aggregation kinds.
		final NLSResolver vocabulary = server.bean("vocabService", VocabService.class).getNlsResolver();

		assertEquals("Requests", vocabulary.getDisplayValue("http://jazz.net/ns/qm/rtcp/intercept#requests"));
		assertEquals("http://jazz.net/ns/qm/rtcp/schema#Key", vocabulary.getAggregation("http://jazz.net/ns/qm/rtcp/intercept#url"));
		// A separate rest-vocab servlet serves the intercept vocabulary document.
		server.rest("rest-vocab").perform(get("/intercept.rdf")).andExpect(status().isOk());
	}

	@Test
	public void anObservationReachesTheSubscribersOfTheProxysTopic() throws Exception {
		final String id = register();
		final long domainId = server.bean("domainService", DomainService.class).getDomain("shop").getId();
		// Topic form: observation/intercept/<domain id>/<environment>/<proxy type>/<proxy id>,
		// using the domain's numeric id, not its name.
		final String topic = "observation/intercept/" + domainId + "/test/HTTP/" + id;
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		// Stores the topic and body as one string, so a single comparison checks both.
		final MessageReceiver receiver = (message, onTopic) -> received.add(onTopic + " " + new String(message, StandardCharsets.UTF_8));
		final Subscriber subscriber = new Subscriber("test-tool", receiver);
		subscriber.connect();
		subscriber.subscribe(Collections.singleton(topic));

		final String observation = "{\"@context\":{\"i\":\"http://jazz.net/ns/qm/rtcp/intercept#\"},\"i:statistics\":[{\"i:requests\":3}]}";
		rest.perform(post("/observation/" + id).content(observation.getBytes(StandardCharsets.UTF_8))).andExpect(status().isOk());

		// Waits up to ten seconds. poll returns null on timeout, which fails the comparison. The
		// message must be the posted body unchanged.
		assertEquals(topic + " " + observation, received.poll(10, TimeUnit.SECONDS));
		subscriber.disconnect();
	}
}
