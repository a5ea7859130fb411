/*
 * Shows a cropped face for each selected photo right away and resolves a saved crop file for each
 * one. For every path, a key is built from the path, the face box and the index. The box is empty
 * when no face model exists for that index. The key is looked up in the view model's bitmap cache;
 * on a miss, the earlier bitmap for that index is evicted and a new crop is cut from the already
 * loaded drawable. Each index also starts an async task that, holding the view model's lock,
 * returns the path in cropPathCache or else crops and saves a file on the IO dispatcher and caches
 * its path.
 */
package ai.portrait.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.SparseArray
import app.bitmap.util.cropAndSaveAiPortrait
import app.face.detect.FaceModel
import app.photo.files.ImageFileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

class CropAndSaveFaceLambda(// Face photo paths
    private val facePaths: ArrayList<String>, // Face models by index (may be shorter than facePaths)
    private val faceResults: ArrayList<FaceModel?>,
    private val viewModel: PhotoSelectionController,
    private val onFaceCropped: (Int, Bitmap) -> Unit,
    private val drawables: SparseArray<Drawable?>,
    private val context: Context?
) {
    /**
     * Callbacks for cached or freshly cut bitmaps fire during the loop, before any file task
     * finishes; the returned list has one entry per path, in path order, because awaitAll keeps
     * the order of the tasks.
     */
    suspend operator fun CoroutineScope.invoke(): List<String?> {
        val tasks = ArrayList<Deferred<String?>>()
        facePaths.forEachIndexed { index: Int, photoPath: String ->
            val faceModel = faceResults.getOrNull(index)
            val boundingBox = faceModel?.boundingBox ?: RectF()
            val cacheKey = PhotoSelectionController.CropFileKey(photoPath, boundingBox, index)

            // Check the cropped bitmap cache first
            val cachedBitmap = viewModel.bitmapCache.get(cacheKey)
            // A cache hit reports the bitmap and skips both eviction and cropping.
            if (cachedBitmap != null) {
                this@CropAndSaveFaceLambda.onFaceCropped(index, cachedBitmap)
            } else {
                // Drop the bitmap previously cached for this photo index
                val oldKey = viewModel.cropKeys[index]
                if (oldKey != null) {
                    viewModel.bitmapCache.remove(oldKey)
                }
                // Crop from the already loaded bitmap if available
                if (faceModel != null) {
                    // Nothing is cached or reported when the drawable is absent or not a
                    // BitmapDrawable, or when cropBitmap returns null.
                    val background = drawables.get(index) as? BitmapDrawable?
                    if (background != null) {
                        val fullBitmap = background.bitmap
                        val croppedBitmap = cropBitmap(fullBitmap, faceModel.boundingBox)
                        if (croppedBitmap != null) {
                            viewModel.bitmapCache.put(cacheKey, croppedBitmap)
                            viewModel.cropKeys[index] = cacheKey // Remember the key for this index
                            this@CropAndSaveFaceLambda.onFaceCropped(index, croppedBitmap)
                        }
                    }
                }
            }

            // Resolve the saved crop file for this face
            val task = async {
                CropFaceTaskLambda(context, cacheKey, viewModel, faceModel)()
            }
            tasks.add(task)
        }
        return tasks.awaitAll()
    }

    inner class CropFaceTaskLambda(private val context: Context?,
                                   private val cacheKey: PhotoSelectionController.CropFileKey,
                                   private val viewModel: PhotoSelectionController,
                                   private val face: FaceModel?) {
        suspend operator fun invoke(): String? {
            // The lock makes path resolution run one task at a time, even though every task is
            // started at once.
            viewModel.scope.withLock {
                val cropPath = withContext(context = Dispatchers.Main) {
                    cachedFacePath(cacheKey, context, face)
                }
                return cropPath
            }
        }
    }

    private suspend fun CoroutineScope.cachedFacePath(cacheKey: PhotoSelectionController.CropFileKey,
        context: Context?,
        face:FaceModel?):String{
        // An empty string also counts as a hit, so a crop that failed once is returned as empty
        // without another attempt for the same key.
        val cachedPath = (viewModel.cropPathCache.get(cacheKey) as String?)
        if (cachedPath != null) {
            return cachedPath
        }

        return withContext(context = Dispatchers.IO) {
            resolveFacePath(cacheKey,context,face)
        }
    }

    private suspend fun CoroutineScope.resolveFacePath(
        cacheKey: PhotoSelectionController.CropFileKey,
        context: Context?,
        face:FaceModel?):String{
        // The target directory depends on the view model's process type: one value selects the
        // album directory, and any other value selects the output directory.
        val cropDir = if (viewModel.processType == 1123341) {
            ImageFileUtils.getAlbumDir(context!!)
        } else {
            ImageFileUtils.getOutputDir(context!!)
        }
        val fileName = ImageFileUtils.createNewImagePath(cropDir)
        // A crop that fails is stored as an empty path.
        val cropCons: suspend (CoroutineScope) -> String = { cropAndSaveAiPortrait(
            cacheKey.urlString,
            context,
            face,
            fileName
        ) ?: "" }
        val cropPath = withContext(context = Dispatchers.IO) {
            cropCons.invoke(this)
        }
        return storeFacePath(cacheKey,cropPath)
    }

    private suspend fun storeFacePath(cacheKey: PhotoSelectionController.CropFileKey,cropPath:String):String{
        withContext(context = Dispatchers.Main) {
            viewModel.cropPathCache.put(cacheKey, cropPath)
        }
        return cropPath
    }

    private fun cropBitmap(source: Bitmap,boundingBox: RectF):Bitmap?{
        // Coordinates are fractions of the bitmap size, since they are multiplied by its width and
        // height below.
        if (boundingBox.isEmpty) return null
        if(boundingBox.right<boundingBox.left || boundingBox.bottom<boundingBox.top) return null
        // The box is relative to the bitmap size; reject boxes with negative coordinates
        if (boundingBox.left<0.0f || boundingBox.top<0.0f || boundingBox.right<0.0f || boundingBox.bottom<0.0f) return null
        // Any exception from createBitmap, such as for a box whose origin lies past the bitmap
        // edge and leaves a zero or negative size, yields null.
        return try {
            val exWidth = 1.75f
            val exHeight = 1.75f
            val srcWidth = source.width
            val srcHeight = source.height
            val widthPx = boundingBox.width()
            val heightPx = boundingBox.height()
            // The box grows to 1.75 times its size around its centre; for a 0.4..0.6 box on a
            // 1000x800 bitmap, the margin is 0.2*0.75*0.5=0.075, the origin is (325,260) and the
            // size is 350x280.
            val marginX = widthPx*(exWidth-1.0f)*0.5f
            val marginY = heightPx*(exHeight-1.0f)*0.5f
            val faceX = ((boundingBox.left - marginX)*srcWidth).toInt()
            val faceY = ((boundingBox.top - marginY)*srcHeight).toInt()
            val faceWidth = (widthPx*exWidth*srcWidth).toInt()
            val faceHeight = (heightPx*exHeight*srcHeight).toInt()
            // Clamping moves an origin that falls off the left or top edge to 0 without shrinking
            // the size, and the size is then capped to what remains of the bitmap.
            val cropX = max(0, faceX)
            val cropY = max(0, faceY)
            Bitmap.createBitmap(source, cropX, cropY, min(srcWidth, min(faceWidth, srcWidth - cropX)), min(srcHeight, min(faceHeight, srcHeight - cropY)))
        } catch (ex: Throwable) {
            val exNotNull = ex
            exNotNull.printStackTrace()
            null
        }
    }
}
