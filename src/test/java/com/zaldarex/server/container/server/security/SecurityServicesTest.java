/*
 * Exercises the user, token, security-enablement, authentication and permission services together
 * over an H2 database kept in a per-test temporary folder and opened through the "zaldarex-server"
 * persistence unit. start() builds every service over one EntityManagerFactory and one clock that
 * returns the mutable field now, so a test moves time by adding to now instead of waiting. A
 * restart is simulated by closing the factory and calling start() again on the same folder, which
 * shows what the database keeps. switchSecurityOn creates a SERVER_ADMIN user before enabling
 * security, because enabling without an administrator is refused.
 */
package com.zaldarex.server.container.server.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldarex.server.authorization.UnauthorizedException;
import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainServiceImpl;
import com.zaldarex.server.container.server.domains.EnvironmentLockedException;
import com.zaldarex.server.container.server.security.token.TokenService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

import java.io.File;
import java.util.Collections;
import java.util.EnumSet;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityServicesTest {

   /**
    * Idle span of a login session in milliseconds, passed to AuthenticationService; a session
    * checked at this span or later after its last refresh is no longer valid.
    */
   private static final long SESSION_TIMEOUT = 60000L;
   /**
    * Interval handed to TokenService; a persistent token created with expiry now + TOKEN_INTERVAL
    * is extended by one interval when it is checked with refresh on.
    */
   private static final long TOKEN_INTERVAL = 3600000L;

   /**
    * Gives each test a fresh directory that JUnit deletes afterwards, so no database state leaks
    * between tests.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private File data;
   private EntityManagerFactory entityManagerFactory;
   /**
    * Starts at 1000000 and is read live by the clock in start(), so every service sees each change
    * to it at once.
    */
   private long now = 1000000L;
   /**
    * Created once per test instance and not rebuilt by start(), so the command context set by a
    * test outlives a restart.
    */
   private final ContextService contextService = new ContextService();
   private UserService userService;
   private TokenService tokenService;
   private SecurityEnablementService securityEnablementService;
   private AuthenticationService authenticationService;
   private PermissionsServiceFactory permissionsServiceFactory;
   private PermissionCheckService permissionCheckService;

   @Before
   public void startServices() throws Exception {
      // Created once here rather than in start(), so a restart reopens the same database files.
      data = folder.newFolder("data");
      start();
   }

   private void start() {
      // The connection URL overrides the unit's own; DB_CLOSE_DELAY=-1 keeps the H2 database open
      // after its last connection closes, so a restart in the same test reconnects to the same
      // data.
      entityManagerFactory = Persistence.createEntityManagerFactory("zaldarex-server",
            Collections.singletonMap("openjpa.ConnectionURL", "jdbc:h2:" + data.getAbsolutePath() + "/server;DB_CLOSE_DELAY=-1"));
      TimestampService clock = new TimestampService() {
         @Override
         public long currentTimeMillis() {
            return now;
         }
      };
      // Built in dependency order: each later service takes earlier ones, and all share the one
      // factory and clock.
      userService = new UserService(entityManagerFactory);
      tokenService = new TokenService(entityManagerFactory, clock, TOKEN_INTERVAL);
      securityEnablementService = new SecurityEnablementService(entityManagerFactory, userService);
      authenticationService = new AuthenticationService(userService, tokenService, securityEnablementService, clock, SESSION_TIMEOUT);
      permissionsServiceFactory = new PermissionsServiceFactory(authenticationService, userService, securityEnablementService);
      permissionCheckService = new PermissionCheckService(contextService, authenticationService, permissionsServiceFactory);
   }

   @After
   public void stopServices() {
      // Releases the database connections held by every service built in start().
      entityManagerFactory.close();
   }

   /**
    * domainLevel becomes the second flag of SecurityConfigDetails; the first, true, turns user
    * security on.
    */
   private void switchSecurityOn(boolean domainLevel) {
      userService.createUser("admin", "first");
      userService.alterRoles("admin", EnumSet.of(Role.SERVER_ADMIN), EnumSet.noneOf(Role.class));
      securityEnablementService.setSecurityConfig(new SecurityConfigDetails(true, domainLevel));
   }

   /**
    * Creating a plain user is not enough: the first setSecurityConfig fails, and only after
    * switchSecurityOn adds the SERVER_ADMIN role does enabling succeed and persist.
    */
   @Test
   public void securityIsSwitchedOnOnlyWithAnAdministratorAndStaysOnAfterARestart() {
      assertFalse(authenticationService.isUserSecurityEnabled());
      userService.createUser("admin", "first");
      try {
         // The only user has no SERVER_ADMIN role yet, so enabling must throw
         // IllegalStateException.
         securityEnablementService.setSecurityConfig(new SecurityConfigDetails(true, true));
         fail("security was switched on with no one to administer it");
      } catch (IllegalStateException expected) {
      }
      switchSecurityOn(true);

      // Closing and rebuilding the services shows both security flags were stored in the database,
      // not held in memory.
      entityManagerFactory.close();
      start();
      assertTrue(authenticationService.isUserSecurityEnabled());
      assertTrue(securityEnablementService.isDomainSecurityEnabled());
   }

   @Test
   public void aUserLogsInWithTheRightPasswordUntilTheSessionTimesOutOrEnds() {
      switchSecurityOn(false);
      userService.createUser("alice", "s3cret");
      // createUser returns false for a name that already exists and keeps the first password.
      assertFalse(userService.createUser("alice", "other"));
      assertFalse(authenticationService.authenticate("alice", "wrong").isAuthenticated());

      AuthenticationResponse login = authenticationService.authenticate("alice", "s3cret");
      SecurityToken token = login.getSecurityToken();
      assertEquals("alice", login.getUser().getName());
      // Worked times from login t0 with timeout T = 60000: the check at t0 + T - 1 is inside the
      // session and, with true, refreshes it to expire at t0 + 2T - 1.
      now += SESSION_TIMEOUT - 1;
      assertTrue(authenticationService.isAuthenticated(token, true).isAuthenticated());
      // At t0 + 2T - 2 the refreshed session still holds; a check with false does not extend it.
      now += SESSION_TIMEOUT - 1;
      assertEquals("alice", authenticationService.isAuthenticated(token, false).getUser().getName());
      // At t0 + 2T - 1 the session has reached its expiry and is refused.
      now += 1;
      assertFalse(authenticationService.isAuthenticated(token, false).isAuthenticated());

      // After a change only the new password authenticates.
      userService.changePassword("alice", "n3w");
      assertFalse(authenticationService.authenticate("alice", "s3cret").isAuthenticated());
      token = authenticationService.authenticate("alice", "n3w").getSecurityToken();
      // Logging out invalidates the token even though its session time has not run out.
      authenticationService.logout(token);
      assertFalse(authenticationService.isAuthenticated(token, false).isAuthenticated());
   }

   @Test
   public void aPersistentTokenIsAcceptedUntilRevokedOrExpiredOrItsUserIsDeleted() {
      switchSecurityOn(true);
      userService.createUser("agent", "pw");
      // An expiry of Long.MAX_VALUE makes a token that never lapses by time.
      SecurityToken forever = tokenService.generatePersistentToken("agent", Long.MAX_VALUE, "tool").token;
      AuthenticationRecord stub = tokenService.generatePersistentToken("agent", now + TOKEN_INTERVAL, "stub");
      // Both persistent tokens for the same user are listed.
      assertEquals(2, tokenService.getTokens().size());
      assertEquals("agent", authenticationService.isAuthenticated(forever, false).getUser().getName());

      // Worked times with interval I = 3600000 from creation t0: the check with true at t0 + I - 1
      // moves the stub's expiry to t0 + 2I - 1, so it still holds at t0 + 2I - 2 and fails one
      // millisecond later.
      now += TOKEN_INTERVAL - 1;
      assertTrue(authenticationService.isAuthenticated(stub.token, true).isAuthenticated());
      now += TOKEN_INTERVAL - 1;
      assertTrue("a refresh keeps a token in use alive", authenticationService.isAuthenticated(stub.token, false).isAuthenticated());
      now += 1;
      assertFalse(authenticationService.isAuthenticated(stub.token, false).isAuthenticated());

      // Revocation ends a token that would never expire by time.
      tokenService.revokeToken(forever);
      assertFalse(authenticationService.isAuthenticated(forever, false).isAuthenticated());
      SecurityToken other = tokenService.generatePersistentToken("agent", Long.MAX_VALUE, "tool").token;
      // Deleting the user ends a token issued to it; afterwards no tokens are listed at all.
      userService.deleteUsers(Collections.singleton(new User("agent", null)));
      assertFalse(authenticationService.isAuthenticated(other, false).isAuthenticated());
      assertTrue(tokenService.getTokens().isEmpty());
   }

   @Test
   public void permissionsFollowTheRolesInTheDomainWhenDomainLevelSecurityIsOn() {
      // With security off getPermissions returns null, which stands for every permission, even
      // with no token or domain.
      assertNull("all permissions while security is off", permissionsServiceFactory.getPermissionService(new SecurityContext(null, null)).getPermissions());
      // Domains are added before security is switched on, so no permission is needed to create
      // them.
      DomainServiceImpl domainService = new DomainServiceImpl(entityManagerFactory, contextService, new TimestampService(), 1000L, permissionsServiceFactory);
      Domain shop = domainService.addDomain(Domain.create("shop")).getDomain();
      Domain bank = domainService.addDomain(Domain.create("bank")).getDomain();
      DomainId shopId = new DomainId(shop.getId());
      DomainId bankId = new DomainId(bank.getId());
      switchSecurityOn(true);
      userService.createUser("bob", "pw");
      userService.createUser("carol", "pw");
      // Bob gets USER and API_USER in shop only; carol gets USER only, which lacks API rights.
      userService.setDomainRoles(shopId, Collections.singleton(new User("bob", null)), EnumSet.of(Role.USER, Role.API_USER));
      userService.setDomainRoles(shopId, Collections.singleton(new User("carol", null)), EnumSet.of(Role.USER));
      SecurityToken bob = authenticationService.authenticate("bob", "pw").getSecurityToken();
      SecurityToken carol = authenticationService.authenticate("carol", "pw").getSecurityToken();

      assertTrue(permissionsServiceFactory.getPermissionService(new SecurityContext(bob, shopId)).isPermissioned(Permission.VIE_MODULE_VIEW));
      // In a domain where bob holds no role he keeps only the LOGGED_IN permission set.
      assertEquals(PermissionsServiceFactory.LOGGED_IN, permissionsServiceFactory.getPermissionService(new SecurityContext(bob, bankId)).getPermissions());
      assertTrue(permissionCheckService.checkPermission(Permission.API_START_STUB, shopId, bob));
      // A check with a null domain still passes for API_AGENT_REGISTER.
      assertTrue(permissionCheckService.checkPermission(Permission.API_AGENT_REGISTER, null, bob));
      assertFalse(permissionCheckService.checkPermission(Permission.API_START_STUB, bankId, bob));
      assertFalse(permissionCheckService.checkPermission(Permission.API_START_STUB, shopId, carol));
      try {
         // A missing token is not a simple false result but an UnauthorizedException.
         permissionCheckService.checkPermission(Permission.API_START_STUB, shopId, null);
         fail("a call without a token passed");
      } catch (UnauthorizedException expected) {
      }

      domainService.addEnvironment(shop, new Environment("test"));
      // The command context names the acting user and token for the lock calls that follow.
      contextService.setUpCommandContext(new User("bob", null), bob);
      domainService.getExclusiveLockForCurrentUser(shop, new Environment("test"), null, "testing");
      contextService.setUpCommandContext(new User("carol", null), carol);
      // Carol, a plain USER in shop, may not release bob's lock.
      try {
         domainService.releaseExclusiveLockForCurrentUser(shop, new Environment("test"));
         fail("a user released the lock of another");
      } catch (EnvironmentLockedException expected) {
      }
      // As DOMAIN_ADMIN the same release by carol now succeeds and leaves the environment
      // unlocked.
      userService.setDomainRoles(shopId, Collections.singleton(new User("carol", null)), EnumSet.of(Role.DOMAIN_ADMIN));
      domainService.releaseExclusiveLockForCurrentUser(shop, new Environment("test"));
      assertNull(domainService.getEnvironment(shop, "test").getLockedBy());
   }

   /**
    * With domain-level security off a logged-in user gets user permissions in any domain id, even
    * one never created, but no admin permissions, and an API check needs no token.
    */
   @Test
   public void withDomainLevelSecurityOffEveryUserWorksInEveryDomainAndRemoteCallsNeedNoToken() {
      switchSecurityOn(false);
      userService.createUser("bob", "pw");
      SecurityToken bob = authenticationService.authenticate("bob", "pw").getSecurityToken();
      // No domain with id 42 is created; it shows domain roles are not consulted.
      DomainId anyDomain = new DomainId(42L);

      PermissionsService permissions = permissionsServiceFactory.getPermissionService(new SecurityContext(bob, anyDomain));
      assertTrue(permissions.isPermissioned(Permission.LIBRARY_VIEW));
      assertFalse(permissions.isPermissioned(Permission.DOMAIN_EDIT));
      assertFalse(permissions.isPermissioned(Permission.USER_CREATE));
      assertTrue(permissionCheckService.checkPermission(Permission.API_QUERY_STUBS, anyDomain));
      // Without a token the same domain refuses LIBRARY_EXPORT.
      assertFalse(permissionsServiceFactory.getPermissionService(new SecurityContext(null, anyDomain)).isPermissioned(Permission.LIBRARY_EXPORT));
   }
}
