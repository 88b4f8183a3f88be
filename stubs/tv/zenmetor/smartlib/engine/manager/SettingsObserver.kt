// Stand-in for the SmartLib SDK's settings observer (not served by any registry): the app state manager registers
// it for system settings; what it reports goes to the script engine, which this build does not have.
package tv.zenmetor.smartlib.engine.manager

import android.database.ContentObserver
import android.os.Handler

internal class SettingsObserver(private val owner: AppStateManager, handler: Handler) : ContentObserver(handler)
