/*
 * Body of the device registration call; every field is filled when the object is built, so
 * resolution reads e.g. "1080x2340" from the stored display size.
 */
package device;

import android.os.Build;

import com.samsung.sec.android.prd.data.AppConstants;

/**
 * GCS 단말 정보 등록 요청
 */
public class DeviceInfoRequest {
    public String deviceId = AppConstants.AppState.DEVICE_ID;
    public String osType = "AOS";
    public String osVersion = Build.VERSION.RELEASE;
    public String modelName = Build.MODEL;
    public String appVersion = "2.6.4";
    public String resolution = AppConstants.AppState.DISPLAY_WIDTH + "x" + AppConstants.AppState.DISPLAY_HEIGHT;
}
