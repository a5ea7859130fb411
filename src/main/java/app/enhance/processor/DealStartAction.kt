/*
 * When invoked inside a coroutine scope, builds an enhance error with code 202 around a decoded
 * message and passes it to the processor's error handler.
 */
package app.enhance.processor

import enhance.EnhanceException as BlurException
import app.request.StringDecoder
import kotlinx.coroutines.CoroutineScope

class DealStartAction(
    private val processor: MediaSingleTaskProcessor<*, *>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val error = BlurException(
            code = 202,
            cause = Exception(StringDecoder.decode(
                "cmEabFxkQ3Q8IEByA3AxcgwgHmVTaRIgUWk0ZUFmHnIUZR1oWG4AZT5lXnQu",
                "4Q4s9cDB"
            ))
        )
        processor.handleEnhanceError(error)
    }
}
