/*
 * Starts the web application's own Spring context against a fresh data folder before each test and
 * sends the container's actions through its Dispatch, the way a client does. run puts a security
 * token on an action and executes it; logIn, switchSecurityOn and audited build on run to log in,
 * turn user security on with an administrator, and read back the audit log's action names. Each
 * test gets its own temporary folder through the zaldarex.data system property, so no stored state
 * carries over between tests. stopServer closes the context and puts the property back as it was
 * before the test.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.impl.LogEvent;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.diagnosticlogging.DiagnosticLogService;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.domains.landscape.DomainLandscape;
import com.zaldarex.server.container.server.domains.landscape.DomainMap;
import com.zaldarex.server.container.server.domains.landscape.DomainSetLandscape;
import com.zaldarex.server.container.server.domains.usage.DeployedProjectUsingDomainResponse;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.action.AlterDomainAction;
import com.zaldarex.server.container.shared.action.AlterDomainResult;
import com.zaldarex.server.container.shared.action.AlterDomainUserRolesAction;
import com.zaldarex.server.container.shared.action.AlterRolesAction;
import com.zaldarex.server.container.shared.action.AuthenticationAction;
import com.zaldarex.server.container.shared.action.ChangePasswordAction;
import com.zaldarex.server.container.shared.action.ChangePasswordsAction;
import com.zaldarex.server.container.shared.action.CheckServerSettingsAction;
import com.zaldarex.server.container.shared.action.CheckServerSettingsResult;
import com.zaldarex.server.container.shared.action.CreateDomainAction;
import com.zaldarex.server.container.shared.action.CreateDomainResult;
import com.zaldarex.server.container.shared.action.CreateSecurityTokenAction;
import com.zaldarex.server.container.shared.action.CreateUserAction;
import com.zaldarex.server.container.shared.action.DeleteDomainAction;
import com.zaldarex.server.container.shared.action.DeleteDomainResult;
import com.zaldarex.server.container.shared.action.DeleteSecurityTokenAction;
import com.zaldarex.server.container.shared.action.GetAuditLogAction;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogAction;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogResult;
import com.zaldarex.server.container.shared.action.GetSecurityTokensAction;
import com.zaldarex.server.container.shared.action.SaveServerSettingsAction;
import com.zaldarex.server.container.shared.action.SetSecurityConfigAction;
import com.zaldarex.server.container.shared.action.TestDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.datamodel.AuthenticationRecord;
import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.Role;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;
import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.dispatch.NotAuthenticatedException;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.customware.gwt.dispatch.server.Dispatch;
import net.customware.gwt.dispatch.shared.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * The container's actions through the dispatch as the web application joins it (the Spring context of src/main/webapp),
 * on a new server: user security off until a test switches it on.
 */
public class ContainerHandlersTest {

   /**
    * The folder is made under target rather than the system temp directory, and the rule deletes
    * it after each test.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder(new File("target"));

   /**
    * Value of zaldarex.data before the test, or null when it was unset; stopServer uses the null
    * case to clear the property instead of setting it.
    */
   private String savedData;
   private FileSystemXmlApplicationContext context;
   private Dispatch dispatch;

   @Before
   public void startServer() throws Exception {
      // System.setProperty returns the previous value, which is kept for restoring. The property
      // is set before the context is loaded, so anything the context reads from it sees this
      // test's folder.
      savedData = System.setProperty("zaldarex.data", folder.newFolder("data").getPath());
      // The context is loaded from a path relative to the working directory, so these tests must
      // run from the project root.
      context = new FileSystemXmlApplicationContext("file:src/main/webapp/WEB-INF/applicationContext.xml");
      dispatch = context.getBean(Dispatch.class);
   }

   @After
   public void stopServer() {
      context.close();
      // Clearing rather than setting null matters: System.setProperty throws on a null value.
      if (savedData == null) {
         System.clearProperty("zaldarex.data");
      } else {
         System.setProperty("zaldarex.data", savedData);
      }
   }

   /**
    * The token is set on the action every time, overwriting any earlier one; null means no login.
    * The result type R comes from the action, so callers need no cast.
    */
   private <R extends Result> R run(final Action<R> action, final SecurityToken token) throws Exception {
      action.setSecurityToken(token);
      return dispatch.execute(action);
   }

   private SecurityToken logIn(final String name, final String password) throws Exception {
      return run(new AuthenticationAction(name, password), null).getToken();
   }

   /**
    * Makes the administrator "admin" while security is off, switches user security on and logs in as them.
    */
   private SecurityToken switchSecurityOn() throws Exception {
      // These two steps use a null token because security is still off. The first test shows that
      // switching security on with no administrator fails, so the user and its SERVER_ADMIN role
      // must exist first.
      run(new CreateUserAction("admin", "secret"), null);
      run(new AlterRolesAction(new User("admin", Collections.<String> emptySet()), EnumSet.of(Role.SERVER_ADMIN)), null);
      // Uses (true, false), while the domain-level test uses (true, true).
      run(new SetSecurityConfigAction(new SecurityConfigDetails(true, false), 0), null);
      // Once security is on, a null token is refused, so every later call needs the token returned
      // here.
      return logIn("admin", "secret");
   }

   /**
    * Keeps only the ACTION field of each entry, in the order the log returns them. The domain test
    * expects DELETE_DOMAIN before CREATE_DOMAIN, so the newest entry comes first.
    */
   private List<String> audited(final SecurityToken token) throws Exception {
      final List<String> actions = new ArrayList<String>();
      for (Map<WireAuditLogField, String> entry : run(new GetAuditLogAction(), token).getLog()) {
         actions.add(entry.get(WireAuditLogField.ACTION));
      }
      return actions;
   }

   /**
    * A new server reports settings not ok until they are saved. Turning security on without an
    * administrator throws ServerSideException and leaves security off. After security is on, a
    * call with no token throws NotAuthenticatedException, and that exception still carries a
    * version.
    */
   @Test
   public void userSecurityIsSwitchedOnOnlyWithAnAdministratorAndThenTheClientMustLogIn() throws Exception {
      final CheckServerSettingsResult first = run(new CheckServerSettingsAction(), null);
      assertFalse(first.isOk());
      assertFalse(first.isSecurityEnabled());
      // Permissions are null while user security is off.
      assertNull(first.getPermissions());
      run(new SaveServerSettingsAction(), null);
      assertTrue(run(new CheckServerSettingsAction(), null).isOk());
      try {
         run(new SetSecurityConfigAction(new SecurityConfigDetails(true, false), 0), null);
         fail();
      } catch (ServerSideException e) {
         // The check runs inside the catch block, so it proves the failed switch changed nothing.
         assertFalse(run(new CheckServerSettingsAction(), null).isSecurityEnabled());
      }

      final SecurityToken token = switchSecurityOn();
      try {
         run(new CheckServerSettingsAction(), null);
         fail();
      } catch (NotAuthenticatedException e) {
         assertNotNull(e.getVersion());
      }
      final CheckServerSettingsResult settings = run(new CheckServerSettingsAction(), token);
      assertTrue(settings.isSecurityEnabled());
      assertEquals("admin", settings.getUser().getName());
      // The administrator's SECURITY_ADMIN permission is found under the null key of the
      // permissions map.
      assertTrue(settings.getPermissions().get(null).contains(Permission.SECURITY_ADMIN));
      // A wrong password is reported through isAuthenticated on the result, not as an exception.
      assertFalse(run(new AuthenticationAction("admin", "wrong"), null).isAuthenticated());
      assertTrue(audited(token).containsAll(Arrays.asList("SECURITY_ON", "AUTHENTICATE")));
   }

   /**
    * A second create with a taken name returns isCreated false instead of throwing. The bulk
    * password change counts one user. A user's own ChangePasswordAction is refused for another
    * name even though tester holds SERVER_ADMIN by then.
    */
   @Test
   public void aUserIsCreatedOnceAndLogsInWithThePasswordAndRolesGiven() throws Exception {
      final SecurityToken admin = switchSecurityOn();
      assertTrue(run(new CreateUserAction("tester", "first"), admin).isCreated());
      assertFalse(run(new CreateUserAction("tester", "other"), admin).isCreated());
      final User tester = new User("tester", Collections.<String> emptySet());
      // After this, the first password no longer logs in. The next line checks that.
      assertEquals(1, run(new ChangePasswordsAction(Collections.singleton(tester), "second"), admin).getCount());
      assertFalse(run(new AuthenticationAction("tester", "first"), null).isAuthenticated());
      assertTrue(run(new AlterRolesAction(tester, EnumSet.of(Role.SERVER_ADMIN)), admin).getUser().hasRole(Role.SERVER_ADMIN));

      final SecurityToken token = logIn("tester", "second");
      run(new ChangePasswordAction("tester", "third"), token);
      assertTrue(run(new AuthenticationAction("tester", "third"), null).isAuthenticated());
      try {
         run(new ChangePasswordAction("admin", "taken"), token);
         fail();
      } catch (ServerSideException e) {
         // Checked inside the catch block to show the refused change left admin's password as it
         // was.
         assertTrue(run(new AuthenticationAction("admin", "secret"), null).isAuthenticated());
      }
      assertTrue(audited(admin).containsAll(Arrays.asList("CREATE_USER", "CHANGE_PASSWORDS", "ALTER_ROLES", "CHANGE_PASSWORD")));
   }

   /**
    * Security stays off, so every call passes a null token. Renaming "shop" to "store" is audited
    * as both ALTER_DOMAIN and RENAME_DOMAIN. Deletion is refused while a landscape holds a value
    * on the domain, and it succeeds once that value is removed.
    */
   @Test
   public void aDomainIsCreatedAlteredAndDeletedWhenNothingUsesIt() throws Exception {
      final CreateDomainResult created = run(new CreateDomainAction("shop"), null);
      assertTrue(created.isSuccess());
      assertFalse(run(new CreateDomainAction("shop"), null).isSuccess());
      final DomainDetails details = created.getDomain();
      details.name = "store";
      details.description = "the web shop";
      final AlterDomainResult altered = run(new AlterDomainAction(details), null);
      assertTrue(altered.isDomainAltered());
      assertEquals("the web shop", altered.getDomain().description);

      // The domain service is fetched from the same context that the dispatch uses, so landscapes
      // built on it affect the delete action.
      final DomainService domainService = context.getBean("domainService", DomainService.class);
      final Domain domain = domainService.getDomain("store");
      final DomainSetLandscape<String> deployed = new DomainSetLandscape<String>(domainService, new DeployedProjectUsingDomainResponse(),
            DomainMap.Config.AUTO_CREATE_ENVIRONMENTS);
      // AUTO_CREATE_ENVIRONMENTS lets the value be added for an environment "test" that the domain
      // does not have yet.
      deployed.add(domain, new Environment("test"), "project");
      final DeleteDomainResult refused = run(new DeleteDomainAction(altered.getDomain(), false, 1), null);
      assertFalse(refused.isDomainDeleted());
      // The refusal message is the one carried by the response object the landscape was built
      // with.
      assertEquals(new DeployedProjectUsingDomainResponse().getMessage(), refused.getMessages().get(0));
      // The value was added for "test", but removing it through the environment wildcard clears
      // it; the delete below then succeeds.
      deployed.remove(domain, DomainLandscape.ENVIRONMENT_WILDCARD, "project");
      assertTrue(run(new DeleteDomainAction(altered.getDomain(), false, 1), null).isDomainDeleted());
      assertNull(domainService.getDomain("store"));
      assertEquals(Arrays.asList("DELETE_DOMAIN", "ALTER_DOMAIN", "RENAME_DOMAIN", "CREATE_DOMAIN"), audited(null));
   }

   /**
    * Alice gets the USER role only in shop. After domain-level security is switched on, she sees
    * only shop and starts in it, while the administrator still sees both domains.
    */
   @Test
   public void withDomainLevelSecurityAUserSeesAndStartsInOnlyTheDomainsWhereTheyHaveARole() throws Exception {
      final SecurityToken admin = switchSecurityOn();
      run(new CreateDomainAction("bank"), admin);
      final DomainDetails shop = run(new CreateDomainAction("shop"), admin).getDomain();
      run(new CreateUserAction("alice", "secret"), admin);
      run(new AlterDomainUserRolesAction(shop.getLogicalIdentifier(), Collections.singleton(new User("alice", Collections.<String> emptySet())),
            EnumSet.of(Role.USER)), admin);
      // The second flag is now true. The token admin obtained earlier is still used afterwards, at
      // the last line.
      run(new SetSecurityConfigAction(new SecurityConfigDetails(true, true), 2), admin);
      final CheckServerSettingsResult alice = run(new CheckServerSettingsAction(), logIn("alice", "secret"));
      assertEquals(Collections.singletonList(shop.getDomainReference()), alice.getDomains());
      assertEquals(shop.getDomainReference(), alice.getInitialDomainSelection());
      assertEquals(2, run(new CheckServerSettingsAction(), admin).getDomains().size());
   }

   /**
    * A token made for admin with the description "build" has expiry Long.MAX_VALUE. It
    * authenticates on its own, since it is used to list tokens. After it is deleted, using it
    * throws NotAuthenticatedException.
    */
   @Test
   public void aTokenStandsForItsUserUntilItIsRevoked() throws Exception {
      final SecurityToken admin = switchSecurityOn();
      final AuthenticationRecord record = run(new CreateSecurityTokenAction(new User("admin", Collections.<String> emptySet()), "build"), admin).record;
      assertEquals(Long.MAX_VALUE, record.expiry);
      assertEquals("build", run(new GetSecurityTokensAction(), record.token).records.iterator().next().description);
      run(new DeleteSecurityTokenAction(record.token), admin);
      try {
         run(new GetSecurityTokensAction(), record.token);
         fail();
      } catch (NotAuthenticatedException e) {
         // Token creation and deletion are each audited as MODIFY_USER. Because the log is newest
         // first, they are the first two entries.
         assertEquals(Arrays.asList("MODIFY_USER", "MODIFY_USER"), audited(admin).subList(0, 2));
      }
   }

   @Test
   public void aResultsDatabaseIsSavedAndTestedWithItsStoredPassword() throws Exception {
      // An H2 in-memory database lives only while a connection to it is open. Keeping this
      // connection open for the whole block keeps the "results" database alive for the descriptor
      // to reach.
      try (Connection database = DriverManager.getConnection("jdbc:h2:mem:results", "results", "stored")) {
         final AlterDatabaseDescriptorResult saved = run(new AlterDatabaseDescriptorAction(new WireResultsDatabaseDescriptor(null, "results",
               DatabaseDescriptorType.MANUAL, DatabaseDriver.MYSQL, "jdbc:h2:mem:results", "results", true, "stored")), null);
         assertTrue(saved.isSuccess());
         final WireResultsDatabaseDescriptor descriptor = saved.getDescriptor();
         // The descriptor returned by the save is the one tested, as it carries the id the server
         // assigned.
         assertTrue(run(new TestDatabaseDescriptorAction(descriptor), null).isSuccess());
         // Same id and URL but a different password. The test now fails with an error message, so
         // the password given in the descriptor is the one used.
         final WireResultsDatabaseDescriptor wrong = new WireResultsDatabaseDescriptor(descriptor.getId(), "results", DatabaseDescriptorType.MANUAL,
               DatabaseDriver.MYSQL, descriptor.getUrl(), "results", true, "guessed");
         assertNotNull(run(new TestDatabaseDescriptorAction(wrong), null).getErrorMessage());
         // Only the save is audited. The two test actions leave no audit entries.
         assertEquals(Collections.singletonList("ALTER_DATABASE_DESCRIPTOR"), audited(null));
      }
   }

   /**
    * The level filter value is the text under logFilterList_error in the client's message file,
    * which is what the screen sends. Filtering with it returns only the ERROR event of the two
    * logged.
    */
   @Test
   public void theDiagnosticLogFilteredByTheLevelTheScreenSendsFindsTheErrors() throws Exception {
      // Events are written straight through the diagnostic log service bean, bypassing the
      // dispatch.
      context.getBean("diagnosticLogService", DiagnosticLogService.class).log(Arrays.asList(
            new LogEvent("agent.Engine", Level.ERROR, "stub failed", null, 1000L), new LogEvent("agent.Engine", Level.INFO, "started", null, 2000L)));
      final Properties messages = new Properties();
      // getResourceAsStream returns null when the file is missing, and load would then throw a
      // NullPointerException.
      messages.load(getClass().getResourceAsStream("/com/zaldarex/server/container/client/nls/GHMessages.properties"));
      final GetDiagnosticLogAction errors = new GetDiagnosticLogAction(0, 0, 10);
      errors.putSelectedFilterValues(WireDiagnosticLogField.LEVEL, Arrays.asList(messages.getProperty("logFilterList_error")));
      final GetDiagnosticLogResult result = run(errors, null);
      assertEquals(1, result.getLogEntryCount());
      // Log rows are maps keyed by the field's enum name, not by the enum itself.
      assertEquals("stub failed", result.getLog().get(0).get(WireDiagnosticLogField.MESSAGE.name()));
   }
}
