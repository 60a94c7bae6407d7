// Stand-in for the transaction server client's data holder JPDBInteger (Jdts.DataObject): an output parameter of the NGOIS calls.
package Jdts.DataObject;

public class JPDBInteger
{
	public int value;
	public String errorMsg = "";

	public JPDBInteger()
	{
	}

	public JPDBInteger(int a_value)
	{
		value = a_value;
	}
}
