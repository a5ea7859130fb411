package ai.photo.enhancer.photoclear.pages.a_splash.guide;

import ai.photo.enhancer.photoclear.EntranceMainActivity;
import ai.photo.enhancer.photoclear.R;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import app.device.DebounceKt;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import analytics.Analytics;

import prefs.UserPrefs;

import common.DebugLogHelper;
import common.IndexedRunnable;

import guideui.AnimationUpdateListener;
import guideui.GuideAdapter;
import guideui.GuideLoadTask;
import guideui.PageResetListener;

import app.avatar.repo.AnalyticsLogger;

import app.device.PreferenceStore;

import app.prefs.PhotoPrefRepository;

import kotlin.Unit;

/**
 * New Guide Activity
 * Introduces new features (Cartoon/AI Enhance) to the user.
 *
 * 新功能引导Activity
 * 向用户介绍新功能（卡通化/AI增强）。
 */
public final class NewGuideActivity extends base.BaseActivity {

    public static final int defaultFlag = 0; 

    public ViewPager2 viewPager;
    public GuideAdapter guideAdapter;
    public View viewText;
    public AppCompatTextView enhanceTitle;
    public AppCompatTextView enhanceTips;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_guide;
    }

    @Override
    public void initData() {
        // Log view
        // 记录页面浏览
        String logView = DebugLogHelper.decode("", "");
        Analytics.INSTANCE.logEvent("guide", logView, AnalyticsLogger.eventFlag);

        getWindow().getDecorView().setSystemUiVisibility(6);
        guideAdapter = new GuideAdapter(this);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_guide);
        viewText = findViewById(R.id.view_text);
        enhanceTitle = findViewById(R.id.tv_enhance);
        enhanceTips = findViewById(R.id.tv_enhance_tips);
        
        // "Continue" button
        // “继续”按钮
        AppCompatTextView continueBtn = findViewById(R.id.tv_continue);
        if (continueBtn != null) {
            final class ContinueClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                public ContinueClickAction() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    // 获取当前页面
                    // Get current item
                    int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;

                    switch (currentItem) {
                        case 0:
                            // 第一页 -> 第二页 (切换 UI 和页面)
                            // Page 0 -> Page 1 (Switch UI and page)
                            String log1 = DebugLogHelper.decode("", "");
                            Analytics.INSTANCE.logEvent("guide", log1, AnalyticsLogger.eventFlag);

                            // 切换标题和描述
                            // Switch title and tips
                            NewGuideActivity.this.showColorizeText();
                            NewGuideActivity.this.animateTextIn();

                            if (viewPager != null) animateToPage(NewGuideActivity.this, viewPager, 1, 0L, 2);
                            break;
                        case 1:
                            // 第二页 -> 第三页 (切换 UI 和页面)
                            // Page 1 -> Page 2 (Switch UI and page)
                            String log2 = DebugLogHelper.decode("", "");
                            Analytics.INSTANCE.logEvent("guide", log2, AnalyticsLogger.eventFlag);

                            // 切换标题和描述
                            // Switch title and tips
                            if (enhanceTitle != null) enhanceTitle.setText(NewGuideActivity.this.getString(R.string.enhance_cartoon_yourself));
                            if (enhanceTips != null) enhanceTips.setText(NewGuideActivity.this.getString(R.string.enhance_guide_cartoon_gpt));

                            NewGuideActivity.this.animateTextIn();

                            if (viewPager != null) animateToPage(NewGuideActivity.this, viewPager, 2, 0L, 2);
                            break;
                        case 2:
                            // 第三页 -> 结束 (跳转逻辑)
                            // Page 2 -> End (Finish logic)
                            String log3 = DebugLogHelper.decode("", "");
                            Analytics.INSTANCE.logEvent("guide", log3, AnalyticsLogger.eventFlag);

                            // 检查是否订阅，决定跳转目标
                            // Check subscription to decide next page
                            if (UserPrefs.getInstance(NewGuideActivity.this).isPremium()) {
                                // 已订阅，去主页
                                // Subscribed, go to Main
                                PhotoPrefRepository subscriptionStore = PhotoPrefRepository.getInstance(NewGuideActivity.this);
                                PreferenceStore.putBoolean(PreferenceStore.getInstance(subscriptionStore.getContext()),
                                        "pb_isnwp", true);
                                NewGuideActivity.this.setResult(210);
                                Activity activity = NewGuideActivity.this;
                                DebugLogHelper.decode("", "");
                                Intent intent = new Intent(activity, EntranceMainActivity.class);
                                intent.putExtra(DebugLogHelper.decode("", ""), false);
                                activity.startActivity(intent);

                                String log4 = DebugLogHelper.decode("", "");
                                Analytics.INSTANCE.logEvent("home", log4, AnalyticsLogger.eventFlag);
                            } else {
                                // 未订阅，去Iap
                                // Not Subscribed, go to IAP
                                PhotoPrefRepository subscriptionStore = PhotoPrefRepository.getInstance(NewGuideActivity.this);
                                PreferenceStore.putBoolean(PreferenceStore.getInstance(subscriptionStore.getContext()),
                                        "pb_isnwp", true);
                                NewGuideActivity.this.setResult(210);
                                IapActivity.launcher.launch(NewGuideActivity.this, 10, 703);
                            }
                            NewGuideActivity.this.finish();
                            break;
                    }
                    return Unit.INSTANCE;
                }
            }
            DebounceKt.setDebouncedClickAction(continueBtn, 600L, false, new ContinueClickAction());
        }

        // Launch the guide's background task
        // 启动引导页的后台任务
        DebugLogHelper.decode("", "");
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.MainScope(), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new GuideLoadTask(this, null));
        
        // Setup ViewPager
        // 设置ViewPager
        if (viewPager != null) viewPager.setAdapter(guideAdapter);
        if (viewPager != null) viewPager.setUserInputEnabled(false); // Disable swipe
        if (viewPager != null) viewPager.setOffscreenPageLimit(2); // Pre-load pages
        
        if (viewText != null) viewText.post(new IndexedRunnable(this, 9));
    }

    @Override
    public void onBackPressed() {
        int currentItem = viewPager != null ? viewPager.getCurrentItem() : 0;
        switch(currentItem) {
            case 0:
                String log1 = DebugLogHelper.decode("", "");
                Analytics.INSTANCE.logEvent("guide", log1, AnalyticsLogger.eventFlag);
                super.onBackPressed();
                break;
            case 1:
                String log2 = DebugLogHelper.decode("", "");
                Analytics.INSTANCE.logEvent("guide", log2, AnalyticsLogger.eventFlag);

                if (enhanceTitle != null) enhanceTitle.setText(getString(R.string.ai_enhancer_name));
                if (enhanceTips != null) enhanceTips.setText(getString(R.string.enhancer_features));
                animateTextIn();
                
                if (viewPager != null) animateToPage(this, viewPager, 0, 0L, 2);
                break;
            case 2:
                String log3 = DebugLogHelper.decode("", "");
                Analytics.INSTANCE.logEvent("guide", log3, AnalyticsLogger.eventFlag);

                showColorizeText();
                animateTextIn();
                if (viewPager != null) animateToPage(this, viewPager, 1, 0L, 2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 703 && resultCode == 210) {
            setResult(210);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        systembar.BarHelper.apply(this);
        screen.ScreenHelper.apply(this);
    }

    @Override
    public void onResume() {
        refreshSystemUi();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            refreshSystemUi();
        }
    }
    
    // 切换到 GPT 文本
    // Switch to GPT text
    public final void showColorizeText() {
        if (enhanceTitle != null) enhanceTitle.setText(getString(R.string.enhance_colorize_photos_gpt));
        if (enhanceTips != null) enhanceTips.setText(getString(R.string.enhance_colorize_photos_des_gpt));
    }
    
    // 文本动画进入效果
    // Text animation in effect
    public final void animateTextIn() {
        if (viewText == null) return;
        
        viewText.setAlpha(0.0f);
        viewText.setVisibility(View.VISIBLE);
        
        // 从下方滑入 (30dp)
        // Slide in from bottom (30dp)
        int dp30 = (int) (30.0F * getResources().getDisplayMetrics().density + 0.5);
        
        ObjectAnimator transY = ObjectAnimator.ofFloat(viewText, DebugLogHelper.decode("", ""), dp30, 0f);
        transY.setInterpolator(new OvershootInterpolator(1f)); 
        transY.setDuration(500);
        transY.start();
        
        // 淡入
        // Fade in
        ObjectAnimator alpha = ObjectAnimator.ofFloat(viewText, DebugLogHelper.decode("", ""), 0f, 1f);
        alpha.setDuration(500);
        alpha.start();
    }

    public static void animateToPage(NewGuideActivity activity, ViewPager2 viewPager, int toPage, long duration, int defaultFlag) {
        if ((defaultFlag & 2) != 0) {
            duration = 400L;
        }
        
        // 记录页面动画
        // Log animation
        String logAnim = DebugLogHelper.decode("", "") + (toPage + 1) + DebugLogHelper.decode("", "");
        Analytics.INSTANCE.logEvent("guide", logAnim, AnalyticsLogger.eventFlag);

        int width = viewPager.getMeasuredWidth();
        if (width == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }

        int endDummy = (toPage - viewPager.getCurrentItem()) * width;
        kotlin.jvm.internal.Ref.IntRef ref = new kotlin.jvm.internal.Ref.IntRef();
        
        // Animate the scroll distance; the update listener moves the pager
        // 动画驱动滚动距离，由更新监听器移动页面
        ValueAnimator anim = ValueAnimator.ofInt(0, endDummy);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.addUpdateListener(new AnimationUpdateListener(ref, activity, viewPager, 0));
        anim.addListener(new PageResetListener(viewPager));
        anim.start();
    }
}
