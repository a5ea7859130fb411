/*
 * Displays credit transaction history rows in a RecyclerView through ListAdapter, which diffs each
 * submitted list with the callback passed in; the companion supplies one that matches rows by
 * transactionId. Each bind turns the type code into a localized label, the seconds timestamp into
 * a localized long date plus 24-hour time, and the amount into a signed, colored, bidi-wrapped
 * string.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.R

import android.text.BidiFormatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.points.CreditTransaction
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class TransactionAdapter(
    diffCallback: DiffUtil.ItemCallback<CreditTransaction>
) : ListAdapter<CreditTransaction, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * The three views are lateinit and assigned in onCreateViewHolder; reading them from a holder
     * built any other way throws.
     */
    inner class TransactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var typeText: AppCompatTextView
        lateinit var dateText: AppCompatTextView
        lateinit var amountText: AppCompatTextView
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_credits_transaction, parent, false)
        val holder = TransactionHolder(view)
        holder.typeText = view.findViewById(R.id.type_text)
        holder.dateText = view.findViewById(R.id.date_text)
        holder.amountText = view.findViewById(R.id.amount_text)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TransactionHolder instances are created here, so the cast holds for every holder
        // this adapter made.
        holder as TransactionHolder
        val item = getItem(position)

        // Several codes share a label: both refund_deduct and subscription_cancel_recycle show the
        // refund text. Any unmapped code shows the transaction's remark as it is.
        holder.typeText.text = when (item.type) {
            "purchase" -> holder.itemView.context.getString(R.string.transaction_type_purchase)
            "subscription_refresh" -> holder.itemView.context.getString(R.string.transaction_type_renewal)
            "redeem" -> holder.itemView.context.getString(R.string.transaction_type_redeem)
            "consume" -> holder.itemView.context.getString(R.string.transaction_type_consume)
            "ad_chest" -> holder.itemView.context.getString(R.string.transaction_type_ad)
            "refund_deduct" -> holder.itemView.context.getString(R.string.transaction_type_refund)
            "freeze" -> holder.itemView.context.getString(R.string.transaction_type_freeze)
            "unfreeze" -> holder.itemView.context.getString(R.string.transaction_type_unfreeze)
            "subscription_cancel_recycle" -> holder.itemView.context.getString(R.string.transaction_type_refund)
            "subscription_refresh_recycle" -> holder.itemView.context.getString(R.string.transaction_type_refresh_recycle)
            "ad_reward" -> holder.itemView.context.getString(R.string.transaction_ad_reward)
            "first_install" -> holder.itemView.context.getString(R.string.transaction_first_install)
            "subscription_trial" -> holder.itemView.context.getString(R.string.transaction_subscription_trial)
            "subscription_trial_complete" -> holder.itemView.context.getString(R.string.transaction_subscription_trial_complete)
            else -> item.remark
        }

        // createdAt is in seconds; multiplying by 1000L gives the milliseconds Date expects
        // without Int overflow.
        val date = Date(item.createdAt * 1000L)
        // The first locale of the current configuration formats both the date and the time part.
        val localeValue = holder.itemView.context.resources.configuration.locales.get(0)
        // Joins the locale's long date with a fixed HH:mm pattern, so the time shows on a 24-hour
        // clock whatever the device's clock setting.
        holder.dateText.text =
            "${DateFormat.getDateInstance(DateFormat.LONG, localeValue).format(date)} ${
                SimpleDateFormat("HH:mm", localeValue).format(date)
            }"

        // Only positive amounts get an explicit plus; negatives keep the minus from toString and 0
        // shows as plain 0. Wrapping keeps the sign beside the digits when the text sits in a
        // right-to-left layout.
        val amount = BidiFormatter.getInstance().unicodeWrap(
            if (item.amount > 0) {
                "+${item.amount}"
            } else {
                item.amount.toString()
            }
        )

        holder.amountText.text = amount
        // Zero shares the positive color; only negative amounts use the other color resource.
        when {
            item.amount > 0 -> {
                holder.amountText.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_00B152
                    )
                )
            }

            item.amount < 0 -> {
                holder.amountText.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_FF0000
                    )
                )
            }

            else -> {
                holder.amountText.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_00B152
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Rows count as the same item when transactionId matches, and as unchanged when == holds,
         * which decides whether a matched row is rebound.
         */
        val diffCallback = object : DiffUtil.ItemCallback<CreditTransaction>() {
            override fun areItemsTheSame(
                oldItem: CreditTransaction,
                newItem: CreditTransaction
            ): Boolean {
                return oldItem.transactionId == newItem.transactionId
            }

            override fun areContentsTheSame(
                oldItem: CreditTransaction,
                newItem: CreditTransaction
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
