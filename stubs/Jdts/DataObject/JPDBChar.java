// Stand-in for the transaction server client's data holder JPDBChar (Jdts.DataObject): an output parameter of the NGOIS calls.
package Jdts.DataObject;

public class JPDBChar
{
	public char value;

	public JPDBChar()
	{
	}

	public JPDBChar(char a_value)
	{
		value = a_value;
	}
}
