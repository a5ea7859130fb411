package app.avatar.repo

import kotlin.jvm.internal.Ref

/** Publishes whether every preload of a batch succeeded, through the change flag. */
internal suspend fun notifyAllSuccess(allSuccess: Ref.BooleanRef) = preloadImage(allSuccess)
