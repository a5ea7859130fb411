// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged app callbacks: which
// callback a kind selects is not known here, so running or clicking it does nothing.
package com.applovin.impl;

import android.view.View;

public class H2_2 implements Runnable, View.OnClickListener {
    public H2_2(Object... args) {}

    @Override
    public void run() {}

    @Override
    public void onClick(View view) {}
}
