/*
 * Draws a fixed-height row holding a tinted movie icon and one line of bold text, both in the same
 * colour, as a composable with a ColumnScope receiver. Every size comes from getAppDimens(), so
 * the row follows the app's dimension set rather than hard-coded values.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.getAppDimens

class StbCardIconLambda(private val color: Color, private val text: String) :
    Function3<ColumnScope, Composer, Int, Unit> {
    @androidx.compose.runtime.Composable
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Height is applied before padding, so the row stays 48 dp tall and the padding takes
        // space inside it. That leaves 48 − 2 × 11 = 26 dp for content, which is enough for the 20
        // dp icon.
        val modifier48dp = Modifier.Companion
            .height(getAppDimens().value48dp)
            .padding(
                horizontal = getAppDimens().value16dp,
                vertical = getAppDimens().value11dp
            )
        Row(
            modifier = modifier48dp,
            verticalAlignment = Alignment.Companion.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp)
        ) {
            // No content description is given, so accessibility services are left with the
            // adjacent text. The tint recolours the drawable to match that text.
            Image(
                painter = painterResource(R.drawable.ic_movie),
                contentDescription = null,
                modifier = Modifier.Companion.size(getAppDimens().value20dp),
                colorFilter = ColorFilter.Companion.tint(this.color)
            )
            // single-line text in the icon color
            StbTextBody1Bold(
                this.text,
                this.color,
                1
            )
        }
    }
}
