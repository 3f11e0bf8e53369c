package app.util.order;

import java.util.Comparator;

public final class NaturalOrdering extends OrderingBase {
   public static int compareValues(Comparable first, Comparable second) {
      return OrderingSupport.compareValues(first, second);
   }

   public static Comparator naturalOrder() {
      return OrderingSupport.naturalOrder();
   }
}
