/*
 * Immutable value holder for two float measurements and a long time, with equals, hashCode and
 * toString computed over all three fields.
 */
package com.tordanor.android.epg_ui.presentation.mobile;

public final class CurrentTimeTranslationHelper {
   public final float total;
   public final float diff;
   public final long time;

   public CurrentTimeTranslationHelper(float total, float diff, long time) {
      this.total = total;
      this.diff = diff;
      this.time = time;
   }

   public int hashCode() {
      int result = Float.hashCode(this.total);
      result = result * 31 + Float.hashCode(this.diff);
      return result * 31 + Long.hashCode(this.time);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CurrentTimeTranslationHelper)) {
         return false;
      } else {
         CurrentTimeTranslationHelper helper = (CurrentTimeTranslationHelper)other;
         // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
         // which keeps equals consistent with Float.hashCode.
         if (Float.compare(this.total, helper.total) != 0) {
            return false;
         } else {
            // The time is compared exactly, and only after both floats match.
            return Float.compare(this.diff, helper.diff) != 0 ? false : this.time == helper.time;
         }
      }
   }

   public String toString() {
      return "CurrentTimeTranslationHelper(total=" + this.total + ", diff=" + this.diff + ", time=" + this.time + ")";
   }
}
