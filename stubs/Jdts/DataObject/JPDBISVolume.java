// Stand-in for the transaction server's record of a volume and its home site (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISVolume
{
	public short m_nVolumeId;
	public short m_nHomeSite;
}
