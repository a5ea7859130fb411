/*
 * When run with kind 0 and a bottom sheet behavior already set on the activity, registers a sheet
 * callback whose onSlide writes each slide offset into both the shared float holder and the
 * activity's cachedOffset, while onStateChanged ignores state changes. Each run adds one more
 * callback.
 */
package n;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity;
import kotlin.jvm.internal.Ref;

/** Once the sheet is laid out (kind 0): its slide offset is kept in the holder and the screen's cachedOffset. */
public final class SheetLayoutAction implements Runnable {
    private final NewPhotoListActivity activity;
    private final Ref.FloatRef holder;
    private final int kind;

    public SheetLayoutAction(NewPhotoListActivity activity, Ref.FloatRef holder, int kind) {
        this.activity = activity;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0 || activity.bottomSheetBehavior == null) {
            return;
        }
        activity.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // BottomSheetBehavior reports offsets from -1 (hidden) through 0 (collapsed) to 1
                // (expanded), and both targets get the same value.
                holder.element = slideOffset;
                activity.cachedOffset = slideOffset;
            }
        });
    }
}
