// Stand-in for androidx.tv.material3's Border and Glow (androidx.tv is not served here): the outline and the
// shadow glow that a TV card or surface shows in one of its states.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
class Border(val border: BorderStroke, val shape: Shape) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent), RectangleShape)
    }
}

@Immutable
class Glow(val elevationColor: Color, val elevation: Dp) {
    companion object {
        val None = Glow(Color.Transparent, 0.dp)
    }
}
