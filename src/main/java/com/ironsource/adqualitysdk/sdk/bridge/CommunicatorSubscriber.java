/*
 * Implements the AppLovin communicator subscriber contract with a fixed identifier:
 * getCommunicatorId returns the id given to the constructor, and every incoming message is
 * ignored.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;

final class CommunicatorSubscriber implements AppLovinCommunicatorSubscriber {
    private String communicatorId;

    public CommunicatorSubscriber(String id) {
        this.communicatorId = id;
    }

    @Override
    public final void onMessageReceived(AppLovinCommunicatorMessage message) {
        // no-op
    }

    @Override
    public final String getCommunicatorId() {
        return this.communicatorId;
    }
}
