/*
 * Shader filter whose vertex stage transforms positions by uMVPMatrix and passes five texture
 * coordinate sets through, with three 4×4 blend matrices and two alpha values sent as uniforms on
 * each draw. onInit must run before uniforms are set so the locations are valid.
 * onOutputSizeChanged fits an orthographic projection so the content keeps its aspect ratio,
 * inverting that ratio when the view is turned by 90 or 270 degrees.
 */
package app.nortarex;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class LookupRenderer extends ShaderFilter {
    public int blendMatrixLoc;
    public int blendMatrix3Loc;
    public int blendMatrix4Loc;
    public int blendAlphaLoc;
    public int totalAlphaLoc;
    public float[] blendMatrix;
    public float[] blendMatrix3;
    public float[] blendMatrix4;
    public float blendAlpha;
    public final float totalAlpha;
    public boolean rotated;
    public int matrixLoc;

    public LookupRenderer() {
        super("attribute vec4 position;\nuniform mat4 uMVPMatrix;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\nattribute vec4 inputTextureCoordinate4;\nattribute vec4 inputTextureCoordinate5;\n\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\nvarying vec2 textureCoordinate4;\nvarying vec2 textureCoordinate5;\n\nvoid main() {\n  gl_Position = uMVPMatrix * position;\n  textureCoordinate = inputTextureCoordinate.xy;\n  textureCoordinate2 = inputTextureCoordinate2.xy;\n  textureCoordinate3 = inputTextureCoordinate3.xy;\n  textureCoordinate4 = inputTextureCoordinate4.xy;\n  textureCoordinate5 = inputTextureCoordinate5.xy;\n}", GPUImageNativeLibrary.a(90));
        this.textureHandle = -1;
        this.setRotation(RotationMode.NORMAL, false);
        this.framebufferHandle = -1;
        this.setRotation(RotationMode.NORMAL, false);
        this.positionLoc = -1;
        this.matrixLoc = -1;
        // The blend arrays start as zero 4×4 matrices until callers fill them.
        this.blendMatrix = new float[16];
        this.blendMatrix3 = new float[16];
        this.blendMatrix4 = new float[16];
        this.blendAlpha = 1.0F;
        this.totalAlpha = 1.0F;
    }

    @Override
    public final void onSetUniforms() {
        super.onSetUniforms();
        GLES20.glUniformMatrix4fv(blendMatrixLoc, 1, false, blendMatrix, 0);
        GLES20.glUniformMatrix4fv(blendMatrix3Loc, 1, false, blendMatrix3, 0);
        GLES20.glUniformMatrix4fv(blendMatrix4Loc, 1, false, blendMatrix4, 0);
        GLES20.glUniform1f(blendAlphaLoc, blendAlpha);
        GLES20.glUniform1f(totalAlphaLoc, totalAlpha);
    }
    @Override
    public final void onInit() {
        super.onInit();
        // Read from program after super.onInit; a name absent from the linked shader yields -1,
        // and GL ignores uniform uploads to -1.
        blendMatrixLoc = GLES20.glGetUniformLocation(program, "mBlendMatrix");
        blendMatrix3Loc = GLES20.glGetUniformLocation(program, "mBlendMatrix3");
        blendMatrix4Loc = GLES20.glGetUniformLocation(program, "mBlendMatrix4");
        blendAlphaLoc = GLES20.glGetUniformLocation(program, "blendAlpha");
        totalAlphaLoc = GLES20.glGetUniformLocation(program, "totalAlpha");
    }

    @Override
    public final void onUploadMatrices() {
        super.onUploadMatrices();
        uploadMatrix(blendMatrixLoc, blendMatrix);
        uploadMatrix(blendMatrix3Loc, blendMatrix3);
        uploadMatrix(blendMatrix4Loc, blendMatrix4);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        float aspect = aspectRatio;
        // The rotated flag, set by FilterGroup, inverts the aspect even when this renderer's own
        // rotation is NORMAL.
        if (rotation == RotationMode.ROTATION_90 || rotation == RotationMode.ROTATION_270 || rotated) {
            aspect = 1.0F / aspect;
        }
        float ratio = (float) width / (float) height;
        // Example: aspect 2 on a 1000×1000 output (ratio 1) keeps x at ±1 and widens y to ±2;
        // aspect 0.5 instead widens x to ±2.
        if (aspect > ratio) {
            android.opengl.Matrix.orthoM(super.projectionMatrix, 0, -1.0F, 1.0F, -aspect / ratio, aspect / ratio, 3.0F, 7.0F);
        } else {
            android.opengl.Matrix.orthoM(super.projectionMatrix, 0, -ratio / aspect, ratio / aspect, -1.0F, 1.0F, 3.0F, 7.0F);
        }
        float[] pm = new float[16];
        float[] mvp = new float[16];
        // MVP is rebuilt as projection × model × view, the same order DispatchTask uses when the
        // view matrix changes.
        android.opengl.Matrix.multiplyMM(pm, 0, projectionMatrix, 0, modelMatrix, 0);
        android.opengl.Matrix.multiplyMM(mvp, 0, pm, 0, viewMatrix, 0);
        setMvpMatrix(mvp);
    }
}
