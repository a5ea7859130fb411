/*
 * Abstract root of the model classes; some subclasses set kind in their constructors.
 */
package model;

public abstract class Base {
    public int kind;
}
