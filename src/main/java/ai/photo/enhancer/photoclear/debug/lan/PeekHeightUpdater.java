package ai.photo.enhancer.photoclear.debug.lan;

import android.view.View;

import checks.NullChecks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.Unit;

import app.request.StringDecoder;

import functions.OneArgFunction;

import kotlin.jvm.internal.Lambda;

public final class PeekHeightUpdater extends Lambda<Object> implements OneArgFunction {
    final DebugNewPhotoListActivity activity;
    final int peekHeight;

    public PeekHeightUpdater(int peek_height,DebugNewPhotoListActivity new_photo_list) {
        super(1);
        this.peekHeight = peek_height;
        this.activity = new_photo_list;
    }

    public Object invoke(Object obj) {
        float floatValue = ((Number) obj).floatValue();
        int i = peekHeight;
        Number valueOf = i == -1 ? Float.valueOf(floatValue) : i < ((int) floatValue) ? Integer.valueOf((int) floatValue) : Integer.valueOf(i);
        BottomSheetBehavior<View> sheetBehavior = activity.bottomSheetBehavior;
        if (sheetBehavior == null) {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));
            throw null;
        }
        sheetBehavior.setPeekHeight(valueOf.intValue(), true);
        return Unit.INSTANCE;
    }
}
