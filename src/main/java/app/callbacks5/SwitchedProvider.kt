/*
 * Acts as a producer. Mode 0 hands a parser and loader to a static call. Any other mode runs a
 * work body for one UUID inside a database transaction, then asks the configured schedulers to
 * schedule work, and returns Unit.
 */
package app.callbacks5

import app.common.UnitResult
import app.dispatch.BodyRunnable
import app.lambdas.Producer
import app.work.WorkRunContext
import app.work.WorkScheduling
import app.worktasks.WorkBody

import com.inmobi.media.Kl

import java.util.UUID

import org.xmlpull.v1.XmlPullParser

class SwitchedProvider(val mode: Int, val target: Any?, val arg: Any?) : Producer {
    override fun invoke(): Any? = when (mode) {
        0 -> Kl.f(target as XmlPullParser, arg as Kl)
        else -> {
            val context = target as WorkRunContext
            val databaseWrapper = context.workDatabase
            val body = WorkBody(3, context, arg as UUID)
            databaseWrapper.runInTransaction(BodyRunnable(body, 7))
            // Scheduling is requested only after runInTransaction has returned.
            WorkScheduling.schedule(context.configuration, context.workDatabase, context.schedulers)
            UnitResult.INSTANCE
        }
    }
}
