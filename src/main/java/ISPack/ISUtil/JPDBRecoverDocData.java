/*
 * Holds one document's recovery data in public fields: strings start empty, type characters start
 * as a space and the size starts at zero.
 */
package ISPack.ISUtil;

public class JPDBRecoverDocData
{
	public String m_strCabinetName       = new String( "" );	
	public char   m_cCabinetType         = new Character(' ');
	public String m_strDocumentName      = new String( "" );	
	public char   m_cDocumentType        = new Character(' ');	
	public int    m_nDocumentSize        = new Integer( 0 );
	public String m_strKeywordList       = new String( "" );	
	public String m_strPysicalLocation   = new String( "" );	
	public String m_strGlobalIndexes     = new String( "" );	
	public String m_strCrtBy_AppName     = new String( "" );	
	public String m_strFolderName        = new String( "" );	
	public String m_strOwnerName         = new String( "" );	
	public String m_strDataDefName       = new String( "" );	
	public String m_strDDI_Data          = new String( "" );	
	/**
	 * Unlike the other numeric fields, the volume id and the document index default to -1, not
	 * zero.
	 */
	public short  m_sVolumeId            = new Short( (short)-1 );
	public int    m_nDocIndex            = new Integer( -1 );	

} // end of class JPDBRecoverDocData
