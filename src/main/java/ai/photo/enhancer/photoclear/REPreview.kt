package ai.photo.enhancer.photoclear

class REPreview : BaseActivity() {
    companion object {
        const val DEFAULT_MODE = 0
    }
}
