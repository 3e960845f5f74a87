/*
 * Runs ActivityLogService on H2 through the same persistence unit, with a clock frozen at the time
 * the test object was made so that entry ages are exact. One test logs entries 4 and 2 days old
 * plus one through ServerLogger, then purges. The 4-day-old entry goes and the other two stay,
 * newest first. The ServerLogger warning is stored with level WARN, and its context map entry
 * comes back both as a column and as the only context property. After setDaysToKeep(1), a new
 * service on the same factory reads 1. Reading the log again, with no further purge, returns one
 * entry.
 */
package com.zaldarex.server.container.server.logging;

import static org.junit.Assert.assertEquals;

import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.action.GetActivityLogAction;
import com.zaldarex.server.container.shared.action.GetActivityLogResult;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;
import com.zaldarex.vie.comms.logger.util.ServerLogger;

import java.util.Collections;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivityLogServiceTest {

   /**
    * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
    */
   private static final long DAY = 24L * 60 * 60 * 1000;

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private EntityManagerFactory entityManagerFactory;
   /**
    * Read once when the test object is built; the service's clock returns this value from then on.
    */
   private long now = System.currentTimeMillis();
   private final TimestampService timestampService = new TimestampService() {
      @Override
      public long currentTimeMillis() {
         return now;
      }
   };
   private ActivityLogService activityLogService;

   @Before
   public void startService() throws Exception {
      entityManagerFactory = Persistence.createEntityManagerFactory("zaldarex-server",
            Collections.singletonMap("openjpa.ConnectionURL", "jdbc:h2:" + folder.newFolder("data").getAbsolutePath() + "/server;DB_CLOSE_DELAY=-1"));
      activityLogService = new ActivityLogService(entityManagerFactory, timestampService);
   }

   @After
   public void stopService() {
      entityManagerFactory.close();
   }

   @Test
   public void entriesPastTheDaysToKeepArePurged() {
      activityLogService.log(now - 4 * DAY, now - 4 * DAY, "INFO", "AGENT", "hostA", "agent1", "old", null);
      activityLogService.log(now - 2 * DAY, now - 2 * DAY, "ERROR", "REST_CLIENT", "hostB", "", "kept", null);
      new ServerLogger(activityLogService).warn("rule added", Collections.singletonMap("Domain", "Sales"));

      activityLogService.purgeExpiredEntries();
      GetActivityLogResult result = activityLogService.getLog(new GetActivityLogAction(0L, 0, 10));
      assertEquals(2, result.getLogEntryCount());
      Map<String, String> newest = result.getLog().get(0);
      assertEquals("rule added", newest.get(WireActivityLogField.MESSAGE.name()));
      assertEquals("WARN", newest.get(WireActivityLogField.LEVEL.name()));
      assertEquals("Sales", newest.get("Domain"));
      assertEquals(Collections.singleton("Domain"), result.getContextProperties());

      activityLogService.setDaysToKeep(1);
      // A separate service instance on the same factory reads the value back, so the setting is
      // stored in the database and not only in the first instance.
      assertEquals(1, new ActivityLogService(entityManagerFactory, timestampService).getDaysToKeep());
      assertEquals(1, activityLogService.getLog(new GetActivityLogAction(0L, 0, 10)).getLogEntryCount());
   }
}
