// Stand-in for the Unity ironSource Ads SDK (not served).
package com.unity3d.ironsourceads;

public interface InitListener {
    void onInitSuccess();

    void onInitFailed(Object error);
}
