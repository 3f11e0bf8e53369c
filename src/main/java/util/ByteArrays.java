/*
 * Byte array helpers that accept null. copy returns null for null, else a new array; equality and
 * hash work on contents.
 */
package util;

import java.util.Arrays;

public final class ByteArrays {
   private ByteArrays() {
   }

   public static byte[] copy(byte[] data) {
      return data == null ? null : data.clone();
   }

   public static boolean areEqual(byte[] a, byte[] b) {
      return Arrays.equals(a, b);
   }

   public static int hash(byte[] data) {
      return Arrays.hashCode(data);
   }
}
