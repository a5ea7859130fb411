/*
 * Helpers for a compact hash table whose bucket array is a byte, short or int array sized to a
 * power of two, plus readers for bounded numeric system properties. Buckets store 1-based entry
 * indices, with 0 meaning empty. For each entry, keyBits holds the hash bits above the mask, and
 * below the mask the 1-based index of the next entry in the chain. getElement and setElement hide
 * the array's element type, and findIndex walks and unlinks chains through them.
 */
package app.hashtable;

import java.util.Objects;

public final class HashTableUtils {
    /**
     * Creates a byte, short, or integer array based on size
     */
    public static Object newArray(int n) {
        // highestOneBit(n) equals n only for powers of two, so 2, 4 and so on up to 0x40000000
        // pass, while 0, 3 or 100 throw.
        if (n < 2 || n > 0x40000000 || Integer.highestOneBit(n) != n) {
            throw new IllegalArgumentException("must be power of 2 between 2^1 and 2^30: " + n);
        } else if (n <= 0x100) {
            return new byte[n];
        } else if (n <= 0x10000) {
            return new short[n];
        } else {
            return new int[n];
        }
    }

    /**
     * Sets some of the bit positions of {@code to} to those of {@code from} according to a bit-mask
     */
    public static int bitMerge(int from, int to, int mask) {
        // Keeps the bits of from outside mask and takes the bits of to inside it. For example,
        // from 0xABCD, to 0x0012 and mask 0xFF give 0xAB12.
        return (from & ~mask) | (to & mask);
    }

    /**
     * Finds the entry of a key with value, unlinks it from its chain and returns its index, or -1 if none found
     */
    public static int findIndex(Object key, Object value, int mask, Object map, int[] keyBits, Object[] keys, Object[] values) {
        int hash = Integer.rotateLeft((key == null ? 0 : key.hashCode()) * 0xcc9e2d51, 15) * 0x1b873593; // Guava's Hashing.smearedHash
        // The low bits of the hash pick the bucket, and the high bits, hashBits, are compared with
        // keyBits so that most equals calls are skipped.
        int mapIndex = hash & mask;
        int index = getElement(mapIndex, map);
        if (index == 0) {
            return -1;
        }
        int hashBits = hash & ~mask;
        int chainIndex = -1;
        while (true) {
            int i = index - 1;
            int entry = keyBits[i];
            // A null values array means entries match on the key alone.
            if ((entry & ~mask) == hashBits &&
                    Objects.equals(key, keys[i]) &&
                    (values == null || Objects.equals(value, values[i]))) {
                int chainOffset = entry & mask;
                // Unlinking a chain head rewrites the bucket to the next index. Otherwise the
                // predecessor's low bits are replaced with that index, leaving its hash bits
                // intact.
                if (chainIndex == -1) {
                    setElement(mapIndex, chainOffset, map);
                } else {
                    keyBits[chainIndex] = bitMerge(keyBits[chainIndex], chainOffset, mask);
                }
                // The returned index is 0-based, one less than the stored link.
                return i;
            } else {
                int chainOffset = entry & mask;
                // A zero link ends the chain with no match.
                if (chainOffset == 0) {
                    return -1;
                }
                chainIndex = i;
                index = chainOffset;
            }
        }
    }

    public static int getElement(int i, Object array) {
        // Masking reads bytes and shorts as unsigned, so a stored 200 comes back as 200, not -56.
        if (array instanceof byte[]) return ((byte[]) array)[i] & 0xFF; // treat as unsigned byte or short
        if (array instanceof short[]) return ((short[]) array)[i] & 0xFFFF;
        return ((int[]) array)[i];
    }

    public static void setElement(int i, int v, Object array) {
        if (array instanceof byte[]) ((byte[]) array)[i] = (byte) v;
        else if (array instanceof short[]) ((short[]) array)[i] = (short) v;
        else ((int[]) array)[i] = v;
    }

    /**
     * An absent property, or one that cannot be read because of a SecurityException, yields the
     * default. A non-numeric value, or one outside min..max, throws IllegalStateException.
     */
    public static long getSystemPropertyLong(String property, long getDefaultProcessingGuide, long min, long max) {
        String value;
        try {
            value = System.getProperty(property);
        } catch (SecurityException e) {
            value = null;
        }

        if (value != null) {
            Long parsed = kotlin.text.StringsKt.toLongOrNull(value);
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + property + "' has unrecognized value '" + value + "'").toString());
            }

            getDefaultProcessingGuide = parsed.longValue();
            if (min > getDefaultProcessingGuide || getDefaultProcessingGuide > max) {
                StringBuilder builder = new StringBuilder("System property '").append(property).append("' should be in range ").append(min);
                builder.append("..").append(max).append(", but is '");
                throw new IllegalStateException(builder.append(getDefaultProcessingGuide).append('\'').toString().toString());
            }
        }

        return getDefaultProcessingGuide;
    }

    public static int getSystemPropertyInt(int defaultMaxEntriesStroke, int maxCardinality, String intProperty) {
        long maximumEntries;

        // Bit 0b1000 of maxCardinality raises the upper bound to Integer.MAX_VALUE; without that
        // bit the bound is 2097150.
        if ((maxCardinality & 0b1000) != 0) {
            maximumEntries = 2147483647;
        } else {
            maximumEntries = 2097150;
        }

        long i = getSystemPropertyLong(intProperty, defaultMaxEntriesStroke, 1, maximumEntries);

        // The cast keeps every bit, since the bound is at most Integer.MAX_VALUE and the minimum
        // is 1.
        return (int) i;
    }
}
