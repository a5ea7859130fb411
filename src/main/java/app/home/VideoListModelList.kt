package app.home

import app.model2.VideoListModel
import app.model2.VideoModel

/** The videos of the model. */
val VideoListModel.list: List<VideoModel>
    get() = videoList
