// Stand-in for the transaction server client's data holder JPDBLong (Jdts.DataObject): an output parameter of the NGOIS calls.
package Jdts.DataObject;

public class JPDBLong
{
	public long value;

	public JPDBLong()
	{
	}

	public JPDBLong(long a_value)
	{
		value = a_value;
	}
}
