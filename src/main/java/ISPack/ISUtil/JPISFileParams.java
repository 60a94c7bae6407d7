/*
 * Plain record that places a file by volume, volume block and site, with the file's size and the
 * position where the document starts.
 */
package ISPack.ISUtil;

public class JPISFileParams
{
	public short m_sVolumeId                                  ;
	public int m_sVolBlockId                                  ;
	public short m_sSiteId                                    ;
	public int m_nFileSize                                    ;
	public int m_nDocStart                                    ;

} // end of class JPISFileParams
