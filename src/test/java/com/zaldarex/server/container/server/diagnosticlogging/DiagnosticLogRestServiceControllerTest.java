/*
 * Feeds DiagnosticLogRestServiceController the bytes HttpLoggingClient posts, through a local
 * HttpServer, and reads the stored events back from DiagnosticLogService on an H2 database made
 * fresh for each test. The one EventSourceService knows only uuid-1, so that source is shown as
 * host and type while other sources keep their raw id. A body that does not parse as a log event
 * set is refused with InvalidDataException.
 */
package com.zaldarex.server.container.server.diagnosticlogging;

import static org.junit.Assert.assertEquals;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.impl.LogEvent;
import com.ibm.zaldarex.logging.net.protobuf.HttpLoggingClient;
import com.sun.net.httpserver.HttpServer;
import com.zaldarex.server.container.server.rest.InvalidDataException;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogAction;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogResult;
import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiagnosticLogRestServiceControllerTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private EntityManagerFactory entityManagerFactory;
   private DiagnosticLogService diagnosticLogService;
   private DiagnosticLogRestServiceController controller;

   @Before
   public void startService() throws Exception {
      entityManagerFactory = Persistence.createEntityManagerFactory("zaldarex-server",
            Collections.singletonMap("openjpa.ConnectionURL", "jdbc:h2:" + folder.newFolder("data").getAbsolutePath() + "/server;DB_CLOSE_DELAY=-1"));
      // Returns an EventSource for uuid-1 and null for any other id, which leaves uuid-2
      // unresolved.
      EventSourceService agents = id -> "uuid-1".equals(id) ? new EventSource(id, "RTVS", "agenthost") : null;
      diagnosticLogService = new DiagnosticLogService(entityManagerFactory, Collections.singletonList(agents));
      controller = new DiagnosticLogRestServiceController(diagnosticLogService);
   }

   @After
   public void stopService() {
      entityManagerFactory.close();
   }

   @Test
   public void batchPostedByTheLoggingClientIsReadBackWithItsSource() throws Exception {
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/rest/logging/", exchange -> {
         // The controller gets the raw request body, the same delimited bytes the client wrote.
         controller.log(exchange.getRequestBody().readAllBytes());
         exchange.sendResponseHeaders(200, -1);
         exchange.close();
      });
      server.start();
      try {
         LogEvent error = new LogEvent("agent.Engine", Level.ERROR, "stub failed", Collections.singletonMap("stub", "s1"), 1000L);
         error.setSourceId("uuid-1");
         LogEvent warning = new LogEvent("proxy.Http", Level.WARNING, "slow", null, 2000L);
         warning.setSourceId("uuid-2");
         // The trailing null adds no row: the source filter values below list only the two events'
         // sources.
         new HttpLoggingClient("http://127.0.0.1:" + server.getAddress().getPort() + "/", "rest/logging/")
               .post(Arrays.asList(error, warning, null));
      } finally {
         server.stop(0);
      }

      GetDiagnosticLogAction errors = new GetDiagnosticLogAction(0, 0, 10);
      // Only the ERROR event matches this filter, so the result holds one entry.
      errors.putSelectedFilterValues(WireDiagnosticLogField.LEVEL, Arrays.asList("ERROR"));
      GetDiagnosticLogResult result = diagnosticLogService.getLog(errors);
      assertEquals(1, result.getLogEntryCount());
      Map<String, String> row = result.getLog().get(0);
      assertEquals("stub failed", row.get(WireDiagnosticLogField.MESSAGE.name()));
      assertEquals("agent.Engine", row.get(WireDiagnosticLogField.LOGGER.name()));
      // uuid-1 is resolved to its host name with the source type in brackets.
      assertEquals("agenthost (RTVS)", row.get(WireDiagnosticLogField.SOURCE.name()));
      // Each context key becomes a column of the row, and getContextProperties lists the keys seen
      // across the result.
      assertEquals("s1", row.get("stub"));
      assertEquals(Collections.singleton("stub"), result.getContextProperties());
      // uuid-2 has no EventSource, so its raw id is offered as a filter value beside the resolved
      // name.
      assertEquals(Arrays.asList("agenthost (RTVS)", "uuid-2"), result.getPossibleFilterValues(WireDiagnosticLogField.SOURCE));
   }

   @Test(expected = InvalidDataException.class)
   public void aBodyThatIsNoLogEventSetIsRefused() {
      // Two bytes that cannot be read as a LogEventSet make log throw InvalidDataException.
      controller.log(new byte[] { 5, 1 });
   }
}
