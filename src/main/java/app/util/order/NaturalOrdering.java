/*
 * Exposes Kotlin's comparison helpers to Java: compareValues orders null before any value, and
 * naturalOrder returns a comparator that uses compareTo.
 */
package app.util.order;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class NaturalOrdering extends OrderingBase {
   public static int compareValues(Comparable first, Comparable second) {
      return ComparisonsKt.compareValues(first, second);
   }

   public static Comparator naturalOrder() {
      return ComparisonsKt.naturalOrder();
   }
}
