// Stand-in for media3's AudioBecomingNoisyManager receiver holder under its obfuscated name (not in
// the served media3-exoplayer artifact): a = the context it registered with, b = the receiver.
package androidx.media3.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class a_2 {
    public final Context a;
    public final BroadcastReceiver b;

    public a_2(Context context, BroadcastReceiver receiver) {
        this.a = context;
        this.b = receiver;
    }
}
