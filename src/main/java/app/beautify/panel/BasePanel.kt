package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import ai.photo.enhancer.edit.retouch.view.FaceBoxImageView
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import app.billing.callbacks.ErrorListener
import app.cache.EPhotoEditor as PhotoEditor
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.prefs.PhotoPrefRepository as FreeQuotaRepo
import kotlinx.coroutines.CoroutineScope

/**
 * Face-box-aware bottom panel base.
 * Handles:
 *  - Showing/hiding the FaceBoxImageView according to panel state
 *  - Applying matrix transforms to the face box overlay
 */
abstract class BasePanel(
    val context: Context,
    lifecycleScope: CoroutineScope,
) : BaseEditPanel(lifecycleScope), ErrorListener {

    @JvmField
    val context2: Context = context

    /** Image bounds. */
    var bounds: Rect? = null

    /** Current image matrix. */
    var matrix: Matrix? = null

    /** Current panel state; 4 shows the face-box overlay, 1 hides it. */
    var mode: Int = 0

    var visible = false

    var touchListener: FaceBoxLayoutListener? = null
    var matrixListener: MatrixChangeListener? = null

    /**
     * Attach to a PhotoEditor and its EPhotoEditorView.
     * Registers the listeners that keep the face box overlay in sync.
     */
    fun attachTo(
        photoEditor: PhotoEditor,
        photoEditorView: EPhotoEditorView,
        faceBoxView: FaceBoxImageView,
    ) {
        // The layout listener is created here but not stored in touchListener, so detachFrom
        // removes it only if touchListener was set elsewhere.
        photoEditorView.addStateListener(FaceBoxLayoutListener(this, faceBoxView))

        // The matrix listener is not stored in matrixListener either, so detachFrom leaves it
        // registered unless that field was assigned separately.
        val listener = MatrixChangeListener(this, faceBoxView)
        photoEditor.retouchManager.previewView.imageView.addMatrixChangeListener(listener)
    }

    /**
     * Returns `true` when the user has no valid purchase and a feature used by the
     * editor's analysis result has no free credits left.
     */
    suspend fun isFreeQuotaUsedUp(photoEditor: PhotoEditor): Boolean {
        // A valid purchase type skips the analysis and every credit check.
        if (ProductCatalog.isValidType(IapRepo.instance(context).purchaseType)) {
            return false
        }
        // Analysis runs only for users without a valid purchase.
        val result = photoEditor.retouchManager.currentEditSummary()
        // Feature 7 needs featureCredits; a missing quota counts as zero credits.
        if (result.beautyTypes.contains(7)) {
            if ((FreeQuotaRepo.instance(context).beautifyFreeTrial?.darkCirclesCount ?: 0) <= 0) {
                return true
            }
        }
        // Effect 2 needs effectCredits; a missing quota also counts as zero here.
        if (result.skinTypes.contains(2)) {
            if ((FreeQuotaRepo.instance(context).beautifyFreeTrial?.skinTanCount ?: 0) <= 0) {
                return true
            }
        }
        return false
    }

    suspend fun isProLocked(photoEditor: PhotoEditor): Boolean = isFreeQuotaUsedUp(photoEditor)

    suspend fun requiresPurchase(photoEditor: PhotoEditor): Boolean = isFreeQuotaUsedUp(photoEditor)

    /**
     * Listeners are removed before the state is reset, so neither can fire against cleared bounds
     * or matrix.
     */
    fun detachFrom(photoEditor: PhotoEditor, photoEditorView: EPhotoEditorView) {
        touchListener?.let {
            photoEditorView.removeStateListener(it)
            touchListener = null
        }

        matrixListener?.let {
            photoEditor.retouchManager.previewView.imageView.removeMatrixChangeListener(it)
            matrixListener = null
        }

        bounds = null
        matrix = null
        // Mode 0 makes applyMatrix return without touching the overlay.
        mode = 0
    }

    /** Show or hide the face-box overlay based on panel visibility. */
    fun setVisible(value: Boolean, faceBoxView: FaceBoxImageView?) {
        visible = value
        // Reapplies with the stored mode and matrix, so visibility only changes when mode is 4 and
        // a matrix is present.
        applyMatrix(mode, faceBoxView, matrix)
    }

    /** Apply current matrix to the face box overlay. */
    fun applyMatrix(
        state: Int,
        faceBoxView: FaceBoxImageView?,
        matrix: Matrix?,
    ) {
        val fbv = faceBoxView ?: return

        val m = when (state) {
            // State 1 hides the overlay even when no matrix is set.
            1    -> { fbv.visibility = View.GONE; return }
            4    -> matrix
            else -> return
        }
        // With state 4 and no matrix the overlay keeps its previous visibility and transform.
        m ?: return

        if (visible) {
            // Visibility is written only when it differs.
            if (fbv.visibility != View.VISIBLE) {
                fbv.visibility = View.VISIBLE
            }
        } else {
            fbv.visibility = View.GONE
        }
        // The matrix is applied even while hidden, so the overlay is already positioned when shown
        // again.
        fbv.imageMatrix = m
        fbv.invalidate()
    }

    override fun onFinished() {
        // Called when the purchase type changes; the face box refreshes only once the purchase is
        // valid.
        val isPaid = ProductCatalog.isValidType(IapRepo.instance(context).purchaseType)
        if (isPaid) {
            refreshFaceBox()
        }
    }

    override fun onFailure2(throwable: Throwable) {}

    override fun onPanelResume() {
        super.onPanelResume()
        // The purchase-type listener is registered only while the panel is resumed; onPanelPause
        // removes it.
        IapRepo.instance(context).addOnTypeListener(this)
    }

    override fun onPanelPause() {
        super.onPanelPause()
        IapRepo.instance(context).removeOnTypeListener(this)
    }

    abstract fun refreshFaceBox()
}
