/*
 * push and pop both use the head, so newest values leave first; pop on an empty list gives null.
 */
package ralreno.Engine.ECommon;

public final class ObjectQueue extends NodeList
{
	public final void push(Object value) {
		addFirst(new ListNode(value));
	}

	public final Object pop() {
		if (head == null) {
			return null;
		}
		ListNode currentNode = head;
		removeFirst();
		return currentNode.value;
	}
}
