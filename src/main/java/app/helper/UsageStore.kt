/*
 * Keeps the usage record for an order as a JSON object holding four decimal amounts as strings
 * plus a first-use time, shared through getInstance. Local changes made by update or reset are
 * serialised and pushed to that order's Firebase Realtime Database node. Values that arrive
 * through onValueChanged replace the whole record and notify listeners. Every read or replacement
 * of the JSON happens under lock, and listeners are called after the lock is released.
 */
package app.helper

import ai.photo.enhancer.photoclear.SharedInstance.InstanceProvider
import app.usage.UsageListener
import app.text.ValueTrace
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.math.BigDecimal
import log.LogUtil
import org.json.JSONObject

class UsageStore {

    @Volatile
    private var usageJson: JSONObject = JSONObject().apply {
        put("total_available_usage", "0")
        put("total_used_usage", "0")
        put("period_available_usage", "0")
        put("period_used_usage", "0")
        put("period_first_use_time", 0L)
    }

    val lock = Any()
    private val writeLock = Any()
    private val items = ArrayList<Any>()

    /** Told when the database's value for the current order replaces the usage; guarded by [lock]. */
    val listeners: MutableList<UsageListener> = ArrayList()

    val periodFirstUseTime: Long
        get() = synchronized(lock) {
            usageJson.optLong("period_first_use_time", 0L)
        }

    val periodAvailableUsage: BigDecimal
        get() = synchronized(lock) {
            val str = usageJson.optString("period_available_usage", "0")
            // A missing key gives "0" and a non-numeric string falls back to ZERO, so none of
            // these getters throws on bad stored data.
            try {
                BigDecimal(str)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

    val periodUsedUsage: BigDecimal
        get() = synchronized(lock) {
            val str = usageJson.optString("period_used_usage", "0")
            try {
                BigDecimal(str)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

    val totalAvailableUsage: BigDecimal
        get() = synchronized(lock) {
            val str = usageJson.optString("total_available_usage", "0")
            try {
                BigDecimal(str)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

    val totalUsedUsage: BigDecimal
        get() = synchronized(lock) {
            val str = usageJson.optString("total_used_usage", "0")
            try {
                BigDecimal(str)
            } catch (e: Exception) {
                BigDecimal.ZERO
            }
        }

    /**
     * Resets every field to zero. With a null orderId the change stays local and nothing is
     * written to the database.
     */
    fun reset(orderId: String?) {
        synchronized(lock) {
            usageJson = JSONObject().apply {
                put("total_available_usage", "0")
                put("total_used_usage", "0")
                put("period_available_usage", "0")
                put("period_used_usage", "0")
                put("period_first_use_time", 0L)
            }
        }
        if (orderId != null) {
            save(orderId)
        }
    }

    fun save(orderId: String) {
        // Takes a string snapshot under lock and writes outside it, so the database call never
        // holds the lock. An update made after the snapshot is sent by its own save.
        val json = synchronized(lock) { usageJson.toString() }
        childRef(orderId).setValue(json)
        ValueTrace.record(json)
    }

    /**
     * Only non-null arguments overwrite their fields, but the whole record is always saved. For
     * example, totalUsed = BigDecimal("2.50") with periodUsed = null sets total_used_usage to
     * "2.50" and leaves period_used_usage as it was.
     */
    fun update(
        orderId: String,
        totalAvailable: BigDecimal? = null,
        totalUsed: BigDecimal?,
        periodAvailable: BigDecimal? = null,
        periodUsed: BigDecimal?,
        periodFirstUse: Long? = null
    ) {
        synchronized(lock) {
            totalAvailable?.let { usageJson.put("total_available_usage", it.toPlainString()) }
            totalUsed?.let { usageJson.put("total_used_usage", it.toPlainString()) }
            periodAvailable?.let { usageJson.put("period_available_usage", it.toPlainString()) }
            periodUsed?.let { usageJson.put("period_used_usage", it.toPlainString()) }
            periodFirstUse?.let { usageJson.put("period_first_use_time", it) }
        }
        save(orderId)
    }

    /** The database's value for the current order: it replaces the usage and the listeners are told. */
    fun onValueChanged(json: String) {
        // Copies the listeners under lock and calls them afterwards, so a listener may add or
        // remove listeners without a ConcurrentModificationException. Invalid JSON throws here,
        // before any change, leaving the old record in place and notifying no one.
        val toTell = synchronized(lock) {
            usageJson = JSONObject(json)
            ArrayList(listeners)
        }
        toTell.forEach { it.onUsageChanged() }
    }

    /** The order id changed: the store listens to the new order's node. */
    fun switchOrder(orderId: String) = updateValueEventListener(orderId)

    fun updateValueEventListener(orderId: String) {
        try {
            val childRef = childRef(orderId)
            childRef.a(this)
        } catch (e: Exception) {
            // Any exception from building the reference or from the call on it is only logged.
            LogUtil.logError("FirebaseDBManager updateValueEventListener", e)
        }
    }

    companion object {
        @Volatile
        private var instance: UsageStore? = null

        /**
         * Double-checked locking: once set, the volatile field lets the fast path skip the
         * monitor, and the second read inside synchronized stops two threads from each creating a
         * store.
         */
        fun getInstance(): UsageStore {
            val existing = instance
            if (existing != null) return existing
            return synchronized(this) {
                val again = instance
                if (again != null) {
                    again
                } else {
                    val newInstance = UsageStore()
                    instance = newInstance
                    newInstance
                }
            }
        }

        // Reference to android/iap_usage/<orderId>.
        @JvmStatic
        fun childRef(orderId: String): DatabaseReference {
            val root = FirebaseDatabase.getInstance().getReference("android")
            InstanceProvider.getInstance()
            return root.child("iap_usage").child(orderId)
        }
    }
}
