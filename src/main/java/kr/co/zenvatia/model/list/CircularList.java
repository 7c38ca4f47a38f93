/*
 * Starts empty: head and tail sentinels point at each other and size is zero.
 */
package kr.co.zenvatia.model.list;

public class CircularList implements ListMarker {

    private Node head = new Node(null, null, null);
    private Node tail = new Node(null, null, null);
    private int size = 0;

    public CircularList() {
        head.next = tail;
        tail.prev = head;
    }
}
