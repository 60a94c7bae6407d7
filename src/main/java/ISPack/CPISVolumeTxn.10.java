package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Administration of volumes and volume blocks through the Transaction Server.
 */

public class CPISVolumeTxn implements JPISErrors, JPISConstants {
	
	/**
	 * Deletes all blocks of this Volume id from the registered storages and then
	 * deletes the volume itself through the Transaction Server.
	 *
	 * @param connection existing connection to the Transaction Server, or null
	 * @param host     Host machine on which Server is running
	 * @param port     Port Id of Transaction Manager Server.
	 * @param cabinetName  Cabinet Name of Cabinet
	 * @param volumeId  Volume Id of Volume to be deleted.
	 * @exception JPISException  JPISException is thrown if an Error is encountered.
	 */
	public static void DeleteVolume_MT(
			JtsConnection connection,
			String host, 
			short port,
			String cabinetName,
			short volumeId) throws JPISException {
		JPDBInteger errorCode = new JPDBInteger();
		
		int rc = 0;
		JtsImgSrvr imSrvr = null;
		boolean connect = false;
		byte encryption = 0;
		String ISEncoding = CImageServer.ISEncoding;
		try {
			if (connection == null && host == null) {
				errorCode.value = -6001;
				CPISGeneral.ErrorLog_MT(
					3,
					errorCode.value,
					"DeleteVolume_MT",
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
					false,
					null);
				throw new JPISException(
					errorCode.value,
					"DeleteVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}	
			
			if(!(port>=0 && port<=65535))
			{
				errorCode.value = -6001;
				CPISGeneral.ErrorLog_MT(	3,errorCode.value,"DeleteVolume_MT",
					"Invalid PortId specified for Transaction Server.",false,null);
				String strMsg = "DeleteVolume_MT: Invalid PortId : "+
						port+" specified for Transaction Server.";
				throw new JPISException(errorCode.value,strMsg);
			}
			
			// Verify cabinet name
			if (cabinetName == null) {
				errorCode.value = -6001;
				CPISGeneral.ErrorLog_MT(
					3,
					errorCode.value,
					"DeleteVolume_MT",
					"Invalid cabinet name specified.",
					false,
					null);
				String errorMsgStr =
					"DeleteVolume_MT : Invalid Cabinet Name : "
						+ cabinetName
						+ " specified.";
				throw new JPISException(errorCode.value, errorMsgStr);
			}
			// Check VolumeId for validity
			if (volumeId <= 0) {
				errorCode.value = -6001;
				CPISGeneral.ErrorLog_MT(
					3,
					errorCode.value,
					"DeleteVolume_MT",
					"Invalid VolumeId specified.",
					false,
					null);
				String strMsg =
					"DeleteVolume_MT : Invalid VolumeId : "
						+ volumeId
						+ " specified.";
				throw new JPISException(errorCode.value, strMsg);
			}
			
			/* Connect to the Server */
			if (CImageServer.IsJNDI) {
				//Connect to image server using JNDI
				try {
					imSrvr = new JtsImgSrvr(ISEncoding);
					imSrvr.NGOConnectToServer(
						CImageServer.ISProviderURL,
						CImageServer.ISJndiContextFactory,
						CImageServer.ISLookupBean);
					connect = true;
				} catch (JtsException jtsException) {
					imSrvr = null;
					errorCode.value = jtsException.getErrorCode();
					CPISGeneral.ErrorLog_MT(
						5,
						errorCode.value,
						"DeleteVolume_MT/NGOConnectToServer",
						jtsException.errorMsg,
						false,
						null,
						jtsException);
					String errorMsg =
						"DeleteVolume_MT/NGOConnectToServer : "
							+ jtsException.errorMsg;
					throw new JPISException(errorCode.value, errorMsg);
				}
			} else {
				//Connect using host and port
				if (connection == null) {
					try {
						imSrvr = new JtsImgSrvr(ISEncoding);
						imSrvr.NGOConnectToServer(host, port, encryption);
						connect = true;
					} catch (JtsException jtsException) {
						imSrvr = null;
						errorCode.value = jtsException.getErrorCode();
						CPISGeneral.ErrorLog_MT(
							5,
							errorCode.value,
							"DeleteVolume_MT/NGOConnectToServer",
							jtsException.errorMsg,
							false,
							null,
							jtsException);
						String errorMsg =
							"DeleteVolume_MT/NGOConnectToServer : "
								+ jtsException.errorMsg;
						throw new JPISException(errorCode.value, errorMsg);
					}
				} else {
					imSrvr = new JtsImgSrvr(connection, ISEncoding);
				}
			}
			// Get DeleteVolume information from Transaction Server.
			// Information includes the VolBlockPaths of all Volume blocks,
			// SiteId, Volume Type, CabinetInfo, BlockCount of the Volume
			
			JPDBInteger ISVolBlockIdCount = new JPDBInteger();
			JPDBShort siteId = new JPDBShort();
			JPDBShort VolumeType = new JPDBShort();
			JPDBString liIS_cab_info = new JPDBString();
			Vector vecPaths = new Vector();
			JPDBISIdPath path = new JPDBISIdPath();
			
			try { 
				
				imSrvr.NGOISGetDeleteVolumeInfo(
					cabinetName,
					volumeId,
					siteId,
					liIS_cab_info,
					VolumeType,
					ISVolBlockIdCount,
					errorCode,
					vecPaths);
				if (errorCode.value != 0) {
					CPISGeneral.ErrorLog_MT(
						2,
						errorCode.value,
						"DeleteVolume_MT/NGOISGetDeleteVolumeInfo",
						errorCode.errorMsg,
						false,
						null);
					StringBuffer buf = new StringBuffer();
					buf.append("DeleteVolume_MT/NGOISGetDeleteVolumeInfo: ");
					buf.append(errorCode.errorMsg);
					if (connect)
						imSrvr.NGOCloseConnection();
					throw (new JPISException(errorCode.value, buf.toString()));
				}
			} catch (JtsException jtsException) {
				int error = jtsException.getErrorCode();
				StringBuffer buf = new StringBuffer();
				buf.append("DeleteVolume_MT/NGOISGetDeleteVolumeInfo: ");
				buf.append(jtsException.errorMsg);
				CPISGeneral.ErrorLog_MT(
					5,
					error,
					"DeleteVolume_MT/NGOISGetDeleteVolumeInfo",
					buf.toString(),
					false,
					null,
					jtsException);
				if (connect)
					imSrvr.NGOCloseConnection();
				throw new JPISException(error, buf.toString());
			}
			
			// If No of volume block Ids doesnt match
			if (ISVolBlockIdCount.value != vecPaths.size()) {
				String errorMsg =
					"DeleteVolume_MT/NGOISGetDeleteVolumeInfo: Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(
					5,
					-6002,
					"DeleteVolume_MT/NGOISGetDeleteVolumeInfo",
					errorMsg,
					false,
					null);
				if (connect)
					imSrvr.NGOCloseConnection();
				throw new JPISException(-6002, errorMsg);
			}
			// Go thru the entire list and delete every volume block
			Enumeration e = vecPaths.elements();
			
			JPDBString liIS_register_info = new JPDBString();
			JPDBShort VolBlkType = new JPDBShort();
			JPDBShort volBlockStat = new JPDBShort();
			JPDBInteger errCode;
			int i;
			for (i = 0; i < ISVolBlockIdCount.value; i ++) {
				path = (JPDBISIdPath) e.nextElement();
				errCode = new JPDBInteger();
				try {
					imSrvr.NGOISDeleteVolBlock(
						cabinetName,
						volumeId,
						siteId.value,
						path.m_nId,
						liIS_register_info,
						volBlockStat,
						VolBlkType,
						errCode);
					if (errCode.value != 0) {
						CPISGeneral.ErrorLog_MT(
							2,
							errCode.value,
							"DeleteVolume_MT/NGOISDeleteVolBlock",
							errCode.errorMsg,
							false,
							null);
						StringBuffer buf = new StringBuffer();
						buf.append("DeleteVolume_MT/NGOISDeleteVolBlock: ");
						buf.append(errCode.errorMsg);
						if (connect)
							imSrvr.NGOCloseConnection();
						throw (new JPISException(errCode.value, buf.toString()));
					}
				} catch (JtsException jtsException) {
					int error = jtsException.getErrorCode();
					StringBuffer buf = new StringBuffer();
					buf.append("DeleteVolume_MT/NGOISDeleteVolBlock : ");
					buf.append(jtsException.errorMsg);
					CPISGeneral.ErrorLog_MT(
						5,
						error,
						"DeleteVolume_MT/NGOISDeleteVolBlock",
						buf.toString(),
						false,
						null,
						jtsException);
					if (connect)
						imSrvr.NGOCloseConnection();
					throw new JPISException(error, buf.toString());
				}
				try {
					// Delete Volume Block from all the Registered Storages
					CPISIOInterface.ISDeleteVolBlock_MT(
						volumeId,
						siteId.value,
						path.m_nId,
						path.m_strPath,
						liIS_cab_info.value,
						VolumeType.value,
						VolBlkType.value,
						volBlockStat.value,
						liIS_register_info.value);
				} catch (JPISException jpisException) {
					String errorMsgStr =
						"ISDeleteVolBlock failed for VolBlockId = "
							+ path.m_nId
							+ " "
							+ jpisException.m_strMsg;
					CPISGeneral.ErrorLog_MT(
						1,
						jpisException.m_nError,
						"DeleteVolume_MT",
						errorMsgStr,
						false,
						null,
						jpisException);
				}
			}
			// Not all volume blocks were processed
			if (i != ISVolBlockIdCount.value) {
				String errMsgStr = "DeleteVolume_MT: Volume not deleted completely";
				CPISGeneral.ErrorLog_MT(
					3,
					-6005,
					"DeleteVolume_MT",
					"Volume not deleted completely",
					false,
					null);
				if (connect)
					imSrvr.NGOCloseConnection();
				throw new JPISException(
					-6006,
					errMsgStr);
			}
			// Delete the volume entry itself
			JPDBInteger vVolumeId = new JPDBInteger();
			try {
				imSrvr.NGOISDeleteVolume(cabinetName, volumeId, vVolumeId);
				if (vVolumeId.value != 0) {
					CPISGeneral.ErrorLog_MT(
						2,
						vVolumeId.value,
						"DeleteVolume_MT/NGOISDeleteVolume",
						vVolumeId.errorMsg,
						false,
						null);
					StringBuffer buf = new StringBuffer();
					buf.append("DeleteVolume_MT/NGOISDeleteVolume: ");
					buf.append(vVolumeId.errorMsg);
					if (connect)
						imSrvr.NGOCloseConnection();
					throw (new JPISException(vVolumeId.value, buf.toString()));
				}
			} catch (JtsException jtsException) {
				int error = jtsException.getErrorCode();
				StringBuffer buf = new StringBuffer();
				buf.append("DeleteVolume_MT/NGOISDeleteVolume : ");
				buf.append(jtsException.errorMsg);
				CPISGeneral.ErrorLog_MT(
					5,
					error,
					"DeleteVolume_MT/NGOISDeleteVolume",
					buf.toString(),
					false,
					null,
					jtsException);
				if (connect)
					imSrvr.NGOCloseConnection();
				throw new JPISException(error, buf.toString());
			}
			if (connect)
				imSrvr.NGOCloseConnection();
		} catch (Exception exception) {
			errorCode.value = -1000;
			StringBuffer buf = new StringBuffer();
			buf.append("DeleteVolume_MT/Exception : ");
			buf.append(exception.getMessage());
			CPISGeneral.ErrorLog_MT(
				errorCode.value,
				errorCode.value,
				"DeleteVolume_MT/Exception",
				exception.getMessage(),
				false,
				null,
				exception);
			if (connect)
				imSrvr.NGOCloseConnection();
			throw new JPISException(errorCode.value, buf.toString());
		} catch (Error error) {
			errorCode.value = -1000;
			StringBuffer buf = new StringBuffer();
			buf.append("DeleteVolume_MT/Error : ");
			buf.append(error.getMessage());
			CPISGeneral.ErrorLog_MT(
				errorCode.value,
				errorCode.value,
				"DeleteVolume_MT/Error",
				error.getMessage(),
				false,
				null,
				error);
			if (connect)
				imSrvr.NGOCloseConnection();
			throw new JPISException(errorCode.value, buf.toString());
		}
	}	
	/**
	 * Creates a VolumeBlock for the passed cabinet. Connects to the Transaction
	 * Server (through JNDI, host and port, or the given connection) and hands the
	 * work to the overload that takes the server object.
	 *
	 * @param host     Host machine on which Server is running
	 * @param port     Port Id of Transaction Manager Server.
	 * @param cabinetName  Cabinet Name of Cabinet.
	 * @param volumeId VolumeId to be used.
	 * @param siteId StorageId of Storage.
	 * @param connection existing connection to the Transaction Server, or null
	 * @exception JPISException JPISException is thrown if an Error is encountered.
	 */
	public static void CreateVolBlock_MT(
			String host,
			short port,
			String cabinetName,
			short volumeId,
			short siteId,
			JtsConnection connection) throws JPISException {
		
		// Connects to the Server and uses the JtsImgSrvr object to register the entry
		JtsImgSrvr imSrvr = null;
		boolean connect = false;
		byte encryption = 0;
		String ISEncoding = CImageServer.ISEncoding;
		JPDBInteger errorCode = new JPDBInteger();
		
		try {
			if (connection == null && host == null) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"CreateVolBlock_MT",
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
					false,
					null);
				throw new JPISException(
					-6001,
					"CreateVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (!(port >= 0 && port <= 65535)) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"CreateVolBlock_MT",
					"Invalid PortId specified for Transaction Server.",
					false,
					null);
				String strMsg =
					"CreateVolBlock_MT: Invalid PortId : "
						+ port
						+ " specified for Transaction Server.";
				throw new JPISException(-6001, strMsg);
			}
			// Cabinet name is mandatory
			if (cabinetName == null) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"CreateVolBlock_MT",
					"Invalid cabinet name specified.",
					false,
					null);
				String errorMsgStr =
					"CreateVolBlock_MT : Invalid Cabinet Name : "
						+ cabinetName
						+ " specified.";
				throw new JPISException(-6001, errorMsgStr);
			}
			// Check VolumeId for validity
			if (volumeId <= 0) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"CreateVolBlock_MT",
					"Invalid VolumeId specified.",
					false,
					null);
				String strMsg =
					"CreateVolBlock_MT : Invalid VolumeId : "
						+ volumeId
						+ " specified.";
				throw new JPISException(-6001, strMsg);
			}
			// Check SiteId for validity
			if (siteId <= 0) {
				CPISGeneral.ErrorLog_MT(
					3,
					-6001,
					"CreateVolBlock_MT",
					"Invalid SiteId specified.",
					false,
					null);
				String strMsg =
					"CreateVolBlock_MT : Invalid SiteId : "
						+ siteId
						+ " specified.";
				throw new JPISException(-6001, strMsg);
			}
			/* Connect to the Server */
			if (CImageServer.IsJNDI) {
				//Connect to image server using JNDI
				try {
					imSrvr = new JtsImgSrvr(ISEncoding);
					imSrvr.NGOConnectToServer(
						CImageServer.ISProviderURL,
						CImageServer.ISJndiContextFactory,
						CImageServer.ISLookupBean);
					connect = true;
				} catch (JtsException jtsException) {
					imSrvr = null;
					int error = jtsException.getErrorCode();
					CPISGeneral.ErrorLog_MT(
						5,
						error,
						"CreateVolBlock_MT/NGOConnectToServer",
						jtsException.errorMsg,
						false,
						null,
						jtsException);
					String errorMsg =
						"CreateVolBlock_MT/NGOConnectToServer : "
							+ jtsException.errorMsg;
					throw new JPISException(error, errorMsg);
				}
			} else {
				//Connect using host and port
				if (connection == null) {
					try {
						imSrvr = new JtsImgSrvr(ISEncoding);
						imSrvr.NGOConnectToServer(host, port, encryption);
						connect = true;
					} catch (JtsException jtsException) {
						imSrvr = null;
						int error = jtsException.getErrorCode();
						CPISGeneral.ErrorLog_MT(
							5,
							error,
							"CreateVolBlock_MT/NGOConnectToServer",
							jtsException.errorMsg,
							false,
							null,
							jtsException);
						String errorMsg =
							"CreateVolBlock_MT/NGOConnectToServer : "
								+ jtsException.errorMsg;
						throw new JPISException(error, errorMsg);
					}
				} else {
					imSrvr = new JtsImgSrvr(connection, ISEncoding);
				}
			}
			try {
				// Create the block on the open server object
				CreateVolBlock_MT(
					imSrvr,
					null,
					(short) 0,
					cabinetName,
					volumeId,
					siteId,
					errorCode);
			} catch (JPISException jpisException) {
				if (connect)
					imSrvr.NGOCloseConnection();
				throw (jpisException);
			}
			if (connect)
				imSrvr.NGOCloseConnection();
		} catch (Exception exception) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				error,
				"CreateVolBlock_MT/Exception",
				exception.getMessage(),
				false,
				null,
				exception);
			if (connect)
				imSrvr.NGOCloseConnection();
			throw new JPISException(
				error,
				"CreateVolBlock_MT/Exception : "
					+ exception.getMessage());
		} catch (Error err) {
			int error = -1000;
			CPISGeneral.ErrorLog_MT(
				-1000,
				error,
				"CreateVolBlock_MT/Error",
				err.getMessage(),
				false,
				null,
				err);
			if (connect)
				imSrvr.NGOCloseConnection();
			throw new JPISException(
				error,
				"CreateVolBlock_MT/Error : "
					+ err.getMessage());
		}
	}	
}
