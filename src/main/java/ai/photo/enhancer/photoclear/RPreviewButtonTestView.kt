/*
 * Subclasses PreviewButtonView, passing the context and attrs with a default style attribute of 0.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet
import app.widget.PreviewButtonView

class RPreviewButtonTestView(context: Context, attrs: AttributeSet?) : PreviewButtonView(context, attrs, 0)
