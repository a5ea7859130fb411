package ai.photo.enhancer.photoclear.debug.lan;

import android.view.View;

import checks.NullChecks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import core.UnitValue;

import app.request.StringDecoder;

import functions.OneArgFunction;

import lambdas.LambdaBase;

public final class PeekHeightUpdater extends LambdaBase implements OneArgFunction {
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
        sheetBehavior.D(valueOf.intValue(), true);
        return UnitValue.INSTANCE;
    }
}
