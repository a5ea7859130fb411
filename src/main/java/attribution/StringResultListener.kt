/*
 * Passes a successful string Task's result, or "" if null, to FbIdStorer; failures are ignored.
 */
package attribution

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class StringResultListener(
    private val callback: FbIdStorer,
) : OnCompleteListener<String> {
    override fun onComplete(it: Task<String>) {
        if (it.isSuccessful) {
            callback(it.result ?: "")
        }
    }
}
