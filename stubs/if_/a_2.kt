// Stand-in for GPUImage's pass-through GPUImageFilter under its obfuscated name (not served as
// such).
package if_

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

open class a_2 : GPUImageFilter()
