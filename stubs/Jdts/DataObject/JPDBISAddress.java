// Stand-in for the transaction server's record of a site (Jdts.DataObject): its id, name and SMS address and port.
package Jdts.DataObject;

public class JPDBISAddress
{
	public short m_nId;
	public String m_strName = "";
	public String m_strAddress = "";
	public String m_strPort = "";
}
