/*
 * Applies a value under one of two kinds. Kind 0 rebuilds the beauty pipeline on the GL thread
 * using the Boolean value. Any other kind merges a MediaModelState into the album repository's
 * photo map and then emits the payload signal.
 */
package app.beautify.task

import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy
import album.AlbumRepo
import app.media.model.MediaModelState
import signal.UpdateSignal
import signal.UpdateSignals

class ModelUpdateFunction(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val parameter1 = value as Boolean
                return AbBeautifyProcessingStrategy.rebuildPipelineOnGlThread(
                    owner as AbBeautifyProcessingStrategy,
                    payload as AbBeautifyProcessingStrategy.BeautyContext,
                    parameter1,
                )
            }
            else -> {
                val receiver = value as MediaModelState
                val meAlbumRepo = owner as AlbumRepo
                // An existing entry keyed by mediaId is updated in place, keeping the same object
                // while taking the new position and model.
                val existingAlbum = meAlbumRepo.photoModelMap[receiver.model.mediaId]
                if (existingAlbum != null) {
                    existingAlbum.isMark = true
                }
                if (existingAlbum != null) {
                    existingAlbum.position = receiver.position
                }
                if (existingAlbum != null) {
                    existingAlbum.model = receiver.model
                }
                if (existingAlbum == null) {
                    val photoModelMap = meAlbumRepo.photoModelMap
                    val id = receiver.model.mediaId
                    // With no entry yet, the incoming state itself is marked and stored, so both
                    // paths leave the entry marked.
                    receiver.isMark = true
                    photoModelMap[id] = receiver
                }
                return UpdateSignals.emit(payload as UpdateSignal)
            }
        }
    }
}
