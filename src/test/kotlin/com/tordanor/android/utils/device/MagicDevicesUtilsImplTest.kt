/*
 * Checks MagicDevicesUtilsImpl.isDeviseTVBox against three device profiles by changing the Build
 * fields, the telephony phone type and the navigation qualifier before each call. The results show
 * an order of precedence: a device matched by its Build values decides on its own, whatever the
 * radio and navigation are. Only an unmatched device falls back to needing a dpad and no phone
 * radio.
 */
package com.tordanor.android.utils.device

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/**
 * The box-or-phone decision that picks the set-top-box or the mobile interface at start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicDevicesUtilsImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Sets all six Build fields on every call. Board, device and hardware default to empty, so a
     * short profile keeps none of the values set for an earlier profile.
     */
    private fun device(manufacturer: String, brand: String, model: String, board: String = "", device: String = "", hardware: String = "") {
        ShadowBuild.setManufacturer(manufacturer)
        ShadowBuild.setBrand(brand)
        ShadowBuild.setModel(model)
        ShadowBuild.setBoard(board)
        ShadowBuild.setDevice(device)
        ShadowBuild.setHardware(hardware)
    }

    private fun radio(phoneType: Int) {
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setPhoneType(phoneType)
    }

    /**
     * Makes a new instance on each call, so each assertion reads the Build, radio and qualifier
     * state as it is at that moment.
     */
    private fun isBox() = MagicDevicesUtilsImpl(context).isDeviseTVBox()

    @Test
    fun aListedBoxIsABoxEvenWithARadioAndNoDpad() {
        device("Droidlogic", "Droidlogic", "stvs9", board = "stvs9", device = "stvs9", hardware = "amlogic")
        radio(TelephonyManager.PHONE_TYPE_GSM)
        RuntimeEnvironment.setQualifiers("+nonav")

        assertTrue(isBox())
    }

    @Test
    fun aListedPhoneIsAPhoneEvenWithADpadAndNoRadio() {
        device("samsung", "samsung", "SM-G973F")
        radio(TelephonyManager.PHONE_TYPE_NONE)
        RuntimeEnvironment.setQualifiers("+dpad")

        assertFalse(isBox())
    }

    /**
     * Walks through the fallback's cases on one unmatched profile: a dpad with no radio is a box;
     * adding a GSM radio, or switching to nonav, each makes it a phone.
     */
    @Test
    fun anUnlistedDeviceIsABoxOnlyWithADpadAndNoPhoneRadio() {
        device("Acme", "Acme", "X1")

        RuntimeEnvironment.setQualifiers("+dpad")
        radio(TelephonyManager.PHONE_TYPE_NONE)
        assertTrue(isBox())

        radio(TelephonyManager.PHONE_TYPE_GSM)
        assertFalse(isBox())

        RuntimeEnvironment.setQualifiers("+nonav")
        radio(TelephonyManager.PHONE_TYPE_NONE)
        assertFalse(isBox())
    }
}
