package ai.photo.enhancer.photoclear.example;

import ai.photo.enhancer.photoclear.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import handler.BackClickListener;
import common.DebugLogHelper;
import common.DelayedAction;

import com.bumptech.glide.Glide;

import events.EventParams;

import signature.SignatureChecker;

import g.DataDao;

import listeners.ChoiceClickListener;
import listeners.CompareTouchListener;
import listeners.ResultClickListener;
import listeners.SmileClickListener;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import app.enhancer.data.CartoonDataRepo;
import app.enhancer.data.ColorizeDataRepo;
import app.enhancer.data.EnhancerDataRepo;

import n.IntentHelper;

import app.model.CartoonModel;
import app.model.ColorizeModel;
import app.model.EnhancerModel;

import integrity.IntegrityChecker;

import analytics.Analytics;

import base.BaseActivity;

import app.pairs.StringPair;

import prefs.PrefsHelper;

import adapter.ThumbAdapter;

import guide.GuideConfig;


public class ExampleResultViewActivity extends BaseActivity implements ThumbAdapter.OnThumbSelectedListener, ExampleCompareView.ProgressListener {

    public static final String EXTRA_ITEM_ID = DebugLogHelper.lookup("", "");
    public static final Companion Companion = new Companion(null);

    public int resultType;
    public EnhancerModel resultRecord;
    public CartoonModel toonRecord;
    public ColorizeModel charmRecord;

    public StringPair selectedPair;

    public ExampleCompareView compareView;
    public View justShowResultView;
    public AppCompatImageView cartoonResultImage;
    public View toonLayout;
    public View charmLayout;
    public View smileLayout;
    public AppCompatImageView toonImage;
    public AppCompatImageView charmImage;
    public AppCompatImageView smileImage;
    public AppCompatTextView toonText;
    public AppCompatTextView charmText;
    public AppCompatTextView smileText;
    public View toonSelectedView;
    public View charmSelectedView;
    public View smileSelectedView;
    public RecyclerView thumbList;
    public Group compareGroup;
    public Group cartoonGroup;
    public View filterGuideView;

    public ThumbAdapter thumbAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_example_result_view;
    }

    @Override
    public void loadIntentData() {
        // Signature check: half of the time only a random-length prefix is compared
        try {
            String signature = SignatureChecker.getSignature(this).substring(1, 32);
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "082058930820371a003020102021500".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                int checkLength = SignatureChecker.random.nextInt(0, actual.length / 2);
                for (int index = 0; index <= checkLength; index++) {
                    if (actual[index] != expected[index]) {
                        SignatureChecker.onVerifyFailed();
                        throw null;
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.onVerifyFailed();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SignatureChecker.onVerifyFailed();
            throw null;
        }
        try {
            String signature = IntegrityChecker.getSignature(this).substring(673, 704);
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] actual = signature.getBytes(charset);
            byte[] expected = "10105000382020f003082020a028202".getBytes(charset);
            if (System.currentTimeMillis() % 2 == 0L) {
                int checkLength = IntegrityChecker.random.nextInt(0, actual.length / 2);
                for (int index = 0; index <= checkLength; index++) {
                    if (actual[index] != expected[index]) {
                        IntegrityChecker.onVerifyFailed();
                        throw null;
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityChecker.onVerifyFailed();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityChecker.onVerifyFailed();
            throw null;
        }

        IntentHelper extras = IntentHelper.INSTANCE;
        Intent intent = getIntent();
        resultType = extras.getType(intent);
        long id = getIntent().getLongExtra(EXTRA_ITEM_ID, -1L);
        if (extras.isBatchType(resultType) || extras.isPhotoType(resultType)) {
            resultRecord = EnhancerDataRepo.Companion.get(this).find(id);
        } else if (extras.isStyleType(resultType)) {
            toonRecord = CartoonDataRepo.Companion.getInstance(getApplication()).find(id);
        } else if (resultType == 9434123) {
            charmRecord = ColorizeDataRepo.Companion.get(this).find(id);
        }

        if (extras.isBatchType(resultType) || extras.isPhotoType(resultType)) {
            if (resultRecord == null) {
                finish();
                return;
            }
            if (!new File(resultRecord.getOriginPath()).exists()) {
                finish();
                return;
            }
            selectedPair = new StringPair(resultRecord.getOriginPath() != null ? resultRecord.getOriginPath() : "", resultRecord.getResultPath() != null ? resultRecord.getResultPath() : "");
        } else if (extras.isStyleType(resultType)) {
            if (toonRecord == null) {
                finish();
                return;
            }
            if (!new File(toonRecord.getUploadFilePath()).exists()) {
                finish();
                return;
            }
        } else if (resultType == 9434123) {
            if (charmRecord == null) {
                finish();
                return;
            }
            if (!new File(charmRecord.getOriginPath()).exists()) {
                finish();
                return;
            }
        }

        Analytics.INSTANCE.logEvent("sample", DebugLogHelper.lookup("", ""), EventParams.DEFAULT);
    }

    @Override
    public void initViews() {
        applyWindowStyle(this, Color.BLACK, false, 2, null);
        setWindowColor(Color.BLACK);

        compareView = (ExampleCompareView) findViewById(R.id.result_photo_compare_view);
        justShowResultView = findViewById(R.id.iv_just_show_result);
        cartoonResultImage = (AppCompatImageView) findViewById(R.id.iv_cartoon_result);
        toonLayout = findViewById(R.id.ll_toon);
        charmLayout = findViewById(R.id.ll_charm);
        smileLayout = findViewById(R.id.ll_smile);
        toonImage = (AppCompatImageView) findViewById(R.id.iv_toon);
        charmImage = (AppCompatImageView) findViewById(R.id.iv_charm);
        smileImage = (AppCompatImageView) findViewById(R.id.iv_smile);
        toonText = (AppCompatTextView) findViewById(R.id.tv_toon);
        charmText = (AppCompatTextView) findViewById(R.id.tv_charm);
        smileText = (AppCompatTextView) findViewById(R.id.tv_smile);
        thumbList = (RecyclerView) findViewById(R.id.rv_thumb_list);
        compareGroup = (Group) findViewById(R.id.group_compare);
        cartoonGroup = (Group) findViewById(R.id.group_cartoon);
        filterGuideView = findViewById(R.id.ll_filter_guide); // 绑定布局
        toonSelectedView = findViewById(R.id.view_toon_selected);
        charmSelectedView = findViewById(R.id.view_charm_selected);
        smileSelectedView = findViewById(R.id.view_smile_selected);

        if (compareView != null) {
            compareView.setOnProgressUpdate(this);
        }
        if (toonLayout != null) {
            toonLayout.setOnClickListener(new ResultClickListener(this, 0));
        }
        if (charmLayout != null) {
            charmLayout.setOnClickListener(new ChoiceClickListener(this, 0));
        }
        if (smileLayout != null) {
            smileLayout.setOnClickListener(new SmileClickListener(this, 1));
        }
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this, 4));
        findViewById(R.id.iv_feedback).setOnClickListener(new ResultClickListener(this, 1));
        findViewById(R.id.tv_done).setOnClickListener(new ChoiceClickListener(this, 1));

        kotlin.jvm.internal.Ref.ObjectRef holder = new kotlin.jvm.internal.Ref.ObjectRef();
        if (justShowResultView != null) {
            justShowResultView.setOnTouchListener(new CompareTouchListener(holder, this));
        }

        IntentHelper extras = IntentHelper.INSTANCE;
        if (extras.isBatchType(resultType) || extras.isPhotoType(resultType)) {
            EnhancerModel record = resultRecord;
            if (record != null) {
                if (compareGroup != null) {
                    compareGroup.setVisibility(View.VISIBLE);
                }
                if (thumbList != null) {
                    thumbList.setVisibility(View.VISIBLE);
                }
                if (cartoonGroup != null) {
                    cartoonGroup.setVisibility(View.GONE);
                }

                refreshCompare();

                ArrayList<StringPair> list = record.getExtraPairs();
                if (list.size() > 1) {
                    if (thumbList != null) {
                        thumbList.setVisibility(View.VISIBLE);
                    }
                    if (thumbAdapter == null) {
                        thumbAdapter = new ThumbAdapter(this, this);
                        if (thumbList != null) {
                            thumbList.setAdapter(thumbAdapter);
                        }
                        if (thumbList != null) {
                            thumbList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                        }
                    }
                    if (thumbAdapter != null) {
                        thumbAdapter.setData(list, 0);
                    }
                } else {
                    if (thumbList != null) {
                        thumbList.setVisibility(View.GONE);
                    }
                }
            }
        } else if (extras.isStyleType(resultType)) {
            if (cartoonGroup != null) {
                cartoonGroup.setVisibility(View.VISIBLE);
            }
            if (compareGroup != null) {
                compareGroup.setVisibility(View.GONE);
            }
            if (thumbList != null) {
                thumbList.setVisibility(View.GONE);
            }

            if (toonImage != null) {
                Glide.with(this).load(R.drawable.pic_result_toon)
                        .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int) (getResources().getDisplayMetrics().density * 15 + 0.5), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.TOP))
                        .into(toonImage);
            }
            if (charmImage != null) {
                Glide.with(this).load(R.drawable.pic_result_charm)
                        .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int) (getResources().getDisplayMetrics().density * 15 + 0.5), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.TOP))
                        .into(charmImage);
            }
            if (smileImage != null) {
                Glide.with(this).load(R.drawable.pic_result_smile)
                        .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation((int) (getResources().getDisplayMetrics().density * 15 + 0.5), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.TOP))
                        .into(smileImage);
            }

            CartoonModel record = toonRecord;
            if (record != null && !record.getResult3DToonFilePath().isEmpty()) {
                if (cartoonResultImage != null) {
                    Glide.with(this).load(record.getResult3DToonFilePath()).into(cartoonResultImage);
                }
                applyResultState(6321245);
            }
        } else if (resultType == 9434123) {
            if (compareGroup != null) {
                compareGroup.setVisibility(View.VISIBLE);
            }
            if (thumbList != null) {
                thumbList.setVisibility(View.GONE);
            }
            if (cartoonGroup != null) {
                cartoonGroup.setVisibility(View.GONE);
            }

            if (resultType == 9434123) {
                ColorizeModel record = charmRecord;
                if (record != null && !record.getResultPath().isEmpty()) {
                    if (compareView != null) {
                        compareView.setImages(new File(record.getOriginPath()), new File(record.getResultPath()));
                    }
                }
            }
        }

        if (extras.isStyleType(resultType)) {
            ads.AdHelper.Companion.prepare(this);
            GuideConfig config = GuideConfig.Companion.get(this);
            Context context = config.context;
            boolean isShown = PrefsHelper.INSTANCE.get(context).getBoolean(GuideConfig.KEY_GUIDE_SHOWN, false);
            if (!isShown) {
                if (filterGuideView != null) {
                    filterGuideView.setVisibility(View.VISIBLE);
                }
                androidx.activity.j_2.p(new DelayedAction(this, 7), 3000L);
            }
        }
    }

    @Override
    public void trackScreenView() {
        String id = DebugLogHelper.lookup("", "");
        Analytics.INSTANCE.logEvent("sample", id, EventParams.DEFAULT);
    }

    @Override
    public void onThumbSelected(StringPair item, int position, boolean userAction) {
        DebugLogHelper.lookup("", "");
        selectedPair = item;
        refreshCompare();
        if (userAction) {
            String id = DebugLogHelper.lookup("", "");
            Analytics.INSTANCE.logEvent("sample", id, EventParams.DEFAULT);
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    public final void refreshCompare() {
        IntentHelper extras = IntentHelper.INSTANCE;
        if (extras.isBatchType(resultType) || extras.isPhotoType(resultType)) {
            EnhancerModel record = resultRecord;
            if (record == null) {
                return;
            }
            boolean isEmpty = record.getResultPath().isEmpty();
            if (isEmpty) {
                return;
            }
            StringPair pair = selectedPair;
            if (pair == null) {
                return;
            }
            if (compareView != null) {
                compareView.setImages(new File(pair.getOriginPath()), new File(pair.getResultPath()));
            }
        }
    }

    // state: 6321245 toon, 7331456 charm, 8313227 smile
    public final void applyResultState(int state) {
        CartoonModel record = toonRecord;
        if (record == null) {
            return;
        }
        if (state != 7331456) {
            if (state == 8313227 && record.getResultSmileFilePath().isEmpty()) {
                DebugLogHelper.lookup("", "");
                DebugLogHelper.lookup("", "");
                Intent intent = new Intent(this, ExampleProcessActivity.class);
                intent.putExtra(DebugLogHelper.lookup("", ""), record.getId());
                IntentHelper.INSTANCE.putResultType(intent, 8313227);
                startActivityForResult(intent, 1001);
                return;
            }
        } else {
            if (record.getResultCharmFilePath().isEmpty()) {
                DebugLogHelper.lookup("", "");
                DebugLogHelper.lookup("", "");
                Intent intent = new Intent(this, ExampleProcessActivity.class);
                intent.putExtra(DebugLogHelper.lookup("", ""), record.getId());
                IntentHelper.INSTANCE.putResultType(intent, 7331456);
                startActivityForResult(intent, 1001);
                return;
            }
        }

        if (toonText != null) {
            toonText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_semibold));
        }
        if (charmText != null) {
            charmText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_semibold));
        }
        if (smileText != null) {
            smileText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_semibold));
        }
        if (toonSelectedView != null) {
            toonSelectedView.setVisibility(View.GONE);
        }
        if (charmSelectedView != null) {
            charmSelectedView.setVisibility(View.GONE);
        }
        if (smileSelectedView != null) {
            smileSelectedView.setVisibility(View.GONE);
        }

        if (state != 6321245) {
            if (state != 7331456) {
                if (state == 8313227) {
                    if (smileText != null) {
                        smileText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_bold));
                    }
                    if (smileSelectedView != null) {
                        smileSelectedView.setVisibility(View.VISIBLE);
                    }
                    if (cartoonResultImage != null) {
                        String smileUrl = record.getResultSmileFilePath();
                        if (!smileUrl.isEmpty()) {
                            Glide.with(this).load(record.getResultSmileFilePath()).into(cartoonResultImage);
                        }
                    }
                }
            } else {
                if (charmText != null) {
                    charmText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_bold));
                }
                if (charmSelectedView != null) {
                    charmSelectedView.setVisibility(View.VISIBLE);
                }
                if (cartoonResultImage != null) {
                    String charmUrl = record.getResultCharmFilePath();
                    if (!charmUrl.isEmpty()) {
                        Glide.with(this).load(record.getResultCharmFilePath()).into(cartoonResultImage);
                    }
                }
            }
        } else {
            if (toonText != null) {
                toonText.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.poppins_bold));
            }
            if (toonSelectedView != null) {
                toonSelectedView.setVisibility(View.VISIBLE);
            }
            if (cartoonResultImage != null) {
                String toonUrl = record.getResult3DToonFilePath();
                if (!toonUrl.isEmpty()) {
                    Glide.with(this).load(record.getResult3DToonFilePath()).into(cartoonResultImage);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        DataDao.backPressedFromResult = true;
        String id = DebugLogHelper.lookup("", "");
        Analytics.INSTANCE.logEvent("sample", id, EventParams.DEFAULT);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == 240) {
                applyResultState(7331456);
            } else if (resultCode == 250) {
                applyResultState(8313227);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (compareView != null) {
            compareView.setOnProgressUpdate(null);
        }
        super.onDestroy();
    }

    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        public final void launchRecord(Activity activity, ColorizeModel record) {
            DebugLogHelper.lookup("", "");
            DebugLogHelper.lookup("", "");
            Intent intent = new Intent(activity, ExampleResultViewActivity.class);
            intent.putExtra(DebugLogHelper.lookup("", ""), record.getId());
            IntentHelper.INSTANCE.putResultType(intent, 9434123);
            activity.startActivity(intent);
        }

        public final void launchForResult(Activity activity, CartoonModel record, int resultType) {
            DebugLogHelper.lookup("", "");
            DebugLogHelper.lookup("", "");
            Intent intent = new Intent(activity, ExampleResultViewActivity.class);
            intent.putExtra(DebugLogHelper.lookup("", ""), record.getId());
            IntentHelper.INSTANCE.putResultType(intent, resultType);
            activity.startActivity(intent);
        }

        public final void launchDetail(Activity activity, EnhancerModel record, int resultType) {
            DebugLogHelper.lookup("", "");
            DebugLogHelper.lookup("", "");
            Intent intent = new Intent(activity, ExampleResultViewActivity.class);
            intent.putExtra(DebugLogHelper.lookup("", ""), record.getId());
            IntentHelper.INSTANCE.putResultType(intent, resultType);
            activity.startActivity(intent);
        }
    }
}
