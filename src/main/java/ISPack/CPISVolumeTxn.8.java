package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

/**
* Contains Multi threaded functions for Volume based operations
*/
public class CPISVolumeTxn implements JPISErrors,JPISConstants
{
	public static void RenameVolume_MT
	(
		JtsConnection jtschn,
		String szTxnServerName,
		short Port,
		String CabinetName,
		short VolumeId ,
		String VolumeName)
		throws JPISException
	{
		JtsImgSrvr Server = null;
		boolean bCloseConnection=false;
		String ServerVersion = CImageServer.ISEncoding;
		String szFunctionName = "RenameVolume_MT";
		
		
		try
		{
			if ( jtschn == null && szTxnServerName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
									szFunctionName, "Invalid Socket Handle or"
                      + " Connection parameters to connect to Transaction Server.",
									false, null);
				throw new JPISException(-6001,
									"RenameVolume_MT : Invalid Socket Handle or"
                        + " Connection parameters to connect to Transaction Server.");
			}

			if ((Port < 0) || (Port > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName, "Invalid PortId specified for Transaction Server.",
										false, null);
				throw new JPISException(-6001,
										szFunctionName + ": Invalid PortId : " + Port + " specified for Transaction Server.");
			}

			if( CabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName,"Invalid cabinet name specified.",false, null);
				throw new JPISException(-6001,
										szFunctionName + " : Invalid Cabinet Name : " + CabinetName + " specified.");
			}

			if( VolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName,"Invalid VolumeId specified.",false, null);
				throw new JPISException(-6001,
										szFunctionName + " : Invalid VolumeId : " + VolumeId + " specified.");
			}

			if( VolumeName == null || VolumeName.length() > 34)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
									szFunctionName,"Invalid VolumeName specified.", false, null);
				throw new JPISException ( -6001,
									szFunctionName + ": Invalid VolumeName : " + VolumeName + " specified." );
			}

			if( CImageServer.IsJNDI )
			{
				try
				{
					Server = new JtsImgSrvr(ServerVersion);
					Server.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					bCloseConnection = true;
				}
				catch(JtsException jtsex)
				{
					Server = null;
					int nError = jtsex.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, nError,
											szFunctionName + "/NGOConnectToServer", 
					                jtsex.errorMsg, false, null, jtsex);

					throw new JPISException(nError, szFunctionName + "/NGOConnectToServer : " + jtsex.errorMsg);
				}
			}
			
			else if ( jtschn == null )
			{
				try
				{
					Server = new JtsImgSrvr(ServerVersion);
					Server.NGOConnectToServer(szTxnServerName, Port, 0);
					bCloseConnection = true;
				}
				catch(JtsException jtsex)
				{
					Server = null;
					int nError = jtsex.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, nError,
											szFunctionName + "/NGOConnectToServer",
											jtsex.errorMsg, false, null, jtsex);

					throw new JPISException(nError,szFunctionName + "/NGOConnectToServer : " + jtsex.errorMsg);
				}
			}
			else
			{
				Server = new JtsImgSrvr(jtschn, ServerVersion);
			}


			/* 
			* Now call the procedure 
			*/
			JPDBInteger ORetStatus = new JPDBInteger();
			JPDBShort OIOPortId = new JPDBShort();
			JPDBString OOldVolumeName = new JPDBString();
			JPDBString OSMSIPs = new JPDBString();
			JPDBShort OSMSPorts = new JPDBShort();
			JPDBInteger OIOId = new JPDBInteger();
			JPDBString OIOIP = new JPDBString();

			try
			{
				Server.NGOISRenameVolume(CabinetName, VolumeId,
									VolumeName, OIOId, OIOIP, OOldVolumeName, OIOPortId,
									OSMSIPs, OSMSPorts, ORetStatus);

				if( ORetStatus.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, ORetStatus.value,
											szFunctionName + "/NGOISRenameVolume", 
											ORetStatus.errorMsg, false, null);
					String szErrMsg = szFunctionName + "/NGOISRenameVolume: " + ORetStatus.errorMsg;
					if(bCloseConnection)
						Server.NGOCloseConnection(); 
					throw new JPISException ( ORetStatus.value, szErrMsg);
				}
			}
			catch(JtsException jtsex)
			{
				int nError = jtsex.getErrorCode();
				String errorMsg = "RenameVolume_MT/NGOISRenameVolume : " + jtsex.errorMsg;
				CPISGeneral.ErrorLog_MT(5, nError, "RenameVolume_MT/NGOISRenameVolume",
									errorMsg, false, null, jtsex);
				if(bCloseConnection)
					Server.NGOCloseConnection();
				throw new JPISException(nError, errorMsg);
			}

			CSMSRqstr SMSRqstr = new CSMSRqstr();
			
			
			
			String SMSVersion = "4.0";

			try
			{
				CPISIOInterface.ISConnectToRemoteSMS_MT(SMSRqstr,
														OSMSIPs.value,
														OSMSPorts.value, false, null);	
			}
			catch(JPISException e)
			{
				if(bCloseConnection)
					Server.NGOCloseConnection();
				throw e;
			}

			try {
				CPISIOInterface.ISRenameVolume_MT( VolumeId, 
												   OIOId.value,
													OIOPortId.value, 
													OIOIP.value, 
													OSMSIPs.value,
												   OSMSPorts.value,
												   VolumeName,
												   SMSRqstr,
												   SMSVersion);
			} catch (JPISException e) {
			  try {
			    Server.NGOISRenameVolume ( CabinetName, VolumeId,
									              OOldVolumeName.value, OIOId, OIOIP, OOldVolumeName,
									              OIOPortId, OSMSIPs, OSMSPorts, ORetStatus);
				if (ORetStatus.value != 0 ) {
					  CPISGeneral.ErrorLog_MT (2, ORetStatus.value,
											  szFunctionName + "-> SQLRenameVolume failed after IO->Again change the VolumeName/NGOISRenameVolume",
											  ORetStatus.errorMsg, false, null );
					  String szErrMsg = szFunctionName + "-> SQLRenameVolume failed after IO->Again change the VolumeName/NGOISRenameVolume : " + ORetStatus.errorMsg  ;
					  if (bCloseConnection) {
						  Server.NGOCloseConnection();
					  }
					  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false, null);
					  throw new JPISException (ORetStatus.value, szErrMsg);
				} 
			  } catch (JtsException jtsex1) {
					int nError = jtsex1.getErrorCode();
					String errorMsg = "RenameVolume_MT/NGOISRenameVolume : " + jtsex1.errorMsg;
					CPISGeneral.ErrorLog_MT(5, nError, "RenameVolume_MT-> SQLRenameVolume status after IO->Again change the VolumeName to the old one/NGOISRenameVolume ",
										errorMsg, false, null, jtsex1);
					if(bCloseConnection)
					  Server.NGOCloseConnection();
					CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false,null);
					throw new JPISException(nError, errorMsg);
			  }
			if(bCloseConnection)
				Server.NGOCloseConnection();
			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false, null);
			  throw e;
			}
			if(bCloseConnection)
				Server.NGOCloseConnection();

			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false, null);
		}	// try ends
		catch( Exception e )
		{
			int lErr = -1000;
			String szErrMsg = szFunctionName + "/Exception : " + e.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, lErr,
									szFunctionName + "/Exception", e.getMessage(),
									false, null, e);
			if(bCloseConnection)
				Server.NGOCloseConnection();
			throw (new JPISException(lErr, szErrMsg));
		}	// catch ends
		catch( Error e )
		{
			int lErr = -1000;
			String szErrMsg = szFunctionName + "/Error : " + e.getMessage();

			CPISGeneral.ErrorLog_MT(-1000, lErr,
									szFunctionName + "/Error", e.getMessage(),false, null, e);
			if(bCloseConnection)
				Server.NGOCloseConnection();
			throw (new JPISException( lErr, szErrMsg));
		}

	}	// RenameVolume_MT(... ) ends

	public static void ChangeVolBlockSize_MT
	(
		JtsConnection jtschn,
		String szTxnServerName,
		short Port,
		String CabinetName,
		short VolumeId ,
		short nVolumeBlockSize
	)
		throws JPISException
	{
		JtsImgSrvr Server = null;
		boolean bCloseConnection=false;
		String errorMsg = null;
		CSMSRqstr SMSRqstr = new CSMSRqstr();
		String ServerVersion = CImageServer.ISEncoding;
		
		String szFunctionName = "ChangeVolBlockSize_MT";
		
		try
		{
			if ( jtschn == null && szTxnServerName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
									szFunctionName, "Invalid Socket Handle or Connection "
                        + "parameters to connect to Transaction Server.",
									false, null);
				throw new JPISException(-6001,
									"ChangeVolBlockSize_MT : Invalid Socket Handle or "
										+ "Connection parameters to connect to Transaction Server.");
			}

			if ((Port < 0) || (Port > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName, "Invalid PortId specified for "
                                     + "Transaction Server.",
                                     false, null);
				throw new JPISException(-6001,
										szFunctionName + ": Invalid PortId : " + Port + " specified for"
                            + " Transaction Server.");
			}

			if( CabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName,"Invalid cabinet name specified.",
										false, null);
				throw new JPISException(-6001,
										szFunctionName + " : Invalid Cabinet Name : " + CabinetName + 
									" specified.");
			}

			if( VolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName,"Invalid VolumeId specified.", 
										false, null);
				throw new JPISException(-6001,
										szFunctionName + " : Invalid VolumeId : " + 
                           VolumeId + " specified.");
			}

			if (( nVolumeBlockSize <= 0 ) || (nVolumeBlockSize >= 2048))
			{
				errorMsg = "Volume Block Size is beyond the limits. "
												  + "It should be greater than 0 and "
												  + "less than : " 
                                  + nVolumeBlockSize + " specified.";
				CPISGeneral.ErrorLog_MT(3, -6001,
										szFunctionName, errorMsg,
										false, null );
				throw new JPISException (-6001,
					errorMsg);
			}

			if( CImageServer.IsJNDI )
			{
				try
				{
					Server = new JtsImgSrvr(ServerVersion);
					Server.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					bCloseConnection = true;
				}
				catch(JtsException jtsex)
				{
					Server = null;
					int nError = jtsex.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, nError,
				                       	   szFunctionName + "/NGOConnectToServer",
											jtsex.errorMsg, false, null, jtsex);

					throw new JPISException(nError, szFunctionName + "/NGOConnectToServer : " + jtsex.errorMsg);
				}
			}
			
			else if ( jtschn == null )
			{
				try
				{
					Server = new JtsImgSrvr(ServerVersion);
					Server.NGOConnectToServer(szTxnServerName, Port, 0);
					bCloseConnection = true;
				}
				catch(JtsException jtsex)
				{
					Server = null;
					int nError = jtsex.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, nError,
											  szFunctionName + "/NGOConnectToServer",
											  jtsex.errorMsg,false, null, jtsex);

					throw new JPISException(nError, szFunctionName + "/NGOConnectToServer : " + jtsex.errorMsg);
				}
			}
			else
			{
				Server = new JtsImgSrvr(jtschn, ServerVersion);
			}


			/* 
			* Now call the procedure 
			*/
			JPDBInteger ORetStatus = new JPDBInteger();
			JPDBShort OIOPortId = new JPDBShort();
			JPDBShort OOldVolBlksize = new JPDBShort();
			JPDBString OSMSIPs = new JPDBString();
			JPDBShort OSMSPorts = new JPDBShort();
			JPDBInteger OIOId = new JPDBInteger();
			JPDBString OIOIP = new JPDBString();

			try
			{
				Server.NGOISChangeVolBlockSize(CabinetName, VolumeId,
									nVolumeBlockSize, 1, OIOId, OIOIP, OOldVolBlksize, 
									OIOPortId,OSMSIPs, OSMSPorts, ORetStatus);

				if( ORetStatus.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, ORetStatus.value,
											szFunctionName + "/NGOISChangeVolBlockSize",
											ORetStatus.errorMsg, false, null);
					String szErrMsg = szFunctionName + "/NGOISChangeVolBlockSize: " + ORetStatus.errorMsg;
					if(bCloseConnection)
						Server.NGOCloseConnection();
					throw new JPISException (ORetStatus.value, szErrMsg);
				}
			}
			catch(JtsException jtsex)
			{
				int nError = jtsex.getErrorCode();
				errorMsg = szFunctionName + "/NGOISChangeVolBlockSize: " + jtsex.errorMsg;
				CPISGeneral.ErrorLog_MT(5, nError, szFunctionName + "/NGOISChangeVolBlockSize",
										errorMsg, false, null, jtsex);
				if(bCloseConnection)
				  Server.NGOCloseConnection();
				throw new JPISException(nError, errorMsg);
			}

			String SMSVersion = "4.0";

			try
			{
				CPISIOInterface.ISConnectToRemoteSMS_MT(SMSRqstr,
														OSMSIPs.value,
														OSMSPorts.value, false, null);	
			}
			catch(JPISException e)
			{
				if(bCloseConnection)
					Server.NGOCloseConnection();
				throw e;
			}

			try {
				CPISIOInterface.ISChangeVolBlockSize_MT( VolumeId,
												   OIOId.value,
													OIOPortId.value, 
													OIOIP.value, 
													OSMSIPs.value,
												   OSMSPorts.value, 
												   nVolumeBlockSize, 
												   SMSRqstr,
												   SMSVersion);
			} catch (JPISException e) {
			  try {
			    Server.NGOISChangeVolBlockSize(CabinetName, VolumeId,
						OOldVolBlksize.value, 0, OIOId, OIOIP, OOldVolBlksize, 
						OIOPortId, OSMSIPs, OSMSPorts, ORetStatus);
				if (ORetStatus.value != 0 ) {
					  CPISGeneral.ErrorLog_MT( 2, ORetStatus.value,
											  szFunctionName + "-> SQLChangeVolBlockSize failed after IO->Again change the VolBlockSize/NGOISChangeVolBlockSize",
											  ORetStatus.errorMsg, false, null );
					  String szErrMsg = szFunctionName + "-> SQLChangeVolBlockSize failed after IO->Again change the VolBlockSize/NGOISChangeVolBlockSize: " + ORetStatus.errorMsg  ;
					  if(bCloseConnection)
						  Server.NGOCloseConnection();
					  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false, null);
					  throw new JPISException (ORetStatus.value, szErrMsg);
				} 
			  } catch (JtsException jtsex1) {
					int nError = jtsex1.getErrorCode();
					String xerrorMsg = szFunctionName + "/NGOISChangeVolBlockSize : " + jtsex1.errorMsg;
					CPISGeneral.ErrorLog_MT( 5, nError, szFunctionName + "-> SQLChangeVolBlockSize status after IO->Again change the VolumeName to the old one/NGOISChangeVolBlockSize ",
											xerrorMsg, false, null, jtsex1);
					if(bCloseConnection)
					  Server.NGOCloseConnection();
					CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false, null);
					throw new JPISException(nError, xerrorMsg);
			  }
			if(bCloseConnection)
				Server.NGOCloseConnection();
			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false,null);
			  throw e;
			}
			if(bCloseConnection)
				Server.NGOCloseConnection();
			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(SMSRqstr,false,null);
		}	// try ends
		catch( Exception e )
		{
			int lErr = -1000;
			String szErrMsg = szFunctionName + "/Exception : " + e.getMessage();
			CPISGeneral.ErrorLog_MT(-1000,  lErr,
									szFunctionName + "/Exception", e.getMessage(),
									false, null, e);
			if(bCloseConnection)
				Server.NGOCloseConnection();
			throw (new JPISException( lErr,szErrMsg));
		}	// catch ends
		catch( Error e )
		{
			int lErr = -1000;
			String szErrMsg = szFunctionName + "/Error : " + e.getMessage();

			CPISGeneral.ErrorLog_MT(-1000, lErr,
									szFunctionName + "/Error", e.getMessage(), false, 
									null, e);
			if(bCloseConnection)
				Server.NGOCloseConnection();
			throw ( new JPISException ( lErr, szErrMsg));
		}
	}	// ChangeVolBlockSize_MT(... ) ends

}
