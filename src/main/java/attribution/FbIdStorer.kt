/*
 * Stores its string argument as "fb_id" in ReferrerParams.params.
 */
package attribution

class FbIdStorer : (String) -> Unit {
    override fun invoke(p1: String) {
        ReferrerParams.params["fb_id"] = p1
    }
}
