/*
 * ProxyObservationsFactory turns a ProxyObservationStatisticsMatrix into ProxyStat rows. The
 * matrix holds periods, each a map from an intercept property URI to a count. Each row holds one
 * statistic and has one value per period, newest first. GHMessages is a JDK dynamic proxy that
 * returns the called method's name, so row names are compared against message method names instead
 * of translated text.
 */
package com.zaldarex.server.proxies.client.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProxyObservationsFactoryTest {

   /**
    * Namespace that prefixes every statistic key put into a period.
    */
   private static final String INTERCEPT = "http://jazz.net/ns/qm/rtcp/intercept#";

   // the texts are the names of the messages
   private static final GHMessages MESSAGES = (GHMessages) Proxy.newProxyInstance(GHMessages.class.getClassLoader(),
         new Class<?>[] { GHMessages.class }, (proxy, method, args) -> method.getName());

   @Test
   public void eachPeriodStaysInItsColumnWhenAStatisticIsMissing() {
      ProxyObservationStatisticsMatrix matrix = new ProxyObservationStatisticsMatrix();
      // Periods are added oldest first: 5, then 7, then 9 requests.
      matrix.addNewerStatistics(period(5, 1, 2));
      // a period whose message had no routed count
      Map<String, Integer> noRouted = period(7, 3, 0);
      // The routed key is removed, not set to zero, so the statistic is absent for this period.
      noRouted.remove(INTERCEPT + "routed");
      matrix.addNewerStatistics(noRouted);
      matrix.addNewerStatistics(period(9, 4, 4));

      List<IProxiesView.ProxyStat> stats = new ProxyObservationsFactory(MESSAGES).createProxyStatistics(matrix);

      // newest period first: 30 s ago, 60 s ago, 90 s ago
      assertEquals("proxyObservationsFactory_observedRequests", stats.get(0).getName());
      // Added as 5, 7, 9, the values come back reversed as 9, 7, 5; recorded likewise gives 4, 3,
      // 1.
      assertEquals(Arrays.asList("9", "7", "5"), stats.get(0).getValues());
      assertEquals(Arrays.asList("4", "3", "1"), stats.get(1).getValues());
      // The missing routed count shows as an empty string in the middle column instead of shifting
      // 2 left, so the columns stay aligned.
      assertEquals(Arrays.asList("4", "", "2"), stats.get(2).getValues());
      // A row with only some values missing still counts as having data.
      assertFalse(stats.get(2).isEmptyOrNull());
   }

   @Test
   public void periodsWithoutStatisticsHaveNothingToShow() {
      ProxyObservationStatisticsMatrix matrix = new ProxyObservationStatisticsMatrix();
      // A single period with no keys, and below, a matrix with no periods at all, must both give
      // only rows with nothing to show.
      matrix.addNewerStatistics(new HashMap<String, Integer>());

      for (IProxiesView.ProxyStat stat : new ProxyObservationsFactory(MESSAGES).createProxyStatistics(matrix)) {
         assertTrue(stat.isEmptyOrNull());
      }
      for (IProxiesView.ProxyStat stat : new ProxyObservationsFactory(MESSAGES)
            .createProxyStatistics(new ProxyObservationStatisticsMatrix())) {
         assertTrue(stat.isEmptyOrNull());
      }
   }

   /**
    * Builds one period with all three counts under their intercept keys.
    */
   private static Map<String, Integer> period(int requests, int recorded, int routed) {
      Map<String, Integer> period = new HashMap<String, Integer>();
      period.put(INTERCEPT + "requests", requests);
      period.put(INTERCEPT + "recorded", recorded);
      period.put(INTERCEPT + "routed", routed);
      return period;
   }
}
