/*
 * Recovers storage-site and volume-block records by reading their details back through
 * CPISIOInterface and passing them to the Transaction Server through JtsImgSrvr calls. RecoverSite
 * and RecoverVolBlock use the shared CImageServer.JtsIsrvr connection, and they report failures by
 * logging through CPISGeneral.ErrorLog and throwing the shared CImageServer.oExcep. The _MT
 * variants take their own connection details, then open a connection or wrap one that is supplied,
 * and they throw new JPISException objects. Volume-block recovery sends the block record first.
 * When more documents are flagged, it then sends the document list in comma-terminated chunks of
 * at most 255 characters, two chunks per NGOISRecoverDoc call.
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISFileParams;
import ISPack.ISUtil.JPISGetDocString;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

/**
 * Holds only static entry points; the private constructor below keeps it from being instantiated.
 */
public class CPISRecoveryTxn implements JPISErrors, JPISConstants
{
	
	private CPISRecoveryTxn()
	{
	}
	
	/**
	 * Checks the arguments, reads the site record for sSiteId through CPISIOInterface, and then
	 * sends that record to the server for sCabinetName; strNewSiteName is an output holder that is
	 * filled only after the server reports success.
	 */
	protected static void RecoverSite(String sCabinetName, short sSiteId, String sSiteAddress, short sPortId, JPDBString strNewSiteName) throws JPISException
	{
		if (sCabinetName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverSite", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}

		if (sSiteId<=0)
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverSite", "Invalid SiteId specified");
			throw CImageServer.oExcep;
		}
		
		// The site address must be present and at most 49 characters long, so a 50-character
		// address is rejected here before any I/O takes place.
		if ((sSiteAddress == null)||(sSiteAddress.length() > 49))
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverSite", "Invalid SiteAddress specified");
			throw CImageServer.oExcep;
		}
		// Negative port values are rejected.
		if (sPortId < 0 || sPortId >65535)
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverSite", "Invalid PortId specified");
			throw CImageServer.oExcep;
		}
		if (strNewSiteName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverSite", "Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;
		}
	
		// This method relies on the shared server connection having been set up beforehand, and it
		// fails fast with -6003 when that connection is down.
		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog( 3, -6003, "RecoverSite", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		// ISRecoverSite fills this holder with the site id, address, port and name; the server
		// call below sends those values, not the caller's raw arguments.
		JPISRecoverSite oRecoverSite = new JPISRecoverSite();
		try
		{
			CPISIOInterface.ISRecoverSite(sSiteId, sSiteAddress, sPortId, oRecoverSite);
		}
		catch(JPISException e)
		{
			// Failures from the I/O layer are passed to the caller unchanged, without being logged
			// again here.
			throw e;
		}


		JPDBInteger nErrorCode = new JPDBInteger();
		try
		{
			// The strings from the I/O layer are trimmed before sending, and the site name the
			// server receives comes from the recovered record.
			CImageServer.JtsIsrvr.NGOISRecoverSite(sCabinetName, oRecoverSite.m_sSiteId, 
												oRecoverSite.m_strSiteAddress.trim(),
												oRecoverSite.m_sPortId, 
												oRecoverSite.m_strSiteName.trim(), nErrorCode);
			// A non-zero code means the server rejected the request, so the code and its message
			// are logged at level 2 before throwing.
			if (nErrorCode.value != 0)
			{
				CPISGeneral.ErrorLog(2,nErrorCode.value,"RecoverSite",nErrorCode.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException e)
		{
			// Transport-level failures are logged at level 5 with the exception's own code, which
			// keeps them apart from server-reported codes.
			CPISGeneral.ErrorLog(5, e.getErrorCode(),"RecoverSite", e.getMessage());
			throw CImageServer.oExcep;	
		}
		// The output is written only on full success, so on any failure the caller's holder keeps
		// its old value.
		strNewSiteName.value = oRecoverSite.m_strSiteName.trim();

	}
	


	/**
	 * Reads a volume block's parameters and its document string through CPISIOInterface, sends the
	 * block record to the server, and then, if more documents are flagged, sends the document list
	 * in chunks.
	 */
	protected static void RecoverVolBlock(String sCabinetName, String sFilename) throws JPISException
	{
		
		boolean bVal;
		
		if (sCabinetName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverVolBlock", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}

		// The file name must begin with "SMS:" in any letter case and be longer than the prefix,
		// so "SMS:" on its own is rejected while "sms:a" is accepted.
		if (sFilename == null || sFilename.length() <= 4 || !sFilename.substring(0,4).equalsIgnoreCase("SMS:"))
		{
			CPISGeneral.ErrorLog(3,-6001,"RecoverVolBlock", "Invalid FileName specified");
			throw CImageServer.oExcep;
		}

		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog( 3, -6003, "RecoverVolBlock", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		// ValidateSMS must succeed before any storage I/O; when it returns false the shared
		// exception is thrown without an extra log line here.
		bVal = CPISGeneral.ValidateSMS();
		if(!bVal)
			throw CImageServer.oExcep;

		JPISRecoverVolBlock oRecoverVolBlock = new JPISRecoverVolBlock();
		JPISFileParams oFileParams = new JPISFileParams();
		JPDBString pstrFileSystemPath = new JPDBString();
		JPDBString pstrErrMesg = new JPDBString();

		// This call is not wrapped, so its failures propagate directly; it fills the block record,
		// the file parameters, the file-system path and an error-message holder that are used by
		// the next call.
		CPISIOInterface.ISRecoverVolBlock(sFilename, oRecoverVolBlock, oFileParams,
											pstrFileSystemPath, pstrErrMesg);

		JPISGetDocString oGetDocString = new JPISGetDocString();
				
		JPDBShort bMoreDocs = new JPDBShort();
		JPDBInteger nErrorCode = new JPDBInteger();
			
		try
		{
			// The document string is read from the block file starting at m_nDocStart and bounded
			// by m_nFileSize; bMoreDocs reports whether the document list must also be sent.
			CPISIOInterface.ISGetDocString(pstrFileSystemPath.value, pstrErrMesg.value,
											oFileParams.m_nDocStart, oFileParams.m_nFileSize, 
											oGetDocString, bMoreDocs); 
		}
		catch(JPISException e)
		{
			throw e;
		}

		try
		{	
			// The block record combines values from two sources: volume, site and block ids come
			// from oFileParams, while names, paths, size and replicate type come from
			// oRecoverVolBlock, and the start of the next document is taken from the
			// document-string read.
			CImageServer.JtsIsrvr.NGOISRecoverVolBlock(	sCabinetName, 
														oFileParams.m_sVolumeId, 
														oRecoverVolBlock.m_strVolumeName.trim(), 
														oRecoverVolBlock.m_sHomeSite, 
														oRecoverVolBlock.m_strDefVolumePath.trim(),
														oRecoverVolBlock.m_cReplicateType, 
														oFileParams.m_sSiteId, 
														oRecoverVolBlock.m_sVolBlockSize, 
														oRecoverVolBlock.m_strVolBlockPath.trim(), 
														oFileParams.m_sVolBlockId,
														oGetDocString.m_nNextDocStart,
														nErrorCode);
			if (nErrorCode.value != 0)
			{
				CPISGeneral.ErrorLog(2,nErrorCode.value,"RecoverVolBlock",nErrorCode.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException e)
		{
			CPISGeneral.ErrorLog( 5, e.getErrorCode(),"RecoverVolBlock", e.getMessage());
			throw CImageServer.oExcep;	
		}
		// The document list is sent only when the read flagged more documents; otherwise recovery
		// ends after the block record.
		if(bMoreDocs.value != 0)
		{
			// Split the document string into chunks of at most 255 characters, each ending at a separator
			String strcSeperator = new Character(',').toString();
			int nDocStrLen = oGetDocString.m_strDocString.length();
			String strRecoverDoc_DocString[];
			// The array is sized at one slot per character plus one, which always leaves room for
			// every chunk, including the tail.
			strRecoverDoc_DocString = new String[nDocStrLen+1];
			int nDivCount =0;
			int nStart=0;
			int nEnd = 255;
			// Each pass takes the next 255 characters and cuts them back to just after the last
			// comma. For example, a 600-character string whose first window ends its last comma at
			// index 249 yields a 250-character chunk; the next window, starting at 250, yields 240
			// characters; the loop then stops with 110 characters left and nDivCount at 2.
			while(nDocStrLen > 255)
			{
				strRecoverDoc_DocString[nDivCount] = oGetDocString.m_strDocString.substring(nStart,nEnd);

				int nResetEnd = strRecoverDoc_DocString[nDivCount].lastIndexOf(strcSeperator);
				strRecoverDoc_DocString[nDivCount]=strRecoverDoc_DocString[nDivCount].substring(0,nResetEnd+1);
				int nResetLen = strRecoverDoc_DocString[nDivCount].length();
				// nStart moves forward by the trimmed length rather than by 255, so any characters
				// after the last comma are read again in the next window.
				nStart = nStart + nResetLen;
				nEnd = nStart + 255;
				nDocStrLen = nDocStrLen - nResetLen;
				nDivCount++;
			}
			// The remainder, at most 255 characters, goes into slot nDivCount; in the
			// 600-character example that is slot 2, covering characters 490 to 599.
			if((nDocStrLen >0))
			{
				strRecoverDoc_DocString[nDivCount] = 
								oGetDocString.m_strDocString.substring(nStart,nStart+nDocStrLen);
			}
		
			// Send the chunks two at a time
			int I = 0;
			while(nDivCount > 0)
			{
				try
				{	
					CImageServer.JtsIsrvr.NGOISRecoverDoc(	sCabinetName, ( short)
															( oFileParams.m_sVolumeId), 
															( short)(oRecoverVolBlock.m_sHomeSite), 
															( short)(oFileParams.m_sSiteId),
															( short)(oFileParams.m_sVolBlockId),
															strRecoverDoc_DocString[I],
															strRecoverDoc_DocString[I+1],
															nErrorCode);
					if (nErrorCode.value != 0)
					{
						CPISGeneral.ErrorLog(2,nErrorCode.value,"RecoverVolBlock",nErrorCode.errorMsg);
						throw CImageServer.oExcep;
					}
				}
				catch (JtsException e)
				{
				CPISGeneral.ErrorLog( 5, e.getErrorCode(),"RecoverVolBlock", e.getMessage());
				throw CImageServer.oExcep;	
				}
				nDivCount=nDivCount-2;
				I=I+2;
			}

			if((nDivCount >= 0))
			{
				try
				{	
					CImageServer.JtsIsrvr.NGOISRecoverDoc(	sCabinetName, ( short)
															( oFileParams.m_sVolumeId), 
															( short)(oRecoverVolBlock.m_sHomeSite), 
															( short)(oFileParams.m_sSiteId),
															( short)(oFileParams.m_sVolBlockId),
															strRecoverDoc_DocString[I],
															"",
															nErrorCode);
					if (nErrorCode.value != 0)
					{
						CPISGeneral.ErrorLog(2,nErrorCode.value,"RecoverVolBlock",nErrorCode.errorMsg);
						throw CImageServer.oExcep;
					}
				}
				catch (JtsException e)
				{
				CPISGeneral.ErrorLog( 5, e.getErrorCode(),"RecoverVolBlock", e.getMessage());
				throw CImageServer.oExcep;	
				}
			}	
		}

	}
	
	/**
	 * Performs site recovery over its own connection. The connection comes from JNDI settings when
	 * CImageServer.IsJNDI is set, otherwise from csHostName and csPortNo when no connection is
	 * given, and otherwise by wrapping oJtsConn. The port is also sent to the I/O layer as the
	 * site's port.
	 */
	public static void RecoverSite_MT(	JtsConnection oJtsConn, String csHostName, short csPortNo,
									String csCabinetName, short sSiteId, String csSiteAddress,
									JPDBString strNewSiteName) throws JPISException
	{
		JtsImgSrvr _JtsIsrvr = null;
		
		// This becomes true only after this method has opened a connection itself; every exit path
		// checks it so that a connection supplied by the caller is left open.
		boolean confConnect = false;
		
		// The encoding is read once at entry and passed to whichever JtsImgSrvr constructor is
		// chosen below.
		String _strEncoding = CImageServer.ISEncoding;

		try
		{
			// At least one way to reach the server is required, either a live connection or a host
			// name; when IsJNDI is set, neither is used later.
			if((oJtsConn == null)&&(null == csHostName))
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverSite_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001, "RecoverSite_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if (csPortNo  < 0 || csPortNo  >65535)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverSite_MT", "Invalid PortId specified for Transaction Server.",false,null);
				String csMsg = "RecoverSite_MT: Invalid Invalid PortId : "+csPortNo+" specified for Transaction Server.";
				throw new JPISException(-6001,csMsg);
			}
			
	
			if (csCabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverSite_MT", "Invalid cabinet name specified.",false,null);
				String csMsg = "RecoverSite_MT : Invalid Cabinet Name : "+csCabinetName+" specified.";
				throw new JPISException(-6001,csMsg);
			}

			if (sSiteId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverSite_MT", "Invalid SiteId specified.",false,null);
				String csMsg = "RecoverSite_MT : Invalid SiteId : "+sSiteId+" specified.";
				throw new JPISException(-6001,csMsg);
			}
			
			if ((csSiteAddress== null)||(csSiteAddress.length() > 49))
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverSite_MT", "Invalid SiteAddress specified.",false,null);
				String strErrMesg = "RecoverSite_MT : Invalid SiteAddress : "+csSiteAddress+" specified.";
				throw new JPISException(-6001,strErrMesg);
			}
			
			if (csPortNo  < 0 || csPortNo  >65535)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverSite_MT", "Invalid PortId specified.",false,null);
				String strErrMesg = "RecoverSite_MT : Invalid PortId : "+csPortNo+" specified.";
				throw new JPISException(-6001,strErrMesg);
			}

			if (strNewSiteName == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"RecoverSite", "Invalid Output Parameter For SiteName:NULL specified",false,null);
				String strMsg = "RecoverSite_MT : Invalid Output Parameter For SiteName:NULL specified";
				throw new JPISException(-6001, strMsg);
			}
		
			// Connect to the Transaction Server through JNDI
			if(CImageServer.IsJNDI)
			{
				try
				{
					// The JNDI path takes precedence, so in this mode a supplied oJtsConn and the
					// host and port are ignored.
					_JtsIsrvr = new JtsImgSrvr(_strEncoding);

					_JtsIsrvr.NGOConnectToServer(	CImageServer.ISProviderURL,
													CImageServer.ISJndiContextFactory,
													CImageServer.ISLookupBean);
				confConnect = true;
				}
				
				catch(JtsException JtsExcep2)
				{
					// The connect attempt failed, so nothing was opened and confConnect stays
					// false; clearing the reference keeps later cleanup from touching a half-built
					// object.
					_JtsIsrvr = null;
					int errcode = JtsExcep2.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, errcode,"RecoverSite_MT/NGOConnectToServer", JtsExcep2.errorMsg,false,null,JtsExcep2);
					String strMsg = "RecoverSite_MT/NGOConnectToServer : "+JtsExcep2.errorMsg;
					throw new JPISException(errcode, strMsg);	
				}
			}
			else if(oJtsConn == null)
			{
				// Direct socket connect to csHostName on csPortNo; the third argument is passed as
				// 0.
				try
				{
					_JtsIsrvr = new JtsImgSrvr(_strEncoding);
					_JtsIsrvr.NGOConnectToServer(csHostName,  csPortNo, 0);
					confConnect = true;
				}
				
				catch(JtsException JtsExcep3)
				{
					_JtsIsrvr = null;
					int errcode = JtsExcep3.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, errcode,"RecoverSite_MT/NGOConnectToServer", JtsExcep3.errorMsg,false,null,JtsExcep3);
					String strMsg = "RecoverSite_MT/NGOConnectToServer : "+JtsExcep3.errorMsg;
					throw new JPISException(errcode, strMsg);	
				}			
			}
			else
			{
				// The caller's connection is wrapped rather than opened, so confConnect stays
				// false and the caller keeps ownership of it.
				_JtsIsrvr = new JtsImgSrvr(oJtsConn,_strEncoding);
			}

			JPISRecoverSite oRecoverSite = new JPISRecoverSite();
			try
			{	
				// This uses the _MT form of the I/O call, and on failure the connection this
				// method opened is closed before the original exception is rethrown.
				CPISIOInterface.ISRecoverSite_MT(	sSiteId, csSiteAddress, csPortNo, oRecoverSite);
			}
			catch(JPISException e1)
			{
				if(confConnect)
					_JtsIsrvr.NGOCloseConnection();
				
				throw e1;
			}
	
			JPDBInteger nErrorCode = new JPDBInteger();	

			try
			{	
				// This uses the method's own connection rather than the shared one, and sends the
				// trimmed values recovered from the I/O layer.
				_JtsIsrvr.NGOISRecoverSite(	csCabinetName, 
											oRecoverSite.m_sSiteId, 
											oRecoverSite.m_strSiteAddress.trim(), 
											oRecoverSite.m_sPortId,	
											oRecoverSite.m_strSiteName.trim(),
											nErrorCode);		
				if (nErrorCode.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2,nErrorCode.value, "RecoverSite_MT/NGOISRecoverSite", nErrorCode.errorMsg,false,null);
					String strErrMesg = "RecoverSite_MT/NGOISRecoverSite : "+nErrorCode.errorMsg;
					if(confConnect)
						_JtsIsrvr.NGOCloseConnection();

					throw new JPISException(nErrorCode.value, nErrorCode.errorMsg);
				}
			}
			catch ( JtsException JtsExcep4)
			{
				int errcode = JtsExcep4.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, errcode,"RecoverSite_MT/NGOISRecoverSite", JtsExcep4.errorMsg,false,null,JtsExcep4);
				String strErrMesg = "RecoverSite_MT/NGOISRecoverSite : "+JtsExcep4.errorMsg;
				if(confConnect)
					_JtsIsrvr.NGOCloseConnection();
				throw new JPISException(errcode, strErrMesg);
			}
			// The output is set only after the server accepts the record, and the connection is
			// closed afterwards only if this method opened it.
			strNewSiteName.value = oRecoverSite.m_strSiteName.trim();

			if(confConnect)
				_JtsIsrvr.NGOCloseConnection();
			
			return;
		}

		catch(Exception except)
		{
			// Anything thrown in the try that is caught here is logged and rethrown as a
			// JPISException with code -1000 and the original message, and an opened connection is
			// closed first.
			int errCode = -1000;
			
			CPISGeneral.ErrorLog_MT(errCode, errCode,"RecoverSite_MT/Exception", except.getMessage(), false,null,except);
			String csMsg = "RecoverSite_MT/Exception : "+except.getMessage();
			if(confConnect)
				_JtsIsrvr.NGOCloseConnection();

			throw new JPISException(errCode, csMsg);		
		}		

		catch(Error Excp)
		{	
			// Errors are also converted to JPISException with code -1000, so callers see a single
			// exception type whatever went wrong.
			int errCode  = -1000;
			CPISGeneral.ErrorLog_MT(errCode, errCode,"RecoverSite_MT/Error", Excp.getMessage(), false,null,Excp);
			String csMsg = "RecoverSite_MT/Error : "+Excp.getMessage();
			
			if(confConnect)
				_JtsIsrvr.NGOCloseConnection();

			throw new JPISException(errCode, csMsg);		
		}		
	
	}
	
	/**
	 * Performs volume-block recovery over its own connection, chosen the same way as in
	 * RecoverSite_MT. It first asks the server for the home site's address and port of sSiteId,
	 * and it uses them to reach the storage side for both I/O reads.
	 */
	public static void RecoverVolBlock_MT(JtsConnection oJtsConn, String csHostName, short csPortNo,
											String csCabinetName, String csFilename, short sSiteId) throws JPISException
	{

		JtsImgSrvr _JtsIsrvr = null;
		
		String _strEncoding = CImageServer.ISEncoding;

		// A single error-code holder is reused for every server call; each call's result is
		// checked right after that call, before the holder is reused.
		JPDBInteger nErrorCode = new JPDBInteger();
	
		boolean confConnect = false;
		
		try
		{
			if((oJtsConn == null)&&(null == csHostName))
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverVolBlock_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001, "RecoverVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
		
			if (csPortNo < 0 || csPortNo > 65535)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverVolBlock_MT", "Invalid PortId specified for Transaction Server.",false,null);
				String strErrMesg = "RecoverVolBlock_MT: Invalid Invalid PortId : "+csPortNo+" specified for Transaction Server.";
				throw new JPISException(-6001, strErrMesg);
			}
	
			if (csCabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverVolBlock_MT", "Invalid cabinet name specified.",false,null);
				String strErrMesg = "RecoverVolBlock_MT : Invalid Cabinet Name : "+csCabinetName+" specified.";
				throw new JPISException(-6001,strErrMesg);
			}

			// The same "SMS:" prefix rule as RecoverVolBlock applies here, but no ValidateSMS
			// check is made on this path.
			if (csFilename == null || csFilename.length() <= 4 ||
				!csFilename.substring(0,4).equalsIgnoreCase("SMS:"))
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverVolBlock_MT", "Invalid FileName specified.",false,null);
				String strErrMesg = "RecoverVolBlock_MT : Invalid FileName : "+csFilename+" specified.";
				throw new JPISException(-6001,strErrMesg);
			}

			if (sSiteId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001, "RecoverVolBlock_MT", "Invalid SiteId specified.",false,null);
				String strErrMesg = "RecoverVolBlock_MT : Invalid SiteId : "+sSiteId+" specified.";
				throw new JPISException(-6001,strErrMesg);
			}

		
			// Connect to the Transaction Server through JNDI
			if(CImageServer.IsJNDI)
			{
				try
				{
					_JtsIsrvr = new JtsImgSrvr(_strEncoding);

					_JtsIsrvr.NGOConnectToServer(	CImageServer.ISProviderURL,
													CImageServer.ISJndiContextFactory,
													CImageServer.ISLookupBean);
				confConnect = true;
				}
				
				catch(JtsException JtsExcep2)
				{
					_JtsIsrvr = null;
					int errcode = JtsExcep2.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, errcode,"ChangeSiteProperty_MT/NGOConnectToServer", JtsExcep2.errorMsg,false,null,JtsExcep2);
					String strMsg = "ChangeSiteProperty_MT/NGOConnectToServer : "+JtsExcep2.errorMsg;
					throw new JPISException(errcode, strMsg);	
				}
			}
			else if(oJtsConn == null)
			{
				try
				{
					_JtsIsrvr = new JtsImgSrvr(_strEncoding);
					_JtsIsrvr.NGOConnectToServer(csHostName,  csPortNo, 0);
					confConnect = true;
				}
				
				catch(JtsException JtsExcep3)
				{
					_JtsIsrvr = null;
					int errcode = JtsExcep3.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, errcode,"ChangeSiteProperty_MT/NGOConnectToServer", JtsExcep3.errorMsg,false,null,JtsExcep3);
					String strMsg = "ChangeSiteProperty_MT/NGOConnectToServer : "+JtsExcep3.errorMsg;
					throw new JPISException(errcode, strMsg);	
				}			
			}
			else
			{
				_JtsIsrvr = new JtsImgSrvr(oJtsConn,_strEncoding);
			}

			JPDBString pdbcHomeSiteAddress = new JPDBString();
			JPDBShort pdbsHomeSitePortId = new JPDBShort();
			
			try
			{
				// NGOISCheckSite must run before any I/O because the address and port it returns
				// are where the _MT I/O calls connect; a non-zero code stops the recovery before
				// anything is read.
				_JtsIsrvr.NGOISCheckSite(	csCabinetName, 
											sSiteId,
											pdbcHomeSiteAddress, 
											pdbsHomeSitePortId,
											nErrorCode);
	
				if (nErrorCode.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2,nErrorCode.value, "RecoverVolBlock_MT/NGOISCheckSite", nErrorCode.errorMsg,false,null);
					String strErrMesg = "RecoverVolBlock_MT/NGOISCheckSite : "+nErrorCode.errorMsg;
					if(confConnect)
						_JtsIsrvr.NGOCloseConnection();

					throw new JPISException(nErrorCode.value, nErrorCode.errorMsg);
				}
			}
			catch (JtsException JtsExcep4)
			{
				int errcode = JtsExcep4.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, errcode,"RecoverVolBlock_MT/NGOISCheckSite", JtsExcep4.errorMsg,false,null,JtsExcep4);
				String strErrMesg = "RecoverVolBlock_MT/NGOISCheckSite : "+JtsExcep4.errorMsg;
				if(confConnect)
					_JtsIsrvr.NGOCloseConnection();
				throw new JPISException(errcode, strErrMesg);
			}


			JPISRecoverVolBlock oRecoverVolBlock = new JPISRecoverVolBlock();
			JPISFileParams oFileParams = new JPISFileParams();
			JPDBString pstrFileSystemPath = new JPDBString();
			JPDBString pstrErrMesg = new JPDBString();
		
			try
			{
				// The I/O call goes to the home site found above instead of a fixed storage
				// endpoint, and it fills the same four holders as the shared-connection version.
				CPISIOInterface.ISRecoverVolBlock_MT(	csFilename, pdbcHomeSiteAddress.value, pdbsHomeSitePortId.value,
														oRecoverVolBlock, oFileParams, pstrFileSystemPath, pstrErrMesg);
			}
			catch(JPISException e1)
			{
				if(confConnect)
					_JtsIsrvr.NGOCloseConnection();
				
				throw e1;
			}

			JPISGetDocString oGetDocString = new JPISGetDocString();
			JPDBShort bMoreDocs = new JPDBShort();
				
			try
				{
					// The home site is passed again because this read makes its own request to
					// that site; the file path and error string filled by the previous call are
					// fed in here.
					CPISIOInterface.ISGetDocString_MT(	pdbcHomeSiteAddress.value, pdbsHomeSitePortId.value,
													pstrFileSystemPath.value, pstrErrMesg.value,
													oFileParams.m_nDocStart, oFileParams.m_nFileSize, 
													oGetDocString, bMoreDocs); 
				}
			catch(JPISException e1)
			{
				if(confConnect)
					_JtsIsrvr.NGOCloseConnection();
				
				throw e1;
			}	
				
			try
			{	
				// The field values are cast to short before being sent to the server.
				_JtsIsrvr.NGOISRecoverVolBlock(	csCabinetName,(short)(oFileParams.m_sVolumeId) ,
												oRecoverVolBlock.m_strVolumeName.trim(),
												(short)(oRecoverVolBlock.m_sHomeSite), 
												oRecoverVolBlock.m_strDefVolumePath.trim(),
												oRecoverVolBlock.m_cReplicateType, 
												(short)(oFileParams.m_sSiteId), 
												oRecoverVolBlock.m_sVolBlockSize,
												oRecoverVolBlock.m_strVolBlockPath.trim(), 
												(short)(oFileParams.m_sVolBlockId),
												oGetDocString.m_nNextDocStart,
												nErrorCode);
				if (nErrorCode.value != 0)
				{
					CPISGeneral.ErrorLog_MT(	2,nErrorCode.value,
												"RecoverVolBlock_MT /NGOISRecoverVolBlock",
												nErrorCode.errorMsg,false,null);
					String strErrMesg = "RecoverVolBlock_MT /NGOISRecoverVolBlock : "+nErrorCode.errorMsg;
					if(confConnect)
						_JtsIsrvr.NGOCloseConnection();

					throw new JPISException(nErrorCode.value, nErrorCode.errorMsg);
				}	


			}
			catch (JtsException JtsExcep9)
			{
				// On this path the connection is closed before logging, while elsewhere logging
				// comes first; either way it is closed only when this method opened it.
				if(confConnect)
					_JtsIsrvr.NGOCloseConnection();

				int errcode = JtsExcep9.getErrorCode();
				CPISGeneral.ErrorLog_MT(	5, errcode,
											"RecoverVolBlock_MT/NGOISRecoverVolBlock", 
											JtsExcep9.errorMsg,false,null,JtsExcep9);
				String strErrMesg = "RecoverVolBlock_MT/NGOISRecoverVolBlock : "+JtsExcep9.errorMsg;
				throw new JPISException(errcode, strErrMesg);
			}

			// The chunking and pairing below work the same way as in RecoverVolBlock, so the
			// 600-character example there gives the same chunks and calls here.
			if(bMoreDocs.value != 0){
				// Split the document string into chunks of at most 255 characters, each ending at a separator
				String strcSeperator = new Character(',').toString();
				int nDocStrLen = oGetDocString.m_strDocString.length();
				String strRecoverDoc_DocString[];
				strRecoverDoc_DocString = new String[nDocStrLen+1];
				int nDivCount =0;
				int nStart=0;
				int nEnd = 255;
				while(nDocStrLen > 255)
					{
					strRecoverDoc_DocString[nDivCount] = oGetDocString.m_strDocString.substring(nStart,nEnd);

					int nResetEnd = strRecoverDoc_DocString[nDivCount].lastIndexOf(strcSeperator);
					strRecoverDoc_DocString[nDivCount]=strRecoverDoc_DocString[nDivCount].substring(0,nResetEnd+1);
					int nResetLen = strRecoverDoc_DocString[nDivCount].length();
					nStart = nStart + nResetLen;
					nEnd = nStart + 255;
					nDocStrLen = nDocStrLen - nResetLen;
					nDivCount++;
					}

				if((nDocStrLen >0))
				{
					strRecoverDoc_DocString[nDivCount] = 
									oGetDocString.m_strDocString.substring(nStart,nStart+nDocStrLen);
				}

				// Send the chunks two at a time
				int I = 0;

				// Each pair call that fails closes an opened connection before throwing, so no
				// later pair is attempted after the first rejection.
				while(nDivCount > 0)
				{
					try
					{	
						_JtsIsrvr.NGOISRecoverDoc(	csCabinetName, 
													(short)( oFileParams.m_sVolumeId),
													(short)(oRecoverVolBlock.m_sHomeSite), 
													(short)(oFileParams.m_sSiteId),
													(short)(oFileParams.m_sVolBlockId),
													strRecoverDoc_DocString[I],
													strRecoverDoc_DocString[I+1],
													nErrorCode);
						if (nErrorCode.value != 0)
						{
							if(confConnect)
								_JtsIsrvr.NGOCloseConnection();	

							CPISGeneral.ErrorLog_MT(2,nErrorCode.value,
													"RecoverVolBlock_MT /NGOISRecoverDoc",
													nErrorCode.errorMsg,false,null);
							String strErrMesg = "RecoverVolBlock_MT /NGOISRecoverDoc : "+nErrorCode.errorMsg;
							throw new JPISException(nErrorCode.value, nErrorCode.errorMsg);
						}
					}
					catch (JtsException JtsExcep10)
					{
						if(confConnect)
								_JtsIsrvr.NGOCloseConnection();
					
						int errcode = JtsExcep10.getErrorCode();
						CPISGeneral.ErrorLog_MT(	5, errcode,
													"RecoverVolBlock_MT/NGOISRecoverDoc", 
													JtsExcep10.errorMsg,false,null,JtsExcep10);
						String strErrMesg = "RecoverVolBlock_MT/NGOISRecoverDoc : "+JtsExcep10.errorMsg;
						throw new JPISException(errcode, strErrMesg);
					}
					nDivCount=nDivCount-2;
					I=I+2;
				}

				// The last slot is sent alone with an empty partner, under the same rule as in
				// RecoverVolBlock.
				if((nDivCount >= 0))
				{
					try
					{	
						_JtsIsrvr.NGOISRecoverDoc(	csCabinetName, 
													(short)( oFileParams.m_sVolumeId),
													(short)(oRecoverVolBlock.m_sHomeSite), 
													(short)(oFileParams.m_sSiteId),
													(short)(oFileParams.m_sVolBlockId),
													strRecoverDoc_DocString[I],
													"",
													nErrorCode);
						if (nErrorCode.value != 0)
						{
							if(confConnect)
								_JtsIsrvr.NGOCloseConnection();	
							
							CPISGeneral.ErrorLog_MT(2,nErrorCode.value,
													"RecoverVolBlock_MT /NGOISRecoverDoc",
													nErrorCode.errorMsg,false,null);
							String strErrMesg = "RecoverVolBlock_MT /NGOISRecoverDoc: "+nErrorCode.errorMsg;
							throw new JPISException(nErrorCode.value, nErrorCode.errorMsg);
						}
					}
					catch (JtsException JtsExcep11)
					{
						if(confConnect)
								_JtsIsrvr.NGOCloseConnection();
				
						int errcode = JtsExcep11.getErrorCode();
						CPISGeneral.ErrorLog_MT(	5, errcode,
													"RecoverVolBlock_MT/NGOISRecoverDoc", 
													JtsExcep11.errorMsg,false,null,JtsExcep11);
						String strErrMesg = "RecoverVolBlock_MT/NGOISRecoverDoc : "+JtsExcep11.errorMsg;
						throw new JPISException(errcode, strErrMesg);
					}
				}	
			}
			// Normal completion releases the connection only if this method opened it; a wrapped
			// caller connection stays open.
			if(confConnect)
				_JtsIsrvr.NGOCloseConnection();

			return;
		}

		catch(Exception except)
		{
			// As in RecoverSite_MT, anything caught here is reported as code -1000 with the
			// original message kept, after an opened connection is closed.
			int errCode = -1000;
			
			CPISGeneral.ErrorLog_MT(errCode, errCode,"RecoverVolBlock_MT/Exception", except.getMessage(), false,null,except);
			String csMsg = "RecoverVolBlock_MT/Exception : "+except.getMessage();
			if(confConnect)
				_JtsIsrvr.NGOCloseConnection();

			throw new JPISException(errCode, csMsg);		
		}		

		catch(Error Excp)
		{	
			int errCode  = -1000;
			CPISGeneral.ErrorLog_MT(errCode, errCode,"RecoverVolBlock_MT/Error", Excp.getMessage(), false,null,Excp);
			String csMsg = "RecoverVolBlock_MT/Error : "+Excp.getMessage();
			if(confConnect)
				_JtsIsrvr.NGOCloseConnection();
			
			throw new JPISException(errCode, csMsg);		
		}		
	
	}

}
