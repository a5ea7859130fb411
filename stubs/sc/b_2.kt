// Stand-in for SmartRefreshLayout's obfuscated name of RefreshState (the served
// refresh-layout-kernel 2.1.0 has the real name only).
package sc

typealias b_2 = com.scwang.smart.refresh.layout.constant.RefreshState
