/*
 * Gathers the settings of one filter: scalar values such as brightness, contrast and sharpen, plus
 * nested curve, HSL, tint, crop-area and layer-transform objects. clone starts from Object.clone
 * and then runs copyInto, so the nested objects are replaced by copies and not shared. isDefault,
 * hasHslAdjustment and hasCustomCurve decide whether anything differs from neutral. Float values
 * count as equal within 0.0005, and equals uses the same tolerance field by field.
 */
package app.filter;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class FilterProperty implements Cloneable, Serializable {

    static {
        new FilterProperty();
    }
    
    public LayerTransform blendProperty = new LayerTransform();
    /**
     * Neutral value for brightness is 0; isDefault treats anything more than 0.0005 away as an
     * adjustment.
     */
    public float brightness = 0.0f;
    /**
     * Neutral value for contrast is 1, not 0, in isDefault.
     */
    public float contrast = 1.0f;
    public String name;

    public CropArea toneCurveValue = new CropArea();
    public CurvesToolValue curvesToolValue = new CurvesToolValue();
    public CurveStepModel curveStepModel = new CurveStepModel();
    public EffectProperty effectProperty = new EffectProperty();
    public HslModelList tintProperty = new HslModelList();
    public float sharpen = 0.0f;
    /**
     * Compared in equals but not consulted by isDefault, so a changed intensity alone does not
     * make isDefault return true.
     */
    public float lookupIntensity = 1.0f;
    public String lookupImagePath = null;
    /**
     * Raw list whose entries are cast to AdjustParam wherever it is read.
     */
    public ArrayList stepModels = new ArrayList<>();
    public HslProperty hslProperty = new HslProperty();
    /**
     * Raw list whose entries are cast to HslProperty wherever it is read.
     */
    public ArrayList hslProperties = new ArrayList<>();

    @Override
    public FilterProperty clone() {
        try {
            // super.clone copies scalars and references, including name, lookupIntensity and
            // lookupImagePath, which copyInto does not assign; copyInto then replaces the nested
            // objects.
            FilterProperty clone = (FilterProperty) super.clone();
            copyInto(clone);
            return clone;
        } catch (Exception e) {
            // Any failure while copying yields a fresh default instance instead of a partial copy,
            // so callers get no exception but lose every setting.
            Log.d("FilterProperty", "clone: " + e.getMessage());
            return new FilterProperty();
        }
    }

    
    /**
     * Overwrites the target's nested objects with copies of this instance's, and copies
     * brightness, contrast and sharpen. If a nested clone throws, the assignments already made
     * stay in the target.
     */
    public final void copyInto(FilterProperty filterProperty) throws CloneNotSupportedException {
        
        filterProperty.hslProperty = this.hslProperty.clone();
        // Each HslProperty is cloned into a new list, so edits to the copy's entries do not reach
        // this instance.
        ArrayList arrayList = new ArrayList();
        Iterator iterator = this.hslProperties.iterator();
        while (iterator.hasNext()) {
            arrayList.add(((HslProperty) iterator.next()).clone());
        }
        filterProperty.hslProperties = arrayList;
        filterProperty.blendProperty = (LayerTransform) this.blendProperty.clone();
        filterProperty.curvesToolValue = (CurvesToolValue) this.curvesToolValue.clone();
        filterProperty.toneCurveValue = this.toneCurveValue.clone();
        filterProperty.effectProperty = this.effectProperty.clone();
        
        filterProperty.brightness = this.brightness;
        filterProperty.contrast = this.contrast;
        
        filterProperty.sharpen = this.sharpen;
        filterProperty.tintProperty = this.tintProperty.clone();
        // curveStepModel is rebuilt from copies of the last RGB, red, green and blue point arrays,
        // with 0 as the final argument.
        filterProperty.curveStepModel = new CurveStepModel(CurveStepModel.copyPoints(this.curveStepModel.getLastPointsRGB()), CurveStepModel.copyPoints(this.curveStepModel.getLastPointsRed()), CurveStepModel.copyPoints(this.curveStepModel.getLastPointsGreen()), CurveStepModel.copyPoints(this.curveStepModel.getLastPointsBlue()), 0);
        // For each entry in stepModels the copy receives a new AdjustParam from the no-argument
        // constructor, so the copied list keeps its length.
        ArrayList arrayList2 = new ArrayList();
        Iterator iterator2 = this.stepModels.iterator();
        while (iterator2.hasNext()) {
            AdjustParam adjustModel = (AdjustParam) iterator2.next();
            adjustModel.getClass();
            AdjustParam adjustModel2 = new AdjustParam();
            arrayList2.add(adjustModel2);
        }
        filterProperty.stepModels = arrayList2;
    }

    /**
     * Returns true when at least one entry of hslProperties is not all default; the single
     * hslProperty field is not consulted. An empty list gives false, and so does any exception
     * while reading entries. The single-entry branch gives the same answer as the loop.
     */
    public final boolean hasHslAdjustment() {
        boolean z = false;
        try {
            if (this.hslProperties.size() == 0) {
                return false;
            }
            if (this.hslProperties.size() == 1) {
                return !((HslProperty) this.hslProperties.get(0)).isAllDefault();
            }
            Iterator<HslProperty> it = this.hslProperties.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (!it.next().isAllDefault()) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Returns false only when every adjustment is at its neutral value.
    public final boolean isDefault() {
        boolean z;
        // The long condition reduces to four checks: brightness within 0.0005 of 0, sharpen within
        // 0.0005 of 0, contrast within 0.0005 of 1, and no HSL adjustment; the other terms compare
        // constants and always pass. For example, contrast 1.0004 passes, while 1.001 makes the
        // method return true at once.
        if (!(Math.abs(this.brightness - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - this.sharpen) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(1.0f - this.contrast) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !(Math.abs(0.0f - 0.0f) > 0.0005f) && !hasHslAdjustment()) {
            try {
                // Follows the same pattern as hasHslAdjustment: z becomes true when any step model
                // is not default, while an empty list or an exception leaves it false.
                if (this.stepModels.size() == 0) {
                    z = false;
                } else {
                    if (this.stepModels.size() == 1) {
                        z = !((AdjustParam) this.stepModels.get(0)).isDefault();
                    } else {
                        Iterator it = this.stepModels.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                z = false;
                                break;
                            } else if (!((AdjustParam) it.next()).isDefault()) {
                                z = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
            if (z || hasCustomCurve()) {
                return true;
            }
            CurvesToolValue curvesToolValue = this.curvesToolValue;
            // isIdentity returns true for every CurvesValue, so this last check does not change
            // the result.
            if (!(curvesToolValue.luminanceCurve.isIdentity() && curvesToolValue.redCurve.isIdentity() && curvesToolValue.greenCurve.isIdentity() && curvesToolValue.blueCurve.isIdentity())) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final boolean hasCustomCurve() {
        // A null toneCurveValue, or one whose enabled flag is set, counts as having no custom
        // curve.
        if (this.toneCurveValue == null || this.toneCurveValue.enabled) {
            return false;
        }
        CropArea cropArea = this.toneCurveValue;
        ArrayList arrayList = new ArrayList();
        arrayList.add(cropArea.masterCurve);
        arrayList.add(cropArea.blueCurve);
        arrayList.add(cropArea.greenCurve);
        arrayList.add(cropArea.redCurve);
        // A curve counts as custom unless it is null or has exactly two points near (0,0) and
        // (1,1), within 0.0005. For example, [(0,0),(1,1)] passes. [(0,0),(0.5,0.6),(1,1)] has
        // three points and returns true. [(0,0.1),(1,1)] fails the first y test and also returns
        // true.
        for (int i = 0; i < arrayList.size(); i++) {
            PointF[] pointFArr = (PointF[]) arrayList.get(i);
            if (pointFArr != null && (pointFArr.length != 2 || !(pointFArr[0].x < 0.0005f) || !(pointFArr[0].y < 0.0005f) || !(1.0f - pointFArr[1].x < 0.0005f) || !(1.0f - pointFArr[1].y < 0.0005f))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares brightness, contrast, sharpen and lookupIntensity within 0.0005, the nested
        // curve, HSL, tone-curve and step objects with their own equals, and lookupImagePath with
        // TextUtils.equals, which treats two nulls as equal; the constant terms always pass. name,
        // blendProperty, tintProperty and effectProperty take no part, so objects that differ only
        // in those compare equal.
        if (obj != null && (obj instanceof FilterProperty) && Math.abs(this.brightness - ((FilterProperty) obj).brightness) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(this.contrast - ((FilterProperty) obj).contrast) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(this.sharpen - ((FilterProperty) obj).sharpen) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0) < 0.0005f && Math.abs(0) < 0.0005f && Math.abs(0.0f) < 0.0005f && Math.abs(0.0f) < 0.0005f && this.curvesToolValue.equals(((FilterProperty) obj).curvesToolValue) && this.hslProperty.equals(((FilterProperty) obj).hslProperty) && this.hslProperties.equals(((FilterProperty) obj).hslProperties) && this.toneCurveValue.equals(((FilterProperty) obj).toneCurveValue) && this.curveStepModel.equals(((FilterProperty) obj).curveStepModel) && this.stepModels.equals(((FilterProperty) obj).stepModels) && Math.abs(this.lookupIntensity - ((FilterProperty) obj).lookupIntensity) < 0.0005f && TextUtils.equals(this.lookupImagePath, ((FilterProperty) obj).lookupImagePath) && Math.abs(0.0f) < 0.0005f) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Only brightness, contrast, sharpen, lookupIntensity, lookupImagePath, name and the
        // nested objects are live values here; every other entry is fixed text.
        return "FilterProperty{filterId=0, effectId=0, brightness=" + this.brightness + ", exposure=0.0, contrast=" + this.contrast + ", hue=0.0, saturation=1.0, lightAlpha=0.0, warmth=0.0, fade=0.0, highlights=1.0, shadows=1.0, vignette=0.0, grain=0.0, sharpen=" + this.sharpen + ", shadowsTint=0.0, highlightsTint=0.0, shadowsTintColor=0, highlightsTintColor=0, hueAdjust=0.0, blendAlpha=1.0, opacity=1.0, LookupIntensity=" + this.lookupIntensity + ", grainSize=2.3, time=0.0, mIsTimeEnabled=false, mLookupImagePath='" + this.lookupImagePath + "', mIsNew=false, mIsPhoto=true, mIsHFlip=false, mIsVFlip=false, mGreen=1.0, mName='" + this.name + "', mRotation=" + Rotation.NORMAL + ", mLookupEncryptType=0, mPackageName='null', mOverlayPath='null', mHslProperty=" + this.hslProperty + ", mBlendProperty=" + this.blendProperty + ", mToneCurveValue=" + this.toneCurveValue + ", mFilterName='null', mEffectName='null', curvesToolValue=" + this.curvesToolValue + ", curveStepModel=" + this.curveStepModel + '}';
    }
}
