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
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors, JPISConstants

{

	public static void ReplicateVolumeBlock(
		String cabinetName,
		short pnVolumeId,
		short pnSiteId,
		int pnVolumeBlockId,
		int pnIntent,
		JPDBInteger plLockBy,
		JPDBShort psProcId)
		throws JPISException
	{

		Vector vReplicationSites = null;
		Vector vTxnList = new Vector();
		JPDBShort poEventsFound = new JPDBShort();

		// parameter validation
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,"ReplicateVolumeBlock","Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (pnVolumeId <= 0)
		{
			CPISGeneral.ErrorLog(3,-6001,"ReplicateVolumeBlock","Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (pnSiteId <= 0)
		{
			CPISGeneral.ErrorLog(3,-6001,"ReplicateVolumeBlock","Invalid ReplicaSite specified");
			throw CImageServer.oExcep;
		}
		if (pnVolumeBlockId < 0)
		{
			CPISGeneral.ErrorLog(3,-6001,"ReplicateVolumeBlock","Invalid Volume BlockId specified");
			throw CImageServer.oExcep;
		}
		if (plLockBy == null)
		{
			CPISGeneral.ErrorLog(3,-6001,"ReplicateVolumeBlock","Invalid Output Parameter For LockBy:NULL specified");
			throw CImageServer.oExcep;
		}
		if (psProcId == null)
		{
			CPISGeneral.ErrorLog(3,-6001,"ReplicateVolumeBlock","Invalid Output Parameter For ProcId:NULL specified");
			throw CImageServer.oExcep;
		}

		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3,-6003,"ReplicateVolumeBlock","No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		short sClientSiteId = CImageServer.oClientSite.getClientSite();
		if (sClientSiteId <= 0)
		{
			CPISGeneral.ErrorLog(3,-6013,"ReplicateVolumeBlock","Invalid Client Site");
			throw CImageServer.oExcep;
		}

		if (!CPISGeneral.ValidateSMS())
		{
			throw CImageServer.oExcep;
		}

		JPDBInteger plReturnCode = new JPDBInteger();
		JPDBString pstrVolumeName = new JPDBString();
		JPDBShort psVolumeBlockSize = new JPDBShort();
		JPDBChar pcVolumeState = new JPDBChar();
		JPDBInteger plAppStartOffset = new JPDBInteger();
		JPDBInteger plMaxDocIndex = new JPDBInteger();
		JPDBInteger plTxnCount = new JPDBInteger();
		JPDBString pstrVolumeDirectory = new JPDBString();
		JPDBString pstrServerAddr = new JPDBString();
		JPDBShort psPortNo = new JPDBShort();
		JPDBShort psSiteId = new JPDBShort();
		JPDBString pstrVolumePath = new JPDBString();
		JPDBString pstrPortNo = new JPDBString();
		JPDBInteger plTxnBufferLen = new JPDBInteger();
		JPDBInteger poCabinetId = new JPDBInteger();

		//Enable logging.
		//Open log file if one is configured.
		CImageServer.oClientSite.setReplicationFlag(false);
		try
		{
			String strLogFileName = CImageServer.RepLog;

			if (strLogFileName.length() > 0)
			{
				File fLogFile = new File(strLogFileName);
				CImageServer.oClientSite.setRandomAccessFile(fLogFile);
				CImageServer.oClientSite.setReplicationFlag(true);
			}
			else
			{
				CImageServer.oClientSite.setReplicationFlag(false);
			}
		}
		catch (IOException err)
		{
			String strErr = err.getMessage();
			CImageServer.oExcep = new JPISException(-6012);
			CImageServer.oRetVal =
				new JPISReturnValue(4,-6012,"ReplicateVolumeBlock",strErr);
			CImageServer.oClientSite.setReplicationFlag(false);

			CPISGeneral.ErrorLog(4,-6012,"ReplicateVolumeBlock","Error: " + strErr);
		}
		//going to start replication, lets prepare for log file
		vReplicationSites = new Vector();
		String strTargetSiteIPAddress = null;
		String strHomeSiteIPAddress = null;

		if (CImageServer.oClientSite.getReplicationFlag())
		{
			try
			{
				CImageServer.JtsIsrvr.NGOISGetSitesList(
					cabinetName,
					poCabinetId,
					plReturnCode,
					vReplicationSites);
				if (plReturnCode.value != 0)
				{
					CPISGeneral.ErrorLog(
						2,
						plReturnCode.value,
						"ReplicateVolumeBlock/NGOISGetSitesList",
						"Error: " + plReturnCode.errorMsg);
					CPISGeneral.CloseReplicationLog();
					throw CImageServer.oExcep;
				}

				for (int iIndex = 0; iIndex < poCabinetId.value; iIndex++)
				{
					JPDBISAddress oISAddress = (JPDBISAddress) vReplicationSites.elementAt(iIndex);
					if (oISAddress.m_nId == pnSiteId)
					{
						strTargetSiteIPAddress = new String(oISAddress.m_strAddress);
					}
					if (oISAddress.m_nId == psSiteId.value)
					{
						strHomeSiteIPAddress = new String(oISAddress.m_strAddress);
					}
				}
			}
			catch (JtsException err)
			{
				CPISGeneral.ErrorLog(
					5,
					err.getErrorCode(),
					"ReplicateVolumeBlock/NGOISGetSitesList",
					err.errorMsg);
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}

			//lets write some msgs to log file
			//Get current date
			GregorianCalendar cal = new GregorianCalendar();
			SimpleDateFormat objSDF = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a");
			String strDate = objSDF.format(cal.getTime());

			//first write msg
			CPISGeneral
				.ReplicationLog("Replication started on Cabinet: "
					+ cabinetName
					+ " at "
					+ strDate
					+ " for Volume "
					+ pnVolumeId
					+ " on Site "
					+ pnSiteId
					+ " ("+strTargetSiteIPAddress+")");

			CPISGeneral.ReplicationLog("Volume's Home Site is " + strHomeSiteIPAddress);

			CPISGeneral.ReplicationLog(" ");
			CPISGeneral.ReplicationLog(" ");
		}

		JPDBFragment poVolBlock = new JPDBFragment();
		String strServerVersion = "4.0";
		poVolBlock.m_nId = pnVolumeBlockId;

		try
		{
			CImageServer.JtsIsrvr.NGOISReplicateVolBlock(
				cabinetName,
				pnVolumeId,
				poVolBlock.m_nId,
				pnSiteId,
				pnIntent,
				(short) 1,
				pstrVolumeName,
				psVolumeBlockSize,
				pcVolumeState,
				plAppStartOffset,
				plMaxDocIndex,
				plTxnCount,
				pstrVolumeDirectory,
				pstrServerAddr,
				psPortNo,
				psSiteId,
				plReturnCode,
				vTxnList,
				plLockBy,
				psProcId,
				poEventsFound);

			if (plReturnCode.value != 0)
			{
				CPISGeneral.ErrorLog(
					2,
					plReturnCode.value,
					"ReplicateVolumeBlock/NGOISReplicateVolBlock",
					plReturnCode.errorMsg);
				CPISGeneral
					.ReplicationLog(
						"Error in NGOISReplicateVolBlock while replicating VolBlock ID "
							+ poVolBlock.m_nId);
				CPISGeneral.CloseReplicationLog();
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException err)
		{
			CPISGeneral.ErrorLog(
				5,
				err.getErrorCode(),
				"ReplicateVolumeBlock/NGOISReplicateVolBlock",
				err.errorMsg);
			CPISGeneral
				.ReplicationLog(
					"Error in NGOISReplicateVolBlock while replicating VolBlock ID "
						+ poVolBlock.m_nId);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
		

		CPISGeneral
			.ReplicationLog(
				"VolBlock " + poVolBlock.m_nId + " replication started to Label: " + pstrVolumeDirectory.value);

		if (plTxnCount.value != vTxnList.size())
		{
			CPISGeneral.ErrorLog(5,-6002,"ReplicateVolumeBlock","Invalid Vector returned by Transactioon Server");
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}

		if (poEventsFound.value == 1)
		{
			JPISRecoverVolBlock oRecoverBlock = new JPISRecoverVolBlock();
			oRecoverBlock.m_sHomeSite = psSiteId.value;
			oRecoverBlock.m_strDefVolumePath = pstrVolumeDirectory.value;
			oRecoverBlock.m_strVolumeName = pstrVolumeName.value;
			oRecoverBlock.m_sVolBlockSize = psVolumeBlockSize.value;
			oRecoverBlock.m_cReplicateType = pcVolumeState.value;
			oRecoverBlock.m_strVolBlockPath = pstrVolumeDirectory.value;

			try
			{
				CPISIOInterface.ISCreateRemoteVolBlock(
					pnVolumeId,
					pnSiteId,
					oRecoverBlock,
					pstrServerAddr.value,
					psPortNo.value,
					plAppStartOffset.value,
					strServerVersion);
			}
			catch (JPISException err)
			{
				CPISGeneral.CloseReplicationLog();
				throw err;
			}

		}

		JPDBInteger[] arrNewTxnList = new JPDBInteger[vTxnList.size()];

		vTxnList.copyInto(arrNewTxnList);

		if (sClientSiteId != pnSiteId)
		{
			CSMSRqstr oRqstr = new CSMSRqstr();
			CPISIOInterface.ISConnectToRemoteSMS(
				oRqstr,
				pstrServerAddr.value.trim(),
				psPortNo.value);

			for (int idx = 0; idx < vTxnList.size(); idx++)
			{

				JPISIsIndex oIsIndex = new JPISIsIndex();
				JPDBString pstrIPAddress = new JPDBString();
				oIsIndex.m_sVolumeId = pnVolumeId;
				oIsIndex.m_nDocIndex = arrNewTxnList[idx].value;
				try
				{
					CPISDocumentTxn.ReplicateDocumentWithConnection(
						cabinetName,
						oIsIndex,
						pnSiteId,
						oRqstr,
						pstrIPAddress);
				}
				catch (JPISException eIS)
				{
					CPISGeneral.ReplicationLog(
						"Error in Replicating document Index: " + 
							oIsIndex.m_nDocIndex + "."); 
					CPISGeneral.ReplicationLog(" ");
				}

			}

			CPISIOInterface.ISDisconnectFromRemoteSMS(oRqstr);
			
		}
		else if (sClientSiteId == pnSiteId)
		{

			for (int idx = 0; idx < vTxnList.size(); idx++)
			{

				JPISIsIndex oIsIndex = new JPISIsIndex();
				JPDBString pstrIPAddress = new JPDBString();
				oIsIndex.m_sVolumeId = pnVolumeId;
				oIsIndex.m_nDocIndex = arrNewTxnList[idx].value;

				try
				{
					CPISDocumentTxn.ReplicateDocument(
						cabinetName,
						oIsIndex,
						pnSiteId,
						pstrIPAddress);
				}
				catch (JPISException eIS)
				{
					CPISGeneral.ReplicationLog("Error in Replicating document Index: " + 
						oIsIndex.m_nDocIndex + "."); 
					CPISGeneral.ReplicationLog(" ");
				}

			}

		}//if (sClientSiteId != pnSiteId)


		//write to the replication log file
		CPISGeneral
			.ReplicationLog("VolBlock " + poVolBlock.m_nId + " replication complete.");
		CPISGeneral.ReplicationLog(" ");
		CPISGeneral.ReplicationLog(" ");

		if (CImageServer.oClientSite.getReplicationFlag())
		{
			GregorianCalendar calx = new GregorianCalendar();
			SimpleDateFormat objSDFx = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a");
			String strDatex = objSDFx.format(calx.getTime());
			CPISGeneral.ReplicationLog("Replication completed at " + strDatex);
			CPISGeneral.CloseReplicationLog();
		}

		//After replication obtain volume and sites information from NGOISGetSitesForAllVolumes
		//and rebuild the volume site information from it.
		Vector vVolumesAndSites = new Vector();
		try
		{
			CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName,
															 vVolumesAndSites,
															 plReturnCode);
			if (plReturnCode.value != 0)
			{
				CPISGeneral.ErrorLog(2, plReturnCode.value,
									 "ReplicateVolumeBlock.NGOISGetSitesForAllVolumes", 
									 plReturnCode.errorMsg);

				throw CImageServer.oExcep;
			}
		}
		catch (JtsException err) {
			CPISGeneral.ErrorLog(5, err.getErrorCode(),
								 "ReplicateVolumeBlock.NGOISGetSitesForAllVolumes",
								 err.errorMsg);

			throw CImageServer.oExcep;
		}
		try
		{
			CPISGeneral.PrepareSitesForVolume(vVolumesAndSites);
		}
		catch(JPISException err)
		{
			CImageServer.VolumeSites = null;
			throw err;
		}

	}//public static void ReplicateVolumeBlock

}//class ends here
