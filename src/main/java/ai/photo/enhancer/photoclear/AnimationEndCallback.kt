package ai.photo.enhancer.photoclear

/** Run when a panel's slide animation has ended (app.editfilter.AnimationEndListener calls it). */
typealias AnimationEndCallback = () -> Unit
