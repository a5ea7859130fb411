/*
 * Another empty BufferReader subclass that adds no fields or behaviour.
 */
package app.box;

public final class BoxAtomB extends BufferReader {
	public BoxAtomB() {
		super();
	}
}
