package beautify2

import io.flutter.plugin.platform.m_2
import app.model.BeautifyModel

internal fun resultDelivery(channel: m_2, model: BeautifyModel) {
    channel.h(model)
}
