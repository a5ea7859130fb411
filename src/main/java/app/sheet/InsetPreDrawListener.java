/*
 * Runs before each draw. It works out the bottom and top insets from the window's visible display
 * frame and the view's height, and calls the sheet's inset handlers only when this triple differs
 * from the one last stored on the sheet. Errors from the handlers are logged rather than thrown.
 */
package app.sheet;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlinutil.Result;
import kotlinutil.ResultKt;
import kotlin.Unit;

import log.LogUtil;

public final class InsetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final EdgeToEdgeBottomSheet sheet;

    public InsetPreDrawListener(View view, EdgeToEdgeBottomSheet sheet) {
        this.view = view;
        this.sheet = sheet;
    }

    @Override
    public final boolean onPreDraw() {
        Object result;
        Rect rect = new Rect();
        View view = this.view;
        view.getWindowVisibleDisplayFrame(rect);
        int height = view.getHeight();
        // If the view has not been laid out yet, drawing goes ahead without measuring.
        if (height <= 0) {
            return true;
        }
        // For example, a view height of 2000 with the visible frame ending at 1400 gives a bottom
        // inset of 600. If the frame extends below the view, the inset is clamped to 0.
        int bottomInset = height - rect.bottom;
        if (bottomInset < 0) {
            bottomInset = 0;
        }
        int topInset = rect.top;
        if (topInset < 0) {
            topInset = 0;
        }
        EdgeToEdgeBottomSheet sheet = this.sheet;
        // When nothing has changed, drawing continues normally.
        if (bottomInset == sheet.getLastMeasuredWidth() && topInset == sheet.getLastMeasuredHeight() && height == sheet.getLastMeasuredOffset()) {
            return true;
        }
        // The values are stored before the handlers are called, so a handler that throws is not
        // called again every frame with the same values.
        sheet.setLastMeasuredWidth(bottomInset);
        sheet.setLastMeasuredHeight(topInset);
        sheet.setLastMeasuredOffset(height);
        try {
            sheet.invokeInsetHandlers(bottomInset, topInset, height);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.toFailure(e);
        }
        Throwable error = Result.exceptionOf(result);
        if (error != null) {
            LogUtil.logError("bimebs_inset2", error);
        }
        // Returning false cancels this draw, so the next one uses the layout after the handlers
        // have updated it.
        return false;
    }
}
