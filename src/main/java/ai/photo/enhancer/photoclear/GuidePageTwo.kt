package ai.photo.enhancer.photoclear

/** The half-off guide's last page: its button opens the half-off offer. */
class GuidePageTwo : GuidePageOne() {
    override val layoutId: Int get() = R.layout.fragment_iap_half_off_guide_two
}
