/*
 * Plain record of a volume block: its home site, default volume path, volume name, block size,
 * replication type character and block path.
 */
package ISPack.ISUtil;

public class JPISRecoverVolBlock
{
	public short  m_sHomeSite                                        ;
	public String m_strDefVolumePath                                 ;
	public String m_strVolumeName                                 ;
	public short  m_sVolBlockSize                                   ;
	public char   m_cReplicateType                                 ;
	public String m_strVolBlockPath                                  ;

} // class JPISRecoverVolBlock
