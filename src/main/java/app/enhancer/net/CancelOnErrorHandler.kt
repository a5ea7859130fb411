package app.enhancer.net

class CancelOnErrorHandler(private val canceller: wg.e_2) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        // Skips cancel when the flag o is already set, so cancel runs at most once through this
        // path.
        if (!this.canceller.o) {
            this.canceller.cancel()
        }
    }
}
