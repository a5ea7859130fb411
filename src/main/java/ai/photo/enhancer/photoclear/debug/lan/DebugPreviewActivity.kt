/*
 * Debug preview screen whose enhance buttons switch style by an experiment value. initData passes
 * the activity to AdHelper.attach and reads the enhance mode from AppConfig. initView compares
 * that mode with plusVariantKey, so it must run after initData. initView then binds the toolbar
 * and button views and shows either the Plus hint, or the Plus title together with the pro group.
 * It also wires the back icon and the standard enhance button, which opens the full pro page.
 */
package ai.photo.enhancer.photoclear.debug.lan

import ads.AdHelper
import ai.photo.enhancer.photoclear.R
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.image.SuperImageView
import androidx.constraintlayout.widget.Group
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import i.AppConfig
import app.request.StringDecoder

/**
 *  "Preview" / "预览页"(预览图，图片效果预览页）。
 */
class DebugPreviewActivity : BaseActivity() {


    companion object {

        init {
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
        }

        /**
         * Compared with the enhance mode in initView: an equal value selects the Plus hint style,
         * and any other value selects the Plus title style.
         */
        @JvmField
        val plusVariantKey: String = StringDecoder.decode("", "")

        /** Opens the preview for the enhance type (the debug album page's photo tap). */
        @JvmStatic
        fun start(activity: android.app.Activity, type: Int) {
            val intent = Intent(activity, DebugPreviewActivity::class.java)
            // The type goes into the intent through n.IntentHelper, and no code in this class
            // reads it back.
            n.IntentHelper.putExtra(intent, type)
            activity.startActivity(intent)
        }
    }

    private var proNeedGoneGroup: Group? = null

    private var adLoadingGroup: Group? = null//加载广告中
    private var enhanceBtTitle: AppCompatTextView? = null
    private var enhanceBtHint: View? = null

    private var enhancePlusBtHint: View? = null
    private var enhancePlusBtTitle: AppCompatTextView? = null


    private var pending: Boolean = false
    private var enhanceMode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    override fun initData() {
        AdHelper.Companion.attach(this)

        // Read once per creation, so the button styles set in initView don't follow later changes
        // in AppConfig.
        enhanceMode = AppConfig.Companion.getInstance().getEnhanceMode()
    }

    override fun initView() {
        setupToolbar(R.id.fl_toolbar)


        val superIv = findViewById<SuperImageView>(R.id.super_iv)

        proNeedGoneGroup = findViewById(R.id.group_pro_need_gone)
        adLoadingGroup = findViewById(R.id.group_ad_loading_need_show)
        enhanceBtTitle = findViewById(R.id.tv_enhance_bt_title)
        enhanceBtHint = findViewById(R.id.tv_enhance_bt_hint)
        enhancePlusBtHint = findViewById(R.id.tv_enhance_plus_bt_hint_Test)
        enhancePlusBtTitle = findViewById(R.id.tv_enhance_plus_bt_title)
        proNeedGoneGroup?.visibility = View.VISIBLE
        proNeedGoneGroup?.visibility = View.VISIBLE

        // The hint copies the title's visibility and falls back to GONE when the layout has no
        // title view.
        enhanceBtHint?.visibility = enhanceBtTitle?.visibility ?: View.GONE

        // 按实验分组切换 Plus 按钮的样式
        if (enhanceMode == plusVariantKey) {
            // The Plus variant shows only the hint and hides the pro group and the Plus title; the
            // else branch is the exact inverse.
            enhancePlusBtHint?.visibility = View.VISIBLE
            proNeedGoneGroup?.visibility = View.GONE
            enhancePlusBtTitle?.visibility = View.GONE
        } else {
            proNeedGoneGroup?.visibility = View.VISIBLE
            enhancePlusBtTitle?.visibility = View.VISIBLE
            enhancePlusBtHint?.visibility = View.GONE
        }

        //返回键
        val backIv = findViewById<View>(R.id.iv_back)
        backIv?.setOnClickListener { onBackPressed() }

        //Plus ad press btn
        val enhancePlusAdBgView = findViewById<View>(R.id.view_enhance_plus_bt_bg)
        enhancePlusAdBgView?.setOnClickListener {
        }

        //ad press btn
        val enhanceAdBgView = findViewById<View>(R.id.view_enhance_bt_bg)
        enhanceAdBgView?.setOnClickListener {
            val nIntent = Intent()
            // The intent only carries extras for goFullProPageAtTabFirst, with pageSource set to
            // "4".
            nIntent.putExtra("pageSource", "4")
            goFullProPageAtTabFirst(nIntent)
        }
    }
}
