package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.util.Enumeration;
import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors, JPISConstants
{

/**
 * This method changes the block size of a volume, first in the database
 * and then on the storage site. If the storage change fails, the old
 * block size is written back to the database.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID
 * volBlkSize - New block size, greater than 0 and less than 2048
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - if call fails
 * 
 */

	protected static void ChangeVolBlockSize(String cabinetName, short volId,
											short volBlkSize)
										throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"ChangeVolBlockSize", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (volId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"ChangeVolBlockSize", "Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (volBlkSize <= 0 || volBlkSize >= 2048)
		{
			CPISGeneral.ErrorLog(3, -6001, "ChangeVolBlockSize",
				"Volume Block Size is beyond the limits. It should be greater than 0 and less than 2048");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003,
				"ChangeVolBlockSize", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		if (CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "ChangeVolBlockSize", "Invalid Client Site");
			throw CImageServer.oExcep;
		}

		if (CPISGeneral.ValidateSMS() == false)
		{
			throw CImageServer.oExcep;
		}

		JPDBInteger status = new JPDBInteger();
		JPDBShort homeSite = new JPDBShort();
		JPDBShort oldVolSize = new JPDBShort();
		JPDBString volumePath = new JPDBString();
		JPDBShort safeId = new JPDBShort();
		JPDBString blkPath = new JPDBString();
		JPDBInteger blkId = new JPDBInteger();

		try {
			CImageServer.JtsIsrvr.NGOISChangeVolBlockSize(cabinetName, volId,
				volBlkSize,
				1, blkId, blkPath, oldVolSize, homeSite, volumePath, safeId, status);
			if (status.value != 0) {
				CPISGeneral.ErrorLog(2, status.value, "ChangeVolBlockSize",
					status.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
				"ChangeVolBlockSize", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		CPISIOInterface oInt = new CPISIOInterface();
		String strVersion = "4.0";

		CSMSRqstr smsHandle = null;
		try {
			smsHandle = oInt.GetSMSHandle(homeSite.value, volumePath.value,
				safeId.value);
			oInt.ISChangeVolBlockSize(volId, blkId.value, homeSite.value,
				blkPath.value, volumePath.value, safeId.value,
				volBlkSize, smsHandle, strVersion);
		}
		catch (JPISException oExcp) {
			try {
				/* Storage change failed: put the old block size back */
				CImageServer.JtsIsrvr.NGOISChangeVolBlockSize(cabinetName,
					volId, oldVolSize.value,
					0, blkId, blkPath, oldVolSize, homeSite, volumePath, safeId,
					status);
				if (status.value != 0) {
					/* No Rollback if this goes thru an error */
					/* So just report failure */
					CPISGeneral.ErrorLog(2, status.value,
						"ChangeVolBlockSize-> SQLChangeVolBlockSize failed after IO->Again change the VolBlockSize", status.errorMsg);
					if (smsHandle != null)
						oInt.FreeSMSHandle(smsHandle);
				}

			} catch (JtsException oEx5) {
				CPISGeneral.ErrorLog(5, oEx5.getErrorCode(),
					"ChangeVolBlockSize-> SQLChangeVolBlockSize status after IO->Again change the VolumeName to the old one",
					oEx5.errorMsg);
					if (smsHandle != null)
						oInt.FreeSMSHandle(smsHandle);
			}
			if (smsHandle != null)
				oInt.FreeSMSHandle(smsHandle);

			throw oExcp;
		}

		oInt.FreeSMSHandle(smsHandle);
		return;
	}

/**
 * This call is no longer supported; it logs the error and throws.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID
 * safeId - Site ID
 * ReplBlkId - Volume block ID
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - always
 * 
 * @deprecated This call is no longer supported.
 */

	protected static void ReplicateVolumeBlock(String cabinetName,
		short volId, short safeId,
		int ReplBlkId) throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ReplicateVolumeBlock",
			"This call is no longer Supported.");
		throw new JPISException(-6001, "This call is no longer Supported.");
	}

/**
 * This call is no longer supported; it logs the error and throws.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID
 * safeId - Site ID
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - always
 * 
 * @deprecated This call is no longer supported.
 */

	protected static void ReplicateVolume(String cabinetName, short volId,
		short safeId)
		throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "ReplicateVolume",
			"This call is no longer Supported.");
		throw new JPISException(-6001, "This call is no longer Supported.");
	}

/**
 * This method changes the replication type of the specified volume to the 
 * specified type. 
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID
 * replType - Type of Replication to be set ('A' or 'L')
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - if call fails
 * 
 */

	protected static void ChangeReplicateType(String cabinetName, short volId,
											char replType)
										throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"ChangeReplicateType", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (volId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"ChangeReplicateType", "Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (replType != 'A' && replType != 'L')
		{
			CPISGeneral.ErrorLog(3, -6001,
				"ChangeReplicateType", "Invalid ReplicateType specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003,
				"ChangeReplicateType", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		if (CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "ChangeReplicateType", "Invalid Client Site");
			throw CImageServer.oExcep;
		}

		if (CPISGeneral.ValidateSMS() == false)
		{
			throw CImageServer.oExcep;
		}

		JPDBInteger status = new JPDBInteger();
		JPDBShort homeSite = new JPDBShort();
		JPDBChar oldReplType = new JPDBChar();
		JPDBString volumePath = new JPDBString();
		JPDBShort safeId = new JPDBShort();
		JPDBString blkPath = new JPDBString();
		JPDBInteger blkId = new JPDBInteger();

		try {
			CImageServer.JtsIsrvr.NGOISChangeReplicateType(cabinetName, volId,
				replType,
				blkId, blkPath, oldReplType, homeSite, volumePath, safeId, status);
			if (status.value != 0) {
				CPISGeneral.ErrorLog(2, status.value, "ChangeReplicateType",
					status.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
				"ChangeReplicateType", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		CPISIOInterface oInt = new CPISIOInterface();
		String strVersion = "4.0";
		CSMSRqstr smsHandle = null;
		try {
			smsHandle = oInt .GetSMSHandle(homeSite.value, volumePath.value,
				safeId.value);

			oInt.ISChangeReplicateType(volId, blkId.value, homeSite.value,
				blkPath.value, volumePath.value, safeId.value,
				replType, smsHandle, strVersion);
		}
		catch (JPISException oExcp) {
			try {
				CImageServer.JtsIsrvr.NGOISChangeReplicateType(cabinetName,
					volId, oldReplType.value,
					blkId, blkPath, oldReplType, homeSite, volumePath, safeId, status);
				if (status.value != 0) {
					/* No Rollback if this goes thru an error */
					/* So just report failure */
					CPISGeneral.ErrorLog(2, status.value,
						"ChangeReplicateType -> SQLChangeReplicateType failed after IO->Again change the ReplicateType", status.errorMsg);
					if (smsHandle != null)
						oInt.FreeSMSHandle(smsHandle);
				}
			} catch (JtsException oEx5) {
				CPISGeneral.ErrorLog(5, oEx5.getErrorCode(),
					"ChangeReplicateType->SQLChangeReplicateType status after IO->Again change the VolumeName to the old one",
					oEx5.errorMsg);
					if (smsHandle != null)
						oInt.FreeSMSHandle(smsHandle);
			}
			if (smsHandle != null)
				oInt.FreeSMSHandle(smsHandle);

			throw oExcp;
		}

		oInt.FreeSMSHandle(smsHandle);
		return;
	}


/**
 * This method deletes a replicated volume.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * VolId - Volume ID
 * DelSafeId - Site ID to be deleted
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - if call fails
 * 
 */

	protected static void DeleteVolumeReplica(String cabinetName,
											short VolId, short DelSafeId)
										throws JPISException
	{
		int index = 0;
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"DeleteVolumeReplica", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (VolId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"DeleteVolumeReplica", "Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (DelSafeId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"DeleteVolumeReplica", "Invalid ReplicaSite specified");
			throw CImageServer.oExcep;
		}

		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003,
				"DeleteVolumeReplica", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		if (CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "DeleteVolumeReplica", "Invalid Client Site");
			throw CImageServer.oExcep;
		}

		if (CPISGeneral.ValidateSMS() == false)
		{
			throw CImageServer.oExcep;
		}

		JPDBInteger status = new JPDBInteger();
		JPDBInteger volBlkCount = new JPDBInteger();
		Vector volBlkPaths = new Vector();
		JPDBISIdPath dbId = new JPDBISIdPath();
		JPDBString volPath = new JPDBString();
		JPDBShort homeSite = new JPDBShort();

		try {
			CImageServer.JtsIsrvr.NGOISGetDeleteVolumeReplicaInfo(cabinetName,
				VolId, DelSafeId,
				volBlkCount, volPath, homeSite, status, volBlkPaths);
			if (status.value != 0) {
				CPISGeneral.ErrorLog(2, status.value, "DeleteVolumeReplica",
					status.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
				"GetDeleteVolumeReplicaInfo",
				oExcep.errorMsg);
			throw CImageServer.oExcep;
		}


		if (volBlkCount.value != volBlkPaths.size()) {
			CPISGeneral.ErrorLog(5, -6002,
				"DeleteVolumeReplica", "Invalid Vector returned by Transaction Server");
			throw CImageServer.oExcep;
		}


		Enumeration oEnum = volBlkPaths.elements();

		JPDBString blkPath111 = new JPDBString();
		JPDBShort blkSize = new JPDBShort();
		JPDBShort safeId = new JPDBShort();

		for (index = 0; index < volBlkCount.value; index++) {
			dbId = (JPDBISIdPath) oEnum.nextElement();

			status = new JPDBInteger();
			try {
				CImageServer.JtsIsrvr.NGOISDeleteVolBlock(cabinetName, VolId,
					DelSafeId, dbId.m_nId,
					blkPath111, safeId, blkSize, status);
				if (status.value != 0) {
					CPISGeneral.ErrorLog(2, status.value,
						"DeleteVolumeReplica", status.errorMsg);
					throw CImageServer.oExcep;
				}
			}
			catch (JtsException oExcep) {
				CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
					"DeleteVolumeReplica", oExcep.errorMsg);
				throw CImageServer.oExcep;
			}
			try {
				CPISIOInterface.ISDeleteRemoteVolBlock(VolId, DelSafeId,
					volPath.value, homeSite.value, dbId.m_strPath, dbId.m_nId,
					blkSize.value, safeId.value, blkPath111.value);
			} catch (JPISException oExcp) {}
		}
		if (index != volBlkCount.value) {
			CPISGeneral.ErrorLog(3, -6006, "DeleteVolumeReplica",
				"Volume Replica not deleted completely");
			throw CImageServer.oExcep;
		}

		/* Create the VolumeSitesVector in Iserv memory also.*/
		Vector oVect = new Vector();
		try {
			CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName,
								oVect, status);
			if (status.value != 0)
			{
				CPISGeneral.ErrorLog(2, status.value,
							"DeleteVolumeReplica.NGOISGetSitesForAllVolumes", status.errorMsg);
				throw CImageServer.oExcep;
			}

		} catch(JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
									"DeleteVolumeReplica.NGOISGetSitesForAllVolumes", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		try
		{
				/*
				 * Create 'Self' contained vectors of volumes
				 */
				CPISGeneral.PrepareSitesForVolume(oVect);
		} catch(JPISException oExcep)
		{
			/*clean up VolumeSites Vector */
			CImageServer.VolumeSites = null;
			throw oExcep;
		}


		return;
	}

/**
 * This method deletes a volume from the cabinet.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID of the volume to be deleted
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - if call fails
 * 
 */

	protected static void DeleteVolume(String cabinetName, short volId)
										throws JPISException
	{
		int index = 0;
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"DeleteVolume", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (volId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"DeleteVolume", "Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003,
				"DeleteVolume", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}

		if (CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "DeleteVolume", "Invalid Client Site");
			throw CImageServer.oExcep;
		}

		if (CPISGeneral.ValidateSMS() == false)
		{
			throw CImageServer.oExcep;
		}

		JPDBInteger status = new JPDBInteger();
		JPDBString volPath = new JPDBString();
		JPDBShort homeSite = new JPDBShort();
		JPDBShort blkSize = new JPDBShort();
		JPDBInteger volBlkCount = new JPDBInteger();
		JPDBISIdPath oVolBlkPath = new JPDBISIdPath();
		Vector oBlkPathVect = new Vector();

		try {
			CImageServer.JtsIsrvr.NGOISGetDeleteVolumeInfo(cabinetName, volId,
				homeSite, volPath,
				blkSize, volBlkCount, status, oBlkPathVect);
			if (status.value != 0) {
				CPISGeneral.ErrorLog(2, status.value, "DeleteVolume",
					status.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
				"DeleteVolume", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		if (volBlkCount.value != oBlkPathVect.size()) {
			CPISGeneral.ErrorLog(5, -6002,
				"DeleteVolume", "Invalid Vector returned by Transaction Server");
			throw CImageServer.oExcep;
		}

		Enumeration oEnum = oBlkPathVect.elements();
		JPDBString blkPath111 = new JPDBString();
		JPDBShort safeId = new JPDBShort();
		JPDBShort replCount = new JPDBShort();

		for (index = 0; index < volBlkCount.value; index++) {
			oVolBlkPath = (JPDBISIdPath) oEnum.nextElement();
			JPDBInteger sts = new JPDBInteger();
			try {
				CImageServer.JtsIsrvr.NGOISDeleteVolBlock(cabinetName, volId,
					homeSite.value,
					oVolBlkPath.m_nId, blkPath111, safeId, replCount, sts);
				if (sts.value != 0) {
					CPISGeneral.ErrorLog(2, sts.value, "DeleteVolume",
						sts.errorMsg);
					throw CImageServer.oExcep;
				}
			}
			catch (JtsException oExcep) {
				CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
					"DeleteVolume", oExcep.errorMsg);
				throw CImageServer.oExcep;
			}
			try {
				CPISIOInterface.ISDeleteVolBlock(volId, homeSite.value,
					oVolBlkPath.m_nId, oVolBlkPath.m_strPath, volPath.value,
					blkSize.value, replCount.value, safeId.value, blkPath111.value);
			} catch (JPISException oEx) {}
		}
		if (index != volBlkCount.value) {
			CPISGeneral.ErrorLog(3, -6005, "DeleteVolume",
				"Volume not deleted completely");
			throw CImageServer.oExcep;
		}

		JPDBInteger sts = new JPDBInteger();
		try {
			CImageServer.JtsIsrvr.NGOISDeleteVolume(cabinetName, volId, sts);
			if (sts.value != 0) {
				CPISGeneral.ErrorLog(2, sts.value, "DeleteVolume",
					sts.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
				"DeleteVolume", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		/* Create the VolumeSitesVector in Iserv memory also.*/
		Vector oVect = new Vector();
		try {
			CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, oVect, sts);
			if (sts.value != 0)
			{
				CPISGeneral.ErrorLog(2, sts.value,
							"DeleteVolume.NGOISGetSitesForAllVolumes", sts.errorMsg);
				throw CImageServer.oExcep;
			}

		} catch(JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
									"DeleteVolume.NGOISGetSitesForAllVolumes", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		try
		{
				/*
				 * Create 'Self' contained vectors of volumes
				 */
				CPISGeneral.PrepareSitesForVolume(oVect);
		} catch(JPISException oExcep)
		{
			/*clean up VolumeSites Vector */
			CImageServer.VolumeSites = null;
			throw oExcep;
		}

		return;
	}

/**
 * This call is no longer supported; it logs the error and throws.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * VolId - Volume ID
 * SafeId - Safe Site Id
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - always
 * 
 * @deprecated This call is no longer supported.
 */

	protected static void CompactVolume(String cabinetName, short VolId,
		short SafeId)
										throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CompactVolume",
			"This call is no longer Supported.");
		throw new JPISException(-6001, "This call is no longer Supported.");
	}

/**
 * This call is no longer supported; it logs the error and throws.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID
 * id - Volume block id
 * safeId - Site Id
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - always
 * 
 * @deprecated This call is no longer supported.
 */

	public static void CompactVolumeBlock(String cabinetName, short volId,
							int id, short safeId)
										throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "CompactVolumeBlock",
			"This call is no longer Supported.");
		throw new JPISException(-6001, "This call is no longer Supported.");
	}

/**
 * This method creates a volume block of the specified volume on the 
 * specified site, first in the database and then on the storage site. 
 * If the storage creation fails, the block is removed from the database again.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volId - Volume ID of the volume for which the volume block has to be created
 * safeId - Site Id on which the volume block is created
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - if call fails
 * 
 */

	protected static void CreateVolBlock(String cabinetName, short volId,
										short safeId)
										throws JPISException
	{
		if (cabinetName == null)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"CreateVolBlock", "Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if (volId <= 0)
		{
			CPISGeneral.ErrorLog(3, -6001,
				"CreateVolBlock", "Invalid VolumeId specified");
			throw CImageServer.oExcep;
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3, -6003,
				"CreateVolBlock", "No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		if (CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3, -6013, "CreateVolBlock", "Invalid Client Site");
			throw CImageServer.oExcep;
		}

		if (CPISGeneral.ValidateSMS() == false)
		{
			throw CImageServer.oExcep;
		}

		JPDBString volumeName = new JPDBString();
		JPDBShort blkSize = new JPDBShort();
		JPDBInteger blkId = new JPDBInteger();
		JPDBChar replType = new JPDBChar();
		JPDBInteger status = new JPDBInteger();
		JPDBString defVolPath = new JPDBString();
		JPDBString blkPath = new JPDBString();
		JPDBShort siteId = new JPDBShort();
		JPDBShort homeSite = new JPDBShort();
		try {
			CImageServer.JtsIsrvr.NGOISCreateVolBlock(cabinetName, volId,
				safeId, defVolPath,
				volumeName, blkSize, replType, blkId, blkPath, siteId, homeSite,
				status);
			if (status.value != 0) {
				CPISGeneral.ErrorLog(2, status.value, "CreateVolBlock",
					status.errorMsg);
				throw CImageServer.oExcep;
			}
		} catch (JtsException oExcep) {
			CPISGeneral.ErrorLog(5, oExcep.getErrorCode(),
				"CreateVolBlock", oExcep.errorMsg);
			throw CImageServer.oExcep;
		}

		/* Now we will have to create the Path in the actual machine also */
		/* * Let's put the Information in a 'JPISRecoverVolBlock' Object */
		JPISRecoverVolBlock objRecVolBlk = new JPISRecoverVolBlock();
		objRecVolBlk.m_sHomeSite = homeSite.value;
		objRecVolBlk.m_strDefVolumePath = defVolPath.value;
		objRecVolBlk.m_strVolumeName = volumeName.value;
		objRecVolBlk.m_sVolBlockSize = blkSize.value;
		objRecVolBlk.m_cReplicateType = replType.value;
		objRecVolBlk.m_strVolBlockPath = defVolPath.value;
		String versionNumber = "4.0";
		try {
			/* Create the Volume Block Now */
			CPISIOInterface.ISCreateRemoteVolBlock(volId, safeId,
				objRecVolBlk, blkPath.value, siteId.value,
				blkId.value, versionNumber);
		} catch (JPISException eV1) {
			try {
				/* Unable to create the block on the site. Hence delete from Database also */
				CImageServer.JtsIsrvr.NGOISDeleteCreatedVolBlock(cabinetName,
					volId, safeId,
					blkId.value, status);
				if (status.value != 0) {
					/* Can Do no rollback here */
					CPISGeneral.ErrorLog(2, status.value,
						"CreateVolBlock -> Fatal Error : SQLDeleteCreatedVolBlock failed", status.errorMsg);
					throw CImageServer.oExcep;
				}
			} catch (JtsException oEx5) {
				CPISGeneral.ErrorLog(5, oEx5.getErrorCode(),
					"CreateVolBlock->SQLDeleteCreateVolBlock Fatal Error",
					oEx5.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		return;
	}

/**
 * This call is no longer supported; it logs the error and throws.
 * 
 * <H3> Input </H3>
 * cabinetName - Name of the cabinet
 * volumeId - Volume ID
 * blkId - Volume block id
 * SrcSafeId - Site Id
 * DeltaPath - Path
 * 
 * <H3> Output </H3>
 * NONE
 * 
 * <H3> Exceptions </H3>
 * JPISException - always
 * 
 * @deprecated This call is no longer supported.
 */

	protected static void MoveVolBlock(String cabinetName, short volumeId,
		int blkId, short SrcSafeId,
		String DeltaPath) throws JPISException
	{
		CPISGeneral.ErrorLog(3, -6001, "MoveVolBlock",
			"This call is no longer Supported.");
		throw new JPISException(-6001, "This call is no longer Supported.");
	}

	}
