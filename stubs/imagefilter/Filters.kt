// Stand-in for the renamed GPUImage filter classes the lookup filter imports (not in any served
// artifact under these names): RenderFilter is GPUImage's base filter and FilterChain its filter
// group, both from the served gpuimage 2.1.0.
package imagefilter

typealias RenderFilter = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

typealias FilterChain = jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
