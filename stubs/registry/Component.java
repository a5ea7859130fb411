// Stand-in for a component descriptor of an obfuscated outside library (not served).
package registry;

public class Component {
}
