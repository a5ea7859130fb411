/*
 * Loads MP4 videos from MediaStore across the external volumes, newest modified first, and hands
 * the result to AlbumStore on the main context. The result is an ordered map: the null key holds
 * every video, and each other key holds the videos of one bucket. suspendCancellableCoroutine runs
 * its block at once on the calling coroutine's thread, so the queries block that thread and resume
 * the coroutine a single time. Each MediaModelState index is its position in its own list, so the
 * same video can have one index in the full list and another in its bucket list.
 */
package album

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import app.device.PermissionUtils
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.util.withMainContext
import kotlinx.coroutines.suspendCancellableCoroutine
import log.LogUtil
import kotlin.coroutines.resume

class FetchAlbumVideoCoroutine(private val context: Context){

    suspend fun fetchAlbumVideo() {
        val albumsByName = suspendCancellableCoroutine<LinkedHashMap<String?, ArrayList<MediaModelState>>> { cont ->
            //最近
            val resultMap = linkedMapOf<String?, ArrayList<MediaModelState>>()
            val allVideos = arrayListOf<MediaModelState>() // “全部”
            // The null entry goes in first, so the LinkedHashMap keeps it ahead of the buckets,
            // which follow in the order they are first seen.
            resultMap[null] = allVideos

            if (PermissionUtils.hasMediaAccess(context.applicationContext)) {
                // 1) 枚举要查询的 volume
                val uriList: List<Uri> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // If listing the volumes fails, the set is empty, nothing is queried and only
                    // the empty full list is returned.
                    val volumes = runCatching { MediaStore.getExternalVolumeNames(context) }
                        .getOrDefault(emptySet())
                    volumes.mapNotNull {
                        runCatching { MediaStore.Video.Media.getContentUri(it) }.getOrNull()
                    }
                } else {
                    // Before Q, only the single "external" URI is queried.
                    listOf(MediaStore.Video.Media.getContentUri("external"))
                }

                // 2) 列与过滤
                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE
                )
                // The query already filters on MIME type, and this second check tests the path's
                // extension; the comparison is case-sensitive, so a path ending in ".MP4" is
                // skipped.
                val allowedExt = setOf("mp4")
                val selectionArgs = arrayOf("video/mp4")
                if (LogUtil.getLoggable()) { LogUtil.log(Log.WARN, "AlbumUtil", "uriList: $uriList") }

                // 3) 逐个 volume 查询
                for (uri in uriList) {
                    // After cancellation, the loop stops before the next volume; cont.resume below
                    // still runs, but a cancelled continuation ignores it.
                    if (!cont.isActive) break

                    // A query that throws is logged, and a null cursor reaches the trailing
                    // continue, so either way the next volume is tried.
                    runCatching {
                        context.applicationContext.contentResolver.query(
                            uri,
                            projection,
                            MediaStore.Video.Media.MIME_TYPE + "=?",
                            selectionArgs,
                            MediaStore.Video.Media.DATE_MODIFIED + " DESC"
                        )

                    }.onFailure {
                        if (LogUtil.getLoggable()) { LogUtil.log(Log.WARN, "AlbumUtil", "query uri=$uri failed: ${it.message}") }
                    }
                        .getOrNull()
                        ?.use { cursor ->
                            runCatching {
                                // An empty cursor exits early, and use still closes it.
                                if (!cursor.moveToFirst()) return@runCatching
                                do {
                                    if (!cont.isActive) break
                                    // In a do-while, continue goes on to the moveToNext condition,
                                    // so skipped rows still advance the cursor.
                                    val data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)) ?: continue
                                    val ext = data.substringAfterLast(".")
                                    if (ext !in allowedExt) continue

                                    val bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                                    val newImage = MediaModel(
                                        type = 1,
                                        itemId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                                        duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)),
                                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)),
                                        bucketName = bucket,
                                        data = data,
                                        mimeType = ext
                                    )
                                    // “全部”列表（index 顺延）
                                    allVideos.add(MediaModelState(allVideos.size, isMark = false, model = newImage))
                                    // The null key holds the "all" list, so rows without a bucket are not grouped.
                                    if (bucket == null) continue

                                    // 按目录分组（index 从 0 开始）
                                    resultMap[bucket]?.apply {
                                        // The new index is the list size before the add, so a
                                        // bucket's third video gets 2.
                                        add(MediaModelState(size, isMark = false, model = newImage))
                                    } ?: run {
                                        resultMap[bucket] = arrayListOf(MediaModelState(0, isMark = false, model = newImage))
                                    }
                                } while (cursor.moveToNext())
                            }.onFailure {
                                // A read error, for example a missing column from
                                // getColumnIndexOrThrow, ends this cursor only; rows already added
                                // are kept.
                                if (LogUtil.getLoggable()) { LogUtil.log(Log.ERROR, "AlbumUtil", "cursor read failed: ${it.message}") }
                            }
                        } ?: continue
                }



            } else {
                if (LogUtil.getLoggable()) { LogUtil.log(Log.WARN, TAG, "queryAllVideoList: no storage permission") }
            }
            // The map is resumed in any case, even with no permission or after errors, possibly
            // holding only part of the rows.
            cont.resume(resultMap)
        }
        suspend {
            // AlbumStore is updated inside the withMainContext block.
            AlbumStore.setAlbumsByName(albumsByName)
        }.withMainContext()



    }

    private companion object {
        private const val TAG = "AlbumUtil"
    }
}
