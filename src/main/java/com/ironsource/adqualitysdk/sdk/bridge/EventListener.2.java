package com.ironsource.adqualitysdk.sdk.bridge;

class EventListener implements StringEventListener {
    final ListenerOwner owner;
    public EventListener(ListenerOwner o) {
        owner = o;
    }

    @Override
    public void onEvent(String s) {
        ThreadDispatcher.enqueue(new EventTask(this, s));
    }
}
