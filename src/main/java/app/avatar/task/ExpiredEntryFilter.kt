/*
 * Decides whether an image-map entry should be treated as expired or unusable.
 */
package app.avatar.task

import app.model.ImageMapModel

private class ExpiredEntryFilter(
    private val task: ImageUploadTask,
    private val now: Long,
) : kotlin.jvm.functions.Function1<Map.Entry<String, ImageMapModel>, Boolean> {
    override fun invoke(entry: Map.Entry<String, ImageMapModel>): Boolean {
        // True when now is not before expireTime or the remote path is null or empty. With now=100
        // and a path set, expireTime=200 gives false and expireTime=100 gives true.
        return !(now < entry.value.expireTime && entry.value.remoteImagePath.isNullOrEmpty().not())
    }
}
