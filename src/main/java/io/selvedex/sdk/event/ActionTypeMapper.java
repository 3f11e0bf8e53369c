/*
 * Maps the integer codes 1 to 5 to button actions and maps them back again.
 */
package io.selvedex.sdk.event;

/**
 * Button action of an in-app message click.
 */
public enum ActionTypeMapper {
    CLOSE(1), DEEPLINK_AND_CLOSE(2), WEBLINK(3), WEBLINK_AND_CLOSE(4), DONT_SHOW_ME_TODAY_AND_CLOSE(5);

    public final int value;

    ActionTypeMapper(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order and returns the first constant with a matching code. A code with no
     * constant, such as 0 or 6, returns null, so callers must check for it.
     */
    public static ActionTypeMapper fromValue(int value) {
        for (ActionTypeMapper type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
