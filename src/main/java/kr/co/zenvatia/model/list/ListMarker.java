/*
 * Declares nothing; CircularList implements it.
 */
package kr.co.zenvatia.model.list;

public interface ListMarker {
}
