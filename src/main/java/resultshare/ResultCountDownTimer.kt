package resultshare

import android.os.CountDownTimer

/** Countdown the share page keeps so it can cancel it when the page leaves. */
abstract class ResultCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval)
