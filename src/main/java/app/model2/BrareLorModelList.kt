/*
 * Wraps a list of model beans and holds the passed list as given.
 */
package app.model2

class BrareLorModelList(models: List<BrareLorModelBean>) {

    val models = models
}
