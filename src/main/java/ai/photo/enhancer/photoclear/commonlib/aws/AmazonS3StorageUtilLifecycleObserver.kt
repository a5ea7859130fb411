/*
 * Mirrors lifecycle events into AmazonS3StorageState.isForeground and schedules
 * StartOrCloseFirstDownloadTask whenever the owner resumes.
 */
package ai.photo.enhancer.photoclear.commonlib.aws

import ai.photo.enhancer.photoclear.AmazonS3StorageState
import ai.photo.enhancer.photoclear.AppLifecycleOwner
import ai.photo.enhancer.photoclear.DelayedRunner
import ai.photo.enhancer.photoclear.StartOrCloseFirstDownloadTask
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class AmazonS3StorageUtilLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: AppLifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                AmazonS3StorageState.isForeground = true
                // The task is posted with a delay of 500 on every resume rather than run inline.
                DelayedRunner.postDelayed(StartOrCloseFirstDownloadTask, 500)
            }
            // Only stop clears the flag; pause is ignored, so it stays true while the owner is
            // paused but not yet stopped.
            Lifecycle.Event.ON_STOP -> {
                AmazonS3StorageState.isForeground = false
            }
            else -> {}
        }
    }
}
