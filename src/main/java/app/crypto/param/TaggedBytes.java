/*
 * Pairs a byte array, stored through ByteArrays.copy, with an integer tag; two instances are equal
 * when both the tag and the array contents match, and the hash XORs the tag with the array hash.
 */
package app.crypto.param;

import util.ByteArrays;

public class TaggedBytes {
   private byte[] bytes;
   private int tag;

   public TaggedBytes(byte[] bytes, int tag) {
      this.bytes = ByteArrays.copy(bytes);
      this.tag = tag;
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof TaggedBytes)) {
         return false;
      } else {
         TaggedBytes other = (TaggedBytes)obj;
         if (other.tag != this.tag) {
            return false;
         } else {
            return ByteArrays.areEqual(this.bytes, other.bytes);
         }
      }
   }

   @Override
   public int hashCode() {
      return this.tag ^ ByteArrays.hash(this.bytes);
   }
}
