package app.purchase

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.actions.ActivityProviderLambda
import fonts.FontResources
import app.iap.callbacks.DrawableCenteredSpan
import app.sheet.BaseDialogController
import app.text.StringIndexUtils
import app.text.StringUtils
import avatar.iap.ui.SwitchClickListener
import contextutil.ColorUtils
import java.text.DateFormat
import java.util.Calendar

class DateDialog(
    private val host: FragmentActivity,
    private val dayCount: Int,
    private val timeMillis: Long,
    private val callback: DateSelectListener
) : BaseDialogController(host) {
    var step = 20

    var titleView: AppCompatTextView? = null
    var valueView: AppCompatTextView? = null

    override fun getLayoutId(): Int = 2131558588

    override fun bindContent(view: View) {
        titleView = view.findViewById(2131364119)
        valueView = view.findViewById(2131364110)
        view.findViewById<View>(2131363874)?.setOnClickListener(SwitchClickListener(this, 2))
        addDismissListener { ActivityProviderLambda(this, 3)() }
        if (step == 20) {
            titleView?.text = host.getString(2131952513)
            setDateText(valueView ?: return, 2131952329)
        } else if (step == 21) {
            titleView?.text = host.getString(2131953246)
            setDateText(valueView ?: return, 2131952330)
        }
    }

    fun setDateText(view: AppCompatTextView, resId: Int){
        val calendar = Calendar.getInstance().apply {
            timeInMillis = this@DateDialog.timeMillis
        }
        val formattedDate = DateFormat.getDateInstance(
            1,
            host.resources.configuration.locales[0]
        ).format(timeMillis)
        var formatted1 = host.getString(resId, dayCount, formattedDate)

        try {
            val start = StringIndexUtils.indexOf(formatted1, "<b>", 0, false, 6)
            val end = StringIndexUtils.indexOf(formatted1, "</b>", 0, false, 6) - "<b>".length
            formatted1 = StringUtils.replace(
                StringUtils.replace(formatted1, "<b>", ""),
                "</b>",
                ""
            )

            SpannableString(formatted1).apply {
                setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(this@DateDialog.host, 2131100025)),
                    start,
                    end,
                    0
                )
                setSpan(
                    DrawableCenteredSpan(
                        FontResources.getTypeface(
                            this@DateDialog.host,
                            2131296257
                        )
                    ),
                    start,
                    end,
                    0
                )
                view.text = this
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            view.text = formatted1
        }
    }
}
