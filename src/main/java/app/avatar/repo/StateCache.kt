package app.avatar.repo

import base.AppContext
import app.prefs.PhotoPrefRepository
import app.stencil.StencilTagModel

object StateCache {

    fun getKeys(): List<StencilTagModel> {
        val snapshot = StencilDataRepo.blockData.value

        if (StencilDataRepo.isOverlayEnabled()) {
            return snapshot?.keys?.toList() ?: emptyList()
        }

        val context = AppContext.instance
        if (context != null) {
            val sessionStartTime = PhotoPrefRepository
                .getInstance(context)
                .getSessionStartTime()

            val list = snapshot?.keys?.toCollection(ArrayList()) ?: return emptyList()
            StencilDataRepo.moveForYouFirst(list, sessionStartTime)
            return list
        }

        return snapshot?.keys?.toList() ?: emptyList()
    }
}
