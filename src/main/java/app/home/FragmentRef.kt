package app.home

/**
 * Holds a fixed reference to the fragment.
 */
class FragmentRef {
    val f: HomeFragment

    constructor(f: HomeFragment) {
        this.f = f
    }
}
