/*
 * Contract for a filter effect: starting and stopping, event delivery, binding a ProcessData by
 * code, reset, release, refresh and state checks, plus access to its HdVideoController.
 */
package app.home

import app.gartavo.HdVideoController

interface FilterController {
    fun start(): Unit
    fun stop(): Unit
    fun onEvent(eventType: Int, eventCode: Int?, data: Any?): Unit
    fun bind(code: Int, filterModel: ProcessData): Unit
    fun isRunning(): Boolean
    fun reset(): Unit
    fun release(): Unit
    fun getAnimator(): HdVideoController
    fun isEnabled(): Boolean
    fun isReady(): Boolean
    fun refresh(): Unit
}
