/*
 * Wraps one boolean as a Parameters value, set at construction and read through getValue.
 */
package app.crypto.param;

import cipher.Parameters;

public class BooleanValue implements Parameters {
   boolean value;

   public BooleanValue(boolean value) {
      this.value = value;
   }

   public boolean getValue() {
      return this.value;
   }
}
