/*
 * Checks NaturalOrdering: naturalOrder sorts strings by their own compareTo, and compareValues
 * compares comparable values, putting null before any value and treating two nulls as equal.
 */
package app.util.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NaturalOrderingTest {
    @Test
    public void sortsByTheValuesOwnOrderWithNullFirst() {
        List<String> names = new ArrayList<>(Arrays.asList("item10", "Item2", "item2", "10", "9"));
        names.sort(NaturalOrdering.naturalOrder());
        // text compares character by character: "10" before "9", capitals before small letters
        assertEquals(Arrays.asList("10", "9", "Item2", "item10", "item2"), names);
        // Integers compare as numbers, so 2 comes before 10, unlike "10" and "9" as text.
        assertTrue(NaturalOrdering.compareValues(2, 10) < 0);
        assertTrue(NaturalOrdering.compareValues(null, "a") < 0);
        assertEquals(0, NaturalOrdering.compareValues(null, null));
    }
}
