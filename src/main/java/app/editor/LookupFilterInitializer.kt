/*
 * Creates the lookup bitmap, then renders it with isMainThread set to true.
 */
package app.editor

class LookupFilterInitializer(
    private val manager: LookupController
) {
    suspend operator fun invoke() {
        manager.createLookupBitmap()
        manager.renderBitmap(isMainThread = true)
    }
}
