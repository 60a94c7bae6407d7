package ISPack.ISUtil;

import ISPack.CImageServer;

/**
 * Formats an error according to its type and logs it at debug level. Some types also store the
 * code in static fields of CImageServer.
 */
public class JPISErrorLog implements JPISConstants, JPISErrors
{
	/**
	 * The flag is not used.
	 */
	public JPISErrorLog(boolean flag)
	{
	} // end of JPISErrorLog constructor

	/**
	 * Changes shared state. SERVER and GENERAL errors set CImageServer.oExcep.m_nError, and SMS
	 * and DOS errors set fields of CImageServer.oRetVal. Each call overwrites the code left by the
	 * previous one.
	 */
	public void WriteJava(int JP_IS_ERR_TYPE, int nErrNo,String FunctionName, String ErrorMsg)
	{
	    String Msg = new String("");
		if ( JP_IS_ERR_TYPE == JP_IS_ERR_WARN )
		{
			Msg = new String(FunctionName + "\r\n" + ErrorMsg + "\r\n");
		}// end of if JP_IS_ERR_WARN
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_SERVER )
		{
			// Codes of 60000 and above are labelled internal server errors, and lower codes system
			// errors.
			if ( nErrNo >=  60000 )
				Msg =  new String("Server Error Internal " + Integer.toString(nErrNo) + " in " +
								  FunctionName + "\r\n" + ErrorMsg + "\r\n");
			else
				Msg =  new String("System Error " + Integer.toString(nErrNo) + " in " +
								  FunctionName + "\r\n" + ErrorMsg + "\r\n");

			CImageServer.oExcep.m_nError     = nErrNo; 
		}// end of if JP_IS_ERR_SERVER
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_GENERAL )
		{
			Msg =  new String("General Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + ErrorMsg + "\r\n");

			CImageServer.oExcep.m_nError = nErrNo;
		}// end of JP_IS_ERR_GENERAL 
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_JTS )
		{
			Msg =  new String("JTS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" +  ErrorMsg + "\r\n");
		}// enf of if JP_IS_ERR_JTS
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_SMS )
		{
			// For SMS errors the logged text comes from CImageServer.oRetVal, not from ErrorMsg.
			// The code becomes -6000 unless nErrNo is -1.
			if ( nErrNo != -1 ) 		
				CImageServer.oRetVal.m_nErrorCode = -6000;

			if ( CImageServer.oRetVal.m_strErrorMessage == null )
				CImageServer.oRetVal.m_strErrorMessage = "Unknown Error";
			else
			{
				CImageServer.oRetVal.m_strErrorMessage = CImageServer.oRetVal.m_strErrorMessage.trim();
				// The length check keeps substring from throwing. A trimmed message that starts
				// with "null" under code -1 is replaced with the lost-connection text.
				if ( CImageServer.oRetVal.m_strErrorMessage.length() >= 4 ) 
				{
					if ((CImageServer.oRetVal.m_strErrorMessage.substring(0,4)).equals("null")&&(nErrNo == -1))
					{
						CImageServer.oRetVal.m_strErrorMessage="Connection with SMS Server has been lost. Please try this operation again. If problem persists then refresh your connection.";
					} //end of if
				} //end of if
			} // end of else

			Msg =  new String("SMS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + CImageServer.oRetVal.m_strErrorMessage  + "\r\n");
		}// end of if JP_IS_ERR_SMS
		else //JP_IS_ERR_DOS
		{
			// Any type not matched above, including unknown values, ends up here and sets the
			// shared code to -7000.
			Msg =  new String("DOS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + ErrorMsg + "\r\n");

			CImageServer.oRetVal.m_nErrorCode = -7000;
		}// end of JP_IS_ERR_DOS 
		CImageServer.JerrLog.debug(Msg);
	} // end of WriteJava method

	/**
	 * Formats like WriteJava but leaves all shared error state alone and reads SMS text from
	 * ErrorMsg. Nothing in the body throws JPISException.
	 */
	public void WriteJava_MT(int JP_IS_ERR_TYPE, int nErrNo,String FunctionName, String ErrorMsg) throws JPISException
	{
	    String Msg = new String("");
		if ( JP_IS_ERR_TYPE == JP_IS_ERR_WARN )
		{
			Msg = new String(FunctionName + "\r\n" + ErrorMsg + "\r\n");
		}// end of if JP_IS_ERR_WARN
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_SERVER )
		{
			if ( nErrNo >=  60000 )
				Msg =  new String("Server Error Internal " + Integer.toString(nErrNo) + " in " +
								  FunctionName + "\r\n" + ErrorMsg + "\r\n");
			else
				Msg =  new String("System Error " + Integer.toString(nErrNo) + " in " +
								  FunctionName + "\r\n" + ErrorMsg + "\r\n");
		}// end of if JP_IS_ERR_SERVER
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_GENERAL )
		{
			Msg =  new String("General Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + ErrorMsg + "\r\n");
		}// end of JP_IS_ERR_GENERAL 
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_JTS )
		{
			Msg =  new String("JTS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" +  ErrorMsg + "\r\n");
		}// enf of if JP_IS_ERR_JTS
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_SMS )
		{
			String sErrorMsg ="";
			if ( ErrorMsg == null )
				sErrorMsg = "Unknown Error";
			else
			{
				sErrorMsg = ErrorMsg.trim();
				if (sErrorMsg.length() >= 4 ) 
				{
					if ((sErrorMsg.substring(0,4)).equals("null") && (nErrNo == -1))
					{
						sErrorMsg="Connection with SMS Server has been lost. Please try this operation again. If problem persists then refresh your connection.";
					} //end of if
				} //end of if
			} // end of else

			Msg =  new String("SMS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + sErrorMsg + "\r\n");
		}// end of if JP_IS_ERR_SMS
		else //JP_IS_ERR_DOS
		{
			Msg =  new String("DOS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + ErrorMsg + "\r\n");

		}// end of JP_IS_ERR_DOS 
		CImageServer.JerrLog.debug(Msg);
	} // end of WriteJava_MT method


	/**
	 * Passes the Throwable on to the logger and leaves the trailing line break off every message.
	 */
	public void WriteJava_MT(int JP_IS_ERR_TYPE, int nErrNo,String FunctionName, String ErrorMsg, Throwable iErrorMsg) throws JPISException
	{
	    String Msg = new String("");
		if ( JP_IS_ERR_TYPE == JP_IS_ERR_WARN )
		{
			Msg = new String(FunctionName + "\r\n" + ErrorMsg);
		}// end of if JP_IS_ERR_WARN
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_SERVER )
		{
			if ( nErrNo >=  60000 )
				Msg =  new String("Server Error Internal " + Integer.toString(nErrNo) + " in " +
								  FunctionName + "\r\n" + ErrorMsg);
			else
				Msg =  new String("System Error " + Integer.toString(nErrNo) + " in " +
								  FunctionName + "\r\n" + ErrorMsg);
		}// end of if JP_IS_ERR_SERVER
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_GENERAL )
		{
			Msg =  new String("General Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + ErrorMsg);
		}// end of JP_IS_ERR_GENERAL 
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_JTS )
		{
			Msg =  new String("JTS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" +  ErrorMsg);
		}// enf of if JP_IS_ERR_JTS
		else if ( JP_IS_ERR_TYPE == JP_IS_ERR_SMS )
		{
			String sErrorMsg ="";
			if ( ErrorMsg == null )
				sErrorMsg = "Unknown Error";
			else
			{
				// keep only the text after the last colon
				sErrorMsg = ErrorMsg;
				// A message ending in a colon becomes empty here, fails the length check below and
				// is logged empty.
				if( sErrorMsg.lastIndexOf(":") != -1 )
					sErrorMsg = sErrorMsg.substring(sErrorMsg.lastIndexOf(":")+1);
				sErrorMsg = sErrorMsg.trim();
				if (sErrorMsg.length() >= 4 ) 
				{
					if ((sErrorMsg.substring(0,4)).equals("null") && (nErrNo == -1))
					{
						sErrorMsg="Connection with SMS Server has been lost. Please try this operation again. If problem persists then refresh your connection.";
					} //end of if
				} //end of if
			} // end of else

			Msg =  new String("SMS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + sErrorMsg);
		}// end of if JP_IS_ERR_SMS
		else //JP_IS_ERR_DOS
		{
			Msg =  new String("DOS Error " + Integer.toString(nErrNo) + " in " +
							  FunctionName + "\r\n" + ErrorMsg);

		}// end of JP_IS_ERR_DOS 
		CImageServer.JerrLog.debug(Msg,iErrorMsg);
	} // end of WriteJava_MT method

} // end of class JPISErrorLog
