package com.zaldarex.server.vie.server.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class VieNLSResources {

  private static final VieNLSResources instance = new VieNLSResources();
  
  private VieNLSResources() {
  }

  /**
   * Get the singleton instance of the messages utility class
   * @return the singleton instance
   */
  public static VieNLSResources getInstance() {
      return instance;
  }
  
  /**
   * Gets the messages resource bundle for the current thread's locale
   * @return the resource bundle
   */
  public ResourceBundle getBundle() {
      Locale
          serverLocale = LocaleThreadLocal.get();
      
      // A thread with no locale set falls back to the JVM default locale, so lookups never pass a
      // null locale.
      if (null == serverLocale) {
          
          serverLocale = Locale.getDefault();            
      }
      
      // The bundle is looked up on every call rather than held, so each thread gets messages in
      // its own locale.
      return ResourceBundle.
                           getBundle("com.zaldarex.server.vie.server.nls." + "vieMessages",
                                     serverLocale);
  }
  
  /**
   * A missing key throws MissingResourceException. MessageFormat treats single quotes in the
   * message as quoting, so a literal apostrophe must be written twice.
   */
  public String get(String key, Object... msgArgs) {
      String
          msg = getBundle().getString(key);
      return MessageFormat.format(msg, msgArgs);
  }
}
