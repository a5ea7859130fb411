package app.state

import app.config5.ConfigImpl
import androidx.work.WorkInfo.State as WorkInfoState
import androidx.work.impl.WorkManagerImpl as WorkRunContext
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

object WorkUtils {
    @JvmField
    @Volatile
    var instance: ConfigImpl? = null

    /** The app config once ServiceComponent has set it. */
    val config: ConfigImpl? get() = instance
    val current: ConfigImpl? get() = instance

    // Cancels the given work and every work that depends on it, then stops it in the processor and schedulers
    @JvmStatic
    fun cancelWorkChain(runContext: WorkRunContext, id: String) {
        val workDatabase = runContext.workDatabase
        val workSpecDao = workDatabase.workSpecDao()
        val dependencyDao = workDatabase.dependencyDao()
        // Depth-first walk over the dependency graph; a work reached by two paths is visited, and
        // marked, once per path.
        val stack = arrayListOf(id)
        while (stack.isNotEmpty()) {
            val currentId = stack.removeLast()
            val state = workSpecDao.getState(currentId)
            // Finished works keep their terminal state, but their dependents are still walked and
            // cancelled.
            if (state != WorkInfoState.SUCCEEDED && state != WorkInfoState.FAILED) {
                workSpecDao.setCancelledState(currentId)
            }
            stack.addAll(dependencyDao.getDependentWorkIds(currentId))
        }
        val processor = runContext.processor
        // Marking the id cancelled and removing it from running happen under one lock so the
        // processor sees both together.
        // The served Processor logs "Processor cancelling", marks the id and interrupts its worker.
        processor.stopAndCancelWork(id, 1)
        runContext.schedulers.forEach { it.cancel(id) }
    }
    @JvmStatic
    fun File.computeMd5(): String {
        return runCatching {
            val md = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(1024)
            var len: Int
            val fis = FileInputStream(this)
            try {
                // Reads until read returns zero or -1; each chunk is hashed only up to the bytes
                // actually read.
                while (fis.read(buffer).also { len = it } > 0) {
                    md.update(buffer, 0, len)
                }
            } finally {
                fis.close()
            }
            val bigInt = BigInteger(1, md.digest())
            // Left-pads the hex digest to 32 characters, since BigInteger drops leading zeros; any
            // failure yields an empty string.
            String.format("%32s", bigInt.toString(16)).replace(' ', '0')
        }.getOrElse { "" }
    }
}
