// Stand-in for the transaction server's record of a volume block (Jdts.DataObject): its id.
package Jdts.DataObject;

public class JPDBFragment
{
	public int m_nId;
}
