// Stand-in for the Unity LevelPlay SDK (not served).
package com.unity3d.mediation;

public class LevelPlayInitError {
    public int getErrorCode() { return 0; }

    public String getErrorMessage() { return ""; }
}
