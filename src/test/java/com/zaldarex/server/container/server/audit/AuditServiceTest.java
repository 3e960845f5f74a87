/*
 * Runs AuditService on a fresh H2 database for each test through the zaldarex-server persistence
 * unit, with a clock the test sets through the now field and a ContextService whose command
 * context decides the acting user. Entries are logged with a message key, an action and arguments,
 * then read back through getLog and getSummary, which filter by field values and by time. Entries
 * logged before any command context is set up carry the default user name.
 */
package com.zaldarex.server.container.server.audit;

import static org.junit.Assert.assertEquals;

import com.zaldarex.server.container.server.context.ContextService;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.util.TimestampService;
import com.zaldarex.server.container.shared.action.GetAuditLogAction;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryAction;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryResult;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.DefaultUserNames;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuditServiceTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private EntityManagerFactory entityManagerFactory;
   /**
    * Shared with the service, so a command context set up in a test changes the user of every
    * entry logged after it.
    */
   private final ContextService contextService = new ContextService();
   /**
    * Read by the TimestampService below on each call, so changing it dates the next entry.
    */
   private long now = 1000L;
   private AuditService auditService;

   @Before
   public void startService() throws Exception {
      // Each test gets a new folder, so no entries carry over; DB_CLOSE_DELAY=-1 keeps H2 from
      // closing the database when its last connection closes.
      entityManagerFactory = Persistence.createEntityManagerFactory("zaldarex-server",
            Collections.singletonMap("openjpa.ConnectionURL", "jdbc:h2:" + folder.newFolder("data").getAbsolutePath() + "/server;DB_CLOSE_DELAY=-1"));
      auditService = new AuditService(entityManagerFactory, contextService, new TimestampService() {
         @Override
         public long currentTimeMillis() {
            return now;
         }
      });
   }

   @After
   public void stopService() {
      entityManagerFactory.close();
   }

   @Test
   public void entriesAreReadBackByFilterWithTheirUserDomainAndText() {
      // Logged at time 1000 with no command context, so by the default user; the part of the key
      // before the underscore becomes the source, and the two arguments fill the scheduled-test
      // text.
      auditService.log(Level.FINE, "diskBasedTestScheduleService_scheduledTestToRun", AuditAction.SCHEDULE, new String[] { "nightly", "noon" });
      now = 2000L;
      contextService.setUpCommandContext(new User("alice", Collections.<String> emptySet()), null);
      // Logged at time 2000 by alice in domain Sales; the last argument fills the description.
      auditService.log(Level.WARNING, "diskBasedRepositoryService_couldNotDeleteDomainDirectory", AuditAction.DELETE_DOMAIN_PROJECTS,
            Domain.create("Sales"), null, "projects/7");

      // Entries come back newest first, so alice's entry at 2000 is at index 0.
      List<Map<WireAuditLogField, String>> log = auditService.getLog(new GetAuditLogAction(0, 0, 10)).getLog();
      assertEquals(2, log.size());
      assertEquals("alice", log.get(0).get(WireAuditLogField.USER));
      assertEquals("Sales", log.get(0).get(WireAuditLogField.DOMAIN));
      assertEquals("WARNING", log.get(0).get(WireAuditLogField.LEVEL));
      assertEquals("Could not delete the project folder projects/7 of the deleted domain", log.get(0).get(WireAuditLogField.DESCRIPTION));
      assertEquals(DefaultUserNames.DEFAULT_USER_NAME.getName(), log.get(1).get(WireAuditLogField.USER));
      assertEquals("diskBasedTestScheduleService", log.get(1).get(WireAuditLogField.SOURCE));

      GetAuditLogAction byAction = new GetAuditLogAction(0, 0, 10);
      // Filtering ACTION on the name SCHEDULE keeps only the first entry.
      byAction.putSelectedFilterValues(WireAuditLogField.ACTION, Arrays.asList("SCHEDULE"));
      log = auditService.getLog(byAction).getLog();
      assertEquals(1, log.size());
      assertEquals("Scheduled test nightly to run at noon", log.get(0).get(WireAuditLogField.DESCRIPTION));

      // A summary from time 1500 counts only the entry at 2000 and offers alice as the one user to
      // filter by.
      GetAuditLogSummaryResult fromLater = auditService.getSummary(new GetAuditLogSummaryAction(1500L));
      assertEquals(1, fromLater.getLogEntryCount());
      assertEquals(Arrays.asList("alice"), fromLater.getPossibleFilterValues(WireAuditLogField.USER));
      // Between 0 and 1500 only the default user's entry at 1000 lies, so filtering for alice
      // counts none.
      GetAuditLogSummaryAction byUser = new GetAuditLogSummaryAction(0L, 1500L);
      byUser.putSelectedFilterValues(WireAuditLogField.USER, Arrays.asList("alice"));
      assertEquals(0, auditService.getSummary(byUser).getLogEntryCount());
   }

   @Test
   public void clearingLeavesTheEntryOfWhoCleared() {
      // Logged before any command context, so by the default user.
      auditService.log(Level.INFO, "resetAgentHandler_clear", AuditAction.CLEAR, new String[] { "host1", "instance1" });
      contextService.setUpCommandContext(new User("alice", Collections.<String> emptySet()), null);
      // The clear runs as alice; afterwards the log holds one entry, the CLEAR_AUDIT_LOG action by
      // alice, and the earlier CLEAR entry is gone.
      auditService.clear();

      List<Map<WireAuditLogField, String>> log = auditService.getLog(new GetAuditLogAction(0, 0, 10)).getLog();
      assertEquals(1, log.size());
      assertEquals(AuditAction.CLEAR_AUDIT_LOG.name(), log.get(0).get(WireAuditLogField.ACTION));
      assertEquals("alice", log.get(0).get(WireAuditLogField.USER));
   }
}
