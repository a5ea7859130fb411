/*
 * Receives Glide's result for one photo slot and ends that holder's loading look. On success it
 * shows the image and the badges; on failure it hides everything except the error badge.
 */
package app.editor.model

import android.graphics.drawable.Drawable
import android.view.View
import imageload.ImageTarget
import ui.drawing.e

class PhotoImageTarget(
	val holder: EditorPhotoAdapter.EditorPhotoHolder,
	val adapter: EditorPhotoAdapter
) : ImageTarget<Drawable>() {
	override fun onResourceReady(resource: Drawable) {
		// ── 1. 图片填入 ──
		holder.imageView?.setImageDrawable(resource)

		// ── 2. 控制角标可见性 ──
		val count = adapter.items.size
		val corner = holder.cornerBadge
		val selection = holder.selectionBadge

		// The count includes presets: a single item shows only the corner badge, and any other
		// count shows both badges.
		when {
			// 单图模式：隐藏 selection 按钮
			count == 1 -> {
				corner?.visibility = View.VISIBLE
				selection?.visibility = View.GONE
			}
			// 多图模式：两个按钮都显示
			else -> {
				corner?.visibility = View.VISIBLE
				selection?.visibility = View.VISIBLE
			}
		}

		// ── 3. 加载状态结束：切换可见性 ──
		holder.animationView?.apply {
			e()
			visibility = View.GONE         // 隐藏 loading 动画
		}
		holder.imageView?.visibility = View.VISIBLE   // 显示实际图片
		holder.badgeView?.visibility = View.GONE  // 隐藏错误图标
	}

	override fun onLoadFailed(errorDrawable: Drawable?) {
		// ── 加载失败 ──
		// 隐藏两个角标
		holder.cornerBadge?.visibility = View.GONE
		holder.selectionBadge?.visibility = View.GONE

		// 隐藏 loading 动画
		holder.animationView?.e()
		holder.animationView?.visibility = View.GONE

		// 隐藏图片
		holder.imageView?.visibility = View.GONE

		// 显示错误图标
		holder.badgeView?.visibility = View.VISIBLE
	}

	/**
	 * Nothing is reset here, so a cleared request leaves the holder's views as they are.
	 */
	override fun onLoadCleared(placeholder: Drawable?) {
	}
}
