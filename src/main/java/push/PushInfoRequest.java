package push;

import com.samsung.sec.android.prd.data.AppConstants;

/**
 * GCS 푸시 정보 등록 요청. 토큰, 회원, 수신 설정은 보낼 때 채운다.
 */
public class PushInfoRequest {
    public String deviceId = AppConstants.AppState.DEVICE_ID;
    public String osType = "AOS";
    public String pushToken;
    public String guid;
    public String pushStatus;
}
