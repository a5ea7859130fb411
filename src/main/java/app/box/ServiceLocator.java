package app.box;

import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

public final class ServiceLocator {
	public static ServiceLocator instance;
	public static String tag;
	public static String baseUrl;

	/**
	 * Builds a wrapper around the entry stored for key; the entry may be null if it is absent.
	 */
	public static FaceDetector create(FaceDetectorOptions key) {
		// ML Kit's FaceDetection.getClient inlined by R8: the detector job kept for these options,
		// run on ML Kit's executor.
		return FaceDetection.getClient(key);
	}

}
