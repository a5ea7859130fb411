/*
 * Runs one of several deferred jobs chosen by kind on an untyped receiver: kind 0 opens a DAO from
 * the application, kind 1 builds an ad listener for an activity, kind 2 picks a subscription plan,
 * kind 3 resumes the banner holder at the pager's current page, and kind 4 or any other value
 * settles a pending editor error. Each branch casts receiver to the type it needs, so a mismatched
 * receiver throws ClassCastException.
 */
package app.enhancer.data

import ai.photo.enhancer.photoclear.enhancerdatalib.db.AppDatabase
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity
import android.app.Application
import app.facetemplate.HomeAdapter as LoadFlags
import app.iap.SubscriptionProduct
import app.iap.UltraPlan
import app.subscribe.PlanPickerDialog

// One supplier shared by several callers: kind picks the work, receiver is the object it works on.
class DeferredSupplier(val receiver: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // A null application yields null rather than a DAO.
        0 -> {
            (receiver as Application?)?.let { AppDatabase.factory.getInstance(it).getVideoGroupDao() }
        }

        1 -> {
            // Each call builds a new listener instance.
            WelcomeNativeActivity.PreAdListener(receiver as WelcomeNativeActivity)
        }

        2 -> {
            val plan = (receiver as PlanPickerDialog).currentPlan
            if (plan !is SubscriptionProduct.UltraProduct || plan !is SubscriptionProduct.YearlyProduct) UltraPlan.ULTRA_YEARLY.product else plan
        }

        3 -> {
            with(receiver as LoadFlags.BannerMultiTypeHolder) {
                // Only positions above 0 are handled; at 0 or below nothing is paused or resumed,
                // though currentHolder is still cleared.
                val currentPos: Int = viewPager.realPosition
                // Clearing currentHolder first means the null check below only sees a value set
                // during these two loops.
                currentHolder = null
                if (currentPos > 0) {
                    // Item and header holders whose adapter position matches are resumed; every
                    // other holder is paused.
                    itemHolders.forEach { holder ->
                        if (holder.bindingAdapterPosition == currentPos) {
                            resumeHolder(holder)
                        } else {
                            holder.pause()
                        }
                    }
                    headerHolders.forEach { holder ->
                        if (holder.bindingAdapterPosition == currentPos) {
                            resumeHolder(holder)
                        } else {
                            holder.pause()
                        }
                    }
                    // When no holder matched, resumeHolder still runs once, with null.
                    if (currentHolder == null) {
                        resumeHolder(null)

                    }
                }
            }
        }

        else -> {
            // Kind 4 and every value not listed above land here.
            with(receiver as NewProcessActivity) {
                if (!isFinishing) {
                    val (isRecoverable, error) = pendingEditorError

                    if (isRecoverable && (!hasFirstResult || !isUnlocked)) {
                        // The pending error is cleared before it is reported, so a later run takes
                        // the finish path instead of reporting it again.
                        pendingEditorError = Pair(false, null)
                        this.onBrareLorError(error)
                    } else {
                        isInterrupted = false
                        this.finishProgress()

                    }
                }
            }
        }
    }
}
