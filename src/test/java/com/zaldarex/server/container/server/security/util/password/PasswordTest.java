/*
 * Checks that Password turns a secret into an encrypted string that reads back to the same text,
 * and that a damaged string and a plain one are refused with different exceptions.
 */
package com.zaldarex.server.container.server.security.util.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PasswordTest {

   @Test
   public void anEncryptedPasswordIsReadBack() throws Exception {
      Password password = new Password();
      password.setPassword("s3cret");
      String encrypted = password.getEncryptedPassword();

      assertFalse(encrypted.contains("s3cret"));
      assertEquals("s3cret", new Password(encrypted).getPassword());
   }

   @Test
   public void damagedOrUnknownFormsAreRefused() throws Exception {
      Password password = new Password();
      password.setPassword("s3cret");
      String encrypted = password.getEncryptedPassword();
      // The last four characters are replaced by a different four, AAAA unless the string already
      // ends in AAAA, so the string always changes.
      String damaged = encrypted.substring(0, encrypted.length() - 4) + (encrypted.endsWith("AAAA") ? "BBBB" : "AAAA");
      try {
         new Password(damaged);
         fail("a damaged password was read");
      } catch (InvalidPasswordException expected) {
      }
      try {
         // A plain secret is refused as an unknown algorithm, not as a damaged password.
         new Password("s3cret");
         fail("a plain password was read as encrypted");
      } catch (UnknownAlgorithmException expected) {
      }
   }
}
