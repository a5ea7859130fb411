/*
 * Implements two callback interfaces that share one owner and listener pair. Which method fires
 * decides how that pair is cast, so an instance works only for the callback its pair was built
 * for.
 */
package app.callbacks5;

import com.android.billingclient.api.BillingResult;
import com.inmobi.media.mh;
import com.my.target.l3_2;
import com.my.target.l_2;
import com.my.target.m_2;
import com.my.target.p3_2;
import com.my.target.t_2;
import com.my.target.v5_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import v6.i_2;

public final class ListenerBridge implements i_2, l_2.b_2 {
    public final Object owner;
    public final Object listener;

    public ListenerBridge(Object owner, Object listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * The my.target callback treats the owner as l3_2 and the listener as v5_2, and narrows the
     * item to p3_2.
     */
    @Override // com.my.target.l_2.b_2
    public void a(t_2 item, m_2 extra) {
        ((l3_2) this.owner).b((v5_2) this.listener, (p3_2) item, extra);
    }

    /**
     * The billing callback treats the owner as mh and the listener as Function1.
     */
    @Override // v6.i_2
    public void a(BillingResult result, List list) {
        mh.a((mh) this.owner, (Function1) this.listener, result, list);
    }
}
