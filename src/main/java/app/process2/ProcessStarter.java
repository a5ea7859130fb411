/*
 * Deferred action that packs its constructor values into an explicit Intent for RProcess and
 * starts it for a result. Passing it around as a Function0 lets callers build the launch early and
 * run it later through invoke().
 */
package app.process2;

import ai.photo.enhancer.photoclear.RProcess;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProcessStarter implements Function0 {
    public ProcessStarter(AppCompatActivity activity, String uri, String tag, int type, int code, Long time, Integer index) {
        super();
        this.activity = activity;
        this.filePath = uri;
        this.sessionId = tag;
        this.processType = type;
        this.processCode = code;
        this.embedTime = time;
        this.processGroupIndex = index;
    }

    @Override
    public final java.lang.Object invoke() {
        var intent = new Intent(activity, RProcess.class);
        intent.putExtra("es_fp", filePath);
        intent.putExtra("ei_em", 11431230);
        intent.putExtra("es_pfsi", sessionId);
        intent.putExtra("ei_pft", processType);
        intent.putExtra("ei_pfc", processCode);
        // The flag is true exactly when no embed time was given, so a receiver sees either this
        // flag as true or an "el_embt" value, never both.
        intent.putExtra("eb_ifp", embedTime == null);
        // Optional values are added only when present, so the receiver finds the key missing
        // rather than a default number.
        if (processGroupIndex != null) intent.putExtra("ei_pfgi", processGroupIndex.intValue());
        if (embedTime != null) intent.putExtra("el_embt", embedTime.longValue());

        // The result comes back to this activity's onActivityResult under request code 273, which
        // the handling code must match.
        activity.startActivityForResult(intent, 273);
        // Kotlin's Function0 expects a return value, so Unit stands for "nothing".
        return Unit.INSTANCE;
    }

    public final AppCompatActivity activity;
    public final String filePath;
    public final String sessionId;
    public final int processType;
    public final int processCode;
    public final Long embedTime;
    public final Integer processGroupIndex;
}
