package com.ironsource.adqualitysdk.sdk.bridge;

final class CallbackTask extends Task2 {
    private StringCallback target;
    private String text;

    public CallbackTask(StringCallback callback, String unused, String value) {
        target = callback;
        text = value;
    }

    @Override
    public final void execute() {
        target.onComplete(text);
    }
}
