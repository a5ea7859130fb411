/*
 * Draws circular adjustment markers over an image preview, lets the user add, drag, select and
 * copy them, and shows a two-button popup beside the selected one. Markers live in the shared
 * shapes list, and each stores its position both in view pixels and as fractions of the frame from
 * getBitmapVisibleFrame. onDraw rebuilds every marker's screen centre from those fractions on each
 * pass, so markers follow that frame. Touch handling runs as a down/move/up sequence over the
 * fields touchedShape, downX/downY and moved, and only when fixArrange is true. Copying looks for
 * free spots on rings of angles around the current marker.
 */
package app.editor3;

import app.filter2.AdjustType;

import app.photo.actions.ResultClickListener2;

import app.render.BitmapLruCache;
import app.render.IconCache;

import result.ResultActionListener;

import mathutil.FloatMath;

import utils.DensityUtils;
import app.device.ScreenUtils;

import preview.LookupPreviewController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.applovin.impl.F_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdjustShapeView extends LookupPreviewController {
    public Typeface typeface;
    /**
     * When true, the next ACTION_UP inside the frame adds a marker; addShape sets it back to
     * false, so the mode lasts for one add.
     */
    public boolean addRectWithTouch;
    /**
     * Marker hit by the last ACTION_DOWN; ACTION_UP sets it back to null.
     */
    public AdjustShape touchedShape;
    /**
     * Touch position at ACTION_DOWN, compared with later moves against the 8-pixel drag threshold.
     */
    public float downX;
    public float downY;
    /**
     * Becomes true once a move passes the threshold; it separates a drag from a tap at ACTION_UP.
     */
    public boolean moved;
    public float arrangeCircle;
    public boolean touchingShape;
    /**
     * Id of the marker last touched or added; getCopyXY copies the marker with this id.
     */
    public long currentShapeId;
    /**
     * Id of the marker the popup belongs to; 0 means none has been recorded yet.
     */
    public long popupShapeId;
    /**
     * hidePopup starts no fade while this is true; the move handler sets it to false.
     */
    public boolean dismissAnimating;
    public PopupWindow popupWindow;
    public final AdjustType defaultType = AdjustType.BRIGHTNESS;
    public final int screenWidth;
    public final int iconSize;
    public final int shapeRadius;
    public final int ringPadding;
    public final int popupMargin;
    /**
     * Serves as the minimum distance between markers and as the ring step when placing a copy;
     * with a 12 dp radius at density 3 it is 36 + 20 = 56 px.
     */
    public final int shapeSize;
    public boolean fixArrange = false;
    /**
     * Eight entries each, the same count as adjustOptionTypes.
     */
    public int[] drawableIds = {2131231315, 2131231317, 2131231324, 2131231328, 2131231322, 2131231326, 2131231332, 2131231330};
    public final int[] unselectedDrawableIds = {2131231316, 2131231318, 2131231325, 2131231329, 2131231323, 2131231327, 2131231333, 2131231331};
    public AdjustType[] adjustOptionTypes = {this.defaultType, AdjustType.CONTRAST, AdjustType.SATURATION, AdjustType.SHARPEN, AdjustType.HIGHLIGHT, AdjustType.SHADOW, AdjustType.WARMTH, AdjustType.TINT};
    public int maxPoint = 8;
    /**
     * List order is drawing order: later markers are painted on top, and hit tests scan from the
     * end so the topmost marker wins.
     */
    public List<AdjustShape> shapes;
    /**
     * While true, onDraw paints no markers and dismisses the popup, and touches go to the
     * superclass unless eyesAddPoint is set.
     */
    public boolean needHideAllPoint;
    /**
     * When true, every touch first sets needHideAllPoint to false.
     */
    public boolean eyesAddPoint;
    public long animalDuringTime;
    public float touchX;
    public float touchY;
    /**
     * Within this class it is assigned only when the popup opens; once set, addShapeLike gives
     * each new marker its type, value and size.
     */
    public AdjustShape copiedShape;
    public final Paint strokePaint;
    public final Paint fillPaint;
    public final IconCache iconCache;

    public AdjustShapeView(Context context) {
        super(context);
        // The heap limit sizes the icon cache below.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        this.screenWidth = ScreenUtils.INSTANCE.getScreenWidthPx(getContext());
        this.iconSize = (int) (DensityUtils.dpToPx(getContext(), 16.0f));
        this.shapeRadius = (int) (DensityUtils.dpToPx(getContext(), 12.0f));
        this.ringPadding = (int) (DensityUtils.dpToPx(getContext(), 5.0f));
        this.popupMargin = (int) (DensityUtils.dpToPx(getContext(), 4.0f));
        // Derived from the pixel radius, so it scales with screen density; see the example on the
        // field.
        this.shapeSize = this.shapeRadius + 20;
        Color.parseColor("#80FF2645");
        this.shapes = new ArrayList<>();
        this.needHideAllPoint = false;
        this.eyesAddPoint = false;
        this.animalDuringTime = 2000L;
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.copiedShape = null;
        this.strokePaint = new Paint(1);
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setStrokeWidth(4.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-1);
        this.iconCache = new IconCache();
        // Replaces the static cache that all instances share, with one eighth of the maximum heap
        // as its capacity.
        IconCache.cache = new BitmapLruCache(maxMemory / 8);
        // A background thread is started with this view only when the cache reports no entries.
        if (IconCache.cache.size() == 0) {
            new Thread(new F_2(this, 2)).start();
        }
    }

    /**
     * Static entry point: fades the popup out, then places a copy of the current marker next to
     * it.
     */
    public static void copySelectedShape(AdjustShapeView adjustShapeView) {
        adjustShapeView.hidePopup(adjustShapeView.popupWindow);
        adjustShapeView.getCopyXY();
    }

    /**
     * Maps a point to fractions of the frame; with left 100 and width 400, x 300 gives 0.5. Points
     * outside the frame give values below 0 or above 1, and a frame with zero width or height
     * divides by zero.
     */
    public static float[] relativePosition(RectF rectF, float x, float y) {
        return new float[]{(x - rectF.left) / rectF.width(), (y - rectF.top) / rectF.height()};
    }

    // Shows only the arrow of the popup that points towards the shape.
    public static void showPopupArrow(int direction, View view) {
        if (view == null) {
            return;
        }
        View arrow1 = view.findViewById(2131363657);
        View arrow2 = view.findViewById(2131363654);
        View arrow3 = view.findViewById(2131363655);
        View arrow4 = view.findViewById(2131363656);
        // Direction 1 is used when the popup sits below the marker, 2 above, 3 to its right and 4
        // to its left; any other value changes no arrow.
        if (direction == 1) {
            arrow1.setVisibility(4);
            arrow1.setVisibility(0);
            arrow2.setVisibility(4);
            arrow3.setVisibility(4);
            arrow4.setVisibility(4);
        } else if (direction == 2) {
            arrow1.setVisibility(4);
            arrow2.setVisibility(0);
            arrow3.setVisibility(4);
            arrow4.setVisibility(4);
        } else if (direction == 3) {
            arrow1.setVisibility(4);
            arrow2.setVisibility(4);
            arrow3.setVisibility(0);
            arrow4.setVisibility(4);
        } else if (direction == 4) {
            arrow1.setVisibility(4);
            arrow2.setVisibility(4);
            arrow3.setVisibility(4);
            arrow4.setVisibility(0);
        }
    }

    /**
     * At eight markers nothing is added. The catch at the end also absorbs the case where no
     * marker matches currentShapeId.
     */
    private void getCopyXY() {
        if (this.shapes.size() == 8) {
            return;
        }
        try {
            RectF frame = getBitmapVisibleFrame();
            Iterator<AdjustShape> it = this.shapes.iterator();
            AdjustShape adjustShape = null;
            while (it.hasNext()) {
                AdjustShape adjustShape2 = it.next();
                if (adjustShape2.id == this.currentShapeId) {
                    adjustShape = adjustShape2;
                    break;
                }
            }
            double x = adjustShape.x;
            double y = adjustShape.y;
            float size = this.shapeSize;
            // With y growing downward, 315 is up and to the right, and the sweep goes up, left and
            // down, ending at straight right.
            double[] angles = new double[]{315.0d, 270.0d, 225.0d, 180.0d, 135.0d, 90.0d, 45.0d, 360.0d};
            // Searches first on a ring of three shape sizes, e.g. 3 × 56 = 168 px from the centre.
            // On success findFreePosition has already added the copy.
            double[] result = findFreePosition(angles, x, y, size, 3, frame);
            // On failure these hold the last in-frame candidate of that ring, or -1 when no
            // candidate fell inside the frame.
            double newY = result[0];
            double newX = result[1];
            // The five-size ring (280 px at size 56) is tried only when the first ring failed,
            // because || stops at the first success.
            if (result[2] == 1.0d || findFreePosition(angles, x, y, size, 5, frame)[2] == 1.0d) {
                return;
            }
            // At most ten tries; if the fallback point lies outside the frame, no try changes it
            // and the loop ends without adding.
            int attempt = 0;
            positionLoop:
            while (++attempt <= 10) {
                if (!(newX < frame.left) && !(newX > frame.right) && !(newY < frame.top) && !(newY > frame.bottom)) {
                    float px = (float) newX;
                    float py = (float) newY;
                    for (AdjustShape adjustShape3 : this.shapes) {
                        if (adjustShape3.x == px && adjustShape3.y == py) {
                            // A marker at exactly the same spot moves the candidate down and right
                            // by shapeRadius before retrying; radius 36 turns (200, 300) into
                            // (236, 336).
                            double offset = this.shapeRadius;
                            newX += offset;
                            newY += offset;
                            addShapeLike(newX, newY);
                            continue positionLoop;
                        }
                    }
                    this.currentShapeId = addShapeLike(newX, newY).id;
                    this.touchingShape = false;
                    this.moved = false;
                    return;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Clears selection on every marker except the one with this id, and leaves that marker's own
     * flag unchanged.
     */
    private void setShapeUnselect(long id) {
        for (AdjustShape adjustShape : this.shapes) {
            if (adjustShape.id != id) {
                adjustShape.selected = false;
            }
        }
    }

    /**
     * Icons are cached by resource id in the static IconCache.cache and scaled to iconSize on both
     * sides, e.g. 16 dp is 48 px at density 3.
     */
    @SuppressWarnings("finally")
    public final Bitmap getIconBitmap(int resId) {
        int size = this.iconSize;
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) IconCache.cache.get(resId);
            if (bitmap != null) {
                return bitmap;
            }
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), resId), size, size, true);
            IconCache.putBitmap(resId, createScaledBitmap);
            return createScaledBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // A missing cache entry always ends with a freshly decoded icon.
            if (bitmap == null) {
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getContext().getResources(), resId), size, size, true);
                IconCache.putBitmap(resId, createScaledBitmap);
                return createScaledBitmap;
            }
        }
    }

    /**
     * Fades the popup content from opaque to clear over 300 ms with an accelerating curve and
     * passes the window to PopupHideAnimationListener. It does nothing when the window is null or
     * hidden, or while dismissAnimating is set.
     */
    public final void hidePopup(PopupWindow window) {
        try {
            if (window != null && window.isShowing() && !this.dismissAnimating) {
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(300L);
                animation.setAnimationListener(new PopupHideAnimationListener(this, window));
                window.getContentView().startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns window coordinates {x, y} for showAtLocation and makes the matching arrow visible.
     * It returns {0, 0} for a null marker or on any exception.
     */
    public final float[] calculatePopupPosition(AdjustShape adjustShape, PopupWindow popupWindow) {
        try {
            if (adjustShape == null) {
                return new float[]{0.0f, 0.0f};
            }
            float[] fArr = new float[2];
            // Zero specs mean MeasureSpec.UNSPECIFIED, so the popup reports its natural size.
            popupWindow.getContentView().measure(0, 0);
            int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
            int measuredHeight = popupWindow.getContentView().getMeasuredHeight();
            Rect rect = new Rect();
            Point point = new Point();
            // The point receives this view's offset in the window; only its y is added to the
            // marker centre, and x is used unchanged.
            getGlobalVisibleRect(rect, point);
            // The box around the marker has half-size radius + 20, the same as shapeSize.
            float offset = this.shapeRadius + 20;
            float centerY = adjustShape.screenY + point.y;
            float top = centerY - offset;
            float bottom = centerY + offset;
            float centerX = adjustShape.screenX;
            float left = centerX - offset;
            float right = centerX + offset;
            float spaceAbove = top - point.y;
            int margin = this.popupMargin;
            float halfWidth = measuredWidth / 2.0f;
            // Too little room above the marker for the popup plus margin. Side placement still
            // wins near a screen edge, and otherwise the popup goes below.
            if (spaceAbove < measuredHeight + margin) {
                // The marker is too close to the left edge to centre the popup over it. With
                // offset 56 and popup width 300, a centre at x 80 gives left 24 < 94, so the popup
                // starts at 136 + margin.
                if (halfWidth - offset > left) {
                    fArr[0] = right + margin;
                    fArr[1] = centerY - measuredHeight / 2.0f;
                    showPopupArrow(3, popupWindow.getContentView());
                } else if (this.screenWidth - right + offset < halfWidth) {
                    fArr[0] = left - measuredWidth - margin;
                    fArr[1] = centerY - measuredHeight / 2.0f;
                    showPopupArrow(4, popupWindow.getContentView());
                } else {
                    fArr[0] = centerX - halfWidth;
                    fArr[1] = bottom + margin;
                    showPopupArrow(1, popupWindow.getContentView());
                }
            } else {
                // Same side rules as above; only the centred case differs, placing the popup above
                // instead of below.
                if (halfWidth - offset > left) {
                    fArr[0] = right + margin;
                    fArr[1] = centerY - measuredHeight / 2.0f;
                    showPopupArrow(3, popupWindow.getContentView());
                } else if (this.screenWidth - right + offset < halfWidth) {
                    fArr[0] = left - measuredWidth - margin;
                    fArr[1] = centerY - measuredHeight / 2.0f;
                    showPopupArrow(4, popupWindow.getContentView());
                } else {
                    fArr[0] = centerX - halfWidth;
                    fArr[1] = top - measuredHeight - margin;
                    showPopupArrow(2, popupWindow.getContentView());
                }
            }
            return fArr;
        } catch (Exception e) {
            e.printStackTrace();
            return new float[]{0.0f, 0.0f};
        }
    }

    // Tries each angle around (x, y); adds a shape at the first spot that overlaps no other shape.
    // Returns {y, x, 1} on success, else {last y, last x, -1}.
    public final double[] findFreePosition(double[] angles, double x, double y, float size, int step, RectF frame) {
        double[] result = {-1.0d, -1.0d, -1.0d};
        double foundX = -1.0d;
        double foundY = -1.0d;
        for (double angle : angles) {
            double radians = Math.toRadians(angle);
            // The ring radius is step × size; the overlap test below uses the field shapeSize
            // instead of the size argument.
            double distance = step * size;
            // From (500, 500) with step 3 and size 56, angle 315 gives about (618.8, 381.2).
            double px = Math.cos(radians) * distance + x;
            double py = Math.sin(radians) * distance + y;
            // Candidates outside the frame are skipped and never become the fallback point.
            if (!(px < frame.left) && !(px > frame.right) && !(py < frame.top) && !(py > frame.bottom)) {
                float minDistance = this.shapeSize;
                boolean overlaps = false;
                for (AdjustShape adjustShape : this.shapes) {
                    double dx = Math.pow(adjustShape.x - px, 2.0d);
                    // Euclidean distance to each marker; a gap equal to shapeSize still counts as
                    // overlapping.
                    if (Math.sqrt(Math.pow(adjustShape.y - py, 2.0d) + dx) <= minDistance) {
                        overlaps = true;
                        break;
                    }
                }
                if (!overlaps) {
                    // Adding happens here, so a successful search also changes currentShapeId and
                    // resets the touch flags.
                    this.currentShapeId = addShapeLike(px, py).id;
                    this.touchingShape = false;
                    this.moved = false;
                    result[0] = py;
                    result[1] = px;
                    result[2] = 1.0d;
                    return result;
                }
                foundX = px;
                foundY = py;
            }
        }
        result[0] = foundY;
        result[1] = foundX;
        result[2] = -1.0d;
        return result;
    }

    /**
     * Deselects every marker and clears every new flag, so the returned marker is the only one
     * selected and new. It adds the marker at the end of the list, ends add-on-tap mode and
     * redraws.
     */
    public final AdjustShape addShape(float f, float f2, AdjustType adjustType) {
        for (AdjustShape adjustShape : this.shapes) {
            if (adjustShape.selected) {
                adjustShape.selected = false;
            }
        }
        clearNewFlags();
        AdjustShape adjustShape2 = new AdjustShape(0);
        adjustShape2.value = 50;
        adjustShape2.radius = 25;
        adjustShape2.type = AdjustType.BRIGHTNESS;
        adjustShape2.selected = false;
        adjustShape2.isNew = false;
        adjustShape2.x = f;
        adjustShape2.y = f2;
        // The pixel radius replaces the default set just above.
        adjustShape2.radius = this.shapeRadius;
        RectF frame = getBitmapVisibleFrame();
        adjustShape2.selected = true;
        adjustShape2.isNew = true;
        adjustShape2.frameLeft = frame.left;
        // Bottom minus height is the frame's top edge.
        adjustShape2.frameTop = getBitmapVisibleFrame().bottom - getBitmapVisibleFrame().height();
        adjustShape2.frameWidth = frame.width();
        adjustShape2.frameHeight = frame.height();
        int size = adjustShape2.size = this.shapeSize;
        // The frame fractions are what onDraw uses to place the marker.
        adjustShape2.relX = relativePosition(frame, adjustShape2.x, adjustShape2.y)[0];
        adjustShape2.relY = relativePosition(frame, adjustShape2.x, adjustShape2.y)[1];
        // Only a first value; onDraw replaces both screen fields with the clamped centre on each
        // pass.
        adjustShape2.screenX = f - size;
        adjustShape2.screenY = f2 + size;
        adjustShape2.type = adjustType;
        // Ids are the creation time in milliseconds; lookups by id in this class stop at the first
        // marker in list order with that value.
        adjustShape2.id = System.currentTimeMillis();
        this.shapes.add(adjustShape2);
        this.addRectWithTouch = false;
        invalidate();
        return adjustShape2;
    }

    /**
     * The type comes from the touched marker or the default; any copiedShape then overrides type,
     * value and size. The marker has already been added and drawn by the time it is returned.
     */
    public final AdjustShape addShapeLike(double d, double d2) {
        AdjustShape touched = this.touchedShape;
        AdjustShape a;
        if (touched == null) {
            a = addShape((float) d, (float) d2, this.defaultType);
        } else {
            a = addShape((float) d, (float) d2, touched.type);
        }
        AdjustShape copied = this.copiedShape;
        if (copied != null) {
            a.type = copied.type;
            a.value = copied.value;
            a.size = copied.size;
        }
        return a;
    }

    /**
     * Callers set one marker's flag right after, so at most one marker carries it.
     */
    public final void clearNewFlags() {
        for (AdjustShape adjustShape : this.shapes) {
            if (adjustShape.isNew) {
                adjustShape.isNew = false;
            }
        }
    }

    public AdjustType[] getAdjustOptionTypes() {
        return this.adjustOptionTypes;
    }

    public long getAnimalDuringTime() {
        return this.animalDuringTime;
    }

    public float getArrangeCircle() {
        return this.arrangeCircle;
    }

    public Callback getCallback() {
        return null;
    }

    public int[] getDrawAbleIds() {
        return this.drawableIds;
    }

    public int getMaxPoint() {
        return this.maxPoint;
    }

    /**
     * The same frame that placement and drawing use.
     */
    public RectF getRect() {
        return getBitmapVisibleFrame();
    }

    public List<AdjustShape> getShapes() {
        return this.shapes;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * For each marker the centre is rebuilt from its frame fractions, clamped into the frame and
     * stored in screenX/screenY, which calculatePopupPosition reads. Each marker then gets a faint
     * full ring, a progress arc, a filled disc and an icon.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = this.fillPaint;
        super.onDraw(canvas);
        if (this.shapes.size() == 0) {
            return;
        }
        RectF frame = getBitmapVisibleFrame();
        getCurrentMatrix();
        for (int i = 0; i < this.shapes.size(); i++) {
            AdjustShape adjustShape = this.shapes.get(i);
            float px = frame.width() * adjustShape.relX + frame.left;
            float py = frame.height() * adjustShape.relY + frame.top;
            float[] position = {
                    FloatMath.coerceAtMost(FloatMath.coerceAtLeast(px, frame.left), frame.right),
                    FloatMath.coerceAtMost(FloatMath.coerceAtLeast(py, frame.top), frame.bottom)};
            float cx = position[0];
            float cy = position[1];
            adjustShape.screenY = cy;
            adjustShape.screenX = cx;
            // The popup is dismissed once per marker, and nothing is drawn for it.
            if (this.needHideAllPoint) {
                PopupWindow popup = this.popupWindow;
                if (popup != null) {
                    popup.dismiss();
                }
            } else {
                Paint ringPaint = new Paint();
                ringPaint.setAntiAlias(true);
                ringPaint.setColor(adjustShape.selected ? Color.parseColor("#4DF1F1F1") : Color.parseColor("#33393C40"));
                int padding = this.ringPadding;
                float ringRadius = adjustShape.radius + padding;
                RectF ringRect = new RectF(cx - ringRadius, cy - ringRadius, cx + ringRadius, ringRadius + cy);
                Paint.Style style = Paint.Style.STROKE;
                ringPaint.setStyle(style);
                // The full ring and the progress arc share the same rectangle and a 10 px stroke,
                // so the arc lies over the ring.
                ringPaint.setStrokeWidth(10.0f);
                canvas.drawArc(ringRect, 180.0f, 360.0f, true, ringPaint);
                ringPaint.setColor(adjustShape.selected ? Color.parseColor("#F1F1F1") : Color.parseColor("#33393C40"));
                float progressRadius = adjustShape.radius + padding;
                RectF progressRect = new RectF(cx - progressRadius, cy - progressRadius, cx + progressRadius, progressRadius + cy);
                ringPaint.setStyle(style);
                ringPaint.setStrokeWidth(10.0f);
                AdjustType type = adjustShape.type;
                // SHARPEN and SCOPE use a full scale of 100; every other type uses 200.
                int maxProgress = type != AdjustType.SHARPEN && type != AdjustType.SCOPE ? 200 : 100;
                // Starts at twelve o'clock and sweeps counter-clockwise in integer math: value 50
                // on scale 200 gives −90°, and 33 gives −11880 / 200 = −59°.
                canvas.drawArc(progressRect, -90.0f, Math.abs(adjustShape.value) * -360 / maxProgress, false, ringPaint);
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                paint.setColor(Color.parseColor(adjustShape.selected ? "#f1f1f1" : "#99393C40"));
                canvas.drawCircle(cx, cy, adjustShape.radius, paint);
                try {
                    Paint iconPaint = new Paint();
                    iconPaint.setAntiAlias(true);
                    iconPaint.setDither(true);
                    // Unselected icons are drawn at 204 of 255, about 80% opacity.
                    if (adjustShape.selected) {
                        iconPaint.setAlpha(255);
                    } else {
                        iconPaint.setAlpha(204);
                    }
                    iconPaint.setFilterBitmap(true);
                    AdjustType iconType = adjustShape.type;
                    boolean selected = adjustShape.selected;
                    Bitmap bitmap;
                    // Icons are chosen by enum ordinal; ordinals without a case give no bitmap,
                    // and the catch absorbs any error from drawing.
                    switch (iconType.ordinal()) {
                        case 2:
                            bitmap = getIconBitmap(selected ? 2131231320 : 2131231321);
                            break;
                        case 5:
                            bitmap = getIconBitmap(selected ? 2131231315 : 2131231316);
                            break;
                        case 7:
                            bitmap = getIconBitmap(selected ? 2131231317 : 2131231318);
                            break;
                        case 8:
                            bitmap = getIconBitmap(selected ? 2131231324 : 2131231325);
                            break;
                        case 9:
                            bitmap = getIconBitmap(selected ? 2131231328 : 2131231329);
                            break;
                        case 11:
                            bitmap = getIconBitmap(selected ? 2131231322 : 2131231323);
                            break;
                        case 12:
                            bitmap = getIconBitmap(selected ? 2131231326 : 2131231327);
                            break;
                        case 13:
                            bitmap = getIconBitmap(selected ? 2131231332 : 2131231333);
                            break;
                        case 14:
                            bitmap = getIconBitmap(selected ? 2131231330 : 2131231331);
                            break;
                        default:
                            bitmap = null;
                            break;
                    }
                    int size = this.iconSize;
                    // Centres the icon with integer halves; a 48 px icon is drawn 24 px up and
                    // left of the centre.
                    canvas.drawBitmap(bitmap, cx - size / 2, cy - size / 2, iconPaint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // With arranging off, every touch hides the popup and goes to the superclass.
        if (!this.fixArrange) {
            hidePopup(this.popupWindow);
            return super.onTouchEvent(motionEvent);
        }
        if (this.eyesAddPoint) {
            this.needHideAllPoint = false;
        }
        if (!this.needHideAllPoint) {
            // In add mode with eight markers, touches go to the superclass, so no ninth marker is
            // added by tapping.
            if (this.addRectWithTouch && this.shapes.size() == 8 && motionEvent.getAction() == 0) {
                return super.onTouchEvent(motionEvent);
            }
            if (this.addRectWithTouch && this.shapes.size() == 8) {
                return super.onTouchEvent(motionEvent);
            }
            this.touchX = motionEvent.getX();
            this.touchY = motionEvent.getY();
            getCurrentMatrix();
            int action = motionEvent.getAction();
            // ACTION_DOWN: the topmost hit marker becomes touchedShape and moves to the end of the
            // list.
            if (action == 0) {
                for (int i = this.shapes.size() - 1; i >= 0; i--) {
                    AdjustShape adjustShape = this.shapes.get(i);
                    if (!adjustShape.hitTest(this.touchX, this.touchY)) {
                        continue;
                    }
                    this.touchedShape = adjustShape;
                    this.downX = this.touchX;
                    this.downY = this.touchY;
                    this.touchingShape = true;
                    this.currentShapeId = adjustShape.id;
                    // Move the touched shape to the top of the drawing order.
                    if (this.shapes.remove(adjustShape)) {
                        this.shapes.add(this.shapes.size(), this.touchedShape);
                    }
                    // The first touched marker claims the popup when no owner has been recorded.
                    if (this.popupShapeId == 0L) {
                        this.popupShapeId = adjustShape.id;
                    }
                    break;
                }
                // Touching empty space or a marker other than the popup's owner fades the popup
                // out.
                if (!this.touchingShape || this.popupShapeId != this.currentShapeId) {
                    hidePopup(this.popupWindow);
                }
            } else if (action == 1) {
                if (this.addRectWithTouch) {
                    // In add mode, a release outside the frame only redraws and consumes the
                    // event.
                    if (!getBitmapVisibleFrame().contains(this.touchX, this.touchY)) {
                        invalidate();
                        return true;
                    }
                }
                if (this.addRectWithTouch) {
                    this.currentShapeId = addShape(this.touchX, this.touchY, AdjustType.BRIGHTNESS).id;
                    this.touchingShape = false;
                    this.moved = false;
                    return true;
                }
                AdjustShape touched = this.touchedShape;
                if (touched != null) {
                    this.currentShapeId = touched.id;
                }
                boolean hit = false;
                for (int i = this.shapes.size() - 1; i >= 0; i--) {
                    AdjustShape adjustShape2 = this.shapes.get(i);
                    if (!adjustShape2.hitTest(this.touchX, this.touchY)) {
                        continue;
                    }
                    // A tap, not the end of a drag, can move the popup to another marker.
                    if (!this.moved) {
                        if (this.popupShapeId != this.currentShapeId) {
                            if (this.popupWindow != null) {
                                this.popupWindow.dismiss();
                            }
                            this.popupShapeId = this.currentShapeId;
                        }
                        // The popup opens only when the tapped marker was already selected, so the
                        // first tap selects and a second tap opens it.
                        if (adjustShape2.selected) {
                            try {
                                View inflate = LayoutInflater.from(getContext()).inflate(2131558519, null);
                                if (this.popupWindow == null) {
                                    this.popupWindow = new PopupWindow(inflate, -2, -2);
                                }
                                if (!this.popupWindow.isShowing()) {
                                    TextView primaryButton = (TextView) inflate.findViewById(2131363609);
                                    TextView secondaryButton = (TextView) inflate.findViewById(2131362193);
                                    Typeface currentTypeface = this.typeface;
                                    if (currentTypeface != null) {
                                        primaryButton.setTypeface(currentTypeface);
                                        secondaryButton.setTypeface(this.typeface);
                                    }
                                    // The buttons get a minimum size of 53 × 36 dp.
                                    primaryButton.setMinimumWidth((int) DensityUtils.dpToPx(getContext(), 53.0f));
                                    primaryButton.setMinimumHeight((int) DensityUtils.dpToPx(getContext(), 36.0f));
                                    secondaryButton.setMinimumWidth((int) DensityUtils.dpToPx(getContext(), 53.0f));
                                    secondaryButton.setMinimumHeight((int) DensityUtils.dpToPx(getContext(), 36.0f));
                                    inflate.findViewById(2131363609).setOnClickListener(new ResultClickListener2(this, 2));
                                    inflate.findViewById(2131362193).setOnClickListener(new ResultActionListener(this, 4));
                                    float[] position = calculatePopupPosition(this.touchedShape, this.popupWindow);
                                    // The marker is cloned when the popup opens; later copies take
                                    // their settings from this snapshot.
                                    this.copiedShape = this.touchedShape.clone();
                                    // Gravity 0 means the coordinates are taken from the window's
                                    // top-left corner.
                                    this.popupWindow.showAtLocation(inflate, 0, (int) position[0], (int) position[1]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The hit marker becomes the selected, new one, and every marker except
                    // touchedShape is deselected.
                    adjustShape2.selected = true;
                    clearNewFlags();
                    adjustShape2.isNew = true;
                    this.touchingShape = false;
                    this.moved = false;
                    if (this.touchedShape != null) {
                        setShapeUnselect(this.touchedShape.id);
                    }
                    invalidate();
                    hit = true;
                    break;
                }
                if (this.touchedShape != null) {
                    this.touchedShape.selected = true;
                }
                if (!hit) {
                    if (this.popupWindow != null) {
                        this.popupWindow.dismiss();
                    }
                }
                // A drag that ended away from every marker keeps the dragged marker selected and
                // new.
                if (this.moved) {
                    AdjustShape movedShape = this.touchedShape;
                    if (movedShape != null && !hit) {
                        movedShape.selected = true;
                        movedShape.isNew = true;
                        clearNewFlags();
                        setShapeUnselect(this.touchedShape.id);
                        invalidate();
                    }
                }
                // Both paths clear the touch state; a release over the touched marker consumes the
                // event, and any other release goes to the superclass.
                AdjustShape released = this.touchedShape;
                if (released != null && released.hitTest(this.touchX, this.touchY)) {
                    this.touchedShape = null;
                    this.moved = false;
                    return true;
                }
                this.touchedShape = null;
                this.moved = false;
            } else if (action == 2) {
                float dx = this.touchX - this.downX;
                float dy = this.touchY - this.downY;
                if (Math.abs(dx) > 8.0f || Math.abs(dy) > 8.0f) {
                    this.moved = true;
                    this.dismissAnimating = false;
                    if (this.popupWindow != null) {
                        this.popupWindow.dismiss();
                    }
                }
                AdjustShape dragged = this.touchedShape;
                if (dragged != null && this.moved) {
                    float f = this.touchX;
                    float f2 = this.touchY;
                    RectF frame = getBitmapVisibleFrame();
                    if (frame != null) {
                        // The finger is clamped into the frame, so a dragged marker stops at the
                        // frame edge; both pixel and fraction positions are updated.
                        f = FloatMath.coerceAtMost(FloatMath.coerceAtLeast(f, frame.left), frame.right);
                        f2 = FloatMath.coerceAtMost(FloatMath.coerceAtLeast(f2, frame.top), frame.bottom);
                        dragged.relX = relativePosition(frame, f, f2)[0];
                        dragged.relY = relativePosition(frame, f, f2)[1];
                        dragged.x = f;
                        dragged.y = f2;
                    }
                    invalidate();
                    // Drag moves are consumed; moves before the threshold or without a touched
                    // marker go to the superclass.
                    return true;
                }
            }
            getBitmapVisibleFrame().contains(this.touchX, this.touchY);
            return super.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setAddRectWithTouch(boolean z) {
        this.addRectWithTouch = z;
    }

    public void setAdjustOptionTypes(AdjustType[] adjustTypeArr) {
        this.adjustOptionTypes = adjustTypeArr;
    }

    public void setAnimalDuringTime(long j) {
        this.animalDuringTime = j;
    }

    public void setArrangeCircle(float f) {
        this.arrangeCircle = f;
        // Redraws at once so the new value shows.
        invalidate();
    }

    public void setCallback(Callback callback) {
    }

    public void setDrawAbleIds(int[] iArr) {
        this.drawableIds = iArr;
    }

    public void setEyesAddPoint(boolean z) {
        this.eyesAddPoint = z;
    }

    public void setFilter(int filter) {
    }

    public void setFixArrange(boolean z) {
        this.fixArrange = z;
    }

    public void setMaxPoint(int i) {
        this.maxPoint = i;
    }

    /**
     * Also closes a showing popup at once, without the fade.
     */
    public void setNeedHideAllPoint(boolean z) {
        this.needHideAllPoint = z;
        PopupWindow popup = this.popupWindow;
        if (popup != null && popup.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Only true clears every marker and closes the popup; false does nothing.
     */
    public void setRestNormal(boolean z) {
        if (z) {
            this.shapes.clear();
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        }
    }

    public void setShapes(List<AdjustShape> list) {
        // Keeps the caller's list object itself, so later changes made by either side are shared.
        this.shapes = list;
    }

    public void setTypeFace(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public interface Callback {
    }
}
