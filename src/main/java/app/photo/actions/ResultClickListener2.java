/*
 * Click listener that performs one of three actions chosen by kind. Kind 0 hides the overlay view
 * of the result share activity, and kind 1 passes the clicked view to c on an r7_2 target. Any
 * other kind deletes the currently selected shape from an AdjustShapeView. It then selects the
 * remaining shape that TimelineComparator ranks highest and marks it for editing. Finally it
 * closes any open popup and redraws the view.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import app.editor3.AdjustShape;
import app.editor3.AdjustShapeView;
import app.editor3.TimelineComparator;

import android.view.View;

import com.my.target.r7_2;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Optional;

public final class ResultClickListener2 implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ResultClickListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View onClick) {
        switch (kind) {
            case 0:
                NewResultShareActivity activity = (NewResultShareActivity) this.target;
                if (activity.getOverlayView() != null) {
                    // 8 is View.GONE, so the overlay also stops taking layout space.
                    activity.getOverlayView().setVisibility(8);
                }
                return;
            case 1:
                ((r7_2) this.target).c(onClick);
                return;
            default:
                AdjustShapeView view = (AdjustShapeView) this.target;
                long prefix = view.currentShapeId;
                // Remove the currently selected shape, if any
                try {
                    // Removal stops at the first shape whose id matches, so only one shape goes
                    // even if ids repeat; breaking right after remove also means the iterator is
                    // never advanced after the list changed.
                    Iterator<AdjustShape> query = view.shapes.iterator();
                    while (query.hasNext()) {
                        AdjustShape shape = query.next();
                        if (shape.id == prefix) {
                            view.shapes.remove(shape);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If no shapes remain, max yields an empty Optional and the selection fields below
                // are left as they were.
                Optional<AdjustShape> topShape = view.shapes.stream()

                        .max(Comparator.comparingLong(new TimelineComparator()));

                AdjustShape t = null;
                if (topShape.isPresent()) {
                    t = topShape.get();
                }
                if (t != null) {
                    t.selected = true;
                    t.editing = true;
                    view.currentShapeId = t.id;
                    // Touch flags are reset so the next gesture starts fresh on the newly selected
                    // shape.
                    view.touchingShape = false;
                    view.moved = false;
                }
                if (view.popupWindow != null && view.popupWindow.isShowing()) {
                    view.popupWindow.dismiss();
                }
                // invalidate schedules a redraw so the removal and the new selection appear on
                // screen.
                view.invalidate();
        }
    }
}
