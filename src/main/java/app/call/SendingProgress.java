/*
 * A RuleOverlay value carrying a float done. It is equal by Float.compare and hashed with
 * Float.hashCode, so equal instances share a hash, and toString prints it as Sending(done=...).
 */
package app.call;

public final class SendingProgress implements RuleOverlay {
   public final float done;

   public SendingProgress(float done) {
      this.done = done;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SendingProgress)) {
         return false;
      } else {
         return Float.compare(done, ((SendingProgress)other).done) == 0;
      }
   }

   public final int hashCode() {
      return Float.hashCode(done);
   }

   public final String toString() {
      return "Sending(done=" + done + ")";
   }
}
