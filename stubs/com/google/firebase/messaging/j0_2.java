package com.google.firebase.messaging;

import encoding.ProtoField;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Firebase Messaging's protobuf encoder (R8 name j0, not served): a(Object) writes the
 * getters annotated with {@link ProtoField} in field order as protobuf wire format. Integers and
 * booleans are varints, strings and nested messages length-delimited; defaults (0, false, "",
 * null, empty message) are left out, as protobuf does.
 */
public final class j0_2 {
    private j0_2() {
    }

    public static byte[] a(Object message) {
        List<Method> getters = new ArrayList<>();
        for (Method method : message.getClass().getMethods()) {
            if (method.isAnnotationPresent(ProtoField.class)) {
                getters.add(method);
            }
        }
        getters.sort(Comparator.comparingInt(method -> method.getAnnotation(ProtoField.class).tag()));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Method getter : getters) {
            int tag = getter.getAnnotation(ProtoField.class).tag();
            Object value;
            try {
                value = getter.invoke(message);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Cannot read field " + tag, e);
            }
            // Float and double values are cut to their long value and written as varints here,
            // whereas protobuf writes float and double fields as fixed 32-bit and 64-bit values.
            if (value instanceof Number || value instanceof Boolean) {
                long number = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
                if (number != 0) {
                    writeVarint(out, (long) tag << 3);
                    writeVarint(out, number);
                }
            } else if (value != null) {
                byte[] bytes = value instanceof String
                        ? ((String) value).getBytes(StandardCharsets.UTF_8) : a(value);
                if (bytes.length > 0) {
                    writeVarint(out, ((long) tag << 3) | 2);
                    writeVarint(out, bytes.length);
                    out.write(bytes, 0, bytes.length);
                }
            }
        }
        return out.toByteArray();
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
