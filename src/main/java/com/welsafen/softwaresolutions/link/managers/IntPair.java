/*
 * Two ints where only first is mutable; the one-argument constructor sets second and leaves first
 * at zero.
 */
package com.welsafen.softwaresolutions.link.managers;

public final class IntPair {
   public int first;
   public final int second;

   public IntPair(int second) {
      this.second = second;
   }

   public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }
}
