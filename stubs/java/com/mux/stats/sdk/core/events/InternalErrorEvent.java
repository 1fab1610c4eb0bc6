// Stand-in for the Mux Data core SDK (not served by a registry): an error reported by the player integration.
package com.mux.stats.sdk.core.events;

public class InternalErrorEvent implements IEvent {
    private final int errorCode;
    private final String errorMessage;
    private final String errorContext;

    public InternalErrorEvent(int errorCode, String errorMessage, String errorContext) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorContext = errorContext;
    }

    @Override
    public String getType() {
        return "internalerror";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorContext() {
        return errorContext;
    }
}
