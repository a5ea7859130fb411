/*
 * Runs one of three jobs on `target`, chosen by `kind`. Kind 0 sizes and sets the "cancel anytime"
 * label on the continue button of the IAP filter screen. Kind 1 hands `target` to `x1_2.e`. Every
 * other kind runs one installation pass in a fixed order: load the stored record under two locks,
 * create or register it, save the result under the same locks, tell listeners if the id changed,
 * cache a registered id, then report success or failure to the manager.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterBActivity
import android.text.StaticLayout
import android.text.TextUtils
import callbacks.ActionCallback
import com.ironsource.ga_2
import com.ironsource.x1_2
import installations.IdManager
import installations.InstallationException
import installations.ProcessLock
import java.io.IOException
import persistence.InstallationRecord
import persistence.RecordStatus
import textsize.ViewTextSizer
import textstyle.AdMobRequestSetter

/**
 * `target` is cast to a different type for each `kind`, so pairing a kind with the wrong target
 * fails with a ClassCastException when `run` executes, not at construction.
 */
class BackgroundTask(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val DEFAULT_FLAG = IapFilterBActivity.DEFAULT_FLAG
                val activity = target as IapFilterBActivity
                // The label is only built and assigned when the button view is present; a null
                // value leaves the screen untouched.
                val view = activity.continueButton.value
                if (view != null) {
                    // The string argument "3" is substituted into the `cancel_anytime` format
                    // string.
                    val text = activity.getString(R.string.cancel_anytime, "3")
                    val spanned = AdMobRequestSetter.buildSpannedText(
                        activity,
                        text,
                        activity.resources.getDimensionPixelSize(R.dimen._11ssp),
                        activity.resources.getDimensionPixelSize(R.dimen._14ssp)
                    )
                    // A trial StaticLayout uses the button's own paint and current width to count
                    // the lines the text will need before it is shown.
                    val builder = StaticLayout.Builder.obtain(
                        spanned,
                        0,
                        spanned.length,
                        view.paint,
                        view.width
                    )
                    // Text that fits on one line is kept to a single auto-sized line
                    if (builder.build().lineCount == 1) {
                        view.maxLines = 1
                        ViewTextSizer.applyAutoSize(view, 11, 14, 2)
                    }
                    // The spanned text is assigned whether it needed one line or more; multi-line
                    // text keeps the view's existing `maxLines` and sizing.
                    view.text = spanned
                }
            }
            1 -> {
                x1_2.e((target as ga_2))
            }
            else -> {
                val manager = target as IdManager
                // `IdManager.lock` is the in-process monitor and ProcessLock the cross-process
                // lock, and each repository load and save below takes both in that order.
                val LOCK = IdManager.lock as Any
                // Load the stored record while holding both the in-process and cross-process locks
                val record = synchronized((LOCK)) {
                    val context = manager.appContext
                    context.ensureInitialized()
                    var processLock: ProcessLock? = null
                    try {
                        // If `acquire` throws, `processLock` stays null, nothing is released, and
                        // the exception leaves `run` uncaught.
                        processLock = ProcessLock.acquire(context.context)
                        manager.repository.load()
                    } finally {
                        if (processLock != null) {
                            processLock.release()
                        }
                    }
                }
                // The loaded status picks the step. REGISTER_ERROR or UNREGISTERED goes to
                // `createRecord`. Any other status goes to `register`, but only when the validator
                // asks for it; otherwise the pass returns early without saving, notifying or
                // caching.
                var key: InstallationRecord = try {
                    val status = record.status()
                    if (status == RecordStatus.Status.REGISTER_ERROR || status == RecordStatus.Status.UNREGISTERED) {
                        manager.createRecord(record)
                    } else if (!manager.validator.shouldRegister(record)) {
                        return
                    } else {
                        manager.register(record)
                    }
                } catch (exception: InstallationException) {
                    // An InstallationException from either call is passed to `notifyFailure` and
                    // ends the pass before anything is saved.
                    manager.notifyFailure(exception)
                    return
                }
                // The new record is saved under the same monitor-then-process-lock sequence as the
                // load, and it is saved even when its status is REGISTER_ERROR.
                synchronized((LOCK)) {
                    val context2 = manager.appContext
                    context2.ensureInitialized()
                    var lock: ProcessLock? = null
                    try {
                        lock = ProcessLock.acquire(context2.context)
                        manager.repository.save(key)
                    } finally {
                        if (lock != null) {
                            lock.release()
                        }
                    }
                }
                // Listeners are only told when the installation id actually changed
                synchronized((manager)) {
                    // Ids are compared with `TextUtils.equals`, which treats two nulls as equal.
                    // For example, an old id of null and a new id "abc" fires the listeners, while
                    // "abc" against "abc" does not.
                    if (manager.listeners.size != 0) {
                        if (!TextUtils.equals(
                                record.installationId,
                                key.installationId
                            )
                        ) {
                            // Listeners run while the `manager` monitor is held, so a `perform`
                            // that blocks on that monitor from another thread stalls this pass.
                            val iterator = manager.listeners.iterator()
                            while (iterator.hasNext()) {
                                (iterator.next() as ActionCallback).perform()
                            }
                        }
                    }
                }
                // Only a REGISTERED result replaces `cachedId`; any other status leaves the
                // earlier cached value in place.
                if (key.status() == RecordStatus.Status.REGISTERED) {
                    val id = key.installationId
                    synchronized((manager)) {
                        manager.cachedId = id
                    }
                }
                // The final report uses `status()` first and then the `responseStatus` field.
                // REGISTER_ERROR becomes a new InstallationException. NOT_GENERATED or
                // ATTEMPT_MIGRATION becomes an IOException asking the caller to retry. Anything
                // else is reported as success with the new record.
                val status2 = key.status()
                if (status2 == RecordStatus.Status.REGISTER_ERROR) {
                    manager.notifyFailure(InstallationException())
                } else if (key.responseStatus == RecordStatus.Status.NOT_GENERATED || key.responseStatus == RecordStatus.Status.ATTEMPT_MIGRATION) {
                    manager.notifyFailure(
                        IOException(
                            "Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."
                        )
                    )
                } else {
                    manager.notifySuccess(key)
                }
            }
        }
    }
}
