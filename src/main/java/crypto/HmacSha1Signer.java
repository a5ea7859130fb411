/*
 * Computes an HMAC-SHA1 over bytes that arrive in pieces, staging them in a 4096-byte buffer
 * before they reach the Mac. setKey must initialise the Mac before any bytes are fed to it,
 * because Mac.update throws IllegalStateException on an uninitialised Mac. writeBytes turns that
 * exception into a RuntimeException. macLength is read once from the Mac; for HMAC-SHA1 it is 20
 * bytes.
 */
package crypto;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha1Signer {
    public final ByteArrayOutputStream buffer;
    public final Mac mac;
    public final int macLength;

    public HmacSha1Signer() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4096);
        this.buffer = byteArrayOutputStream;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            this.mac = mac;
            this.macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public final void writeBytes(int i, int i2, byte[] bArr) {
        try {
            // Example: with 4000 bytes buffered, a 200-byte write makes 4200 > 4096, so the 4000
            // go to the Mac and the buffer then holds only the new 200. A single write over 4096
            // is still buffered whole.
            if (this.buffer.size() + i2 > 4096) {
                updateMac(0);
            }
            this.buffer.write(bArr, i, i2);
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }
    }

    public final void setKey(byte[] bArr) {
        try {
            this.mac.init(new SecretKeySpec(bArr, "HmacSHA1"));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    // Feeds the buffered bytes, except the last i, into the MAC in 16-byte chunks and clears the buffer.
    public final void updateMac(int i) {
        byte[] byteArray = this.buffer.toByteArray();
        int length = byteArray.length - i;
        int i2 = 0;
        // With 40 bytes to feed, the loop calls update with 16, 16 and then 8 bytes.
        while (i2 < length) {
            int min = Math.min(16, length - i2);
            this.mac.update(byteArray, i2, min);
            i2 += min;
        }
        this.buffer.reset();
    }
}
