/*
 * Joins origin and process type with an underscore: "home" and "7" give "home_7".
 */
package app.iap.callbacks

public class IapOriginKeyBuilder : (String, String) -> String {

    override fun invoke(origin: String, processType: String): String =
        "${origin}_$processType"
}
