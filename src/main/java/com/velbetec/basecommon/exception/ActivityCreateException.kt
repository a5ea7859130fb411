/*
 * Wraps any throwable as the cause of an unchecked exception.
 */
package com.velbetec.basecommon.exception

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
class ActivityCreateException(e: Throwable) : RuntimeException(e)
