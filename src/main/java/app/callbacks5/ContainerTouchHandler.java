/*
 * Touch listener that returns yc_2.a's result, which tells Android whether the touch was consumed.
 */
package app.callbacks5;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.yc_2;

public final class ContainerTouchHandler implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return yc_2.a(view, motionEvent);
    }
}
