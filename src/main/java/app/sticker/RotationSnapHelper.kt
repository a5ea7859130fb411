/*
 * Snaps a sticker's rotation to a multiple of 90 degrees when a rotation passes within
 * snapThreshold of one, vibrating on each snap. checkSnap is the entry point: it normalizes the
 * angle, picks the target from the quadrant and turn direction, and calls snapRotation or
 * rotateFreely. The snappedForward and snappedBackward flags stop a snap in one direction from
 * firing again until rotateFreely sees the angle outside every snap band and clears them.
 */
package app.sticker

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import app.sticker2.BaseStickerView

open class RotationSnapHelper(
    context: Context,
    vibrator: Vibrator?
) {
    /**
     * Uses the given vibrator, falling back to the system service.
     */
    private val vibrator = vibrator ?: context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    private val snapThreshold = 3f // 吸附的角度阈值

    var snappedForward: Boolean = false
        private set

    var snappedBackward: Boolean = false
        private set

    /**
     * Sets the exact target angle and records which direction snapped, clearing the other flag;
     * vibration happens only when the item's rotateFlag is set.
     */
    fun snapRotation(item: BaseStickerView, angle: Float, forward: Boolean) {
        vibrator?.let { v ->
            if (v.hasVibrator() && item.rotateFlag) {
                v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }

        item.rotation = angle

        if (forward) {
            snappedForward = true
            snappedBackward = false
        } else {
            snappedBackward = true
            snappedForward = false
        }
    }

    fun rotateFreely(item: BaseStickerView, angle: Float) {
        // Maps any angle into [0, 360): -93 becomes (-93 + 360) % 360 = 267. Inside a band,
        // neither the rotation nor the flags change.
        val normalizedRotation = ((angle % 360) + 360) % 360

        // only rotate freely when the angle is away from every snap angle
        if ((normalizedRotation in snapThreshold..(90f - snapThreshold)) ||
            (normalizedRotation in (90f + snapThreshold)..(180f - snapThreshold)) ||
            (normalizedRotation in (180f + snapThreshold)..(270f - snapThreshold)) ||
            (normalizedRotation in (270f + snapThreshold)..(360f - snapThreshold))
        ) {
            snappedForward = false
            snappedBackward = false

            item.rotation = angle
        }
    }

    fun checkSnap(container: BaseStickerView, rotation: Float, forward: Boolean) {
        // 正向旋转
        if (forward) {
            // 规范化角度到[0, 180)区间
            val isNear180Or0 = (180f - ((rotation % 180) + 180) % 180) < snapThreshold
            // 规范化角度到[0, 90)区间
            val isNear90Or270 = (90f - ((rotation % 90) + 90) % 90) < snapThreshold

            // 规范化角度到[0, 360)区间
            val normalizedRotation = ((rotation % 360) + 360) % 360

            // The quadrant picks the multiple being approached from below: 358 snaps to 0 and 88
            // to 90.
            if (normalizedRotation in 270f..<360f && isNear180Or0 && !snappedForward) {
                snapRotation(container, 0f, forward)
            } else if (normalizedRotation in 90f..<180f && isNear180Or0 && !snappedForward) {
                snapRotation(container, 180f, forward)
            } else if (normalizedRotation in 180f..<270f && isNear90Or270 && !snappedForward) {
                snapRotation(container, 270f, forward)
            } else if (normalizedRotation in 0f..<90f && isNear90Or270 && !snappedForward) {
                snapRotation(container, 90f, forward)
            } else {
                rotateFreely(container, rotation)
            }

            // 反向旋转
        } else {
            // Backward snaps trigger just past a multiple going down: 182 % 180 = 2 < 3 in
            // 180..270 snaps to 180, and 272 % 90 = 2 in 270..360 snaps to 270.
            val isNear90Or270 = ((rotation % 180) + 180) % 180 < snapThreshold
            val isNear180Or0 = ((rotation % 90) + 90) % 90 < snapThreshold
            val normalizedRotation = ((rotation % 360) + 360) % 360

            if (normalizedRotation in 180f..<270f && isNear90Or270 && !snappedBackward) {
                snapRotation(container, 180f, forward)
            } else if (normalizedRotation in 0f..<90f && isNear90Or270 && !snappedBackward) {
                snapRotation(container, 0f, forward)
            } else if (normalizedRotation in 270f..<360f && isNear180Or0 && !snappedBackward) {
                snapRotation(container, 270f, forward)
            } else if (normalizedRotation in 90f..<180f && isNear180Or0 && !snappedBackward) {
                snapRotation(container, 90f, forward)
            } else {
                rotateFreely(container, rotation)
            }
        }
    }

}
