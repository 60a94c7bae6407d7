// Stand-in for the transaction server's record of a volume block with the path of its file (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISIdPath extends JPDBFragment
{
	public String m_strPath = "";
}
