package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.io.RandomAccessFile;

public class CPISDocumentTxn implements JPISErrors, JPISConstants {


   /****************************************************************************
	NAME: ReplicateDocument_MT
	DESCRIPTION: - This function does replication of document.
	INPUT:
	- TxnSocketHandle is a connection to the TxnServer.
	  If this is null then the next two connectivity parameters MUST
	  be specified. If this is specified no new connection is opened.
	- TxnServerHostName is the hostname/ipaddress of TxnServer machine.
	- TxnServerPortId is the port-id of the TxnServer machine.
	- SourceSocketHandle is a socket handle for the connection to Source SMS.
	  If this is null then SourceSMSHostName MUST be specified.
	- SourceSMSHostName is the hostname/ipaddress of Source SMS machine.
	- SourceSMSPortId is the port-id of the Source SMS.
	- DestSocketHandle is a socket handle for the connection to Destination SMS.
	  If this is null then DestSMSHostName MUST be specified.
	- DestSMSHostName is the hostname/ipaddress of Destination SMS machine.
	- DestSMSPortId is the port-id of the Destination SMS.
	- VolumeName is the name of the cabinet.
	- ISIndex is a reference to the isindex of document that is to be replicated.
	- ReplicaSite is the site to replicate to; it must be positive.
	- ReplicaOption is passed on to the replication.
	- LogFlag if true, information is logged into the supplied logfile.
	- LogFileId is the logfile.
	OUTPUT:
	- SiteName, LockBy and ProcessInfo must not be null; they are passed on
	  to the replication to be filled.
****************************************************************************/
	public static void ReplicateDocument_MT (
		JtsConnection TxnSocketHandle, String TxnServerHostName, short TxnServerPortId,
		CSMSRqstr SourceSocketHandle, String SourceSMSHostName, short SourceSMSPortId,
		CSMSRqstr DestSocketHandle, String DestSMSHostName,  short DestSMSPortId,
		String VolumeName, JPISIsIndex ISIndex,
		short ReplicaSite, int ReplicaOption,
		boolean LogFlag, RandomAccessFile LogFileId,
		JPDBString SiteName, JPDBInteger LockBy, JPDBShort ProcessInfo)
			throws JPISException {
		
		JtsImgSrvr  txnServer = null;
		boolean isTxnServerConnected = false;
		
		String DataEncoding = CImageServer.ISEncoding;

		try	{
			if (TxnSocketHandle == null && TxnServerHostName == null) {
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT",
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", LogFlag, LogFileId);
				throw new JPISException (-6001,
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if (TxnServerPortId < 0 || TxnServerPortId > 65535) {
					String error = "Invalid PortId specified for Transaction Server.";
					CPISGeneral.ErrorLog_MT (3, -6001,
					   "ReplicateDocument_MT", error, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid PortId : " + TxnServerPortId + " specified for Transaction Server.");
			}
			if (SourceSocketHandle == null && SourceSMSHostName == null) {
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", "Invalid Socket Handle or Connection parameters to connect to Source SMS.", LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Socket Handle or Connection parameters to connect to Source SMS.");
			}

			if (SourceSMSPortId < 0 || SourceSMSPortId > 65535) {
					String error = "Invalid PortId specified for Source SMS.";
					CPISGeneral.ErrorLog_MT (3, -6001,
					   "ReplicateDocument_MT", error, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid PortId : " + SourceSMSPortId + " specified for Source SMS.");
			}
			if (DestSocketHandle == null && DestSMSHostName == null) {
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", "Invalid Socket Handle or Connection parameters to connect to Destination SMS.", LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Socket Handle or Connection parameters to connect to Destination SMS.");
			}

			if (DestSMSPortId < 0 || DestSMSPortId > 65535) {
					String error = "Invalid PortId specified for Destination SMS.";
					CPISGeneral.ErrorLog_MT (3, -6001,
					   "ReplicateDocument_MT", error, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid PortId : " + DestSMSPortId + " specified for Destination SMS.");
			}
			
			if (VolumeName == null) {
				String msg = "Invalid cabinet name specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Cabinet Name : " + VolumeName + " specified.");
			}
			
			if (ISIndex == null) {
				String msg = "Invalid IsIndex specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid IsIndex : NULL  specified.");
			}
			
			if (ReplicaSite <= 0) {
				String msg = "Invalid ReplicaSite specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid ReplicaSite : " + ReplicaSite + " specified.");
			}
			
			if (SiteName == null) {
				String msg = "Invalid Output Parameter For SiteName:NULL specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, msg);
			}
			
			if (LockBy == null) {
				String msg = "Invalid Output Parameter For LockBy:NULL specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Output Parameter For LockBy: " + LockBy + " specified.");
			}
			
			if (ProcessInfo == null) {
				String msg = "Invalid Output Parameter For ProcId:NULL specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Output Parameter For ProcId : " + ProcessInfo + " specified.");
			}

			/* Open a connection if one is not given */
		   if (CImageServer.IsJNDI) {
			   try {
				   txnServer = new JtsImgSrvr (DataEncoding);
				   txnServer.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean );
				   isTxnServerConnected = true;
			   } catch (JtsException jere) {
				   txnServer = null;
				   isTxnServerConnected = false; 
				   int ErrorCode = jere.getErrorCode ();
				   CPISGeneral.ErrorLog_MT (5, ErrorCode, "ReplicateDocument_MT", jere.errorMsg, false, null, jere);
				   throw new JPISException (ErrorCode, "ReplicateDocument_MT : " + jere.errorMsg);
			   }
		   } else { 
		// We have to open a new connection to the server 
				if (TxnSocketHandle == null) {
			   try {
				   txnServer = new JtsImgSrvr (DataEncoding);
				   txnServer.NGOConnectToServer( TxnServerHostName, TxnServerPortId, 0 );
				   isTxnServerConnected = true;
			   } catch (JtsException jere) {
				   txnServer = null;
				   isTxnServerConnected = false; 
				   int ErrorCode = jere.getErrorCode ();
				   CPISGeneral.ErrorLog_MT (5, ErrorCode, "ReplicateDocument_MT", jere.errorMsg, LogFlag, LogFileId, jere);
				   throw new JPISException (ErrorCode, jere.errorMsg);
			   }
				}
			/* If we are provided with a connection , then we just use the supplied socket handle */
			else { 
				txnServer = new JtsImgSrvr (TxnSocketHandle, DataEncoding);
				}
			}

			/**************************************************
			Hand the replication to the overload that takes the open server.
			**************************************************/
				try { 
					ReplicateDocument_MT(SourceSocketHandle, SourceSMSHostName, SourceSMSPortId, 
								null, (short) 0, txnServer,
								DestSocketHandle, DestSMSHostName, DestSMSPortId,
								VolumeName, ISIndex, 
								ReplicaSite, ReplicaOption, LogFlag, LogFileId,
								SiteName, LockBy, ProcessInfo);
				} catch (JPISException jere) {
					if (isTxnServerConnected) {
						txnServer.NGOCloseConnection();
					}
					throw jere;
				}

			if (isTxnServerConnected) {
				txnServer.NGOCloseConnection();
			}

			return;
		} catch (Exception e) {
			int ErrorCode = -1000;
			CPISGeneral.ErrorLog_MT (-1000, ErrorCode, "ReplicateDocument_MT/Exception", e.getMessage(), false, null, e );
			if (isTxnServerConnected) {
				txnServer.NGOCloseConnection();
			}
			throw new JPISException (ErrorCode, "ReplicateDocument_MT/Exception : " + e.getMessage());
		} catch (Error e) {
			int ErrorCode = -1000;
			CPISGeneral.ErrorLog_MT (-1000, ErrorCode, "ReplicateDocument_MT/Error", e.getMessage(), false, null, e );
			if (isTxnServerConnected) {
				txnServer.NGOCloseConnection();
			}
			throw new JPISException (ErrorCode, "ReplicateDocument_MT/Error : " + e.getMessage());
		}
	}
}
