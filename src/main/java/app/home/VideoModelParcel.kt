package app.home

import android.os.Parcel
import app.model2.VideoModel

/** Reads a VideoModel written by its writeToParcel. */
fun VideoModel.Companion.createFromParcel(parcel: Parcel): VideoModel = CREATOR.createFromParcel(parcel)
