package ai.photo.enhancer.photoclear.debug;

import ai.photo.enhancer.photoclear.R;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import base.BaseActivity;

import config.DebugConstants;

import debugtools.DebugClickListener;
import debugtools.DebugClickListenerB;
import debugtools.DebugClickListenerC;
import debugtools.DebugSettings;
import debugtools.DebugSwitchListener;
import debugtools.DebugSwitchListenerB;
import debugtools.DebugSwitchListenerC;
import debugtools.DebugSwitchListenerD;
import debugtools.DebugSwitchListenerE;
import debugtools.DebugSwitchListenerF;
import debugtools.DebugTextClickListener;
import debugtools.ProcessEvent;

import common.DebugLogHelper;

import debug.DebugConfig;

import hash.DebugHashHelper;

import info.DebugInfoProvider;

import app.device.PreferenceKeys;

import toggles.DebugSwitchClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DebugActivity extends BaseActivity {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void onAfterViews() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        final View llDebugContent = findViewById(R.id.ll_debug_content);
        if (llDebugContent != null) {
            DebugSettings.Companion.get(this);
            llDebugContent.setAlpha(0.2f);
        }
        final SwitchCompat scIsOpenDebug = findViewById(R.id.sc_is_open_debug);
        if (scIsOpenDebug != null) {
            DebugSettings.Companion.get(this);
            scIsOpenDebug.setChecked(false);
        }
        if (scIsOpenDebug != null) {
            scIsOpenDebug.setOnCheckedChangeListener(new DebugSwitchListenerE(this, llDebugContent));
        }
        findViewById(R.id.ll_dev_kit).setOnClickListener(new DebugClickListenerB(this, 1));
        findViewById(R.id.ll_one).setOnClickListener(new DebugClickListenerC(this, 2));
        final SwitchCompat scTwoC = findViewById(R.id.sc_two);
        if (scTwoC != null) {
            scTwoC.setChecked(DebugSwitchClickListener.INSTANCE.from(this).isDebugQ());
        }
        if (scTwoC != null) {
            scTwoC.setOnCheckedChangeListener(new DebugSwitchListener(this, 6));
        }
        final SwitchCompat scTwoF = findViewById(R.id.sc_two_0);
        if (scTwoF != null) {
            scTwoF.setChecked(DebugSettings.Companion.get(this).isFlagF());
        }
        if (scTwoF != null) {
            scTwoF.setOnCheckedChangeListener(new DebugSwitchListenerD(this, 4));
        }
        final SwitchCompat scTwoE = findViewById(R.id.sc_two_1);
        if (scTwoE != null) {
            scTwoE.setChecked(DebugSettings.Companion.get(this).isFlagE());
        }
        if (scTwoE != null) {
            scTwoE.setOnCheckedChangeListener(new DebugSwitchListenerB(this, 3));
        }
        final SwitchCompat scTwoU = findViewById(R.id.sc_2);
        if (scTwoU != null) {
            scTwoU.setChecked(DebugSwitchClickListener.INSTANCE.from(this).isDebugU());
        }
        if (scTwoU != null) {
            scTwoU.setOnCheckedChangeListener(new DebugSwitchListenerC(this, 2));
        }
        final SwitchCompat scThreeO = findViewById(R.id.sc_three);
        if (scThreeO != null) {
            scThreeO.setChecked(DebugSettings.Companion.get(this).isFlagO());
        }
        if (scThreeO != null) {
            scThreeO.setOnCheckedChangeListener(new DebugSwitchListener(this, 7));
        }
        findViewById(R.id.ll_four).setOnClickListener(new DebugClickListenerC(this, 4));
        findViewById(R.id.ll_six).setOnClickListener(new DebugClickListenerB(this, 4));
        findViewById(R.id.ll_seven).setOnClickListener(new ProcessEvent(this, 0));
        findViewById(R.id.ll_eight).setOnClickListener(new DebugClickListenerC(this, 0));
        findViewById(R.id.ll_nine).setOnClickListener(new DebugClickListenerB(this, 0));
        findViewById(R.id.ll_ten).setOnClickListener(new DebugClickListener(this, 0));
        final SwitchCompat scFourS = findViewById(R.id.sc_four);
        if (scFourS != null) {
            scFourS.setChecked(DebugSettings.Companion.get(this).isFlagS());
        }
        if (scFourS != null) {
            scFourS.setOnCheckedChangeListener(new DebugSwitchListener(this, 0));
        }
        final AppCompatTextView tvDebugMsg = findViewById(R.id.tv_debug_msg);
        String msgPrefix = DebugLogHelper.decode("", "");
        DebugConstants.Companion constants = DebugConstants.Companion;
        constants.getRtaConfig();
        DebugLogHelper.decode("", "");
        String firstInput = DebugLogHelper.decode("", "");
        String firstSuffix = DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        String firstSigned = DebugHashHelper.sign(firstInput, firstSuffix);
        String secondLabel = DebugLogHelper.decode("", "");
        constants.getRtaConfig();
        DebugLogHelper.decode("", "");
        String secondInput = DebugLogHelper.decode("", "");
        String secondSuffix = DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        String secondSigned = DebugHashHelper.sign(secondInput, secondSuffix);
        String thirdLabel = DebugLogHelper.decode("", "");
        constants.getRtaConfig();
        DebugLogHelper.decode("", "");
        String configKey = DebugConstants.CONFIG_KEY;
        String configSuffix = DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        DebugLogHelper.decode("", "");
        String configSigned = DebugHashHelper.signWithContext(this, null, configKey, configSuffix);
        tvDebugMsg.setText(msgPrefix + firstSigned + secondLabel + secondSigned + thirdLabel + configSigned + ")");
        final AppCompatTextView tvBuildTime = findViewById(R.id.tv_build_time);
        // the resource holds the build time in 10-second units; shifted back by 12 hours
        final long buildTime = getResources().getInteger(R.integer.splash_full_build_time) * 10000L - 43200000L;
        String buildTimeLabel = DebugLogHelper.decode("", "");
        String buildTimePattern = DebugLogHelper.decode("", "");
        String buildTimeText = new SimpleDateFormat(buildTimePattern, Locale.ROOT).format(new Date(buildTime));
        tvBuildTime.setText(buildTimeLabel + buildTimeText);
        final SwitchCompat scThirteen = findViewById(R.id.sc_thirteen);
        if (scThirteen != null) {
            DebugSettings settings = DebugSettings.Companion.get(this);
            scThirteen.setChecked(PreferenceKeys.Companion.get(settings.context)
                    .getBoolean(DebugSettings.KEY_SWITCH_THIRTEEN, false));
        }
        if (scThirteen != null) {
            scThirteen.setOnCheckedChangeListener(new DebugSwitchListenerD(this, 0));
        }
        final SwitchCompat scSixteen = findViewById(R.id.sc_16);
        if (scSixteen != null) {
            scSixteen.setChecked(DebugConfig.isDebugEnable);
        }
        if (scSixteen != null) {
            scSixteen.setOnCheckedChangeListener(DebugSwitchListenerF.INSTANCE);
        }
        final AppCompatEditText etPicPath = findViewById(R.id.et_20);
        final TextView scTwenty = findViewById(R.id.tv_20);
        if (scTwenty != null) {
            scTwenty.setOnClickListener(new DebugTextClickListener(etPicPath, this, 0));
        }
        final SwitchCompat scTwentyOne = findViewById(R.id.sc_21);
        if (scTwentyOne != null) {
            scTwentyOne.setChecked(DebugSettings.Companion.get(this).isFlagR());
        }
        if (scTwentyOne != null) {
            scTwentyOne.setOnCheckedChangeListener(new DebugSwitchListener(this, 1));
        }
        findViewById(R.id.ll_22).setOnClickListener(new DebugClickListenerC(this, 1));
        final AppCompatTextView tvTwentyFour = findViewById(R.id.tv_24);
        tvTwentyFour.setTextIsSelectable(true);
        tvTwentyFour.setText(DebugInfoProvider.Companion.get(this).getInfo());
        findViewById(R.id.ll_25).setOnClickListener(new DebugClickListener(this, 1));
        final SwitchCompat scTwentySix = findViewById(R.id.sc_26);
        if (scTwentySix != null) {
            scTwentySix.setChecked(DebugSettings.Companion.get(this).isFlagP());
        }
        if (scTwentySix != null) {
            scTwentySix.setOnCheckedChangeListener(new DebugSwitchListener(this, 2));
        }
        final SwitchCompat scTwentyEight = findViewById(R.id.sc_28);
        if (scTwentyEight != null) {
            scTwentyEight.setChecked(DebugSettings.Companion.get(this).isFlagN());
        }
        if (scTwentyEight != null) {
            scTwentyEight.setOnCheckedChangeListener(new DebugSwitchListenerD(this, 1));
        }
        final SwitchCompat scThirtyOne = findViewById(R.id.sc_31);
        if (scThirtyOne != null) {
            scThirtyOne.setChecked(DebugSettings.Companion.get(this).isFlagW());
        }
        if (scThirtyOne != null) {
            scThirtyOne.setOnCheckedChangeListener(new DebugSwitchListenerB(this, 0));
        }
        findViewById(R.id.ll_33).setOnClickListener(new DebugClickListener(this, 2));
        final SwitchCompat scThirtyFour = findViewById(R.id.sc_34);
        if (scThirtyFour != null) {
            scThirtyFour.setChecked(DebugSettings.Companion.get(this).isFlagH());
        }
        if (scThirtyFour != null) {
            scThirtyFour.setOnCheckedChangeListener(new DebugSwitchListener(this, 3));
        }
        final SwitchCompat scThirtyFive = findViewById(R.id.sc_35);
        if (scThirtyFive != null) {
            scThirtyFive.setChecked(DebugSettings.Companion.get(this).isFlagI());
        }
        if (scThirtyFive != null) {
            scThirtyFive.setOnCheckedChangeListener(new DebugSwitchListenerD(this, 2));
        }
        final SwitchCompat scThirtySix = findViewById(R.id.sc_36);
        if (scThirtySix != null) {
            scThirtySix.setChecked(DebugSettings.Companion.get(this).isFlagD());
        }
        if (scThirtySix != null) {
            scThirtySix.setOnCheckedChangeListener(new DebugSwitchListenerB(this, 1));
        }
        findViewById(R.id.ll_37).setOnClickListener(new DebugClickListener(this, 3));
        final SwitchCompat scThirtySeven = findViewById(R.id.sc_37);
        if (scThirtySeven != null) {
            scThirtySeven.setChecked(DebugSettings.Companion.get(this).isFlagM());
        }
        if (scThirtySeven != null) {
            scThirtySeven.setOnCheckedChangeListener(new DebugSwitchListener(this, 4));
        }
        final View llThirtyEight = findViewById(R.id.ll_38);
        if (llThirtyEight != null) {
            llThirtyEight.setOnClickListener(new DebugClickListenerB(this, 2));
        }
        final SwitchCompat scThirtyNine = findViewById(R.id.sc_39);
        if (scThirtyNine != null) {
            scThirtyNine.setChecked(DebugSettings.Companion.get(this).isFlagQ());
        }
        if (scThirtyNine != null) {
            scThirtyNine.setOnCheckedChangeListener(new DebugSwitchListenerC(this, 0));
        }
        findViewById(R.id.ll_40).setOnClickListener(new ProcessEvent(this, 1));
        findViewById(R.id.ll_41).setOnClickListener(new DebugClickListenerC(this, 3));
        final SwitchCompat scFourtyThree = findViewById(R.id.sc_43);
        if (scFourtyThree != null) {
            scFourtyThree.setChecked(DebugSettings.Companion.get(this).isFlagG());
        }
        if (scFourtyThree != null) {
            scFourtyThree.setOnCheckedChangeListener(new DebugSwitchListenerB(this, 2));
        }
        final SwitchCompat scFourtyFour = findViewById(R.id.sc_44);
        if (scFourtyFour != null) {
            scFourtyFour.setChecked(DebugSettings.Companion.get(this).isFlagK());
        }
        if (scFourtyFour != null) {
            scFourtyFour.setOnCheckedChangeListener(new DebugSwitchListenerC(this, 1));
        }
        final SwitchCompat scFourtyFive = findViewById(R.id.sc_45);
        if (scFourtyFive != null) {
            scFourtyFive.setChecked(DebugSettings.Companion.get(this).isFlagL());
        }
        if (scFourtyFive != null) {
            scFourtyFive.setOnCheckedChangeListener(new DebugSwitchListener(this, 5));
        }
        final SwitchCompat scFourtySix = findViewById(R.id.sc_46);
        if (scFourtySix != null) {
            scFourtySix.setChecked(DebugSettings.Companion.get(this).isFlagJ());
        }
        if (scFourtySix != null) {
            scFourtySix.setOnCheckedChangeListener(new DebugSwitchListenerD(this, 3));
        }
        findViewById(R.id.ll_47).setOnClickListener(new DebugClickListenerB(this, 3));
        findViewById(R.id.ll_48).setOnClickListener(new DebugClickListener(this, 4));
    }
}
