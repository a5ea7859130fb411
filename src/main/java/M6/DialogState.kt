package M6

/** How the HD run of a filter result is unlocked: by a subscription, or by watching a rewarded ad. */
enum class DialogState {
    PRO,
    REWARD_AD,
}
