/*
 * Sentinel symbols for SelectStateMachine's initial, completed and cancelled states.
 */
package app.select

import Qf.y_2

val STATE_REG = y_2("STATE_REG", 0)
val STATE_COMPLETED = y_2("STATE_COMPLETED", 0)
val STATE_CANCELLED = y_2("STATE_CANCELLED", 0)
