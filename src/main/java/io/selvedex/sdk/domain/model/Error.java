/*
 * Failure variant of Result: it holds a message and reports isSucceeded as false, so
 * Result.onFailure passes it to its completion and onSuccess skips it.
 */
package io.selvedex.sdk.domain.model;

public final class Error<T> extends Result<T> {
    public final String message;

    private Error(String message) {
        this.message = message;
    }

    public static <T> Error<T> of(String message) {
        return new Error<>(message);
    }

    /**
     * String.valueOf uses the exception's toString, so the message is usually the class name plus
     * its text; a null exception gives the text "null".
     */
    public static <T> Error<T> of(Exception e) {
        return new Error<>(String.valueOf(e));
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean isSucceeded() {
        return false;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
