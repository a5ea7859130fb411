/*
 * Reads the Intent extra named "bk_ls_p" as an ArrayList of PreviewPathData, using the typed
 * lookup.
 */
package com.adjust.sdk;

import android.content.Intent;

import app.preview.PreviewPathData;

import java.util.ArrayList;

public final class Q_2 {
    public static ArrayList a(Intent intent) {
        return intent.getParcelableArrayListExtra("bk_ls_p", PreviewPathData.class);
    }
}
