/*
 * Runs one of four small UI tasks once posted, chosen by the type set at construction. The
 * EditText constructor fixes type 2 and keeps only the EditText, while the other constructor takes
 * any target with an explicit type. Type 0 starts an ATypeNBIapActivity's scroll hint and records
 * the ticker as started, and type 2 focuses a text field and opens the soft keyboard. The default
 * case swaps a guide video holder's cover for its player view.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity;
import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.media3.ui.PlayerView;

import app.sheet.EdgeToEdgeBottomSheet;
import app.video.task.GuideVideoAdapter;

import com.ironsource.g6_2;

/**
 * The meaning of target depends on type: 0 expects an ATypeNBIapActivity, 1 a g6_2, 2 an EditText,
 * and any other value a GuideVideoAdapter.GuideViewHolder. A mismatched pair fails with a
 * ClassCastException when run.
 */
public final class FocusAndDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public FocusAndDispatchRunnable(EditText editText, EdgeToEdgeBottomSheet sheet) {
        type = 2;
        this.target = editText;
    }

    @Override
    public final void run() {
        Object target = this.target;
        // Runs one of several small tasks, selected by type.
        switch (type) {
            case 0:
                {
                    ATypeNBIapActivity activity = (ATypeNBIapActivity) target;
                    activity.scheduleScrollHint();
                    activity.tickerStarted = true;
                    return;
                }
            case 1:
                g6_2.K((g6_2) target);
                return;
            case 2:
                {
                    EditText finalEditText = (EditText) target;
                    // Focus is requested first because showSoftInput acts on the view that should
                    // receive input.
                    finalEditText.requestFocus();
                    try {
                        // The service is looked up by its string name and checked with instanceof.
                        // A missing or unexpected service becomes null, and the keyboard step is
                        // then skipped.
                        Object systemService = finalEditText.getContext().getSystemService("input_method");
                        InputMethodManager inputMethodManager;
                        if (systemService instanceof InputMethodManager) {
                            inputMethodManager = (InputMethodManager) systemService;
                        } else {
                            inputMethodManager = null;
                        }
                        if (inputMethodManager != null) {
                            // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a request that the
                            // system may decline.
                            inputMethodManager.showSoftInput(finalEditText, 1);
                        }
                    } catch (Throwable e) {
                        // Showing the keyboard is best effort; the failure is only wrapped.
                        kotlin.ResultKt.createFailure(e);
                    }
                    return;
                }
            default:
                {
                    AiDalnoVelDisplayView displayView = ((GuideVideoAdapter.GuideViewHolder) target).displayView;
                    View view = displayView.coverContainer;
                    if (view != null) {
                        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the cover leaves the
                        // layout as the player appears. Either view may be null, and a null view
                        // is skipped.
                        view.setVisibility(8);
                    }
                    PlayerView playerView = displayView.playerView;
                    if (playerView != null) {
                        playerView.setVisibility(0);
                    }
                    return;
                }
        }
    }

    public FocusAndDispatchRunnable(Object obj, int i10) {
        this.type = i10;
        this.target = obj;
    }
}
