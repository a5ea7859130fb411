/*
 * Touch listener that returns Qh.a's result, which tells Android whether the touch was consumed.
 */
package app.callbacks5;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Qh;

public final class ViewTouchHandler implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return Qh.a(view, motionEvent);
    }
}
