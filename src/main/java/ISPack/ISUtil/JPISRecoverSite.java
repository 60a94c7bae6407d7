/*
 * Plain record of a site's id, address, port id and name, with no defaults.
 */
package ISPack.ISUtil;

public class JPISRecoverSite
{
	public short m_sSiteId                                         ;
	public String m_strSiteAddress                                 ;
	public short m_sPortId                                         ;
	public String m_strSiteName                                    ;

} // end of class JPISRecoverSite
