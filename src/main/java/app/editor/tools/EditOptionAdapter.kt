/*
 * Builds the rows of a RecyclerView of edit tools and reports each tap to the listener as the
 * option's StepType. The option list is fixed when the adapter is constructed, from the
 * companion's static option sets and two remote config switches. When featureEnabled is on, crop,
 * rotate and perspective come before lookup and adjust, and retouch may be put in front of them.
 * Otherwise only lookup and adjust are shown. The same switch picks the row layout and holder
 * class, and each holder binds itself through the shared base class.
 */
package app.editor.tools

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.RemoteConfig
import app.device.setDebouncedClickListener
import editor.step.StepType

class EditOptionAdapter(
    val listener: EditOptionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must stay declared above options, because property initializers run in order: the false
     * default is assigned first, and the options initializer may then set it to true. It is true
     * only when retouch was inserted at index 0, which moves every other option one position down.
     */
    var retouchAdded = false
    /**
     * Example with both switches on: retouch, crop, rotate, perspective, lookup, adjust, so six
     * items. With only editToolsSwitch on there are five. With it off there are only lookup and
     * adjust, and the retouch switch is never read.
     */
    val options = if (featureEnabled) {
        (cropOptions + basicOptions)
            .toMutableList()
            .also { list ->
                val config = RemoteConfig.getInstance()
                SharedInstance.get()
                if (
                    config.retouchToolSwitch == "1"
                ) {
                    retouchAdded = true
                    list.add(0, retouchOption)
                }
            }
    } else {
        basicOptions.toMutableList()
    }
    /**
     * This is read when a row is inflated, so changing it affects only rows created after the
     * change.
     */
    var matchWidth: Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is ignored: every row in an adapter uses one holder type, chosen by the switch
        // for the whole process.
        return if (featureEnabled) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_edit_option,
                parent,
                false
            )
            if (matchWidth) {
                val lp = view.layoutParams
                // Inflating with the parent supplies layout params. The null check leaves the
                // width alone if none were attached.
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            EditViewHolder(view)
        } else {
            SimpleEditViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_edit_option_simple, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because both holder classes extend EditViewHolderBase.
        val vh = holder as EditViewHolderBase
        vh.bind(options[position], listener)
    }

    override fun getItemCount(): Int = options.size

    class EditViewHolder(view: View) : EditViewHolderBase(view) {

        private val icon: AppCompatImageView = view.findViewById(R.id.edit_icon)
        private val label: AppCompatTextView = view.findViewById(R.id.edit_label)
        private val selectedMarker: View = view.findViewById(R.id.selected_marker)
        private val background: View = view.findViewById(R.id.root_layout_background)
        /**
         * The white_text tint and colour are resolved once per holder. They are used when a
         * dark-state option has no darkIconColor of its own.
         */
        private val tintList = view.context.getColorStateList(R.color.white_text)
        private val defaultTextColor = view.context.getColor(R.color.white_text)

        override fun bind(
            option: EditOption,
            listener: EditOptionListener
        ) {
            background.setBackgroundResource(option.bgDrawableRes)
            icon.setImageResource(option.iconRes)
            label.setText(option.editTextRes)
            // This marker shows the "new" flag, not selection. Selection is shown through
            // background.isSelected further down.
            selectedMarker.visibility = if (option.isShowNew) View.VISIBLE else View.GONE

            // The listener is replaced on every bind, so a recycled row reports the option it now
            // shows.
            itemView.setDebouncedClickListener(action = { listener.onEditTypeSelected(option.editType) })
            // In the dark state, icon and label take darkIconColor when it is given (retouch uses
            // black_text) and white_text otherwise. In the normal state the tint is cleared and
            // the label is plain white, so recycled rows lose any earlier dark styling.
            if (option.isDarkState) {
                icon.imageTintList = option.darkIconColor?.let { icon.context.getColorStateList(it) }
                    ?: tintList
                label.setTextColor(
                    option.darkIconColor?.let { ContextCompat.getColor(icon.context, it) }
                        ?: defaultTextColor)
            } else {
                icon.imageTintList = null
                label.setTextColor(Color.WHITE)
            }
            // If the background resource is a state list, this switches it to its selected look
            // while the option is dark.
            background.isSelected = option.isDarkState
        }
    }

    /**
     * This shared bind contract lets onBindViewHolder work without knowing which layout was
     * inflated.
     */
    abstract class EditViewHolderBase(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(option: EditOption, listener: EditOptionListener)
    }

    /**
     * This is the holder for the reduced layout. It sets only icon, label and click, and ignores
     * background, the new marker and dark state.
     */
    class SimpleEditViewHolder(view: View) : EditViewHolderBase(view) {

        private val icon: AppCompatImageView = view.findViewById(R.id.edit_icon)
        private val label: AppCompatTextView = view.findViewById(R.id.edit_label)

        override fun bind(
            option: EditOption,
            listener: EditOptionListener
        ) {
            icon.setImageResource(option.iconRes)
            label.setText(option.editTextRes)
            itemView.setDebouncedClickListener(
                action = { listener.onEditTypeSelected(option.editType) }
            )
        }
    }

    interface EditOptionListener {
        fun onEditTypeSelected(editType: StepType)
    }

    /**
     * Describes one row. The companion lists are shared by every adapter, so a state change is
     * made through withDarkState copies, not by mutating an option.
     */
    data class EditOption(
        @ColorRes
        val darkIconColor: Int? = null,
        // Background drawable resource ID
        val bgDrawableRes: Int,

        val editType: StepType,

        // Icon drawable resource ID
        val iconRes: Int,

        // Label string resource ID
        val editTextRes: Int,
        // Whether to show the "new" indicator
        val isShowNew: Boolean,
        val isDarkState: Boolean = false
    ) {
        /**
         * Copy of this option with the given dark (selected) state.
         */
        fun withDarkState(isDark: Boolean): EditOption {
            return copy(isDarkState = isDark)
        }
    }

    companion object {
        // Remote switch, read once, for the extended option set and layout
        val featureEnabled: Boolean = run {
            // This runs once, when the companion is first touched. Later remote config changes do
            // not alter the layout or option set for the rest of the process.
            val config = RemoteConfig.getInstance()
            SharedInstance.get()
            config.editToolsSwitch == "1"
        }
        /**
         * Only retouch has a darkIconColor and the dark card background, and it is the only option
         * flagged as new.
         */
        val retouchOption = EditOption(
            darkIconColor = R.color.black_text,
            bgDrawableRes = R.drawable.dark_card_background,
            editType = StepType.RETOUCH,
            iconRes = R.drawable.ic_open_enhance_filled,
            editTextRes = R.string.title_mode_retouch,
            isShowNew = true
        )
        val basicOptions = listOf(
            EditOption(
                bgDrawableRes = R.drawable.card_background,
                editType = StepType.LOOKUP,
                iconRes = R.drawable.ic_edit_lookup_filled,
                editTextRes = R.string.edit_lookup,
                isShowNew = false
            ),
            EditOption(
                bgDrawableRes = R.drawable.card_background,
                editType = StepType.ADJUST,
                iconRes = R.drawable.ic_edit_adjust_filled,
                editTextRes = R.string.edit_adjust,
                isShowNew = false
            )
        )
        /**
         * When the feature switch is on, these are placed ahead of basicOptions.
         */
        val cropOptions = listOf(
            EditOption(
                bgDrawableRes = R.drawable.card_background,
                editType = StepType.CROP,
                iconRes = R.drawable.ic_edit_crop_filled,
                editTextRes = R.string.edit_crop,

                isShowNew = false
            ),
            EditOption(
                bgDrawableRes = R.drawable.card_background,
                editType = StepType.ROTATE,
                iconRes = R.drawable.ic_edit_rotate_filled,
                editTextRes = R.string.edit_rotate,
                isShowNew = false
            ),
            EditOption(
                bgDrawableRes = R.drawable.card_background,
                editType = StepType.PERSPECTIVE,
                iconRes = R.drawable.ic_edit_persep_filled,
                editTextRes = R.string.edit_persep,
                isShowNew = false
            )
        )
    }
}
