// Stand-in for the transaction server's record of a site's address (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISAddress
{
	public short m_nId;
	public String m_strAddress = "";
	public String m_strPort = "";
}
