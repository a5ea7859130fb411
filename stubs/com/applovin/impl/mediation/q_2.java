// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged app callbacks: which
// callback a kind selects is not known here, so running or clicking it does nothing.
package com.applovin.impl.mediation;

import android.view.View;

public class q_2 implements Runnable, View.OnClickListener {
    public q_2(Object... args) {}

    @Override
    public void run() {}

    @Override
    public void onClick(View view) {}
}
