package app.guide

/**
 * The listener ImageListFragment hands to the album guide overlay; the album guide needs no
 * callback of its own.
 */
class ViewCallback : GuideListener
