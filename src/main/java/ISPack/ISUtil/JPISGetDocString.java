/*
 * Pairs a document string with the start position of the next document.
 */
package ISPack.ISUtil;

public class JPISGetDocString 
{
	public String m_strDocString                              ;
	public int m_nNextDocStart                                     ;

} // end of JPISGetDocString
