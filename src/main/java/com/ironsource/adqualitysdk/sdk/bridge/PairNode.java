/*
 * Binds a name to a value in a script. evaluate resolves the tail node, stores its value in the
 * call context under the head literal's value and returns the tail's result. getHead gives callers
 * the name literal. equals and hashCode use head and tail, toString puts a decoded separator
 * between them, and the private decode builds that separator under SyncState.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

public final class PairNode
  extends BaseNode
{
  private static int branchCounter = 1;
  /**
   * Subtracted from every char that decode produces.
   */
  private static int charOffset = 106;
  private static int branchState;
  private StringLiteralExpression head;
  private BaseNode tail;
  
  public PairNode(StringLiteralExpression head, BaseNode tail, EvalContext context)
  {
    super(context);
    this.head = head;
    this.tail = tail;
  }
  
  /**
   * Takes the first length chars of encoded and adds delta - charOffset to each: char 120, delta
   * 10 and charOffset 106 give 24. It then rotates left by rotation and reverses if asked. A
   * string shorter than length throws ArrayIndexOutOfBoundsException. The index and shift live in
   * shared SyncState fields, hence the lock.
   */
  private static String decode(String encoded, int length, boolean reverse, int rotation, int delta)
  {
    char[] source = encoded != null ? encoded.toCharArray() : null;
    synchronized (SyncState.lock)
    {
      char[] result = new char[length];
      SyncState.index = 0;
      while (true)
      {
        int index = SyncState.index;
        if (index >= length) {
          break;
        }
        SyncState.current = source[index];
        result[SyncState.index] = (char)(SyncState.current + delta);
        int position = SyncState.index;
        result[position] -= charOffset;
        SyncState.index = position + 1;
      }
      if (rotation > 0)
      {
        SyncState.shift = rotation;
        char[] copy = new char[length];
        System.arraycopy(result, 0, copy, 0, length);
        int shift = SyncState.shift;
        // With length 4 and rotation 1, abcd becomes bcda, so the first char moves to the end.
        System.arraycopy(copy, 0, result, length - shift, shift);
        int shiftAgain = SyncState.shift;
        System.arraycopy(copy, shiftAgain, result, 0, length - shiftAgain);
      }
      if (reverse)
      {
        char[] reversed = new char[length];
        SyncState.index = 0;
        while (true)
        {
          int index = SyncState.index;
          if (index >= length) {
            break;
          }
          reversed[index] = result[length - index - 1];
          index++;
          SyncState.index = index;
        }
        result = reversed;
      }
      return new String(result);
    }
  }
  
  // Evaluates the tail and stores its value under the head's name.
  @Override
  public final EvalResult evaluate(CallContext callContext, ScriptContext scriptContext)
  {
    // The tail is resolved before the store, so a tail that reads the same name sees the old
    // value. The returned result is the tail's own, so the pair evaluates to the value it assigns;
    // a null result from resolve throws NullPointerException.
    int step = branchCounter + 121;
    branchState = step % 128;
    EvalResult result;
    if (step % 2 != 0)
    {
      result = tail.resolve(callContext, scriptContext);
      callContext.setVariable(head.getValue(), result.getValue());
      int unused = 98 / 0;
    }
    else
    {
      result = tail.resolve(callContext, scriptContext);
      callContext.setVariable(head.getValue(), result.getValue());
    }
    return result;
  }
  
  /**
   * Equal only to another PairNode with equal head and equal tail, with two nulls counting as
   * equal.
   */
  @Override
  public final boolean equals(Object other)
  {
    int counter = branchCounter;
    int step = counter + 119;
    branchState = step % 128;
    if (step % 2 != 0)
    {
      int unused = 50 / 0;
      if (this == other)
      {
        counter += 43;
        branchState = counter % 128;
        return true;
      }
    }
    else if (this == other)
    {
      counter += 43;
      branchState = counter % 128;
      return true;
    }
    if (other != null)
    {
      counter += 23;
      branchState = counter % 128;
      Class<?> otherClass = other.getClass();
      if (PairNode.class == otherClass)
      {
        PairNode otherNode = (PairNode)other;
        StringLiteralExpression head = this.head;
        if (head != null)
        {
          branchCounter = (branchState + 107) % 128;
          if (!head.equals(otherNode.head)) {
            return false;
          }
        }
        else if (otherNode.head != null)
        {
          return false;
        }
        BaseNode tail = this.tail;
        BaseNode otherTail = otherNode.tail;
        if (tail != null) {
          return tail.equals(otherTail);
        }
        if (otherTail == null) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * 31 * head hash + tail hash, with null parts counting 0, over the same fields equals compares.
   */
  @Override
  public final int hashCode()
  {
    branchCounter = (branchState + 105) % 128;
    StringLiteralExpression head = this.head;
    int tailHash = 0;
    int headHash = (head != null ? head.hashCode() : 0) * 31;
    BaseNode tail = this.tail;
    if (tail != null)
    {
      branchCounter = (branchState + 45) % 128;
      tailHash = tail.hashCode();
    }
    return headHash + tailHash;
  }
  
  /**
   * A null head or tail prints as "null" through StringBuilder.append.
   */
  @Override
  public final String toString()
  {
    String text = new StringBuilder().append(head)
      .append(decode("", 3 - TextUtils.indexOf("", "", 0, 0), false, 2 - Color.alpha(0),
        147 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern()).append(tail).toString();
    branchState = (branchCounter + 21) % 128;
    return text;
  }
  
  /**
   * Returns the name literal whose value evaluate uses as the variable key.
   */
  public final StringLiteralExpression getHead()
  {
    int counter = branchCounter;
    StringLiteralExpression head = this.head;
    int step = counter + 107;
    branchState = step % 128;
    if (step % 2 != 0) {
      throw null;
    }
    return head;
  }
}
