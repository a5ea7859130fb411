/*
 * Unchecked exception that only wraps a given throwable as its cause.
 */
package com.ga.editor.basecommon.baseUtil.exception

import androidx.annotation.Keep

@Keep
class ActivityCreateException(throwable: Throwable) : RuntimeException(throwable)
