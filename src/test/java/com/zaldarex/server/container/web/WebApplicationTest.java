/*
 * Checks the web application's wiring by reading its files: index.html frames Container.html,
 * which loads the GWT module's nocache script; the module descriptor on the classpath inherits in
 * order and names Container as the entry point; and web.xml maps the dispatch servlet under the
 * module path.
 */
package com.zaldarex.server.container.web;

import static org.junit.Assert.assertTrue;

import com.google.gwt.core.client.EntryPoint;
import com.zaldarex.server.container.web.client.Container;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.junit.Test;

public class WebApplicationTest {

   /**
    * Used both as the script folder and file name and, with dots turned to slashes, as the
    * descriptor path.
    */
   private static final String MODULE = "com.zaldarex.server.container.web.Web";

   @Test
   public void theRootPageFramesTheHostPageWhoseModuleRunsTheEntryPointAndReachesTheDispatch() throws IOException {
      assertTrue(webapp("index.html").contains("<iframe src=\"Container.html\""));
      assertTrue(webapp("Container.html").contains("<script src=\"" + MODULE + "/" + MODULE + ".nocache.js\">"));

      String module;
      // The descriptor is read from the classpath, here
      // com/zaldarex/server/container/web/Web.gwt.xml.
      try (InputStream in = getClass().getResourceAsStream("/" + MODULE.replace('.', '/') + ".gwt.xml")) {
         module = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      // the container's entry point (Client) first, then every module client's, then this one
      assertTrue(module.indexOf("com.zaldarex.server.container.Container") < module.indexOf("com.zaldarex.server.vie.Vie"));
      assertTrue(module.contains("<entry-point class=\"" + Container.class.getName() + "\"/>"));
      // Container must implement GWT's EntryPoint for the descriptor entry to be usable.
      assertTrue(EntryPoint.class.isAssignableFrom(Container.class));

      // \s* allows whitespace, line breaks included, between the two tags, and Pattern.quote keeps
      // the dots in the module name from matching any character.
      assertTrue(Pattern.compile("<servlet-name>dispatch</servlet-name>\\s*<url-pattern>/" + Pattern.quote(MODULE) + "/dispatch</url-pattern>")
            .matcher(webapp("WEB-INF/web.xml")).find());
   }

   private static String webapp(String path) throws IOException {
      // The path is relative to the working directory, so the test expects to run from the project
      // root.
      return new String(Files.readAllBytes(Paths.get("src/main/webapp", path)), StandardCharsets.UTF_8);
   }
}
