/*
 * Shows every Language entry as a text row built in code, with the selected one bold. A tap on a
 * row makes it the selection, rebinds the list when the choice changed, then tells the listener.
 */
package selection

import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.device.LanguageUtils
import app.locale.LocaleUtils
import app.pairs.Language

/**
 * The app languages, each named in its own language; a tap selects one and tells [listener].
 * Starts on the language the app uses now.
 */
class LanguageAdapter(
    private val activity: LanguageSelectActivity,
    private val listener: SelectListener
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    interface SelectListener {
        fun onSelectClicked()
    }

    class Holder(val textView: AppCompatTextView) : RecyclerView.ViewHolder(textView)

    private val languages = Language.entries

    /**
     * This starts as the app's current language. If it is null, no row is bold until the first
     * tap. Only a row tap changes it.
     */
    var language: Language? = LanguageUtils.getAppLanguage(activity)
        private set

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = AppCompatTextView(parent.context)
        // 16dp is converted to pixels for the screen's density, so the padding looks the same on
        // every display.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics
        ).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = languages[position]
        val locale = LocaleUtils.toLocale(item)
        // Each name is the locale's display name written in that same locale, with its first
        // letter title-cased.
        holder.textView.text = locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
        val selected = item == language
        holder.textView.isSelected = selected
        holder.textView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.textView.setOnClickListener {
            // Tapping the row that is already selected skips the rebind, but the listener below
            // still hears that tap.
            if (language != item) {
                language = item
                // All rows are rebound because the old selection must lose its bold as well as the
                // new one gaining it.
                notifyDataSetChanged()
            }
            listener.onSelectClicked()
        }
    }
}
