/*
 * Callback contract with a single no-argument notifyChanged method.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public interface Notifier {
    void notifyChanged();
}
