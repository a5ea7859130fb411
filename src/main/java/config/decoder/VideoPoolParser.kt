/*
 * Turns the video_pool array of a remote config object into a VideoListModel. Each entry
 * contributes its fields and language-specific guide texts, plus a random follow flag and user
 * handle. The list is shuffled when RemoteConfig's randomShowVideo equals "1".
 */
package config.decoder

import ai.photo.enhancer.photoclear.SharedInstance
import app.avatar.repo.RemoteConfig
import app.model2.VideoListModel
import app.model2.VideoModel
import org.json.JSONObject
import java.util.Collections
import kotlin.random.Random

/**
 * Parser for video pool configuration
 */
object VideoPoolParser {

    /**
     * Parse video pool from JSON configuration
     */
    fun parseVideoPool(
        language: String,
        mRemoteConfig: JSONObject
    ): VideoListModel {
        val videoList = mutableListOf<VideoModel>()

        val videoPoolArray = mRemoteConfig.optJSONArray("video_pool")
        if (videoPoolArray != null) {
            for (i in 0 until videoPoolArray.length()) {
                // Entries that are not JSON objects are skipped.
                val videoJson = videoPoolArray.optJSONObject(i) ?: continue

                val videoSrc = videoJson.optString("video_id")
                val videoName = videoJson.optString("video_name")
                // Missing numeric fields become 0 through optInt.
                val personType = videoJson.optInt("video_person_type")
                val listTag = videoJson.optInt("video_list_tag")
                val likeCount = videoJson.optInt("video_like_count")
                val shareCount = videoJson.optInt("video_share_count")
                val description = videoJson.optJSONObject("video_guide_title")?.optString(language) ?: ""
                val guide = videoJson.optJSONObject("video_guide_content")?.optString(language) ?: ""

                // User data - randomly assigned
                val isFollowing = Random.nextBoolean()
                // The random handle is a number from 111111 to 999998, since the upper bound of
                // nextInt is exclusive.
                val userName = if (isFollowing) "@sample_official" else "@user${Random.nextInt(111111, 999999)}"

                videoList.add(
                    VideoModel(
                        videoSrc, videoName, personType, description, guide,
                        likeCount, shareCount, isFollowing, userName, listTag, false
                    )
                )
            }
        }

        val mRemoteConfigBean = RemoteConfig.getInstance()
        SharedInstance.InstanceProvider.getInstance()
        val isRandomShowVideo = mRemoteConfigBean.randomShowVideo == "1"

        // The shuffle runs in place after every entry is built; otherwise the config order is
        // kept.
        if (isRandomShowVideo) {
            Collections.shuffle(videoList)
        }

        return VideoListModel(videoList)
    }
}
