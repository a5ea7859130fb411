package beautify2

import app.model.BeautifyModel
import io.flutter.plugin.platform.m_2

private fun resultDeliveryTask(callback: m_2, beautifyModel: BeautifyModel) {
    callback.h(beautifyModel)
}
