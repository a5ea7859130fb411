/*
 * Runnable carrying one deferred action selected by kind: 0 copies a new view matrix into a
 * LookupRenderer and rebuilds its MVP matrix, and every other value runs the zzlw branch with
 * payload as a ComponentName. target and payload are cast in run, so their types must match kind
 * or a ClassCastException follows.
 */
package app.nortarex;

import android.content.ComponentName;

import com.google.android.gms.measurement.internal.zzkx;
import com.google.android.gms.measurement.internal.zzlw;

public final class DispatchTask implements Runnable {
    public final Cloneable payload;
    public final Object target;
    public final int kind;

    public DispatchTask(Object target, Cloneable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Apply a new view matrix and rebuild the MVP matrix
                LookupRenderer renderer = (LookupRenderer) target;
                float[] vm = renderer.viewMatrix;
                // payload must not be longer than viewMatrix or arraycopy throws; a shorter array
                // replaces only the leading entries.
                float[] src = (float[]) payload;
                System.arraycopy(src, 0, vm, 0, src.length);
                float[] pm = new float[16];
                android.opengl.Matrix.multiplyMM(pm, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
                // Same projection × model × view order as LookupRenderer.onOutputSizeChanged uses.
                android.opengl.Matrix.multiplyMM(renderer.mvpMatrix, 0, pm, 0, renderer.viewMatrix, 0);
                renderer.setMvpMatrix(renderer.mvpMatrix);
                break;
            }
            default: {
                zzlw client = (zzlw) target;
                zzkx svc = client.c;
                svc.e();
                if (svc.d != null) {
                    svc.d = null;
                    svc.zzj().n.c("Disconnected from device MeasurementService", (ComponentName) payload);
                    svc.e();
                    svc.q();
                }
                break;
            }
        }
    }
}
