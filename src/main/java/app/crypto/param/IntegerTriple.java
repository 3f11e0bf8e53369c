/*
 * Bundles three big integers and a sized byte payload as one Parameters value. Equality and
 * hashing use only the three integers, so two triples that differ only in payload compare equal
 * and hash alike.
 */
package app.crypto.param;

import cipher.Parameters;

import java.math.BigInteger;

public class IntegerTriple implements Parameters {
   private BigInteger first;
   private BigInteger third;
   private BigInteger second;
   private SizedBytes payload;

   /**
    * Arguments come in the order second, third, first, then payload; passing them as first,
    * second, third puts each value in the wrong field.
    */
   public IntegerTriple(BigInteger second, BigInteger third, BigInteger first, SizedBytes payload) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.payload = payload;
   }

   public BigInteger getFirst() {
      return this.first;
   }

   public BigInteger getSecond() {
      return this.second;
   }

   public BigInteger getThird() {
      return this.third;
   }

   public SizedBytes getPayload() {
      return this.payload;
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof IntegerTriple)) {
         return false;
      } else {
         IntegerTriple other = (IntegerTriple)obj;
         return other.getSecond().equals(this.second) && other.getThird().equals(this.third) && other.getFirst().equals(this.first) ? true : false;
      }
   }

   @Override
   public int hashCode() {
      // XORs the three integer hashes; a null integer throws here and in equals.
      return this.getSecond().hashCode() ^ this.getThird().hashCode() ^ this.getFirst().hashCode();
   }
}
