/*
 * Gathers small helpers behind two callback interfaces: a Firebase component factory that
 * delegates to the factory of TransportRegistrar's first component, a media3 listener event, and
 * string helpers for decoding charset bytes into chars and for appending combined text with an
 * index.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import com.google.firebase.components.ComponentContainer;

import app.request.StringDecoder;

import com.google.firebase.datatransport.TransportRegistrar;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class LiteralLoader implements com.google.firebase.components.ComponentFactory, androidx.media3.common.util.ListenerSet.Event {
    @Override
    public Object create(ComponentContainer container) {
        // The registrar's first component: its TransportFactory (R8 called this TransportRegistrar.c).
        return new TransportRegistrar().getComponents().get(0).getFactory().create(container);
    }

    /**
     * getClass on the cast listener only throws NullPointerException for null or
     * ClassCastException for a wrong type.
     */
    @Override
    public void invoke(Object obj) {
        ((androidx.media3.common.Player.Listener) obj).getClass();
    }

    /**
     * Bytes are read as big-endian two-byte chars, so 4 encoded bytes give 2 chars; asking for
     * more chars than exist throws BufferUnderflowException.
     */
    public static void copyChars(String str, String charsetName, char[] destination, int offset, int length) {
        try {
            ByteBuffer.wrap(str.getBytes(charsetName)).asCharBuffer().get(destination, offset, length);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name reaches the caller as the checked
            // UnsupportedEncodingException, although no throws clause declares it.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Returns the full builder contents after appending the combined text and then the index in
     * decimal.
     */
    public static String appendWithIndex(int index, String str, String suffix, StringBuilder sb) {
        sb.append(StringDecoder.combine(str, suffix));
        sb.append(index);
        return sb.toString();
    }

    public static String build(int index, String str, String suffix, StringBuilder sb) {
        return appendWithIndex(index, str, suffix, sb);
    }

    // Rethrows the checked exception as is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
