/*
 * One class serves two callback roles, chosen by constructor. With a helper and coroutine context,
 * onFlag handles a boolean answer. With a listen handler and completion, onResult turns a database
 * reply into events. Each method casts the fields to the types its own constructor stored.
 */
package app.helper

import app.callback.BooleanCallback
import app.request.StringDecoder
import connection.RequestCallback
import database.DatabaseError
import kotlinx.coroutines.cancel
import sync.ListenHandler
import sync.SyncTree
import kotlin.coroutines.CoroutineContext

class HomeGuideCallback private constructor(private val helper: Any, private val target: Any) :
    BooleanCallback,
    RequestCallback {

    constructor(handler: ListenHandler, completion: SyncTree.ListenCompletion) : this(
        completion as Any,
        handler as Any
    )

    constructor(helper: HomeShowDialogHelper, context: CoroutineContext) : this(
        helper as Any,
        context as Any
    )

    /**
     * A true flag clears rateFlowHandled, while null or false leaves it unchanged. The context is
     * cancelled in every case.
     */
    override fun onFlag(b: Boolean?) {
        val isClicked = b == true
        helper as HomeShowDialogHelper
        if (isClicked) {
            helper.rateFlowHandled = false
        }
        (target as CoroutineContext).cancel()
        StringDecoder.decode("Em8NcydsMEQ6YVxvASA0aRptGnNz", "xGqcRDtf")
    }

    override fun onResult(s: String?, s1: String?) {
        // A null code means no error, so onListenComplete receives null.
        val result = s?.let { DatabaseError.fromCode(it, s1) }
        val newState = (helper as SyncTree.ListenCompletion).onListenComplete(result)
        (target as ListenHandler).repository.postEvents(newState)
    }
}
