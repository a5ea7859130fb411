package config

/** A callback told whether a load or check succeeded: Kotlin's (Boolean) -> Unit under the name the code uses. */
typealias BoolCallback = (Boolean) -> Unit
