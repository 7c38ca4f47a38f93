/*
 * Holds a value with next and previous links, set by the constructor.
 */
package kr.co.zenvatia.model.list;

class Node {

    Object value;
    Node next;
    Node prev;

    Node(Object value, Node next, Node prev) {
        this.value = value;
        this.next = next;
        this.prev = prev;
    }
}
