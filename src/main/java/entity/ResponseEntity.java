package entity;

/**
 * GCS API 응답 공통 (결과 코드, 메시지)
 */
public class ResponseEntity {
    public String code;
    public String message;
}
