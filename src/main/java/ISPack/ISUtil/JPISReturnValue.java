package ISPack.ISUtil;

public class JPISReturnValue implements JPISErrors, JPISConstants
{
	// holders for the various components of an error
	public int    m_nErrorCode       ;
	public int    m_nErrorType       ;
	public String m_strFunctionName  ;
	public String m_strErrorMessage  ;

	/**
	 * By default the type is -1 and the code is 0. The function name and message stay null until
	 * they are set.
	 */
	public JPISReturnValue()
	{
		m_nErrorType      = (int)-1;
		m_nErrorCode      = 0;
		m_strFunctionName = null;
		m_strErrorMessage = null;
	} // end of JPISReturnValue constructor 

	public JPISReturnValue(int nErrorType, int nErrorCode, String strFunctionName, String strErrorMessage )
	{
		m_nErrorType      = nErrorType;
		m_nErrorCode      = nErrorCode;
		m_strFunctionName = strFunctionName;
		m_strErrorMessage = strErrorMessage;
	} // end of JPISReturnValue constructor 

	/**
	 * Returns the numeric error code, not a Throwable cause.
	 */
	public int getCause()
	{
	    return m_nErrorCode;
	} 

	
	public String getMessage()
	{
	    return m_strErrorMessage;
	} 

} // end of class JPISReturnValue
