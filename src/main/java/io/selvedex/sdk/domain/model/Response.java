package io.selvedex.sdk.domain.model;

/**
 * HTTP status code and body of a server answer.
 */
public final class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        return "Response{" + code + ", " + body + "}";
    }
}
