package enhancer.multi.server

/**
 * Field names of the multi-task server calls: the payload's id ([PRIMARY_KEY]) and task type
 * ([SECONDARY_KEY]), the form field carrying the encrypted payload ([TERTIARY_KEY]), and the
 * uploaded file's key and the user's id in a request ([FILE_KEY], [USER_KEY]). The same names as
 * RequestBuilder's uuid + model_type payload and its AI generate payload.
 */
object ServerKeys {
    const val PRIMARY_KEY = "uuid"
    const val SECONDARY_KEY = "model_type"
    const val TERTIARY_KEY = "data"
    const val FILE_KEY = "file"
    const val USER_KEY = "device_id"
}
