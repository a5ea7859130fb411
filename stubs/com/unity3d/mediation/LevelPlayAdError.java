// Stand-in for the Unity LevelPlay SDK (not served).
package com.unity3d.mediation;

/**
 * Keeps the error code and message given to the constructor and returns them unchanged.
 */
public class LevelPlayAdError {
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
