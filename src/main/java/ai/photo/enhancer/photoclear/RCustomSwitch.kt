package ai.photo.enhancer.photoclear

import android.content.Context
import android.util.AttributeSet
import app.effects.gradient.BaseView

/**
 * 开关控件包装视图
 */
class RCustomSwitch(context: Context, attrs: AttributeSet?) : BaseView(context, attrs, 0)
