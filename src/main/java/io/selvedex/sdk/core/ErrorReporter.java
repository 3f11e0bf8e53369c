package io.selvedex.sdk.core;

public interface ErrorReporter {
    void report(String message);
}
