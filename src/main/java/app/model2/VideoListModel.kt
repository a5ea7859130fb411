/*
 * Wraps a list of video models and holds the passed list as given.
 */
package app.model2

class VideoListModel(videoList: List<VideoModel>) {

    val videoList = videoList
}
