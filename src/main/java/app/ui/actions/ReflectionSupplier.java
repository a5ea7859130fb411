/*
 * Supplies one of three values picked by kind. Kind 0 returns the static block data of
 * StencilDataRepo, kind 1 looks up SQLiteDatabase's getThreadSession method by reflection and
 * makes it accessible, and any other kind returns Unit.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.SplashActivity;

import android.database.sqlite.SQLiteDatabase;

import app.avatar.repo.StencilDataRepo;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.AccessibleObject;

import kotlin.Unit;

public final class ReflectionSupplier implements Function0 {
    public final int kind;

    public ReflectionSupplier(int p1) {
        this.kind = p1;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
                StencilDataRepo.INSTANCE.getClass();
                return StencilDataRepo.blockData;
            }
            case 1: {
                AccessibleObject declaredMethod;
                try {
                    declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    declaredMethod.setAccessible(true);
                }
                catch (Throwable e) {
                    declaredMethod = null;
                }
                return declaredMethod;
            }
            default: {
                int initialState = SplashActivity.INITIAL_STATE;
                return Unit.INSTANCE;
            }
        }
    }
}
