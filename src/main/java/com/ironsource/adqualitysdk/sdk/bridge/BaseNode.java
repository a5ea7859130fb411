/*
 * Base for nodes of an evaluable expression tree: each subclass supplies evaluate, and resolve
 * drives it, evaluating again whenever a result's value is itself another node. Every node keeps
 * an EvalContext, which getLevel reads for a depth and getLocation renders as a text suffix for
 * messages. The static join renders values as delimited text, and the private decode builds
 * constant strings from a shared character pool under a lock. The static counters are shared by
 * all instances and change on most calls.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public abstract class BaseNode
{
  /**
   * Static step counters shared by every instance; most methods advance them modulo 128, and the
   * parity of a step picks which of two branches runs.
   */
  private static int branchCounter;
  private static int branchState = 1;
  private static char[] charTable = {};
  private EvalContext next;
  
  public BaseNode(EvalContext next)
  {
    this.next = next;
  }
  
  /**
   * Renders the values in array order: decoded text goes before every element but the first,
   * String elements are wrapped on both sides with another decoded text, and any other element
   * goes through StringBuilder.append(Object), so null prints as "null". An empty array gives an
   * empty string, and for "a" then 7 the output is wrap, a, wrap, separator, 7.
   */
  public static String join(Object[] values)
  {
    StringBuilder builder = new StringBuilder();
    int length = values.length;
    int index = 0;
    int first = 1;
    while (index < length)
    {
      int step = branchCounter + 75;
      branchState = step % 128;
      Object value;
      if (step % 2 == 0)
      {
        value = values[index];
        int unused = 32 / 0;
        if (first == 0)
        {
          builder.append(decode(new int[]{}, "\0\0", false).intern());
          branchCounter = (branchState + 109) % 128;
        }
      }
      else
      {
        value = values[index];
        if (first == 0)
        {
          builder.append(decode(new int[]{}, "\0\0", false).intern());
          branchCounter = (branchState + 109) % 128;
        }
      }
      // Strings are wrapped, other values are appended as they are.
      if (value instanceof String)
      {
        branchState = (branchCounter + 29) % 128;
        builder.append(decode(new int[]{}, "", true).intern());
        builder.append(value);
        builder.append(decode(new int[]{}, "", true).intern());
      }
      else
      {
        builder.append(value);
      }
      index++;
      first = 0;
    }
    return builder.toString();
  }
  
  /**
   * Depth comes from EvalContext.getDepth, or -1 when the node has no context.
   */
  public final int getLevel()
  {
    int step = branchCounter + 75;
    branchState = step % 128;
    if (step % 2 == 0)
    {
      EvalContext context = this.next;
      int unused = 21 / 0;
      if (context == null) {
        return -1;
      }
    }
    else if (this.next == null)
    {
      return -1;
    }
    int depth = this.next.getDepth();
    int after = branchCounter + 49;
    branchState = after % 128;
    if (after % 2 == 0) {
      throw null;
    }
    return depth;
  }
  
  // Keeps evaluating while the result is itself a node.
  public final EvalResult resolve(CallContext callContext, ScriptContext scriptContext)
  {
    // A null result returns null at once, and a result whose value is not a BaseNode, null
    // included, is returned as it is. Otherwise the node in that value is evaluated next with the
    // same two contexts, so a node whose result holds itself would never return.
    BaseNode node = this;
    EvalResult result;
    while (true)
    {
      result = node.evaluate(callContext, scriptContext);
      if (result == null) {
        break;
      }
      branchCounter = (branchState + 115) % 128;
      if (!(result.getValue() instanceof BaseNode)) {
        break;
      }
      int step = branchState + 69;
      branchCounter = step % 128;
      if (step % 2 != 0)
      {
        BaseNode unusedNode = (BaseNode)result.getValue();
        throw null;
      }
      node = (BaseNode)result.getValue();
    }
    branchState = (branchCounter + 117) % 128;
    return result;
  }
  
  /**
   * Takes params as start, length, shift and rotation and copies length chars of charTable from
   * start. It then applies its steps in fixed order: unpack with the mask, rotate left, reverse if
   * asked, subtract shift. The loop index lives in the shared DecodeState3.index, so the whole
   * body holds DecodeState3.lock, and any failure is rethrown unchecked through sneakyThrow.
   */
  private static String decode(int[] params, String mask, boolean reverse)
  {
    try
    {
      byte[] bits = mask != null ? mask.getBytes("ISO-8859-1") : null;
      String result;
      synchronized (DecodeState3.lock)
      {
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] table = charTable;
        char[] chars = new char[length];
        System.arraycopy(table, start, chars, 0, length);
        if (bits != null)
        {
          char[] unpacked = new char[length];
          DecodeState3.index = 0;
          char previous = '\0';
          while (true)
          {
            int index = DecodeState3.index;
            if (index >= length) {
              break;
            }
            if (bits[index] == 1) {
              // Each char is doubled, its mask bit added and the previous output char subtracted:
              // stored 5, bit 1 and previous 3 give 10 + 1 - 3 = 8.
              unpacked[index] = (char)((chars[index] << 1) + 1 - previous);
            } else {
              unpacked[index] = (char)((chars[index] << 1) - previous);
            }
            previous = unpacked[index];
            index++;
            DecodeState3.index = index;
          }
          chars = unpacked;
        }
        // With length 5 and rotation 2, abcde becomes cdeab, so the first two chars move to the
        // end.
        if (rotation > 0)
        {
          char[] copy = new char[length];
          System.arraycopy(chars, 0, copy, 0, length);
          int rest = length - rotation;
          System.arraycopy(copy, 0, chars, rest, rotation);
          System.arraycopy(copy, rotation, chars, 0, rest);
        }
        if (reverse)
        {
          char[] reversed = new char[length];
          DecodeState3.index = 0;
          while (true)
          {
            int index = DecodeState3.index;
            if (index >= length) {
              break;
            }
            reversed[index] = chars[length - index - 1];
            index++;
            DecodeState3.index = index;
          }
          chars = reversed;
        }
        if (shift > 0)
        {
          DecodeState3.index = 0;
          while (true)
          {
            int index = DecodeState3.index;
            if (index >= length) {
              break;
            }
            chars[index] -= params[2];
            index++;
            DecodeState3.index = index;
          }
        }
        result = new String(chars);
      }
      return result;
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * With a context set, returns decoded text followed by the context's string form, and otherwise
   * an empty string; MapNode appends this to its error messages.
   */
  public final String getLocation()
  {
    int counter = branchCounter;
    branchState = (counter + 1) % 128;
    if (next != null) {
      return new StringBuilder()
        .append(decode(new int[]{}, "", false).intern())
        .append(next).toString();
    }
    counter += 97;
    branchState = counter % 128;
    if (counter % 2 == 0) {
      int unused = 60 / 0;
    }
    return "";
  }
  
  /**
   * A result whose value is another BaseNode is evaluated further by resolve, and a null result
   * ends resolve.
   */
  public abstract EvalResult evaluate(CallContext callContext, ScriptContext scriptContext);
  
  /**
   * The cast to T is erased at run time, so checked exceptions leave without being declared; the
   * return type only lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
