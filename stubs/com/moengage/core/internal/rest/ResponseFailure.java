// Stand-in for the MoEngage SDK's network responses (the SDK is served by no registry; the repo holds only their
// base, NetworkResponse): a failed request, with its status code and body.
package com.moengage.core.internal.rest;

public final class ResponseFailure extends NetworkResponse {
    private final int errorCode;
    private final String errorMessage;

    public ResponseFailure(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
