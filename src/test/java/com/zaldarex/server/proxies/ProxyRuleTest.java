/*
 * Tests proxy rules on their own and through the JPA rule store. The first test decodes a command
 * request from its bytes, builds a rule from it, then copies only the condition, activity and
 * originator buffers into an empty rule and expects the same values back. The other two open a
 * persistence unit on a new H2 database, save rules through ProxyRuleManagerImpl and read them
 * back with findAll. They close the factory in a finally block, so a failed assertion still
 * releases it.
 */
package com.zaldarex.server.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaldarex.server.proxies.orm.ProxyRuleManagerImpl;
import com.zaldarex.vie.comms.proxy.Proxy;

import java.io.IOException;
import java.util.Collections;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProxyRuleTest {

   /**
    * JUnit creates a fresh folder for each test and deletes it afterwards, so the database each
    * store test opens starts empty.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void ruleFromCommandRequestIsStoredAndReadBackThroughItsBuffers() throws Exception {
      // Two leaf conditions under AND, one string and one int, let the round trip check nested and
      // typed values, not just the top level.
      Proxy.Condition condition = Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.AND)
            .setFirstCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.HOST).setStringCondition("bank"))
            .setSecondCondition(Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.PORT).setIntCondition(8080))
            .build();
      // The recording activity has a URL but no id, which the id assertions below rely on.
      Proxy.Command command = Proxy.Command.newBuilder().setType(Proxy.Command.Type.REQUEST)
            .setRequest(Proxy.CommandRequest.newBuilder().setRequestId("r1").setType(Proxy.ProxyType.HTTP)
                  .setDomain("D").setEnvironment("E").setCondition(condition)
                  .setActivity(Proxy.Activity.newBuilder().setType(Proxy.Activity.Type.RECORDING)
                        .setRecording(Proxy.RecordingActivity.newBuilder().setUrl("http://tool/rec")))
                  .setOriginator(Proxy.Originator.newBuilder().setResourceId("t1").setUser("u").setHost("h")))
            .build();

      // as the rule base endpoint reads a posted command
      Proxy.CommandRequest request = Proxy.Command.parseFrom(command.toByteArray()).getRequest();
      ProxyRule rule = new ProxyRule(request.getType(), request.getDomain(), request.getEnvironment(),
            request.getCondition(), request.getActivity(), request.getOriginator());
      // a recording without an id gets one, which is the rule's id
      assertFalse(rule.getId().isEmpty());
      assertEquals(rule.getId(), rule.getActivity().getRecording().getId());

      // A rule holding nothing but the three buffers stands for one loaded from storage, so the
      // getters must rebuild the same messages from those bytes alone.
      ProxyRule stored = new ProxyRule();
      stored.setConditionBuffer(rule.getConditionBuffer());
      stored.setActivityBuffer(rule.getActivityBuffer());
      stored.setOriginatorBuffer(rule.getOriginatorBuffer());
      assertEquals(condition, stored.getCondition());
      assertEquals(8080, stored.getCondition().getSecondCondition().getIntCondition());
      assertEquals(rule.getActivity(), stored.getActivity());
      assertEquals("http://tool/rec", stored.getActivity().getRecording().getUrl());
      assertEquals("t1", stored.getOriginator().getResourceId());
   }

   @Test
   public void aRuleSavedAgainWithTheSameIdStoresItsNewActivityAndOriginator() throws Exception {
      EntityManagerFactory entityManagerFactory = newEntityManagerFactory();
      try {
         ProxyRuleManagerImpl store = new ProxyRuleManagerImpl(entityManagerFactory);
         Proxy.Condition condition = Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.URL_PREFIX).setStringCondition("/shop").build();
         // Both rules share the condition and the routing id r1 and differ only in port and user,
         // so the second save is expected to update the first rather than add a row.
         store.saveOrUpdate(new ProxyRule(Proxy.ProxyType.HTTP, "D", "E", condition, route("r1", 8081), Proxy.Originator.newBuilder().setResourceId("t1").setUser("u1").build()));
         // the same tool routes its rule elsewhere, as another user
         store.saveOrUpdate(new ProxyRule(Proxy.ProxyType.HTTP, "D", "E", condition, route("r1", 8082), Proxy.Originator.newBuilder().setResourceId("t1").setUser("u2").build()));

         // The database is new, so the first row is the one both saves wrote; port 8082 and user
         // u2 show the second save replaced the stored buffers.
         ProxyRule stored = store.findAll().get(0);
         assertEquals(8082, stored.getActivity().getHttpActivity().getDestinations(0).getPort());
         assertEquals("u2", stored.getOriginator().getUser());
      } finally {
         entityManagerFactory.close();
      }
   }

   @Test
   public void aPersistedRuleKeepsTheInvocationsAddedToIt() throws Exception {
      EntityManagerFactory entityManagerFactory = newEntityManagerFactory();
      try {
         ProxyRuleManagerImpl store = new ProxyRuleManagerImpl(entityManagerFactory);
         ProxyRule rule = new ProxyRule(Proxy.ProxyType.HTTP, "D", "E", Proxy.Condition.newBuilder().setType(Proxy.Condition.Type.URL_PREFIX)
               .setStringCondition("/shop").build(), route("r1", 8081), Proxy.Originator.newBuilder().setResourceId("t1").build());
         // The rule is persisted before it is changed, so the read below checks that saveOrUpdate
         // writes the new count to a row that already exists.
         store.persist(rule);
         // as the proxy's poll reports the rule's invocations
         rule.addInvocationCount(3);
         store.saveOrUpdate(rule);

         // A new rule must start from zero for a single addition of 3 to read back as 3.
         assertEquals(3, store.findAll().get(0).getIncovationCount());
      } finally {
         entityManagerFactory.close();
      }
   }

   /**
    * The server's persistence unit, on a new database in the test's folder.
    */
   private EntityManagerFactory newEntityManagerFactory() throws IOException {
      // Overriding openjpa.ConnectionURL points H2 at a file database under a new data folder.
      // DB_CLOSE_DELAY=-1 keeps that database open between connections until the JVM ends.
      // newFolder fails if a test calls this twice.
      return Persistence.createEntityManagerFactory("zaldarex-server",
            Collections.singletonMap("openjpa.ConnectionURL", "jdbc:h2:" + folder.newFolder("data").getAbsolutePath() + "/server;DB_CLOSE_DELAY=-1"));
   }

   /**
    * Builds an HTTP routing activity with the given id and one destination on stubhost, so the
    * port is the only value that tells two saved versions apart.
    */
   private static Proxy.Activity route(String id, int port) {
      return Proxy.Activity.newBuilder().setType(Proxy.Activity.Type.HTTP).setHttpActivity(Proxy.HTTPRoutingActivity.newBuilder().setId(id)
            .addDestinations(Proxy.HTTPRoutingActivity.HTTPRoute.newBuilder().setHost("stubhost").setPort(port))).build();
   }
}
