package aws.cognito

import okhttp3.Call

internal class CredentialsCancelHandler(private val call: Call) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (!call.isCanceled()) {
            call.cancel()
        }
    }
}
