/*
 * Singly linked list of caller-supplied ListNode objects, tracking head and tail so nodes can be
 * added at either end; ObjectQueue builds on it.
 */
package ralreno.Engine.ECommon;

public class NodeList {
	public ListNode head = null;
	public ListNode tail = null;

	public final void addFirst(ListNode node) {
		if (head == null) {
			head = node;
			tail = node;
		} else {
			node.next = head;
			head = node;
		}
	}

	public final void addLast(ListNode node) {
		if (tail == null) {
			head = node;
			tail = node;
		} else {
			// Clearing next keeps a reused node from carrying old successors into the list.
			node.next = null;
			tail.next = node;
			tail = node;
		}
	}

	/**
	 * Matches by identity and returns true only when the node was found and unlinked.
	 */
	public final boolean remove(ListNode node) {
		// An empty list holds no node.
		if (head == null)
			return false;
		if (node == head) {
			head = head.next;
			if (tail == node) {
				tail = null;
			}
		} else {
			ListNode currentNode = head.next;
			ListNode lastNode = head;
			while (currentNode != null) {
				if (node == currentNode) {
					lastNode.next = currentNode.next;
					// Unlinking the last node moves tail back to its predecessor.
					if (tail == node)
						tail = lastNode;
					return true;
				} else {
					lastNode = currentNode;
					currentNode = currentNode.next;
				}
			}
			return false;
		}

		return true;
	}

	public final void removeFirst() {
		if (head != null) {
			head = head.next;
			if (head == null)
				tail = null;
		}
	}

	public final void clear() {
		while (head != null) {
			ListNode currentNode = head;
			head = head.next;
			currentNode.next = null;
		}
		tail = null;
	}
}
