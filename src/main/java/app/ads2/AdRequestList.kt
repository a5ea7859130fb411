package app.ads2

import ad.model.AdLoadParams

/** The ad sources of one request, tried in order, and the listener that hears its outcome. */
class AdRequestList(@JvmField val listener: Any) : ArrayList<AdLoadParams?>()
