/*
 * Holds a reference to a result activity and has no behaviour of its own.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity

class ResultActivityHolder(
    val activity: ResultShowBaseActivity
)
