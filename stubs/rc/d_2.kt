// Stand-in for SmartRefreshLayout's obfuscated name of its RefreshLayout interface (the served
// refresh-layout-kernel 2.1.0 has the real name only).
package rc

typealias d_2 = com.scwang.smart.refresh.layout.api.RefreshLayout
