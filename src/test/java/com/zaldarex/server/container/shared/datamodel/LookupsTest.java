/*
 * Tests name lookups whose from method maps a server-side name to a constant and returns null for
 * anything else, and the equality rules of environment lock details and their identifiers.
 */
package com.zaldarex.server.container.shared.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.zaldarex.server.container.shared.audit.AuditAction;

import org.junit.Test;

public class LookupsTest {

   @Test
   public void namesFromTheServerAreLookedUpAndUnknownOnesGiveNull() {
      // Lookups use the exact name, so the constant name itself finds the constant.
      assertEquals(WireAuditLogField.DESCRIPTION, WireAuditLogField.from("DESCRIPTION"));
      assertEquals(AuditAction.DELETE_DOMAIN_PROJECTS, AuditAction.from("DELETE_DOMAIN_PROJECTS"));
      assertEquals(DefaultUserNames.REMOTE_PROXY_USER_NAME, DefaultUserNames.from(DefaultUserNames.REMOTE_PROXY_USER_NAME.getName()));
      assertEquals(DefaultUserNames.DEFAULT_USER_NAME, DefaultUserNames.from(User.DEFAULT_USER.getName()));

      // Matching is case-sensitive: the lowercase form finds nothing.
      assertNull(WireAuditLogField.from("description"));
      assertNull(AuditAction.from("NO_SUCH_ACTION"));
      // A null name yields null rather than an exception.
      assertNull(AuditAction.from(null));
      // a real user's name is shown as it is
      assertNull(DefaultUserNames.from("alice"));
   }

   @Test
   public void environmentLocksAreKeyedByDomainAndEnvironment() {
      DomainDetails domain = new DomainDetails(7L, "payments");
      EnvironmentDetails environment = new EnvironmentDetails("test");
      EnvironmentLockDetails lock = new EnvironmentLockDetails(domain, environment, null);

      EnvironmentLockDetailsId sameEnvironment = new EnvironmentLockDetailsId(new DomainDetails(7L, "payments"), new EnvironmentDetails("test"));
      // The logical identifier depends only on domain and environment values, so one built from
      // new but equal objects is equal and hashes the same.
      assertEquals(sameEnvironment, lock.getLogicalIdentifier());
      assertEquals(sameEnvironment.hashCode(), lock.getLogicalIdentifier().hashCode());
      // A different domain id, 8 instead of 7, gives a different identifier even with the same
      // name and environment.
      assertNotEquals(new EnvironmentLockDetailsId(new DomainDetails(8L, "payments"), environment), lock.getLogicalIdentifier());
      assertEquals(new EnvironmentId(7L, "test"), environment.getLogicalIdentifier(domain));

      // a new unlock request on the same environment is a change
      EnvironmentLockDetails requested = new EnvironmentLockDetails(domain, environment, new EnvironmentUnlockRequest("bob", "release", 0L));
      // Equality of whole lock details includes the unlock request, so adding one makes the
      // details unequal while two equal requests compare equal.
      assertNotEquals(lock, requested);
      assertEquals(requested, new EnvironmentLockDetails(domain, environment, new EnvironmentUnlockRequest("bob", "release", 0L)));
   }
}
