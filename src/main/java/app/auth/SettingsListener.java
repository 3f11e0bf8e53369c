package app.auth;

/**
 * 설정 목록 항목 클릭 / 스위치 변경
 */
public interface SettingsListener {
    void onItemClick(int position);

    void onCheckedChanged(int position, boolean isOn);

    default void onSettingChanged(int position, boolean isOn) {
        onCheckedChanged(position, isOn);
    }
}
