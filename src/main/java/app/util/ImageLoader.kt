package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.imageview.ShapeableImageView
import java.io.File

/**
 * 应用占位/错误/裁剪等常用配置。
 *
 * @param placeholder 占位图资源 ID
 * @param error 错误图资源 ID
 * @param transformations 图片变换（如圆角裁剪）
 * @param listener 加载监听器
 * @return 更新后的 RequestBuilder
 */
private fun RequestBuilder<Drawable>.applyOptions(
    placeholder: Int?,
    error: Int?,
    transformations: Array<Transformation<Bitmap>>?,
    listener: RequestListener<Drawable>?,
): RequestBuilder<Drawable> {
    // Each option is applied only when non-null; Glide builders return new instances, so each
    // result must be reassigned.
    var req: RequestBuilder<Drawable> = this
    placeholder?.let { req = req.placeholder(it) }
    error?.let { req = req.error(it) }
    transformations?.let { req = req.transform(*it) }
    listener?.let { req = req.listener(it) }
    return req
}

/** 检查 Context 是否仍活跃（Activity 未销毁）。 */
fun Context.isContextAlive(): Boolean =
    if (this is FragmentActivity) !isFinishing && !isDestroyed else true

/**
 * 传入任意 Glide 可识别对象（Uri/String/File/ByteArray 等）。
 * 统一设置 Drawable 资源类型，放到指定 ImageView。
 *
 * @param imageView 目标 ImageView
 * @param source 图片源（Uri/String/File/ByteArray 等）
 * @param placeholder 占位图资源 ID
 * @param error 错误图资源 ID
 * @param transformations 图片变换（如圆角裁剪）
 * @param listener 加载监听器
 */
@JvmOverloads
fun loadImage(
    imageView: ImageView?,
    source: Any?,
    placeholder: Int? = null,
    error: Int? = null,
    transformations: Array<Transformation<Bitmap>>? = null,
    listener: RequestListener<Drawable>? = null,
) {
    // 防御：Activity 已结束或已销毁时跳过加载。
    source ?: return
    // Glide fails on a destroyed Activity, so the load is skipped rather than started.
    val imageView = imageView ?: return
    if (!imageView.context.isContextAlive()) return
    Glide.with(imageView)
        .`as`(Drawable::class.java)
        .load(source)
        .applyOptions(placeholder, error, transformations, listener)
        .into(imageView)
}

/**
 * 设置 ShapeableImageView 的圆角。
 */
fun setCornerRadius(imageView: ShapeableImageView?, radius: Float) {
    imageView ?: return
    val builder = imageView.shapeAppearanceModel.toBuilder()
    // The same radius is applied to all four corners; the view takes the change only when a new
    // model is assigned.
    builder.setAllCornerSizes(radius)
    imageView.shapeAppearanceModel = builder.build()
}

/** 加载本地文件。 */
@JvmOverloads
fun loadFile(
    imageView: ImageView?,
    file: File,
    transformations: Array<Transformation<Bitmap>>? = null,
    listener: RequestListener<Drawable>? = null,
) = loadImage(
    imageView = imageView,
    source = file,
    placeholder = null,
    error = null,
    transformations = transformations,
    listener = listener,
)

/** 加载 URL 字符串。 */
@JvmOverloads
fun loadUrl(
    imageView: ImageView?,
    url: String?,
    transformations: Array<Transformation<Bitmap>>? = null,
    listener: RequestListener<Drawable>? = null,
) {
    // A null URL returns early and leaves the view's current image in place.
    url ?: return
    loadImage(
        imageView = imageView,
        source = url,
        placeholder = null,
        error = null,
        transformations = transformations,
        listener = listener,
    )
}

/**
 * 带签名的加载。
 *
 * @param imageView 目标 ImageView
 * @param url 图片 URL
 * @param signature Glide 签名（用于缓存失效控制）
 * @param transformations 图片变换（如圆角裁剪）
 * @param listener 加载监听器
 */
@JvmOverloads
fun loadUrlWithSignature(
    imageView: ImageView?,
    url: String?,
    signature: Any,
    transformations: Array<Transformation<Bitmap>>? = null,
    listener: RequestListener<Drawable>? = null,
) {
    // 主动检查 Activity 是否仍然有效。
    url ?: return
    val imageView = imageView ?: return
    if (!imageView.context.isContextAlive()) return
    Glide.with(imageView)
        .`as`(Drawable::class.java)
        .load(url)
        .signature(ObjectKey(signature))
        .applyOptions(
            placeholder = null,
            error = null,
            transformations = transformations,
            listener = listener,
        )
        .into(imageView)
}

/**
 * 加载 URL 并应用占位/错误/圆角/监听等可选配置。
 *
 * @param imageView 目标 ImageView
 * @param url 图片 URL
 * @param placeholderRes 占位图资源 ID
 * @param errorRes 错误图资源 ID
 * @param transformations 图片变换（如圆角裁剪）
 * @param listener 加载监听器
 */
@JvmOverloads
fun loadUrlWithOptions(
    imageView: ImageView?,
    url: String?,
    placeholderRes: Int? = null,
    errorRes: Int? = null,
    transformations: Array<Transformation<Bitmap>>? = null,
    listener: RequestListener<Drawable>? = null,
) {
    // 同样做 Activity 活跃度检查。
    url ?: return
    val imageView = imageView ?: return
    if (!imageView.context.isContextAlive()) return
    // No Drawable type is forced here, but Glide's default load already produces a Drawable.
    Glide.with(imageView).load(url)
        .let { req -> placeholderRes?.let { req.placeholder(it) } ?: req }
        .let { req -> errorRes?.let { req.error(it) } ?: req }
        .let { req -> transformations?.let { req.transform(*it) } ?: req }
        .let { req -> listener?.let { req.listener(it) } ?: req }
        .into(imageView)
}

/** The same helpers called as ImageLoader.name(...). */
object ImageLoader {
    @JvmStatic fun isContextAlive(context: Context): Boolean = context.isContextAlive()
    @JvmStatic fun isAlive(context: Context): Boolean = context.isContextAlive()
    @JvmStatic fun isReady(context: Context): Boolean = context.isContextAlive()
    @JvmStatic fun canLoad(context: Context): Boolean = context.isContextAlive()
    @JvmStatic fun setCornerRadius(imageView: ShapeableImageView?, radius: Float) = app.util.setCornerRadius(imageView, radius)
    @JvmStatic @JvmOverloads
    fun loadImage(imageView: ImageView?, source: Any?, placeholder: Int? = null, error: Int? = null, transformations: Array<Transformation<Bitmap>>? = null, listener: RequestListener<Drawable>? = null) =
        app.util.loadImage(imageView, source, placeholder, error, transformations, listener)
    @JvmStatic @JvmOverloads
    fun loadFile(imageView: ImageView?, file: File, transformations: Array<Transformation<Bitmap>>? = null, listener: RequestListener<Drawable>? = null) =
        app.util.loadFile(imageView, file, transformations, listener)
    @JvmStatic @JvmOverloads
    fun loadUrl(imageView: ImageView?, url: String?, transformations: Array<Transformation<Bitmap>>? = null, listener: RequestListener<Drawable>? = null) =
        app.util.loadUrl(imageView, url, transformations, listener)
    @JvmStatic @JvmOverloads
    fun loadUrlWithSignature(imageView: ImageView?, url: String?, signature: Any, transformations: Array<Transformation<Bitmap>>? = null, listener: RequestListener<Drawable>? = null) =
        app.util.loadUrlWithSignature(imageView, url, signature, transformations, listener)

    /** Loads [url] with [errorHolder] shown when the load fails. */
    @JvmStatic
    fun loadUrl(imageView: ImageView?, url: String?, errorHolder: Int?, listener: RequestListener<Drawable>?) =
        app.util.loadUrlWithOptions(imageView, url, null, errorHolder, null, listener)

    /** loadUrlWithOptions under the argument names the album adapter passes. */
    @JvmStatic
    fun loadUrlWithOptions(imageView: ImageView?, path: String?, placeholder: Int? = null, error: Int? = null, transforms: Array<Transformation<Bitmap>>? = null, requestListener: RequestListener<Drawable>? = null) =
        app.util.loadUrlWithOptions(imageView, path, placeholder, error, transforms, requestListener)

    /** Loads [url] with [placeholder] shown until it is ready and [errorHolder] when it fails. */
    @JvmStatic
    fun loadUrlWithSignature(imageView: ImageView?, url: String?, placeholder: Int, errorHolder: Int?, listener: RequestListener<Drawable>?) =
        app.util.loadUrlWithOptions(imageView, url, placeholder, errorHolder, null, listener)
}
