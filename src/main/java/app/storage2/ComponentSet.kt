/*
 * Factory contract producing one upload, decoder, request and query task per call; each
 * implementation chooses which Executor2 serves as the decoder.
 */
package app.storage2

import android.os.Parcelable
import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.EnhanceUploadTask
import enhancer.task.Executor2

interface ComponentSet<P : Parcelable, R> {
    fun createSession(): EnhanceUploadTask
    fun createDecoder(): Executor2
    fun createRenderer(): EnhanceRequestTask
    fun createEncoder(): EnhanceQueryTask

}
