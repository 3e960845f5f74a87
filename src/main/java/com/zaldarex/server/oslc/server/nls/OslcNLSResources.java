/*
 * Looks up localized message text in the oslcMessages bundle. The locale comes from the current
 * thread's LocaleThreadLocal, or from the JVM default when none is set. One shared instance serves
 * all callers.
 */
package com.zaldarex.server.oslc.server.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class OslcNLSResources {

   private static final OslcNLSResources instance = new OslcNLSResources();

   private OslcNLSResources() {

   }

   public static OslcNLSResources getInstance() {
      return instance;
   }

   public ResourceBundle getBundle() {
      Locale locale = LocaleThreadLocal.get();

      if (locale == null) {
         locale = Locale.getDefault();
      }

      return ResourceBundle.getBundle("com.zaldarex.server.oslc.server.nls.oslcMessages", locale);
   }

   /**
    * Fetches the pattern for key in the current locale and fills its placeholders with messages.
    * For example, "Missing {0}" with "id" gives "Missing id".
    */
   public String get(final String key, final Object... messages) {
      return MessageFormat.format(getBundle().getString(key), messages);
   }

}
