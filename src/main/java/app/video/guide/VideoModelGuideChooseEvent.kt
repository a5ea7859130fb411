package app.video.guide

/** Event type: a guide video was chosen on the guide list; the bean's data is its VideoModel. */
class VideoModelGuideChooseEvent
