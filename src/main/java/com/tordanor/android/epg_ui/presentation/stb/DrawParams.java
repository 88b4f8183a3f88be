/*
 * Carries a background color as a long plus two size flags as an immutable value, with equality,
 * hashing and text form built from all three fields.
 */
package com.tordanor.android.epg_ui.presentation.stb;


public final class DrawParams {
    public final long bgColor;
    public final boolean isMicroSize;
    public final boolean isMinSize;

    /**
     * The color comes first in the parameter list but last in hashCode, toString and equals, so
     * positional callers must follow this signature.
     */
    public DrawParams(long bgColor, boolean isMinSize, boolean isMicroSize) {
        this.isMinSize = isMinSize;
        this.isMicroSize = isMicroSize;
        this.bgColor = bgColor;
    }

    public final int hashCode() {
        int result = (Boolean.hashCode(this.isMinSize) * 31 + Boolean.hashCode(this.isMicroSize)) * 31;
        return Long.hashCode(this.bgColor) + result;
    }

    public final String toString() {
        // Long.toHexString gives lowercase digits with no prefix and treats the value as unsigned,
        // so 0xFF000000L prints as ff000000 and -1L as sixteen f characters.
        String colorString = Long.toHexString(this.bgColor);
        StringBuilder sb = new StringBuilder("DrawParams(isMinSize=");
        sb.append(this.isMinSize);
        sb.append(", isMicroSize=");
        sb.append(this.isMicroSize);
        sb.append(", bgColor=");
        sb.append(colorString);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawParams)) {
            return false;
        }
        DrawParams drawParams = (DrawParams) obj;
        if (this.isMinSize != drawParams.isMinSize) {
            return false;
        }
        if (this.isMicroSize != drawParams.isMicroSize) {
            return false;
        }
        if (this.bgColor != drawParams.bgColor) {
            return false;
        }
        return true;
    }
}
