/*
 * Shows notifications in a RecyclerView, where each row has an icon, a title and a message chosen
 * by the notification's type. Callers pass whole lists to submitList. The AsyncListDiffer compares
 * each new list with the current one off the main thread, using the config's item callback, and
 * then reports which rows changed. The item count and binding both read the differ's currentList,
 * so counts and positions match the last list the differ applied.
 */
package com.tordanor.android.base_ui.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.localizator

class StbNotificationAdapter(config: AsyncDifferConfig<Notification>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * AdapterListUpdateCallback turns the differ's insert, remove, move and change results into
     * notify calls on this adapter, so no notifyDataSetChanged call is needed.
     */
    private val mDiffer: AsyncListDiffer<Notification> = AsyncListDiffer(AdapterListUpdateCallback(this), config)

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    /**
     * There is only one row type, so viewType is ignored and every holder is a
     * StbNotificationHolder; the cast in onBindViewHolder relies on this.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StbNotificationHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.stb_notification_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: Notification = mDiffer.currentList[position]
        with((holder as StbNotificationHolder)) {
            // The when expression supplies the title's value, so it must cover every
            // NotificationType. Each branch also sets the icon and the message before it yields
            // the title.
            nameView.text = when (item.type) {
                NotificationType.FAVORITE_ADDED -> {
                    imageView.setImageResource(R.drawable.stb_ic_notification_heart_circle)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.added_to_favorite)
                    item.name
                }
                NotificationType.FAVORITE_REMOVED -> {
                    imageView.setImageResource(R.drawable.stb_ic_favorite_empty)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.removed_from_favorite)
                    item.name
                }
                NotificationType.PROFILE_ADDED -> {
                    imageView.setImageResource(R.drawable.stb_ic_user_circle)
                    messageView.text = localizator(R.string.profile_was_added)
                    item.name
                }
                NotificationType.PROFILE_DELETED -> {
                    imageView.setImageResource(R.drawable.stb_ic_user_circle)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.profile_was_deleted)
                    item.name
                }
                NotificationType.PROFILE_CHANGED -> {
                    imageView.setImageResource(R.drawable.stb_ic_user_circle)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.profile_set_active)
                    item.name
                }
                // Password and username results use a fixed translated title instead of item.name,
                // so their title never comes from the notification.
                NotificationType.PASSWORD_CHANGED -> {
                    imageView.setImageResource(R.drawable.stb_ic_password_inactive)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.password_changed_success)
                    I18nEngineProvider.i18nEngine.translateById(R.string.change_password)
                }
                NotificationType.PASSWORD_CHANGED_FAILED -> {
                    imageView.setImageResource(R.drawable.stb_ic_times_circle)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.password_changed_failed)
                    I18nEngineProvider.i18nEngine.translateById(R.string.change_password)
                }
                NotificationType.USERNAME_CHANGED -> {
                    imageView.setImageResource(R.drawable.stb_ic_user_circle)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.username_changed_success)
                    I18nEngineProvider.i18nEngine.translateById(R.string.change_username)
                }
                NotificationType.USERNAME_CHANGED_FAILED -> {
                    imageView.setImageResource(R.drawable.stb_ic_times_circle)
                    messageView.text = I18nEngineProvider.i18nEngine.translateById(R.string.username_changed_failed)
                    I18nEngineProvider.i18nEngine.translateById(R.string.change_username)
                }
                NotificationType.SUBTITLES_UNAVAILABLE -> {
                    imageView.setImageResource(R.drawable.ic_redesign_info)
                    messageView.text = localizator(R.string.subtitles_unavailable)
                    item.name
                }
            }
            // Rows are recycled, so visibility is set both ways: an empty title, such as an
            // item.name of "", hides the name view, and a later non-empty title shows it again.
            if (nameView.text.isEmpty()) {
                nameView.visibility = View.GONE
            } else {
                nameView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The differ ignores a list that is the same instance as the one it already holds, so pass a
     * new ArrayList rather than changing the old one and submitting it again.
     */
    fun submitList(list: ArrayList<Notification>) {
        mDiffer.submitList(list)
    }
}
