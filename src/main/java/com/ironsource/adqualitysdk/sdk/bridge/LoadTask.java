/*
 * Middle step of the init chain started by InitTask and DeferredTask. execute decodes a storage
 * key and asks the owner's storage to fetch it, with an S2Closure5x2x5x1 built on this task as the
 * continuation. decodeArray is a table-driven decoder whose mode is picked by static flags.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.widget.ExpandableListView;

import java.io.UnsupportedEncodingException;

final class LoadTask extends BaseTask {
    final DeferredTask owner;
    public LoadTask(DeferredTask o) {
        owner = o;
    }

    private static int seedA = 1;
    private static int seedB = 0;
    private static boolean boolValA = true;
    private static boolean boolValB = true;
    private static int tableOffset = 19;
    private static char[] charTable = {};

    /**
     * decode text
     */
    private static String decodeArray(String text, int mask, int[] first, String text9) throws UnsupportedEncodingException {
        byte[] bytes;
        char[] chars;

        if (text9 == null) {
            bytes = null;
        } else {
            // ISO-8859-1 gives one byte per char. Every Java platform must support it, so the
            // declared exception does not come from this charset.
            bytes = text9.getBytes("ISO-8859-1");
        }
        if (text == null) {
            chars = null;
        } else {
            chars = text.toCharArray();
        }
        synchronized (TableDecoderState.lock) {
            // The three modes differ only in their source (bytes of text9, chars of text, or the
            // int array) and in adding or subtracting mask. Each walks its source backwards and
            // maps every value to a table char minus tableOffset, so a source a, b, c yields
            // results for c, b, a.
            char[] table = charTable;
            int block = tableOffset;
            // Both flags start true and nothing here changes them, so the byte branch is taken and
            // text and first go unused.
            if (boolValA) {
                char[] decoded = new char[TableDecoderState.length = bytes.length];
                TableDecoderState.index = 0;
                while (TableDecoderState.index < TableDecoderState.length) {
                    int value = bytes[TableDecoderState.length - 1 - TableDecoderState.index];
                    // Bytes are signed, so value lies in -128..127 before mask is added. In
                    // execute, mask is getPackedPositionGroup(0L) + 127, and packed position 0 has
                    // group 0, giving 127.
                    decoded[TableDecoderState.index] = (char)(table[value + mask] - block);
                    TableDecoderState.index++;
                }

                return new String(decoded);
            } else if (boolValB) {
                char[] decoded = new char[TableDecoderState.length = chars.length];
                TableDecoderState.index = 0;

                while (TableDecoderState.index < TableDecoderState.length) {
                    int value = chars[TableDecoderState.length - 1 - TableDecoderState.index];
                    decoded[TableDecoderState.index] = (char)(table[value - mask] - block);
                    TableDecoderState.index++;
                }

                return new String(decoded);
            } else {
                char[] decoded = new char[TableDecoderState.length = first.length];
                TableDecoderState.index = 0;

                while (TableDecoderState.index < TableDecoderState.length) {
                    int value = first[TableDecoderState.length - 1 - TableDecoderState.index];
                    decoded[TableDecoderState.index] = (char)(table[value - mask] - block);
                    TableDecoderState.index++;
                }

                return new String(decoded);
            }
        }
    }

    @Override
    public final void execute() throws UnsupportedEncodingException {
        LocalizedText.getStorage(this.owner.owner.owner).fetch(decodeArray(
                null,
                ExpandableListView.getPackedPositionGroup(0L) + 127, null,
                "").intern(),
                new S2Closure5x2x5x1(this));

        // With seedA at its initial 1, seedB becomes (1 + 99) % 128 = 100.
        seedB = (seedA + 99) % 128;
    }
}
