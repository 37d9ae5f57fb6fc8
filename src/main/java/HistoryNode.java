/**
 * Node of History's doubly linked list holding one string and links both ways; setters change only
 * this node, so callers must update the neighbour's matching link themselves.
 */
public class HistoryNode
{
	private String value;
	private HistoryNode next;
	private HistoryNode prev;
	
	public HistoryNode(HistoryNode next, HistoryNode prev, String value)
	{
		this.next = next;
		this.prev = prev;
		this.value = value;
	}
	
	public void setNext(HistoryNode next)
	{
		this.next = next;
	}
	
	public void setPrev(HistoryNode prev)
	{
		this.prev = prev;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public HistoryNode getNext()
	{
		return next;
	}
	
	public HistoryNode getPrev()
	{
		return prev;
	}
	
	public String getValue()
	{
		return value;
	}
}
