/*
 * Holds a sorted set of longs that is parsed from and printed as a range list such as
 * 2-4,6,8,11-15. The constructor expands each range into its members, toString folds runs of
 * consecutive values back into ranges, and the overridden add rejects duplicates. isValid
 * separately checks text that may also contain %%-delimited tags, without building a set.
 */
package com.talnoro.utils;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * A special kind of set that is always number ordered and can
 * represent a comma separated list of numbers, eg:
 *
 * 2-4,6,8,11-15
 *
 */
public class NumericSet extends TreeSet<Long> {
   /**
    * Highest value the constructor has placed so far. Starting at -1 lets 0 be the first value,
    * and a range starts from this value.
    */
   long m_lastAdded = -1;

   public NumericSet() {
   }

   public NumericSet(String list) throws IllegalArgumentException {
      // The tokenizer also returns the delimiters, so tokens alternate number, delimiter, number;
      // "2-4" gives "2", "-", "4". Because '-' is only a delimiter, negative numbers cannot be
      // written, and two delimiters in a row fail as a non-number.
      StringTokenizer st = new StringTokenizer(list, s_delims, true);
      boolean expectingDelim = false;
      boolean expectingFirstOfRange = true;
      while (st.hasMoreTokens()) {
         String tok = st.nextToken();
         if (expectingDelim) {
            if (tok.equals("-")) {
               expectingFirstOfRange = false;
            } else {
               expectingFirstOfRange = true;
            }
            expectingDelim = false;
         } else {
            tok = tok.trim();
            try {
               // parse to check for numeric value
               long l = Long.parseLong(tok);

               // A value equal to the last one passes this check, and super.add then ignores the
               // repeat without error.
               if (l < m_lastAdded) {
                  // we don't allow adding of earlier numbers (in case of a
                  // range, the last number within the range is in question)
                  throw new IllegalArgumentException("Was expecing a value "
                        + "greater than " + m_lastAdded + ", found: " + tok);
               } else {
                  if (expectingFirstOfRange) {
                     super.add(new Long(l));
                  } else {
                     // Completes a range: for "2-4", 2 was already added and m_lastAdded is 2, so
                     // this adds 3 and 4.
                     for (long val = m_lastAdded + 1; val <= l; val++) {
                        super.add(new Long(val));
                     }

                  }
                  expectingDelim = true;
                  m_lastAdded = l;
               }
            } catch (NumberFormatException ex) {
               throw new IllegalArgumentException(tok + " is not a number");
            }
         }
      }
   }

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer();

      Iterator i = iterator();
      long previous = -1;
      long lastWritten = -1;
      while (i.hasNext()) {
         long current = ((Long) i.next()).longValue();

         // Trace for {2,3,4,6,8}: 2 is written, and 3 and 4 extend the run. At 6 the run closes
         // with "-4" followed by ",6", and 8 gives ",8", so the result is "2-4,6,8". A run that
         // reaches the last element is closed by the final branch.
         if (previous < 0) {
            lastWritten = current;
            sb.append(current);
         } else if (current != previous + 1) {
            if (previous != lastWritten) {
               sb.append('-');
               sb.append(previous);
            }
            sb.append(',');
            sb.append(current);
            lastWritten = current;
         } else if (!i.hasNext()) {
            sb.append('-');
            sb.append(current);
         }
         previous = current;
      }

      return sb.toString();
   }

   @Override
   public boolean add(Long l) throws IllegalArgumentException {
      if (!super.add(l)) {
         throw new IllegalArgumentException("Cannot add " + l
               + " to list, as it is already contains it");
      }
      return true;
   }
   
   /**
    * Accepts digits, ',', '-' and %%...%% tags. Each separator must follow a number or a tag, and
    * the text must end on one, so "" and "1,,2" are rejected.
    */
   public static boolean isValid(String text) {
      int index = 0;
      boolean mayComplete = false;
      while (index < text.length()) {
         switch (text.charAt(index)) {
            case '%': {
               int tagLength = getTagLength(text, index);
               if (tagLength == -1) {
                  return false;
               }
               mayComplete = true;
               index += tagLength;
               break;
            }
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '0': {
               mayComplete = true;
               index++;
               break;
            }
            case '-':
            case ',': {
               if (!mayComplete) {
                  return false;
               }
               mayComplete = false;
               index++;
               break;
            }
            default:
               return false;
         }
      }
      return mayComplete;
   }
   
   // length of a "%%...%%" tag starting at index, or -1 if there is no complete tag there
   private static int getTagLength(String text, int index) {
      if (!isStartOfTag(text, index)) {
         return -1;
      }
      // Searches after the opening marker. For "%%ab%%" the closing marker is at offset 2, and
      // adding 4 for both markers gives a length of 6.
      int length = text.substring(index +2).indexOf("%%");
      if (length == -1) {
         return length;
      }
      return length +4;
   }
   
   private static boolean isStartOfTag(String text, int index) {
      return text.substring(index).startsWith("%%");
   }

   private static final String s_delims = ",-";
}
