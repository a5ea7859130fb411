package app.di

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import android.content.Context
import app.model.StencilModel
import app.preload.UploadResponseCallback
import services.ContextService

/** Component factory that creates a [ContextService] and offers stencil path helpers. */
class StyleNameUtils : ComponentFactory<Any> {

    /**
     * Holds a callback set from outside; this class never reads or writes it.
     */
    companion object {
        @JvmField
        var provider: UploadResponseCallback? = null

        /** Returns the third "/"-separated segment of the stencil id, or an empty string. */
        @JvmStatic
        fun getPathSegment(stencil: StencilModel): String {
            val stencilId = stencil.stencilId
            // For "a/b/c/d" this returns "c"; ids with fewer than three segments give "".
            return stencilId.split("/").getOrNull(2) ?: ""
        }
    }

    /** Creates a new [ContextService] bound to the container's [Context]. */
    override fun create(container: ComponentContainer): Any = ContextService(container.get(Context::class.java))
}
