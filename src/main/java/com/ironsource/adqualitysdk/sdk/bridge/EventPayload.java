/*
 * Holds one event payload and exposes it to a bridge through the single invoke entry point. The
 * payload is made of a type, a session id, a placement, a numeric source, a tag list without
 * duplicates and a JSON object of extras. invoke turns a method name into an action number using
 * the string hash plus an equality check against a decoded name, then sends that number to one
 * private getter or setter, or to the summary and JSON builders. hasPayload reads every plain
 * field to report whether anything was set, and toJson reads all fields to build a snapshot.
 * Static counters are read and rewritten by most methods, so their state is shared by all
 * instances and calls, and two static decoders produce the names that invoke compares against.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance carries one payload; every plain field starts null, while extras and tags are
 * final and created with the instance, so hasPayload and toJson can read them without null checks.
 */
public class EventPayload extends BaseCommand implements CommandHandler {
  private String eventType;
  private String sessionId;
  private String placement;
  /**
   * Set from an integer through PayloadSource.fromValue and read back through getValue, both in
   * invoke action 2 and in toJson.
   */
  private PayloadSource source;
  /**
   * Written only under fixed JsonKeys constants by the setExtra methods; toJson embeds it as a
   * serialized string, not as a nested object.
   */
  private final JSONObject extras = new JSONObject();
  /**
   * addTag keeps this list free of empty strings and duplicates, and the ArrayList keeps insertion
   * order, which toJson preserves in its JSONArray.
   */
  private final List<String> tags = new ArrayList();

  /**
   * Dispatches a bridged call by matching the decoded method name, then runs the matching accessor.
   */
  @Override
  public final Object invoke(String methodName, List<Object> args, CommandContext route) {
    // Stays at -1 when no name matches, which makes the second switch fall to default and return
    // null.
    int action;
    // The hash only narrows the candidates; the equals call against the decoded, interned name
    // confirms the match, so a different name with the same hash still ends at -1.
    switch (methodName.hashCode()) {
      case -2118395364:
        if (methodName.equals(decodeChars("",
            (char) (KeyEvent.keyCodeFromString("") + 24532), "",
            (ViewConfiguration.getTapTimeout() >> 16) + 5706148, "").intern())) {
          // For this name the action depends on the parity of guardB plus 97: with guardB at 1 the
          // sum is 98, which is even, so action 0 (read the event type) is chosen; an odd sum
          // chooses action 1.
          int sum = guardB + 97;
          guardA = sum % 128;
          if (sum % 2 != 0) {
            action = 1;
            break;
          }
          action = 0;
          break;
        }
        action = -1;
        break;
      case -1836320845:
        if (methodName.equals(decodeString("",
            -1 - TextUtils.indexOf("", '0')).intern())) {
          guardA = (guardB + 45) % 128;
          action = 9;
          break;
        }
        action = -1;
        break;
      case -1700761801:
      {
        float maxVolume = AudioTrack.getMaxVolume();
        if (methodName.equals(decodeChars("",
            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1), "",
            ViewConfiguration.getScrollBarFadeDuration() >> 16, "").intern())) {
          action = 4;
          break;
        }
        action = -1;
        break;
      }
      case -1409157227:
        if (methodName.equals(decodeString("",
            TextUtils.getTrimmedLength("")).intern())) {
          action = 8;
          break;
        }
        action = -1;
        break;
      case -1296571754:
        if (methodName.equals(decodeString("",
            ViewConfiguration.getTapTimeout() >> 16).intern())) {
          action = 16;
          break;
        }
        action = -1;
        break;
      case -1247838300:
        if (!methodName.equals(decodeChars("",
            (char) (ViewConfiguration.getWindowTouchSlop() >> 8), "",
            -976515209 - View.MeasureSpec.getMode(0), "").intern())) {
          action = -1;
          break;
        }
        action = 19;
        break;
      case -1207642840:
      {
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        if (methodName.equals(decodeChars("",
            (char) (31560 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)),
            "", Gravity.getAbsoluteGravity(0, 0) - 264333834, "").intern())) {
          action = 1;
          break;
        }
        action = -1;
        break;
      }
      case -1091371232:
        if (methodName.equals(decodeChars("",
            (char) (1856 - KeyEvent.getDeadChar(0, 0)), "",
            TextUtils.lastIndexOf("", '0', 0) - 1143484598, "").intern())) {
          action = 10;
          break;
        }
        action = -1;
        break;
      case -869156349:
        if (!methodName.equals(decodeChars("",
            (char) (23307 - TextUtils.indexOf("", "", 0, 0)), "",
            MotionEvent.axisFromString("") + 1, "").intern())) {
          action = -1;
          break;
        }
        action = 21;
        break;
      case -772930430:
      {
        float maxVolume = AudioTrack.getMaxVolume();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        if (!methodName.equals(decodeChars("",
            (char) (14315 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), "",
            1512279859 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
            "").intern())) {
          action = -1;
          break;
        }
        action = 3;
        break;
      }
      case -407028174:
        if (methodName.equals(decodeString("",
            ViewConfiguration.getEdgeSlop() >> 16).intern())) {
          action = 13;
          break;
        }
        action = -1;
        break;
      case -356418934:
      {
        char seedChar = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 34464);
        float length = PointF.length(0.0F, 0.0F);
        if (methodName.equals(decodeChars("",
            seedChar, "", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 743557178,
            "").intern())) {
          // Parity again picks between two actions: with guardB at 1 the sum is 24, which is even,
          // so action 15 (read the extra placement) is used; an odd sum gives 11.
          int sum = guardB + 23;
          guardA = sum % 128;
          if (sum % 2 != 0) {
            action = 11;
            break;
          }
          action = 15;
          break;
        }
        action = -1;
        break;
      }
      case -140869031:
        if (methodName.equals(decodeChars("",
            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 28414), "",
            KeyEvent.normalizeMetaState(0), "").intern())) {
          action = 17;
          break;
        }
        action = -1;
        break;
      case 205499235:
        if (methodName.equals(decodeChars("",
            (char) View.getDefaultSize(0, 0), "", View.MeasureSpec.getMode(0) + 934747966,
            "").intern())) {
          action = 12;
          break;
        }
        action = -1;
        break;
      case 236043435:
        if (methodName.equals(decodeChars("",
            (char) View.MeasureSpec.getMode(0), "", TextUtils.getTrimmedLength(""),
            "").intern())) {
          action = 5;
          break;
        }
        action = -1;
        break;
      case 770797430:
        if (methodName.equals(decodeString("",
            Color.green(0)).intern())) {
          action = 2;
          break;
        }
        action = -1;
        break;
      case 779164621:
      {
        float complexToFloat = TypedValue.complexToFloat(0);
        if (methodName.equals(decodeChars("",
            (char) (39922 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)), "",
            Drawable.resolveOpacity(0, 0), "").intern())) {
          guardB = (guardA + 13) % 128;
          action = 18;
          break;
        }
        action = -1;
        break;
      }
      case 1308044955:
      {
        float length = PointF.length(0.0F, 0.0F);
        if (methodName.equals(decodeString("",
            length > 0.0F ? 1 : length == 0.0F ? 0 : -1).intern())) {
          action = 7;
          break;
        }
        action = -1;
        break;
      }
      case 1396624783:
      {
        float length = PointF.length(0.0F, 0.0F);
        if (methodName.equals(decodeString("",
            length > 0.0F ? 1 : length == 0.0F ? 0 : -1).intern())) {
          action = 6;
          break;
        }
        action = -1;
        break;
      }
      case 1924460979:
        if (methodName.equals(decodeChars("",
            (char) (Gravity.getAbsoluteGravity(0, 0) + 8106), "", Color.alpha(0) - 1442954719,
            "").intern())) {
          guardB = (guardA + 61) % 128;
          action = 20;
          break;
        }
        action = -1;
        break;
      case 1964255575:
        if (methodName.equals(decodeChars("",
            (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()), "",
            1038918539 - TextUtils.getTrimmedLength(""), "").intern())) {
          action = 11;
          break;
        }
        action = -1;
        break;
      case 2056496294:
        if (methodName.equals(decodeString("",
            ViewConfiguration.getDoubleTapTimeout() >> 16).intern())) {
          action = 14;
          break;
        }
        action = -1;
        break;
      default:
        action = -1;
        break;
    }
    // Getter actions return their value directly, while setter actions break out of the switch and
    // reach the shared return null at the end.
    switch (action) {
      case 0:
        return getEventType();
      case 1:
        // Argument 0 is requested as a String; a null value is stored as is, because setEventType
        // does no validation.
        setEventType(getArg(args, 0, String.class));
        break;
      case 2:
        // When no source has been set, null is returned without touching the counters.
        if (getSource() != null) {
          int sum = guardA + 17;
          guardB = sum % 128;
          if (sum % 2 == 0) {
            getSource().getValue();
            throw null;
          }
          return getSource().getValue();
        }
        return null;
      case 3:
        // The Integer argument is unboxed before fromValue maps it to a PayloadSource.
        setSource(PayloadSource.fromValue(getArg(args, 0, Integer.class).intValue()));
        break;
      case 4:
        return getSessionId();
      case 5:
        setSessionId(getArg(args, 0, String.class));
        break;
      case 6:
        return getPlacement();
      case 7:
        setPlacement(getArg(args, 0, String.class));
        break;
      case 8:
        // Returns the live list rather than a copy, so changes the caller makes to it change this
        // payload.
        return getTags();
      case 9:
        addTag(getArg(args, 0, String.class));
        break;
      case 10:
        // The raw List argument is walked element by element through addTag, so empty and
        // duplicate entries are dropped.
        addTags(getArg(args, 0, List.class));
        break;
      case 11:
        return getExtraUrl();
      case 12:
        setExtraUrl(getArg(args, 0, String.class));
        break;
      case 13:
        return getExtraId();
      case 14:
        setExtraId(getArg(args, 0, String.class));
        break;
      case 15:
        return getExtraPlacement();
      case 16:
        setExtraPlacement(getArg(args, 0, String.class));
        break;
      case 17:
        return getExtraTags();
      case 18:
        setExtraTags(getArg(args, 0, String.class));
        break;
      case 19:
        // Returns the live extras object; any keys a caller adds will also appear in toJson
        // output.
        return getExtras();
      case 20:
        return hasPayload();
      case 21:
        return toJson();
      default:
        break;
    }
    // Setters and unmatched names all end here with null.
    return null;
  }

  /**
   * The field is assigned before the counter checks that follow.
   */
  private void setEventType(String eventType) {
    int sum = guardB + 3;
    int next = sum % 128;
    guardA = next;
    int parity = sum % 2;
    this.eventType = eventType;
    if (parity != 0) {
      throw null;
    }
    next += 125;
    guardB = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
  }

  private String getEventType() {
    int sum = guardA + 3;
    int next = sum % 128;
    guardB = next;
    if (sum % 2 == 0) {
      throw null;
    }
    String eventType = this.eventType;
    next += 53;
    guardA = next % 128;
    if (next % 2 != 0) {
      int trap = 48 / 0;
    }
    return eventType;
  }

  private void setSource(PayloadSource source) {
    int sum = guardB + 35;
    int next = sum % 128;
    guardA = next;
    int parity = sum % 2;
    this.source = source;
    if (parity != 0) {
      throw null;
    }
    next += 73;
    guardB = next % 128;
    if (next % 2 == 0) {
      int trap = 77 / 0;
    }
  }

  private PayloadSource getSource() {
    int next = guardB = (guardA + 1) % 128;
    PayloadSource source = this.source;
    int sum = next + 115;
    guardA = sum % 128;
    if (sum % 2 != 0) {
      throw null;
    }
    return source;
  }

  /**
   * No validation is done here; passing null clears the session id.
   */
  private void setSessionId(String sessionId) {
    int counter = guardB;
    this.sessionId = sessionId;
    guardA = (counter + 105) % 128;
  }

  private void setPlacement(String placement) {
    int counter = guardB;
    this.placement = placement;
    guardA = (counter + 117) % 128;
  }

  /**
   * Each element goes through addTag, so the filtering rules live in one place; guardA moves
   * forward by 9 for each element.
   */
  private void addTags(List<String> newTags) {
    int sum = guardB + 55;
    guardA = sum % 128;
    Iterator<String> iterator;
    if (sum % 2 != 0) {
      iterator = newTags.iterator();
      int trap = 52 / 0;
    } else {
      iterator = newTags.iterator();
    }
    while (iterator.hasNext()) {
      addTag(iterator.next());
      guardA = (guardB + 9) % 128;
    }
  }

  private void addTag(String newTag) {
    // TextUtils.isEmpty treats null and "" alike, and contains is a linear scan; for example,
    // adding "a", "a" and "" leaves exactly one tag, "a".
    if (!TextUtils.isEmpty(newTag) && ! tags.contains(newTag)) {
      int sum = guardA + 69;
      guardB = sum % 128;
      if (sum % 2 == 0) {
        tags.add(newTag);
        int trap = 31 / 0;
      } else {
        tags.add(newTag);
      }
    }
    guardA = (guardB + 15) % 128;
  }

  private String getSessionId() {
    int counter = guardA;
    String sessionId = this.sessionId;
    guardB = (counter + 49) % 128;
    return sessionId;
  }

  private String getPlacement() {
    int sum = guardB + 23;
    guardA = sum % 128;
    if (sum % 2 != 0) {
      throw null;
    }
    return placement;
  }

  /**
   * Returns the same list instance the payload stores.
   */
  private List<String> getTags() {
    int counter = guardB;
    List<String> tags = this.tags;
    int sum = counter + 31;
    guardA = sum % 128;
    if (sum % 2 != 0) {
      throw null;
    }
    return tags;
  }

  /**
   * Hands out the stored extras object itself and only advances the counters.
   */
  private JSONObject getExtras() {
    int next = guardA = (guardB + 111) % 128;
    JSONObject extras = this.extras;
    guardB = (next + 85) % 128;
    return extras;
  }

  private void setExtraUrl(String url) {
    int sum = guardB + 81;
    guardA = sum % 128;
    int parity = sum % 2;
    try {
      // The URL is stored inside extras under the EVENT_TYPE key, separate from the eventType
      // field; with org.json, putting a null value removes the key.
      extras.put(JsonKeys.EVENT_TYPE, url);
    } catch (org.json.JSONException e) {
      // If put fails, the method returns early and skips the remaining counter updates.
      return;
    }
    if (parity != 0) {
      throw null;
    }
    int next = guardA + 25;
    guardB = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
  }

  private String getExtraUrl() {
    guardA = (guardB + 125) % 128;
    // optString returns "" when the key is absent, so a caller cannot tell an unset value from an
    // empty one.
    String value = extras.optString(JsonKeys.EVENT_TYPE);
    guardA = (guardB + 5) % 128;
    return value;
  }

  private void setExtraId(String extraId) {
    guardA = (guardB + 47) % 128;
    try {
      // The extra id is stored in extras under the SESSION_ID key, independent of the sessionId
      // field.
      extras.put(JsonKeys.SESSION_ID, extraId);
    } catch (org.json.JSONException e) {
      return;
    }
    guardA = (guardB + 59) % 128;
  }

  private String getExtraId() {
    int sum = guardB + 37;
    guardA = sum % 128;
    String value;
    if (sum % 2 != 0) {
      value = extras.optString(JsonKeys.SESSION_ID);
      int trap = 28 / 0;
    } else {
      value = extras.optString(JsonKeys.SESSION_ID);
    }
    int next = guardA + 23;
    guardB = next % 128;
    if (next % 2 == 0) {
      int trap = 94 / 0;
    }
    return value;
  }

  private void setExtraPlacement(String placement) {
    int sum = guardB + 91;
    guardA = sum % 128;
    int parity = sum % 2;
    try {
      // Stored in extras under the PLACEMENT key; this does not change the placement field.
      extras.put(JsonKeys.PLACEMENT, placement);
    } catch (org.json.JSONException e) {
      return;
    }
    if (parity != 0) {
      throw null;
    }
    guardA = (guardB + 125) % 128;
  }

  private Object getExtraPlacement() {
    int sum = guardB + 47;
    guardA = sum % 128;
    String value;
    if (sum % 2 != 0) {
      value = extras.optString(JsonKeys.PLACEMENT);
      int trap = 5 / 0;
    } else {
      value = extras.optString(JsonKeys.PLACEMENT);
    }
    int next = guardB + 97;
    guardA = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return value;
  }

  private void setExtraTags(String tags) {
    guardB = (guardA + 99) % 128;
    try {
      // The tags here are a single string in extras under the TAGS key, unrelated to the tags
      // list.
      extras.put(JsonKeys.TAGS, tags);
    } catch (org.json.JSONException e) {
      return;
    }
    guardB = (guardA + 75) % 128;
  }

  private String getExtraTags() {
    int sum = guardA + 69;
    guardB = sum % 128;
    String value;
    if (sum % 2 == 0) {
      value = extras.optString(JsonKeys.TAGS);
      int trap = 30 / 0;
    } else {
      value = extras.optString(JsonKeys.TAGS);
    }
    return value;
  }

  /**
   * Returns a boxed Boolean that is false only when eventType, sessionId and placement are all
   * null or empty and the tag list is empty. Source and extras are ignored; for example, a payload
   * holding only the tag "x" returns true.
   */
  private Object hasPayload() {
    int sum = guardA + 83;
    guardB = sum % 128;
    if (sum % 2 == 0) {
      TextUtils.isEmpty(eventType);
      throw null;
    }
    boolean empty = TextUtils.isEmpty(eventType);
    boolean result = true;
    if (empty && TextUtils.isEmpty(sessionId) && TextUtils.isEmpty(placement)) {
      guardB = (guardA + 121) % 128;
      if (tags.size() <= 0) {
        guardB = (guardA + 111) % 128;
        result = false;
      }
    }
    return result;
  }

  /**
   * Event type and source are written only as a pair: if either one is null, neither appears.
   * putOpt skips null values, so an unset session id or placement is left out instead of being
   * written as null.
   */
  private JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      if (eventType != null) {
        guardA = (guardB + 117) % 128;
        if (source != null) {
          json.putOpt(JsonKeys.EVENT_TYPE, eventType);
          json.putOpt(JsonKeys.SOURCE, source.getValue());
          guardA = (guardB + 5) % 128;
        }
      }
      json.putOpt(JsonKeys.SESSION_ID, sessionId);
      json.putOpt(JsonKeys.PLACEMENT, placement);
      // Tags are emitted as a JSON array only when at least one exists, so an empty list adds no
      // key.
      if (tags.size() > 0) {
        json.putOpt(JsonKeys.TAGS, new JSONArray(tags));
      }
      if (extras.length() > 0) {
        // Extras go in as their toString text, so readers must parse that string again to get the
        // inner object.
        json.putOpt(JsonKeys.EXTRAS, extras.toString());
      }
    } catch (org.json.JSONException e) { }
    return json;
  }
/**
 * Run a decode over the full character array from the start, using the given key mask.
 */
private static String decodeString(String encoded, int offset) {
  // A null input gives a null array, which is passed to permute as is.
  char[] passphrase = encoded != null ? encoded.toCharArray() : null;
  // The lock is needed because cursor and index are static fields shared by every caller of this
  // decoder.
  synchronized (DecodeState.lock) {
    char[] buffer = DecodeState.permute(keyMask, passphrase, offset);
    DecodeState.cursor = 4;
    // The first four characters act as a key and are excluded from the result; each later
    // character is XORed with one of those four (chosen by position modulo 4) and with its
    // zero-based index times keyMask, truncated to a char.
    for (; DecodeState.cursor < buffer.length; DecodeState.cursor++) {
      DecodeState.index = DecodeState.cursor - 4;
      buffer[DecodeState.cursor] = (char)(buffer[DecodeState.cursor] ^ buffer[DecodeState.cursor % 4] ^ DecodeState.index * keyMask);
    }
    return new String(buffer, 4, buffer.length - 4);
  }
}

/**
 * Char-level decode using an LCG cipher over the full ciphertext.
 */
private static String decodeChars(String target, char delim, String source, int variant, String witness) {
  char[] seed = witness != null ? witness.toCharArray() : null;
  char[] base = source != null ? source.toCharArray() : null;
  char[] cipher = target != null ? target.toCharArray() : null;
  // The lock protects XorDecodeState.cursor and current, which are static and rewritten on every
  // step.
  synchronized (XorDecodeState.lock) {
    // Both key arrays are cloned so the state updates below do not change the caller's strings;
    // seed needs at least one character and base at least four, because slots up to index 3 are
    // accessed.
    char[] keyA = seed.clone();
    char[] keyB = base.clone();
    // delim changes the first seed character and variant shifts the third base character, so the
    // same strings give different keystreams for different argument values.
    keyA[0] = (char)(delim ^ keyA[0]);
    keyB[2] += (char) variant;
    int len = cipher.length;
    char[] data = new char[len];
    XorDecodeState.cursor = 0;
    int mA = 32718;
    int mB = 65535;
    while (true) {
      int pos = XorDecodeState.cursor;
      if (pos >= len) {
        return new String(data);
      }
      // Each step works like a multiply-with-carry generator: the keyA slot times 32718 plus the
      // carry from keyB, modulo 65535, gives the keystream char, and the quotient becomes the
      // carry stored for a later step.
      int nextSlot = (pos + 2) % 4;
      int prevSlot = (pos + 3) % 4;
      int t = keyA[pos % 4] * mA;
      char carry = keyB[nextSlot];
      char current = (char)((t + carry) % mB);
      XorDecodeState.current = current;
      keyB[prevSlot] = (char)((keyA[prevSlot] * mA + carry) / mB);
      keyA[prevSlot] = current;
      int idx = XorDecodeState.cursor;
      // Each output char XORs the keystream value with the cipher char and with the static
      // keyLong, guardC and keyChar, so changing any of those statics changes every decoded name.
      data[idx] = (char)(current ^ cipher[idx] ^ keyLong ^ guardC ^ keyChar);
      XorDecodeState.cursor = idx + 1;
    }
  }
}

// Rolling counters that drive the obfuscated control flow.
private static int guardA = 0;
private static int guardB = 1;
/**
 * Only read in this class, inside decodeChars, where it is mixed into every output character.
 */
private static int guardC = 0;
private static long keyLong;
private static char keyChar = '\u2ec1';

/**
 * Used by decodeString both as the permutation parameter and as the per-index XOR multiplier.
 */
private static long keyMask = 1633399238806482778L;

}
