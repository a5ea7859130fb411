/*
 * Adapts the v6.i_2 callback by forwarding each billing result and list, along with the owner and
 * listener captured at construction, to the static mh.b.
 */
package app.callbacks5;

import com.android.billingclient.api.BillingResult;
import com.inmobi.media.mh;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v6.i_2;

public final class BillingCallback implements i_2 {
    public final mh owner;
    public final Function1 listener;

    /**
     * Arguments come listener first and owner second.
     */
    public BillingCallback(Function1 listener, mh owner) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override // v6.i_2
    public final void a(BillingResult result, List list) {
        mh.b(this.owner, this.listener, result, list);
    }
}
