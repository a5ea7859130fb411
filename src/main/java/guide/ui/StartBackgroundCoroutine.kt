package guide.ui

class StartBackgroundCoroutine(val adapter: GuideAdapter) {
    suspend operator fun invoke() {
        val player = adapter.currentPlayer
        // 1 is the idle playback state
        if (player != null && player.playbackState == 1) {
            adapter.currentPlayer?.prepare()
        }
        adapter.currentPlayer?.play()
    }
}
