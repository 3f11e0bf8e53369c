package com.igaworks.v2.core.result;

/**
 * Base of the results handed to the app's callbacks.
 */
public class Result {
    @Override
    public String toString() {
        return "Result{}";
    }
}
