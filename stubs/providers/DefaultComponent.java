// Stand-in for the default component of an obfuscated outside library (not served).
package providers;

import registry.Component;

public class DefaultComponent extends Component {
}
