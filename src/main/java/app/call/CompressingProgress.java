/*
 * A RuleOverlay value carrying a float done. Two instances are equal when Float.compare finds
 * their done values equal, so NaN matches NaN and 0.0f differs from -0.0f.
 */
package app.call;

public final class CompressingProgress implements RuleOverlay {
   public final float done;

   public CompressingProgress(float done) {
      this.done = done;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CompressingProgress)) {
         return false;
      } else {
         return Float.compare(done, ((CompressingProgress)other).done) == 0;
      }
   }

   public final int hashCode() {
      return Float.hashCode(done);
   }

   public final String toString() {
      return "Compressing(done=" + done + ")";
   }
}
