/*
 * Dispatches on kind to one of seven deferred actions, casting extra to the type each branch
 * needs. The branches move the guide pager forward, refresh a prompt sheet or an adapter, restore
 * a fragment's saved state, or pass a finished task result to its listeners. The last branch
 * closes a dialog and logs any failure. Only the result branch takes a lock.
 */
package guide.ui;

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity;

import brarelor.ui.ImeAwareDialog;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.facestyle.ResultListener;
import animation.ResultTask;
import animation.TaskResult;

import animlog.AnimLogger;

import com.applovin.impl.c1_2;
import com.inmobi.media.xa_2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinutil.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import log.LogUtil;

import pelderen.PromptInputSheet;

/**
 * Runs the task selected by {@code kind} on {@code extra}.
 */
public final class MultiTaskRunnable implements Runnable {

    public final int kind;
    public final Object extra;

    public MultiTaskRunnable(Object obj, int i) {
        this.kind = i;
        this.extra = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NewGuideCActivity activity = (NewGuideCActivity) extra;
                RecyclerView pagerList = activity.pagerList;
                if (pagerList != null) {
                    pagerList.smoothScrollBy(pagerList.getWidth(), 0);
                }

                // Writes the field directly, and step 1 is set even when the pager is null.
                activity.currentStep = 1;
                return;
            }
            case 1: {
                PromptInputSheet promptInputSheet = (PromptInputSheet) extra;
                promptInputSheet.updateScrollHint();
                return;
            }
            case 2: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) extra;
                // Hands the stored bundle to S_3.f.b, then clears d, so a later run passes null
                // instead of the same bundle.
                Bundle bundleSavedInstanceState = fragment.d;
                fragment.S_3.f.b(bundleSavedInstanceState);
                fragment.d = null;
                return;
            }
            case 3: {
                xa_2 task = (xa_2) extra;
                xa_2.b(task);
                return;
            }
            case 4: {
                c1_2 adapter = (c1_2) extra;
                adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                ResultTask resultTask = (ResultTask) extra;
                TaskResult taskResult = resultTask.result;
                // With no result yet, nothing is delivered and no listener is touched.
                if (taskResult != null) {
                    Object obj = taskResult.value;
                    // A non-null value counts as success; otherwise the stored exception goes to
                    // the failure listeners instead.
                    if (obj != null) {
                        synchronized (resultTask) {
                            // The listeners are copied under the task's lock, so a listener that
                            // changes the listener list during delivery does not disturb this
                            // loop.
                            ArrayList<ResultListener> arrayList = new ArrayList<>(resultTask.successListeners);
                            for (ResultListener listener : arrayList) {
                                listener.onResult(obj);
                            }
                        }
                    } else {
                        Throwable th = taskResult.exception;
                        synchronized (resultTask) {
                            ArrayList arrayList2 = new ArrayList(resultTask.failureListeners);
                            // With no failure listener registered, the error is only logged as a
                            // warning, so it is not silently dropped.
                            if (arrayList2.isEmpty()) {
                                AnimLogger.warning("Lottie encountered an error but no failure listener was added:", th);
                            } else {
                                Iterator it = arrayList2.iterator();
                                while (it.hasNext()) {
                                    ((ResultListener) it.next()).onResult(th);
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ImeAwareDialog imeAwareDialog = (ImeAwareDialog) extra;
                // pendingCheck is cleared before the dismiss attempt, so it ends up null even if
                // dismiss throws.
                imeAwareDialog.pendingCheck = null;
                Object result;
                try {
                    // Only a showing dialog is dismissed. Any throwable from isShowing or dismiss
                    // is caught, wrapped as a failure result and logged under aeibsd_dismiss
                    // instead of propagating.
                    if (imeAwareDialog.isShowing()) {
                        imeAwareDialog.dismiss();
                    }

                    result = Unit.INSTANCE;
                } catch (Throwable th3) {
                    result = ResultKt.createFailure(th3);
                }
                Throwable th4 = Result.exceptionOrNull(result);
                if (th4 != null) {
                    LogUtil.logError("aeibsd_dismiss", th4);
                }
                return;
            }
        }
    }
}
