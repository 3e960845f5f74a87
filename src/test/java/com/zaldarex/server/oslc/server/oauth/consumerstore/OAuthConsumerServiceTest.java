/*
 * Checks that OAuth consumers added through the server's oAuthConsumerService bean are written to
 * the server's data folder and survive a restart. It also checks that an update replaces the
 * stored row instead of adding one. Each VieTestServer is opened in a try-with-resources block, so
 * the first one closes before the second opens on the same folder. Raw rows are read through a
 * JpaOAuthConsumerManagerImpl built on the server's own entityManagerFactory.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumer;
import com.zaldarex.server.oslc.server.oauth.consumerstore.orm.JpaOAuthConsumerManagerImpl;
import com.zaldarex.server.vie.server.VieTestServer;

import java.io.File;
import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The OAuth consumers of OSLC clients, kept in the server's H2 database (table OAUTH_CONSUMER) across a restart.
 */
public class OAuthConsumerServiceTest {

	/**
	 * Fresh folder under target for each test, removed afterwards; data written there is private
	 * to the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target"));

	@Test
	public void aConsumerIsReadBackAfterARestartWithItsSecretStoredEncrypted() throws Exception {
		final File data = folder.newFolder("data");
		// The first server must be closed before the second opens on the same folder; the block's
		// end makes sure of that.
		try (VieTestServer server = new VieTestServer(data)) {
			final LyoOAuthConsumer consumer = new LyoOAuthConsumer("http://tool/callback", "tool-key", "tool-secret");
			consumer.setName("Test tool");
			consumer.setTrusted(true);
			consumer.setOAuthVersion(LyoOAuthConsumer.OAuthVersion.OAUTH_1_0A);
			server.bean("oAuthConsumerService", OAuthConsumerService.class).addConsumer(consumer);
		}
		try (VieTestServer server = new VieTestServer(data)) {
			// The bean is asked for as the implementation class here, while the first block uses
			// the interface.
			final LyoOAuthConsumer consumer = server.bean("oAuthConsumerService", OAuthConsumerServiceImpl.class).getConsumer("tool-key");
			assertEquals("tool-secret", consumer.consumerSecret);
			assertEquals("http://tool/callback", consumer.callbackURL);
			assertEquals("Test tool", consumer.getName());
			assertTrue(consumer.isTrusted());
			assertEquals(LyoOAuthConsumer.OAuthVersion.OAUTH_1_0A, consumer.getOAuthVersion());
			// The stored column must hold something other than the plain secret, even though
			// getConsumer above hands back the plain value.
			assertNotEquals("tool-secret", new JpaOAuthConsumerManagerImpl(server.bean("entityManagerFactory", EntityManagerFactory.class))
					.findAll().get(0).getEncryptedSecret());
		}
	}

	@Test
	public void anUpdatedConsumerIsStoredOnce() throws Exception {
		try (VieTestServer server = new VieTestServer(folder.newFolder("data"))) {
			final OAuthConsumerService service = server.bean("oAuthConsumerService", OAuthConsumerService.class);
			final LyoOAuthConsumer consumer = new LyoOAuthConsumer("http://tool/callback", "tool-key", "tool-secret");
			// The consumer is stored as provisional and then updated to not provisional. Exactly
			// one row with the new flag must remain.
			consumer.setProvisional(true);
			service.addConsumer(consumer);
			consumer.setProvisional(false);
			service.updateConsumer(consumer);
			final List<JpaOAuthConsumer> stored = new JpaOAuthConsumerManagerImpl(server.bean("entityManagerFactory", EntityManagerFactory.class)).findAll();
			assertEquals(1, stored.size());
			assertFalse(stored.get(0).isProvisional());
		}
	}
}
