package ai.photo.enhancer.photoclear.pages.a_splash;

import ai.photo.enhancer.photoclear.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ads.AdBase;

import analytics.Analytics;

import common.DebugLogHelper;

import app.avatar.repo.AnalyticsLogger;

import logging.Logger;

import state.AppState;

import java.nio.charset.Charset;
import java.util.Arrays;

import kotlin.text.Charsets;

/**
 * Welcome Activity
 * Displays the launch screen with privacy policy information and navigation to entrance or guide.
 *
 * 欢迎页Activity
 * 显示启动画面，包含隐私政策信息以及跳转到主页或新手引导。
 */
public class WelcomeActivity extends base.BaseActivity {

    public static final int flag = 0;
    public AppCompatTextView startButton; // Start button 开始按钮
    public AppCompatTextView privacyText; // Privacy text 隐私文本

    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        // Signature integrity checks
        // 签名完整性检查
        guard.SignatureGuard checkerA = guard.SignatureGuard.INSTANCE;
        try {
            guard.SignatureGuard instanceA = guard.SignatureGuard.INSTANCE;
            String sigA = guard.SignatureGuard.getSignature(this);
            String subA = sigA.substring(1802, 1833);
            Charset charset = Charsets.UTF_8;

            byte[] bytesA = subA.getBytes(charset);
            byte[] bytesB = "0b050003820201001c55ece7b4f1d60".getBytes(charset);

            // Either compare the whole fragment or a random-length prefix
            // 比较整个片段或随机长度的前缀
            if (System.currentTimeMillis() % 2 != 0) {
                if (!Arrays.equals(bytesB, bytesA)) guard.SignatureGuard.fail();
            } else {
                int limit = guard.SignatureGuard.random.nextInt(0, bytesA.length / 2);
                int i = 0;
                int resA;
                while (true) {
                    if (i > limit) {
                        resA = 0x8000000; // matched
                        break;
                    }
                    if (bytesA[i] != bytesB[i]) {
                        resA = 16; // mismatch
                        break;
                    }
                    i++;
                }
                if ((resA ^ 0x8000000) != 0) guard.SignatureGuard.fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            guard.SignatureGuard p0 = guard.SignatureGuard.INSTANCE;
            guard.SignatureGuard.fail();
        }

        verify.SignatureVerifier checkerB = verify.SignatureVerifier.INSTANCE;
        try {
            verify.SignatureVerifier instanceB = verify.SignatureVerifier.INSTANCE;
            String sigB = verify.SignatureVerifier.getSignature(this);
            String subB = sigB.substring(1615, 1646);
            Charset charset2 = Charsets.UTF_8;

            byte[] bytesC = subB.getBytes(charset2);
            byte[] bytesD = "8cff8e99f4b108840275204a75599ea".getBytes(charset2);

            if (System.currentTimeMillis() % 2 != 0) {
                if (!Arrays.equals(bytesD, bytesC)) verify.SignatureVerifier.fail();
            } else {
                int limit = verify.SignatureVerifier.random.nextInt(0, bytesC.length / 2);
                int i = 0;
                int resC;
                while (true) {
                    if (i > limit) {
                        resC = 0x8000000; // matched
                        break;
                    }
                    if (bytesC[i] != bytesD[i]) {
                        resC = 16; // mismatch
                        break;
                    }
                    i++;
                }
                if ((resC ^ 0x8000000) != 0) verify.SignatureVerifier.fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            verify.SignatureVerifier p0 = verify.SignatureVerifier.INSTANCE;
            verify.SignatureVerifier.fail();
        }

        // Reset refresh flag and log view event
        // 重置刷新标志并记录页面浏览事件
        AppState.needsRefresh = false;
        String logView = DebugLogHelper.decode("", "");
        Analytics.INSTANCE.logEvent("welcome", logView, AnalyticsLogger.eventFlag);

        AdBase.getInstance().load(this);
    }

    @Override
    public void initView() {
        // Set up status bar area
        // 设置状态栏区域
        setupStatusBarView(R.id.fl_status_bar);
        getWindow().getDecorView().setSystemUiVisibility(6);

        // Find views
        // 初始化视图
        startButton = findViewById(R.id.tv_start);
        privacyText = findViewById(R.id.tv_privacy_police);

        // Setup privacy policy text
        // 设置隐私政策文本
        if (privacyText != null){
            String text = getString(R.string.privacy_policy_tip_2);

            String start = getString(R.string.get_started);

            String s_regex = DebugLogHelper.decode("", ""); 
            Spanned html = Html.fromHtml(text.replace(s_regex, start), 63);
            
            privacyText.setText(html);
        }

        // Click listeners
        // 点击监听器
        if (startButton != null) {
            startButton.setOnClickListener(new common.StartClickListener(this, 16));
        }

        if (privacyText != null) {
            privacyText.setOnClickListener(new common.PrivacyClickListener(this, 12));
        }

        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setOnClickListener(new handler.TitleClickListener(this, 13));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handle result from other activities
        if (requestCode == 601 && resultCode == 210) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            DebugLogHelper.decode("", "");
            startActivity(new Intent(this, CrashCatchActivity.class));
            finish();
            Logger.log(e, DebugLogHelper.decode("", ""));
            return;
        }
        initContent();
        refreshSystemUi();
    }

    @Override
    public void onResume() {
        // Refresh system UI
        // 刷新系统界面
        refreshSystemUi();
        super.onResume();
        
        // Check for refresh flag
        if (AppState.needsRefresh) {
            AppState.needsRefresh = false;
            String log = DebugLogHelper.decode("", "");
            Analytics.INSTANCE.logEvent("welcome", log, AnalyticsLogger.eventFlag);
        }
    }
}
