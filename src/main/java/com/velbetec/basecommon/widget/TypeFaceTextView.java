/*
 * Text view that reads the first attribute of TYPE_FACE_TEXT_VIEW from its layout as a string. If
 * that attribute is set, it sets the text direction and then throws; if not, it acts as a plain
 * AppCompatTextView.
 */
package com.velbetec.basecommon.widget;

import ai.photo.enhancer.photoclear.TypeFaceAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeFaceTextView extends AppCompatTextView {
    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TypeFaceAttrs.TYPE_FACE_TEXT_VIEW);
        String styleString = typedArray.getString(0);
        typedArray.recycle();
        if(styleString!=null){
            this.setTextDirection(5);
            throw new RuntimeException("typefaceArrayMap is null， please init in your application");
        }
    }
}
