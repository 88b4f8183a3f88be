/*
 * A composable that renders a single program's content without a box scope and leaves the layout
 * choice to MobileEpgSingleProgramContent.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import kotlin.reflect.KFunction

private class SingleProgramContentLambda(
    val program: EpgCompositeUiProgram.Program,
    val item: EpgItem,
    val function: KFunction<Unit>,
    val helper: GridClickHelper,
    val type: SourceDataType,
    val classId: Int,
) : @Composable () -> Unit {
    /**
     * Unlike the box variants, this one does not branch on classId. It turns classId into a
     * boolean that is true only for 0 and passes it as the third argument.
     */
    @Composable
    override fun invoke() = MobileEpgSingleProgramContent(
        program, item, classId == 0, function, helper, type
    )
}
