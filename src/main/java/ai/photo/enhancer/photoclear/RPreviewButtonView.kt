/*
 * View subclass passing context and attrs to PreviewButtonView, with 0 as third argument.
 */
package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet

import app.widget.PreviewButtonView

class RPreviewButtonView(context: Context, attrs: AttributeSet?) : PreviewButtonView(context, attrs, 0)
