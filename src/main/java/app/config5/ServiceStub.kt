/*
 * Empty class that only marks itself as a ConfigMarker.
 */
package app.config5

import app.config.ConfigMarker

class ServiceStub : ConfigMarker
