/*
 * Draws a sleeping cloud face for the promo dialog: white circles and a rectangle form the cloud,
 * two lower-half arcs make closed eyes, two filled circles make cheeks, and three text glyphs rise
 * and fade above it. A looping animator started in init stores its fraction in zzzProgress and
 * invalidates the view, so onDraw repaints each frame from that value. Every size goes through the
 * owning dialog's dpToPx, which is why the dialog is passed in. The animator is cancelled when the
 * view leaves its window.
 */
package app.signature;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CloudView extends View {
    /**
     * Character codes read by decodeString; each call takes its own range and key, so the stroke
     * color, cheek color and glyphs all come from here.
     */
    private static short[] encodedChars={25273,25262,25307,25262,25307,25260,25307,18387,18358,18358,18354,18374,18355,18369,-24300,-23852};
    final SleepPromoDialog dialog;
    private Paint paintCloud, paintStroke, paintCheek, paintText;
    private ValueAnimator zzzAnimator;
    private float zzzProgress = 0f;

    public CloudView(SleepPromoDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        init();
    }

    private void init() {
        paintCloud = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCloud.setColor(Color.WHITE);
        paintCloud.setStyle(Paint.Style.FILL);

        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setColor(Color.parseColor(decodeString(0,7,25242)));
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(dialog.dpToPx(3));
        paintStroke.setStrokeCap(Paint.Cap.ROUND);

        paintCheek = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCheek.setColor(Color.parseColor(decodeString(7,14,18416)));
        paintCheek.setStyle(Paint.Style.FILL);

        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTypeface(Typeface.SANS_SERIF);
        paintText.setFakeBoldText(true);

        zzzAnimator = ValueAnimator.ofFloat(0f, 1f);
        zzzAnimator.setDuration(2500);
        zzzAnimator.setRepeatCount(ValueAnimator.INFINITE);
        zzzAnimator.setInterpolator(new LinearInterpolator());
        // Each frame stores the fraction and calls invalidate, which schedules onDraw; without
        // that call the glyphs would stay still.
        zzzAnimator.addUpdateListener(animation -> {
            zzzProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        zzzAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite animator, which would otherwise keep calling invalidate on
        // a detached view.
        if (zzzAnimator != null) {
            zzzAnimator.cancel();
        }
    }

    // এনকোড করা অক্ষরগুলো key দিয়ে XOR করে স্ট্রিং ফেরত দেয়
    private static String decodeString(int start, int end, int key) {
        // The result has end minus start characters; for example start 7 and end 14 read elements
        // 7 to 13 and give seven characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char)(encodedChars[start + i] ^ key);
        }
        return new String(chars);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = dialog.dpToPx(85);
        float unit = dialog.dpToPx(24);

        // With unit 24 dp the central circle has radius 28.8 dp; the side circles overlap it, and
        // the rectangle fills a flat base from cy down 26.4 dp.
        canvas.drawCircle(cx, cy, unit * 1.2f, paintCloud);
        canvas.drawCircle(cx - unit * 1.4f, cy + unit * 0.2f, unit * 0.9f, paintCloud);
        canvas.drawCircle(cx - unit * 0.8f, cy - unit * 0.5f, unit * 1f, paintCloud);
        canvas.drawCircle(cx + unit * 1.4f, cy + unit * 0.2f, unit * 0.9f, paintCloud);
        canvas.drawCircle(cx + unit * 0.8f, cy - unit * 0.5f, unit * 1f, paintCloud);
        canvas.drawRect(cx - unit * 1.5f, cy, cx + unit * 1.5f, cy + unit * 1.1f, paintCloud);

        // An arc from 0 sweeping 180 degrees runs clockwise from the right edge through the
        // bottom, so each eye is the lower half of a 12 by 8 dp oval.
        canvas.drawArc(new RectF(cx - dialog.dpToPx(18), cy - dialog.dpToPx(2), cx - dialog.dpToPx(6), cy + dialog.dpToPx(6)), 0, 180, false, paintStroke);
        canvas.drawArc(new RectF(cx + dialog.dpToPx(6), cy - dialog.dpToPx(2), cx + dialog.dpToPx(18), cy + dialog.dpToPx(6)), 0, 180, false, paintStroke);

        canvas.drawCircle(cx - dialog.dpToPx(24), cy + dialog.dpToPx(6), dialog.dpToPx(4), paintCheek);
        canvas.drawCircle(cx + dialog.dpToPx(24), cy + dialog.dpToPx(6), dialog.dpToPx(4), paintCheek);

        // Alpha follows a sine over the cycle: progress 0 gives 0, 0.5 gives 255 and 1 gives 0
        // again, so each glyph fades in and then out.
        int alpha = (int) (255 * Math.sin(zzzProgress * Math.PI));
        paintText.setAlpha(alpha);

        float moveUp = zzzProgress * dialog.dpToPx(15);

        paintText.setTextSize(dialog.dpToPx(14));
        canvas.drawText(decodeString(14,15,-24210), cx + dialog.dpToPx(25), cy - dialog.dpToPx(20) - moveUp, paintText);

        paintText.setTextSize(dialog.dpToPx(18));
        // Larger multipliers make the later, bigger glyphs rise faster: at full progress the three
        // move 15, 18 and 22.5 dp.
        canvas.drawText(decodeString(14,15,-24210), cx + dialog.dpToPx(38), cy - dialog.dpToPx(32) - moveUp * 1.2f, paintText);

        paintText.setTextSize(dialog.dpToPx(24));
        canvas.drawText(decodeString(15,16,-23922), cx + dialog.dpToPx(55), cy - dialog.dpToPx(45) - moveUp * 1.5f, paintText);
    }


}
