package proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvelopeTest {
    @Test
    public void envelopeCarriesItsMetadataAsField1() {
        // 300 is 0b10_0101100. As a varint that is 0xAC (low seven bits with the continuation bit)
        // then 0x02. 0x0A is field 1 with length-delimited wire type.
        byte[] bytes = Envelope.newBuilder().setMetadata(new Metadata(300, "m1", "")).build().toByteArray();
        // field 1 (7 bytes): project number 300 as a varint, message id "m1"; the empty package name is left out
        assertArrayEquals(new byte[] {0x0A, 7, 0x08, (byte) 0xAC, 0x02, 0x12, 2, 'm', '1'}, bytes);
        // An envelope with nothing set encodes to zero bytes.
        assertEquals(0, Envelope.newBuilder().build().toByteArray().length);
    }
}
