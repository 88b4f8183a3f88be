/*
 * Shows a cards inbox for one SDK instance. onCreate finds that instance from the "moe_app_id"
 * argument, or the default instance when the argument is missing. It then records an inbox-open
 * event, queues card delivery tracking and starts a sync. onCreateView reads the category list,
 * adding an "All" entry in front when that is turned on, and shows an empty state, a single
 * CategoryFragment, or tabs that swap CategoryFragments in categoryContainer. sdkInstance is set
 * in onCreate and read by each later lifecycle method, so those methods depend on onCreate
 * finishing without throwing. onStop clears the cached inbox-session cards.
 */
package com.moengage.cards.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.cards.ui.internal.NewUpdateHandler
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.net11tvplayer.android.R

class CardFragment : Fragment() {

    val logTag = "CardsUI_3.1.3_CardFragment"

    /**
     * Assigned only in onCreate. If any lifecycle logger call reads it before that, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sdkInstance: SdkInstance

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = arguments?.getString("moe_app_id")

        // An empty or missing id uses the default instance. Either lookup that returns null throws
        // IllegalStateException, so the fragment fails in onCreate rather than running without an
        // instance.
        sdkInstance = if (appId.isNullOrEmpty())
            SdkInstanceManager.defaultInstance
                ?: throw IllegalStateException("Either pass instance Id or initialise default Instance")
        else
            SdkInstanceManager.getInstanceForAppId(appId)
                ?: throw IllegalStateException("SDK not initialised with given App-id")

        sdkInstance.logger.log { "$logTag onCreate(): " }
        val context = requireContext()
        // Read once here and passed to syncCards below, so the sync reports to whatever listener
        // is set at creation time.
        val syncCompleteListener = NewUpdateHandler.syncCompleteListener
        // Track the inbox open and sync the cards of the instance.
        val instance = SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
        // If this second lookup by instanceId finds nothing, the return skips event tracking,
        // delivery tracking and the sync. The view is still built afterwards.
        if (instance == null) {
            Logger.print(1) { "$logTag onCreate() : SDK instance not found." }
            return
        }
        instance.logger.log { "$logTag onCreate() : Card inbox opened." }
        val properties = Properties()
        val trackingInstance = SdkInstanceManager.getInstanceForAppId(instance.instanceMeta.instanceId)
        if (trackingInstance != null) {
            // The event is sent with empty Properties through the instance's task handler, so
            // onCreate does not wait for tracking.
            trackingInstance.taskHandler.submit(Job("TRACK_EVENT", false) {
                CoreInstanceProvider.getControllerForInstance(trackingInstance)
                    .trackEvent(context, "MOE_CARD_INBOX_CLICKED", properties)
            })
        }
        val controller = CardInstanceProvider.getControllerForInstance(instance)
        // Delivery tracking is queued on the task handler, while syncCards below is called
        // directly from onCreate.
        controller.sdkInstance.taskHandler.submit(Job("CARD_DELIVERY_TASK", true) {
            controller.trackCardDelivery(context)
        })
        CardInstanceProvider.getControllerForInstance(instance)
            .syncCards(context, SyncType.INBOX_OPEN, syncCompleteListener, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sdkInstance.logger.log { "$logTag onCreateView(): " }
        val rootView = inflater.inflate(R.layout.moe_fragment_card, container, false)
        val context = requireContext()
        val categoriesInstance = SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
        // A missing instance, or any Throwable from getCategories, gives an empty list, which
        // leads to the no-cards view further down.
        val categories = if (categoriesInstance == null) {
            emptyList()
        } else {
            try {
                CardInstanceProvider.getRepositoryForInstance(context, categoriesInstance).getCategories()
            } catch (t: Throwable) {
                categoriesInstance.logger.log(1, t) { "$logTag onCreateView() : " }
                emptyList()
            }
        }

        // False when the instance cannot be found or the cards module is disabled. Otherwise the
        // stored preference decides, defaulting to false.
        val showAllTab =
            SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)?.let { instance ->
                val repository = CardInstanceProvider.getRepositoryForInstance(context, instance)
                if (!repository.isModuleEnabled()) {
                    repository.sdkInstance.logger.log { "$logTag onCreateView() : Cards module is disabled." }
                    false
                } else {
                    repository.localRepository.dataAccessor.preference.getBoolean("card_show_all_tab", false)
                }
            } ?: false

        var tempCategories = categories
        // Example: categories ["Offers", "News"] with the flag on become ["All", "Offers",
        // "News"]. With no categories and the flag on, the list is just ["All"], which takes the
        // single-category path.
        if (showAllTab)  {
            val mutableCategory = mutableListOf("All")
            mutableCategory.addAll(categories)
            tempCategories = mutableCategory.toList()
        }
        val cards = tempCategories
        sdkInstance.logger.log { "$logTag onCreateView(): Categories: $cards" }
        val tabLayout: TabLayout = rootView.findViewById(R.id.tabs)
        if (cards.isEmpty()) {
            rootView.findViewById<LinearLayout>(R.id.noCards).visibility = View.VISIBLE
            rootView.findViewById<FrameLayout>(R.id.categoryContainer).visibility = View.GONE
        } else if (cards.size == 1) {
            // With one category, no tabs are added and the tab layout is left with its inflated
            // visibility. The fragment is shown directly.
            replaceFragment(
                newCategoryFragment(
                    sdkInstance.instanceMeta.instanceId,
                    cards[0]
                )
            )
        } else {
            tabLayout.visibility = View.VISIBLE
            // The first tab is selected before the listener is registered, so this selection
            // triggers no onTabSelected. That is why replaceFragment is called explicitly after
            // the listener is added.
            tabLayout.addTab(tabLayout.newTab().setText(cards[0]), true)
            for (index in 1 until cards.size) {
                tabLayout.addTab(tabLayout.newTab().setText(cards[index]))
            }
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    sdkInstance.logger.log { "$logTag onTabSelected: $tab" }
                    val appId = sdkInstance.instanceMeta.instanceId
                    // Tabs were added in list order, so tab.position indexes the matching
                    // category. Each selection builds a fresh CategoryFragment.
                    val category = cards[tab.position]
                    replaceFragment(newCategoryFragment(appId, category))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                // Reselecting the current tab does not reload its fragment.
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            replaceFragment(
                newCategoryFragment(
                    sdkInstance.instanceMeta.instanceId,
                    cards[0]
                )
            )
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        sdkInstance.logger.log { "$logTag onDestroy() : " }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        sdkInstance.logger.log { "$logTag onDestroyView() : " }
    }

    override fun onDetach() {
        super.onDetach()
        sdkInstance.logger.log { "$logTag onDetach() : " }
    }

    override fun onPause() {
        super.onPause()
        sdkInstance.logger.log { "$logTag onPause() : " }
    }

    override fun onResume() {
        super.onResume()
        sdkInstance.logger.log { "$logTag onResume() : " }
    }

    override fun onStart() {
        super.onStart()
        sdkInstance.logger.log { "$logTag onStart() : " }
    }

    override fun onStop() {
        super.onStop()
        sdkInstance.logger.log { "$logTag onStop() : " }
        requireContext()
        // Returns quietly when the instance is no longer registered, leaving the cache untouched.
        val instance = SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId) ?: return
        // Cards shown in this inbox session are not kept beyond it.
        try {
            instance.logger.log { "$logTag onStop() : Clearing inbox session cards." }
            // Any Throwable from clearing is logged and not rethrown, so onStop always completes.
            CardInstanceProvider.getCacheForInstance(instance).inboxSessionCards.clear()
        } catch (t: Throwable) {
            instance.logger.log(1, t) { "$logTag onStop() : Clearing inbox session cards." }
        }
    }

    fun replaceFragment(fragment: CategoryFragment) {
        // replace removes whatever fragment is currently in categoryContainer. commit schedules
        // the transaction instead of running it immediately.
        childFragmentManager.beginTransaction().replace(R.id.categoryContainer, fragment).commit()
    }

    private fun newCategoryFragment(appId: String, categoryName: String): CategoryFragment {
        val fragment = CategoryFragment()
        val bundle = Bundle()
        bundle.putString("category_name", categoryName)
        // The key holds the instanceId under the same "moe_app_id" name that onCreate reads from
        // this fragment's own arguments.
        bundle.putString("moe_app_id", appId)
        fragment.arguments = bundle
        return fragment
    }
}
