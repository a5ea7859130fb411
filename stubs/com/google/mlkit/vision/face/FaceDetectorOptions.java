// Stand-in for ML Kit face detection (not served): options (the stand-in detector has none).
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    final float minFaceSize;

    FaceDetectorOptions(float minFaceSize) { this.minFaceSize = minFaceSize; }

    public static class Builder {
        private float minFaceSize = 0.1f;

        public Builder setMinFaceSize(float size) { minFaceSize = size; return this; }

        public Builder setPerformanceMode(int mode) { return this; }

        public FaceDetectorOptions build() { return new FaceDetectorOptions(minFaceSize); }
    }
}
