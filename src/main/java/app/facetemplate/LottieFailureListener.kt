package app.facetemplate

import com.airbnb.lottie.LottieListener

/** The card's animation failed to load or play: the holder's error action (if any) runs. */
class LottieFailureListener(val holder: AnimatedCardHolder) : LottieListener<Throwable> {
    override fun onResult(result: Throwable?) {
        holder.stateListener?.invoke()
    }
}
