package ads.pangle.reward

/** Result of starting the Pangle SDK: true when it is ready to load ads. */
interface AppIdCallback {
    fun onResult(success: Boolean)
}
