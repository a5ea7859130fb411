/*
 * Keeps a folder named remote under the application cache directory and names files in it by the
 * MD5 hex of a URL plus that URL's extension. Initialization registers a hook, creates the folder
 * if absent, and launches an IO coroutine that takes Individual items from a channel one at a
 * time. For each item it holds one of three semaphore permits while it synchronizes on the shared
 * lock. Individual.run synchronizes on that same lock.
 */
package remotecache

import android.text.TextUtils
import app.context.AppContextHolder
import hooks.AppHooks
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

object RemoteResourceCache {
  val remoteDir: File = File(AppContextHolder.get().cacheDir, "remote")

  val remoteDirPath: String = remoteDir.absolutePath

  val limiter = Semaphore(3)

  val pending: MutableMap<String, Individual> =
    Collections.synchronizedMap(mutableMapOf<String, Individual>())

  val loaded: MutableMap<String, Individual> =
    Collections.synchronizedMap(mutableMapOf<String, Individual>())

  /**
   * Rendezvous channel, so each send suspends until the consumer loop in init receives it.
   */
  val channel = kotlinx.coroutines.channels.Channel<Individual>()

  private val job = CoroutineScope(Dispatchers.IO + SupervisorJob())

  val lock = Any()

  init {
    AppHooks.register { }

    if (!remoteDir.exists()) {
      remoteDir.mkdirs()
    }

    job.launch {
      for (individual in channel) {
        limiter.acquire()
        try {
          synchronized(lock) {

          }
        } finally {
          // Released in finally, so an exception inside the block cannot keep one of the three
          // permits.
          limiter.release()
        }
      }
    }
  }

  /** Folder of the downloaded remote resources. */
  val cacheDir: File
    get() = remoteDir

  /** Name a resource downloaded from url is stored under in cacheDir. */
  fun cacheFileName(url: String): String = url.md5FileName()

  class Individual : Runnable {

    override fun run() {
      try {

        synchronized(lock) {

        }
      } catch (e: Exception) {

        (try {
          synchronized(lock) {
          }
        } catch (e: Exception) {
          return
        })

        return;
        
      }
    }
  }
}

fun String.md5FileName(): String {
  // The extension counts only when its dot comes after the last path separator
  val dotIndex = this.lastIndexOf('.')
  val slashIndex = this.lastIndexOf('/')
  // For "a/b.png" the dot at 3 follows the slash at 1, giving "png"; for "a.b/c" the dot at 1
  // precedes the slash at 3, giving no extension.
  val fileExt = if (dotIndex != -1 && dotIndex > slashIndex) {
    this.substring(dotIndex + 1, this.length)
  } else {
    ""
  }
  try {
    val md = MessageDigest.getInstance("MD5")
    val array = md.digest(this.toByteArray())
    val sb = java.lang.StringBuffer()
    for (i in array.indices) {
      // Each of the 16 digest bytes becomes two lowercase hex digits, so the name is 32
      // characters.
      sb.append(String.format("%02x", array[i]))
    }
    val md5 = sb.toString()
    return if (TextUtils.isEmpty(fileExt)) md5 else md5 + "." + fileExt
  } catch (e: NoSuchAlgorithmException) {
    // Rethrown unchecked, so callers need not handle NoSuchAlgorithmException.
    throw IllegalStateException(e)
  }
}
