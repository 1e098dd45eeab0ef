/*
 * Immutable value holding an int event, a double delta and a capped flag, with equals, hashCode
 * and toString all based on those three fields. Equality compares delta with Double.compare, so
 * two NaN deltas are equal, while 0.0 and -0.0 are not.
 */
package app.call;

public final class BridgeTap {
   public final int event;
   public final double delta;
   public final boolean capped;

   public BridgeTap(int event, double delta, boolean capped) {
      this.event = event;
      this.delta = delta;
      this.capped = capped;
   }

   public final boolean getCapped() {
      return this.capped;
   }

   public final double getDelta() {
      return this.delta;
   }

   public final int getEvent() {
      return this.event;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BridgeTap)) {
         return false;
      } else {
         BridgeTap tap = (BridgeTap)other;
         if (this.event != tap.event) {
            return false;
         } else if (Double.compare(this.delta, tap.delta) != 0) {
            return false;
         } else {
            return this.capped == tap.capped;
         }
      }
   }

   public final int hashCode() {
      int result = Integer.hashCode(this.event);
      // The hash folds the fields from left to right with the multiplier 31: (hash(event) * 31 +
      // hash(delta)) * 31 + hash(capped). It uses the same fields that equals compares, so equal
      // taps always share a hash.
      result = (result * 31 + Double.hashCode(this.delta)) * 31;
      return Boolean.hashCode(this.capped) + result;
   }

   public final String toString() {
      return "BridgeTap(event=" + this.event + ", delta=" + this.delta + ", capped=" + this.capped + ")";
   }
}
