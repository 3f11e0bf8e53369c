/*
 * One-method callback interface; implementers receive onShowComplete without arguments.
 */
package io.selvedex.sdk.database;

public interface InAppMessageListener {
    void onShowComplete();
}
