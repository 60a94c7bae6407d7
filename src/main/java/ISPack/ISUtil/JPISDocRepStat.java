/*
 * Plain record pairing a site id with a document status flag.
 */
package ISPack.ISUtil;

public class JPISDocRepStat
{
	public short  m_sSiteId                        ;
	public boolean m_bDocStatus                    ;

} // end of JPISDocRepStat
