// Stand-in for the transaction server client's data holder JPDBString (Jdts.DataObject): an output parameter of the NGOIS calls.
package Jdts.DataObject;

public class JPDBString
{
	public String value = "";

	public JPDBString()
	{
	}

	public JPDBString(String a_value)
	{
		value = a_value;
	}
}
