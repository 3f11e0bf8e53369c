/*
 * Stand-in for Samsung's framework class android.os.SemSystemProperties (absent from the AOSP platform):
 * the country code of the device's CSC, read here from the system property "ro.csc.country_code"
 * (empty off a Samsung device, so the device never counts as a China device).
 */
package android.os;

public class SemSystemProperties {
    public static String getCountryCode() {
        return System.getProperty("ro.csc.country_code", "");
    }
}
