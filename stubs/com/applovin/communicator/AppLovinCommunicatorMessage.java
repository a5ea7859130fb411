// Stand-in for the AppLovin SDK (not served).
package com.applovin.communicator;

import android.os.Bundle;

public class AppLovinCommunicatorMessage {
    public Bundle getMessageData() { return new Bundle(); }

    public String getTopic() { return ""; }

    public String getPublisherId() { return ""; }
}
