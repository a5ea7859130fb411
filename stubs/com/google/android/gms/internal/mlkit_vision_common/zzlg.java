// Stand-in for an obfuscated ML Kit internal (not served): a named telemetry logger.
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzlg {
    private final String name;

    private zzlg(String name) { this.name = name; }

    public static zzlg zzb(String name) { return new zzlg(name); }

    public String getName() { return name; }
}
