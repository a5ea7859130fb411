/*
 * Describes how one layer is placed. It has a base matrix set to identity at construction, a
 * position, and optional 4x4 crop, flip, rotation and mask matrices in the column-major float[16]
 * layout of android.opengl.Matrix. The bitmap and bounds are transient, so serialization leaves
 * them out. clone gives the crop, flip and rotation matrices their own arrays. equals compares
 * positions, those three matrices, the base matrix, bounds and bitmap.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.Matrix;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public final class LayerTransform implements Cloneable, Serializable {

    
    /**
     * After default deserialization bitmap and bounds are null and must be supplied again.
     */
    public transient Bitmap bitmap;
    public transient Rect bounds;
    public final float[] baseMatrix = new float[16];
    public float positionX;
    public float positionY;
    public float[] cropMatrix = null;
    public float[] flipMatrix = null;
    public float[] rotationMatrix = null;
    public float[] maskMatrix = null;
    public float[] secondaryMaskMatrix = null;

    public LayerTransform() {
        Matrix.setIdentityM(this.baseMatrix, 0);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares baseMatrix, maskMatrix, secondaryMaskMatrix, bitmap and bounds with
        // this instance; only the three matrices below get new arrays.
        LayerTransform object = (LayerTransform) super.clone();
        
        float[] fArr = cropMatrix;
        if (fArr != null) {
            object.cropMatrix = (float[]) fArr.clone();
        } else {
            // A null matrix becomes a fresh identity matrix in the clone, so the clone's crop,
            // flip and rotation matrices are non-null even when this instance's are null.
            float[] fArr2 = new float[16];
            Matrix.setIdentityM(fArr2, 0);
            object.cropMatrix = fArr2;
        }
        
        float[] fArr3 = flipMatrix;
        if (fArr3 != null) {
            object.flipMatrix = (float[]) fArr3.clone();
        } else {
            float[] fArr4 = new float[16];
            Matrix.setIdentityM(fArr4, 0);
            object.flipMatrix = fArr4;
        }
        
        float[] fArr5 = rotationMatrix;
        if (fArr5 != null) {
            object.rotationMatrix = (float[]) fArr5.clone();
        } else {
            float[] fArr6 = new float[16];
            Matrix.setIdentityM(fArr6, 0);
            object.rotationMatrix = fArr6;
        }
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass, not instanceof. Float.compare below treats NaN as equal to NaN and tells
        // 0.0 from -0.0. Arrays.equals treats two null matrices as equal, but a null matrix and an
        // identity matrix as different.
        if (obj == null || LayerTransform.class != obj.getClass()) {
            return false;
        }
        LayerTransform objectTransform = (LayerTransform) obj;
        Float f = Float.valueOf(objectTransform.positionX);
        Float f2 = Float.valueOf(this.positionX);
        // The constant comparisons are always true, so the first clause reduces to equal positions
        // and equal crop, flip and rotation matrices. The bounds, base matrices and bitmaps must
        // match as well.
        return (Float.compare(1.0f, 1.0f) == 0 && Float.compare(1.0f, 1.0f) == 0 && Float.compare(f.floatValue(), f2.floatValue()) == 0 && Float.compare(Float.valueOf(objectTransform.positionY).floatValue(), Float.valueOf(this.positionY).floatValue()) == 0 && Float.compare(1.0f, 1.0f) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(1.0f).floatValue(), Float.valueOf(1.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Float.compare(Float.valueOf(0.0f).floatValue(), Float.valueOf(0.0f).floatValue()) == 0 && Arrays.equals(cropMatrix, objectTransform.cropMatrix) && Arrays.equals(flipMatrix, objectTransform.flipMatrix) && Arrays.equals(rotationMatrix, objectTransform.rotationMatrix)) && Objects.equals(bounds, objectTransform.bounds) && Arrays.equals(baseMatrix, objectTransform.baseMatrix) && Objects.equals(bitmap, objectTransform.bitmap);
    }
}
