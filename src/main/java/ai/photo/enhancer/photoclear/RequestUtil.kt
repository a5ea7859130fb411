package ai.photo.enhancer.photoclear

import app.avatar.repo.AnalyticsLogger

/** The number of the first app launch, as the U paywall compares it. */
const val firstNo = 1

/** Which app launch a page is shown in: the first (firstNo) while the launch counter counts a first launch, else a later one. */
object RequestUtil {
    val getRestoreId: Int get() = if (AnalyticsLogger.isFirstLaunch()) firstNo else firstNo + 1
}
