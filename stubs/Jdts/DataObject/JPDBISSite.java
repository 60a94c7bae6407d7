// Stand-in for the transaction server's record of a site (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISSite
{
	public short m_nId;
	public short m_nPortId;
	public String m_strPath = "";
	public String m_strDefaultVolPath = "";
}
