/*
 * Builds the standard Base64 alphabet when the class loads and encodes strings to padded Base64.
 * ENCODE_TABLE maps each 6-bit value to its character, and DECODE_TABLE holds the reverse ASCII
 * mapping, though encode uses only ENCODE_TABLE.
 */
package io.selvedex.sdk.z;

import io.selvedex.sdk.utils.CommonUtils;

import java.util.Arrays;

/**
 * This class is for Base64 Encoding.
 * */

public final class Base64Encoder {

    /**
     * Indices 0–25 hold 'A'–'Z', 26–51 hold 'a'–'z', 52–61 hold '0'–'9', 62 holds '+' and 63 holds
     * '/'.
     */
    public static final char[] ENCODE_TABLE;
    public static final byte[] DECODE_TABLE;
    static {
        int i;
        char lettercase;

        int idx = 0;
        ENCODE_TABLE = new char[64];

        for (i = 'A'; i <= 'Z'; i++,idx++){
            ENCODE_TABLE[idx] = (char)i;
        }

        for (i = 'a'; i <= 'z'; i++,idx++){
            ENCODE_TABLE[idx] = (char) i;
        }

        for (i = '0'; i <= '9'; i++,idx++){
            ENCODE_TABLE[idx] = (char) i;
        }

        ENCODE_TABLE[idx++] = '+';
        ENCODE_TABLE[idx++] = '/';

        // Covers ASCII codes 0–127. Every character outside the alphabet maps to -1, and each
        // alphabet character maps to its 6-bit index.
        DECODE_TABLE = new byte[128];
        Arrays.fill(DECODE_TABLE, (byte)-1);
        for (i = 0; i < ENCODE_TABLE.length; i++) {
            lettercase = ENCODE_TABLE[i];
            DECODE_TABLE[lettercase] = (byte)i;
        }
    }

    /**
     * Null or empty input returns "". Bytes come from the platform default charset, so non-ASCII
     * text encodes according to that charset.
     */
    public static String encode(String str) {
        if(CommonUtils.isNullOrEmpty(str)) return "";

        byte[] buf = str.getBytes();
        int size = buf.length;
        // length of the output without '=' padding
        int dataLength = (size * 4 + 2) / 3;
        // Rounds up to whole 4-character groups. For "Ma", size 2 gives dataLength (8+2)/3 = 3 and
        // an array of 4.
        char[] ar = new char[((size + 2) / 3) * 4];
        int idx = 0;
        int i = 0;

        int b0 ;
        int b1 ;
        int b2 ;
        int b3;
        int b4;

        // Each pass takes up to three bytes, using 0 for bytes past the end, and writes four 6-bit
        // indices.
        while (i < size) {
            b0 = buf[i++] & 0xff;
            b1 = i < size ? buf[i++] & 0xff : 0;
            b2 = i < size ? buf[i++] & 0xff : 0;

            b3 = b0 >>> 2;
            b4 = ((b0 & 0x03) << 4) | (b1 >>> 4);
            b0 = ((b1 & 0x0f) << 2) | (b2 >>> 6);
            b1 = b2 & 0x3f;
            ar[idx++] = ENCODE_TABLE[b3];
            ar[idx++] = ENCODE_TABLE[b4];
            // Positions at or past dataLength become '='. For "Ma" (77, 97) the indices are 19, 22
            // and 4, giving "TWE" plus one '=', which is "TWE=".
            ar[idx] = idx < dataLength ? ENCODE_TABLE[b0] : '=';
            idx++;
            ar[idx] = idx < dataLength ? ENCODE_TABLE[b1] : '=';
            idx++;
        }

        return new String(ar);

    }
}
