/*
 * Success variant of Result that holds a value, which Result.onSuccess passes to its completion;
 * empty() wraps the shared Empty.INSTANCE for calls that return nothing.
 */
package io.selvedex.sdk.domain.model;

public final class Success<T> extends Result<T> {
    public final T value;

    private Success(T value) {
        this.value = value;
    }

    public static <T> Success<T> of(T value) {
        return new Success<>(value);
    }

    public static Success<Empty> empty() {
        return new Success<>(Empty.INSTANCE);
    }

    @Override
    public boolean isSucceeded() {
        return true;
    }

    @Override
    public String toString() {
        return "Success{" + value + "}";
    }
}
