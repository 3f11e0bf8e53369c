/*
 * Callback for a tap on an app entry at a list position.
 */
package common;

public interface AppClickListener {
    void onAppClick(int position);
}
