/*
 * Answers permission questions about phone state and notifications, and builds the intent for the
 * app-details settings screen. Both phone-state checks use the same list from
 * getPhoneStatePermissions, which adds READ_PHONE_NUMBERS from Android 8.0. isNotiFlagChanged
 * compares two Y/N flag strings position by position to find a newly enabled item.
 */
package app.log;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * 권한 확인 (전화 정보, 알림)
 */
public class PermissionUtils {

    /** 실행 중 권한 요청이 필요한 OS 인지 */
    public static boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String[] getPhoneStatePermissions() {
        // READ_PHONE_NUMBERS exists from API 26, so only from there is it requested and checked as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};
        }
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /** 전화 정보 권한이 모두 허용되었는지 */
    public static boolean isDangerousPermissionGranted(Context context) {
        // A single denied permission makes the result false.
        for (String permission : getPhoneStatePermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 전화 정보 권한 안내를 다시 보여줄 수 있는지 (다시 묻지 않음 선택 전) */
    public static boolean shouldShowPhoneStateRationale(Activity activity) {
        for (String permission : getPhoneStatePermissions()) {
            // Returns true as soon as any permission in the list still allows a rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** 앱 정보(권한 설정) 화면 */
    public static Intent getAppSettingsIntent(Context context) {
        // The "package" scheme with this package name opens this app's detail screen, where the
        // user can change its permissions.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    public static boolean hasNotificationPermission(Context context) {
        // From Android 13, the runtime POST_NOTIFICATIONS grant is checked first. On older
        // versions, only the app-level notification switch decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The user can still turn notifications off after granting the permission, so this switch
        // is checked as well.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 새로 켜진 알림 항목(N -> Y)이 있는지 */
    public static boolean isNotiFlagChanged(String currentFlag, String newFlag) {
        // A null new flag string never counts as a change.
        if (newFlag == null) return false;
        for (int i = 0; i < newFlag.length(); i++) {
            // A null current string, or a position beyond its end, counts as off. For example,
            // current "YN" and new "YNY" return true because index 2 is newly Y. New "NY" against
            // current "YY" returns false, since switching an item off is not a change.
            boolean wasOn = currentFlag != null && i < currentFlag.length() && currentFlag.charAt(i) == 'Y';
            if (newFlag.charAt(i) == 'Y' && !wasOn) {
                return true;
            }
        }
        return false;
    }
}
