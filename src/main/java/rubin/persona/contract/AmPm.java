/*
 * Holds AM, PM or ND; parse maps a null or unmatched name to ND instead of throwing.
 */
package rubin.persona.contract;

public enum AmPm {
    AM,
    PM,
    ND;

    public static AmPm parse(String str) {
        try {
            return valueOf(str);
        } catch (IllegalArgumentException | NullPointerException e) {
            return ND;
        }
    }
}
