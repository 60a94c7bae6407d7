/*
 * A Throwable that carries a numeric error code; its message is the code's text unless a message
 * is passed in.
 */
package ISPack.ISUtil;

public class JPISException extends java.lang.Throwable 
{
	public int m_nError;
	public String m_strMsg ;

	public JPISException() 
	{
		super(String.valueOf(0));
		m_nError = 0;	
	}

	public JPISException(int err)
	{
		super(String.valueOf(err));
		m_nError = err;	
	}

	public JPISException(int err, String msg)
	{
		super(msg);
		m_nError = err;	
		m_strMsg = msg;
	}

} // end of class JPISException
