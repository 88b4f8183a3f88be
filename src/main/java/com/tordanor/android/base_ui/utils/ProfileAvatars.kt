package com.tordanor.android.base_ui.utils

/**
 * The avatars a profile can take, each with the name the backend stores: the small icons (the
 * phone screens, the navigation bar) when the flag is set, else the large set-top box pictures.
 */
fun getProfileAvatars(isKids: Boolean): List<ProfileAvatar> = if (isKids) {
    listOf(
        `MobileProfileAvatar$Fox`.INSTANCE, `MobileProfileAvatar$Hamster`.INSTANCE, `MobileProfileAvatar$Moose`.INSTANCE,
        `MobileProfileAvatar$Rabbit`.INSTANCE, `MobileProfileAvatar$Racoon`.INSTANCE, `MobileProfileAvatar$Zebra`.INSTANCE,
    )
} else {
    listOf(
        `StbAvatar$Fox`.INSTANCE, `StbAvatar$Hamster`.INSTANCE, `StbAvatar$Moose`.INSTANCE,
        `StbAvatar$Rabbit`.INSTANCE, `StbAvatar$Racoon`.INSTANCE, `StbAvatar$Zebra`.INSTANCE,
    )
}

fun getAvatarByName(name: String?, isProfile: Boolean): ProfileAvatar? =
    getProfileAvatars(isProfile).firstOrNull { it.name == name }

@JvmName("avatarByName")
fun String?.getAvatarByName(isProfile: Boolean): ProfileAvatar? = getAvatarByName(this, isProfile)
