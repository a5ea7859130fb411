package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet
import app.animation2.PhotoCutItemView

/**
 * AI视频模块自定义View
 */
class RAiVideoMelvoNorView(context: Context, attrs: AttributeSet?) : PhotoCutItemView(context, attrs, 0)
