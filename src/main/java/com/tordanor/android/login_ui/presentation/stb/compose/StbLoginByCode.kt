/*
 * Turns a code entered on the login screen, together with an Android Context, into one
 * StbLoginViewModel.loginProcess call, and classId decides how the code is read before that call.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.dividePidOid
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

class StbLoginByCode(
    val model: StbLoginViewModel,
    val classId: Int,
) : Function2<String, Context, Unit> {

    override fun invoke(code: String, context: Context) {
        when (classId) {
            0 -> {
                // Login by link code within the configured organization
                val organizationId = AppConfigProvider.config.organizationID
                model.loginProcess(context, organizationId, linkCode = code)
            }

            else -> {
                // Login by a combined "pid/oid" value
                val (pid, oid) = dividePidOid(code)
                // oid fills the second argument, the same slot that the configured organization ID
                // takes in branch 0, and pid is passed third.
                model.loginProcess(context, oid, pid)
            }
        }
    }
}
