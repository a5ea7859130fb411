package ai.photo.enhancer.photoclear.filters

import androidx.fragment.app.Fragment

/** A fragment of the filters screens; it tells its host when the filters are closed (PhotoEditValueProvider kind 2). */
class FiltersFragment : Fragment() {

    interface ActivityListener {
        fun onFiltersClosed()
    }

    var activityListener: ActivityListener? = null

    /** The filter list's adapter, once the list is shown. */
    var adapter: app.facetemplate.ItemAdapter? = null
}
