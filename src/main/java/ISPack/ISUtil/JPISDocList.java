/*
 * Plain record pairing a document index with its size and volume-block offset.
 */
package ISPack.ISUtil;

public class JPISDocList
{
	public int    m_nDocIndex                      ;
	public int    m_nDocSize                       ;
	public int    m_nVolBlockOffset                ;

} // end of JPISDocList
