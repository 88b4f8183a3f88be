/*
 * Carries one background color, and toString reads it back from the inherited accountMeta field,
 * cast to String.
 */
package com.moengage.cards.core.model.styles;

import com.moengage.core.model.BaseData;

public final class ImageStyle extends BaseData {

    public ImageStyle(String backgroundColor) {
        super(backgroundColor);
    }

    @Override
    public final String toString() {
        return "ImageStyle(backgroundColor='" + ((String) this.accountMeta) + "')";
    }
}
