/*
 * Builds the web application's Spring context for each test, with a temporary data folder and an
 * administrator named by system properties, then sends actions through its Dispatch bean carrying
 * security tokens from AuthenticationService. One test checks that a user lacking a needed
 * permission gets NotCapableException listing the permissions they do hold; the other that an
 * action sent with the administrator's token runs as that user. The properties are put back or
 * cleared after each context closes.
 */
package com.zaldarex.server.container.server.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.AuthenticationService;
import com.zaldarex.server.container.server.security.UserService;
import com.zaldarex.server.container.server.security.util.SecurityEnablementService;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityConfigDetails;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.dispatch.NotCapableException;
import com.zaldarex.server.library.shared.action.LibraryBackgroundAction;
import com.zaldarex.server.vie.shared.action.LockEnvironmentAction;
import com.zaldarex.server.vie.shared.action.LockEnvironmentResult;

import java.io.File;

import net.customware.gwt.dispatch.server.Dispatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * The dispatch as the web application joins it: the Spring context of src/main/webapp, started with an administrator,
 * so with user security on.
 */
public class ContainerDispatchTest {

   /**
    * System properties read when the context starts: the data folder and the administrator's name
    * and password.
    */
   private static final String[] SETTINGS = { "zaldarex.data", "zaldarex.admin", "zaldarex.admin.password" };

   @Rule
   public TemporaryFolder folder = new TemporaryFolder(new File("target"));

   /**
    * Earlier values of SETTINGS by index, or null where a property was unset.
    */
   private final String[] saved = new String[SETTINGS.length];
   private FileSystemXmlApplicationContext context;
   private Dispatch dispatch;

   @Before
   public void startServer() throws Exception {
      final String[] values = { folder.newFolder("data").getPath(), "admin", "secret" };
      for (int i = 0; i < SETTINGS.length; i++) {
         // Set before the context is built, since its beans read them while starting.
         saved[i] = System.setProperty(SETTINGS[i], values[i]);
      }
      context = new FileSystemXmlApplicationContext("file:src/main/webapp/WEB-INF/applicationContext.xml");
      dispatch = context.getBean(Dispatch.class);
   }

   @After
   public void stopServer() {
      context.close();
      for (int i = 0; i < SETTINGS.length; i++) {
         if (saved[i] == null) {
            System.clearProperty(SETTINGS[i]);
         } else {
            System.setProperty(SETTINGS[i], saved[i]);
         }
      }
   }

   private SecurityToken logIn(final String name, final String password) {
      // Authenticates against the running context and returns the token that actions carry.
      return context.getBean("authenticationService", AuthenticationService.class).authenticate(name, password).getSecurityToken();
   }

   @Test
   public void anActionWhosePermissionTheUserLacksIsRefusedWithTheirPermissions() throws Exception {
      // Security is switched on before the user is made and logs in, so the token is checked for
      // permissions.
      context.getBean("securityEnablementService", SecurityEnablementService.class).setSecurityConfig(new SecurityConfigDetails(true, true));
      // A new user gets default permissions, which the assertions show include RTCP_VIEW but not
      // LIBRARY_VIEW.
      context.getBean("userService", UserService.class).createUser("tester", "password");
      final LibraryBackgroundAction action = new LibraryBackgroundAction();
      action.setSecurityToken(logIn("tester", "password"));
      try {
         dispatch.execute(action);
         fail();
      } catch (NotCapableException e) {
         // The exception carries the permissions the user holds, not just the refusal.
         assertFalse(e.getPermissions().contains(Permission.LIBRARY_VIEW));
         assertTrue(e.getPermissions().contains(Permission.RTCP_VIEW));
      }
   }

   @Test
   public void anActionWithAValidTokenRunsAsItsUser() throws Exception {
      final DomainService domainService = context.getBean("domainService", DomainService.class);
      // The domain and its test environment have to exist before the lock action can name them.
      final Domain domain = domainService.addDomain(Domain.create("shop")).getDomain();
      domainService.addEnvironment(domain, new Environment("test"));
      final DomainDetailsFactory details = context.getBean(DomainDetailsFactory.class);
      // The action names the domain through DomainDetails made by the context's own factory.
      final LockEnvironmentAction action = new LockEnvironmentAction(details.toDomainDetails(domain), new EnvironmentDetails("test"),
            new EnvironmentLock(60000L, "load test"));
      // The administrator's token makes dispatch run the action as admin, which the lock records
      // in lockedBy.
      action.setSecurityToken(logIn("admin", "secret"));

      final LockEnvironmentResult result = dispatch.execute(action);

      assertTrue(result.success);
      assertEquals("admin", result.environment.lock.lockedBy);
   }
}
