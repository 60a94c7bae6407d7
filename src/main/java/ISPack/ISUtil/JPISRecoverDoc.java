package ISPack.ISUtil;

/**
 * Holds the index and size of one document. Both start at 0 because there is no constructor.
 */
public class JPISRecoverDoc
{
	public int m_nDocIndex   ;
	public int m_nDocSize    ;

} // end of JPISRecoverDoc
