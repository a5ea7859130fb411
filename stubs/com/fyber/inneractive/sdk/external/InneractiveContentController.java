// Stand-in for the Fyber/DT Exchange SDK (not served): loads no ads; reached only through the ad-quality bridge.
package com.fyber.inneractive.sdk.external;

public class InneractiveContentController {
    public static class EventsListener {
    }

    public void setEventsListener(EventsListener listener) {}
}
