// Stand-in for fragment's obfuscated name of FragmentManager (not in the served fragment artifact).
package androidx.fragment.app

typealias z_2 = FragmentManager
