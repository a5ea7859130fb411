/*
 * Returns a model's id as a Long; a null id makes the !! throw.
 */
package app.media2

import app.model.ImageMapModel

internal class ValueExtractor : Function1<ImageMapModel, Long> {
    override fun invoke(model: ImageMapModel): Long {
        return model.id!!
    }
}
