/*
 * Runs the library inside VieTestServer over a data folder under target and reaches it two ways:
 * the rest-repository MockMvc to publish and fetch recording zips, and the GWT Dispatch for
 * queries, edits and deletes. Setup makes domain shop, an administrator, turns user and domain
 * security on, creates three users all with password "password" and gives alice and bob the USER
 * role in shop. Every call carries a token from logIn, as the ghsessionid header or set on an
 * action by as(), which also targets shop. recording() builds the zip that publish posts, so
 * fetched bytes can be compared with it.
 */
package com.zaldarex.server.library.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.library.shared.Artifact;
import com.zaldarex.server.library.shared.action.DeleteArtifactAction;
import com.zaldarex.server.library.shared.action.GetAllArtifactsAction;
import com.zaldarex.server.library.shared.action.QueryByFieldsAction;
import com.zaldarex.server.library.shared.action.QueryByLabelsAction;
import com.zaldarex.server.library.shared.action.UpdateArtifactAction;
import com.zaldarex.server.vie.server.VieTestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.customware.gwt.dispatch.server.Dispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The library as the web application joins it, with user and domain-level security on: alice and bob are users of
 * domain shop, carol of none. Alice publishes a recording over rest/repository/ that names her as its creator.
 */
public class LibraryTest {

	/**
	 * The temporary folder is made under target, so the data lives inside the build directory
	 * until JUnit deletes it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	private VieTestServer server;
	private MockMvc rest;
	private Dispatch dispatch;
	private DomainId shop;
	/**
	 * The exact bytes published, kept to compare with what a fetch returns.
	 */
	private byte[] zip;

	@Before
	public void startServer() throws Exception {
		server = new VieTestServer(folder.newFolder("data"));
		final DomainService domainService = server.bean("domainService", DomainService.class);
		final Domain domain = domainService.addDomain(Domain.create("shop")).getDomain();
		shop = domainService.getDomainId(domain);
		// The administrator is set up before security is enabled, as enabling is refused without
		// one.
		server.bean("securityEnablementService", SecurityEnablementService.class).setUpAdministrator("admin", "secret");
		server.bean("securityEnablementService", SecurityEnablementService.class).setSecurityConfig(new SecurityConfigDetails(true, true));
		final UserService users = server.bean("userService", UserService.class);
		for (String name : new String[] { "alice", "bob", "carol" }) {
			users.createUser(name, "password");
		}
		// Carol gets no role in shop, which later makes her publish forbidden.
		users.setDomainRoles(shop, List.of(users.getUser("alice"), users.getUser("bob")), EnumSet.of(Role.USER));
		rest = server.rest("rest-repository");
		dispatch = server.context.getBean(Dispatch.class);
		// The recording is named orders, created by alice, labelled checkout and smoke.
		zip = recording("orders", "alice", "checkout,smoke", "Orders placed at the checkout");
	}

	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void aPublishedRecordingIsFoundByLabelAndFieldAndFetchedBack() throws Exception {
		final String alice = logIn("alice");
		publish(alice).andExpect(status().isCreated());

		// Labels are given space-separated; with all, every listed label must be on the artifact,
		// in any order.
		final List<Artifact> byLabel = dispatch.execute(as(alice, new QueryByLabelsAction("recording", "all", "smoke checkout"))).getArtifacts();
		assertEquals(1, byLabel.size());
		final Artifact artifact = byLabel.get(0);
		assertEquals("orders", artifact.getName());
		assertEquals("alice", artifact.getCreatedUser());
		assertEquals("checkout,smoke", artifact.getLabels());
		// The created timestamp is the one written in artifacts.xml, not the server's clock.
		assertEquals(Long.valueOf(1700000000000L), artifact.getCreatedTimestamp());
		// CHECKOUT matches the description text despite its different case.
		assertEquals(1, dispatch.execute(as(alice, new QueryByFieldsAction("recording", "any", "descriptions", "CHECKOUT", 0,
				Long.MAX_VALUE))).getArtifacts().size());
		// With all, the missing label nightly excludes the artifact.
		assertEquals(0, dispatch.execute(as(alice, new QueryByLabelsAction("recording", "all", "smoke nightly"))).getArtifacts().size());

		// Fetching by domain and id returns the stored zip byte for byte.
		final byte[] fetched = rest.perform(get("/shop/" + artifact.getId()).header("ghsessionid", alice)).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsByteArray();
		assertArrayEquals(zip, fetched);
		// The REST listing is XML in which each artifact carries its id as an attribute.
		final String found = rest.perform(get("/shop/").param("type", "recording").param("labels", "smoke").param("matchRequired", "any")
				.header("ghsessionid", alice)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		assertTrue(found, found.contains("id=\"" + artifact.getId() + "\""));
	}

	@Test
	public void separatorsSideBySideMatchNoArtifactOfTheirOwn() throws Exception {
		final String alice = logIn("alice");
		publish(alice).andExpect(status().isCreated());

		// Comma and space side by side separate two terms, neither present; the expected zero
		// shows the gap between them matches nothing although an artifact exists.
		assertEquals(0, dispatch.execute(as(alice, new QueryByLabelsAction("recording", "any", "nightly, regression"))).getArtifacts().size());
		assertEquals(0, dispatch.execute(as(alice, new QueryByFieldsAction("recording", "any", "name", "invoice, refund", 0,
				Long.MAX_VALUE))).getArtifacts().size());
	}

	@Test
	public void aSearchByLabelsAndFieldsKeepsOnlyWhatMatchesBoth() throws Exception {
		final String alice = logIn("alice");
		publish(alice).andExpect(status().isCreated());

		// The name term orders matches but the label nightly does not, so the combined search
		// returns no artifact.
		final String found = rest.perform(get("/shop/").param("type", "recording").param("labels", "nightly").param("searchFields", "name")
				.param("searchTerm", "orders").param("matchRequired", "any").header("ghsessionid", alice)).andExpect(status().isOk())
				.andReturn().getResponse().getContentAsString();
		assertFalse(found, found.contains("<artifact "));
	}

	@Test
	public void theCreatorEditsAndDeletesTheirRecording() throws Exception {
		final String alice = logIn("alice");
		publish(alice).andExpect(status().isCreated());
		final Artifact artifact = all(alice).get(0);

		artifact.setName("orders v2");
		artifact.setLabels("checkout,regression");
		// The creator's update changes both name and labels, so the new label regression finds it.
		dispatch.execute(as(alice, new UpdateArtifactAction(artifact)));
		final Artifact edited = all(alice).get(0);
		assertEquals("orders v2", edited.getName());
		assertEquals(1, dispatch.execute(as(alice, new QueryByLabelsAction("recording", "any", "regression"))).getArtifacts().size());

		dispatch.execute(as(alice, new DeleteArtifactAction(edited)));
		assertTrue(all(alice).isEmpty());
		// Deletion also removes the stored file: the domain's library folder, named by its id,
		// ends empty.
		assertEquals(0, new File(folder.getRoot(), "data/library/" + shop.id).list().length);
	}

	@Test
	public void othersMayNeitherPublishNorEditNorDeleteEvenClaimingToBeTheCreator() throws Exception {
		// Carol has no role in shop, so publishing is forbidden before anything is stored.
		publish(logIn("carol")).andExpect(status().isForbidden());
		publish(logIn("alice")).andExpect(status().isCreated());

		final String bob = logIn("bob");
		final Artifact artifact = all(bob).get(0);
		artifact.setName("taken");
		// These calls by bob, a USER in shop but not the creator, must not throw, yet change
		// nothing.
		dispatch.execute(as(bob, new UpdateArtifactAction(artifact)));
		dispatch.execute(as(bob, new DeleteArtifactAction(artifact)));
		// Changing the creator on bob's copy gives him no rights, as the artifact afterwards
		// shows.
		artifact.setCreatedUser("bob");
		dispatch.execute(as(bob, new UpdateArtifactAction(artifact)));
		dispatch.execute(as(bob, new DeleteArtifactAction(artifact)));

		final List<Artifact> after = all(bob);
		assertEquals(1, after.size());
		// The stored artifact keeps alice's name orders after every attempt.
		assertEquals("orders", after.get(0).getName());
	}

	@Test
	public void aZipWithoutArtifactsMetadataIsRefusedAndNotKept() throws Exception {
		// A body that is not a zip holding artifacts.xml gets 422.
		rest.perform(post("/shop/").contentType("application/x-zip").content("not a zip".getBytes(StandardCharsets.UTF_8))
				.header("ghsessionid", logIn("alice"))).andExpect(status().isUnprocessableEntity());

		// The refused upload leaves no file in the domain's folder.
		assertEquals(0, new File(folder.getRoot(), "data/library/" + shop.id).list().length);
	}

	/**
	 * Posts the prepared zip to domain shop with the token as the ghsessionid header.
	 */
	private org.springframework.test.web.servlet.ResultActions publish(final String token) throws Exception {
		return rest.perform(post("/shop/").contentType("application/x-zip").content(zip).header("ghsessionid", token));
	}

	private List<Artifact> all(final String token) throws Exception {
		return dispatch.execute(as(token, new GetAllArtifactsAction())).getArtifacts();
	}

	/**
	 * Sets token and domain shop on the action and returns it, so it can be passed straight to
	 * dispatch.execute.
	 */
	private <A extends BaseAction<?>> A as(final String token, final A action) {
		action.setSecurityToken(new SecurityToken(token));
		action.setDomainId(shop);
		return action;
	}

	/**
	 * Every user was created with the same password, so only the name varies; the token travels as
	 * its string value.
	 */
	private String logIn(final String name) {
		return server.bean("authenticationService", AuthenticationService.class).authenticate(name, "password").getSecurityToken()
				.stringValue();
	}

	/**
	 * Builds a zip with artifacts.xml describing one recording, its labels split on commas into
	 * label elements, plus the recording.xml file that contentFile names.
	 */
	private static byte[] recording(final String name, final String user, final String labels, final String description) throws Exception {
		final StringBuilder xml = new StringBuilder("<artifacts><artifact type=\"recording\" name=\"" + name
				+ "\" contentFile=\"recording.xml\" createdTimestamp=\"1700000000000\" createdUser=\"" + user
				+ "\" sourceEnvironment=\"test\"><documentation><shortDescription value=\"\"/><description value=\"" + description
				+ "\"/></documentation><labels>");
		for (String label : labels.split(",")) {
			xml.append("<label value=\"").append(label).append("\"/>");
		}
		xml.append("</labels></artifact></artifacts>");
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the zip stream writes its end records before the bytes are taken.
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry("artifacts.xml"));
			out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("recording.xml"));
			out.write("<recording/>".getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
