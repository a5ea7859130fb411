/*
 * Re-encodes a source video into a separate result file with a compliance badge bitmap overlaid in
 * a bottom corner: bottom-left for left-to-right locales and bottom-right for right-to-left ones.
 * run wraps the export in a 30 second timeout. exportLegalWatermark suspends on a cancellable
 * continuation while startExport checks the files, sizes and places the badge, picks a bitrate and
 * starts a Media3 Transformer. The continuation, wrapped in a ContinuationHolder, and an
 * AtomicBoolean finished flag are passed to VideoWatermarkUtil.failOnce and to the ExportCallback
 * listener. When the coroutine is cancelled, the Transformer is cancelled from the main looper.
 */
package app.upload

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.effect.BitmapOverlay
import androidx.media3.effect.OverlayEffect
import androidx.media3.effect.StaticOverlaySettings
import androidx.media3.effect.TextureOverlay
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import app.media2.ExportCallback
import app.media2.VideoWatermarkUtil
import com.google.common.collect.ImmutableList
import log.LogUtil
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 给后台处理输出视频叠加合规角标（LTR 左下，RTL 右下）。
 *
 * @param sourceFile 原视频
 * @param resultFile 输出到该文件，不写回源文件
 * @return 是否叠加成功（超时/失败返回 false）
 */
class AddLegalWatermarkCoroutine(
    private val application: Application,
    private val sourceFile: File,
    private val resultFile: File,
) {
    companion object {
        /** 防御性总超时，防止无回调时一直阻塞 */
        private const val EXPORT_TIMEOUT_MS = 30_000L
    }

    suspend fun run(): Boolean {
        val exported = try {
            // On timeout this returns null instead of throwing, so the timeout is handled by the
            // null check below.
            withTimeoutOrNull(EXPORT_TIMEOUT_MS) {
                exportLegalWatermark(this)
            }
        } catch (
            e: CancellationException,
        ) {
            // Cancellation of the caller is rethrown so structured concurrency still works; only
            // other errors become a false result.
            throw e
        } catch (
            e: Throwable,
        ) {
            LogUtil.logError("drtalw", e)
            return false
        }
        // Null covers both the timeout and a continuation resumed with null, and both are logged
        // as a timeout and reported as false.
        if (exported == null) {
            LogUtil.logError(
                "drtalwt",
                IllegalStateException("watermark export timeout after ${EXPORT_TIMEOUT_MS}ms"),
            )
            return false
        }
        return exported
    }

    /**
     * Nothing in this block resumes the continuation; the result comes from whatever settles the
     * holder passed to startExport's failure paths and to the export listener.
     */
    private suspend fun exportLegalWatermark(
        scope: CoroutineScope,
    ): Boolean? = suspendCancellableCoroutine { continuation ->
        val holder = ContinuationHolder(continuation)
        val originFilePath = sourceFile.absolutePath
        val fullResultFilePath = resultFile.absolutePath
        val finished = AtomicBoolean(false)

        val transformer = startExport(
            originFilePath = originFilePath,
            fullResultFilePath = fullResultFilePath,
            finished = finished,
            holder = holder,
        )
        // 取消时在主线程取消导出
        continuation.invokeOnCancellation {
            // A null transformer means startExport already failed, so there is nothing to cancel;
            // cancellation handlers may run on any thread, so the cancel is posted to the main
            // looper.
            if (transformer != null) {
                Handler(Looper.getMainLooper()).post(
                    ExportWatermarkRunnable(scope, transformer),
                )
            }
        }
    }

    /**
     * 组装覆层 + 编码器并异步启动导出，成功启动后返回 exporter（由调用方管理取消）。
     * 前置校验不通过、位图为 null 或出错时直接 fail 并返回 null。
     */
    private fun startExport(
        originFilePath: String,
        fullResultFilePath: String,
        finished: AtomicBoolean,
        holder: ContinuationHolder,
    ): Transformer? {
        // Declared outside the try so the catch can release a transformer that was built before
        // the error.
        var transformer: Transformer? = null
        try {
            // 源视频与输出必须是两个不同的真实文件，任一不满足即直接 fail。
            val originFile = File(originFilePath)
            if (!originFile.exists() || originFile.length() <= 0L) {
                VideoWatermarkUtil.failOnce(
                    finished,
                    holder,
                    IllegalStateException("source video missing or empty: $originFilePath"),
                )
                return null
            }
            // Comparing absolute paths keeps the export from overwriting its own input.
            if (originFile.absolutePath == File(fullResultFilePath).absolutePath) {
                VideoWatermarkUtil.failOnce(
                    finished,
                    holder,
                    IllegalStateException("source and result path must differ: $originFilePath"),
                )
                return null
            }
            // For a 1080-wide video the badge targets 237 px (1080 × 0.22 = 237.6, truncated).
            // coerceAtLeast(1) keeps tiny videos above zero, and a null meta passes 0 to
            // decodeWatermark.
            val meta = VideoWatermarkUtil.readVideoMeta(originFilePath)
            // 角标宽度取视频显示宽度的 22%，读不到视频信息时为 0
            val targetWatermarkWidthPx =
                meta?.let { (it.displayWidth * 0.22f).toInt().coerceAtLeast(1) } ?: 0
            val watermarkBitmap = VideoWatermarkUtil.decodeWatermark(application, targetWatermarkWidthPx)
            if (watermarkBitmap == null) {
                VideoWatermarkUtil.failOnce(
                    finished,
                    holder,
                    IllegalStateException("watermark bitmap is null, resId=2131231726"),
                )
                return null
            }
            // 按解码出的实际宽度校正到目标宽度
            val scale =
                if (targetWatermarkWidthPx > 0 && watermarkBitmap.width > 0) {
                    (targetWatermarkWidthPx.toFloat() / watermarkBitmap.width).coerceAtLeast(0.01f)
                } else {
                    // This branch applies when there is no target width or no usable bitmap width,
                    // and the badge is then drawn at its decoded size. Otherwise a 300 px bitmap
                    // with a 237 px target gets scale 0.79, never below 0.01.
                    1f
                }

            // 按 app 语言方向放置角标：LTR 贴左下、RTL 贴右下
            val isRtl =
                TextUtils.getLayoutDirectionFromLocale(application.resources.configuration.locales[0]) ==
                    View.LAYOUT_DIRECTION_RTL
            // Anchors use normalized coordinates from -1 to 1. The badge's bottom-left corner
            // (bottom-right in RTL) is pinned 0.08 units in from the side edge, which is 4% of the
            // width.
            val overlayAnchorX = if (isRtl) 1f else -1f
            val backgroundAnchorX = if (isRtl) 0.92f else -0.92f
            // 底部边距为视频宽度的 4%，换算成高度方向的比例
            val marginY = if (meta != null) meta.displayWidth * 0.04f / meta.displayHeight else 0.04f

            // The vertical margin is also 4% of the width, converted to height units and doubled
            // because the range spans 2. For 1080×1920, marginY = 43.2 / 1920 = 0.0225, so the
            // anchor y is -1 + 0.045 = -0.955.
            val overlaySettings = StaticOverlaySettings.Builder()
                .setOverlayFrameAnchor(overlayAnchorX, -1f)
                .setBackgroundFrameAnchor(backgroundAnchorX, marginY * 2f + -1f)
                .setScale(scale, scale)
                .setAlphaScale(1f)
                .build()
            val bitmapOverlay =
                BitmapOverlay.createStaticBitmapOverlay(
                    watermarkBitmap,
                    overlaySettings,
                )
            val overlayEffect = OverlayEffect(
                ImmutableList.builder<TextureOverlay>().add(bitmapOverlay).build(),
            )
            val processedVideoEffects: ImmutableList<Effect> =
                ImmutableList.builder<Effect>().add(overlayEffect).build()

            // 码率：优先用源码率，否则按 宽×高×30fps×0.2 估算，兜底 8Mbps
            val videoEncoderSettings = DefaultEncoderFactory.Builder(application)
                .setRequestedVideoEncoderSettings(
                    VideoEncoderSettings.Builder()
                        .setBitrate(
                            if (meta != null && meta.bitrate > 0) {
                                meta.bitrate
                            } else {
                                // Long math before the double multiply avoids Int overflow. For
                                // 1280×720 this gives 1280 × 720 × 30 × 0.2 = 5,529,600 bps, and a
                                // null meta or a non-positive estimate falls back to 8,000,000.
                                meta?.let { (it.displayWidth.toLong() * it.displayHeight * 30 * 0.2).toInt() }
                                    ?.takeIf { it > 0 }
                                    ?: 8_000_000
                            },
                        )
                        .build(),
                )
                .setEnableFallback(true)
                .build()

            // The listener gets the same finished flag and holder as the failure paths above.
            transformer = Transformer.Builder(application)
                .setEncoderFactory(videoEncoderSettings)
                .addListener(
                    ExportCallback(
                        resultFilePath = fullResultFilePath,
                        finished = finished,
                        holder = holder,
                    ),
                )
                .build()

            val composition = Composition.Builder(
                EditedMediaItemSequence.Builder(
                    EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(originFile)))
                        .setEffects(Effects(ImmutableList.of(), processedVideoEffects))
                        .build(),
                ).build(),
            ).build()
            // start returns while the export runs asynchronously, and the Transformer is returned
            // so the cancellation handler can cancel it.
            transformer.start(composition, fullResultFilePath)
            return transformer
        } catch (
            e: Throwable,
        ) {
            LogUtil.logError("wuawv", e)
            // If the error came after the transformer was built, it is released before the failure
            // is reported.
            val started = transformer
            if (started != null) {
                releaseExporter(started)
            }
            VideoWatermarkUtil.failOnce(finished, holder, e)
            return null
        }
    }

    /**
     * 释放导出器：先清监听器避免之后再回调，再取消导出。
     */
    private fun releaseExporter(
        transformer: Transformer,
    ) {
        // Each call is wrapped separately so a failing listener removal still lets cancel run.
        runCatching { transformer.removeAllListeners() }
        runCatching { transformer.cancel() }
    }
}
