// Stand-in for the transaction server's replication count of a site (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISReplicate
{
	public short m_nSiteId;
	public int m_nDocsReplicated;
	public long m_nSumDocSize;
}
