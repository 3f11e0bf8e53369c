package push;

import entity.ResponseEntity;

/**
 * GCS 푸시 정보 등록 응답 (data.pushNo: 등록 번호)
 */
public class PushInfoResponse extends ResponseEntity {
    public Data data;

    public static class Data {
        public String pushNo;
    }
}
