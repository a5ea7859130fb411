/*
 * Runs one of four actions picked by kind. Kind 0 opens the activity dialog on a
 * ResultShowBaseActivity only when all of these hold: it is resumed, ads may show, none of its
 * back, save-pop, new-save or promo dialogs is showing, and the isSettingsOpened flag is not true.
 * Kind 1 restarts the IapActivity ticker and marks it posted. Kind 2 and the default hand the
 * target to z1_2.J and b_2.d.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.app.Dialog;

import app.device.PreferenceKeys;
import app.prefs.PhotoPrefRepository;

import com.applovin.impl.z1_2;
import com.my.target.e3_2;

public final class ResultTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ResultTaskRunnable(Object p1, int p2) {
        this.kind = p2;
        this.target = p1;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                int defaultZero = ResultShowBaseActivity.defaultZero;
                ResultShowBaseActivity activity = ((ResultShowBaseActivity) target);
                if (activity.resumed && activity.canShowAd) {
                    Dialog backDialog = activity.backDialog;
                    // Each dialog is checked in turn, and a null dialog counts as not showing, so
                    // the chain goes on.
                    if (backDialog == null || !backDialog.isShowing()) {
                        Dialog savePopDialog = activity.savePopDialog;
                        if (savePopDialog == null || !savePopDialog.isShowing()) {
                            Dialog newSaveDialog = activity.newSaveDialog;
                            if (newSaveDialog == null || !newSaveDialog.isShowing()) {
                                Dialog promoDialog = activity.promoDialog;
                                if (promoDialog == null || !promoDialog.isShowing()) {
                                    PhotoPrefRepository prefs = PhotoPrefRepository.providerInstance.getInstance(activity);
                                    // The flag is filled in only while it is null, from t0_2.a
                                    // with the pb_iasid key, and later runs reuse the cached
                                    // Boolean.
                                    if (prefs.isSettingsOpened == null) {
                                        prefs.isSettingsOpened = androidx.media3.effect.t0_2.a(PreferenceKeys.DEFAULT, prefs.appContext, "pb_iasid", false);
                                    }
                                    Boolean settingsOpenedNow = prefs.isSettingsOpened;
                                    boolean fallback = false;
                                    // A null flag falls back to false, so the dialog shows when
                                    // the flag is false or null, and never when it is true.
                                    if ((settingsOpenedNow != null ? !settingsOpenedNow.booleanValue() : !fallback)) {
                                        activity.showActivityDialog(true);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                IapActivity.IapActivityCompanion companion = IapActivity.Companion;
                IapActivity activity = ((IapActivity) target);
                activity.restartTicker();
                // The flag is set only after restartTicker returns, so it turns true once the
                // restart has been asked for.
                activity.tickerPosted = true;
                return;
            }
            case 2: {
                z1_2.J(((z1_2) target));
                return;
            }
            default: {
                ((e3_2.b_2) target).d();
            }
        }
    }
}
