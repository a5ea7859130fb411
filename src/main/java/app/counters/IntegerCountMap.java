/*
 * A HashMap with String keys and Integer values that adds no members.
 */
package app.counters;

import java.util.HashMap;

public final class IntegerCountMap extends HashMap<String, Integer> {
}
