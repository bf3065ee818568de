/*
 * Singly linked list node: a fixed payload plus a changeable next link.
 */
package ralreno.Engine.ECommon;

public final class ListNode {
	public final Object value;

	public ListNode next;

	public ListNode(Object value) {
		next = null;
		this.value = value;
	}
}
