/*
 * Keeps one checker per activity in a map with weak keys, so repeated get calls for the same page
 * reuse one ResumeHelper. check counts a resume through that helper and returns what countResume
 * returns.
 */
package ai.photo.enhancer.photoclear

import android.app.Activity
import l.ResumeHelper

/** The page's resume bookkeeping (l.ResumeHelper counts its resumes). */
class ResumeChecker private constructor(private val helper: ResumeHelper) {
    fun check(activity: Activity, callback: Any?) = helper.countResume()

    companion object {
        private val checkers = java.util.WeakHashMap<Activity, ResumeChecker>()
        fun get(activity: Activity): ResumeChecker = checkers.getOrPut(activity) { ResumeChecker(ResumeHelper.Companion.create(activity)) }
    }
}
