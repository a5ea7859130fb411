package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View
import kotlin.jvm.internal.Ref

/** The place of the editor and compare buttons when the editor is off: holding it compares. */
class EditorTouchListener(activity: NewResultShowActivity, downTime: Ref.LongRef) :
    View.OnTouchListener by CompareTouchListener(activity, downTime)
