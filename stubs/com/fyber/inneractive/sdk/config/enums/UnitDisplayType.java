// Stand-in for the Fyber/DT Exchange SDK (not served).
package com.fyber.inneractive.sdk.config.enums;

public enum UnitDisplayType { DEFAULT, INTERSTITIAL, REWARDED, BANNER, MRECT, SQUARE, VERTICAL, LANDSCAPE }
