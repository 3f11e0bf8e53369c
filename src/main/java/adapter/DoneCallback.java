/*
 * Defines a single no-argument callback to signal that some work has finished.
 */
package adapter;

public interface DoneCallback {

    void onDone();
}
