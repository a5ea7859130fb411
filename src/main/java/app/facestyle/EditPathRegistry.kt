package app.facestyle

import androidx.collection.ArrayMap as ArrayMap2
import java.util.LinkedHashSet

/**
 * 编辑图存储路径登记器
 * 该单例对象用于统一管理编辑图的路径缓存及变更通知，支持监听路径变化。
 * 主要用途：
 * - 缓存 modelId → 新路径的映射；
 * - 路径更新后通知已注册的监听器。
 */
object EditPathRegistry {
    /**
     * 监听器，监听路径变化事件。
     * 当编辑图存储路径发生变更时调用。
     */
    interface Listener {
        /**
         * Default is empty, so listeners only need to implement onPathChanged.
         */
        fun onRefresh() {}

        /**
         * 当编辑图的路径已更新时触发。
         * @param newPath 新的文件路径
         */
        fun onPathChanged(newPath: String)

    }

    /** 监听器列表 */
    val listeners: ArrayList<Listener> = ArrayList()
    /** modelId → 编辑图路径的缓存 */
    val pathCache: ArrayMap2<Long, String> = ArrayMap2()

    /**
     * Ordered ids, without duplicates, that wait for their path handling.
     */
    val pendingIds: LinkedHashSet<Long> = LinkedHashSet()
}
