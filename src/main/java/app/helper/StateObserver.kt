package app.helper

import android.content.Context
import app.billing.callbacks.ErrorListener
import app.iap.IapRepo
import app.iap.ProductCatalog

class StateObserver(private val context: Context, owner: androidx.lifecycle.LifecycleOwner, private val callback: (purchased: Boolean) -> Unit) : ErrorListener,
    androidx.lifecycle.DefaultLifecycleObserver {

    private var lastState: Boolean = ProductCatalog.isValidType(IapRepo.getInstance(context).getPurchaseType())
    private var registered = false

    init {
        owner.lifecycle.addObserver(this)
        checkState()
    }

    private fun checkState() {
        val currentState = ProductCatalog.isValidType(IapRepo.getInstance(context).getPurchaseType())
        if (lastState != currentState) {
            lastState = currentState
            callback(currentState)
        }
    }

    override fun onFinished() {
        checkState()
    }

    override fun onFailure2(e: Throwable) {

    }

    override fun onCreate(owner: androidx.lifecycle.LifecycleOwner) {
        if (!registered) {
            registered = true
            IapRepo.getInstance(context).addOnTypeListener(this)
            checkState() // 首次注册时同步一次
        }
    }

    override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
        IapRepo.getInstance(context).removeOnTypeListener(this)
        registered = false
    }
}
