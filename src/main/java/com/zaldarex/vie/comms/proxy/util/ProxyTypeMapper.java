package com.zaldarex.vie.comms.proxy.util;

import com.zaldarex.vie.comms.proxy.Proxy.ProxyType;
import com.zaldarex.vie.comms.proxy.Proxy.Registration;

/**
 * Maps proxy types to the intercept types that name them in observation rules and in the
 * observation topics (observation/intercept/&lt;domain&gt;/&lt;environment&gt;/&lt;intercept type&gt;/&lt;proxy id&gt;).
 * The intercept type of a proxy is the name of its type.
 */
public class ProxyTypeMapper {

   /**
    * @return the intercept type of the registered proxy, or null when the registration names
    *         no proxy type, so that no observations are made for it
    */
   public static String getInterceptTypeForProxy(Registration registration) {
      // Checked first so a registration with no type maps to null instead of a type name.
      if (registration == null || !registration.hasType()) {
         return null;
      }
      return registration.getType().name();
   }

   /**
    * @return the proxy type of an intercept type, or null when no proxy type has it
    */
   public static ProxyType getProxyTypeFromInterceptType(String interceptType) {
      // Enum.valueOf throws NullPointerException, not IllegalArgumentException, on null, so null
      // is checked here.
      if (interceptType == null) {
         return null;
      }
      try {
         // Exact, case-sensitive match on the constant name, the inverse of name() above.
         return ProxyType.valueOf(interceptType);
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

}
