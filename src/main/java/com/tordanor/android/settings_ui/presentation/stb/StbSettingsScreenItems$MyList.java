/*
 * Declares the my_list entry, pairing its label resource with the shared
 * SettingsDomainState$MyList singleton rather than a newly built state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$MyList;

public final class StbSettingsScreenItems$MyList extends StbSettingsScreenItems {

   /**
    * INSTANCE holds that singleton by reference, so no state object is created for this entry.
    */
   public static final StbSettingsScreenItems$MyList INSTANCE = new StbSettingsScreenItems$MyList(R.string.my_list,
         SettingsDomainState$MyList.INSTANCE);

   public StbSettingsScreenItems$MyList(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
