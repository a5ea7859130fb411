package app.rating

import app.callbacks.BooleanCallback

/** Hears whether the user went on to rate after the rate prompt. */
interface RateCallback : BooleanCallback
