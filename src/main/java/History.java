/**
 * Keeps entered strings in a doubly linked list that, once non-empty, always ends in a blank node
 * after the newest entry; add() replaces that blank node with the new value, appends a fresh blank
 * one and moves current to it.
 */
public class History
{
	private HistoryNode head;
	private HistoryNode tail;
	
	private HistoryNode current;
	
	private int count;
	
	public History()
	{
		head = null;
		tail = null;
		current = null;
		count = 0;
	}
	
	public void add(String value)
	{
		if(count == 0)
		{
			head = new HistoryNode(null, null, value);
			tail = new HistoryNode(null, head, "");
			head.setNext(tail);
			current = tail;
		}
		else
		{
			HistoryNode p = tail.getPrev();
			
			tail.getPrev().setNext(null);
			tail = p;
			tail.setNext(new HistoryNode(null, tail, value));
			tail = tail.getNext();
			tail.setNext(new HistoryNode(null, tail, ""));
			tail = tail.getNext();
			current = tail;
		}
		
		count++;
		
	}
	
	public int size()
	{
		return count;
	}
	
	/**
	 * Both moves stop at the list ends: after adding a then b, backwards() gives b, then a, then a
	 * again.
	 */
	public String forward()
	{
		if(count == 0)
		{
			return "";
		}
		else
		{
			if(current.getNext() != null)
			{
				current = current.getNext();
			}
			return current.getValue();
		}
	}
	
	public String backwards()
	{
		if(count == 0)
		{
			return "";
		}
		else
		{
			if(current.getPrev() != null)
			{
				current = current.getPrev();
			}
			return current.getValue();
		}
	}
}
