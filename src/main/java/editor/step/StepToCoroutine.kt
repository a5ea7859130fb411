/*
 * Rebuilds the bitmap for one point in an edit history by replaying the relevant steps onto a
 * starting image. It picks the target step, then gathers snapshot, dependent and blur steps from
 * the nearest cached step onward, and merges and sorts them. The replay starts from that cached
 * step's bitmap, or from the source bitmap when there is none. Filter chains are queued and
 * applied in batches: the queue is flushed before any step that needs real pixels (a custom
 * lookup, a snapshot crop or a blur) and once more at the end.
 */
package editor.step

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import app.ads.AdRequestHelper
import app.bitmap.util.GlideBitmapLoader
import app.crop.gesture.CropData
import app.render.FilterPipelineBuilder
import crop.animation.BitmapMatrixUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * skipLookup only controls whether blur steps are gathered, and skipBitmapCopy only chooses how
 * the cached bitmap is fetched. width and height are used only when a retouch snapshot has to be
 * loaded from its file.
 */
internal suspend fun stepToCoroutine(
    stepTo: EditStep,
    backToNearestState: Boolean,
    history: EditHistory,
    exceptLast: Boolean,
    skipLookup: Boolean,
    sourceBitmap: Bitmap,
    appContext: Context,
    skipBitmapCopy: Boolean,
    width: Int,
    height: Int
): Bitmap {
        // Walks back from the requested index and takes the first step that is neither TEXT nor
        // COMPOSE; if every earlier step is one of those, stepTo is kept. Example: steps 0 ADJUST,
        // 1 TEXT, 2 COMPOSE with target 2 resolves to step 0.
        var step = stepTo
        if (backToNearestState) {
            for (i in step.index downTo 0) {
                if (history.stepAt(i).editType != StepType.TEXT && history.stepAt(i).editType != StepType.COMPOSE) {
                    step = history.stepAt(i)
                    break
                }
            }
        }

        val stepList = history.steps
        // indexOf gives the step's position in the list, not its index field; the nearest cached
        // step before it marks where replay starts, defaulting to 0 when there is none.
        val startIndex = stepList.indexOf(step)
        val startStep = history.findCachedStepBefore(startIndex)
        val foundIndex = startStep?.index ?: 0

        // The range runs from foundIndex to startIndex inclusive. If indexOf returned -1 and
        // foundIndex is above 0, subList throws, and the catch turns that into no snapshot steps.
        val retouchSteps = try {
            val subList = stepList.subList(foundIndex, startIndex + 1)
            subList.filter { it.editType.canSnapshot() && it.getSnapshot() != null }
        } catch (e: Exception) {
            emptyList()
        }

        // With exceptLast, the final dependent step is dropped only when it carries a lookup. For
        // example, [adjust, lookup] becomes [adjust], while [lookup, adjust] stays whole; the two
        // other branches return the collected list unchanged.
        val filterSteps = if (exceptLast) {
            val collected = history.collectDependentSteps(step).toMutableList()
            if (collected.isNotEmpty()) {
                val lastElement = collected.lastOrNull()
                if (lastElement?.getLookup() != null) {
                    collected.remove(lastElement)
                    collected
                } else {
                    collected
                }
            } else {
                collected
            }
        } else {
            history.collectDependentSteps(step).toMutableList()
        }

        // Only the most recent BLUR step with blur data in the same cached range is kept. last
        // throws when nothing matches, and the catch makes that an empty list.
        val blurSteps = if (skipLookup) {
            listOf()
        } else {
            val stepIndex = stepList.indexOf(step)
            val foundStep = history.findCachedStepBefore(stepIndex)
            val foundStartIndex = foundStep?.index ?: 0

            try {
                val subList = stepList.subList(foundStartIndex, stepIndex + 1)
                val lastBlurStep = subList.last { it.editType == StepType.BLUR && it.getBlur() != null }
                listOf(lastBlurStep)
            } catch (e: Exception) {
                emptyList()
            }
        }

        // The three lists are concatenated without removing duplicates, so a step returned by more
        // than one list is added once per list before sorting with the StepFunction(0) comparator.
        val sortedSteps: MutableList<EditStep> = ArrayList()
        sortedSteps.addAll(retouchSteps)
        sortedSteps.addAll(filterSteps)
        sortedSteps.addAll(blurSteps)
        sortedSteps.sortWith(
            Comparator { a, b -> StepFunction(0)(a, b) as Int }
        )
        val canvasAnimatorList = sortedSteps

        // Holds built filter chains that have not been applied yet. Every flush passes them to
        // applyFilters and then clears the list, so each chain is applied exactly once.
        val filterChainList: MutableList<Any> = ArrayList()

        // The base lookup uses step.index, whereas the ranges above use the list position from
        // indexOf.
        val cachedStep = history.findCachedStepBefore(step.index)
        val cachedBitmap = cachedStep?.let { historyStep ->
            when (historyStep.editType) {
                StepType.RETOUCH -> {
                    val retouchSnapshot = historyStep.retouch
                    // skipBitmapCopy takes getBitmapNoCompress. Otherwise the in-memory bitmap is
                    // used, and only if it is empty is the snapshot file loaded on the IO
                    // dispatcher at width by height.
                    if (skipBitmapCopy) {
                        retouchSnapshot?.getBitmapNoCompress(appContext)
                    } else if (retouchSnapshot != null) {
                        val cachedBitmap = retouchSnapshot.objectBitmap.get()
                        if (cachedBitmap != null) {
                            cachedBitmap
                        } else {
                            withContext(Dispatchers.IO) {
                                GlideBitmapLoader.loadBitmap(appContext, retouchSnapshot.snapshotFilePath, width, height, null, null)
                            }
                        }
                    } else {
                        null
                    }
                }

                // The BLUR2 branch has no file fallback, so an empty in-memory bitmap gives null
                // here, and replay then starts from sourceBitmap.
                StepType.BLUR2 -> {
                    val blur2Snapshot = if (historyStep.editType == StepType.BLUR2) {
                        historyStep.blurSnapshot
                    } else {
                        null
                    }
                    blur2Snapshot?.let {
                        if (skipBitmapCopy) {
                            it.getBitmapNoCompress(appContext)
                        } else {
                            it.objectBitmap.get()
                        }
                    }
                }

                else -> null
            }
        }

        var canvasAnimatorToBitmapPath = cachedBitmap ?: sourceBitmap

        // Each step is checked in a fixed order: lookup, then ADJUST, then snapshot, then blur. A
        // step that carries several of these is processed in that order.
        for (editStep in canvasAnimatorList) {
            val lookupStep = editStep.getLookup()
            if (lookupStep != null) {
                val lookup = lookupStep.lookupFilter
                // A custom filter cannot join the batched chain, so queued chains are applied
                // first to keep earlier edits underneath it; non-custom lookups are just queued.
                if (lookup.isCustomFilter()) {
                    canvasAnimatorToBitmapPath = AdRequestHelper.applyFilters(
                        appContext,
                        canvasAnimatorToBitmapPath,
                        filterChainList
                    )
                    filterChainList.clear()
                    canvasAnimatorToBitmapPath = lookupStep.operator(appContext, canvasAnimatorToBitmapPath)
                } else {
                    val filterChainData = FilterPipelineBuilder.buildFilterChain(lookup.createNewFilterProperty(), appContext)
                    filterChainList.add(filterChainData)
                }
            }

            if (editStep.editType == StepType.ADJUST) {
                val filterEditStep = editStep.filterEdit
                if (filterEditStep != null) {
                    val filterChain = FilterPipelineBuilder.buildFilterChain(filterEditStep.filter, appContext)
                    filterChainList.add(filterChain)
                }
            }

            // A snapshot always flushes the queue. The crop below runs only when the mask has
            // steps and the current bitmap passes isValidBitmap; otherwise the flushed bitmap is
            // carried forward unchanged.
            val retouchStep = editStep.getSnapshot()
            if (retouchStep != null) {
                canvasAnimatorToBitmapPath = AdRequestHelper.applyFilters(
                    appContext,
                    canvasAnimatorToBitmapPath,
                    filterChainList
                )
                filterChainList.clear()

                val cropData = retouchStep.mask
                if (cropData != null) {
                    val cropSteps = cropData.getSteps()
                    if (!cropSteps.isNullOrEmpty() && BitmapMatrixUtils.isValidBitmap(
                            canvasAnimatorToBitmapPath
                        )
                    ) {
                        Log.d("xxq", "doCropNew: " + canvasAnimatorToBitmapPath.width + " " + canvasAnimatorToBitmapPath.height)

                        val paint = Paint().apply {
                            isFilterBitmap = true
                            isAntiAlias = true
                        }

                        // Only the first crop step is read. The ARGB_8888 mutable copy is what
                        // gets drawn, so the current bitmap itself is not drawn from.
                        val copyBitmap = canvasAnimatorToBitmapPath.copy(Bitmap.Config.ARGB_8888, true)
                        val cropStep = cropSteps[0]

                        // These factors map the crop step's recorded size onto the current bitmap.
                        // For example, a bitmap 2000 wide with a step width of 1000 gives scaleX
                        // 2.
                        val scaleX = copyBitmap.width / cropStep.getStepWidth()
                        val scaleY = copyBitmap.height / cropStep.getStepHeight()

                        Log.d("xxq", "scaleX = $scaleX")
                        Log.d("xxq", "scaleY = $scaleY")

                        val rectStep = cropStep.getCanvasRect()
                        // Each axis is scaled by its own factor here, as in the rects below.
                        val rectF = CropData.scaleRect(rectStep, scaleX, scaleY)

                        // 创建新的canvas
                        val canvasBitmap = Bitmap.createBitmap(
                            rectF.width().toInt(),
                            rectF.height().toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                        // The bitmap is drawn at minus half its size, so its center sits on the
                        // origin and the matrix from buildMatrix (offsets, rotation 0) places that
                        // center within the scaled canvas rect.
                        val canvas = Canvas(canvasBitmap)

                        val rf = RectF(
                            0f,
                            0f,
                            copyBitmap.width.toFloat(),
                            copyBitmap.height.toFloat()
                        )

                        val matrix = BitmapMatrixUtils.buildMatrix(
                            copyBitmap,
                            cropStep.offsetX,
                            cropStep.offsetY,
                            rf,
                            0f
                        )

                        canvas.concat(matrix)
                        canvas.drawBitmap(
                            copyBitmap,
                            -copyBitmap.width / 2f,
                            -copyBitmap.height / 2f,
                            paint
                        )

                        Log.d("xxq", "scaleX = $scaleX")
                        Log.d("xxq", "scaleY = $scaleY")

                        val rectNewBitmapStep = cropStep.getRectNewBitmap()
                        val rectNewBitmapF = CropData.scaleRect(rectNewBitmapStep, scaleX, scaleY)

                        Log.d("xxq", "cropStep.getRectNewBitmap(): $rectNewBitmapStep")
                        Log.d("xxq", "rectBitmap: $rectNewBitmapF")

                        // The second bitmap is sized to the scaled new-bitmap rect, and its full
                        // bounds become the target that the aligned content is centered in.
                        val newBitmap = Bitmap.createBitmap(
                            rectNewBitmapF.width().toInt(),
                            rectNewBitmapF.height().toInt(),
                            Bitmap.Config.ARGB_8888
                        )

                        val newCanvas = Canvas(newBitmap)

                        val currentMatrixStep = cropStep.getMatrix()
                        // The step's matrix is copied into a fresh Matrix, so the postTranslate
                        // below does not change the crop step's own matrix.
                        val currentMatrixNow = Matrix()
                        currentMatrixNow.set(currentMatrixStep)

                        val alignRectStep = cropStep.getAlignRect()
                        val alignRectF = CropData.scaleRect(alignRectStep, scaleX, scaleY)

                        // mapRect rewrites alignRectF in place with the step matrix. The
                        // translation then moves its center onto the new bitmap's center: with an
                        // 800x600 bitmap (center 400,300) and a mapped center of 350,320, the
                        // shift is 50,-20.
                        currentMatrixNow.mapRect(alignRectF)
                        val alignRectNewF = RectF(
                            0f,
                            0f,
                            rectNewBitmapF.width(),
                            rectNewBitmapF.height()
                        )

                        // 调整位于整个画布的中心
                        Log.d("xxq", "alignRectF: $alignRectNewF")
                        currentMatrixNow.postTranslate(
                            alignRectNewF.centerX() - alignRectF.centerX(),
                            alignRectNewF.centerY() - alignRectF.centerY()
                        )

                        newCanvas.drawBitmap(canvasBitmap, currentMatrixNow, paint)

                        // The crop values are fractions of newBitmap's size. With width 800, cropX
                        // 0.25 and cropWidth 0.5, the cut starts at x 200 and is 400 wide; the
                        // same applies to y and height.
                        Log.d("xxq", "cropStep.getCropx() = " + cropStep.getCropX())
                        Log.d("xxq", "cropStep.getCropy() = " + cropStep.getCropY())
                        Log.d("xxq", "cropStep.getCropWidth() = " + cropStep.getCropWidth())
                        Log.d("xxq", "cropStep.getCropHeight() = " + cropStep.getCropHeight())

                        // 裁剪数据
                        canvasAnimatorToBitmapPath = Bitmap.createBitmap(
                            newBitmap,
                            (newBitmap.width * cropStep.getCropX()).toInt(),
                            (newBitmap.height * cropStep.getCropY()).toInt(),
                            (newBitmap.width * cropStep.getCropWidth()).toInt(),
                            (newBitmap.height * cropStep.getCropHeight()).toInt(),
                        )
                    }
                }
            }

            // A blur step flushes the queue and then makes a mutable copy, falling back to
            // ARGB_8888 when config is null. If copy returns null, the flushed bitmap is kept.
            val blurStep = editStep.getBlur()
            if (blurStep != null) {
                canvasAnimatorToBitmapPath = AdRequestHelper.applyFilters(
                    appContext,
                    canvasAnimatorToBitmapPath,
                    filterChainList
                )
                filterChainList.clear()
                val bmp: Bitmap? = canvasAnimatorToBitmapPath.copy(canvasAnimatorToBitmapPath.config ?: Bitmap.Config.ARGB_8888, true)
                if (bmp != null) {
                    canvasAnimatorToBitmapPath = bmp
                }
            }
        }

        // Chains queued after the last flush point, such as trailing ADJUST steps or non-custom
        // lookups, are applied here to produce the returned bitmap.
        return AdRequestHelper.applyFilters(
            appContext,
            canvasAnimatorToBitmapPath,
            filterChainList
        )
    }
