// Stand-in for the transaction server client's data holder JPDBShort (Jdts.DataObject): an output parameter of the NGOIS calls.
package Jdts.DataObject;

public class JPDBShort
{
	public short value;

	public JPDBShort()
	{
	}

	public JPDBShort(short a_value)
	{
		value = a_value;
	}
}
