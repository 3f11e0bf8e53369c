package io.selvedex.sdk.model;

/**
 * Callback with a status and a result.
 */
public interface ApiResult2<T> {

    enum ApiResultStatus {
        SUCCESS, FAILURE
    }

    void onResult(ApiResultStatus status, T result);

    default void complete(ApiResultStatus status, T result) {
        onResult(status, result);
    }
}
