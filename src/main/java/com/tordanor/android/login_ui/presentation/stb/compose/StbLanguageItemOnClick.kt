/*
 * Click handler for one language row: it marks its index as selected, hides the language panel,
 * then sends a ChangeLanguageAction carrying the language code at that index and the current login
 * state.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState

import kotlin.reflect.KFunction1

internal class StbLanguageItemOnClick(
   private val index: Int,
   private val stbLanguageController: StbLanguageController,
   private val onActionFunc: KFunction1<LoginAction, Unit>,
   private val state: LoginDomainState,
   private val selectedLang: MutableIntState,
   private val appLangList: MutableState<List<String>>,
)  :  () -> Unit {

   override fun invoke() {
      selectedLang.intValue = index
      stbLanguageController.updateLanguagePanelVisibility(false)
      // The code is read from appLangList when clicked, so index must still be inside that list.
      onActionFunc.invoke(LoginAction.ChangeLanguageAction(appLangList.value[index], state))
   }
}
