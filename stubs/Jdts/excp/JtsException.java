// Stand-in for the transaction server client's exception (Jdts.excp): an error code and its message.
package Jdts.excp;

public class JtsException extends Exception
{
	private int errorCode;
	public String errorMsg;

	public JtsException(int a_nErrorCode, String a_strErrorMsg)
	{
		super(a_strErrorMsg);
		errorCode = a_nErrorCode;
		errorMsg = a_strErrorMsg;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
