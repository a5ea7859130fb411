package kk;

import java.io.File;

/** The file the last camera capture (request 7934) writes to, when the launcher recorded one. */
public final class CameraCapture {
    public static File captureFile;
}
