/*
 * Gives a default limit: the value ScreenUtils.getRealScreenHeight returns for the app context, or
 * 1000 when AppContext.instance is null.
 */
@file:JvmName("LimitUtils")

package app.media2

import base.AppContext
import app.device.ScreenUtils

fun defaultLimit(): Int = AppContext.instance?.let {
    ScreenUtils.getRealScreenHeight(it)
}?: 1000
