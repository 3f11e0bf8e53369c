/*
 * Callbacks from a settings list: item clicks and push switch toggles, by item number.
 */
package listener;

public interface SettingListener {
    void onItemClicked(int itemNum);

    void onPushSwitchChanged(int itemNum, boolean isChecked);
}
