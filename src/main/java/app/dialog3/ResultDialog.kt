/*
 * Shows a result dialog whose hint text has one accent-coloured run, marked with <b> tags in a
 * string resource. A tap on publish_zone closes it. Callers use isValidCode and getMessageForCode
 * to map the three known codes to messages. loadPreviewImage fetches a bitmap with Glide into
 * ResultImageTarget, which blurs the picture only for code 1104.
 */
package app.dialog3

import ai.photo.enhancer.photoclear.R

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.helper.CommonConfigJsonDecoder
import app.media2.blurBitmap
import app.sheet.BaseDialogController
import app.util.ImageLoader
import com.bumptech.glide.Glide
import contextutil.ColorUtils
import log.LogUtil
import imageload.ImageTarget

/**
 * 结果页 dialog，可以展示预览图
 */
class
ResultDialog(val hostActivity: FragmentActivity) : BaseDialogController(hostActivity) {
    var titleText: AppCompatTextView? = null
    var iconImage: AppCompatImageView? = null
    var descriptionText: AppCompatTextView? = null
    var thumbnailImage: AppCompatImageView? = null
    var closeButton: View? = null
    var presenter: CommonConfigJsonDecoder? = null

    override fun getWidthRatio(): Float = 0.872f

    override fun getLayoutId(): Int  = R.layout.dialog_result

    override fun hasWindowAnimations(): Boolean {
        return false
    }

    override fun bindContent(view: View) {
        thumbnailImage = view.findViewById(R.id.result_image)
        titleText = view.findViewById(R.id.tv_result_title)
        iconImage = view.findViewById(R.id.iv_state)
        descriptionText = view.findViewById(R.id.tv_description)
        closeButton = view.findViewById(R.id.iv_delete_result)

        // Whether the dialog can be cancelled depends on the value returned by
        // hasDefaultAnimation.
        dialog?.setCancelable(hasDefaultAnimation())

        view.findViewById<View>(R.id.publish_zone)
            .setDebouncedClickListener { goDone() }

        setDismissAction {
            LogUtil.d("jui980", "TestDialog.onDismiss${dialog?.window?.attributes?.windowAnimations}")
        }

        val text = view.findViewById<AppCompatTextView>(R.id.tv_hint)
        val strRes: String = hostActivity.getString(R.string.content_hdr_new_1)
        val str: String = strRes.toString()
        val start2: String = "<b>"
        // This is the index of the opening tag in the raw string, and it is also where the
        // coloured run starts once the tag is removed.
        val start: Int = str.indexOf(start2)

        val end2: String = "</b>"

        // 去掉 "<b>" 后结束位置前移 3 个字符
        val end: Int = (str.indexOf(end2) - 3)
        val editstr: String =
            str.replace(start2, "").replace(end2, "")

        // If the string has no "<b>", start is -1. If it has no "</b>", end is -4. In either case
        // the text is shown without colour and with any remaining tag left in.
        val spannableString: SpannableString = if (start >= 0 && end >= 0) {
            SpannableString(editstr)
                .apply {
                    // If setSpan rejects the range, for example when end comes before start, the
                    // error is logged and the text is shown uncoloured.
                    try {
                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(hostActivity, R.color.colorAccent)),
                            start, end, 18
                        )
                    } catch (e: Exception) {
                        LogUtil.logError("avpedstc", e)
                    }
                }
        } else {
            SpannableString(str)
        }

            text.text = spannableString
        }

        /** A tap on publish_zone, outside the result box, closes the dialog (as in MessageDialog). */
        fun goDone() = dismissDialog()


        // Returns an empty string for any code other than 1104, 1105 or 1106, the same set that
        // isValidCode accepts.
        fun getMessageForCode(code: String): String {
            return when (code) {
                "1105" -> {
                    hostActivity.getString(R.string.page_dialog_result_ramdom_load_4)
                }

                "1104" -> {
                    hostActivity.getString(R.string.page_dialog_result_ramdom_load_3)
                }

                "1106" -> {
                    hostActivity.getString(R.string.page_scanhistory_message_1)
                }

                else -> {
                    ""
                }
            }
        }

        // If either the URL or the view is null, nothing is loaded.
        fun loadPreviewImage(code: String, imageView: AppCompatImageView?, imageUrl: String?) {
            val url: String = imageUrl ?: return
            val coverView: AppCompatImageView = imageView ?: return

                val request = Glide.with(hostActivity)
                    .asBitmap()
                    .load(url)
                request.into(ResultImageTarget(code, this, coverView))

        }


        public companion object {
            @JvmStatic
            fun isValidCode(code: String) = when (code) {
                "1106", "1105", "1104" -> {
                    true
                }

                else -> {
                    false
                }
            }
        }

        // Receives the bitmap Glide loads for loadPreviewImage and shows it in the given view,
        // blurred when the code is 1104.
        class ResultImageTarget(
            private val code: String,
            private val resultDialog: ResultDialog,
            private val targetImageView: AppCompatImageView

        ) : ImageTarget<Bitmap>() {
            override fun onResourceReady(data: Bitmap) {
                data as Bitmap
                // For 1104 the bitmap is blurred only while the host activity is still alive. If
                // the activity is gone or blurBitmap returns null, the view is left unchanged.
                if (code == "1104") {
                    if (ImageLoader.isContextAlive(resultDialog.hostActivity)) {
                        val result = data.blurBitmap(resultDialog.hostActivity, false)
                        if (result != null) {
                            targetImageView.setImageBitmap(result)
                        }
                    }
                } else {
                    targetImageView.setImageBitmap(data)
                }
            }

            /**
             * Clearing the drawable means the view stops showing a bitmap whose load has been
             * cleared.
             */
            override fun onLoadCleared(placeholder: Drawable?) {
                targetImageView.setImageDrawable(null)
            }

        }
    }
