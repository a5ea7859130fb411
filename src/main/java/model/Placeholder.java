/*
 * Empty final class declaring no fields or methods of its own.
 */
package model;

public final class Placeholder {
}
