/*
 * Caches one AppCore reference behind double-checked locking, and every accessor here returns it
 * through InstanceProvider.getInstance. The volatile field lets the unlocked fast path see a value
 * another thread stored.
 */
package ai.photo.enhancer.photoclear

import core.AppCore

internal object SharedInstance {

    internal object InstanceProvider {
        /**
         * If two threads both see null, the first to take the lock assigns the instance, and the
         * second rechecks inside the lock and returns that stored value.
         */
        fun getInstance(): AppCore = instance ?: synchronized(lock) {
            instance ?: AppCore.also { instance = it }
        }
    }

    @Volatile @JvmField
    var instance: AppCore? = null
    private val lock = Any()

    fun instance(): AppCore = InstanceProvider.getInstance()
    fun getInstance(): AppCore = InstanceProvider.getInstance()
    fun provideInstance(): AppCore = InstanceProvider.getInstance()
    fun sync(): AppCore = InstanceProvider.getInstance()
    fun get(): AppCore = InstanceProvider.getInstance()

    // The same shared AppCore, created on first use, under the names other callers use.
    fun ensureInitialized(): AppCore = InstanceProvider.getInstance()
    fun ensureReady(): AppCore = InstanceProvider.getInstance()
    fun initialize(): AppCore = InstanceProvider.getInstance()
    fun refresh(): AppCore = InstanceProvider.getInstance()
    fun onNoUpdate(): AppCore = InstanceProvider.getInstance()
    fun onGuideShown(): AppCore = InstanceProvider.getInstance()

    val instanceProvider: InstanceProvider get() = InstanceProvider
    fun provideInstanceProvider(): InstanceProvider = InstanceProvider

}
