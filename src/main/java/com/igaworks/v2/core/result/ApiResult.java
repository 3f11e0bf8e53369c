package com.igaworks.v2.core.result;

/**
 * Result of a server call: its HTTP status code (-1 when the call was not made).
 */
public abstract class ApiResult extends Result {
    protected int statusCode;

    public abstract boolean isSuccess();
}
