package ai.photo.enhancer.photoclear

import core.AppCore

/** The app's shared core as the result editor holds it from its onCreate on. */
object SharedDefaultsHolder {
    lateinit var current: AppCore
}
