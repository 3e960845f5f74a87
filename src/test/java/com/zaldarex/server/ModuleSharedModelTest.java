/*
 * Checks shared model types: ExecutionStatus.resolve matches status names without regard to case
 * and gives null for null or unknown names, and ProxyId and ToolId made from equal strings are
 * equal with equal hashes, so a fresh id finds what the server keeps in maps and sets.
 */
package com.zaldarex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.results.shared.datamodel.ExecutionStatus;
import com.zaldarex.server.tools.shared.datamodel.ToolId;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class ModuleSharedModelTest {

   @Test
   public void executionStatusesAreReadFromTheResultsDatabaseInAnyCase() {
      assertEquals(ExecutionStatus.PASSED, ExecutionStatus.resolve("Passed"));
      assertEquals(ExecutionStatus.FAILED, ExecutionStatus.resolve("FAILED"));
      // getName returns the capitalised form "Running" even when resolved from lower case.
      assertEquals("Running", ExecutionStatus.resolve("running").getName());
      // no status row, or one the server does not know: shown empty
      assertNull(ExecutionStatus.resolve(null));
      assertNull(ExecutionStatus.resolve("Passed with warnings"));
   }

   @Test
   public void idsMadeFromRequestsFindWhatTheServerKeeps() {
      Map<ProxyId, String> observedLevels = new HashMap<ProxyId, String>();
      // A separate ProxyId built from the same string finds this entry, which needs equals and
      // hashCode based on that string.
      observedLevels.put(new ProxyId("proxy-1"), "2");
      assertEquals("2", observedLevels.get(new ProxyId("proxy-1")));
      assertNull(observedLevels.get(new ProxyId("proxy-2")));

      assertTrue(new HashSet<ToolId>(Arrays.asList(new ToolId("tools/agent.zip"))).contains(new ToolId("tools/agent.zip")));
   }
}
