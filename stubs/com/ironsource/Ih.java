// Stand-in for an obfuscated ironSource class (not served) into which R8 merged app callbacks: which
// callback a kind selects is not known here, so running or clicking it does nothing.
package com.ironsource;

import android.view.View;

public class Ih implements Runnable, View.OnClickListener {
    public Ih(Object... args) {}

    @Override
    public void run() {}

    @Override
    public void onClick(View view) {}
}
