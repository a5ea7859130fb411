/*
 * Helpers that join a prefix with a file's path string, make random UUID strings, and build a
 * FieldDescriptor carrying a mode-set option property.
 */
package retouch

import com.google.android.gms.internal.mlkit_vision_face_bundled.zzbi

import com.google.firebase.encoders.FieldDescriptor

import java.io.File
import java.util.UUID

fun appendFile(file: File, prefix: String): String {
    return StringBuilder(prefix).append(file).toString()
}

/**
 * The label is ignored; every call returns a fresh random UUID.
 */
@Suppress("UNUSED_PARAMETER")
fun newUuid(label: String): String {
    return UUID.randomUUID().toString()
}

fun buildDetector(
    mode: Int,
    faceOptionsBuilder: FieldDescriptor.Builder,
): FieldDescriptor {
    val optionBuilder = zzbi()
    optionBuilder.zza(mode)
    faceOptionsBuilder.withProperty(optionBuilder.zzb())
    return faceOptionsBuilder.build()
}
