/*
 * Runs a debug screen whose initView gives each row a click listener built from this activity and
 * an integer code. Other methods open screens and dialogs, show popups and animate views.
 * openNewPhotoList hands its flag to the next screen through a static field rather than the
 * intent. showPopup keeps a counter and the newest popup in fields that persist between calls.
 * animateSlideInOut starts two animation sets at once and separates them only by a start delay.
 */
package ai.photo.enhancer.photoclear.debug.lan;

import ai.photo.enhancer.photoclear.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import common.DebugLogHelper;

import g.DebugActionClickListener;
import g.DebugOptionClickListener;
import g.DebugSwitchClickListener;
import g.DebugToggleClickListener;
import g.ViewHidingListener;

import g0.DebugDialog;

import n.IntentHelper;

import a0.ScreenPopup;

import v7.AlertDialogHost;
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

public final class DebugLanActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the popup from the latest showPopup call; each call overwrites it.
     */
    public ScreenPopup popup;
    /**
     * Counts showPopup calls and picks the next popup type. If it ever wraps past
     * Integer.MAX_VALUE, the remainder becomes 0, -1 or -2, so the type stays 1.
     */
    public int cycleIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_lan;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Each listener gets this activity and a code. The same code is reused across listener
        // classes, as 10 is at ll_10 to ll_13, so only the class and code together tell rows
        // apart.
        findViewById(R.id.ll_3).setOnClickListener(new DebugOptionClickListener(this, 0));
        findViewById(R.id.ll_4).setOnClickListener(new DebugActionClickListener(this, 2));
        findViewById(R.id.ll_5).setOnClickListener(new DebugToggleClickListener(this, 5));
        findViewById(R.id.ll_8).setOnClickListener(new DebugSwitchClickListener(this, 8));
        findViewById(R.id.ll_9).setOnClickListener(new DebugActionClickListener(this, 9));
        findViewById(R.id.ll_10).setOnClickListener(new DebugOptionClickListener(this, 10));
        findViewById(R.id.ll_11).setOnClickListener(new DebugSwitchClickListener(this, 10));
        findViewById(R.id.ll_12).setOnClickListener(new DebugToggleClickListener(this, 10));
        findViewById(R.id.ll_13).setOnClickListener(new DebugActionClickListener(this, 10));
        findViewById(R.id.ll_14).setOnClickListener(new DebugOptionClickListener(this, 11));
        findViewById(R.id.ll_15).setOnClickListener(new DebugSwitchClickListener(this, 0));
        findViewById(R.id.ll_16).setOnClickListener(new DebugToggleClickListener(this, 0));
        findViewById(R.id.ll_17).setOnClickListener(new DebugActionClickListener(this, 0));

        findViewById(R.id.ll_19).setOnClickListener(new DebugOptionClickListener(this, 1));
        findViewById(R.id.ll_20).setOnClickListener(new DebugSwitchClickListener(this, 1));
        findViewById(R.id.ll_21).setOnClickListener(new DebugToggleClickListener(this, 1));
        findViewById(R.id.ll_22).setOnClickListener(new DebugActionClickListener(this, 1));

        findViewById(R.id.ll_23).setOnClickListener(new DebugOptionClickListener(this, 2));
        findViewById(R.id.ll_24).setOnClickListener(new DebugSwitchClickListener(this, 2));
        findViewById(R.id.ll_26).setOnClickListener(new DebugToggleClickListener(this, 2));

        findViewById(R.id.ll_27).setOnClickListener(new DebugOptionClickListener(this, 3));
        findViewById(R.id.ll_28).setOnClickListener(new DebugSwitchClickListener(this, 3));
        findViewById(R.id.ll_29).setOnClickListener(new DebugToggleClickListener(this, 3));
        findViewById(R.id.ll_30).setOnClickListener(new DebugActionClickListener(this, 3));

        findViewById(R.id.ll_31).setOnClickListener(new DebugOptionClickListener(this, 4));
        findViewById(R.id.ll_32).setOnClickListener(new DebugSwitchClickListener(this, 4));
        findViewById(R.id.ll_33).setOnClickListener(new DebugToggleClickListener(this, 4));
        findViewById(R.id.ll_34).setOnClickListener(new DebugActionClickListener(this, 4));

        findViewById(R.id.ll_35).setOnClickListener(new DebugOptionClickListener(this, 5));
        findViewById(R.id.ll_36).setOnClickListener(new DebugSwitchClickListener(this, 5));
        findViewById(R.id.ll_37).setOnClickListener(new DebugActionClickListener(this, 5));

        findViewById(R.id.ll_38).setOnClickListener(new DebugOptionClickListener(this, 6));
        findViewById(R.id.ll_39).setOnClickListener(new DebugSwitchClickListener(this, 6));
        findViewById(R.id.ll_40).setOnClickListener(new DebugToggleClickListener(this, 6));
        findViewById(R.id.ll_41).setOnClickListener(new DebugActionClickListener(this, 6));

        findViewById(R.id.ll_42).setOnClickListener(new DebugOptionClickListener(this, 7));
        findViewById(R.id.ll_43).setOnClickListener(new DebugSwitchClickListener(this, 7));
        findViewById(R.id.ll_44).setOnClickListener(new DebugToggleClickListener(this, 7));
        findViewById(R.id.ll_45).setOnClickListener(new DebugActionClickListener(this, 7));

        findViewById(R.id.ll_46).setOnClickListener(new DebugOptionClickListener(this, 8));
        findViewById(R.id.ll_47).setOnClickListener(new DebugToggleClickListener(this, 8));
        findViewById(R.id.ll_48).setOnClickListener(new DebugActionClickListener(this, 8));

        findViewById(R.id.ll_49).setOnClickListener(new DebugOptionClickListener(this, 9));
        findViewById(R.id.ll_50).setOnClickListener(new DebugSwitchClickListener(this, 9));
        findViewById(R.id.ll_51).setOnClickListener(new DebugToggleClickListener(this, 9));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passes mode as an intent extra. debugMode goes into the static
     * DebugNewPhotoListActivity.skipDialog instead, so it also affects any later launch until it
     * is set again.
     */
    public final void openNewPhotoList(int mode, boolean debugMode) {
        DebugLogHelper.decode("CWM5aQRpTXk=", "iehMr9YO");
        Intent intent = new Intent(this, DebugNewPhotoListActivity.class);
        IntentHelper.IntentExtras.putExtra(intent, mode);
        // Set before startActivity so the new activity already sees the value when it is created.
        DebugNewPhotoListActivity.skipDialog = debugMode;
        startActivity(intent);
    }

    /**
     * Builds a DebugDialog from this activity, a DebugLanDialogListener whose onResult is empty
     * and the given type. It then calls prepare() followed by show().
     */
    public final void showDebugDialog(int type) {
        DebugDialog.DebugDialogState debugDialogState = DebugDialog.state;
        DebugLanDialogListener debugLanDialogListener = new DebugLanDialogListener();
        DebugLogHelper.decode("DmNHaTlpPHk=", "fr130zAW");
        AlertDialogHost debugDialog = new DebugDialog(this, debugLanDialogListener, type);
        debugDialog.prepare();
        debugDialog.show();
    }

    // Cycles the popup type through 1, 2 and 3 on successive calls.
    public final void showPopup(boolean enabled) {
        // Trace of cycleIndex % 3 to type: 0 gives 1, 1 gives 2, 2 gives 3. For example, a
        // cycleIndex of 4 has remainder 1 and gives type 2.
        int popupType = 1;
        int remainder = this.cycleIndex % 3;
        if (remainder != 0) {
            if (remainder == 1) {
                popupType = 2;
            } else if (remainder == 2) {
                popupType = 3;
            }
        }
        // The anonymous listener is created before the popup exists, so it reads the popup through
        // this one-element holder. The holder is filled after create returns; a dismiss arriving
        // before that sees null and does nothing.
        final ScreenPopup[] createdPopup = new ScreenPopup[1];
        ScreenPopup screenPopup = ScreenPopup.create(this, new ScreenPopup.PopupListener() {
            @Override
            public void onSelected(int value) {
            }

            @Override
            public void onDismiss(int value) {
                // Dismisses the popup this listener was created for, even if a newer popup has
                // been created since.
                ScreenPopup screenPopup = createdPopup[0];
                if (screenPopup != null) {
                    screenPopup.dismiss();
                }
            }
        });
        this.popup = screenPopup;
        // Filled only after create returns, which is why onDismiss checks for null.
        createdPopup[0] = screenPopup;
        // The first argument is the type chosen above; the second passes the caller's flag through
        // unchanged.
        screenPopup.show(popupType, enabled, false);
        // Incremented after show, so the next call moves on to the next type.
        this.cycleIndex++;
    }

    // Slides the view in, then slides it back out and hides it after a delay.
    public final void animateSlideInOut(View view) {
        // 0 is View.VISIBLE, so the view is shown before it is animated.
        view.setVisibility(0);
        // The slide distance is the view's current height. A view not yet laid out has height 0,
        // and its slide then covers no distance.
        float height = view.getHeight();

        String b10 = DebugLogHelper.decode("MXJTbkRsMHQdbz5Z", "wqE27QqW");
        // Animates the property named by the decoded string from minus the height up to 0.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, b10, -height, 0.0f);
        // The second animator runs 0 to 1 over 300 ms with a linear interpolator.
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view,
                com.amazonaws.regions.a_2.c(ofFloat, 300L, "DmxDaGE=", "qnCyB58r"), 0.0f, 1.0f);
        ofFloat2.setInterpolator(new LinearInterpolator());
        ofFloat2.setDuration(300L);
        AnimatorSet animatorSet = new AnimatorSet();
        // with() makes both animators in this set run together.
        animatorSet.play(ofFloat).with(ofFloat2);
        animatorSet.start();

        // Height is read again for the slide-out, which goes from 0 back to minus the height.
        float height2 = view.getHeight();
        String b12 = DebugLogHelper.decode("J3I2bgVsJXQrbxxZ", "unZUZKho");
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(view, b12, 0.0f, -height2);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(view,
                com.amazonaws.regions.a_2.c(ofFloat3, 300L, "DmxDaGE=", "npSn6YAZ"), 1.0f, 0.0f);
        ofFloat4.setInterpolator(new LinearInterpolator());
        ofFloat4.setDuration(300L);
        AnimatorSet animatorSet2 = new AnimatorSet();
        // The slide-out set is started right away but waits 3000 ms. Both sets therefore begin
        // from the same call, and only this delay orders them.
        animatorSet2.setStartDelay(3000);
        animatorSet2.play(ofFloat3).with(ofFloat4);
        animatorSet2.start();
        // The listener is attached while the set is still in its 3000 ms delay, so it is in place
        // before the slide-out finishes.
        animatorSet2.addListener(new ViewHidingListener(view));
    }
}
