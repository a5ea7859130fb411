/*
 * Races two ways of getting the media for one key and resumes a single continuation with whichever
 * result arrives first. invoke hands off to run, which launches a delayed MediaSaver save and a
 * delayed FileStoreApi fetch in the same scope. A shared Mutex and downloadedFlag let only one
 * path perform the MediaSaver save. Every resume is checked against callback.isActive under that
 * lock, and the path that resumes cancels the other job.
 */
package beautify2

import app.ui.ProgressStyles
import editor.error.FilterException
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.Logger
import network.NumberPadder
import app.request.StringDecoder

/**
 * Implements the suspend (CoroutineScope) -> Unit function type, so an instance can be used
 * wherever such a block is expected.
 */
class S3AndFirebaseDownloadJob(
    private val key: String,
    private val localFile: File,
    private val callback: CancellableContinuation<File>,
    private val destFile: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    /**
     * Not suspending: it only launches two child jobs and returns, and the continuation is resumed
     * later from inside those jobs.
     */
    fun run(scope: CoroutineScope) {
        val mutex = Mutex()
        // Whichever path sets this first under the mutex runs MediaSaver.saveMedia, and the other
        // path then skips its save.
        var downloadedFlag = false
        // Declared before the first job so that job can cancel the second one, which is assigned
        // right after the first launch.
        var s3JobRef: Job? = null

        // Firebase download starts after a delay unless the S3 path already took over the fallback
        val firebaseJob = scope.launch {

            delay(ProgressStyles.durationMs)

            val shouldDownload = mutex.withLock {
                if (!downloadedFlag) {
                    downloadedFlag = true
                    true
                } else false
            }

            if (!shouldDownload) return@launch

            Logger.logBeta(StringDecoder.decode("JzNvZDh3WWw8YVQgEmk9ZQZ1BywXcwdhRXR4ZA53H2w7YSsgMWlFZTFhQ2Ug", "yzTOW7ry") + key)

            val firebaseResult = MediaSaver.saveMedia(key, localFile)

            mutex.withLock {
                // The isActive check under the lock keeps a second resume from happening, since
                // resuming an already resumed continuation throws.
                if (callback.isActive) {
                    s3JobRef?.cancel()
                    callback.resume(firebaseResult)
                }
            }
        }

        s3JobRef = scope.launch {

            delay(ProgressStyles.lastShownTime)

            try {
                val awsResult = FileStoreApi.fetchFile(MediaSaver, key, destFile)
                mutex.withLock {
                    if (callback.isActive) {
                        firebaseJob.cancel()
                        callback.resume(awsResult)
                    }
                }
            } catch (e: FilterException) {
                // Only error code 321 falls back to Firebase; any other error fails the download
                if (e.code != 321) {
                    mutex.withLock {
                        if (callback.isActive) callback.resumeWith(Result.failure(e))
                    }
                    return@launch
                }
                Logger.logBeta(StringDecoder.decode("IDNmZB53HWwFYQ0gKmFZbB10Knl2czxhGHRkZjxyH2IycyMgFW8EbgZvCGQ=", "jDUztvaP"))

                val shouldDownload = mutex.withLock {
                    if (!downloadedFlag) {
                        downloadedFlag = true
                        true
                    } else false
                }

                if (!shouldDownload) return@launch

                NumberPadder.pad("IDNmZB53HWwFYQ0gKmFZbB1zLGEkdGhmDHItYghzBiA3bzFuHW8SZCA=", "eHicJB5B", key, StringBuilder())
                // Stops the delayed job even if it is still waiting.
                firebaseJob.cancel()
                val firebaseResult = MediaSaver.saveMedia(key, localFile)

                mutex.withLock {
                    if (callback.isActive) callback.resume(firebaseResult)
                }
            }
        }
    }
}
