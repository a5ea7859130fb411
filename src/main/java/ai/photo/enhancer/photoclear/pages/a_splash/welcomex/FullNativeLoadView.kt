/*
 * Inflates the full-screen native ad loading layout into this view, keeps its loading spot child,
 * and posts an AnimationStartTask built from this view and 1, so it runs after construction
 * returns.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.welcomex

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.photo.actions.AnimationStartTask

class FullNativeLoadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_INDEX
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val spotWidth = 15f
    val spotView: LoadingSpotView?
    val inflatedView: View?
    var pending = false

    init {
        // With attachToRoot true, the children are added to this view and inflate returns this
        // view, so the lookup below searches them.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_full_native_ad, this, true)
        spotView = inflatedView?.findViewById(R.id.loadingSpotView)
        this@FullNativeLoadView.post(AnimationStartTask(this, 1))
    }

    companion object {

        const val DEFAULT_INDEX = 0

    }

}
