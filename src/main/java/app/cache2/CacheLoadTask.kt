package app.cache2

import cipher.CipherState
import data.KeyUtil
import viewmodel.BaseSelectMediaViewModel

class CacheLoadTask(private val manager: CacheManager, private val id: String) : Runnable {
    override fun run() {
        val entry = with(manager.owner.registry) { synchronized(lock) { find(id)?.entry } }
            ?.takeUnless { BaseSelectMediaViewModel.EMPTY == it.config } ?: return

        synchronized(manager.lock) {
            manager.entries.put(KeyUtil.keyOf(entry), entry)
            val job = CipherState.track(manager.watcher, entry, manager.executor.dispatcher, manager)
            manager.jobs.put(KeyUtil.keyOf(entry), job)
        }
    }
}
