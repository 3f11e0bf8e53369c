/*
 * Checks the value semantics of the parameter holder classes. SizedBytes and TaggedBytes compare
 * by their bytes and their number, and IntegerTriple compares by its three integers while ignoring
 * the validation argument. ByteBlock returns a slice of its array.
 */
package app.crypto.param;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;

import org.junit.Test;

public class CryptoParametersTest {
    private static final BigInteger P = BigInteger.valueOf(23), Q = BigInteger.valueOf(11), G = BigInteger.valueOf(4);

    @Test
    public void parametersCompareByValueAndKeepTheirOwnBytes() {
        byte[] seed = {1, 2, 3};
        SizedBytes validation = new SizedBytes(seed, 160);
        // Changing the source array and the array returned by getBytes must leave validation equal
        // to a fresh {1, 2, 3}, so both the constructor and the getter hand out copies.
        seed[0] = 9;
        validation.getBytes()[1] = 9;
        SizedBytes same = new SizedBytes(new byte[] {1, 2, 3}, 160);
        assertEquals(same, validation);
        assertEquals(same.hashCode(), validation.hashCode());
        // The same bytes with 161 instead of 160 are a different value.
        assertNotEquals(new SizedBytes(new byte[] {1, 2, 3}, 161), validation);
        assertEquals(new TaggedBytes(new byte[] {4}, 2), new TaggedBytes(new byte[] {4}, 2));
        assertNotEquals(new TaggedBytes(new byte[] {4}, 2), new TaggedBytes(new byte[] {5}, 2));

        // the validation parameters are not part of the domain parameters' equality
        IntegerTriple domain = new IntegerTriple(P, Q, G, validation);
        assertEquals(new IntegerTriple(P, Q, G, null), domain);
        assertEquals(new IntegerTriple(P, Q, G, null).hashCode(), domain.hashCode());
        // Swapping Q and G breaks equality, so the order of the integers matters.
        assertNotEquals(new IntegerTriple(P, G, Q, validation), domain);

        // Offset 1 and length 2 over {1, 2, 3, 4} give {2, 3}.
        assertArrayEquals(new byte[] {2, 3}, new ByteBlock(new byte[] {1, 2, 3, 4}, 1, 2).getBytes());
    }
}
