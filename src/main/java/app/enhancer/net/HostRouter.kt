package app.enhancer.net

import app.analytics.EventLogger

class HostRouter {

    companion object {

        // Base domains that may be swapped out, longest first so the most specific one matches
        private val backupHosts = listOf("dapi.primary.example", "primary.example")
            .sortedWith(Comparator { s1, s2 -> s2.length.compareTo(s1.length) })

        private val replacementHost = "fallback.example"

        /**
         * Returns the URL unchanged unless it contains a listed host; callers treat an unchanged
         * result as "no backup".
         */
        fun redirectHost(url: String): String {
            // Matching is by substring, so any URL containing a listed host counts, wherever it
            // appears.
            val isBlocked = blockedHosts.any { url.contains(it) }

            if (!isBlocked) {
                return url
            }

            // Log the failure of the original host
            EventLogger.logEvent("stencil_config", "original_host_fail", false)

            // Attempt redirection
            val backup = backupHosts.firstOrNull { url.contains(it) }

            return if (backup != null) {
                // Replaces the matched backup host with the main replacement host.
                url.replace(backup, replacementHost)
            } else {
                // If no backup host is found, return the original URL.
                url
            }
        }

        // Hosts whose URLs may be redirected to the replacement host
        val blockedHosts = listOf(
            "enhancer-video.primary.example",
            "api-avtar.primary.example",
            "api-img2img.primary.example",
            "magicbeautify.primary.example",
            "enhancer-faceswap.primary.example",
            "magiccolor.primary.example",
            "img2video.primary.example",
            "cartoon.primary.example",
            "gpay.primary.example",
            "enhance-fcmapi.primary.example",
            "app-watch.primary.example",
            "share.primary.example",
            "resource.primary.example",
            "enhancer.primary.example",
            "st.primary.example",
            "enhancer-groupphoto.dapi.primary.example"
        )
    }
}
