package device;

import entity.ResponseEntity;

/**
 * GCS 단말 정보 등록 응답
 */
public class DeviceInfoResponse extends ResponseEntity {
}
