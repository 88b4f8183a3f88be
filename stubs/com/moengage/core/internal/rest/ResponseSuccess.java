// Stand-in for the MoEngage SDK's network responses (the SDK is served by no registry; the repo holds only their
// base, NetworkResponse): a response with its body.
package com.moengage.core.internal.rest;

public final class ResponseSuccess extends NetworkResponse {
    private final String data;

    public ResponseSuccess(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
