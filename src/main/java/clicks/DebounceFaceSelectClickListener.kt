package clicks

import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity

/**
 * A click on the two-face picker; kind 4 is its title bar ("all faces selected" once both slots
 * hold a face), which goes on to the video processing the same way the continue step does.
 */
class DebounceFaceSelectClickListener(private val activity: AiVideoSelectTwoFaceActivity, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        when (kind) {
            4 -> activity.onContinue()
        }
        return Unit
    }
}
