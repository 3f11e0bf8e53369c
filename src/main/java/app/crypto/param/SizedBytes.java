/*
 * Pairs a byte array with an integer size. Equality and hashing combine the size with the array
 * contents, and both the constructor and getBytes pass the array through ByteArrays.copy.
 */
package app.crypto.param;

import util.ByteArrays;

public class SizedBytes {
   private byte[] bytes;
   private int size;
   private int flags;

   public SizedBytes(byte[] bytes, int size) {
      // Uses -1 as the flags value when none is given.
      this(bytes, size, -1);
   }

   public int getSize() {
      return this.size;
   }

   public byte[] getBytes() {
      return ByteArrays.copy(this.bytes);
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof SizedBytes)) {
         return false;
      } else {
         SizedBytes other = (SizedBytes)obj;
         // Size is compared first, so two instances whose arrays hold equal bytes but whose sizes
         // differ are unequal.
         if (other.size != this.size) {
            return false;
         } else {
            return ByteArrays.areEqual(this.bytes, other.bytes);
         }
      }
   }

   @Override
   public int hashCode() {
      return this.size ^ ByteArrays.hash(this.bytes);
   }

   public SizedBytes(byte[] bytes, int size, int flags) {
      this.bytes = ByteArrays.copy(bytes);
      this.size = size;
      this.flags = flags;
   }
}
