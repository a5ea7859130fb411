/*
 * An activity that takes all of its behavior from EmptyActivityForClearSetting, with a nested
 * Launcher that starts it from any context and can optionally clear the activities above it.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.a_album.EmptyActivityForClearSetting
import android.content.Context
import android.content.Intent

/**
 * 空占位Activity
 */
class RClearSetting : EmptyActivityForClearSetting() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * 启动类
     */
    class Launcher {
        companion object {
            /**
             * 简化的startActivity方法
             */
            @JvmStatic
            fun start(context: Context, clearTop: Boolean) {
                val intent = Intent(context, RClearSetting::class.java)
                // With clearTop set, an instance already in the task gets the activities above it
                // finished instead of a new copy being stacked on top.
                if (clearTop) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(intent)
            }
        }
    }
}
