/*
 * Builds DomainServiceImpl directly on an H2 database in a temporary folder through the
 * "zaldarex-server" persistence unit. The service is given a clock the tests move by changing now,
 * and a permissions factory that grants nothing. A registered listener records domain and
 * environment events in told and answers in-use questions with the inUse field. actAs sets the
 * current user on the shared ContextService, which the lock calls act on. The tests cover storage
 * and deletion, environment locks with unlock requests, and lookups in DomainSetLandscape and
 * DomainMap through wildcards.
 */
package com.zaldarex.server.container.server.domains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscapeListener;
import com.zaldarex.server.container.server.domains.landscape.DomainMap;
import com.zaldarex.server.container.server.domains.landscape.DomainNotFoundException;
import com.zaldarex.server.container.server.domains.landscape.DomainSetLandscape;
import com.zaldarex.server.container.server.domains.usage.AbstractDomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainInUseResponse;
import com.zaldarex.server.container.server.domains.usage.DomainNotInUseResponse;
import com.zaldarex.server.container.server.security.PermissionsService;
import com.zaldarex.server.container.server.security.PermissionsServiceFactory;
import com.zaldarex.server.container.server.security.SecurityContext;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DomainServiceImplTest {

   /**
    * Passed to the service as its auto-approve period. The lock test moves now forward by exactly
    * this much, after which the pending unlock request has taken effect.
    */
   private static final long AUTO_APPROVE = 60000L;

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private EntityManagerFactory entityManagerFactory;
   private final ContextService contextService = new ContextService();
   /**
    * The service's only clock, starting at a fixed 1000000 ms; tests advance it by assigning to
    * now.
    */
   private long now = 1000000L;
   private DomainService domainService;
   /**
    * Event log written by the service listener, and in the last test also by a landscape listener.
    */
   private final List<String> told = new ArrayList<String>();
   /**
    * The listener hands this back to the service when asked whether a domain is in use; a refused
    * deleteDomain returns this very object.
    */
   private DomainInUseResponse inUse = DomainNotInUseResponse.INSTANCE;

   @Before
   public void startService() throws Exception {
      // The database file lives in the test's own temporary folder. DB_CLOSE_DELAY=-1 keeps H2
      // from closing it between connections.
      entityManagerFactory = Persistence.createEntityManagerFactory("zaldarex-server",
            Collections.singletonMap("openjpa.ConnectionURL", "jdbc:h2:" + folder.newFolder("data").getAbsolutePath() + "/server;DB_CLOSE_DELAY=-1"));
      domainService = new DomainServiceImpl(entityManagerFactory, contextService, new TimestampService() {
         @Override
         public long currentTimeMillis() {
            return now;
         }
      }, AUTO_APPROVE, new PermissionsServiceFactory(null, null, null) {
         @Override
         public PermissionsService getPermissionService(SecurityContext context) {
            return new PermissionsService(EnumSet.noneOf(Permission.class));
         }
      });
      domainService.addListener(new DomainServiceListener() {
         public void domainAdded(Domain domain) {
            told.add("added " + domain.getName());
         }

         public void domainDeleted(Domain domain) {
            told.add("deleted " + domain.getName());
         }

         public void environmentAdded(Domain domain, Environment env) {
            told.add("added " + domain.getName() + "/" + env.getName());
         }

         public void environmentDeleted(Domain domain, Environment env) {
            told.add("deleted " + domain.getName() + "/" + env.getName());
         }

         public DomainInUseResponse isDomainInUse(Domain domain) {
            return inUse;
         }
      });
   }

   @After
   public void stopService() {
      entityManagerFactory.close();
   }

   /**
    * Replaces the command context's user, so the lock calls that follow run as this user.
    */
   private void actAs(String user) {
      contextService.setUpCommandContext(new User(user, Collections.<String>emptySet()), null);
   }

   /**
    * A duplicate add returns isSuccess false. A fresh Domain.create("shop") finds the stored
    * domain by name. An environment's id pairs the domain id with the environment name. An unknown
    * environment is reported as ENVIRONMENT_NOT_FOUND. A delete while in use returns the
    * listener's response and keeps the domain, and it records no "deleted" event in told.
    */
   @Test
   public void domainsAndEnvironmentsAreStoredFoundAndDeleted() {
      Domain domain = domainService.addDomain(Domain.create("shop")).getDomain();
      assertFalse(domainService.addDomain(Domain.create("shop")).isSuccess());
      domainService.addEnvironment(Domain.create("shop"), new Environment("test"));

      assertEquals(domain, domainService.getDomainById(domain.getId()));
      Environment test = domainService.getEnvironment(Domain.create("shop"), "test");
      assertEquals(new EnvironmentId(domain.getId(), "test"), test.getLogicalIdentifier());
      assertEquals("shop", domainService.getEnvironmentReference(test.getLogicalIdentifier()).domain.name);
      assertEquals(EnvironmentExistsResponse.ENVIRONMENT_NOT_FOUND,
            domainService.environmentExists(new EnvironmentId(domain.getId(), "live")));

      inUse = new AbstractDomainInUseResponse(true, "holds proxies") {
      };
      assertSame(inUse, domainService.deleteDomain(domain));
      assertTrue(domainService.domainExists(Domain.create("shop")));

      inUse = DomainNotInUseResponse.INSTANCE;
      assertFalse(domainService.deleteDomain(domain).isInUse());
      assertNull(domainService.getDomain("shop"));
      assertEquals(Arrays.asList("added shop", "added shop/test", "deleted shop"), told);
   }

   /**
    * Alice passes her own lock check. Bob can neither pass it nor release it, and his second
    * unlock request is refused with the first request attached. Alice keeps the lock until the
    * clock moves past AUTO_APPROVE; then the lock and the request are both gone and Bob can lock
    * with no duration or reason.
    */
   @Test
   public void aLockHeldByOneUserRefusesAnotherUntilTheUnlockRequestIsApproved() {
      Domain domain = domainService.addDomain(Domain.create("shop")).getDomain();
      Environment test = new Environment("test");
      domainService.addEnvironment(domain, test);
      actAs("alice");
      domainService.getExclusiveLockForCurrentUser(domain, test, 3600000L, "load test");
      domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, test);

      actAs("bob");
      try {
         domainService.checkCurrentUserEnvironmentLockStatusAndThrowException(domain, test);
         fail("bob passed alice's lock");
      } catch (EnvironmentLockedException expected) {
      }
      try {
         domainService.releaseExclusiveLockForCurrentUser(domain, test);
         fail("bob released alice's lock");
      } catch (EnvironmentLockedException expected) {
      }
      domainService.requestEnvironmentUnlock(domain, test, "my turn");
      try {
         domainService.requestEnvironmentUnlock(domain, test, "again");
         fail("a second request was taken");
      } catch (EnvironmentAlreadyHasUnlockRequestException e) {
         assertEquals("bob", e.getExistingRequest().user);
      }
      assertEquals("alice", domainService.getEnvironment(domain, test).getLockedBy());

      now += AUTO_APPROVE;
      assertNull(domainService.getEnvironment(domain, test).getLock());
      assertNull(domainService.getEnvironmentUnlockRequest(domain, test));
      // Null is passed for both the duration and the reason.
      domainService.getExclusiveLockForCurrentUser(domain, test, null, null);
      assertFalse(domainService.isEnvironmentLockedByOtherUser(domain, test));
   }

   /**
    * A value added for the domain wildcard, one for shop with the environment wildcard, and one
    * for shop/test are all returned for shop/test; only the first two are returned for shop/live.
    * Looking up live creates it. An unknown domain throws DomainNotFoundException from get, while
    * getLenient returns only the domain-wildcard value.
    */
   @Test
   public void aLandscapeFindsValuesThroughWildcardsAndMakesTheEnvironmentsItIsGiven() {
      Domain shop = domainService.addDomain(Domain.create("shop")).getDomain();
      DomainSetLandscape<String> landscape = new DomainSetLandscape<String>(domainService,
            new AbstractDomainInUseResponse(true, "holds agents") {
            }, DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
      landscape.add(DomainLandscape.DOMAIN_WILDCARD, DomainLandscape.ENVIRONMENT_WILDCARD, "everywhere");
      landscape.add(Domain.create("shop"), DomainLandscape.ENVIRONMENT_WILDCARD, "in shop");
      // Adding for test with AUTO_CREATE_ENVIRONMENTS stores the environment in the service, as
      // the next check shows.
      landscape.add(Domain.create("shop"), new Environment("test"), "in test");

      assertNotNull(domainService.getEnvironment(shop, "test"));
      assertEquals(new HashSet<String>(Arrays.asList("everywhere", "in shop", "in test")),
            landscape.get(Domain.create("shop"), new Environment("test")));
      assertEquals(new HashSet<String>(Arrays.asList("everywhere", "in shop")),
            landscape.get(Domain.create("shop"), new Environment("live")));
      assertNotNull(domainService.getEnvironment(shop, "live"));
      try {
         landscape.get(Domain.create("bank"), DomainLandscape.ENVIRONMENT_WILDCARD);
         fail("a missing domain was looked up");
      } catch (DomainNotFoundException expected) {
      }
      assertEquals(Collections.singleton("everywhere"), landscape.getLenient(Domain.create("bank"), new Environment("test")));

      // Refused because the landscape, built with an in-use response, holds values on shop.
      assertTrue(domainService.deleteDomain(shop).isInUse());
      landscape.remove(shop, DomainLandscape.ENVIRONMENT_WILDCARD, "in shop");
      // "in test" was added for the test environment, yet removing it through the environment
      // wildcard clears it. After that only the domain-wildcard value is left, and it does not
      // keep shop in use.
      landscape.remove(shop, DomainLandscape.ENVIRONMENT_WILDCARD, "in test");
      assertFalse(domainService.deleteDomain(shop).isInUse());

      DomainMap<String> map = new DomainMap<String>(domainService, DomainNotInUseResponse.INSTANCE, DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
      Domain bank = domainService.addDomain(Domain.create("bank")).getDomain();
      assertNull(map.get(bank, new Environment("test")));
      // The value is stored by EnvironmentId, and the next line finds it through a domain looked
      // up by name.
      map.put(new EnvironmentId(bank.getId(), "test"), "dashboard");
      assertEquals("dashboard", map.get(Domain.create("bank"), new Environment("test")));
   }

   /**
    * The same value is held for shop with the environment wildcard and for shop/test. Removing the
    * shop/test entry leaves it visible through the wildcard, and the landscape listener is not
    * told of any removal.
    */
   @Test
   public void aValueStillRegisteredThroughTheDomainWildcardIsNotToldRemoved() {
      Domain shop = domainService.addDomain(Domain.create("shop")).getDomain();
      DomainSetLandscape<String> landscape = new DomainSetLandscape<String>(domainService, DomainNotInUseResponse.INSTANCE,
            DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
      landscape.add(Domain.create("shop"), DomainLandscape.ENVIRONMENT_WILDCARD, "proxy");
      landscape.add(Domain.create("shop"), new Environment("test"), "proxy");
      landscape.addListener(new DomainLandscapeListener<String>() {
         public void valueAdded(Domain domain, Environment environment, String value) {
         }

         public void valueRemoved(Domain domain, Environment environment, String value) {
            told.add("removed " + value + " from " + environment.getName());
         }
      });
      // Drops the events the service listener recorded while shop was added, so told holds only
      // landscape removals.
      told.clear();

      landscape.remove(shop, new Environment("test"), "proxy");
      assertEquals(Collections.singleton("proxy"), landscape.get(Domain.create("shop"), new Environment("test")));
      assertEquals(Collections.<String>emptyList(), told);
   }
}
