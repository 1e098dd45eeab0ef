/*
 * Holds the settings for one UI component, built from two icon pairs, a label and a defaults
 * bitmask. The constructor reads ten bits of defaults once. Three of those bits null out the
 * passed icons or label, and the other seven decide whether a boolean flag is true or false. All
 * fields are final and public, so an instance never changes after construction; every field except
 * label also has a getter.
 */
package app.ui2;

import kotlin.Pair;

public final class ComponentOptions {
   public final boolean enabled;
   public final boolean visible;
   public final Pair trailingIcon;
   public final boolean checked;
   public final String label;
   public final boolean expanded;
   public final boolean focused;
   public final boolean dismissible;
   public final Pair leadingIcon;
   public final boolean readOnly;

   // Bits 1, 8 and 32 of defaults clear the matching argument; every other bit turns its flag off.
   public ComponentOptions(Pair leadingIcon, Pair trailingIcon, String label, int defaults) {
      // Example: defaults = 1 | 16 = 17 drops leadingIcon and sets checked to false. The other six
      // flags stay true, and trailingIcon and label keep the passed values.
      if ((defaults & 1) != 0) {
         leadingIcon = null;
      }

      boolean enabled;
      // A clear bit leaves the flag true, so defaults = 0 yields all seven flags true and keeps
      // all three arguments as passed.
      if ((defaults & 2) == 0) {
         enabled = true;
      } else {
         enabled = false;
      }

      boolean visible;
      if ((defaults & 4) == 0) {
         visible = true;
      } else {
         visible = false;
      }

      if ((defaults & 8) != 0) {
         trailingIcon = null;
      }

      boolean checked;
      if ((defaults & 16) == 0) {
         checked = true;
      } else {
         checked = false;
      }

      if ((defaults & 32) != 0) {
         label = null;
      }

      boolean expanded;
      if ((defaults & 64) == 0) {
         expanded = true;
      } else {
         expanded = false;
      }

      boolean focused;
      if ((defaults & 128) == 0) {
         focused = true;
      } else {
         focused = false;
      }

      boolean dismissible;
      if ((defaults & 256) == 0) {
         dismissible = true;
      } else {
         dismissible = false;
      }

      boolean readOnly;
      if ((defaults & 512) == 0) {
         readOnly = true;
      } else {
         readOnly = false;
      }

      // Fields are assigned only after every bit is read, and they take the possibly nulled
      // parameters rather than the caller's original values.
      this.leadingIcon = leadingIcon;
      this.enabled = enabled;
      this.visible = visible;
      this.trailingIcon = trailingIcon;
      this.checked = checked;
      this.label = label;
      this.expanded = expanded;
      this.focused = focused;
      this.dismissible = dismissible;
      this.readOnly = readOnly;
   }

   public final boolean getChecked() {
      return this.checked;
   }

   public final boolean isFocused() {
      return this.focused;
   }

   public final boolean getExpanded() {
      return this.expanded;
   }

   public final boolean getDismissible() {
      return this.dismissible;
   }

   public final Pair getLeadingIcon() {
      return this.leadingIcon;
   }

   public final boolean getReadOnly() {
      return this.readOnly;
   }

   public final Pair getTrailingIcon() {
      return this.trailingIcon;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isVisible() {
      return this.visible;
   }
}
