/*
 * Gson serializes this into a JSON body holding only a login id.
 */
package com.tordanor.android.data_net.login.login_via_phone

import com.google.gson.annotations.SerializedName

data class NewCodeForLoginViaPhoneRequestBody(@SerializedName("id") val id: String)
