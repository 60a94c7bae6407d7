/*
 * Describes one replica site by its id, path and status.
 */
package ISPack.ISUtil;

public class JPISReplicaSiteList
{
	public short m_sReplicaSite                               ;

	public String m_strReplicaPath                             ;

	public boolean m_bReplicaStatus                           ;

	/**
	 * The defaults are site -1, path "InvalidPath" and status false.
	 */
	public JPISReplicaSiteList()
	{
		m_sReplicaSite     = (short)-1;
		m_strReplicaPath   = "InvalidPath";
		m_bReplicaStatus   = false;
	}

} // end of class JPISReplicaSiteList
