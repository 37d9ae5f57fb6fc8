/**
 * Row of player data with getters; equality uses only name and slot, so two Players with the same
 * name in the same slot are equal even when ping, score, ip or guid differ.
 */
public class Player
{
	private int slot;
	private int ping;
	private int score;
	private String name;
	private String ip;
	private String guid;
	
	
	public Player(int slot, String name, String ip, String guid, int ping, int score)
	{
		this.slot = slot;
		this.name = name;
		this.ip = ip;
		this.guid = guid;
		this.ping = ping;
		this.score = score;
	}
	
	public int getSlot()
	{
		return slot;
	}
	
	public void setSlot(int slot)
	{
		this.slot = slot;
	}
	
	public int getPing()
	{
		return ping;
	}
	
	public void setPing(int ping)
	{
		this.ping = ping;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getIP()
	{
		return ip;
	}
	
	public String getGUID()
	{
		return guid;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof Player)
		{
			if(name.equals(((Player)o).getName()))
			{
				if(slot == ((Player)o).getSlot())
				{
					return true;			
				}	
			}
		}
		return false;
	}
	
	/**
	 * Returns just the name, so a Player shown through its string form appears as its name alone.
	 */
	@Override
	public String toString()
	{
		return name;
	}
	
}
