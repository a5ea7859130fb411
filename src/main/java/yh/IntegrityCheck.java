package yh;

import android.content.Context;

import app.security.SignatureVerifier;

/**
 * Signature guard under its shrunk name: b(context) reads the signing signature the platform
 * reports, b.c(from, until) draws the spot-check length, a() ends the process.
 */
public final class IntegrityCheck {
    public static final Draw b = new Draw();

    public static String b(Context context) {
        return SignatureVerifier.INSTANCE.readAppSignature(context);
    }

    public static void a() {
        SignatureVerifier.INSTANCE.haltProcess();
    }

    public static final class Draw {
        public int c(int from, int until) {
            return SignatureVerifier.INSTANCE.getSeed().nextInt(from, until);
        }
    }
}
