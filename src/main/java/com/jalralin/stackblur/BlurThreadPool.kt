package com.jalralin.stackblur

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The threads the blur passes run on, one per processor. */
object BlurThreadPool {
    @JvmField
    val EXECUTOR: ExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
}
