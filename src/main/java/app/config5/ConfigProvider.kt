/*
 * Contract for anything that can supply an AppConfig, or null.
 */
package app.config5

import app.state.AppConfig

interface ConfigProvider {

    fun getConfig2(): AppConfig?
}
