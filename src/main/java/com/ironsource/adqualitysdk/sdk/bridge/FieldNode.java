/*
 * Reads a named member from the value produced by a target node. A ScriptContext value is asked
 * for its variable of that name, and any other object is searched by reflection from its own class
 * up through its superclasses. A failure along the way turns into a result holding null. equals
 * and hashCode rest on the target and the name, and toString joins the target's text, a decoded
 * separator and the name.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.MotionEvent;

import java.lang.reflect.Field;

public final class FieldNode
  extends BaseNode
{
  private static long cipherKey = -3484638910035826560L;
  private static int branchState = 1;
  private static int branchCounter;
  private BaseNode target;
  private String fieldName;
  
  public FieldNode(BaseNode target, String fieldName, EvalContext context)
  {
    super(context);
    this.target = target;
    this.fieldName = fieldName;
  }
  
  /**
   * After DecodeState.decode, each char from index 4 on is XORed with chars[index % 4] and with
   * (index - 4) * cipherKey cut to 16 bits, so index 6 uses chars[2] and 2 * cipherKey. The
   * returned string leaves out the first four chars.
   */
  private static String decode(String encoded, int offset)
  {
    char[] source = encoded != null ? encoded.toCharArray() : null;
    synchronized (DecodeState.lock)
    {
      char[] chars = DecodeState.decode(cipherKey, source, offset);
      // The first four characters only seed the key stream.
      DecodeState.index = 4;
      while (true)
      {
        int index = DecodeState.index;
        if (index >= chars.length) {
          return new String(chars, 4, chars.length - 4);
        }
        int position = DecodeState.offset = index - 4;
        chars[index] = (char)(int)(chars[index] ^ chars[index % 4] ^ position * cipherKey);
        index++;
        DecodeState.index = index;
      }
    }
  }
  
  /**
   * Assumes resolve gives the target a non-null result. A null target value throws inside the try
   * and so also yields a null result.
   */
  @Override
  public final EvalResult evaluate(CallContext callContext, ScriptContext scriptContext)
  {
    int step = branchCounter + 53;
    branchState = step % 128;
    Object value = this.target.resolve(callContext, scriptContext).getValue();
    if (value instanceof ScriptContext) {
      return new EvalResult(((ScriptContext)value).getVariable(fieldName));
    }
    EvalResult result;
    try
    {
      Class<?> type = value.getClass();
      Field field;
      while (true)
      {
        try
        {
          // getDeclaredField sees only fields declared on that exact class, private ones included,
          // so the loop climbs superclasses. The most derived declaration wins when a name is
          // shadowed, and going past Object rethrows the NoSuchFieldException.
          field = type.getDeclaredField(fieldName);
          break;
        }
        catch (NoSuchFieldException e)
        {
          type = type.getSuperclass();
          if (type == null) {
            throw e;
          }
        }
      }
      // This is needed to read private or protected fields, and a refusal here is caught like any
      // other failure.
      field.setAccessible(true);
      result = new EvalResult(field.get(value));
    }
    catch (Exception e)
    {
      // A failed lookup looks the same as a field that holds null.
      return new EvalResult(null);
    }
    int after = branchState + 61;
    branchCounter = after % 128;
    return result;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other)
    {
      branchCounter = (branchState + 121) % 128;
      return true;
    }
    if (other != null)
    {
      branchCounter = (branchState + 31) % 128;
      Class<?> otherClass = other.getClass();
      if (FieldNode.class == otherClass)
      {
        FieldNode otherNode = (FieldNode)other;
        BaseNode target = this.target;
        if (target != null)
        {
          int step = branchCounter + 71;
          branchState = step % 128;
          if (!target.equals(otherNode.target))
          {
            branchState = (branchCounter + 85) % 128;
            return false;
          }
        }
        else if (otherNode.target != null)
        {
          branchState = (branchCounter + 85) % 128;
          return false;
        }
        String fieldName = this.fieldName;
        if (fieldName != null)
        {
          int step = branchState + 37;
          branchCounter = step % 128;
          boolean equals = fieldName.equals(otherNode.fieldName);
          return equals;
        }
        if (otherNode.fieldName == null) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * 31 * target hash + name hash, with null parts counting 0: a target hashing to 2 and name "a"
   * (97) give 62 + 97 = 159. It uses the same fields as equals.
   */
  @Override
  public final int hashCode()
  {
    branchCounter = (branchState + 77) % 128;
    BaseNode target = this.target;
    int nameHash = 0;
    int targetHash = (target != null ? target.hashCode() : 0) * 31;
    String fieldName = this.fieldName;
    if (fieldName != null)
    {
      int step = branchCounter + 125;
      branchState = step % 128;
      if (step % 2 == 0)
      {
        nameHash = fieldName.hashCode();
      }
      else
      {
        nameHash = fieldName.hashCode();
      }
    }
    return targetHash + nameHash;
  }
  
  /**
   * Throws NullPointerException when target is null.
   */
  @Override
  public final String toString()
  {
    String text = new StringBuilder().append(target.toString())
      .append(decode("", MotionEvent.axisFromString("") + 1).intern()).append(fieldName)
      .toString();
    int step = branchCounter + 101;
    branchState = step % 128;
    return text;
  }
}
