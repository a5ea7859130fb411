/*
 * Drops clicks that arrive within a delay window after the last accepted click, then runs the
 * wrapped action. The window comes from a view tag. The last click time is kept in the shared
 * lastClickTime or in a second view tag.
 */
package app.device

import android.view.View

// 防抖点击监听器
class DebouncedClickListener internal constructor(private val globalThrottle: Boolean, private val view: View, private val action: (View) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // tag 2131363658 存放延迟时间，tag 2131363659 存放当前view上次点击时间
        val delay = if (view.getTag(2131363658) != null) (view.getTag(2131363658) as Long) else -1L

        if (globalThrottle) {
            // 使用外部的静态变量记录上次点击时间，所有view共用
            val now = System.currentTimeMillis()
            // A missing delay tag gives -1, which is an empty range, so no click is dropped.
            if (now - lastClickTime in 0L..delay) return
            lastClickTime = now
            action.invoke(view)
        } else {
            // 使用当前view的tag记录上次点击时间，仅当前view会生效
            val now = System.currentTimeMillis()
            val viewLastClickTime = if (view.getTag(2131363659) != null) (view.getTag(2131363659) as Long) else 0L

            if (now - viewLastClickTime in 0L..delay) return
            view.setTag(2131363659, now)
            lastClickTime = now
            action.invoke(view)
        }
    }
}
