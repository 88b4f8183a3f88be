/*
 * Binds one programme to a programme callback, giving a no-argument function that calls it with
 * that programme.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

class ProgrammeClickAction(val function: (CatchupProgramme) -> Unit, val programme: CatchupProgramme) : Function0<Unit> {
    override fun invoke() {
        function(programme)
    }

}
