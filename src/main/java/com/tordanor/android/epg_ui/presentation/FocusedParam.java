/*
 * Immutable value object bundling focus, selection, PIN and dialog flags with a focus timestamp;
 * equals, hashCode and toString cover all six fields, so two instances holding the same values
 * compare equal.
 */
package com.tordanor.android.epg_ui.presentation;

public final class FocusedParam {
   public final boolean isFocused;
   /**
    * Compared exactly in equals, so instances that differ only by this timestamp are not equal.
    */
   public final long timeFocused;
   public final boolean isPinCorrect;
   public final boolean isRowFocused;
   public final boolean isSelected;
   public final boolean isSelectDialogActive;

   public FocusedParam(boolean isFocused, long timeFocused, boolean isPinCorrect, boolean isRowFocused, boolean isSelected, boolean isSelectDialogActive) {
      this.isFocused = isFocused;
      this.timeFocused = timeFocused;
      this.isPinCorrect = isPinCorrect;
      this.isRowFocused = isRowFocused;
      this.isSelected = isSelected;
      this.isSelectDialogActive = isSelectDialogActive;
   }

   /**
    * Folds the six field hashes in declaration order with the multiply-by-31 scheme; for example,
    * with isFocused false and timeFocused 0, the first two steps give 1237 and then 1237 * 31 + 0
    * = 38347.
    */
   public int hashCode() {
      int result = Boolean.hashCode(this.isFocused);
      result = result * 31 + Long.hashCode(this.timeFocused);
      result = result * 31 + Boolean.hashCode(this.isPinCorrect);
      result = result * 31 + Boolean.hashCode(this.isRowFocused);
      result = result * 31 + Boolean.hashCode(this.isSelected);
      return result * 31 + Boolean.hashCode(this.isSelectDialogActive);
   }

   /**
    * Checks fields in declaration order and returns false at the first mismatch; any object that
    * is not a FocusedParam, including null, gives false.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FocusedParam)) {
         return false;
      } else {
         FocusedParam param = (FocusedParam)other;
         if (this.isFocused != param.isFocused) {
            return false;
         } else if (this.timeFocused != param.timeFocused) {
            return false;
         } else if (this.isPinCorrect != param.isPinCorrect) {
            return false;
         } else if (this.isRowFocused != param.isRowFocused) {
            return false;
         } else if (this.isSelected != param.isSelected) {
            return false;
         } else {
            return this.isSelectDialogActive == param.isSelectDialogActive;
         }
      }
   }

   /**
    * Lists every field in declaration order; keep it in step with the field list when fields
    * change.
    */
   public String toString() {
      return "FocusedParam(isFocused=" + this.isFocused + ", timeFocused=" + this.timeFocused + ", isPinCorrect=" + this.isPinCorrect + ", isRowFocused=" + this.isRowFocused + ", isSelected=" + this.isSelected + ", isSelectDialogActive=" + this.isSelectDialogActive + ")";
   }
}
