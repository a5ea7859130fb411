/*
 * Receives raw frame data from native code through nativeTargetRawDataSetCallback.
 */
package ai.photo.enhancer.photoclear.beautylib.interop

import androidx.annotation.Keep

@Keep
interface RawOutputCallback {
    fun onImageData(data: ByteArray, width: Int, height: Int, bytesPerRow: Int, ts: Long)
}
