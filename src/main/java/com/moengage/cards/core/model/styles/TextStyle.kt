/*
 * Text style that keeps the font size and hands the background colour string to the BaseData
 * constructor.
 */
package com.moengage.cards.core.model.styles

import com.moengage.core.model.BaseData

class TextStyle internal constructor(
    backgroundColor: String,
    val fontSize: Int
) : BaseData(backgroundColor) {

    override fun toString(): String {
        // Prints the inherited accountMeta, cast to String, as the background colour.
        return "TextStyle(backgroundColor='${accountMeta as String}', fontSize=$fontSize)"
    }
}
