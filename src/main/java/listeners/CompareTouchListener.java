/*
 * Serves two pages through one touch handler, and the constructor used picks the branch: debugPage
 * is set only by the debug page's constructor. On the example page, a press saves the showing
 * drawable in the shared holder and loads the original upload file with Glide; release or cancel
 * clears that load and puts the saved drawable back. On the debug page, each event writes the
 * press state, and a press reloads the compare picture.
 */
package listeners;

import ai.photo.enhancer.photoclear.example.ExampleResultViewActivity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Ref;

/**
 * The example result view's press-to-compare on the cartoon result: while pressed the original
 * photo shows; on release the result that was showing (kept in the holder) comes back.
 */
public final class CompareTouchListener implements View.OnTouchListener {
    private final Ref.ObjectRef holder;
    private final ExampleResultViewActivity activity;
    private final ref.PressState pressState;
    private final ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity debugPage;

    /** The debug result page's show-result button: held, the compare view shows the result again. */
    public CompareTouchListener(ref.PressState pressState, ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity page) {
        this.holder = null;
        this.activity = null;
        this.pressState = pressState;
        this.debugPage = page;
    }

    public CompareTouchListener(Ref.ObjectRef holder, ExampleResultViewActivity activity) {
        this.holder = holder;
        this.activity = activity;
        this.pressState = null;
        this.debugPage = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (debugPage != null) {
            int action = event.getActionMasked();
            // This is true for DOWN and MOVE and false for UP, CANCEL and any other action, so a
            // cancelled gesture ends the press too.
            pressState.pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            if (action == MotionEvent.ACTION_DOWN) {
                debugPage.reloadComparePic();
            }
            return true;
        }
        // Returning false leaves the touch to other handlers, and nothing goes into the holder, so
        // a later release has nothing to restore.
        if (activity.cartoonResultImage == null || activity.toonRecord == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            holder.element = activity.cartoonResultImage.getDrawable();
            Glide.with(activity).load(activity.toonRecord.getUploadFilePath()).into(activity.cartoonResultImage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The Glide request is cleared first so that a pending load of the original photo
            // can't replace the restored drawable later.
            Glide.with(activity).clear(activity.cartoonResultImage);
            activity.cartoonResultImage.setImageDrawable((Drawable) holder.element);
        }
        return true;
    }
}
