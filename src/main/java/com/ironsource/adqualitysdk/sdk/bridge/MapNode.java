/*
 * Builds a JSON object from named child nodes. The constructor copies the given map into its own
 * HashMap with interned keys. evaluate resolves each child with the caller's contexts and puts its
 * value under its key; on a JSONException it logs the error with the node's location and moves on
 * to the next key. toString renders the pairs between decoded delimiters, and equals and hashCode
 * rest on the child map alone. The private decode builds strings from a static byte or short table
 * under CipherState.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapNode
  extends BaseNode
{
  private static int branchCounter;
  private static short[] shortTable;
  private static int branchState = 1;
  /**
   * tableOffset, charBase and lengthBias are added to decode's offset, first char and length
   * arguments.
   */
  private static int tableOffset = -1117361102;
  private static int charBase = -712269078;
  private static int lengthBias = 35;
  private static byte[] byteTable = {};
  /**
   * A fresh HashMap owned by this node, so key order in evaluate and toString follows hashing, not
   * the order of the source map.
   */
  private Map<String, BaseNode> children = new HashMap<>();
  
  /**
   * Later changes to the given map are not seen here, equal keys share one interned instance, and
   * a null map throws NullPointerException.
   */
  public MapNode(Map<String, BaseNode> map, EvalContext context)
  {
    super(context);
    for (String key : map.keySet()) {
      children.put(StringInterner.intern(key), map.get(key));
    }
  }
  
  /**
   * Produces count = length + lengthBias chars. When count is -1, the count is instead read from
   * the table at tableOffset + offset plus the bias, and reading starts one entry further on. The
   * first char is firstChar + charBase, and each later char adds ((entry + delta) ^ key) to the
   * previous one, walking the table backwards. A count of 0 or less gives an empty string. The
   * cursor and running chars live in shared CipherState fields, hence the lock.
   */
  private static String decode(int offset, short delta, int firstChar, byte key, int length)
  {
    String result;
    synchronized (CipherState.lock)
    {
      StringBuilder builder = new StringBuilder();
      int bias = lengthBias;
      int count = length + bias;
      int readLength = 0;
      if (count == -1) {
        readLength = 1;
      }
      // The length is read from the table when it is not given directly.
      if (readLength != 0)
      {
        byte[] bytes = byteTable;
        if (bytes != null) {
          count = (byte)(bytes[tableOffset + offset] + bias);
        } else {
          count = (short)(shortTable[tableOffset + offset] + bias);
        }
      }
      if (count > 0)
      {
        CipherState.index = offset + count - 2 + tableOffset + readLength;
        CipherState.key = key;
        builder.append(CipherState.current = (char)(firstChar + charBase));
        CipherState.previous = CipherState.current;
        CipherState.counter = 1;
        while (CipherState.counter < count)
        {
          // The byte table is used whenever it is present; the short table is read only when
          // byteTable is null.
          byte[] bytes = byteTable;
          if (bytes != null)
          {
            byte value = bytes[CipherState.index--];
            // For example, previous char 97, entry 2, delta 0 and key 1 give 97 + (2 ^ 1) = 100.
            CipherState.current = (char)(CipherState.previous + ((byte)(value + delta) ^ CipherState.key));
          }
          else
          {
            short value = shortTable[CipherState.index--];
            CipherState.current = (char)(CipherState.previous + ((short)(value + delta) ^ CipherState.key));
          }
          builder.append(CipherState.current);
          CipherState.previous = CipherState.current;
          CipherState.counter++;
        }
      }
      result = builder.toString();
    }
    return result;
  }
  
  /**
   * Children are resolved one at a time, so a child's effects on the contexts are visible to
   * children visited later in hash order. org.json's put removes the key when the value is null
   * and throws JSONException for values it cannot hold, such as NaN. In that case the error is
   * logged and the loop carries on.
   */
  @Override
  public final EvalResult evaluate(CallContext callContext, ScriptContext scriptContext)
  {
    JSONObject object = new JSONObject();
    Iterator<String> iterator = children.keySet().iterator();
    while (iterator.hasNext())
    {
      int step = branchCounter + 83;
      branchState = step % 128;
      JSONException error;
      failure:
      {
        if (step % 2 == 0)
        {
          String key = iterator.next();
          EvalResult value = children.get(key).resolve(callContext, scriptContext);
          try
          {
            object.put(key, value.getValue());
          }
          catch (JSONException e)
          {
            error = e;
            break failure;
          }
          throw null;
        }
        String key = iterator.next();
        EvalResult value = children.get(key).resolve(callContext, scriptContext);
        try
        {
          object.put(key, value.getValue());
          // Success skips the logging below.
          continue;
        }
        catch (JSONException e)
        {
          error = e;
        }
      }
      // The tag comes from the script context, and the message is decoded text followed by this
      // node's location, with the exception attached.
      Logger.log(scriptContext.getTag(),
        new StringBuilder()
          .append(decode(1117361102 - (ViewConfiguration.getFadingEdgeLength() >> 16),
            (short)(ImageFormat.getBitsPerPixel(0) + 1), 712269147 - (ViewConfiguration.getEdgeSlop() >> 16),
            (byte)(android.os.Process.getGidForName("") + 1),
            (ViewConfiguration.getWindowTouchSlop() >> 8) - 10).intern()).append(getLocation()).toString(), error);
    }
    // With no children the result is an empty object.
    EvalResult result = new EvalResult(object);
    int step = branchCounter + 11;
    branchState = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return result;
  }
  
  /**
   * Equal only to another MapNode with an equal child map; Map.equals compares keys and calls
   * equals on each child node.
   */
  @Override
  public final boolean equals(Object other)
  {
    int counter = branchCounter;
    int step = (counter + 107) % 128;
    branchState = step;
    if (this == other)
    {
      branchState = (counter + 1) % 128;
      return true;
    }
    if (other != null)
    {
      step += 67;
      branchCounter = step % 128;
      if (step % 2 != 0)
      {
        Class<?> otherClass = other.getClass();
        int unused = 51 / 0;
        if (MapNode.class != otherClass)
        {
          branchState = (branchCounter + 121) % 128;
          return false;
        }
      }
      else
      {
        Class<?> otherClass = other.getClass();
        if (MapNode.class != otherClass)
        {
          branchState = (branchCounter + 121) % 128;
          return false;
        }
      }
      MapNode otherNode = (MapNode)other;
      Map<String, BaseNode> children = this.children;
      if (children != null)
      {
        int next = branchCounter + 87;
        branchState = next % 128;
        int parity = next % 2;
        Map<String, BaseNode> otherChildren = otherNode.children;
        if (parity == 0)
        {
          children.equals(otherChildren);
          throw null;
        }
        return children.equals(otherChildren);
      }
      return otherNode.children == null;
    }
    branchState = (branchCounter + 121) % 128;
    return false;
  }
  
  /**
   * Hashes the child map alone, matching equals.
   */
  @Override
  public final int hashCode()
  {
    int step = branchState + 55;
    int state = step % 128;
    branchCounter = state;
    if (step % 2 != 0) {
      throw null;
    }
    Map<String, BaseNode> children = this.children;
    if (children != null)
    {
      state += 95;
      branchState = state % 128;
      int hashCode = children.hashCode();
      branchState = (branchCounter + 7) % 128;
      return hashCode;
    }
    return 0;
  }
  
  /**
   * Emits decoded opening text, then for each key a decoded separator before all but the first
   * pair, decoded text, the key, more decoded text and the child's string form. The builder and a
   * decoded closing text are passed to ExpressionJoiner.join, whose result is returned.
   */
  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(decode(Gravity.getAbsoluteGravity(0, 0) + 1117361126,
      (short)ExpandableListView.getPackedPositionType(0L), 712269201 - KeyEvent.keyCodeFromString(""),
      (byte)(ViewConfiguration.getScrollBarFadeDuration() >> 16),
      (ViewConfiguration.getDoubleTapTimeout() >> 16) - 34).intern());
    Iterator<String> iterator = children.keySet().iterator();
    branchState = (branchCounter + 89) % 128;
    int first = 1;
    while (iterator.hasNext())
    {
      String key = iterator.next();
      if (first == 0)
      {
        branchCounter = (branchState + 77) % 128;
        builder.append(decode(1117361126 - ExpandableListView.getPackedPositionType(0L),
          (short)ExpandableListView.getPackedPositionGroup(0L),
          (ViewConfiguration.getWindowTouchSlop() >> 8) + 712269122, (byte)TextUtils.indexOf("", ""),
          -33 - (KeyEvent.getMaxKeyCode() >> 16)).intern());
      }
      int keyOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1117361127;
      short keyDelta = (short)(ViewConfiguration.getLongPressTimeout() >> 16);
      float complexToFloat = TypedValue.complexToFloat(0);
      // Each ternary chain turns a value into its sign, -1, 0 or 1, which is then added to or
      // taken from a base number.
      int keyFirstChar = 712269112 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
      byte keyByte = (byte)Color.blue(0);
      float scrollFriction = ViewConfiguration.getScrollFriction();
      builder.append(decode(keyOffset, keyDelta, keyFirstChar, keyByte, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 35).intern());
      builder.append(key);
      float minVolume = AudioTrack.getMinVolume();
      int valueOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1117361127;
      short valueDelta = (short)(MotionEvent.axisFromString("") + 1);
      long elapsedRealtime = SystemClock.elapsedRealtime();
      float maxVolume = AudioTrack.getMaxVolume();
      builder.append(decode(valueOffset, valueDelta, 712269113 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
        (byte)(1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), -31 - KeyEvent.getDeadChar(0, 0))
        .intern());
      builder.append(children.get(key));
      first = 0;
    }
    return ExpressionJoiner.join(builder,
      decode(1117361130 - TextUtils.getOffsetAfter("", 0), (short)(ViewConfiguration.getKeyRepeatDelay() >> 16),
        712269203 - KeyEvent.getDeadChar(0, 0), (byte)(ViewConfiguration.getWindowTouchSlop() >> 8),
        (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 34));
  }
}
