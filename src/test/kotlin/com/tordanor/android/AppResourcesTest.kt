/*
 * Checks, under Robolectric with a plain Application, that the app's resources resolve the way the
 * code expects. One test follows the launcher activity's theme from the manifest, through the
 * splash attributes, to the theme that postSplashScreenTheme names, and requires that theme to
 * keep the action bar attribute off. The other test loads strings, plurals, colours, dimensions,
 * integers, booleans, drawables, a font and a raw certificate by the ids the code uses. It also
 * adds a smallest-width qualifier to see a boolean switch.
 */
package com.tordanor.android

import android.app.Application
import android.content.ComponentName
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {

    /**
     * Obtained once per test instance; the sw600dp check reads context.resources again rather than
     * the res captured before the qualifier change.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun startActivityThemeHandsOnToAnAppCompatTheme() {
        // Flags 0 asks for no extra metadata; the theme id comes from the manifest entry for
        // StartActivity, found by class name.
        val info = context.packageManager.getActivityInfo(ComponentName(context, "com.tordanor.android.StartActivity"), 0)
        // A fresh theme with only the activity's style applied, so attributes resolve from that
        // style chain alone.
        val splash = context.resources.newTheme().apply { applyStyle(info.theme, true) }
        val value = TypedValue()
        assertTrue(splash.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, value, true))
        // With resolveRefs true, value.resourceId now holds the post-splash theme, which the next
        // step applies.
        assertTrue(splash.resolveAttribute(R.attr.postSplashScreenTheme, value, true))
        val after = context.resources.newTheme().apply { applyStyle(value.resourceId, true) }
        // AppCompatActivity refuses a theme without windowActionBar; the activities draw their own bars
        assertTrue(after.resolveAttribute(R.attr.windowActionBar, value, true))
        // data 0 means false: the attribute is present but turned off.
        assertEquals(0, value.data)
        // A custom attribute must also resolve, so the post-splash theme carries the app's own
        // attributes.
        assertTrue(after.resolveAttribute(R.attr.tv_theme_main_text_color, value, true))
    }

    @Test
    fun resourcesLoadByTheIdsTheCodeUses() {
        val res = context.resources
        assertEquals("Casting to Living room", res.getString(R.string.casting_status, "Living room"))
        assertEquals("S2 E5", res.getString(R.string.season_episode_shortened, "2", "5"))
        assertEquals("3 seasons", res.getQuantityString(R.plurals.season_count, 3, 3))
        // Opaque white as a signed Int; a null theme reads the colour as declared.
        assertEquals(0xFFFFFFFF.toInt(), res.getColor(R.color.stb_text_and_icons_primary, null))
        // getDimension returns pixels, 16dp times density, so at a density of 2 this expects 32.
        assertEquals(16f * res.displayMetrics.density, res.getDimension(R.dimen.stb_16px_dp))
        assertEquals(7, res.getInteger(R.integer.EPG_RANGE_BEFORE_IN_DAYS))
        assertTrue(res.getBoolean(R.bool.is_phone_less_then_600dp))
        // The plus form adds sw600dp to the current qualifiers, so the boolean's sw600dp value
        // takes over.
        RuntimeEnvironment.setQualifiers("+sw600dp")
        assertFalse(context.resources.getBoolean(R.bool.is_phone_less_then_600dp))
        // numeric ids written in the code: the pip play icon and the notification logo
        assertNotNull(ResourcesCompat.getDrawable(res, 2131231415, null))
        assertNotNull(ResourcesCompat.getDrawable(res, 2131231367, null))
        assertEquals("app_name", res.getResourceEntryName(2131951663))
        assertNotNull(ResourcesCompat.getFont(context, R.font.roboto_regular))
        // use closes the raw stream even if certificate parsing throws.
        val certificate = res.openRawResource(R.raw.lets_encrypt_x3_cross_signed).use {
            CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
        }
        assertTrue(certificate.subjectX500Principal.name.contains("ISRG"))
    }
}
