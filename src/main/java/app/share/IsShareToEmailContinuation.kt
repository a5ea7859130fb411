/*
 * Stores a resumed result, sets the sign bit of label, then calls owner.isShareToEmail again with
 * two null arguments.
 */
package app.share

import app.appinfo.AppInfo

class IsShareToEmailContinuation(
    private val owner: ShareUtil
) {

    var label = 0
    var result: Any? = null
    var appInfo: AppInfo? = null
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return owner.isShareToEmail(null,null)
    }

}
