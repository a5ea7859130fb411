package app.measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.outcome.OutcomeReceiverForSuspendCancellableCoroutine
import decode.CharDecodeState
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementProvider {

    /**
     * Platform implementation for Privacy Sandbox.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class PlatformMeasurementProvider(context: Context) : MeasurementProvider() {
        val manager: MeasurementManager = context.getSystemService(
            MeasurementManager::class.java
        )

        suspend fun deleteRegistrations(request: DeletionRequest) {
            suspendCancellableCoroutine<Unit> {
                DeletionRequestConverter.convert()
                // Always ends in a NullPointerException
                throw NullPointerException()
            }
        }

        suspend fun getMeasurementStatus(): Int =
            suspendCancellableCoroutine { continuation ->
                manager.getMeasurementApiStatus(
                    DirectExecutor(),
                    OutcomeReceiverForSuspendCancellableCoroutine(continuation)
                )
            }

        suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
            return suspendCancellableCoroutine { continuation ->
                manager.registerSource(
                    uri,
                    inputEvent,
                    DirectExecutor(),
                    OutcomeReceiverForSuspendCancellableCoroutine(continuation)
                )
            }
        }

        suspend fun registerTrigger(uri: Uri) {
            return suspendCancellableCoroutine { continuation ->
                manager.registerTrigger(
                    uri,
                    DirectExecutor(),
                    OutcomeReceiverForSuspendCancellableCoroutine(continuation)
                )
            }
        }

        suspend fun registerWebSource(request: WebSourceRequest) {
            suspendCancellableCoroutine<Unit> {
                CharDecodeState.convert()
                // Always ends in a NullPointerException
                throw NullPointerException()
            }
        }

        suspend fun registerWebTrigger(request: WebTriggerRequest) {
            suspendCancellableCoroutine<Unit> {
                WebTriggerRequestConverter.convert()
                // Always ends in a NullPointerException
                throw NullPointerException()
            }
        }
    }

}
