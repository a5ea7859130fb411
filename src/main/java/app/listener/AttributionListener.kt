package app.listener

import java.io.File
import okhttp3.Request
import okhttp3.Response

/**
 * Hears the requests of an attribution or ad placement: [onEvent] gets each finished request with
 * its response (null when it failed), and [resolveFile] may answer a request from a local file.
 */
interface AttributionListener {
    fun onEvent(event: Request, data: Response?)

    fun resolveFile(placement: Request): File?
}
