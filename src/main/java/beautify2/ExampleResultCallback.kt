package beautify2

import app.enhancer.EnhancerCallback
import app.model.EnhancerTask

fun exampleResultCallback(callback: EnhancerCallback, enhancerModel: EnhancerTask) {
    callback.onComplete(enhancerModel)
}
