/*
 * Tests how User decides who holds an environment lock and which roles it has from the role names
 * given at construction.
 */
package com.zaldarex.server.container.shared.datamodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class UserTest {

   /**
    * The role is given as its name string, the form the server sends.
    */
   private final User alice = new User("alice", Collections.singleton(Role.SERVER_ADMIN.name()));

   /**
    * Builds an environment named test whose lock fields are set directly, with lockedBy possibly
    * null.
    */
   private static EnvironmentDetails environmentLockedBy(String user) {
      EnvironmentDetails environment = new EnvironmentDetails("test");
      environment.lock = new EnvironmentLock(3600000L, "load test");
      environment.lock.lockedBy = user;
      return environment;
   }

   @Test
   public void tellsWhoHoldsTheLockOfAnEnvironment() {
      assertTrue(alice.isEnvironmentLockedByCurrentUser(environmentLockedBy("alice")));
      assertFalse(alice.isEnvironmentLockedByOtherUser(environmentLockedBy("alice")));

      assertTrue(alice.isEnvironmentLockedByOtherUser(environmentLockedBy("bob")));
      assertFalse(alice.isEnvironmentLockedByCurrentUser(environmentLockedBy("bob")));
      // a lock whose owner is unknown is someone else's
      assertTrue(alice.isEnvironmentLockedByOtherUser(environmentLockedBy(null)));

      // An environment without a lock is held by neither the user nor anyone else.
      EnvironmentDetails unlocked = new EnvironmentDetails("test");
      assertFalse(alice.isEnvironmentLockedByCurrentUser(unlocked));
      assertFalse(alice.isEnvironmentLockedByOtherUser(unlocked));
   }

   @Test
   public void rolesComeFromTheRoleNamesTheServerGives() {
      assertTrue(alice.hasRole(Role.SERVER_ADMIN));
      assertFalse(alice.hasRole(Role.DOMAIN_ADMIN));
      // The default user holds no SERVER_ADMIN role.
      assertFalse(User.DEFAULT_USER.hasRole(Role.SERVER_ADMIN));
   }
}
