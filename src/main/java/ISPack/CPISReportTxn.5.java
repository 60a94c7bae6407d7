package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.excp.JtsException;
import java.util.Vector;

/**
* This class holds report related transactions with the Transaction Server.
*/

public class CPISReportTxn implements JPISErrors, JPISConstants {

	/**
	 * This method gets volume replication Status
	 * 
	 * @param p_SockReadHandle
	 *            represents an existing connection to the Transaction Server.
	 * @param p_hostName
	 *            represents the host name for Transaction Server.
	 * @param p_PortId
	 *            represents the port id for Transaction Server.
	 * @param p_CabinetName
	 *            represents the cabinet name to get the volume replication
	 *            status
	 * @param p_VolumeId
	 *            represents the volume id to get the replication status
	 * @param p_VolHomeSite
	 *            represents the home site of the volume.
	 * @param p_NoOfDocsOnHomeSite
	 *            represents the no of docs on the home site
	 * @param p_NoOfRepSites
	 *            represents the no of sites to which replication is happening.
	 * @param p_vReplicaStatList
	 *            represents the vector of Replication status objects
	 * 
	 * @exception JPISException
	 *                accessing Image Server.
	 * 
	 * 
	 */

	public static void GetVolumeReplicationStatus_MT(JtsConnection p_SockReadHandle, String p_hostName, short p_PortId, String p_CabinetName, short p_VolumeId, JPDBShort p_VolHomeSite,
			JPDBInteger p_NoOfDocsOnHomeSite, JPDBInteger p_NoOfRepSites, Vector p_vReplicaStatList) throws JPISException {

		JPDBInteger Retstatus = new JPDBInteger(); /* return status structure */
		JtsImgSrvr TxnConHandle = null;
		int iStat = 0;
		int valid = 0;
		String ISEncoding = CImageServer.ISEncoding;
		try {
			if (p_SockReadHandle == null && p_hostName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,
						null);
				throw new JPISException(-6001, "GetVolumeReplicationStatus_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (p_PortId < 0 || p_PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid PortId specified for Transaction Server.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid PortId : " + p_PortId + " specified for Transaction Server.";
				throw new JPISException(-6001, errString);
			}

			if (p_CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, "GetVolumeReplicationStatus_MT : Invalid Cabinet Name (null) specified.");
			}
			if (p_VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid VolumeId specified", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid VolumeId : " + p_VolumeId + " specified.";
				throw new JPISException(-6001, errString);
			}
			if (p_VolHomeSite == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For VolHomeSite:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid VolHomeSite : " + p_VolHomeSite + " specified.";
				throw new JPISException(-6001, errString);
			}

			if (p_NoOfDocsOnHomeSite == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For NoOfDocsOnHomeSite:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid NoOfDocsOnHomeSite : " + p_NoOfDocsOnHomeSite + " specified.";
				throw new JPISException(-6001, errString);
			}

			if (p_NoOfRepSites == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For NoOfRepSites:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid NoOfRepSites : " + p_NoOfRepSites + " specified.";
				throw new JPISException(-6001, errString);
			}

			if (p_vReplicaStatList == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For vReplicaStatList:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid vReplicaStatList : " + p_vReplicaStatList + " specified.";
				throw new JPISException(-6001, errString);
			}

			/* Obtain the connection through JNDI, a new socket connection or the given handle */
			if (CImageServer.IsJNDI) {
				try {
					TxnConHandle = new JtsImgSrvr(ISEncoding);
					TxnConHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					valid = 1;
				} catch (JtsException JtsEx) {
					iStat = JtsEx.getErrorCode();
					TxnConHandle = null;

					CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeReplicationStatus_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
					String errString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + JtsEx.errorMsg;

					throw new JPISException(iStat, errString);
				}

			} else {
				if (p_SockReadHandle == null) {
					try {
						TxnConHandle = new JtsImgSrvr(ISEncoding);
						TxnConHandle.NGOConnectToServer(p_hostName, p_PortId, 0);
						valid = 1;
					} catch (JtsException JtsEx) {
						iStat = JtsEx.getErrorCode();
						TxnConHandle = null;

						CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeReplicationStatus_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
						String errString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + JtsEx.errorMsg;

						throw new JPISException(iStat, errString);
					}

				} else {
					TxnConHandle = new JtsImgSrvr(p_SockReadHandle, ISEncoding);
				}
			}

			try {
				TxnConHandle.NGOISGetVolumeReplicationStatus(p_CabinetName, p_VolumeId, p_VolHomeSite, p_NoOfDocsOnHomeSite, p_NoOfRepSites, Retstatus, p_vReplicaStatList);
				if (Retstatus.value != 0) {
					CPISGeneral.ErrorLog_MT(2, Retstatus.value, "GetVolumeReplicationStatus_MT", Retstatus.errorMsg, false, null);

					String errString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + Retstatus.errorMsg;

					if (valid != 0) {
						TxnConHandle.NGOCloseConnection();
					}

					throw new JPISException(Retstatus.value, errString);
				}
			} catch (JtsException JtsEx) {
				iStat = JtsEx.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeReplicationStatus_MT", JtsEx.errorMsg, false, null, JtsEx);
				String errString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + JtsEx.errorMsg;

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(iStat, errString);
			}
			if (p_NoOfRepSites.value != p_vReplicaStatList.size()) {
				CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid Vector returned by Transaction Server";

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(-6002, errString);
			}
			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
		} catch (Exception e) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeReplicationStatus/Exception", e.getMessage(), false, null, e);
			String errString = "GetVolumeReplicationStatus/Exception : " + e.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		} catch (Error err) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeReplicationStatus/Error", err.getMessage(), false, null, err);
			String errString = "GetVolumeReplicationStatus/Error : " + err.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		}
	}

	/**
	 * This method gets volume Id from the specified volume Name.
	 * 
	 * @param p_SockReadHandle
	 *            represents an existing connection to the Transaction Server.
	 * @param p_hostName
	 *            represents the host name for Transaction Server.
	 * @param p_PortId
	 *            represents the port id for Transaction Server.
	 * @param p_CabinetName
	 *            represents the cabinet name containing the volume whose volume
	 *            id is to be fetched
	 * @param p_VolumeName
	 *            represents the volume name of which volume id is to be
	 *            fetched.
	 * @param p_VolumeId
	 *            represents the id of the specified volume name.
	 * 
	 * @exception JPISException
	 *                accessing Image Server.
	 * 
	 */

	public static void GetVolumeIdFromName_MT(JtsConnection p_SockReadHandle, String p_hostName, short p_PortId, String p_CabinetName, String p_VolumeName, JPDBShort p_VolumeId)
			throws JPISException {

		JPDBInteger Retstatus = new JPDBInteger(); /* return status structure */
		JtsImgSrvr TxnConHandle = null;
		int iStat = 0;
		int valid = 0;
		String ISEncoding = CImageServer.ISEncoding;

		try {
			if (p_SockReadHandle == null && p_hostName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "GetVolumeIdFromName_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (p_PortId < 0 || p_PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid PortId specified for Transaction Server.", false, null);
				String errString = "GetVolumeIdFromName_MT : Invalid PortId : " + p_PortId + " specified for Transaction Server.";
				throw new JPISException(-6001, errString);
			}
			if (p_CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, "GetVolumeIdFromName_MT : Invalid cabinetName (null) specified.");
			}
			if (p_VolumeName == null || p_VolumeName.length() > 35) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid VolumeName specified", false, null);
				String errString = "GetVolumeIdFromName_MT : Invalid VolumeName :" + p_VolumeName + " specified.";
				throw new JPISException(-6001, errString);
			}
			if (p_VolumeId == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid Output Parameter For VolumeId:NULL specified.", false, null);
				String errString = "GetVolumeIdFromName_MT: Invalid VolumeId : " + p_VolumeId + " specified.";
				throw new JPISException(-6001, errString);
			}

			/* Obtain the connection through JNDI, a new socket connection or the given handle */
			if (CImageServer.IsJNDI) {
				try {
					TxnConHandle = new JtsImgSrvr(ISEncoding);
					TxnConHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					valid = 1;
				} catch (JtsException JtsEx) {
					iStat = JtsEx.getErrorCode();
					TxnConHandle = null;

					CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeIdFromName_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
					String errString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + JtsEx.errorMsg;

					throw new JPISException(iStat, errString);
				}

			} else {
				if (p_SockReadHandle == null) {
					try {
						TxnConHandle = new JtsImgSrvr(ISEncoding);
						TxnConHandle.NGOConnectToServer(p_hostName, p_PortId, 0);
						valid = 1;
					} catch (JtsException JtsEx) {
						iStat = JtsEx.getErrorCode();
						TxnConHandle = null;

						CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeIdFromName_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
						String errString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + JtsEx.errorMsg;

						throw new JPISException(iStat, errString);
					}

				} else {
					TxnConHandle = new JtsImgSrvr(p_SockReadHandle, ISEncoding);
				}
			}

			try {
				TxnConHandle.NGOISGetVolumeId(p_CabinetName, p_VolumeName, p_VolumeId, Retstatus);
				if (Retstatus.value != 0) {
					CPISGeneral.ErrorLog_MT(2, Retstatus.value, "GetVolumeIdFromName_MT", Retstatus.errorMsg, false, null);

					String errString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + Retstatus.errorMsg;

					if (valid != 0) {
						TxnConHandle.NGOCloseConnection();
					}

					throw new JPISException(Retstatus.value, errString);
				}
			} catch (JtsException JtsEx) {
				iStat = JtsEx.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeIdFromName_MT", JtsEx.errorMsg, false, null, JtsEx);
				String errString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + JtsEx.errorMsg;

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(iStat, errString);
			}

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
		} catch (Exception e) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeIdFromName_MT/Exception", e.getMessage(), false, null, e);
			String errString = "GetVolumeIdFromName_MT/Exception : " + e.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		} catch (Error err) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeIdFromName_MT/Error", err.getMessage(), false, null, err);
			String errString = "GetVolumeIdFromName_MT/Error : " + err.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		}
	}

	/**
	 * This method is used to retrieve various reports related information for
	 * the given volume Id which depends on the given report type.
	 * 
	 * @param p_SockReadHandle
	 *            represents an existing connection to the Transaction Server.
	 * @param p_hostName
	 *            represents the host name for Transaction Server.
	 * @param p_PortId
	 *            represents the port id for Transaction Server.
	 * @param p_CabinetName
	 *            represents the cabinet name for the volume whose volume id is
	 *            given
	 * @param p_VolumeId
	 *            represents the volume Id for which the report is to be
	 *            retrieved
	 * @param p_ReportType
	 *            represents the type of report desired
	 * @param p_DocSummary
	 *            represents the report item.
	 * 
	 * 
	 * @exception JPISException
	 *                accessing Image Server.
	 * 
	 **/
	public static void GetDataReport_MT(JtsConnection p_SockReadHandle, String p_hostName, short p_PortId, String p_CabinetName, short p_VolumeId, short p_ReportType, JPDBInteger p_DocSummary)
			throws JPISException {

		JPDBInteger Retstatus = new JPDBInteger(); /* return status structure */
		JtsImgSrvr TxnConHandle = null;
		int iStat = 0;
		int valid = 0;
		String ISEncoding = CImageServer.ISEncoding;

		try {
			if (p_SockReadHandle == null && p_hostName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "GetDataReport_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (p_PortId < 0 || p_PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid PortId specified for Transaction Server.", false, null);
				String errString = "GetDataReport_MT : Invalid PortId : " + p_PortId + " specified for Transaction Server.";
				throw new JPISException(-6001, errString);
			}
			if (p_CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, "GetDataReport_MT : Invalid Cabinet Name (null) Specified.");
			}
			if (p_VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid VolumeId specified", false, null);
				String errString = "GetDataReport_MT : Invalid VolumeId :" + p_VolumeId + "specified Specified.";
				throw new JPISException(-6001, errString);
			}
			if (p_DocSummary == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid Output Parameter For DocSum:NULL specified.", false, null);
				String errString = "GetDataReport_MT: Invalid DocSum : " + p_DocSummary + " specified.";
				throw new JPISException(-6001, errString);
			}

			/* Obtain the connection through JNDI, a new socket connection or the given handle */
			if (CImageServer.IsJNDI) {
				try {
					TxnConHandle = new JtsImgSrvr(ISEncoding);
					TxnConHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					valid = 1;
				} catch (JtsException JtsEx) {
					iStat = JtsEx.getErrorCode();
					TxnConHandle = null;

					CPISGeneral.ErrorLog_MT(5, iStat, "GetDataReport_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
					String errString = "GetDataReport_MT/NGOConnectToServer : " + JtsEx.errorMsg;

					throw new JPISException(iStat, errString);
				}

			} else {
				if (p_SockReadHandle == null) {
					try {
						TxnConHandle = new JtsImgSrvr(ISEncoding);
						TxnConHandle.NGOConnectToServer(p_hostName, p_PortId, 0);
						valid = 1;
					} catch (JtsException JtsEx) {
						iStat = JtsEx.getErrorCode();
						TxnConHandle = null;

						CPISGeneral.ErrorLog_MT(5, iStat, "GetDataReport_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
						String errString = "GetDataReport_MT/NGOConnectToServer : " + JtsEx.errorMsg;

						throw new JPISException(iStat, errString);
					}

				} else {
					TxnConHandle = new JtsImgSrvr(p_SockReadHandle, ISEncoding);
				}
			}

			try {
				TxnConHandle.NGOISGetDataReport(p_CabinetName, p_VolumeId, p_ReportType, p_DocSummary, Retstatus);
				if (Retstatus.value != 0) {
					CPISGeneral.ErrorLog_MT(2, Retstatus.value, "GetDataReport_MT/NGOISGetDataReport", Retstatus.errorMsg, false, null);

					String errString = "GetDataReport_MT/NGOISGetDataReport : " + Retstatus.errorMsg;

					if (valid != 0) {
						TxnConHandle.NGOCloseConnection();
					}

					throw new JPISException(Retstatus.value, errString);
				}
			} catch (JtsException JtsEx) {
				iStat = JtsEx.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iStat, "GetDataReport_MT", JtsEx.errorMsg, false, null, JtsEx);
				String errString = "GetDataReport_MT/NGOISGetDataReport : " + JtsEx.errorMsg;

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(iStat, errString);
			}

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
		} catch (Exception e) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetDataReport_MT/Exception", e.getMessage(), false, null, e);
			String errString = "GetDataReport_MT/Exception : " + e.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		} catch (Error err) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetDataReport_MT/Error", err.getMessage(), false, null, err);
			String errString = "GetDataReport_MT/Error : " + err.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		}
	}
}
