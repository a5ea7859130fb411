/*
 * The code races two coroutines for one key. The S3 job calls fetchFile into the output file after
 * ProgressStyles.lastShownTime. The Firebase job calls ProcessWorker.saveFile into the cache file
 * after ProgressStyles.durationMs. A shared Mutex guards the done flag and each resume, and
 * continuation.isActive is checked under that lock, so the first finisher resumes and cancels the
 * other job. On LookupException code 321, the S3 job calls saveFile itself.
 */
package beautify2

import app.ui.ProgressStyles
import editor.error.LookupException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import log.Logger
import app.request.StringDecoder
import java.io.File

object S3FirebaseDownloader {
    
    // Runs a delayed S3 download and a delayed Firebase download side by side;
    // the one that completes first resumes the continuation and cancels the other.
    suspend fun CoroutineScope.downloadWithS3AndFirebase(key: String, cacheFile: File, continuation: CancellableContinuation<File>, outputFile: File) {
        val holder = Mutex()
        val done = Ref.BooleanRef()
        // This is assigned only after the Firebase job is launched, which is why the Firebase job
        // cancels it through a null-safe call.
        val s3Ref = Ref.ObjectRef<Job>()
        launch {
            firebaseDownloadJob(holder, key, cacheFile, done, continuation, s3Ref)
        }.let { firebaseJob ->
            s3Ref.element = launch {
                s3DownloadJob(key, outputFile, cacheFile, holder, firebaseJob, continuation, done)
            }
        }
    }
    
    private suspend fun s3DownloadJob(
        key: String, 
        outputFile: File, 
        cacheFile: File, 
        holder: Mutex, 
        firebaseJob: Job, 
        continuation: CancellableContinuation<File>, 
        done: Ref.BooleanRef
    ) {
        delay(ProgressStyles.lastShownTime)
        try {
            val file = fetchFile(ProcessWorker, key, outputFile)
            holder.withLock {
                // An inactive continuation means the other job already resumed it or the caller
                // cancelled. Resuming again would throw.
                if (!continuation.isActive) {
                    return@withLock
                }
                firebaseJob.cancel()
                continuation.resumeWith(Result.success(file))
            }
        } catch (e: LookupException) {
            // Any code other than 321 ends the race with that failure. Code 321 instead leads to
            // the saveFile fallback below.
            if (e.code != 321) {
                holder.withLock {
                    if (continuation.isActive) {
                        firebaseJob.cancel()
                        continuation.resumeWith(Result.failure(e))
                    }
                }
                return
            }
            Logger.logBeta(StringDecoder.decode("IDNmZB53HWwFYQ0gKmFZbB10Knl2czxhAnR6ZgNyFWIycyMgFW8EbgZvCGQ=", "pZjp5hew"))
            // Claim the download so the Firebase job does not start its own
            holder.withLock {
                // This return leaves the whole s3DownloadJob, because withLock is inline. It
                // happens when the Firebase job has already claimed done and will resume the
                // continuation itself.
                if (done.element) {
                    return
                }
                done.element = true
            }
            Logger.logBeta(StringDecoder.decode("IDNmZB53HWwFYQ0gKmFZbB1zLGEkdGhmKnIEYgZzJCA3bzFuHW8SZA==", "CagA7qsF"))
            // Cancelling after the claim stops the Firebase job, even if it is still inside its
            // delay.
            firebaseJob.cancel()
            val file2 = ProcessWorker.saveFile(key, cacheFile)
            holder.withLock {
                if (!continuation.isActive) {
                    return@withLock
                }
                continuation.resumeWith(Result.success(file2))
            }
        }
    }
    
    private suspend fun firebaseDownloadJob(
        holder: Mutex, 
        key: String, 
        cacheFile: File, 
        done: Ref.BooleanRef, 
        continuation: CancellableContinuation<File>, 
        s3Ref: Ref.ObjectRef<Job>
    ) {
        // Only after this wait does Firebase try to claim done, so an S3 code 321 failure before
        // then takes over the saveFile work.
        delay(ProgressStyles.durationMs)

        // Claiming done before saveFile keeps the S3 fallback from running a second saveFile for
        // the same key.
        holder.withLock {
            if (done.element) {
                return
            }
            done.element = true
            }
        Logger.logBeta(StringDecoder.decode("ODNxZDV3IWwGYRQgHGlYZRd1Dix6cxVhSnRxZDp3HGwkYTUgPGk9ZQthA2Ug", "Q2tF8QUr") + key)
        val file = ProcessWorker.saveFile(key, cacheFile)
        holder.withLock {
            if (!continuation.isActive) {
                return@withLock
            }
            // Cancels the S3 coroutine so its still-running fetchFile stops.
            s3Ref.element?.cancel()
            continuation.resumeWith(Result.success(file))
            }
    }
}
