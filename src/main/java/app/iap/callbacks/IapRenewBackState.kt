/*
 * Holds a shared boolean reference together with the renewal activity and defines no behavior.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.IapRenewActivity
import kotlin.jvm.internal.Ref

public class IapRenewBackState(
    val flag: Ref.BooleanRef,
    val activity: IapRenewActivity,
) { }
