package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverVolBlock;
import ISPack.ISUtil.JPISReturnValue;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISAddress;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors, JPISConstants
{
	protected static void ChangeDefVolumePath(
		String cabinetName,
		short volumeId,
		short volBlockId,
		String m_strDefVolumePath)
		throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeDefVolumePath",
				"Invalid cabinetName specified"); throw CImageServer.oExcep;
		}
		if (volumeId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeDefVolumePath",
				"Invalid VolumeId specified"); throw CImageServer.oExcep;
		}
		if (volBlockId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeDefVolumePath",
				"Invalid VolBlockId specified"); throw CImageServer.oExcep;
		}

		if ((m_strDefVolumePath == null) ||
			(m_strDefVolumePath.length() > 35) ||
			(m_strDefVolumePath.length() <= 4) ||
			(!((m_strDefVolumePath.substring(0, 4)).equalsIgnoreCase("SMS:"))))
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeDefVolumePath",
				"Invalid Path specified"); throw CImageServer.oExcep;
		}

		if (!(CImageServer.JtsIsrvr.getConnectionStatus()))
		{
			CPISGeneral.ErrorLog(3, -6003, "ChangeDefVolumePath",
				"No connection with Transaction Server"); throw CImageServer.oExcep;
		}

		if (CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "ChangeDefVolumePath",
				"Invalid Client Site"); throw CImageServer.oExcep;
		}

		if (!(CPISGeneral.ValidateSMS()))
			throw CImageServer.oExcep;

		JPDBString volumeName = new JPDBString();
		JPDBShort volBlockSize = new JPDBShort();
		JPDBInteger procId = new JPDBInteger();
		JPDBChar replicateType = new JPDBChar();
		JPDBInteger errorCode = new JPDBInteger();
		JPDBString remotePath = new JPDBString();
		JPDBShort remoteFlag = new JPDBShort();
		JPDBShort homeSite = new JPDBShort();
		try
		{
			CImageServer.JtsIsrvr.NGOISChangeDefVolumePathExt(cabinetName, volumeId,
				volBlockId, m_strDefVolumePath, volumeName, volBlockSize,
				replicateType, procId, remotePath, remoteFlag, homeSite,
				errorCode);
			if (errorCode.value != 0)
			{
				CPISGeneral.ErrorLog(2, errorCode.value,
					"ChangeDefVolumePath", errorCode.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException jExcep)
		{
			CPISGeneral.ErrorLog(5, jExcep.getErrorCode(),
				"ChangeDefVolumePath", jExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		JPISRecoverVolBlock volBlock = new JPISRecoverVolBlock();
		volBlock.m_sHomeSite = homeSite.value;
		volBlock.m_strDefVolumePath = m_strDefVolumePath;
		volBlock.m_strVolumeName = volumeName.value;
		volBlock.m_sVolBlockSize = volBlockSize.value;
		volBlock.m_cReplicateType = replicateType.value;
		volBlock.m_strVolBlockPath = m_strDefVolumePath;

		String strClientVersion = "4.0";

		try
		{
			CPISIOInterface.ISCreateRemoteVolBlock(volumeId, volBlockId,
				volBlock, remotePath.value, remoteFlag.value, procId.value,
				strClientVersion);
		} catch (JPISException excep)
		{
			// Roll back the volume block created on the server side
			try
			{
				CImageServer.JtsIsrvr.NGOISDeleteCreatedVolBlock(cabinetName, volumeId,
					volBlockId, procId.value, errorCode);
				if (errorCode.value != 0)
				{
					CPISGeneral.ErrorLog(
						2,
						errorCode.value,
						"ChangeDefVolumePath -> Fatal Error : SQLDeleteCreatedVolBlock failed",
						errorCode.errorMsg);
					throw CImageServer.oExcep;
				}
			} catch (JtsException tsEx)
			{
				CPISGeneral.ErrorLog(
					5,
					tsEx.getErrorCode(),
					"ChangeDefVolumePath->SQLDeleteCreateVolBlock Fatal Error",
					tsEx.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		return;
	}

	protected static void ReplicateVolume(String cabinetName,
		short m_sVolumeId, short replicaSite, int replicationOption,
		JPDBInteger lockBy, JPDBShort procId)
		throws JPISException
	{
		Vector DocumentList = new Vector();

		CSMSRqstr oCSMSRqstr = null;
		int nSuccess = 0;
		int nFailed = 0;


		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume",
				"Invalid cabinetName specified"); throw CImageServer.oExcep;
		}
		if (m_sVolumeId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume",
				"Invalid VolumeId specified"); throw CImageServer.oExcep;
		}
		if (replicaSite <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume",
				"Invalid ReplicaSite specified"); throw CImageServer.oExcep;
		}
		if (lockBy == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume",
				"Invalid Output Parameter For LockBy:NULL specified");
			throw CImageServer.oExcep;
		}
		if (procId == null)
		{
			CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume",
				"Invalid Output Parameter For ProcId:NULL specified");
			throw CImageServer.oExcep;
		}
		if (!(CImageServer.JtsIsrvr.getConnectionStatus()))
		{
			CPISGeneral.ErrorLog(3, -6003, "ReplicateVolume",
				"No connection with Transaction Server"); throw CImageServer.oExcep;
		}
		short ClientSiteID = CImageServer.oClientSite.getClientSite();
		if (ClientSiteID <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "ReplicateVolume",
				"Invalid Client Site"); throw CImageServer.oExcep;
		}
		if (!(CPISGeneral.ValidateSMS()))
			throw CImageServer.oExcep;
		JPDBInteger errorCode = new JPDBInteger();
		JPDBString volumeName = new JPDBString();
		JPDBShort volBlockSize = new JPDBShort();
		JPDBChar replicateType = new JPDBChar();
		JPDBInteger tempId = new JPDBInteger();
		JPDBInteger tempCounter = new JPDBInteger();
		JPDBInteger tempBlockSize = new JPDBInteger();
		JPDBString gszLabel = new JPDBString();
		JPDBString gszVolBlockPath = new JPDBString();
		JPDBShort gnClientSiteID = new JPDBShort();
		JPDBShort voluMeHomeSite = new JPDBShort();
		JPDBString dunno = new JPDBString();
		JPDBString dunno2 = new JPDBString();
		JPDBInteger FragmentListSize = new JPDBInteger();
		JPDBInteger tempSiteId = new JPDBInteger();
		CImageServer.oClientSite.setReplicationFlag(false);
		try
		{
			String strReplicationLogFile = CImageServer.RepLog;
			if (strReplicationLogFile.length() > 0)
			{
				File pFile = new File(strReplicationLogFile);
				CImageServer.oClientSite.setRandomAccessFile(pFile);
				CImageServer.oClientSite.setReplicationFlag(true);
			}
			else
			{
				CImageServer.oClientSite.setReplicationFlag(false);
			}
		} catch (IOException ioExcep)
		{
			String szError = ioExcep.getMessage();
			CImageServer.oExcep = new JPISException(-6012);
			CImageServer.oRetVal = new JPISReturnValue(4, -6012, "ReplicateVolume",
				szError);
			CImageServer.oClientSite.setReplicationFlag(false);
		}
		;

		try
		{
			CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(cabinetName, m_sVolumeId,
				voluMeHomeSite, dunno, volumeName, volBlockSize,
				replicateType, dunno2, errorCode);
			if (errorCode.value != 0)
			{
				CPISGeneral.ErrorLog(
					2,
					errorCode.value,
					"ReplicateVolume/NGOISGetVolumeAttributes",
					errorCode.errorMsg);

				CPISGeneral.CloseReplicationLog();

				throw CImageServer.oExcep;
			}
		} catch (JtsException jtsExcep)
		{
			CPISGeneral.ErrorLog(5, jtsExcep.getErrorCode(),
				"ReplicateVolume/NGOISGetVolumeAttributes", jtsExcep.errorMsg);

			CPISGeneral.CloseReplicationLog();

			throw CImageServer.oExcep;
		}

		Vector FragmentList = new Vector();
		Vector SiteList = new Vector();

		try
		{
			CImageServer.JtsIsrvr.NGOISGetVolBlockListForReplication(cabinetName,
				m_sVolumeId, voluMeHomeSite.value, replicaSite,
				FragmentListSize, errorCode, FragmentList);
			if (errorCode.value != 0)
			{
				CPISGeneral.ErrorLog(
					2,
					errorCode.value,
					"ReplicateVolume/NGOISGetVolBlockListForReplication",
					errorCode.errorMsg);

				CPISGeneral.CloseReplicationLog();

				throw CImageServer.oExcep;
			}
		} catch (JtsException jtsExcep)
		{
			CPISGeneral.ErrorLog(
				5,
				jtsExcep.getErrorCode(),
				"ReplicateVolume/NGOISGetVolBlockListForReplication",
				jtsExcep.errorMsg);

			CPISGeneral.CloseReplicationLog();

			throw CImageServer.oExcep;
		}

		if (CImageServer.oClientSite.getReplicationFlag())
		{
			String strTempSite = null;
			String strSourceSite = null;

			try
			{
				CImageServer.JtsIsrvr.NGOISGetSitesList(cabinetName, tempSiteId,
					errorCode, SiteList);
				if (errorCode.value != 0)
				{
					CPISGeneral.ErrorLog(2, errorCode.value,
						"ReplicateVolume/NGOISGetSitesList", errorCode.errorMsg);
					CPISGeneral.CloseReplicationLog();
					throw CImageServer.oExcep;
				}
			} catch (JtsException jtsExcep)
			{
				CPISGeneral.ErrorLog(5, jtsExcep.getErrorCode(),
					"ReplicateVolume/NGOISGetSitesList", jtsExcep.errorMsg);
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}

			JPDBISAddress oTempAddress = null;
			for (int nCount = 0; nCount < tempSiteId.value; nCount++)
			{
				oTempAddress = (JPDBISAddress)SiteList.elementAt(nCount);
				if (oTempAddress.m_nId == replicaSite)
					strTempSite = new String(oTempAddress.m_strAddress) ;
				if (oTempAddress.m_nId == voluMeHomeSite.value)
					strSourceSite = new String(oTempAddress.m_strAddress) ;
			}
			java.util.GregorianCalendar oCalStartTime = new java.util.GregorianCalendar();
			String szTime = new java.text.SimpleDateFormat(
				"dd/MMM/yyyy HH:mm:ss a").format(oCalStartTime.getTime());

			CPISGeneral.ReplicationLog("") ;
			CPISGeneral.ReplicationLog("") ;
			CPISGeneral.ReplicationLog("******************************************************************************************") ;


			CPISGeneral.ReplicationLog("Replication started on Cabinet: " +
				cabinetName + " at " + szTime +
				" for Volume " + m_sVolumeId + " on Site " + replicaSite +
				" (" + strTempSite + ")");
			CPISGeneral.ReplicationLog("Volume's Home Site is " + strSourceSite);
			CPISGeneral.ReplicationLog(" ");
			CPISGeneral.ReplicationLog(" ");
		}

		String strClientVersion = "4.0";
		JPDBShort needRecover = new JPDBShort();
		for (int nCount = 0; nCount < FragmentListSize.value; nCount++)
		{
			JPDBFragment oFragment = (JPDBFragment)FragmentList.elementAt(nCount);
			try
			{
				CImageServer.JtsIsrvr.NGOISReplicateVolBlock(cabinetName, m_sVolumeId,
					oFragment.m_nId, replicaSite, replicationOption, (short)1,
					volumeName, volBlockSize, replicateType, tempId,
					tempBlockSize, tempCounter, gszLabel, gszVolBlockPath,
					gnClientSiteID, voluMeHomeSite, errorCode, DocumentList,
					lockBy, procId,needRecover);
				if (errorCode.value != 0)
				{
					CPISGeneral.ErrorLog(
						2,
						errorCode.value,
						"ReplicateVolume/NGOISReplicateVolBlock",
						errorCode.errorMsg);

					CPISGeneral.CloseReplicationLog();

					throw CImageServer.oExcep;
				}
			} catch (JtsException jtsExcep)
			{
				CPISGeneral.ErrorLog(5, jtsExcep.getErrorCode(),
					"ReplicateVolume/NGOISReplicateVolBlock", jtsExcep.errorMsg);

				CPISGeneral.ReplicationLog(
					"Error in NGOISReplicateVolBlock while replicating VolBlock ID " +
					oFragment.m_nId);

				CPISGeneral.CloseReplicationLog();

				throw CImageServer.oExcep;
			}

			CPISGeneral.ReplicationLog("VolBlock " + oFragment.m_nId + " replication started to Label: " +
				gszLabel.value);

			if (tempCounter.value != DocumentList.size())
			{
				CPISGeneral.ErrorLog(5, -6002, "ReplicateVolume",
						"Invalid Vector returned by Transaction Server");
				CPISGeneral.ReplicationLog(
					"Error in NGOISReplicateVolBlock while replicating VolBlock ID " +
					oFragment.m_nId);
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}

			if (needRecover.value==1)
			{
				JPISRecoverVolBlock oRecoverVolBlock=new JPISRecoverVolBlock();
				oRecoverVolBlock.m_sHomeSite=voluMeHomeSite.value;
				oRecoverVolBlock.m_strDefVolumePath=gszLabel.value;
				oRecoverVolBlock.m_strVolumeName=volumeName.value;
				oRecoverVolBlock.m_sVolBlockSize=volBlockSize.value;
				oRecoverVolBlock.m_cReplicateType=replicateType.value;
				oRecoverVolBlock.m_strVolBlockPath=gszLabel.value;

				try
				{
					CPISIOInterface.ISCreateRemoteVolBlock(m_sVolumeId,replicaSite,
						oRecoverVolBlock,gszVolBlockPath.value,gnClientSiteID.value,tempId.value,
						strClientVersion);
				} catch (JPISException excep)
				{
					CPISGeneral.CloseReplicationLog();
					throw excep;
				}
			}


			JPDBInteger oDocInt[] = new JPDBInteger[DocumentList.size()];
			DocumentList.copyInto(oDocInt);

			if (ClientSiteID != replicaSite)
			{
				// One remote SMS connection is shared by all volume blocks
				if (nCount == 0)
				{
					oCSMSRqstr = new CSMSRqstr();
					CPISIOInterface.ISConnectToRemoteSMS(oCSMSRqstr, gszVolBlockPath.value.trim(),
						gnClientSiteID.value);
				}

				for (int nExt = 0; nExt < DocumentList.size(); nExt++)
				{
					JPISIsIndex oIsIndex = new JPISIsIndex();
					JPDBString docLocation = new JPDBString();
					oIsIndex.m_sVolumeId = m_sVolumeId;
					oIsIndex.m_nDocIndex = oDocInt[nExt].value;

					try
					{
						CPISDocumentTxn.ReplicateDocumentWithConnection(cabinetName, oIsIndex, replicaSite, oCSMSRqstr, docLocation);
						CPISGeneral.ReplicationLog(
							"Document Index: " + oIsIndex.m_nDocIndex +
							" Replicated successfully.");
						nSuccess++;
					} catch (JPISException excep)
					{
						nFailed++;
						CPISGeneral.ReplicationLog(
							"Error in Replicating document Index: " + oIsIndex.m_nDocIndex +
							".");
						CPISGeneral.ReplicationLog(" ");
					}
				}

				if (nCount == FragmentListSize.value - 1)
					CPISIOInterface.ISDisconnectFromRemoteSMS(oCSMSRqstr);

			} else if (ClientSiteID == replicaSite)
			{

				for (int nExt = 0; nExt < DocumentList.size(); nExt++)
				{

					JPISIsIndex oIsIndex = new JPISIsIndex();
					JPDBString docLocation = new JPDBString();
					oIsIndex.m_sVolumeId = m_sVolumeId;
					oIsIndex.m_nDocIndex = oDocInt[nExt].value;

					try
					{
						CPISDocumentTxn.ReplicateDocument(cabinetName, oIsIndex, replicaSite, docLocation);
						CPISGeneral.ReplicationLog(
							"Document Index: " + oIsIndex.m_nDocIndex +
							" Replicated successfully.");
						nSuccess++;
					} catch (JPISException excep)
					{
						nFailed++;
						CPISGeneral.ReplicationLog(
							"Error in Replicating document Index: " + oIsIndex.m_nDocIndex +
							".");
						CPISGeneral.ReplicationLog(" ");
					}
				} //end for
			} //end else if
			CPISGeneral.ReplicationLog(
				"VolBlock " + oFragment.m_nId + " replication complete.");
			CPISGeneral.ReplicationLog(" ");
			CPISGeneral.ReplicationLog(" ");
		} //end for

		if (CImageServer.oClientSite.getReplicationFlag())
		{
			java.util.GregorianCalendar oCalStartTime = new java.util.GregorianCalendar();
			String szTime = new java.text.SimpleDateFormat(
				"dd/MMM/yyyy HH:mm:ss a").format(oCalStartTime.getTime());
			CPISGeneral.ReplicationLog("Replication completed at " + szTime);
			CPISGeneral.ReplicationLog(
				"Number of Documents Replicated in this Replication activity :" +
				nSuccess);
			CPISGeneral.ReplicationLog(
				"Number of Documents Failed in this Replication activity :" +
				nFailed);
			CPISGeneral.ReplicationLog(
				"******************************************************************************************");
			CPISGeneral.ReplicationLog("");
			CPISGeneral.ReplicationLog("");
			CPISGeneral.CloseReplicationLog();
		}

		/*******************************************************
		   Once the volume's replication succeeds,
		   update the site list of all volumes.
		*******************************************************/

		Vector oSites = new Vector();
		try
		{
			CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, oSites,
				errorCode);
			if (errorCode.value != 0)
			{
				CPISGeneral.ErrorLog(2, errorCode.value,
					"ReplicateVolume.NGOISGetSitesForAllVolumes",
					errorCode.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException jtsExcep)
		{
			CPISGeneral.ErrorLog(5, jtsExcep.getErrorCode(),
				"ReplicateVolume.NGOISGetSitesForAllVolumes", jtsExcep.errorMsg);
			throw CImageServer.oExcep;
		} try
		{
			CPISGeneral.PrepareSitesForVolume(oSites);
		} catch (JPISException jpisExcep)
		{
			CImageServer.VolumeSites = null;
			throw jpisExcep;
		}
	}

}
