// Stand-in for the transaction server's replication count of a site for one volume (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISReplicateDoc extends JPDBISReplicate
{
	public short m_nVolumeId;
}
