// Stand-in for the transaction server's record of a site that holds a volume (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISVolReplica extends JPDBISSite
{
	public short m_nVolumeId;
}
