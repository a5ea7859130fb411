package beautify.params

/**
 * 美颜处理参数
 */
interface ProcessParams
