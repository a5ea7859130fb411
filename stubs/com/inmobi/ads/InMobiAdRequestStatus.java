// Stand-in for the InMobi SDK (not served): the status every request reports (no fill).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode { NO_ERROR, NO_FILL, INTERNAL_ERROR, NETWORK_UNREACHABLE }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
        this.message = "Ad request successful but no ad was served.";
    }

    public StatusCode getStatusCode() { return statusCode; }

    public String getMessage() { return message; }
}
