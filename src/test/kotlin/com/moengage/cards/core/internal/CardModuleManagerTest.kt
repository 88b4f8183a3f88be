/*
 * Checks under Robolectric that sending the app to the background moves cards queued for deletion
 * into storage. The test registers an SDK instance and puts one id into its in-memory
 * deleted-cards cache. It then calls onAppBackground and polls until the id shows up in the local
 * repository and the cache is empty.
 */
package com.moengage.cards.core.internal

import androidx.test.core.app.ApplicationProvider
import com.moengage.core.config.InitConfig
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardModuleManagerTest {

    @Test
    fun goingToTheBackgroundKeepsTheDeletedCardsForTheirSync() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val instance = SdkInstance(InstanceMeta("cards"), InitConfig("cards"))
        SdkInstanceManager.addInstanceIfPossible(instance)
        val cache = CardInstanceProvider.getCacheForInstance(instance)
        // The single queued id is the value expected in storage below.
        cache.deletedCards.add("card-9")

        CardModuleManager.onAppBackground(context)

        val localRepository = CardInstanceProvider.getRepositoryForInstance(context, instance).localRepository
        // Polls in 20 ms steps for up to 5 s until both conditions hold. On timeout the asserts
        // report whatever state was reached.
        val end = System.currentTimeMillis() + 5_000
        while ((localRepository.getDeletedCardIds().isEmpty() || cache.deletedCards.isNotEmpty()) &&
            System.currentTimeMillis() < end
        ) Thread.sleep(20)
        // The stored set must be exactly the one queued id, and the cache must be emptied once it
        // is copied.
        assertEquals(setOf("card-9"), localRepository.getDeletedCardIds())
        assertTrue(cache.deletedCards.isEmpty())
    }
}
