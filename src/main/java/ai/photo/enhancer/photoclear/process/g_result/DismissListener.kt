/*
 * Implements the dismiss callback with an empty onDismiss, so a dismissal triggers no further
 * work.
 */
package ai.photo.enhancer.photoclear.process.g_result

/**
 * 关闭回调
 */
class DismissListener : dismiss.Dismissible.DismissCallback {
    override fun onDismiss() {
        // 暂不需要操作其他的东西
    }
}
