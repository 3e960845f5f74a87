/*
 * Checks that NumericSet reads a comma list of numbers and dash ranges into its members in
 * ascending order and prints them back in the same form, rejects lists out of order or with text,
 * and accepts %%last%% but not an empty item.
 */
package com.talnoro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;

public class NumericSetTest {

   @Test
   public void readsRangesOfFailedIterationsAndWritesThemBack() {
      NumericSet set = new NumericSet("2-4,6,8,11-13");
      // Iterating the set yields each member in order, so 2-4 expands to 2, 3 and 4.
      assertEquals(Arrays.asList(2L, 3L, 4L, 6L, 8L, 11L, 12L, 13L), new ArrayList<Long>(set));
      assertEquals("2-4,6,8,11-13", set.toString());
   }

   @Test
   public void refusesNumbersOutOfOrderAndText() {
      for (String list : new String[] { "5,3", "1,x" }) {
         try {
            new NumericSet(list);
            fail(list);
         } catch (IllegalArgumentException expected) {
         }
      }
      assertTrue(NumericSet.isValid("1-3,%%last%%"));
      assertFalse(NumericSet.isValid("1,,2"));
   }
}
