/*
 * Broadcast receiver that passes every received intent to IntentHandler.handle and ignores the
 * context argument.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntentReceiver extends BroadcastReceiver {
    public IntentReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        IntentHandler.handle(intent);
    }
}
