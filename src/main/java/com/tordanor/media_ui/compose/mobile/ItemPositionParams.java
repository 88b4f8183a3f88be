/*
 * Immutable value describing where a list item sits and how it is shown: first or last, circle
 * type and paid. equals compares all four flags, and hashCode folds the same four, so instances
 * with equal flags work as map keys.
 */
package com.tordanor.media_ui.compose.mobile;

public final class ItemPositionParams {
    public final boolean isLast;
    public final boolean isFirst;
    public final boolean isCircleType;
    public final boolean isPaid;

    public ItemPositionParams(boolean isLast, boolean isFirst, boolean isCircleType, boolean isPaid) {
        this.isLast = isLast;
        this.isFirst = isFirst;
        this.isCircleType = isCircleType;
        this.isPaid = isPaid;
    }

    @Override public int hashCode() {
        // Expanded, the result is ((isLast*31 + isFirst)*31 + isCircleType)*31 + isPaid, using the
        // Boolean.hashCode values.
        return Boolean.hashCode(this.isPaid) + ((Boolean.hashCode(this.isLast) * 31 + Boolean.hashCode(this.isFirst)) * 31 + Boolean.hashCode(this.isCircleType)) * 31;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ItemPositionParams)) return false;
        ItemPositionParams itemPositionParams = (ItemPositionParams) obj;
        if (this.isLast != itemPositionParams.isLast) return false;
        if (this.isFirst != itemPositionParams.isFirst) return false;
        if (this.isCircleType != itemPositionParams.isCircleType) return false;
        if (this.isPaid != itemPositionParams.isPaid) return false;
        return true;
    }

    @Override public String toString() {
        return "ItemPositionParams(isLast=" + this.isLast + ", isFirst=" + this.isFirst + ", isCircleType=" + this.isCircleType + ", isPaid=" + this.isPaid + ")";
    }
}
