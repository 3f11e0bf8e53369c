/*
 * Holds a byte range as a Parameters value, copying the chosen slice of the source into its own
 * array when built.
 */
package app.crypto.param;

import cipher.Parameters;

public class ByteBlock implements Parameters {
   private byte[] bytes;

   private ByteBlock(int length) {
      this.bytes = new byte[length];
   }

   /**
    * Returns the internal array itself, so writes to it change this block.
    */
   public byte[] getBytes() {
      return this.bytes;
   }

   public ByteBlock(byte[] bytes) {
      this(bytes, 0, bytes.length);
   }

   /**
    * Throws if offset and length fall outside the source array, and a negative length fails when
    * the array is allocated.
    */
   public ByteBlock(byte[] bytes, int offset, int length) {
      this(length);
      System.arraycopy(bytes, offset, this.bytes, 0, length);
   }
}
