// Stand-in for the Unity LevelPlay SDK (not served): loads no ads, so no ad info is ever delivered.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    public String getAdUnitId() { return ""; }

    public Double getRevenue() { return 0.0; }
}
