/*
 * A DownloadResult whose callbacks do nothing, for callers that need a listener but no reaction.
 */
package app.purchase

class EmptyUpgradeListener : Combiner.DownloadResult {


    override fun onResult(result: Boolean) {

    }

    override fun onUpgradeClick() {
    }
}
