/*
 * Handles the purchase screen's result for one launcher. It unregisters that launcher first, then
 * runs the stored action for result codes 200 or 201. For any other code it only prints a debug
 * line with the code and the cover id.
 */
package app.helper

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import app.format.BuilderFormat
import app.request.StringDecoder
import log.LogLevelPrinter
import kotlin.jvm.internal.Ref

class PurchaseResultCallback(
    private val ref: Ref.ObjectRef<ActivityResultLauncher<Intent>?>,
    private val action: () -> Unit,
    private val coverId: String
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Unregisters on every result, success or not, to release the registry key. ref.element is
        // set before launch, so it holds the launcher by the time a result arrives.
        ref.element?.unregister()
        val resultCode = result.resultCode
        when (resultCode) {
            200, 201 -> action()
            else -> if (LogLevelPrinter.enabled) {
                val builder = StringBuilder()
                BuilderFormat.appendCode(resultCode, "ImEhIDlsIHMMZFB3AXRdIAplCXU2dCJvMmU9", "frPJVbJU", builder)
                val message = builder.append(StringDecoder.decode("fyA1axhwU2EJdABvIiBWb0MgO28gZTpJLj0=", "JZ5ugbKP"))
                    .append(coverId).toString()
                LogLevelPrinter.printChunked(
                    Log.ERROR,
                    PurchaseGate.logTag,
                    message
                )
            }
        }
    }
}
