/*
 * A callback that receives one int through onValue.
 */
package app.auth;

public interface IntCallback {
    void onValue(int value);
}
