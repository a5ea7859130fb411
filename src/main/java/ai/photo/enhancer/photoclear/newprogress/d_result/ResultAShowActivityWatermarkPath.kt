/*
 * Stamps a watermark at the bottom center of the image at path into the path ensureImagePath
 * returns and gives back that path, or logs the error and returns an empty string on any failure.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

import app.photo.files.ImageFileUtils
import app.media2.VideoWatermarkUtil
import log.LogUtil

private fun resultAShowWatermarkPath(activity : ResultAShowActivity, path: String)= runCatching {
    val output = ImageFileUtils.ensureImagePath(path)
    VideoWatermarkUtil.stampBottomCenter(activity, path, output)
    output
}.getOrElse { LogUtil.logError("rasanp1", it);""; }
