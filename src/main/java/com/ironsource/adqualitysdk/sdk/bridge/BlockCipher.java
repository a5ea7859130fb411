/*
 * Enciphers one 64-bit block held as two ints: each round mixes a round key into one half and adds
 * four S-box lookups into the other, and the last two keys whiten the output.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class BlockCipher
{
  public static void crypt(int left, int right, boolean encrypt, int rounds, int[] keys, int[][] sBoxes, int[] output)
  {
    // Decryption runs the key schedule in reverse order.
    if (!encrypt) {
      reverse(keys);
    }
    int round = 0;
    while (round < rounds)
    {
      int mixed = left ^ keys[round];
      // An unsigned shift by 24 needs no mask, and because + binds tighter than ^, the next line
      // computes right ^ ((S2 ^ partial) + S3).
      int partial = sBoxes[0][mixed >>> 24] + sBoxes[1][mixed >>> 16 & 0xff];
      left = right ^ (sBoxes[2][mixed >>> 8 & 0xff] ^ partial) + sBoxes[3][mixed & 0xff];
      round++;
      right = mixed;
    }
    int outLeft = left ^ keys[keys.length - 2];
    int outRight = right ^ keys[keys.length - 1];
    // Decryption reverses keys in place; this puts them back, so the caller's array ends as it
    // began.
    if (!encrypt) {
      reverse(keys);
    }
    output[0] = outRight;
    output[1] = outLeft;
  }
  
  private static void reverse(int[] values)
  {
    for (int i = 0; i < values.length / 2; i++)
    {
      int swap = values[i];
      values[i] = values[values.length - i - 1];
      values[values.length - i - 1] = swap;
    }
  }
}
