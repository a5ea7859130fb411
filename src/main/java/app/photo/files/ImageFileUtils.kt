/*
 * Maps each kind of photo file the app handles to a folder under filesDir/photo and creates that
 * folder on demand, so every folder getter may touch the disk. On top of the folders it names new
 * files from a MonotonicClock value and copies files in. It checks an image's type and size from
 * its header alone, rotates JPEGs upright from their EXIF orientation and deletes whole folders.
 * sourceUri and currentFileName hold the last camera capture and are shared by every caller;
 * getImagePath is the only method here that sets currentFileName. compressJpgSuspend and deleteDir
 * do their file work on Dispatchers.IO.
 */
package app.photo.files

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Where the app keeps its photo files (all under the app's private files folder) and the small
 * file jobs around them: copies, camera files, type and size checks.
 */
object ImageFileUtils {
    /**
     * The largest width or height, in pixels, that isSizeValid accepts.
     */
    private const val MAX_SIDE = 8192

    /** Uri of the last camera capture. */
    @JvmField
    var sourceUri: Uri? = null

    /** File name of the last camera capture. */
    @JvmField
    var currentFileName: String? = null

    /**
     * Builds filesDir/photo/<parts...> and makes any missing folders; a failed mkdirs is not
     * reported, and the path is returned anyway.
     */
    private fun dir(context: Context, vararg parts: String): String {
        var f = File(context.filesDir, "photo")
        for (p in parts) f = File(f, p)
        if (!f.exists()) f.mkdirs()
        return f.absolutePath
    }

    /**
     * Each getter maps to one subfolder, e.g. getAlbumDir gives .../files/photo/album; a folder
     * removed by the delete methods below comes back on its next get.
     */
    @JvmStatic fun getBaseDir(context: Context): String = dir(context)
    @JvmStatic fun getAlbumDir(context: Context): String = dir(context, "album")
    @JvmStatic fun getOutputDir(context: Context): String = dir(context, "output")
    @JvmStatic fun getInputDir(context: Context): String = dir(context, "input")
    @JvmStatic fun getDownloadDir(context: Context): String = dir(context, "download")
    @JvmStatic fun getProcessDir(context: Context): String = dir(context, "process")
    @JvmStatic fun getVideoRootDir(context: Context): String = dir(context, "video")
    @JvmStatic fun getBackupDir(context: Context): String = dir(context, "retouch")
    @JvmStatic fun getDraftDir(context: Context): String = dir(context, "brarelor")
    @JvmStatic fun getTempDir(context: Context): String = dir(context, "temp")
    @JvmStatic fun getLogDir(context: Context): String = dir(context, "log")
    @JvmStatic fun getStorageDir(context: Context): String = dir(context, "portrait")
    // The crop screen saves its picture under these names (by type) and the preview takes the
    // cropped picture from the result folder of the same type.
    @JvmStatic fun getResultDir(context: Context): String = getEnhanceDir(context)
    /**
     * Result folders sit one level deeper, under photo/result.
     */
    @JvmStatic fun getEnhanceDir(context: Context): String = dir(context, "result", "enhance")
    @JvmStatic fun getBeautifyDir(context: Context): String = dir(context, "result", "beautify")
    @JvmStatic fun getColorizeDir(context: Context): String = dir(context, "result", "colorize")
    /**
     * Stickers share the beautify result folder and exports the colorize one, so each pair writes
     * into the same place.
     */
    @JvmStatic fun getStickerDir(context: Context): String = getBeautifyDir(context)
    @JvmStatic fun getExportDir(context: Context): String = getColorizeDir(context)
    /**
     * A null type gives photo/filter/all; otherwise the type's toString in lower case names the
     * folder.
     */
    @JvmStatic fun getFilterDir(context: Context, type: Any?): String = dir(context, "filter", type?.toString()?.lowercase() ?: "all")
    @JvmStatic fun getUuidDirPath(context: Context, uuid: String): String = dir(context, "task", uuid)
    @JvmStatic fun getDirPath(context: Context, uuid: String): String = getUuidDirPath(context, uuid)
    /**
     * Example: uuid "u1" gives photo/task/u1/u1.jpg.
     */
    @JvmStatic fun getUuidFilePath(context: Context, uuid: String): String = File(getUuidDirPath(context, uuid), "$uuid.jpg").absolutePath
    @JvmStatic fun getTempFilePath(context: Context, name: String): String = File(getTempDir(context), name).absolutePath

    /**
     * Camera captures go to photo/camera/<name>.jpg.
     */
    @JvmStatic
    fun getCameraFilePath(context: Context, name: String): String = File(dir(context, "camera"), "$name.jpg").absolutePath

    @JvmStatic
    fun getCameraPhotoFilePath(context: Context, name: String): String = getCameraFilePath(context, name)

    /** Path for a new camera capture; the name is remembered as currentFileName. */
    @JvmStatic
    fun getImagePath(context: Context, name: String): String {
        // The name is recorded before the path is built, so resetCurrentFile can later find and
        // delete this capture.
        currentFileName = name
        return getCameraFilePath(context, name)
    }

    @JvmStatic
    fun resetCurrentFile(context: Context, name: String): String {
        // The previous capture is deleted first, so repeated captures keep only the newest camera
        // file; a missing file is ignored.
        currentFileName?.let { File(getCameraFilePath(context, it)).delete() }
        return getImagePath(context, name)
    }

    /**
     * The names below take the next MonotonicClock value as their stamp.
     */
    private fun stamp(): String = clock.MonotonicClock.next().toString()

    /** A new .jpg path in the given folder, or next to the given file. */
    @JvmStatic
    fun createNewImagePath(path: String): String {
        val f = File(path)
        // A path that is a folder or has no extension is taken as the folder itself: "/x/out"
        // stays "/x/out", while "/x/a.png" gives "/x" and then "/x/<stamp>.jpg".
        val folder = if (f.isDirectory || f.extension.isEmpty()) f else (f.parentFile ?: f)
        folder.mkdirs()
        return File(folder, stamp() + ".jpg").absolutePath
    }

    @JvmStatic
    fun createParentImagePath(path: String): String {
        val f = File(path)
        // Keeps the source's base name: "/x/a.png" gives "/x/a_<stamp>.jpg"; the folder is not
        // created.
        return File(f.parentFile, f.nameWithoutExtension + "_" + stamp() + ".jpg").absolutePath
    }

    @JvmStatic fun ensureImagePath(path: String): String = createParentImagePath(path)

    /** A new .jpg path in the app's cache folder (for sharing). */
    @JvmStatic
    fun createCacheImagePath(context: Context): String {
        // These files go under cacheDir/share, outside the photo tree.
        val folder = File(context.cacheDir, "share")
        folder.mkdirs()
        return File(folder, stamp() + ".jpg").absolutePath
    }

    @JvmStatic
    fun createUniqueFilePath(rootDir: String): String {
        // rootDir is created if missing; the file itself is not.
        File(rootDir).mkdirs()
        return File(rootDir, stamp() + ".jpg").absolutePath
    }

    @JvmStatic
    fun getTimestampedPath(context: Context, outputPath: String): String = createNewImagePath(outputPath)

    /**
     * The file always lands in the temp folder, wherever the source lives: "/x/a.png" gives
     * temp/crop_a_<stamp>.jpg.
     */
    @JvmStatic
    fun getCroppedPath(context: Context, sourcePath: String): String =
        File(getTempDir(context), "crop_" + File(sourcePath).nameWithoutExtension + "_" + stamp() + ".jpg").absolutePath

    /**
     * Gives photo/video/<dirName>/<processId>.mp4 and keeps an existing file as it is.
     */
    @JvmStatic
    fun createVideoFile(context: Context, dirName: String, processId: String): File =
        File(dir(context, "video", dirName), "$processId.mp4").apply { if (!exists()) createNewFile() } // the download writes only into an existing file

    @JvmStatic
    fun createProcessFile(context: Context, directory: String, fileName: String, needCreate: Boolean): File {
        // needCreate picks the folder: true uses temp and creates the file, while false points
        // into the enhance result folder and creates nothing.
        val folder = File(if (needCreate) getTempDir(context) else getResultDir(context), directory)
        val file = File(folder, fileName)
        if (needCreate) {
            file.parentFile?.mkdirs() // a storage key as the name may hold folders
            if (!file.exists()) file.createNewFile()
        }
        return file
    }

    /**
     * Only the key's last segment names the file, e.g. key "a/b/c" gives c.jpg; unlike
     * createProcessFile, this creates the file whatever needCreate says.
     */
    @JvmStatic
    fun createDownloadFile(context: Context, folder: String, key: String, needCreate: Boolean): File =
        createProcessFile(context, folder, File(key).name + ".jpg", needCreate).apply { parentFile?.mkdirs(); if (!exists()) createNewFile() } // the storage download writes only into an existing file

    private fun decodeBounds(context: Context, uri: Uri?, path: String?): BitmapFactory.Options? {
        // inJustDecodeBounds reads only the header, so the sizes and mime type come without
        // loading pixels.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            when {
                // Read as a stream (what decodeFile does), which also reports the format's mime type.
                path != null -> File(path).inputStream().use { BitmapFactory.decodeStream(it, null, opts) }
                uri != null -> context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
                else -> return null
            }
        } catch (e: Exception) {
            // An unreadable file or uri, including a missing one, counts as no image.
            return null
        }
        // Sides that are not positive mean the data did not decode, so the result is null.
        return opts.takeIf { it.outWidth > 0 && it.outHeight > 0 }
    }

    /**
     * Also false when nothing can be read.
     */
    @JvmStatic
    @JvmOverloads
    fun isJpegFile(context: Context, uri: Uri? = null, path: String? = null): Boolean =
        decodeBounds(context, uri, path)?.outMimeType == "image/jpeg"

    /** Both sides present and none over MAX_SIDE pixels. */
    @JvmStatic
    @JvmOverloads
    fun isSizeValid(context: Context, uri: Uri? = null, path: String? = null): Boolean =
        decodeBounds(context, uri, path)?.let { it.outWidth <= MAX_SIDE && it.outHeight <= MAX_SIDE } ?: false

    /**
     * A null result or any type outside this set gives false; a GIF, for example, is rejected.
     */
    @JvmStatic
    fun isSupportedImage(context: Context, path: String): Boolean =
        decodeBounds(context, null, path)?.outMimeType in setOf("image/jpeg", "image/png", "image/webp", "image/heif", "image/heic")

    /** Copies the uri into dir under a unique name and gives its path. */
    suspend fun generateUriFile(wrapper: ContextWrapper, uri: Uri, dir: String): String = GenerateUriFileJob(wrapper, uri, dir)()

    /**
     * Wraps the plain context in a ContextWrapper for generateUriFile.
     */
    suspend fun copyUriAsync(context: Context, uri: Uri, dir: String): String = generateUriFile(ContextWrapper(context), uri, dir)

    /**
     * overwrite=true replaces an earlier file of the same name; a failed copy throws to the
     * caller.
     */
    private fun copyInto(src: File, folder: String, name: String): File {
        val out = File(folder, name)
        out.parentFile?.mkdirs()
        src.copyTo(out, overwrite = true)
        return out
    }

    /**
     * Copies land as output/<id>.jpg.
     */
    @JvmStatic
    fun copyToFile(context: Context, src: File, id: String): File = copyInto(src, getOutputDir(context), "$id.jpg")

    /**
     * The target is the filter folder for filterOptions, named <newphotoname>.jpg.
     */
    @JvmStatic
    fun saveProcessedImage(context: Context, src: File, filterOptions: Any?, oldphotoname: Any?, newphotoname: String): File =
        copyInto(src, getFilterDir(context, filterOptions), "$newphotoname.jpg")

    /**
     * This and prepareUploadPic copy into photo/colorize and photo/beautify, the folders that
     * deleteAllPicturesColorizeMainV2 and deleteAllPicturesBeautifyV2 clear.
     */
    @JvmStatic
    fun prepareColorizeUploadPic(context: Context, name: String, file: File): File = copyInto(file, dir(context, "colorize"), "$name.jpg")

    @JvmStatic
    fun prepareUploadPic(context: Context, name: String, file: File): File = copyInto(file, dir(context, "beautify"), "$name.jpg")

    /** Re-encodes a camera JPEG at quality 90, upright per its EXIF orientation. */
    suspend fun compressJpgSuspend(file: File): Result<File> = withContext(Dispatchers.IO) {
        // Any failure, from decoding to writing, comes back as Result.failure instead of throwing.
        runCatching {
            // decodeFile gives null for data it cannot decode, and error() turns that into the
            // failure.
            val bitmap = BitmapFactory.decodeFile(file.path) ?: error("cannot decode ${file.path}")
            // The EXIF is read here, before FileOutputStream truncates the same file; in the other
            // order the orientation would be gone. Bitmap.compress writes no old EXIF tags, so the
            // pixels must already be upright.
            val upright = rotateUpright(file.path, bitmap)
            // The file is rewritten in place at quality 90.
            FileOutputStream(file).use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        }
    }

    /** Rewrites the photo upright when its EXIF orientation says it is rotated. */
    @JvmStatic
    fun processFile(path: String) {
        val degrees = exifDegrees(path)
        // An upright photo is left untouched, with no re-encode.
        if (degrees == 0) return
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        // degrees is passed in because FileOutputStream has already emptied the file when
        // rotateUpright runs, so reading EXIF there would find nothing. Quality is 95 here.
        FileOutputStream(path).use { rotateUpright(path, bitmap, degrees).compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }

    private fun exifDegrees(path: String): Int = try {
        // Flipped and transposed orientations map to 0 and are not corrected.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        // A file with no readable EXIF counts as upright.
        0
    }

    private fun rotateUpright(path: String, bitmap: Bitmap, degrees: Int = exifDegrees(path)): Bitmap {
        if (degrees == 0) return bitmap
        // Example: a 4000x3000 bitmap turned 90 degrees becomes 3000x4000; the last argument of
        // createBitmap turns on filtering.
        val m = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
    }

    /**
     * Removes the folder and all it holds on Dispatchers.IO, and gives whether the deletion
     * succeeded.
     */
    private suspend fun deleteDir(path: String) = withContext(Dispatchers.IO) { File(path).deleteRecursively() }

    /**
     * Several of these name their subfolder directly instead of through a getter, so that folder
     * is not created just to be deleted.
     */
    suspend fun deleteAllPicturesFilterV2(context: Context) = deleteDir(File(getBaseDir(context), "filter").path)
    suspend fun deleteAllPicturesColorizeMainV2(context: Context) = deleteDir(File(getBaseDir(context), "colorize").path)
    suspend fun deleteAllPicturesEnhancedV2(context: Context) = deleteDir(getOutputDir(context))
    suspend fun deleteAllPicturesBrareLorV2(context: Context) = deleteDir(getDraftDir(context))
    suspend fun deleteAllPicturesRestoreV2(context: Context) = deleteDir(File(getBaseDir(context), "restore").path)
    suspend fun deleteAllPicturesPortraitV2(context: Context) = deleteDir(getStorageDir(context))
    suspend fun deleteAllPicturesBeautifyV2(context: Context) = deleteDir(File(getBaseDir(context), "beautify").path)
    suspend fun deleteAllPicturesCartoonV2(context: Context) = deleteDir(File(getBaseDir(context), "cartoon").path)
}
