// Stand-in for a component registrar interface of an obfuscated outside library (not served):
// a class that lists the components it contributes.
package registry;

public interface ComponentProvider {
    Component[] getComponents();
}
