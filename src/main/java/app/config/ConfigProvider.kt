/*
 * Supplies an optional ServiceStub configuration through one accessor that may return null.
 */
package app.config

import app.config5.ServiceStub

interface ConfigProvider {
    fun getConfig(): ServiceStub?
}
