/*
 * Fixed failure kinds for action history, each carrying a message. getError wraps that message in
 * an Error.
 */
package io.selvedex.sdk.domain.model;

public enum ActionHistoryError {
    SQLITE_QUERY_ERROR("SQLite query failed"),
    NO_APPKEY_ERROR("appkey is null"),
    NULL_ID_ERROR("identifier is null"),
    NULL_ACTION_HISTORY_API_MODEL_ERROR("ActionHistoryApiModel is null");

    public final String errorMessage;

    ActionHistoryError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The type parameter lets one constant serve any caller expecting a Result of any element
     * type.
     */
    public <T> Result<T> getError() {
        return Error.of(errorMessage);
    }
}
