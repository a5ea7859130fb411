/*
 * Empty BufferReader subclass; constructing it only runs the base constructor.
 */
package app.box;

public final class BoxAtomA extends BufferReader {
	public BoxAtomA() {
		super();
	}
}
