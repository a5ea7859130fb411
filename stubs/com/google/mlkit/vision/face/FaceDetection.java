// Stand-in for ML Kit face detection (not served): detects faces with the platform's
// android.media.FaceDetector (eye position and distance give the box), on a background thread.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FaceDetection {
    private static final int MAX_FACES = 10;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private FaceDetection() {}

    public static FaceDetector getClient() { return getClient(new FaceDetectorOptions.Builder().build()); }

    public static FaceDetector getClient(final FaceDetectorOptions options) {
        return new FaceDetector() {
            @Override
            public Task<List<Face>> process(InputImage image) {
                final Bitmap source = image.getBitmapInternal();
                return Tasks.call(EXECUTOR, () -> {
                    try {
                        return detect(source, options);
                    } catch (Throwable t) {
                        // A missing native detector (e.g. off-device) fails the task instead of
                        // leaving it pending.
                        throw new Exception("Face detection failed", t);
                    }
                });
            }

            @Override
            public void close() {}
        };
    }

    static List<Face> detect(Bitmap source, FaceDetectorOptions options) {
        // The platform detector needs an even width and RGB_565 pixels.
        int width = source.getWidth() & ~1;
        int height = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, width, height).copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(bitmap, found);
        List<Face> faces = new ArrayList<>(count);
        float minSize = options.minFaceSize * Math.min(width, height);
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            android.media.FaceDetector.Face f = found[i];
            f.getMidPoint(mid);
            float eyes = f.eyesDistance();
            // A face is about two eye-distances wide, and the eyes sit a little above its centre.
            float half = eyes;
            if (half * 2 < minSize) continue;
            Rect box = new Rect(Math.round(mid.x - half), Math.round(mid.y - half * 0.8f),
                    Math.round(mid.x + half), Math.round(mid.y + half * 1.4f));
            box.intersect(0, 0, width, height);
            faces.add(new Face(box));
        }
        return faces;
    }
}
