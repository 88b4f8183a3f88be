// Stand-in for androidx.tv.material3's RadioButton and RadioButtonDefaults (androidx.tv is not served
// here), handed on to the served Compose material3 RadioButton.
package androidx.tv.material3

import androidx.compose.material3.RadioButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RadioButton(selected: Boolean, onClick: (() -> Unit)?, colors: RadioButtonColors) =
    androidx.compose.material3.RadioButton(selected = selected, onClick = onClick, colors = colors)

object RadioButtonDefaults {
    @Composable
    fun colors(selectedColor: Color, unselectedColor: Color): RadioButtonColors =
        androidx.compose.material3.RadioButtonDefaults.colors(selectedColor = selectedColor, unselectedColor = unselectedColor)
}
