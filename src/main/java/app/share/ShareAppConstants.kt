/*
 * Holds fixed share-target data: two parallel lists of package names and display labels, and a
 * list of AppInfo entries built from the same packages in a different order, also exposed as apps.
 */
package app.share

import app.appinfo.AppInfo

internal object ShareAppConstants {

    /**
     * Index-aligned with appLabels, with 18 entries each. Adding, removing or reordering one list
     * without the other pairs labels with the wrong packages.
     */
    internal val packageNames = listOf(
        "com.whatsapp",
        "com.facebook.orca",
        "com.google.android.gm",
        "com.twitter.android",
        "org.telegram.messenger",
        "com.viber.voip",
        "jp.naver.line.android",
        "com.kakao.talk",
        "kik.android",
        "com.skype.raider",
        "com.google.android.apps.docs",
        "com.dropbox.android",
        "com.facebook.katana",
        "com.instagram.android",
        "com.tencent.mm",
        "com.tencent.mobileqq",
        "com.icq.mobile.client",
        "com.sgiggle.production",
    )

    internal val appLabels = listOf(
        "WhatsApp",
        "Messenger",
        "Gmail",
        "Twitter",
        "Telegram",
        "Viber",
        "Line",
        "KakaoTalk",
        "Kik",
        "Skype",
        "Google Drive",
        "Dropbox",
        "Facebook",
        "Instagram",
        "WeChat",
        "QQ",
        "ICQ",
        "Tango",
    )

    /**
     * A getter with no backing field, so it reads shareTargets on each access and works even
     * though it is declared first.
     */
    internal val apps: List<AppInfo> get() = shareTargets

    /**
     * Holds the same 18 packages as packageNames in a different order, so an index in one list
     * does not point at the same package in the other.
     */
    internal val shareTargets = listOf(
        AppInfo.fromPackage("com.instagram.android"),
        AppInfo.fromPackage("com.whatsapp"),
        AppInfo.fromPackage("com.facebook.katana"),
        AppInfo.fromPackage("com.facebook.orca"),
        AppInfo.fromPackage("com.twitter.android"),
        AppInfo.fromPackage("org.telegram.messenger"),
        AppInfo.fromPackage("com.viber.voip"),
        AppInfo.fromPackage("jp.naver.line.android"),
        AppInfo.fromPackage("com.kakao.talk"),
        AppInfo.fromPackage("kik.android"),
        AppInfo.fromPackage("com.skype.raider"),
        AppInfo.fromPackage("com.tencent.mm"),
        AppInfo.fromPackage("com.tencent.mobileqq"),
        AppInfo.fromPackage("com.google.android.gm"),
        AppInfo.fromPackage("com.google.android.apps.docs"),
        AppInfo.fromPackage("com.dropbox.android"),
        AppInfo.fromPackage("com.icq.mobile.client"),
        AppInfo.fromPackage("com.sgiggle.production"),
    )
}
