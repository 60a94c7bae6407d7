package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;
import ISPack.ISUtil.JPISReplicaSiteList;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.util.Vector;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISIdPath;
import java.util.Enumeration;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISDoc;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISReturnValue;
import Jdts.DataObject.JPDBISAddress;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import NSMS.SMSVolumeInfo;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class CPISVolumeTxn implements JPISErrors, JPISConstants {

	/*
	  Constructor to make sure that it is not visible outside
	*/
	private CPISVolumeTxn(){
	}




	/***************************************************************
	Function Name	: CreateVolume. (Method)
	Input(s)	: cabinetName, HomeSite, VolumeName, VolBlockSize, VolBlockPath, 
			  ReplicateType, NoOfReplicaSites, ReplicaList, NewVolumeId(to be 
			  received)
	Output    	: None
	Description 	: This function will register the entry of the volume with 
			  the transaction server and in turn, allow the output parameter to be
			  updated. It will also perform all the necessary updations at the 
			  local site. If the local volume block cannot be created, the
			  volume entry is removed from the database again.
	***************************************************************/

	protected static void CreateVolume(
		String cabinetName, 
		short HomeSite, 
		String VolumeName, 
		short VolBlockSize, 
		String VolBlockPath, 
		char ReplicateType, 
		short NoOfReplicaSites, 
		Vector ReplicaList, 
		JPDBShort NewVolumeId 
		) 
	throws JPISException{
		int RetVal=0;
		JPDBInteger PStatus = null;
		JPDBString oVolBlockName = null;
		JPDBShort oNoOfBlks = null;
		StringBuffer sTempBuffer = new StringBuffer();
		boolean bFlag = false;
		String sVersion="4.0";

		// If Input cabinetName is null then throw an error 
		if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Invalid cabinetName specified");
			throw CImageServer.oExcep;
		} // end of if

		//  If HomeSite is Less than or equal to 0, Throw an error 
		if (HomeSite<=0) {
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Invalid HomeSite Specified");
			throw CImageServer.oExcep;
		} // end of if

		// If VolumenName is null or the input volume name is greater than 34 charecters then throw an error 
		if (VolumeName==null || VolumeName.length() > 34) { 
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Invalid VolumeName Specified");
			throw CImageServer.oExcep;
		} // end of if

		// If NewVolumeId is null then throw an error
		if(NewVolumeId == null) {
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Invalid Output Parameter For NewVolumeId:NULL specified");
			throw CImageServer.oExcep;
		} // end of if

		//If Specified Block Size Greater than the limits, through the error
		if (VolBlockSize<=0 || VolBlockSize >= 2048) { 
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Volume Block Size is beyond the limits. It should be greater than 0 and less than 2048");
			throw CImageServer.oExcep;
		} // end of if

		// If Input Volume Block Path is null or the length > 35 characters then throw an error
		if(VolBlockPath==null || VolBlockPath.length()>35 || VolBlockPath.length() <=4 || !VolBlockPath.substring(0,4).equalsIgnoreCase("SMS:") ) { 
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Invalid VolBlockPath Specified");
			throw CImageServer.oExcep;	
		} // end of if	
		// If Input ReplicateType Char Type is Not either 'A' OR 'L' then stop processing / throwing an error.
		if(ReplicateType != 'A' && ReplicateType != 'L') {
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","Invalid ReplicateType Specified");
			throw CImageServer.oExcep;
		}// end of if

		//If input replication site count is not zero and is not equal to replication vector size then through an error
		if(NoOfReplicaSites !=0 && NoOfReplicaSites != ReplicaList.size()) {
			CPISGeneral.ErrorLog(3,-6001,"CreateVolume","ReplicaList size & NoOfRepSites are different");
			throw CImageServer.oExcep;
		}

		// If connection with Transaction server is not open, throw an error
		if(!(CImageServer.JtsIsrvr.getConnectionStatus())) { 
			CPISGeneral.ErrorLog(3,-6003,"CreateVolume","No connection with Transaction Server"); 
			throw CImageServer.oExcep;
		} // end of if

		// If the Client Site is invalid
		if(CImageServer.oClientSite.getClientSite() <=0) { 
			CPISGeneral.ErrorLog(3,-6013,"CreateVolume","Invalid Client Site"); 
			throw CImageServer.oExcep;
		} // end of if

		// Validating SMSServer which is registered at LocalSite into the Server metatables
		if(!(CPISGeneral.ValidateSMS())){
			throw CImageServer.oExcep;
		} // end of if

		// Volume ID for the New volume has to be obtained from the TS Server
		PStatus = new JPDBInteger();
		oVolBlockName = new JPDBString();
		oNoOfBlks = new JPDBShort();

		try{
			CImageServer.JtsIsrvr.NGOISCreateVolume(cabinetName, HomeSite, VolumeName, VolBlockSize, VolBlockPath, ReplicateType, NewVolumeId, oVolBlockName, oNoOfBlks, PStatus);
			if(PStatus.value != 0) {
				CPISGeneral.ErrorLog(2,PStatus.value,"CreateVolume",PStatus.errorMsg);
				throw CImageServer.oExcep;
			} // end of if
		} catch(JtsException Ex) {
			CPISGeneral.ErrorLog(5,Ex.getErrorCode(),"CreateVolume",Ex.errorMsg);
			throw CImageServer.oExcep;
		} // end of catch
		
		JPISRecoverVolBlock oRecoverVolBlock = new JPISRecoverVolBlock();
		oRecoverVolBlock.m_sHomeSite = HomeSite;
		oRecoverVolBlock.m_strDefVolumePath = VolBlockPath;
		oRecoverVolBlock.m_strVolumeName = VolumeName;
		oRecoverVolBlock.m_sVolBlockSize = VolBlockSize;
		oRecoverVolBlock.m_cReplicateType =  ReplicateType;
		oRecoverVolBlock.m_strVolBlockPath = VolBlockPath;


		// Atleast the Local Volume Block is to be created. 
		try{
			CPISIOInterface.ISCreateVolume(oRecoverVolBlock,NewVolumeId.value,oVolBlockName.value,oNoOfBlks.value,sVersion);
		} catch(JPISException Ex1){
			// Rollback the entry into the database since
			// Volume creation has been failed.
			try {
				CImageServer.JtsIsrvr.NGOISDeleteVolumeFromDB(cabinetName,NewVolumeId.value,PStatus);
				if(PStatus.value != 0 ) {
					CPISGeneral.ErrorLog(2,PStatus.value,"CreateVolume",PStatus.errorMsg);
					throw CImageServer.oExcep;
				} else {
					throw Ex1;
				}
			}catch(JtsException Ex2) {
				CPISGeneral.ErrorLog(5,Ex2.getErrorCode(),"CreateVolume",Ex2.errorMsg);	
				throw CImageServer.oExcep;
			}				
		} // end of catch


		// In case if the number of replication sites is zero, then local volume is created and rest.
		// The BitMap is created. 

		if(NoOfReplicaSites == 0) {
			try{
				CImageServer.JtsIsrvr.NGOISFinaliseVolume(cabinetName,NewVolumeId.value,PStatus);
				if(PStatus.value != 0 ) {
					CPISGeneral.ErrorLog(2,PStatus.value,"CreateVolume",PStatus.errorMsg);
					throw CImageServer.oExcep;
				} // end of if
			} catch(JtsException Ex3) {
				CPISGeneral.ErrorLog(5,Ex3.getErrorCode(),"CreateVolume",Ex3.errorMsg);
				throw CImageServer.oExcep;
			} // end of catch

		} else {
			// In case of non zero replication sites.
			JPISReplicaSiteList [] oReplicaSites = new JPISReplicaSiteList [ReplicaList.size()];
			JPDBString oClientPath;
			JPDBShort oClientSiteId ;
			JPDBInteger oReplicaStatus;
			JPISRecoverVolBlock oRecoverRemoteVolBlock ;


			ReplicaList.copyInto(oReplicaSites);
			if(ReplicateType == 'L') {
				for(int i=0;i<java.lang.reflect.Array.getLength(oReplicaSites);++i) {
					// Do the following only if oReplicaSites[i] is not null,
					// its site is not -1, its path is not the "InvalidPath"
					// placeholder and its site is not the home site
					if(oReplicaSites[i]!=null && oReplicaSites[i].m_sReplicaSite != -1 &&
					(oReplicaSites[i].m_strReplicaPath != "InvalidPath") && (oReplicaSites[i].m_sReplicaSite != HomeSite)) {
						oReplicaStatus = new JPDBInteger();
						oReplicaSites[i].m_bReplicaStatus = true;
							try {
								CImageServer.JtsIsrvr.NGOISAddSiteForVolReplication(cabinetName,NewVolumeId.value,oReplicaSites[i].m_sReplicaSite,oReplicaSites[i].m_strReplicaPath,oReplicaStatus);	
								if(oReplicaStatus.value  != 0) {
									sTempBuffer.append("Volume : "+NewVolumeId.value);				
									sTempBuffer.append(" ReplicateSite : "+oReplicaSites[i].m_sReplicaSite);
									sTempBuffer.append(" Path on Replica Site : "+oReplicaSites[i].m_strReplicaPath);
									sTempBuffer.append(" "+oReplicaStatus.errorMsg);	
									CPISGeneral.ErrorLog(2,oReplicaStatus.value,"CreateVolume -> SQLAddSiteForVolReplication failed on Site = "+oReplicaSites[i].m_sReplicaSite	,sTempBuffer.toString());
									oReplicaSites[i].m_bReplicaStatus = false;
									bFlag = true;
								} // end of if ReplicaStatus.value
							}catch(JtsException Ex7){
								int iErrorCode=Ex7.getErrorCode();
								sTempBuffer.append("Volume : "+NewVolumeId.value);				
								sTempBuffer.append(" ReplicateSite : "+oReplicaSites[i].m_sReplicaSite);
								sTempBuffer.append(" Path on Replica Site : "+oReplicaSites[i].m_strReplicaPath);
								sTempBuffer.append(" "+Ex7.errorMsg);	
								CPISGeneral.ErrorLog(5,iErrorCode,"CreateVolume/NGOISAddSiteForVolReplication",sTempBuffer.toString());
								oReplicaSites[i].m_bReplicaStatus = false;
								bFlag = true;
							} // end of catch
					} // end of if
				} // end of for
			} else {
			// In case of replication type A

				for(int i=0;i<java.lang.reflect.Array.getLength(oReplicaSites);++i) {
					oReplicaSites[i].m_bReplicaStatus = true;
					// Do the following only if oReplicaSites[i] is not null,
					// its site is not -1, its path is not the "InvalidPath"
					// placeholder and its site is not the home site
					if(oReplicaSites[i]!=null && oReplicaSites[i].m_sReplicaSite != -1 &&
					(oReplicaSites[i].m_strReplicaPath != "InvalidPath") && (oReplicaSites[i].m_sReplicaSite != HomeSite)) {
						oClientPath = new JPDBString();
						oClientSiteId = new JPDBShort();
						oReplicaStatus = new JPDBInteger();
						try {
							CImageServer.JtsIsrvr.NGOISCreateVolumeReplica(cabinetName,NewVolumeId.value,oReplicaSites[i].m_sReplicaSite,oReplicaSites[i].m_strReplicaPath,oClientPath,oClientSiteId,oReplicaStatus);	
							if(oReplicaStatus.value  != 0) {
								sTempBuffer.append("Volume : "+NewVolumeId.value);				
								sTempBuffer.append(" ReplicateSite : "+oReplicaSites[i].m_sReplicaSite);
								sTempBuffer.append(" Path on Replica Site : "+oReplicaSites[i].m_strReplicaPath);
								sTempBuffer.append(" "+oReplicaStatus.errorMsg);	
								CPISGeneral.ErrorLog(2,oReplicaStatus.value,"CreateVolume",sTempBuffer.toString());
								oReplicaSites[i].m_bReplicaStatus = false;
								bFlag = true;
							} else {
								oRecoverRemoteVolBlock = new JPISRecoverVolBlock();
								oRecoverRemoteVolBlock.m_sHomeSite = HomeSite;
								oRecoverRemoteVolBlock.m_strDefVolumePath = oReplicaSites[i].m_strReplicaPath;
								oRecoverRemoteVolBlock.m_strVolumeName = VolumeName;
								oRecoverRemoteVolBlock.m_sVolBlockSize = VolBlockSize;
								oRecoverRemoteVolBlock.m_cReplicateType =  ReplicateType;
								oRecoverRemoteVolBlock.m_strVolBlockPath = oReplicaSites[i].m_strReplicaPath;
								try {
									CPISIOInterface.ISCreateRemoteVolBlock(NewVolumeId.value,oReplicaSites[i].m_sReplicaSite,oRecoverRemoteVolBlock,oClientPath.value,oClientSiteId.value,RetVal,sVersion);
								} catch(JPISException Ex8) {
								sTempBuffer.append("Volume : "+NewVolumeId.value);				
								sTempBuffer.append(" ReplicateSite : "+oReplicaSites[i].m_sReplicaSite);
								sTempBuffer.append(" Path on Replica Site : "+oReplicaSites[i].m_strReplicaPath);
								CPISGeneral.ErrorLog(1,Ex8.m_nError,"CreateVolume/ISCreateRemoteVolBlock",sTempBuffer.toString());
								oReplicaSites[i].m_bReplicaStatus = false;
								bFlag = true;
								}

							}
						} catch(JtsException Ex6) {
							int iErrorCode=Ex6.getErrorCode();
							sTempBuffer.append("Volume : "+NewVolumeId.value);				
							sTempBuffer.append(" ReplicateSite : "+oReplicaSites[i].m_sReplicaSite);
							sTempBuffer.append(" Path on Replica Site : "+oReplicaSites[i].m_strReplicaPath);
							sTempBuffer.append(" "+Ex6.errorMsg);	
							CPISGeneral.ErrorLog(5,iErrorCode,"CreateVolume",sTempBuffer.toString());
							oReplicaSites[i].m_bReplicaStatus = false;
							bFlag = true;
						} // end of catch
					} // if oReplicaSites[i] is null then dont process and continue further
				} // end of for
			}// end of if else of ReplicateType

			Vector <JPISReplicaSiteList> oTRepliList = new Vector<JPISReplicaSiteList>();

			for(int i=0;i<java.lang.reflect.Array.getLength(oReplicaSites);++i) {
				oTRepliList.addElement(oReplicaSites[i]);
			}

			// Here we are going to finialise the BitMap of the Local Volume created based nature of the
			// replication.
			PStatus = new JPDBInteger();

				try {
					CImageServer.JtsIsrvr.NGOISFinaliseVolume(cabinetName,NewVolumeId.value,PStatus);
					if(PStatus.value != 0 ) {
						CPISGeneral.ErrorLog(2,PStatus.value,"CreateVolume.NGOISFinaliseVolume",PStatus.errorMsg);
						throw CImageServer.oExcep;
					} // end of if
				} catch(JtsException Ex4) {
					CPISGeneral.ErrorLog(5,Ex4.getErrorCode(),"CreateVolume.NGOISFinaliseVolume",Ex4.errorMsg);
					throw CImageServer.oExcep;
				} // end of catch

			Vector oVolumeSites = new Vector();

			try {
				CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName,oVolumeSites,PStatus);
				if(PStatus.value  != 0) {
					CPISGeneral.ErrorLog(2,PStatus.value,"CreateVolume.NGOISGetSitesForAllVolumes",PStatus.errorMsg);
					throw CImageServer.oExcep;
				} // if error
			} catch(JtsException Ex5) {
				CPISGeneral.ErrorLog(5,Ex5.getErrorCode(),"CreateVolume.NGOISGetSitesForAllVolumes",Ex5.errorMsg);
				throw CImageServer.oExcep;
			} // end of catch Ex5

			try {
				CPISGeneral.PrepareSitesForVolume(oVolumeSites);
			} catch(JPISException Ex9) {
				CImageServer.VolumeSites = null;
				throw Ex9;				
			}

			if(bFlag) {
				JPISException Ex9 = new JPISException(-6024,"Error in Volume creation");
				CPISGeneral.ErrorLog(3,-6024,"CreateVolume","Error in Volume creation");
				throw Ex9;
			}
		}// end of if NoOfReplica Sites 

	} // end of CreateVolume

	/***************************************************************
	Function Name	: AddSiteForVolReplication. (Method)
	Input(s)	: cabinetName, VolumeId, NewReplicaSite, NewReplicaSitePath
	Output    	: None
	Description 	: This function will add the new volume replication site at 
			  at the transaction server. 
	***************************************************************/

	protected static void AddSiteForVolReplication(
		String cabinetName, 
		short VolumeId, 
		short NewReplicaSite, 
		String NewReplicaSitePath
		) 
	throws JPISException {
		// If Input cabinetName is null then throw an error 
		if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"AddSiteForVolReplication","Invalid cabinetName specified");
			throw CImageServer.oExcep;
		} // end of if

		if (VolumeId <= 0) {
			CPISGeneral.ErrorLog(3,-6001,"AddSiteForVolReplication","Invalid VolumeId specified");
			throw CImageServer.oExcep;
		} // end of if

		if (NewReplicaSite <= 0) {
			CPISGeneral.ErrorLog(3,-6001,"AddSiteForVolReplication","Invalid ReplicaSite specified");
			throw CImageServer.oExcep;
		} // end of if 

		if (NewReplicaSitePath == null || NewReplicaSitePath.length() > 35 || 
			NewReplicaSitePath.length() <= 4 || 
			!NewReplicaSitePath.substring(0,4).equalsIgnoreCase("SMS:")) {
			CPISGeneral.ErrorLog(3,-6001,"AddSiteForVolReplication","Invalid ReplicaPath specified");
			throw CImageServer.oExcep;
		} // end of if 


		// If connection with Transaction server is not open, throw an error
		if(!(CImageServer.JtsIsrvr.getConnectionStatus())) { 
			CPISGeneral.ErrorLog(3,-6003,"AddSiteForVolReplication","No connection with Transaction Server"); 
			throw CImageServer.oExcep;
		} // end of if

		// If the Client Site is invalid
		if(CImageServer.oClientSite.getClientSite() <=0) { 
			CPISGeneral.ErrorLog(3,-6013,"AddSiteForVolReplication","Invalid Client Site"); 
			throw CImageServer.oExcep;
		} // end of if

		// Validating SMSServer which is registered at LocalSite into the Server metatables
		if(!(CPISGeneral.ValidateSMS())){
			throw CImageServer.oExcep;
		} // end of if

		JPDBInteger oStatus = new JPDBInteger();

		try {
			CImageServer.JtsIsrvr.NGOISAddSiteForVolReplication(cabinetName,VolumeId,NewReplicaSite,NewReplicaSitePath,oStatus);	
			if(oStatus.value  != 0) {
				CPISGeneral.ErrorLog(2,oStatus.value,"AddSiteForVolReplication",oStatus.errorMsg);
				throw CImageServer.oExcep;
			} // if error
		} catch(JtsException Ex10) {
			CPISGeneral.ErrorLog(5,Ex10.getErrorCode(),"AddSiteForVolReplication",Ex10.errorMsg);
			throw CImageServer.oExcep;
		} // end of catch
			
		
	}

	/***************************************************************
	Function Name	: RenameVolume. (Method)
	Input(s)	: cabinetName, VolumeId, NewVolumeName
	Output    	: None
	Description 	: This function will change the volume name at the 
			  transaction server.
	***************************************************************/

	protected static  void RenameVolume(
		String cabinetName,
		short VolumeId,
		String NewVolumeName
		) 
	throws JPISException{

		if (cabinetName == null){
			CPISGeneral.ErrorLog(3,-6001,"RenameVolume","Invalid cabinetName specified");
			throw CImageServer.oExcep;
		} // end of if

		if (VolumeId <= 0) {
			CPISGeneral.ErrorLog(3,-6001,"RenameVolume","Invalid VolumeId specified");
			throw CImageServer.oExcep;
		} // end of if

		if (NewVolumeName == null || NewVolumeName.length() > 34){ 
			CPISGeneral.ErrorLog(3,-6001,"RenameVolume","Invalid VolumeName specified");
			throw CImageServer.oExcep;
		} // end of if 

		// If connection with Transaction server is not open, throw an error
		if(!(CImageServer.JtsIsrvr.getConnectionStatus())) { 
			CPISGeneral.ErrorLog(3,-6003,"RenameVolume","No connection with Transaction Server"); 
			throw CImageServer.oExcep;
		} // end of if

		// If the Client Site is invalid
		if(CImageServer.oClientSite.getClientSite() <=0) { 
			CPISGeneral.ErrorLog(3,-6013,"RenameVolume","Invalid Client Site"); 
			throw CImageServer.oExcep;
		} // end of if

		// Validating SMSServer which is registered at LocalSite into the Server metatables
		if(!(CPISGeneral.ValidateSMS())){
			throw CImageServer.oExcep;
		} // end of if


		JPDBInteger PreviousVolumeId = new JPDBInteger();
		JPDBShort oSMSServerSite = new JPDBShort();
		JPDBString oVolBlockName = new JPDBString();
		JPDBString oOldVolumeName = new JPDBString();
		JPDBString oSMSServerPath = new JPDBString();
		JPDBShort oClientSiteId = new JPDBShort();
	

		JPDBInteger oStatus = new JPDBInteger();

		try {
			CImageServer.JtsIsrvr.NGOISRenameVolume(cabinetName,VolumeId,NewVolumeName,
				PreviousVolumeId,oVolBlockName,oOldVolumeName,oSMSServerSite,oSMSServerPath,
																			oClientSiteId,oStatus);	
			if(oStatus.value  != 0) {
				CPISGeneral.ErrorLog(2,oStatus.value,"RenameVolume",oStatus.errorMsg);
				throw CImageServer.oExcep;
			} // if error
		} catch(JtsException Ex11) {
			CPISGeneral.ErrorLog(5,Ex11.getErrorCode(),"RenameVolume",Ex11.errorMsg);
			throw CImageServer.oExcep;
		} // end of catch

		CPISIOInterface oIO  = new CPISIOInterface();
		CSMSRqstr oHSMRqstr = null;
		String sVersion="4.0";
		try {
			oHSMRqstr = oIO.GetSMSHandle(oSMSServerSite.value,oSMSServerPath.value,oClientSiteId.value);

			CPISIOInterface.ISRenameVolume(VolumeId,PreviousVolumeId.value,oSMSServerSite.value,
						oVolBlockName.value,oSMSServerPath.value,oClientSiteId.value,
						NewVolumeName,oHSMRqstr,sVersion);
		}catch(JPISException Ex8) {
			// Change the volume name back to the old one
			try {
				CImageServer.JtsIsrvr.NGOISRenameVolume(cabinetName,VolumeId,oOldVolumeName.value,
					PreviousVolumeId,oVolBlockName,oOldVolumeName,oSMSServerSite,oSMSServerPath,
																oClientSiteId,oStatus);	
				if(oStatus.value  != 0) {
					CPISGeneral.ErrorLog(2,oStatus.value,"RenameVolume-> SQLRenameVolume failed after IO->Again change the VolumeName",oStatus.errorMsg);
					if(oHSMRqstr != null)
					oIO.FreeSMSHandle(oHSMRqstr);
				} // if error
			} catch(JtsException Ex9) {
				CPISGeneral.ErrorLog(5,Ex9.getErrorCode(),"RenameVolume -> SQLRenameVolume status after IO->Again change the VolumeName to the old one",Ex9.errorMsg);
				if(oHSMRqstr != null)
				oIO.FreeSMSHandle(oHSMRqstr);
			} // end of catch

			if(oHSMRqstr != null)oIO.FreeSMSHandle(oHSMRqstr);
			throw Ex8;

		}// end of catch

		oIO.FreeSMSHandle(oHSMRqstr);

	}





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

		JPDBString blkPath = new JPDBString();
		JPDBShort blkSize = new JPDBShort();
		JPDBShort safeId = new JPDBShort();

		for (index = 0; index < volBlkCount.value; index++) {
			dbId = (JPDBISIdPath) oEnum.nextElement();

			status = new JPDBInteger();
			try {
				CImageServer.JtsIsrvr.NGOISDeleteVolBlock(cabinetName, VolId,
					DelSafeId, dbId.m_nId,
					blkPath, safeId, blkSize, status);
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
					blkSize.value, safeId.value, blkPath.value);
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
		JPDBString blkPath = new JPDBString();
		JPDBShort safeId = new JPDBShort();
		JPDBShort replCount = new JPDBShort();

		for (index = 0; index < volBlkCount.value; index++) {
			oVolBlkPath = (JPDBISIdPath) oEnum.nextElement();
			JPDBInteger sts = new JPDBInteger();
			try {
				CImageServer.JtsIsrvr.NGOISDeleteVolBlock(cabinetName, volId,
					homeSite.value,
					oVolBlkPath.m_nId, blkPath, safeId, replCount, sts);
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
					blkSize.value, replCount.value, safeId.value, blkPath.value);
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
			throw eV1;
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


	/**************************************************************************
	FUNCTION           :	LockObject

	ARGUMENT LIST      :	strCabinetName : Name of the cabinet.
						nSiteId : Specifies Site id in distributed environment
							  	  Each site is unique
						nVolId : Specifies volume Id
						nVolumeBlockId : Specifies Serial Number of volume block.
						nLockMode : Mode in which lock is to be acquired
						sAppName : Process Id, valid range 1 to 3
						oLockBy : Application handle
						oAppName : Id for process
						oSQLStat :	Specifies the pointer to the Error code which during any error
									condition contains the DBMS-specific error code
	RETURN             :	None

	FUNCTION DETAILS   :	Validates the parameters and asks the Transaction Server
				to lock the given volume block.
***************************************************************************/

protected static void LockObject(	String	 strCabinetName,
									short  	 nSiteId,
									short 	 nVolId, 
									int 	 nVolumeBlockId,
									int 	 nLockMode,
									short 	 sAppName,
									JPDBInteger oLockBy,
									JPDBShort   oAppName,
									JPDBInteger oSQLStat) throws JPISException
{
// Verify the input parameters.

	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid cabinetName specified");
		throw  (CImageServer.oExcep);
	}
   
	if ( nSiteId <= 0 )
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid SiteId specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( nVolId <= 0 )
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid VolumeId specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( nVolumeBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid VolumeBlockId specified");
	     throw  (CImageServer.oExcep);
   	}

	if ((sAppName < 1) || (sAppName > 3))
	{
		CPISGeneral.ErrorLog( 	3, -6001,
								"LockObject", "Invalid Process Id specified");
		throw  (CImageServer.oExcep);
	}

	if ( oSQLStat == null )
	{
		CPISGeneral.ErrorLog( 	3, -6001,
					"LockObject", "Invalid Output Parameter For oSQLStat:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( oLockBy == null )
	{
		CPISGeneral.ErrorLog( 	3, -6001,
					"LockObject", "Invalid Output Parameter For LockBy:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( oAppName == null )
	{
		CPISGeneral.ErrorLog( 	3, -6001,
				"LockObject", "Invalid Output Parameter For ForProcId:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

// check if im server Transaction Server is alive
   	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
   		CPISGeneral.ErrorLog( 3, -6003, 
							"LockObject",
        					"No connection with Transaction Server");
   		throw (CImageServer.oExcep);
	}
// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3, -6013, 
							"LockObject",
        						"Invalid Client Site");
		throw (CImageServer.oExcep);
	}

	try{
		CImageServer.JtsIsrvr.NGOISLockObject( 
										strCabinetName,
										nSiteId,
										nVolId,
										nVolumeBlockId,
										nLockMode,
										sAppName,
										oLockBy,
										oAppName,
										oSQLStat);
		if ( oSQLStat.value != 0)
		{
			CPISGeneral.ErrorLog( 2, 
						oSQLStat.value,
						"LockObject",
							oSQLStat.errorMsg);
			throw (CImageServer.oExcep);
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog (5, 
							oExcep.getErrorCode(),
							"LockObject",
							oExcep.errorMsg);
		throw (CImageServer.oExcep);
	}
}



/**************************************************************************
FUNCTION           :	UNLockObject

ARGUMENT LIST      :	strCabinetName : Name of the cabinet.
						sSiteId : Specifies Site id in distributed environment
							  	  Each site is unique
						sVolId : Specifies volume Id
						nVolumeBlockId : Specifies Serial Number of volume block.
						oSQLStat :	Specifies the pointer to the Error code which during any error
									condition contains the DBMS-specific error code
RETURN             :	None

FUNCTION DETAILS   :	Validates the parameters and asks the Transaction Server
			to unlock the given volume block.
***************************************************************************/
protected static void UNLockObject(	String	strCabinetName,
									short sSiteId,
									short sVolId, 
									int 	nVolumeBlockId,
									JPDBInteger oSQLStat) throws JPISException
{
// Verify the input parameters.
	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
				-6001,
          		"UNLockObject",
					"Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
		CPISGeneral.ErrorLog(3,
				-6001,
				"UNLockObject",
				"Invalid SiteId specified");
		throw (CImageServer.oExcep);
	}

	if ( sVolId <= 0 )
	{
		CPISGeneral.ErrorLog(3, 
				-6001,
				"UNLockObject",
				"Invalid VolumeId specified");
	    throw (CImageServer.oExcep);
	}

	if ( nVolumeBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3,
				-6001,
				"UNLockObject",
				"Invalid VolumeBlockId specified");
	    throw (CImageServer.oExcep);
	}

	if ( oSQLStat == null )
	{
		CPISGeneral.ErrorLog( 3,
			-6001,
			"UNLockObject",
			"Invalid Output Parameter For oSQLStat:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

// check if im server Transaction Server is alive
   	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
   		CPISGeneral.ErrorLog( 3, -6003, 
						"UNLockObject",
        				"No connection with Transaction Server");
   		throw (CImageServer.oExcep);
	}
// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3, -6013,
							 "UNLockObject",
        					 "Invalid Client Site");
		throw (CImageServer.oExcep);
	}

	try{
		CImageServer.JtsIsrvr.NGOISUNLockObject( strCabinetName,
		                                   sSiteId,
		                                   sVolId,
		                                   nVolumeBlockId,
		                                   oSQLStat);
		if (oSQLStat.value != 0)
		{
			CPISGeneral.ErrorLog( 2, 
								oSQLStat.value,
								"UNLockObject",
								 oSQLStat.errorMsg);
	    	throw  (CImageServer.oExcep);
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog (5, 
							oExcep.getErrorCode(),
							"UNLockObject", 
							oExcep.errorMsg);
		throw  (CImageServer.oExcep);
	}
}

/**************************************************************************
FUNCTION           :	CreateVolBlock

ARGUMENT LIST      :	cabinetName:Name of the cabinet
						nVolumeId: Specifies volume Id
						sSiteId: Specifies Site id in distributed environment
								 Each site is unique
						oNewBlockId:Specifies the id of newly created volblock
RETURN             :	void

FUNCTION DETAILS   :	Creates the volume block in the database and then the
			volume block file at the remote path. If the remote file
			cannot be created, the database entry is removed again.
***************************************************************************/
protected static void CreateVolBlock( 	String cabinetName,
										short nVolumeId,
										short sSiteId,
										JPDBInteger oNewBlockId) throws JPISException
{
// Verify the input parameters.
	if ( cabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,-6001,
				"CreateVolBlock",
				 "Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( nVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,	-6001,
								"CreateVolBlock",
								"Invalid VolumeId specified");
		throw  (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CreateVolBlock",
							"Invalid SiteId specified");
		throw  (CImageServer.oExcep);
	}

	if ( oNewBlockId == null )
	{
		CPISGeneral.ErrorLog(3, -6001,
							"CreateVolBlock",
    	             		"Invalid Output Parameter For oNewBlockId:NULL specified");
		throw  (CImageServer.oExcep);
	}

// check if im server Transaction Server is alive
   	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
   		CPISGeneral.ErrorLog(3, -6003, 
						"CreateVolBlock","No connection with Transaction Server");
   		throw  (CImageServer.oExcep);
	}
// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3,-6013, "CreateVolBlock",
							"Invalid Client Site");
		throw  (CImageServer.oExcep);
	}

	// Define JavaToJdts data types now
      	JPDBString volumeName 	 = new JPDBString();
	JPDBShort volBlockSize   = new JPDBShort();
	JPDBChar replicateType   = new JPDBChar();
	JPDBInteger oSQLStat = new JPDBInteger();
	JPDBString oDefVolPath  = new JPDBString();
	JPDBString strSitePath = new JPDBString();
	JPDBShort sSiteType = new JPDBShort();
	JPDBShort sHomeSite = new JPDBShort();

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

// Create the internal volumeblock in the database and get the volblock id, other details
	try{
		CImageServer.JtsIsrvr.NGOISCreateVolBlock(	cabinetName,
		                                	nVolumeId,
		                                	sSiteId,
		                                	oDefVolPath,
		                                	volumeName,
		                                	volBlockSize,
		                                	replicateType,
												oNewBlockId,
		                                	strSitePath,
		                                	sSiteType,
		                                	sHomeSite,
		                                	oSQLStat);
		if (oSQLStat.value != 0 )
		{
			CPISGeneral.ErrorLog(2,	oSQLStat.value,
				  "CreateVolBlock", oSQLStat.errorMsg);
	    	throw  (CImageServer.oExcep);
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog(5,
							 oExcep.getErrorCode(),
							 "CreateVolBlock",
							 oExcep.errorMsg);
		throw  (CImageServer.oExcep);
	}

// Build the JPISRecoverVolBlock object to pass to create remote VolBlock
JPISRecoverVolBlock oRecVolBlock = new JPISRecoverVolBlock();
	oRecVolBlock.m_sHomeSite     	= sHomeSite.value;
	oRecVolBlock.m_strDefVolumePath = oDefVolPath.value;
	oRecVolBlock.m_strVolumeName    = volumeName.value;
	oRecVolBlock.m_sVolBlockSize     = volBlockSize.value;
	oRecVolBlock.m_cReplicateType   = replicateType.value;
	oRecVolBlock.m_strVolBlockPath   = oDefVolPath.value;

	// Create a File in the remote path now
	String strVersion = "4.0";
	try{
		 CPISIOInterface.ISCreateRemoteVolBlock (nVolumeId,
	                                  		 sSiteId,
											 oRecVolBlock,
											 strSitePath.value,
											 sSiteType.value,
											 oNewBlockId.value,
											 strVersion);
	}catch (JPISException oExcep)	{
		// Remove the volblock created in the database
		try{
			CImageServer.JtsIsrvr.NGOISDeleteCreatedVolBlock(cabinetName, nVolumeId, 
			                                sSiteId, oNewBlockId.value, oSQLStat);
			if (oSQLStat.value != 0 )
			{
				CPISGeneral.ErrorLog(	2, 
										oSQLStat.value,
										"CreateVolBlock -> Fatal Error : SQLDeleteCreatedVolBlock failed",
			    	                     oSQLStat.errorMsg);
	    		throw  (CImageServer.oExcep);
			}
		}catch(JtsException oExcep1)
		{
			CPISGeneral.ErrorLog(5, oExcep1.getErrorCode(),
			                     "CreateVolBlock->SQLDeleteCreateVolBlock Fatal Error",
			                     oExcep1.errorMsg);
			throw  (CImageServer.oExcep);
		}
		throw oExcep;
	}
}

 /**************************************************************************
 FUNCTION           :	CompactVolume

 ARGUMENT LIST      :	strCabinetName:Name of the cabinet
					sVolumeId:Specifies volume Id
					sSiteId:Specifies Site id in distributed environment
							Each site is unique
					nLockMode:Specifies mode in which lock is to be acquired
					oLockBy:Specifies Application Handle
					sForProcId:Specifies procId
 RETURN             :	void

 FUNCTION DETAILS   :	Creates a new volume block and compacts every older
					volume block of the volume into it.
 ***************************************************************************/
protected static void CompactVolume( 	String strCabinetName,
									 	short sVolumeId,
									 	short sSiteId,
									 	int nLockMode,
									 	JPDBInteger oLockBy,
									 	JPDBShort sForProcId) throws JPISException
{
	int blockCount = 0;
	
// Verify the input parameters.
	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CompactVolume",
							 "Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( sVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog(3,
				-6001,
				"CompactVolume",
				"Invalid VolumeId specified");
		throw  (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,
							 -6001,
							 "CompactVolume",
							  "Invalid SiteId specified");
		throw  (CImageServer.oExcep);
	}

	if ( oLockBy == null )
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CompactVolume",
              	       		"Invalid Output Parameter For LockBy:NULL specified");
		throw  (CImageServer.oExcep);
	}

	if ( sForProcId==null)
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CompactVolume",
              	       		"Invalid Output Parameter For ProcId:NULL specified");
		throw  (CImageServer.oExcep);
	}

// check if im server Transaction Server is alive
	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
		CPISGeneral.ErrorLog( 3, -6003,
				 			 "CompactVolume", "No connection with Transaction Server");
		throw  (CImageServer.oExcep);
	}

// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3, -6013,
							 "CompactVolume",
							 "Invalid Client Site");
		throw (CImageServer.oExcep);
	}

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

// Create the new volblock 
	// Define a newblockId of type JPDBInteger
	JPDBInteger nNewBlockId = new JPDBInteger();
	CreateVolBlock(strCabinetName,sVolumeId, sSiteId,nNewBlockId);

	// First identify the volblocks pertaining to this volume
	JPDBInteger oSQLStat = new JPDBInteger();
	Vector oVblVector = new Vector();
	JPDBInteger oNoRecords = new JPDBInteger();
	short sSite = sSiteId;
	try{
		CImageServer.JtsIsrvr.NGOISGetVolBlocksList( 	strCabinetName,
		                                        sVolumeId,
		                                        sSite,
		                                        oNoRecords,
		                                        oSQLStat,
		                                        oVblVector);
		if (oSQLStat.value != 0 ) {
			CPISGeneral.ErrorLog(2,oSQLStat.value,
					 "CompactVolume", oSQLStat.errorMsg);
			throw (CImageServer.oExcep);
   		}
	}catch (JtsException oExcep) {
		CPISGeneral.ErrorLog( 5,oExcep.getErrorCode(), "CompactVolume",
				               oExcep.errorMsg);
		throw (CImageServer.oExcep);
	}

	// Check if oNoRecords is equal to the number of records returned
	if (oNoRecords.value != oVblVector.size()){
			CPISGeneral.ErrorLog(5,-6002,
				"CompactVolume","Invalid Vector returned by Transaction Server");
		throw (CImageServer.oExcep);
	}

	// Compact every volblock older than the new one; count those needing no compaction
	int nRecordsSeen = 0;
	Enumeration oVectorEnum = oVblVector.elements();
	
	for (int i = 0; i < oNoRecords.value; i++)
   	{
		JPDBFragment fragment = ((JPDBFragment)oVectorEnum.nextElement());
		JPDBISIdPath idPath = ((JPDBISIdPath)(Object)fragment);
		if (idPath.m_nId  < nNewBlockId.value) {
			try {
				CompactVolumeBlock( strCabinetName,sVolumeId, idPath.m_nId ,
	                             sSite,nLockMode,oLockBy,sForProcId);
			} catch (JPISException oExcep) {
			   if (oExcep.m_nError != 60012)	{throw oExcep;}
				else{nRecordsSeen++;}
			}
    	}
    }
 	if (nRecordsSeen == oNoRecords.value){
		CPISGeneral.ErrorLog(3, -6008,
			"CompactVolume",
			"Volume is already compacted");
		throw (CImageServer.oExcep);    
	}
}

	
/**************************************************************************
FUNCTION           :	CompactVolumeBlock

ARGUMENT LIST      :	strCabinetName:Name of the cabinet
						nVolumeId:Specifies volume Id
						nVolBlockId:Specifies volblock Id
						sSiteId:Specifies Site id in distributed environment
								Each site is unique
						nLockMode:Specifies mode in which lock is to be acquired
						oLockBy:Specifies Application Handle
						sForProcId:Specifies procId
RETURN             :	void

FUNCTION DETAILS   :	Gets the compaction report of the volume block, compacts
			its active documents and registers the compaction with the
			Transaction Server. The files left over are deleted afterwards.
***************************************************************************/
public static void CompactVolumeBlock( 	String strCabinetName,
										short nVolumeId,
										int nVolBlockId,
										short sSiteId,
										int nLockMode,
										JPDBInteger oLockBy,
										JPDBShort sForProcId) throws JPISException
{
// External call. Check for is parameters specified
	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
        				-6001,
		                "CompactVolumeBlock",
        		        "Invalid cabinetName specified");
    	throw (CImageServer.oExcep);
	}

	if ( nVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,
    				-6001,
            		"CompactVolumeBlock",
              		"Invalid VolumeId specified");
      		throw  (CImageServer.oExcep);
	}

	if ( nVolBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3,
    				-6001,
             		"CompactVolumeBlock",
              		"Invalid VolBlockId specified");
      		throw  (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
    	CPISGeneral.ErrorLog(3,-6013,
            	"CompactVolumeBlock",
              	"Invalid Site specified");
      	throw (CImageServer.oExcep);
	}

	if ( oLockBy ==null)
	{
		CPISGeneral.ErrorLog(3,-6001,
						"CompactVolumeBlock",
              	        "Invalid Output Parameter For LockBy:NULL specified");
		throw (CImageServer.oExcep);
	}

	if (sForProcId==null)
	{
		CPISGeneral.ErrorLog(3,-6001,
							"CompactVolumeBlock",
              	       		"Invalid Output Parameter For ProcId:NULL specified");
		throw  (CImageServer.oExcep);
	}

// check if im server Transaction Server is alive
	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{	
		CPISGeneral.ErrorLog(3, -6003,
				"CompactVolumeBlock", "No connection with Transaction Server");
		throw  (CImageServer.oExcep);
	}

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

	Vector oVblVector= new Vector();
	JPDBString strvolblockPath = new JPDBString();
	JPDBInteger oNoRecords = new JPDBInteger();
	JPDBInteger oSQLStat = new JPDBInteger();
	JPDBString strSMSPath = new JPDBString();
	JPDBShort sSMSType = new JPDBShort();
	JPDBString strSitePath = new JPDBString();
	JPDBShort sReplicateType = new JPDBShort();
	JPDBShort sVbblSize = new JPDBShort();
	JPDBShort sOldLeader = new JPDBShort();
	JPDBShort sOldLeadActive = new JPDBShort();

	try{
		CImageServer.JtsIsrvr.NGOISGetCompactionReport(	strCabinetName,
		                                       nVolumeId,
		                                       sSiteId,
		                                       nVolBlockId,
		                                       nLockMode,
		                                       (short) 2,
		                                       strvolblockPath,
		                                       oNoRecords,
		                                       strSMSPath,
		                                       sSMSType,
		                                       strSitePath,
		                                       sReplicateType,
		                                       sVbblSize,
		                                       sOldLeader,
		                                       sOldLeadActive,
		                                       oSQLStat,
		                                       oVblVector,
		                                       oLockBy,
		                                       sForProcId);
		if (oSQLStat.value != 0 )	{
			CPISGeneral.ErrorLog( 2, oSQLStat.value,
		  						  "CompactVolumeBlock",
                     			   oSQLStat.errorMsg);
			throw  (CImageServer.oExcep);              
		}
	}
	catch (JtsException oExcep){
		CPISGeneral.ErrorLog(5,oExcep.getErrorCode(),
							 "CompactVolumeBlock",
		                     oExcep.errorMsg);
		throw  (CImageServer.oExcep);            
	}
	

	//Check if oNoRecords is equal to the number of records returned
	if (oNoRecords.value != oVblVector.size())
	{
			CPISGeneral.ErrorLog(5,-6002,
					             "CompactVolumeBlock",
                			     "Invalid Vector returned by Transaction Server");
			throw (CImageServer.oExcep);	
	}

	JPDBISDoc pActiveDocuments[] = new JPDBISDoc[oNoRecords.value];
	oVblVector.copyInto(pActiveDocuments);

	// Paths filled in by the compaction
	JPDBString strTempCompactPath 	= new JPDBString();
	JPDBString strNewVblockPath 		= new JPDBString();
	JPDBString strOldVblockPath 		= new JPDBString();

	CPISIOInterface oIO = new CPISIOInterface();
    	CSMSRqstr iSMSRequester = oIO.GetSMSHandle( sSiteId, strSMSPath.value, sSMSType.value);
	try   {
			CPISIOInterface.ISCompactVolumeBlock( nVolumeId, sSiteId,
											  nVolBlockId,
											  strvolblockPath.value,
											  pActiveDocuments,
											  iSMSRequester,
											  strTempCompactPath,
											  strNewVblockPath,
											  strOldVblockPath,
											  sOldLeader.value,
											  sOldLeadActive.value,
											  sReplicateType.value,
											  sVbblSize.value,
												strSitePath.value);
	}catch(JPISException oExcep){
		oIO.FreeSMSHandle(iSMSRequester);
		throw oExcep;
	}
	
// Register the compaction with the Transaction Server

	JPDBInteger oSQLStat2 = new JPDBInteger();
	try{
		CImageServer.JtsIsrvr.NGOISCompactVolumeBlock( strCabinetName,nVolumeId,sSiteId,
			nVolBlockId,nLockMode,(short) 2,
			oSQLStat2,oLockBy,sForProcId);
		if (oSQLStat2.value != 0){
			CPISGeneral.ErrorLog(	2,oSQLStat2.value,
				  				   	"CompactVolumeBlock",
			                     	oSQLStat2.errorMsg);
			// The transaction failed so delete all the partial creation
			try{
			     CPISIOInterface.ISDeleteImgFile(strNewVblockPath.value,
                                    strOldVblockPath.value,
                                    strTempCompactPath.value,
                                    'T',
                                    iSMSRequester);
			}
			catch(JPISException oExcep){
				oIO.FreeSMSHandle(iSMSRequester);
				throw oExcep;
			}
			oIO.FreeSMSHandle(iSMSRequester);
	    	throw  (CImageServer.oExcep);            
		}
	}catch(JtsException oExcep){
		CPISGeneral.ErrorLog(	5,oExcep.getErrorCode(),
					  			"CompactVolumeBlock",
			        			oExcep.errorMsg);

		// The transaction failed so delete all the partial creation
		try{
		     CPISIOInterface.ISDeleteImgFile(strNewVblockPath.value,
		                                    strOldVblockPath.value,   
		                                    strTempCompactPath.value,
		                                    'T',
		                                    iSMSRequester);
		}catch(JPISException oExcep1){
			oIO.FreeSMSHandle(iSMSRequester);
			throw oExcep1;
		}

  		oIO.FreeSMSHandle(iSMSRequester);		// get rid of the sms connection

		throw  (CImageServer.oExcep);           
	}
	// The transaction successfully executed.
	// Delete the old files and free the SMS connection
	try{
		CPISIOInterface.ISDeleteImgFile(strNewVblockPath.value,
	                                    strOldVblockPath.value,
	                                    strTempCompactPath.value,
	                                    'O',
	                                    iSMSRequester);
	}catch(JPISException oExcep){
		oIO.FreeSMSHandle(iSMSRequester);
		throw oExcep;
	}
	oIO.FreeSMSHandle(iSMSRequester);		// get rid of the sms connection
}

/**************************************************************************
FUNCTION		   :	MoveVolBlock

ARGUMENT LIST      :	strCabinetName:Name of the cabinet
					nVolumeId:Specifies volume Id
					nVolBlockId:Specifies volblock id
					sSiteId:Specifies Site id in distributed environment
							Each site is unique
					strnewvolblockPath:New path of the volblock, starting with "SMS:"
					nLockMode:Specifies mode in which lock is to be acquired
					oLockBy:Specifies Application Handle
					sForProcId:Specifies procId
RETURN             :	void

FUNCTION DETAILS   :	Moves the volume block to the new path and registers the
					move with the Transaction Server. On failure the copy at
					the new path is removed; on success the old one is.
***************************************************************************/
protected static void MoveVolBlock( 	String strCabinetName,
										short nVolumeId,
										int nVolBlockId,
										short sSiteId,
										String strnewvolblockPath,
										int nLockMode,
										JPDBInteger oLockBy,
										JPDBShort sForProcId) throws JPISException
{
// External call. Check for is parameters specified
	if (strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
						-6001,
						"MoveVolBlock",
						"Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( nVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog(3,-6001,
                            "MoveVolBlock",
                            "Invalid VolumeId specified");
    	throw (CImageServer.oExcep);
	}

	if ( nVolBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3,-6001,
                            "MoveVolBlock",
							"Invalid VolBlockId specified");
	    throw (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
        CPISGeneral.ErrorLog( 3,-6001, "MoveVolBlock",
                             "Invalid SiteId specified");
	    throw (CImageServer.oExcep);
    }

	if ((strnewvolblockPath == null) || ((strnewvolblockPath.length()) > 35) )
	{
		CPISGeneral.ErrorLog(3,-6001, "MoveVolBlock","Invalid NewVolBlockPath specified");
		throw (CImageServer.oExcep);
	}

	if ((strnewvolblockPath == null) 
				|| (strnewvolblockPath.length() <= 4) 
				|| !(strnewvolblockPath.substring(0,4).equalsIgnoreCase("SMS:"))){
		CPISGeneral.ErrorLog(3,-6001, "MoveVolBlock",
                            "Invalid NewVolBlockPath specified");
		throw (CImageServer.oExcep);
	}

	if ( oLockBy == null)
	{
		CPISGeneral.ErrorLog(3,-6001,	"MoveVolBlock",
			                       "Invalid Output Parameter For LockBy:NULL specified");
		throw (CImageServer.oExcep);
	}


	if (sForProcId==null)
	{
		CPISGeneral.ErrorLog(3,-6001, "MoveVolBlock",
			                           "Invalid Output Parameter For ProcId:NULL specified");
		throw (CImageServer.oExcep);
	}


// check if im server Transaction Server is alive
	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
		CPISGeneral.ErrorLog(3, 	-6003,
			                       "MoveVolBlock",
			                       "No connection with Transaction Server");
   		throw (CImageServer.oExcep);
	}

// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
    	CPISGeneral.ErrorLog( 3,-6013,
			                  "MoveVolBlock",
        		              "Invalid Client Site");
 	    throw (CImageServer.oExcep);
	}

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

// External call. Parameters specified seem all right.

	JPDBInteger oSQLStat = new JPDBInteger();
	JPDBString strOldPath = new JPDBString();
	JPDBString strDefVolPath = new JPDBString();
	JPDBShort sVbblSize = new JPDBShort();
	JPDBString strSitePath = new JPDBString();
	JPDBShort sReplicateType = new JPDBShort();
	JPDBShort sHomeSite = new JPDBShort();
	JPDBShort sSiteType = new JPDBShort();
	try{
		CImageServer.JtsIsrvr.NGOISGetMoveVolBlockInfo( 	strCabinetName, 
			                           nVolumeId, 
			                           sSiteId,
			                           nVolBlockId, 
			                           nLockMode, 
			                           (short) 3, 
			                           strOldPath, 
			                           strDefVolPath, 
			                           sVbblSize, 
			                           strSitePath, 
			                           sReplicateType, 
			                           sHomeSite, 
			                           sSiteType, 
			                           oSQLStat, 
			                           oLockBy, sForProcId);
		if (oSQLStat.value != 0 )
		{
			CPISGeneral.ErrorLog(	2,
					oSQLStat.value, "MoveVolBlock",	oSQLStat.errorMsg);
			throw  (CImageServer.oExcep);
		}
	}
	catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog(5,
				  oExcep.getErrorCode(),
				  "MoveVolBlock", oExcep.errorMsg);
		throw  (CImageServer.oExcep);
	}

// Volblock path specified and the old volblock path should not be the same. Time to check that now.
	if (strOldPath.value.equalsIgnoreCase(strnewvolblockPath))
	{
		CPISGeneral.ErrorLog(3,-6010,	"MoveVolBlock",
				"Same VolBlock path specified");
		throw  (CImageServer.oExcep);
	}

	try{
		CPISIOInterface.ISMoveVolBlock (nVolumeId,
  				   						sSiteId,
				   						nVolBlockId,
				   						strOldPath.value,
				   						strnewvolblockPath,
				   						strDefVolPath.value,
				   						sVbblSize.value,
				   						sReplicateType.value,
				   						sHomeSite.value,
				   						sSiteType.value,
				   						strSitePath.value);

	}catch(JPISException oExcep)
	{
		throw  oExcep;
	}

// Copy successful, now need to register this change in the database
	try{
		CImageServer.JtsIsrvr.NGOISMoveVolumeBlock(	strCabinetName, nVolumeId, sSiteId, nVolBlockId, 
			                                nLockMode, (short) 3, 
			                                strnewvolblockPath, oSQLStat, oLockBy, sForProcId);

		if (oSQLStat.value != 0 )	{
			CPISGeneral.ErrorLog( 	2, oSQLStat.value,
									"MoveVolBlock",
				 					oSQLStat.errorMsg);
			// Fault tolerance code. Remove the volblock at the new location now
			try{
				CPISIOInterface.ISDeleteVolBlock(	nVolumeId,
												sSiteId,
												nVolBlockId,
												strnewvolblockPath,
												strDefVolPath.value,
												sVbblSize.value,
												sSiteType.value,
												sHomeSite.value,
												strSitePath.value);
			}catch(JPISException oExcep)	{
				throw oExcep;
			}
			
    		throw  (CImageServer.oExcep);
	    } else	{
		// Fully successful so all that is needed now is to delete the volblock
		// at the old location
			try{
				CPISIOInterface.ISDeleteVolBlock(nVolumeId,
												sSiteId,
												nVolBlockId,
												strOldPath.value,
												strDefVolPath.value,
												sVbblSize.value,
												sSiteType.value,
												sHomeSite.value,
												strSitePath.value);
			}catch(JPISException oExcep)	{
				throw oExcep;
			}
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog( 5, oExcep.getErrorCode(),
			                       "MoveVolBlock",
			                       oExcep.errorMsg);
		// Fault tolerance code. Remove the volblock at the new location now
		try{
				CPISIOInterface.ISDeleteVolBlock(	nVolumeId,
												sSiteId,
												nVolBlockId,
												strnewvolblockPath,
												strDefVolPath.value,
												sVbblSize.value,
												sSiteType.value,
												sHomeSite.value,
												strSitePath.value);
			}catch(JPISException oExcep1)	{
				throw oExcep1;
			}
			
	    throw  (CImageServer.oExcep);
	}
}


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
			throw excep;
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
		JPDBString homeSiteName = new JPDBString();
		JPDBString volumePath = new JPDBString();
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
				voluMeHomeSite, homeSiteName, volumeName, volBlockSize,
				replicateType, volumePath, errorCode);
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
						CPISDocumentTxn.ReplicateDocumentWithConnection(cabinetName, oIsIndex, replicaSite, oCSMSRqstr, replicationOption, docLocation, lockBy, procId);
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
						CPISDocumentTxn.ReplicateDocument(cabinetName, oIsIndex, replicaSite, replicationOption, docLocation, lockBy, procId);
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
						pnIntent, pstrIPAddress, plLockBy, psProcId);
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
						pnIntent, pstrIPAddress, plLockBy, psProcId);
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



    /**
     * This method creates a volume.
     * This method connects to the ImageServer and makes a call
     * to ImageServer to create a volume. It then creates the volume
     * on the NSMS Server and finalises it; if the NSMS creation fails
     * the volume is deleted from the database again.
     */
    public static synchronized void CreateVolume_MT( JtsConnection conn, String ISServerName,
                                                     short ISPortID, String strCabinetName,
                                                     short m_sHomeSite, String m_strVolumeName,
                                                     short m_sVolBlockSize, String m_strDefVolumePath,
                                                     char m_cReplicateType, JPDBShort pnNewVolumeId )
     throws JPISException
     {
         int nStatus = 0;
         JPDBInteger nSQLStat = null;
         JtsImgSrvr jImgSrvr	      = null;
         boolean bIsConnected = false;
         Object xfileobj = null;
         String encoding = CImageServer.ISEncoding;

         try {

             if(m_strVolumeName!= null)
                 m_strVolumeName = m_strVolumeName.trim();

             if(m_strDefVolumePath!= null)
                 m_strDefVolumePath = m_strDefVolumePath.trim();

             // check the volume creation validity
             if((conn == null) && (ISServerName == null))
             {
                 CPISGeneral.ErrorLog_MT( 3, -6001,
                                          "CreateVolume_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server. ");
                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if (( ISPortID  < 0 ) || (ISPortID > 65535))
             {
                 CPISGeneral.ErrorLog_MT( 3, -6001,
                                          "CreateVolume_MT","Invalid PortId specified.", false,null);
                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid PortId : ");
                 strbuf.append(ISPortID );
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }


             if(strCabinetName == null)
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid cabinet name specified.", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid cabinetName : ");
                 strbuf.append(strCabinetName );
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }
             if( m_sHomeSite <= 0)
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid HomeSite Specified", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid HomeSite : ");
                 strbuf.append(m_sHomeSite);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( m_strVolumeName != null)
             {
                 if(m_strVolumeName.length() > 34)
                 {
                     CPISGeneral.ErrorLog_MT(3, -6001,
                                             "CreateVolume_MT","Invalid VolumeName Specified", false,null);

                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : Invalid VolumeName : ");
                     strbuf.append(m_strVolumeName );
                     strbuf.append("specified");

                     JPISException jpe = new JPISException(-6001, strbuf.toString());
                     throw jpe;

                 }
             }
             if(( m_sVolBlockSize >= 2048) || (m_sVolBlockSize <= 0))
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Volume Block Size is beyond the limits. It should be greater than 0 and less than 2048", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid VolBlockSize : ");
                 strbuf.append(m_sVolBlockSize);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( m_cReplicateType != 'A' && m_cReplicateType != 'L')
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid ReplicateType Specified", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid RepType : ");
                 strbuf.append(m_cReplicateType);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( pnNewVolumeId == null )
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid Output Parameter For NewVolumeId:NULL specified", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT :Invalid Output Parameter For NewVolumeId: ");
                 strbuf.append(pnNewVolumeId);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( (CImageServer.IsJNDI )) {
                 try {
                     jImgSrvr = new JtsImgSrvr(encoding);
                     jImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                                 CImageServer.ISJndiContextFactory,
                                                 CImageServer.ISLookupBean);
                     bIsConnected = true;
                 }
                 catch( JtsException jmgse ) {
                     jImgSrvr = null;
                     CPISGeneral.ErrorLog_MT(5,
                                             jmgse.getErrorCode(),
                                             "CreateVolume_MT",
                                             jmgse.errorMsg, false,null,
                                             (Throwable)jmgse);
                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : ");
                     strbuf.append(jmgse.errorMsg);

                     JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strbuf.toString());
                     throw jpisexc;
                 }
             }
             else
             {
                 if( conn == null )
                 {
                     try
                     {
                         jImgSrvr = new JtsImgSrvr(encoding);
                         jImgSrvr.NGOConnectToServer( ISServerName, ISPortID ,0);
                         bIsConnected = true;
                     }
                     catch( JtsException jmgse )
                     {
                         jImgSrvr = null;
                         CPISGeneral.ErrorLog_MT(5,
                                                 jmgse.getErrorCode(),
                                                 "CreateVolume_MT",
                                                 jmgse.errorMsg, false,null,
                                                 (Throwable)jmgse);
                         StringBuffer strbuf = new StringBuffer();
                         strbuf.append(" CreateVolume_MT : ");
                         strbuf.append(jmgse.errorMsg);

                         JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strbuf.toString());
                         throw jpisexc;
                     }
                 }
                 else
                 {
                     jImgSrvr = new JtsImgSrvr( conn,encoding );
                 }
             }

             JPDBString hostname = new JPDBString();
             JPDBShort   portId = new JPDBShort();

             //
             // Check validity of the specified site Id
             //
             nSQLStat = new JPDBInteger();
             try
             {
                 jImgSrvr.NGOISCheckSite(strCabinetName, m_sHomeSite, hostname,portId, nSQLStat );
                 if( nSQLStat.value != 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 2, nSQLStat.value,
                                              "CreateVolume_MT",nSQLStat.errorMsg, false,null);


                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : ");
                     strbuf.append(nSQLStat.errorMsg);

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException(nSQLStat.value,strbuf.toString());
                     throw jpisexc;
                 }
             }
             catch( JtsException jmgse )
             {
                 CPISGeneral.ErrorLog_MT(5,
                                         jmgse.getErrorCode(),
                                         "CreateVolume_MT",
                                         jmgse.errorMsg, false,null,
                                         (Throwable)jmgse);
                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : ");
                 strbuf.append(jmgse.errorMsg);

                 if(bIsConnected == true)
                     jImgSrvr.NGOCloseConnection();

                 JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strbuf.toString());
                 throw jpisexc;

             }

             if(m_strDefVolumePath == null)
                 //
                 // request NSMS server to give label for volume
                 //
             {
                 CSMSRqstr nsms = new CSMSRqstr();
                 try
                 {
                     /* connect to the SMS of the home site to
                        get the label of a volume
                     */
                     CPISIOInterface.ISConnectToRemoteSMS_MT( nsms, hostname.value,
                                                   portId.value,
                                                   false,null);
                 }
                 catch( JPISException jpe )
                 {
                     if(bIsConnected == true)
                         jImgSrvr.NGOCloseConnection();

                     throw jpe;
                 }

                 JPDBShort libCount  = new JPDBShort();
                 Vector volInfoLst = new Vector();

                 try
                 {
                     /* get the Labels of the volumes on the machine */
                     CPISIOInterface.ISGetSMSLabels( m_sHomeSite,hostname.value,
                                                     portId.value,
                                                     libCount,
                                                     volInfoLst);

                 }
                 catch(JPISException jpe)
                 {
                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();
                     CPISIOInterface.ISDisconnectFromRemoteSMS_MT(nsms,false,null);
                     throw jpe;
                 }

                 CPISIOInterface.ISDisconnectFromRemoteSMS_MT( nsms,false,null );
                 JPISException jpe;

                 if( libCount.value == 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 3, -6023,
                                              "CreateVolume_MT","No labels found on SMS.",false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append("No labels found on SMS. ");
                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     jpe = new JPISException(-6023 ,strBuffer.toString());
                     throw jpe;
                 }
                 m_strDefVolumePath = "SMS:";
                 m_strDefVolumePath += ((SMSVolumeInfo)volInfoLst.elementAt(0)).label;
             }
             else
                 //
                 //  if VolBlockPath starts with SMS: it is OK.
                 //
             {
                 if( ! ( (m_strDefVolumePath.length() <= 35)  &&
                         (m_strDefVolumePath.length() > 4 ) &&
                         (m_strDefVolumePath.substring(0,4).equalsIgnoreCase("SMS:" )) ))
                 {
                     //  otherwise, log the error and throw
                     CPISGeneral.ErrorLog_MT( 3, -6001,
                                              "CreateVolume_MT","Invalid VolBlockPath Specified",false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append("Invalid VolBlockPath Specified ");
                     if(bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException( -6001,  strBuffer.toString());
                     throw jpisexc;
                 }
             }

             /* create volume */
             nSQLStat = new JPDBInteger();
             JPDBString strDefIP = new JPDBString();
             JPDBShort sDefPort = new JPDBShort();

             try
             {
                 jImgSrvr.NGOISCreateVolume( strCabinetName, m_sHomeSite, m_strVolumeName,
                                             m_sVolBlockSize, m_strDefVolumePath, m_cReplicateType,
                                             pnNewVolumeId, strDefIP, sDefPort, nSQLStat );

                 if( nSQLStat.value != 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 2, nSQLStat.value,
                                     "CreateVolume_MT",nSQLStat.errorMsg, false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append(nSQLStat.errorMsg);

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException( nSQLStat.value, strBuffer.toString());
                     throw jpisexc;
                 }
             }
             catch( JtsException jmgse )
             {
                 CPISGeneral.ErrorLog_MT(5,
                                         jmgse.getErrorCode(),
                                         "CreateVolume_MT",
                                         jmgse.errorMsg, false,null,
                                         (Throwable)jmgse);

                 StringBuffer strBuffer = new StringBuffer();
                 strBuffer.append(" CreateVolume_MT : ");
                 strBuffer.append(jmgse.errorMsg);

                 if(bIsConnected == true)
                     jImgSrvr.NGOCloseConnection();

                 JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strBuffer.toString());
                 throw jpisexc;

             }

             //
             // Create volume on the NSMS server.
             //
             JPISRecoverVolBlock recVolBlock = new JPISRecoverVolBlock();
             JPDBString strNdiUser = new JPDBString();
             JPDBShort sSiteId = new JPDBShort();
             JPDBString strVolName = new JPDBString();
             JPDBShort sBlkSize = new JPDBShort();
             JPDBChar   cReplType = new JPDBChar();
             JPDBString volumePath=new JPDBString();

             if((m_strVolumeName == null)||(m_strVolumeName.length() == 0))
             {
                 strNdiUser = new JPDBString();
                 sSiteId = new JPDBShort();
                 strVolName = new JPDBString();
                 sBlkSize = new JPDBShort();
                 cReplType = new JPDBChar();
                 volumePath=new JPDBString();
                 try
                 {
                     // get volume attributes
                     jImgSrvr.NGOISGetVolumeAttributes( strCabinetName,
                                                        pnNewVolumeId.value,
                                                        sSiteId,
                                                        strNdiUser,
                                                        strVolName,
                                                        sBlkSize,
                                                        cReplType,
                                                        volumePath,
                                                        nSQLStat );
                     if( nSQLStat.value != 0 )
                     {
                         CPISGeneral.ErrorLog_MT( 2,
                                                  nSQLStat.value,
                                                  "CreateVolume_MT",
                                                  nSQLStat.errorMsg, false,null);

                         StringBuffer strBuffer =  new StringBuffer();
                         strBuffer.append(" CreateVolume_MT : ");
                         strBuffer.append(nSQLStat.errorMsg );

                         if( bIsConnected == true )
                             jImgSrvr.NGOCloseConnection();

                         JPISException jpisexc = new JPISException( nSQLStat.value,  strBuffer.toString());
                         throw jpisexc;
                     }

                     m_strVolumeName = strVolName.value;
                 }
                 catch( JtsException jmgse )
                 {
                     CPISGeneral.ErrorLog_MT(5,
                                             jmgse.getErrorCode(),
                                             "CreateVolume_MT",
                                             jmgse.errorMsg, false,null,
                                             (Throwable)jmgse);
                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : ");
                     strbuf.append(jmgse.errorMsg);

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException( jmgse.getErrorCode() , strbuf.toString()) ;
                     throw jpisexc;
                 }
             }

             recVolBlock.m_sHomeSite = m_sHomeSite;
             recVolBlock.m_strDefVolumePath = m_strDefVolumePath;
             recVolBlock.m_strVolumeName = m_strVolumeName;
             recVolBlock.m_sVolBlockSize = m_sVolBlockSize;
             recVolBlock.m_cReplicateType  = m_cReplicateType;
             recVolBlock.m_strVolBlockPath = m_strDefVolumePath;

             String strcmdLine = "4.0";

             try
             {  /* ISCreateVolume_MT of IO called */
                 CPISIOInterface.ISCreateVolume_MT( recVolBlock,
                                      pnNewVolumeId.value,
                                      strDefIP.value,
                                      sDefPort.value,
                                      strcmdLine );

             }
             catch(JPISException jpe)
             {
                 /* Error occured while creating volume. So delete the volume
                					  from the database.
                */

                 CPISGeneral.ErrorLog_MT( 1, jpe.m_nError,
                                 "CreateVolume_MT/ISCreateVolume_MT",jpe.m_strMsg,false,null,
                                 (Throwable)jpe);

                 try
                 {
                     /* delete the volume */
                     jImgSrvr.NGOISDeleteVolumeFromDB( strCabinetName,
                                                pnNewVolumeId.value,
                                                nSQLStat );

                     if( nSQLStat.value != 0 )
                     {
                         CPISGeneral.ErrorLog_MT( 2,
                                                  nSQLStat.value,
                                                  "CreateVolume_MT",
                                                  nSQLStat.errorMsg, false,null);

                         StringBuffer strBuffer = new StringBuffer();
                         strBuffer.append(" CreateVolume_MT : ");
                         strBuffer.append(nSQLStat.errorMsg);

                         if( bIsConnected == true )
                             jImgSrvr.NGOCloseConnection();

                         JPISException jpisexc = new JPISException( nSQLStat.value, strBuffer.toString());
                         throw jpisexc;
                     }
                 }
                 catch( JtsException jmgse )
                 {
                     CPISGeneral.ErrorLog_MT(5,
                                             jmgse.getErrorCode(),
                                             "CreateVolume_MT",
                                             jmgse.errorMsg, false,null,
                                             (Throwable)jmgse);
                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append(jmgse.errorMsg );

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strBuffer.toString());
                     throw jpisexc;

                 }

                 if( bIsConnected == true )
                     jImgSrvr.NGOCloseConnection();

                 throw jpe;
             }

             try
             {
                 /* Finalise volume */
                 jImgSrvr.NGOISFinaliseVolume( strCabinetName,
                                               pnNewVolumeId.value,
                                                nSQLStat );

                 if( nSQLStat.value != 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 2,
                                              nSQLStat.value,
                                              "CreateVolume_MT",
                                              nSQLStat.errorMsg, false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append(nSQLStat.errorMsg );

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException(nSQLStat.value,strBuffer.toString());
                     throw jpisexc;
                 }
             }
             catch( JtsException jmgse )
             {
                 CPISGeneral.ErrorLog_MT(5,
                                         jmgse.getErrorCode(),
                                         "CreateVolume_MT",
                                         jmgse.errorMsg, false,null,
                                         (Throwable)jmgse);
                 StringBuffer strBuffer = new StringBuffer();
                 strBuffer.append(" CreateVolume_MT : ");
                 strBuffer.append(jmgse.errorMsg);

                 if( bIsConnected == true )
                     jImgSrvr.NGOCloseConnection();

                 JPISException jpisexc = new JPISException( jmgse.getErrorCode() , strBuffer.toString() );
                 throw jpisexc;

             }

             if( bIsConnected == true )
                 jImgSrvr.NGOCloseConnection();

         }
         catch ( Exception ex)
         {
             CPISGeneral.ErrorLog_MT(-1000, -1000,
                                     "CreateVolume_MT/Exception",
                                     ex.getMessage(), false,null,
                                     (Throwable)ex);

             StringBuffer strBuffer = new StringBuffer();
             strBuffer.append("CreateVolume_MT/Exception : ");
             strBuffer.append(ex.getMessage() );

             if( bIsConnected == true )
                 jImgSrvr.NGOCloseConnection();

             JPISException jpe = new JPISException( -1000,
                                                    strBuffer.toString() );
             throw jpe;
         }
         catch ( java.lang.Error ex)
         {
             StringBuffer strBuffer = new StringBuffer();

             CPISGeneral.ErrorLog_MT(-1000, -1000,
                                     "CreateVolume_MT/Error",
                                     ex.getMessage(), false,null,
                                     (Throwable)ex);

             strBuffer.append("CreateVolume_MT/Error : ");
             strBuffer.append(ex.getMessage());

             if( bIsConnected == true )
                 jImgSrvr.NGOCloseConnection();

             JPISException jpe = new JPISException(-1000,
                                                   strBuffer.toString());
             throw jpe;
         }

     }

 public static void LockObject_MT( JtsConnection conn, String ISServerName,
                                   short ISPortID, String strCabinetName,
                                   short m_sSiteId, short m_sVolumeId,
                                   int m_ulBlockNo, int m_ulArchTime,
                                   short m_sProcId, JPDBInteger pnLockedBy,
                                   JPDBShort pLockProcId, JPDBInteger pSQLStat )
    throws JPISException
{
    JtsImgSrvr jImgSrvr		= null;
    boolean bIsConnected        = false;
    String encoding = CImageServer.ISEncoding;
    Object xfileobj = null;
    try
    {
        // check parameter validity
        if( (conn == null) && (ISServerName == null))
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Socket Handle or Connection parameters to connect to Transaction Server." );
            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;

        }

        if ((ISPortID  < 0) || ( ISPortID  > 65535))
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid PortId specified for Transaction Server.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid PortId : ");
            strBuffer.append(ISPortID);
            strBuffer.append(" specified for Transaction Server.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if(strCabinetName == null)
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid cabinet name specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Cabinet Name : ");
            strBuffer.append(strCabinetName);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( m_sSiteId <= 0)
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid SiteId specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid SiteId : ");
            strBuffer.append(m_sSiteId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }
        if( m_sVolumeId <= 0 )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid VolumeId specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid VolumeId : ");
            strBuffer.append(m_sVolumeId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( m_ulBlockNo < 0 )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Volume BlockId specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Volume BlockId : ");
            strBuffer.append(m_ulBlockNo);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( ( m_sProcId < 1 ) || ( m_sProcId > 3))
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Process Id specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Process Id : ");
            strBuffer.append(m_sProcId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( pSQLStat == null )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Output Parameter For oSQLStat:NULL specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Output Parameter For oSQLStat : ");
            strBuffer.append(pSQLStat);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( pnLockedBy == null )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Output Parameter For LockBy:NULL specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Output Parameter For LockBy : ");
            strBuffer.append(pnLockedBy);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( pLockProcId == null )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Output Parameter For ForProcId:NULL specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Output Parameter For ForProcId: ");
            strBuffer.append(pLockProcId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( (CImageServer.IsJNDI )) {
            try
            {
                jImgSrvr = new JtsImgSrvr(encoding);
                jImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
                                             CImageServer.ISJndiContextFactory,
                                             CImageServer.ISLookupBean);
                bIsConnected = true;
            }
            catch( JtsException jmgse )
            {
                jImgSrvr = null;

                CPISGeneral.ErrorLog_MT(5,
                                        jmgse.getErrorCode(),
                                        "LockObject_MT",
                                        jmgse.errorMsg, false,null,
                                        (Throwable)jmgse);

                JPISException jpe = new JPISException( jmgse.getErrorCode(),
                                                       jmgse.errorMsg );

                throw jpe;
            }
        }
        else
        {
            if( conn == null )
            {
                try
                {
                    jImgSrvr = new JtsImgSrvr(encoding);
                    jImgSrvr.NGOConnectToServer( ISServerName, ISPortID ,0);
                    bIsConnected = true;
                }
                catch( JtsException jmgse )
                {
                    jImgSrvr = null;

                    CPISGeneral.ErrorLog_MT(5,
                                            jmgse.getErrorCode(),
                                            "LockObject_MT",
                                            jmgse.errorMsg, false,null,
                                            (Throwable)jmgse);

                    JPISException jpe = new JPISException( jmgse.getErrorCode(),
                                                           jmgse.errorMsg );
                    throw jpe;
                }
            }
            else
            {
                jImgSrvr = new JtsImgSrvr( conn,encoding );
            }
        }

        try
        {
            jImgSrvr.NGOISLockObject( strCabinetName, m_sSiteId, m_sVolumeId,
                                      m_ulBlockNo, m_ulArchTime, m_sProcId,
                                      pnLockedBy, pLockProcId, pSQLStat );

            if( pSQLStat.value != 0 )
            {
                CPISGeneral.ErrorLog_MT(2,
                                        pSQLStat.value,
                                        "LockObject_MT/NGOISLockObject",
                                        pSQLStat.errorMsg, false,null);

                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append(pSQLStat.errorMsg);

                if( bIsConnected  )
                    jImgSrvr.NGOCloseConnection();

                JPISException jpe = new JPISException( pSQLStat.value,strBuffer.toString() );
                throw jpe;
            }
        }
        catch( JtsException jmgse )
        {
            CPISGeneral.ErrorLog_MT(5,
                                    jmgse.getErrorCode(),
                                    "LockObject_MT/NGOISLockObject",
                                    jmgse.errorMsg, false,null,
                                    (Throwable)jmgse);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(jmgse.errorMsg);

            if( bIsConnected  )
                jImgSrvr.NGOCloseConnection();

            JPISException jpe = new JPISException( jmgse.getErrorCode(),strBuffer.toString() );
            throw jpe;
        }

        if( bIsConnected  )
            jImgSrvr.NGOCloseConnection();
    }
    catch ( Exception ex)
    {
        CPISGeneral.ErrorLog_MT(-1000, -1000,
                                "LockObject_MT/Exception",
                                ex.getMessage(), false,null,
                                (Throwable)ex);

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("LockObject_MT/Exception : ");
        strBuffer.append(ex.getMessage());

        if( bIsConnected  )
            jImgSrvr.NGOCloseConnection();

        JPISException jpe = new JPISException( -1000,strBuffer.toString() );
        throw jpe;

    }
    catch ( java.lang.Error ex)
    {
        StringBuffer strBuffer = new StringBuffer();

        CPISGeneral.ErrorLog_MT(-1000,
                                -1000,
                                "LockObject_MT/Error",
                                ex.getMessage(), false,null,
                                (Throwable)ex);

        strBuffer.append("LockObject_MT/Error : ");
        strBuffer.append(ex.getMessage());

        if( bIsConnected  )
            jImgSrvr.NGOCloseConnection();

        JPISException jpe = new JPISException( -1000,strBuffer.toString() );
        throw jpe;

    }
}


  // Unlocks the object identified by SiteId, VolumeId and BlockId in the
  // given cabinet on the Transaction Server.
  // Following arguments should be specified by calling application.
  // hSocket       : Pass a valid connection if a connection to the
  //                 ImgSrvr is already established. If NULL, a new connection
  //                 is made, through the JNDI naming service when
  //                 CImageServer.IsJNDI is set, otherwise to szServerName on
  //                 wTSServerPort.
  // szServerName  : Server name used when hSocket is NULL and JNDI is not used.
  //                 hSocket and szServerName may not both be NULL.
  // wTSServerPort : Port of the Transaction Server, in the range 0..65535.
  // szCabinetName : Should be set to valid value indicating the CabinetName to
  //                 which current user has logged on.
  // wSiteId       : Should be set to a positive value.
  // wVolumeId     : Should be set to a positive value.
  // dwBlockId     : Should be set to a non negative value.
  // PnSQLStatus   : For receiving SQL Status after the call is made.
  public static void UNLockObject_MT(JtsConnection hSocket, String szServerName,
                                     short wTSServerPort, String szCabinetName,
                                     short wSiteId, short wVolumeId,
                                     int dwBlockId, JPDBInteger PnSQLStatus)
    throws JPISException
  {
    JtsImgSrvr jNGOISImgSrvr = null;
    boolean bIsNewConnection = false;
    final String szAPIName = "UNLockObject_MT";
    int nRet = 0;
    String szENVISEncoding = CImageServer.ISEncoding;
    String szLocalSubAPIName = null;
    JPISException tmpExp = null;
    String szErrMsg = null;

    try {
      // Check connection params
      if (hSocket == null && szServerName == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                false, null);
        throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
      }
      // Check server port param
      if (wTSServerPort < 0 || wTSServerPort > 65535) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid PortId specified for Transaction Server.",
                                false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid PortId : " +
                                   wTSServerPort + " specified for Transaction Server.");
        throw tmpExp;
      }
      // Check cabinet name param
      if (szCabinetName == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid cabinet name specified.",
                                false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid Cabinet Name : " +
                                   szCabinetName + " specified." );
        throw tmpExp;
      }
      // Check SiteId parameter
      if (wSiteId <= 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid SiteId specified.", false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid SiteId : " +
                                   wSiteId + " specified.");
        throw tmpExp;
      }
      // Check VolumeId parameter
      if (wVolumeId <= 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid VolumeId specified.", false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid VolumeId : " +
                                   wVolumeId + " specified.");
        throw tmpExp;
      }
      // Check volume blockid param
      if (dwBlockId < 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid Volume BlockId specified.", false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid Volume BlockId : " +
                                   dwBlockId + " specified.");
        throw tmpExp;
      }
      // Check Output Return parameter null
      if (PnSQLStatus == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid Output Parameter For oSQLStat:NULL specified.",
                                false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid Output Parameter For oSQLStat" +
                                   " : " + PnSQLStatus + " specified.");
        throw tmpExp;
      }
      // Connect through JNDI naming service if configured
      if (CImageServer.IsJNDI == true) {
        // Then Try Making Server Connection with JtsImgSrvr constructor
        try {
          szLocalSubAPIName = "NGOConnectToServer";
          jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
          jNGOISImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                           CImageServer.ISJndiContextFactory,
                                           CImageServer.ISLookupBean);
          bIsNewConnection = true;
        }
        catch (JtsException jJtsExp) {
          jNGOISImgSrvr = null;
          nRet = jJtsExp.getErrorCode();
          CPISGeneral.ErrorLog_MT(5,
                                  nRet, szAPIName, jJtsExp.errorMsg,
                                  false, null, jJtsExp);
          throw new JPISException(nRet, jJtsExp.errorMsg);
        }
      }
      else {
        if (hSocket == null) {
          try {
            szLocalSubAPIName = "NGOConnectToServer";
            jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
            jNGOISImgSrvr.NGOConnectToServer(szServerName, wTSServerPort, 0);
            bIsNewConnection = true;
          }
          catch (JtsException jJtsExp) {
            jNGOISImgSrvr = null;
            nRet = jJtsExp.getErrorCode();
            CPISGeneral.ErrorLog_MT(5,
                                    nRet, szAPIName, jJtsExp.errorMsg,
                                    false, null, jJtsExp);
            throw new JPISException(nRet, jJtsExp.errorMsg);
          }
        }
        else {
          jNGOISImgSrvr = new JtsImgSrvr(hSocket,szENVISEncoding);
        }
      }
      try {
        szLocalSubAPIName = "NGOISUNLockObject";
        jNGOISImgSrvr.NGOISUNLockObject(szCabinetName, wSiteId, wVolumeId,
                                        dwBlockId, PnSQLStatus);
        if (PnSQLStatus.value != 0) {
          CPISGeneral.ErrorLog_MT(2, PnSQLStatus.value,
                                  szAPIName + "/" + szLocalSubAPIName,
                                  PnSQLStatus.errorMsg, false, null);
          szErrMsg = PnSQLStatus.errorMsg;
          if (bIsNewConnection) {
            jNGOISImgSrvr.NGOCloseConnection();
          }
          throw new JPISException(PnSQLStatus.value, szErrMsg);
        }
      }
      catch (JtsException jJtsExp) {
        nRet = jJtsExp.getErrorCode();
        CPISGeneral.ErrorLog_MT(5, nRet,
                                szAPIName + "/" + szLocalSubAPIName,
                                jJtsExp.errorMsg,  false, null, jJtsExp);
        if (bIsNewConnection) {
          jNGOISImgSrvr.NGOCloseConnection();
        }
        throw new JPISException(nRet, jJtsExp.errorMsg);
      }
      // Release connection
      if (bIsNewConnection) {
        jNGOISImgSrvr.NGOCloseConnection();
      }
    }
    catch(Exception jExp) {
      nRet = -1000;
      CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Exception",
                              jExp.getMessage(), false, null, jExp);
      if (bIsNewConnection) {
        jNGOISImgSrvr.NGOCloseConnection();
      }
      throw new JPISException(nRet,
                              szAPIName + "/Exception" + " : " +
                              jExp.getMessage());
    }
    catch(Error jErr) {
      nRet = -1000;
      CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Error",
                              jErr.getMessage(), false, null, jErr);
      if (bIsNewConnection) {
        jNGOISImgSrvr.NGOCloseConnection();
      }
      throw new JPISException(nRet,
                              szAPIName + "/Error" + " : " +
                              jErr.getMessage());
    }
  }

     // Adds a replica site for the volume; szreplicaPath must start with "SMS:"
     // and be 5 to 35 characters long.
     public static void AddSiteForVolReplication_MT(JtsConnection hSocket,
                                              String szServerName,
                                              short wTSServerPort,
                                              String szCabinetName,
                                               short wVolumeId,
                                               short oldReplicaSite,
                                               String szreplicaPath)
       throws JPISException
     {
       final String szAPIName = "AddSiteForVolReplication_MT";
       JPISException tmpExp = null;
       String szLocalSubAPIName = null;
       String szErrMsg = null;
       JtsImgSrvr jNGOISImgSrvr = null;
       boolean bIsNewConnection = false;
       int nRet = 0;
       String szENVISEncoding = CImageServer.ISEncoding;
       try {
         // Check connection params
         if (hSocket == null && szServerName == null) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                   false, null);
           throw new JPISException(-6001,
                                   szAPIName + " : " + "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
         }
         // Check server port param
         if (wTSServerPort < 0 || wTSServerPort > 65535) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid PortId specified for Transaction Server.",
                                   false, null);
           tmpExp = new JPISException(-6001,
                                    szAPIName + ": Invalid PortId : " +
                                      wTSServerPort + " specified for Transaction Server.");
           throw tmpExp;
         }
         // Check cabinet name param
         if (szCabinetName == null) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid cabinet name specified.",
                                   false, null);
           tmpExp = new JPISException(-6001,
                                   szAPIName + " : Invalid Cabinet Name : " +
                                   szCabinetName + " specified." );
           throw tmpExp;
         }
         // Check VolumeId parameter
         if (wVolumeId <= 0) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid VolumeId specified.", false, null);
           tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid VolumeId : " +
                                     wVolumeId + " specified.");
           throw tmpExp;
         }
         // Check ReplicaSite parameter
         if (oldReplicaSite <= 0) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid ReplicaSite specified.", false, null);
           tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid ReplicaSite : " +
                                     oldReplicaSite + " specified.");
           throw tmpExp;
         }
         if (szreplicaPath == null
             || szreplicaPath.length() > 35
             || szreplicaPath.length() <= 4
             || (!szreplicaPath.substring(0, 4).equalsIgnoreCase("SMS:"))) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid ReplicaPath specified.", false, null);
           tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid ReplicaPath : " +
                                     szreplicaPath + " specified.");
           throw tmpExp;
         }
         // Connect through JNDI naming service if configured
         if (CImageServer.IsJNDI == true) {
           // Then Try Making Server Connection with JtsImgSrvr constructor
           try {
             szLocalSubAPIName = "NGOConnectToServer";
             jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
             jNGOISImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                              CImageServer.ISJndiContextFactory,
                                              CImageServer.ISLookupBean);
             bIsNewConnection = true;
           }
           catch (JtsException jJtsExp) {
             jNGOISImgSrvr = null;
             nRet = jJtsExp.getErrorCode();
             CPISGeneral.ErrorLog_MT(5, nRet,
                                     szAPIName + "/" + szLocalSubAPIName,
                                     jJtsExp.errorMsg, false, null, jJtsExp);
             throw new JPISException(nRet,
                                     szAPIName + "/" + szLocalSubAPIName +
                                     " : " + jJtsExp.errorMsg);
           }
         }
         else { // Direct socket connection is needed.
           if (hSocket == null) {
             try {
               szLocalSubAPIName = "NGOConnectToServer";
               jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
               jNGOISImgSrvr.NGOConnectToServer(szServerName, wTSServerPort, 0);
               bIsNewConnection = true;
             }
             catch (JtsException jJtsExp) {
               jNGOISImgSrvr = null;
               nRet = jJtsExp.getErrorCode();
               CPISGeneral.ErrorLog_MT(5, nRet,
                                       szAPIName + "/" + szLocalSubAPIName,
                                       jJtsExp.errorMsg, false, null, jJtsExp);
               throw new JPISException(nRet,
                                       szAPIName + "/" + szLocalSubAPIName +
                                       " : " + jJtsExp.errorMsg);
             }
           }
           else {
             jNGOISImgSrvr = new JtsImgSrvr(hSocket,szENVISEncoding);
           }
         }
        // Call the add replication site transaction
        JPDBInteger PnSQLStatus  = new JPDBInteger();
         try {
           szLocalSubAPIName = "NGOISAddSiteForVolReplication";
           jNGOISImgSrvr.NGOISAddSiteForVolReplication(szCabinetName, wVolumeId,
                                                       oldReplicaSite,
                                                       szreplicaPath,
                                                       PnSQLStatus);
           if (PnSQLStatus.value != 0) {
             CPISGeneral.ErrorLog_MT(2, PnSQLStatus.value,
                                     szAPIName + "/" + szLocalSubAPIName,
                                     PnSQLStatus.errorMsg, false, null);
             szErrMsg = PnSQLStatus.errorMsg;
             if (bIsNewConnection) {
               jNGOISImgSrvr.NGOCloseConnection();
             }
             throw new JPISException(PnSQLStatus.value,
                                     szAPIName + "/" + szLocalSubAPIName +
                                     " : " + szErrMsg);
            }
          }
          catch (JtsException jJtsExp) {
            nRet = jJtsExp.getErrorCode();
            szErrMsg = szAPIName + "/" + szLocalSubAPIName +
                       " : " + jJtsExp.errorMsg;
            CPISGeneral.ErrorLog_MT(5, nRet,
                                    szAPIName + "/" + szLocalSubAPIName, szErrMsg,
                                    false, null, jJtsExp);
            if (bIsNewConnection) {
              jNGOISImgSrvr.NGOCloseConnection();
            }
            throw new JPISException(nRet, szErrMsg);
         }

        // Release connection
        if (bIsNewConnection) {
          jNGOISImgSrvr.NGOCloseConnection();
        }
       }
       catch(Exception jExp) {
         nRet = -1000;
         CPISGeneral.ErrorLog_MT(-1000, nRet,
                                 szAPIName + "/Exception", jExp.getMessage(),
                                 false, null, jExp);
         if (bIsNewConnection) {
           jNGOISImgSrvr.NGOCloseConnection();
         }
         throw new JPISException(nRet, szAPIName + "/Exception" +
                                 " : " + jExp.getMessage());
       }
       catch(Error jErr) {
         nRet = -1000;
         CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Error",
                                 jErr.getMessage(), false, null, jErr);
         if (bIsNewConnection) {
           jNGOISImgSrvr.NGOCloseConnection();
         }
         throw new JPISException(nRet, szAPIName + "/Error" + " : " + jErr.getMessage());
       }
     }

     public static void DeleteSiteForVolReplication_MT(JtsConnection hSocket,
                                                String szServerName,
                                                short wTSServerPort,
                                                String szCabinetName,
                                                 short wVolumeId,
                                                 short oldReplicaSite)

         throws JPISException
     {
         final String szAPIName = "DeleteSiteForVolReplication_MT";
         JPISException tmpExp = null;
         String szLocalSubAPIName = null;
         String szErrMsg = null;
         JtsImgSrvr jNGOISImgSrvr = null;
         boolean bIsNewConnection = false;
         int nRet = 0;
         String szENVISEncoding = CImageServer.ISEncoding;
         try {
           // Check connection params
           if (hSocket == null && szServerName == null) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                     false, null);
             throw new JPISException(-6001,
                                     szAPIName + " : " + "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
           }
           // Check server port param
           if (wTSServerPort < 0 || wTSServerPort > 65535) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid PortId specified for Transaction Server.",
                                     false, null);
             tmpExp = new JPISException(-6001,
                                      szAPIName + ": Invalid PortId : " +
                                        wTSServerPort + " specified for Transaction Server.");
             throw tmpExp;
           }
           // Check cabinet name param
           if (szCabinetName == null) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid cabinet name specified.",
                                     false, null);
             tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid Cabinet Name : " +
                                     szCabinetName + " specified." );
             throw tmpExp;
           }
           // Check VolumeId parameter
           if (wVolumeId <= 0) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid VolumeId specified.", false, null);
             tmpExp = new JPISException(-6001,
                                       szAPIName + " : Invalid VolumeId : " +
                                       wVolumeId + " specified.");
             throw tmpExp;
           }
           // Check ReplicaSite parameter
           if (oldReplicaSite <= 0) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid ReplicaSite specified.", false, null);
             tmpExp = new JPISException(-6001,
                                       szAPIName + " : Invalid ReplicaSite : " +
                                       oldReplicaSite + " specified.");
             throw tmpExp;
           }
           // Connect through JNDI naming service if configured
           if (CImageServer.IsJNDI == true) {
             // Then Try Making Server Connection with JtsImgSrvr constructor
             try {
               szLocalSubAPIName = "NGOConnectToServer";
               jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
               jNGOISImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                                CImageServer.ISJndiContextFactory,
                                                CImageServer.ISLookupBean);
               bIsNewConnection = true;
             }
             catch (JtsException jJtsExp) {
               jNGOISImgSrvr = null;
               nRet = jJtsExp.getErrorCode();
               CPISGeneral.ErrorLog_MT(5, nRet,
                                       szAPIName + "/" + szLocalSubAPIName,
                                       jJtsExp.errorMsg, false, null, jJtsExp);
               throw new JPISException(nRet,
                                       szAPIName + "/" + szLocalSubAPIName +
                                       " : " + jJtsExp.errorMsg);
             }
           }
           else { // Direct socket connection is needed.
             if (hSocket == null) {
               try {
                 szLocalSubAPIName = "NGOConnectToServer";
                 jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
                 jNGOISImgSrvr.NGOConnectToServer(szServerName, wTSServerPort, 0);
                 bIsNewConnection = true;
               }
               catch (JtsException jJtsExp) {
                 jNGOISImgSrvr = null;
                 nRet = jJtsExp.getErrorCode();
                 CPISGeneral.ErrorLog_MT(5, nRet,
                                         szAPIName + "/" + szLocalSubAPIName,
                                         jJtsExp.errorMsg, false, null, jJtsExp);
                 throw new JPISException(nRet,
                                         szAPIName + "/" + szLocalSubAPIName +
                                         " : " + jJtsExp.errorMsg);
               }
             }
             else {
               jNGOISImgSrvr = new JtsImgSrvr(hSocket, szENVISEncoding);
             }
           }
          // Call the delete replication site transaction
          JPDBInteger PnSQLStatus  = new JPDBInteger();
           try {
             szLocalSubAPIName = "NGOISDeleteSiteForVolReplication";
             jNGOISImgSrvr.NGOISDeleteSiteForVolReplication(szCabinetName, wVolumeId,
                                                            oldReplicaSite,
                                                            PnSQLStatus);
             if (PnSQLStatus.value != 0) {
               CPISGeneral.ErrorLog_MT(2, PnSQLStatus.value,
                                       szAPIName + "/" + szLocalSubAPIName,
                                       PnSQLStatus.errorMsg, false, null);
               szErrMsg = PnSQLStatus.errorMsg;
               if (bIsNewConnection) {
                 jNGOISImgSrvr.NGOCloseConnection();
               }
               throw new JPISException(PnSQLStatus.value,
                                       szAPIName + "/" + szLocalSubAPIName +
                                       " : " + szErrMsg);
              }
            }
            catch (JtsException jJtsExp) {
              nRet = jJtsExp.getErrorCode();
              szErrMsg = szAPIName + "/" + szLocalSubAPIName +
                         " : " + jJtsExp.errorMsg;
              CPISGeneral.ErrorLog_MT(5, nRet,
                                      szAPIName + "/" + szLocalSubAPIName, szErrMsg,
                                      false, null, jJtsExp);
              if (bIsNewConnection) {
                jNGOISImgSrvr.NGOCloseConnection();
              }
              throw new JPISException(nRet, szErrMsg);
           }

          // Release connection
          if (bIsNewConnection) {
            jNGOISImgSrvr.NGOCloseConnection();
          }
         }
         catch(Exception jExp) {
           nRet = -1000;
           CPISGeneral.ErrorLog_MT(-1000, nRet,
                                   szAPIName + "/Exception", jExp.getMessage(),
                                   false, null, jExp);
           if (bIsNewConnection) {
             jNGOISImgSrvr.NGOCloseConnection();
           }
           throw new JPISException(nRet, szAPIName + "/Exception" +
                                   " : " + jExp.getMessage());
         }
         catch(Error jErr) {
           nRet = -1000;
           CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Error",
                                   jErr.getMessage(), false, null, jErr);
           if (bIsNewConnection) {
             jNGOISImgSrvr.NGOCloseConnection();
           }
           throw new JPISException(nRet, szAPIName + "/Error" + " : " + jErr.getMessage());
         }



     }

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




    public static void ChangeReplicateType_MT(JtsConnection conn, String sSrvrAdrs, short sSrvrPort,
                                              String sCabName, short sVolId, char cRepType) throws JPISException
    {
        JtsImgSrvr  JIServer=null;
        boolean     bLocalTxn=false;
        CSMSRqstr   oISSrvrRec=new CSMSRqstr();
        String      strEncoding=CImageServer.ISEncoding;

        try
        {
            if((conn==null)&&(sSrvrAdrs==null))
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if (sSrvrPort<0 || sSrvrPort>65535)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid PortId specified for Transaction Server.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT: Invalid PortId : "+sSrvrPort+" specified for Transaction Server.");
            }

            if (sCabName==null)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid cabinet name specified.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid Cabinet Name : "+sCabName+" specified.");
            }

            if(sVolId<=0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid VolumeId specified.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid VolumeId : "+sVolId+" specified.");
            }

            if(cRepType!='A' && cRepType!='L')
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid ReplicateType specified.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid ReplicateType : "+cRepType+" specified.");
            }


            if (CImageServer.IsJNDI)
            {
                try
                {
                    JIServer=new JtsImgSrvr(strEncoding);
                    JIServer.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    bLocalTxn=true;
                }
                catch(JtsException je)
                {
                    JIServer=null;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                    throw new JPISException(je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer : " + je.errorMsg);
                }
            }
            else
            {
                if(conn==null)
                {
                    try
                    {
                        JIServer=new JtsImgSrvr(strEncoding);
                        JIServer.NGOConnectToServer(sSrvrAdrs, sSrvrPort, 0);
                        bLocalTxn=true;
                    }
                    catch(JtsException je)
                    {
                        JIServer=null;
                        CPISGeneral.ErrorLog_MT(5,je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                        throw new JPISException(je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer : "+je.errorMsg);
                    }
                }
                else
                {

                    JIServer=new JtsImgSrvr(conn, strEncoding);
                }
            }

            JPDBInteger dlgReturn=new JPDBInteger();
            JPDBInteger cVolStatus=new JPDBInteger();  //out for altering replica
            JPDBShort   sCurVBSize=new JPDBShort();    // out for altering replica
            JPDBChar    cRType=new JPDBChar();         // out for altering replica

            JPDBString  VolName=new JPDBString();
            JPDBShort   sSrvrId=new JPDBShort();
            JPDBString  sSrvrIP=new JPDBString();
            
            try
            {
				JIServer.NGOISChangeReplicateType(sCabName, sVolId, cRepType, cVolStatus, VolName, cRType, sCurVBSize, sSrvrIP, sSrvrId, dlgReturn);
                if(dlgReturn.value!=0)
                {
                    CPISGeneral.ErrorLog_MT(2, dlgReturn.value,"ChangeReplicateType_MT/NGOISChangeReplicateType", dlgReturn.errorMsg, false, null);
                    String strCode="ChangeReplicateType_MT/NGOISChangeReplicateType: "+dlgReturn.errorMsg;
                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();
                    throw new JPISException(dlgReturn.value, strCode);
                }
            }
            catch(JtsException je)
            {
                String strCode="ChangeReplicateType_MT/NGOISChangeReplicateType: "+je.errorMsg;
                CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"ChangeReplicateType_MT/NGOISChangeReplicateType", strCode, false, null, je);
                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(je.getErrorCode(), strCode);
            }

            String sClientId="4.0";

            try
            {
                CPISIOInterface.ISConnectToRemoteSMS_MT(oISSrvrRec, sSrvrIP.value, sSrvrId.value, false, null);
            }
            catch(JPISException cStgEx)
            {
                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw cStgEx;
            }

            try
            {
				CPISIOInterface.ISChangeReplicateType_MT(sVolId, cVolStatus.value, sCurVBSize.value, VolName.value, sSrvrIP.value, sSrvrId.value,  cRepType, oISSrvrRec, sClientId);
            }
            catch(JPISException ex)
            {
                // the storage side failed: set the previous replicate type back in the database
                try
                {
                    JIServer.NGOISChangeReplicateType(sCabName, sVolId, cRType.value, cVolStatus, VolName, cRType, sCurVBSize, sSrvrIP, sSrvrId, dlgReturn);
                    if(dlgReturn.value!=0)
                    {
                        CPISGeneral.ErrorLog_MT(2, dlgReturn.value,"ChangeReplicateType_MT-> SQLChangeReplicateType failed after IO->Again change the VolBlockSize/NGOISChangeReplicateType", dlgReturn.errorMsg, false, null);
                        String strCode="ChangeReplicateType_MT-> SQLChangeReplicateType failed after IO->Again change the VolBlockSize/NGOISChangeReplicateType: "+dlgReturn.errorMsg;
                        if(bLocalTxn==true)
                            JIServer.NGOCloseConnection();
                        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec, false, null);
                        throw new JPISException(dlgReturn.value, strCode);
                    }
                }
                catch(JtsException je)
                {
                    String strCode="ChangeReplicateType_MT/NGOISChangeReplicateType : "+je.errorMsg;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"ChangeReplicateType_MT-> SQLChangeReplicateType status after IO->Again change the VolumeName to the old one/NGOISChangeReplicateType ", strCode, false, null, je);
                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();
                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec, false, null);
                    throw new JPISException(je.getErrorCode(), strCode);
                }

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec, false, null);
                throw ex;
            }
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec,false,null);
        }
        catch(Exception ex)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000,"ChangeReplicateType_MT/Exception", ex.getMessage(), false, null, ex);
            String strCode="ChangeReplicateType_MT/Exception : "+ex.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
        catch(Error er)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000,"ChangeReplicateType_MT/Error", er.getMessage(), false, null, er);
            String strCode="ChangeReplicateType_MT/Error : "+er.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
    }

    public static void DeleteVolumeReplica_MT(JtsConnection conn, String sSrvrAdrs, short sSrvrPort,
                                               String cabinetName, short volID, short sVolSite) throws JPISException
    {
        JtsImgSrvr  JIServer=null;
        boolean     bLocalTxn=false;
        String      strEncoding=CImageServer.ISEncoding;


        try
        {
            if((conn==null)&&(sSrvrAdrs==null))
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if (sSrvrPort<0 || sSrvrPort>65535)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid PortId specified for Transaction Server.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT: Invalid PortId : "+sSrvrPort+" specified for Transaction Server.");
            }

            if(cabinetName==null)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid cabinet name specified.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid Cabinet Name : "+cabinetName+" specified.");
            }

            if(volID<=0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid VolumeId specified.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid VolumeId : "+volID+" specified.");
            }

            if(sVolSite<=0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid ReplicaSite specified.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid ReplicaSite: "+sVolSite+" specified.");
            }

            if (CImageServer.IsJNDI)
            {
                try
                {
                    JIServer=new JtsImgSrvr(strEncoding);
                    JIServer.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    bLocalTxn=true;
                }
                catch(JtsException je)
                {
                    JIServer=null;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                    throw new JPISException(je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer : " + je.errorMsg);
                }
            }
            else
            {
                if(conn==null)
                {
                    try
                    {
                        JIServer=new JtsImgSrvr(strEncoding);
                        JIServer.NGOConnectToServer(sSrvrAdrs, sSrvrPort, 0);
                        bLocalTxn=true;
                    }
                    catch(JtsException je)
                    {
                        JIServer=null;
                        CPISGeneral.ErrorLog_MT(5,je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                        throw new JPISException(je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer : "+je.errorMsg);
                    }
                }
                else
                {
                    JIServer=new JtsImgSrvr(conn, strEncoding);
                }
            }

            JPDBInteger dlgReturn=new JPDBInteger();

            JPDBInteger dlgTotalBlocks=new JPDBInteger();
            Vector  vSrvrIDPath=new Vector();
            JPDBISIdPath oSrvrIDPath=new JPDBISIdPath();
            JPDBString  sSrvrAdrsMainRep=new JPDBString();
            JPDBShort   sMainSrvrId=new JPDBShort();

            try
            {
				JIServer.NGOISGetDeleteVolumeReplicaInfo(cabinetName, volID, sVolSite, dlgTotalBlocks, sSrvrAdrsMainRep, sMainSrvrId, dlgReturn, vSrvrIDPath);

                if(dlgReturn.value!=0)
                {
                    CPISGeneral.ErrorLog_MT(2, dlgReturn.value,"DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo", dlgReturn.errorMsg, false, null);
                    String strCode="DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo: "+dlgReturn.errorMsg;

                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();

                    throw new JPISException(dlgReturn.value, strCode);
                }
            }
            catch(JtsException je)
            {
                String strCode="DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo: "+je.errorMsg;
                CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo", strCode, false, null, je);

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(je.getErrorCode(), strCode);
            }

            if(dlgTotalBlocks.value!=vSrvrIDPath.size())
            {
                String strCode="DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo: Invalid Vector returned by Transaction Server";
                CPISGeneral.ErrorLog_MT(5, -6002,"DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo", strCode, false, null);

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(-6002, strCode);
            }

            Enumeration en=vSrvrIDPath.elements();
            JPDBString  sSrvrAdrsLocalRep=new JPDBString();
            JPDBShort   sLocalVolInfo=new JPDBShort();
            JPDBShort   sLocalSrvrId=new JPDBShort();

            int i=0;
            for(i=0; i<dlgTotalBlocks.value;i++)
            {
                oSrvrIDPath=(JPDBISIdPath)en.nextElement();
                JPDBInteger dlgReturnDeleteVolBlock=new JPDBInteger();

                try
                {
					JIServer.NGOISDeleteVolBlock(cabinetName, volID, sVolSite, oSrvrIDPath.m_nId, sSrvrAdrsLocalRep, sLocalSrvrId, sLocalVolInfo, dlgReturnDeleteVolBlock);

                    if(dlgReturnDeleteVolBlock.value!=0)
                    {
                        CPISGeneral.ErrorLog_MT(2, dlgReturnDeleteVolBlock.value,"DeleteVolumeReplica_MT/NGOISDeleteVolBlock", dlgReturnDeleteVolBlock.errorMsg, false, null);
                        String strCode="DeleteVolumeReplica_MT/NGOISDeleteVolBlock: "+dlgReturnDeleteVolBlock.errorMsg;

                        if(bLocalTxn==true)
                            JIServer.NGOCloseConnection();
                        throw new JPISException(dlgReturnDeleteVolBlock.value, strCode);
                    }
                }
                catch(JtsException je)
                {
                    String strCode="DeleteVolumeReplica_MT/NGOISDeleteVolBlock : "+je.errorMsg;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"DeleteVolumeReplica_MT/NGOISDeleteVolBlock", strCode, false, null, je);
                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();
                    throw new JPISException(je.getErrorCode(), strCode);
                }

                try
                {

                    CPISIOInterface.ISDeleteRemoteVolBlock_MT(volID, sVolSite, sSrvrAdrsMainRep.value, sMainSrvrId.value, oSrvrIDPath.m_strPath, oSrvrIDPath.m_nId, sLocalVolInfo.value, sLocalSrvrId.value, sSrvrAdrsLocalRep.value);

                }
                catch(JPISException ex)
                {
                    CPISGeneral.ErrorLog_MT(1, ex.m_nError,"DeleteVolumeReplica_MT", "ISDeleteRemoteVolBlock failed for VolBlockId = "+oSrvrIDPath.m_nId+ " " + ex.m_strMsg, false, null, ex);
                }
            }

            if(i!=dlgTotalBlocks.value)     //All the blocks are not deleted
            {
                CPISGeneral.ErrorLog_MT(3, -6006,"DeleteVolumeReplica_MT", "Volume Replica not deleted completely", false, null);
                String strCode="DeleteVolumeReplica_MT: Volume Replica not deleted completely";

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(-6006, strCode);
            }

            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
        }
        catch(Exception ex)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000,"DeleteVolumeReplica_MT/Exception", ex.getMessage(), false, null, ex);
            String strCode="DeleteVolumeReplica_MT/Exception : "+ex.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
        catch(Error er)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000, "DeleteVolumeReplica_MT/Error", er.getMessage(), false, null, er);
            String strCode="DeleteVolumeReplica_MT/Error : "+er.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
    }//end of method



	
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


	public static void CreateVolBlock_MT( JtsImgSrvr oSocketHandle, String Host, short iPortId,String sCabinetName,short iVolumeId,short iSiteId ,JPDBInteger oNewBlockId ) throws JPISException
	{
		int dwStat = 0;
		JtsImgSrvr server = oSocketHandle;
		boolean fClose = false;
		int errcode = -1000;
		String encoding = CImageServer.ISEncoding;

		try
		{
			//
			// Validate Input Parameters
			//
			if( oSocketHandle == null && Host == null )
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( dwStat, sError );
			}
			if( iPortId < 0 || iPortId > 65535 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid PortId specified for Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT: Invalid PortId : " + iPortId + " specified for Transaction Server.";
				throw new JPISException( dwStat, sError );
			}

			if( sCabinetName == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid cabinet name specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid Cabinet Name : " + sCabinetName + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iVolumeId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid VolumeId specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid VolumeId : " + iVolumeId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iSiteId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid SiteId specified.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid SiteId : " + iSiteId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( oNewBlockId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Output Parameter For oNewBlockId:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For oNewBlockId : " + oNewBlockId + " specified.";
				throw new JPISException( dwStat, sError );
			}


			if(CImageServer.IsJNDI) {
				try 
				{
					server = new JtsImgSrvr(encoding);
					server.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					fClose = true;
				}
				catch( JtsException jtsE ) 
				{
					server = null;
					dwStat = jtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT( 5, dwStat, 
							"CreateVolBlock_MT/NGOConnectToServer",		
							jtsE.errorMsg, 
							false, null, jtsE );
					throw new JPISException( dwStat, jtsE.errorMsg );
				} // end catch
			}
			else
			{
				if( ( server == null ) )
				{
					try 
					{
						server = new JtsImgSrvr(encoding);
						server.NGOConnectToServer( Host, iPortId, 0 );
						fClose = true;
					}
					catch( JtsException jtsE ) 
					{
						server = null;
						dwStat = jtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT( 5, dwStat, 
								"CreateVolBlock_MT/NGOConnectToServer",		
								jtsE.errorMsg, 
								false, null, jtsE );
						String sError = "CreateVolBlock_MT/NGOConnectToServer : " + jtsE.errorMsg;
						throw new JPISException( dwStat, sError );
					} // end catch
				} 
			}

			JPDBString szDefVolumePath = new  JPDBString();
			JPDBString szVolBlockName  = new  JPDBString(); 

			JPDBShort     iVolBlkSize         =  new  JPDBShort();
			JPDBChar      cReplType           = new JPDBChar();

			JPDBInteger oRetCode = new JPDBInteger();
			JPDBString szRemoteWarpPath = new JPDBString();
			JPDBShort   iRemoteWarpPort = new JPDBShort();
			JPDBShort   iHomeSite       = new JPDBShort();
			try
			{
				server.NGOISCreateVolBlock( sCabinetName, iVolumeId, iSiteId, szDefVolumePath, szVolBlockName, iVolBlkSize, cReplType, oNewBlockId, szRemoteWarpPath, iRemoteWarpPort, iHomeSite, oRetCode );
			}
			catch( JtsException jtsE ) 
			{
				dwStat = jtsE.getErrorCode();
				String sError = "CreateVolBlock_MT/NGOISCreateVolBlock: " + jtsE.errorMsg;
				CPISGeneral.ErrorLog_MT( 5, dwStat,
						"CreateVolBlock_MT/NGOISCreateVolBlock", 
						sError, 
						false, null, jtsE );
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( dwStat, sError );
			}
			if( oRetCode.value != 0 )
			{
				dwStat = oRetCode.value;
				CPISGeneral.ErrorLog_MT( 2, dwStat, 
						"CreateVolBlock_MT/NGOISCreateVolBlock",		
						oRetCode.errorMsg, 
						false, null );
				String sError = "CreateVolBlock_MT/NGOISCreateVolBlock: " + oRetCode.errorMsg;
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( dwStat, sError );
			}
			JPISRecoverVolBlock oVolBlock = new JPISRecoverVolBlock();
			oVolBlock.m_sHomeSite = iHomeSite.value;
			oVolBlock.m_strDefVolumePath = szDefVolumePath.value;
			oVolBlock.m_strVolumeName = szVolBlockName.value;
			oVolBlock.m_sVolBlockSize = iVolBlkSize.value;
			oVolBlock.m_cReplicateType = cReplType.value;
			oVolBlock.m_strVolBlockPath = szDefVolumePath.value;
			String sVersion = "4.0";
			try
			{
				CPISIOInterface.ISCreateRemoteVolBlock_MT( iVolumeId, iSiteId, oVolBlock, szRemoteWarpPath.value, iRemoteWarpPort.value, oNewBlockId.value, sVersion, false, null );
			}
			catch( JPISException e )
			{
				// Remove the block entry again when the remote block could not be created
				try
				{
					server.NGOISDeleteCreatedVolBlock( sCabinetName, iVolumeId, iSiteId, oNewBlockId.value, oRetCode );
					if( oRetCode.value != 0 )
					{
						dwStat = oRetCode.value;
						CPISGeneral.ErrorLog_MT( 2, dwStat, 
								"CreateVolBlock_MT/NGOISDeleteCreatedVolBlock",		
								oRetCode.errorMsg, 
								false, null );
						String sError = "CreateVolBlock_MT/NGOISDeleteCreatedVolBlock: " + oRetCode.errorMsg;
						if( fClose ) server.NGOCloseConnection();
						throw new JPISException( dwStat, sError );
					}
				}
				catch( JtsException jtsE ) 
				{
					dwStat = jtsE.getErrorCode();
					String sError = "CreateVolBlock_MT/NGOISDeleteCreatedVolBlock: " + jtsE.errorMsg;
					CPISGeneral.ErrorLog_MT( 5, dwStat,
							"CreateVolBlock_MT/NGOISDeleteCreatedVolBlock", 
							sError, 
							false, null, jtsE );
					if( fClose ) server.NGOCloseConnection();
					throw new JPISException( dwStat, sError );
				}
				if( fClose ) server.NGOCloseConnection();
				throw e;
			}
			if( fClose ) server.NGOCloseConnection();
		}
		catch( Exception e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Exception",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Exception : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch...
		catch( Error e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Error",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Error : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch

	}

	public static void CreateVolBlock_MT( short iPortId,String Host, JtsConnection oSocketHandle ,String sCabinetName,short iVolumeId,short iSiteId ,JPDBInteger oNewBlockId ) throws JPISException
	{
		int dwStat = 0;
		JtsImgSrvr server = null;
		boolean fClose = false;
		int errcode = -1000;
		String encoding = CImageServer.ISEncoding;

		try
		{
			//
			// Validate Input Parameters
			//
			if( oSocketHandle == null && Host == null )
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( dwStat, sError );
			}
			if( iPortId < 0 || iPortId > 65535 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid PortId specified for Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT: Invalid PortId : " + iPortId + " specified for Transaction Server.";
				throw new JPISException( dwStat, sError );
			}

			if( sCabinetName == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid cabinet name specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid Cabinet Name : " + sCabinetName + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iVolumeId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid VolumeId specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid VolumeId : " + iVolumeId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iSiteId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid SiteId specified.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid SiteId : " + iSiteId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( oNewBlockId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Output Parameter For oNewBlockId:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For oNewBlockId : " + oNewBlockId + " specified.";
				throw new JPISException( dwStat, sError );
			}


			if(CImageServer.IsJNDI) {
				try 
				{
					server = new JtsImgSrvr(encoding);
					server.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					fClose = true;
				}
				catch( JtsException jtsE ) 
				{
					server = null;
					dwStat = jtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT( 5, dwStat, 
							"CreateVolBlock_MT/NGOConnectToServer",		
							jtsE.errorMsg, 
							false, null, jtsE );
					String sError = "CreateVolBlock_MT/NGOConnectToServer : " + jtsE.errorMsg;
					throw new JPISException( dwStat, sError );
				} // end catch
			}
			else
			{
				if( ( oSocketHandle == null ) )
				{
					try 
					{
						server = new JtsImgSrvr(encoding);
						server.NGOConnectToServer( Host, iPortId, 0 );
						fClose = true;
					}
					catch( JtsException jtsE ) 
					{
						server = null;
						dwStat = jtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT( 5, dwStat, 
								"CreateVolBlock_MT/NGOConnectToServer",		
								jtsE.errorMsg, 
								false, null, jtsE );
						String sError = "CreateVolBlock_MT/NGOConnectToServer : " + jtsE.errorMsg;
						throw new JPISException( dwStat, sError );
					} // end catch
				} 
				else
				{

					server = new JtsImgSrvr(oSocketHandle, encoding);
					
				}
			}

			try
			{
				CreateVolBlock_MT( server, null, (short)0, sCabinetName, iVolumeId, iSiteId, oNewBlockId );
			}
			catch( JPISException e )
			{
				if( fClose ) server.NGOCloseConnection();
				throw e;
			}
			if( fClose ) server.NGOCloseConnection();
		}
		catch( Exception e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Exception",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Exception : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch...
		catch( Error e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Error",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Error : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch

	}

	/**
	 * This is used to compact volume blocks. When JNDI is configured a new connection is made through it;
	 * otherwise, if no socket handle is passed in, a connection to the Transaction Server is made from
	 * Host and iPortId. The process involves the following steps,
	 *
	 * a) Create the next volume block by calling CreateVolBlock_MT
	 * b) Get the volume blocks list by invoking the method NGOISGetVolBlocksList and call
	 *    CompactVolumeBlock_MT for each volume block whose id is lower than that of the new block
	 * c) Close the connection, if it was opened here
	 *
	 * @param oSocketHandle	Connection to the Transaction Server that is already open, or null
	 * @param Host         Transaction Server host, used when oSocketHandle is null
	 * @param iPortId      Port Id of the Transaction Server
	 * @param sCabinetName Cabinet name
	 * @param iVolumeId        Volume Id whose volume blocks to be compacted
	 * @param iSiteId          site id of the volume
	 * @param iFlags		Flags passed on to CompactVolumeBlock_MT
	 * @param oLockId		Output parameter for LockBy
	 * @param oProcId	    Output parameter for ProcId
	 * @exception JPISException Throws IS specific exception when any error occurs
	 */
	public static void CompactVolume_MT( JtsConnection  oSocketHandle, String       Host,    short          iPortId, String       sCabinetName,
			short          iVolumeId, short          iSiteId, int          iFlags,    JPDBInteger    oLockId, JPDBShort oProcId ) throws JPISException
	{
		int dwStat = 0;
		int iNum_Blks_Compacted_Failed  = 0;
		JtsImgSrvr server = null;
		boolean fClose = false;
		int errcode = -1000;
		String szLoggingObject   = "CompactVolume_MT";
		String encoding = CImageServer.ISEncoding;

		try
		{
			//
			// Validate Input Parameters for NULL
			//
			if( oSocketHandle == null && Host == null )
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
						false, null );
				String sError = "CompactVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( dwStat, sError );
			}
			if( iPortId < 0  || iPortId > 65535 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid PortId specified for Transaction Server.", 
						false, null );
				String sError = "CompactVolume_MT: Invalid PortId : " + iPortId + " specified for Transaction Server.";
				throw new JPISException( dwStat, sError );
			}

			if( sCabinetName == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid cabinet name specified.", false, null );
				String sError = "CompactVolume_MT : Invalid Cabinet Name : " + sCabinetName + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iVolumeId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid VolumeId specified.", false, null );
				String sError = "CompactVolume_MT : Invalid VolumeId : " + iVolumeId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iSiteId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid SiteId specified.", 
						false, null );
				String sError = "CompactVolume_MT : Invalid SiteId : " + iSiteId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( oLockId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid Output Parameter For LockBy:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For LockBy : " + oLockId + " specified.";
				throw new JPISException( dwStat, sError );
			}

			if( oProcId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid Output Parameter For ProcId:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For ProcId: " + oProcId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if(CImageServer.IsJNDI) {
				try 
				{
					server = new JtsImgSrvr(encoding);
					server.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					fClose = true;
				}
				catch( JtsException jtsE ) 
				{
					server = null;
					dwStat = jtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT( 5, dwStat, 
							szLoggingObject+"/NGOConnectToServer",		
							jtsE.errorMsg, 
							false, null, jtsE );
					String sError = szLoggingObject+"/NGOConnectToServer : " + jtsE.errorMsg;
					throw new JPISException( dwStat, sError );
				} // end catch
			}
			else
			{
				if( ( oSocketHandle == null ) )
				{
					try 
					{
						server = new JtsImgSrvr(encoding);
						server.NGOConnectToServer( Host, iPortId, 0 );
						fClose = true;
					}
					catch( JtsException jtsE ) 
					{
						server = null;
						dwStat = jtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT( 5, dwStat, 
								szLoggingObject+"/NGOConnectToServer",		
								jtsE.errorMsg, 
								false, null, jtsE );
						String sError = szLoggingObject+"/NGOConnectToServer : " + jtsE.errorMsg;
						throw new JPISException( dwStat, sError );
					} // end catch
				} 
				else
				{	
					server = new JtsImgSrvr(oSocketHandle, encoding);
				}
			}

			//
			// Create a new volume block; the blocks before it get compacted below
			JPDBInteger oNewBlockId = new JPDBInteger();
			try {
				CreateVolBlock_MT( server, null, (short)0, sCabinetName, iVolumeId, iSiteId, oNewBlockId );
			} catch( JPISException e ) {

				CPISGeneral.ErrorLog_MT( 3, e.m_nError, szLoggingObject+"/CreateVolBlock_MT", 
						"CompactVolume_MT/CreateVolBlock_MT: " + e.m_strMsg, 
						false, null, e );
				if( fClose ) server.NGOCloseConnection();
				throw e;
			}

			JPDBInteger oErrorCode      = new JPDBInteger();
			Vector vecBlksList    = new Vector();
			JPDBInteger iNumOfBlocks    = new JPDBInteger(); 

			//
			// Get All Volume Block Ids. This list will have all volume blocks in the Volume Id passed in.
			try
			{
				server.NGOISGetVolBlocksList( sCabinetName, iVolumeId, iSiteId, iNumOfBlocks, oErrorCode, vecBlksList );
				if( oErrorCode.value != 0 )
				{
					dwStat = oErrorCode.value;
					CPISGeneral.ErrorLog_MT( 2, dwStat, szLoggingObject+"/NGOISGetVolBlocksList",		
							oErrorCode.errorMsg, false, null );
					String sError = szLoggingObject+"/NGOISGetVolBlocksList: " + oErrorCode.errorMsg;
					if( fClose ) server.NGOCloseConnection();
					throw new JPISException( dwStat, sError );
				}
			}
			catch( JtsException jtsE ) 
			{
				dwStat = jtsE.getErrorCode();
				String errorMsg = szLoggingObject+"/NGOISGetVolBlocksList: " + jtsE.errorMsg;
				CPISGeneral.ErrorLog_MT( 5, dwStat, szLoggingObject+"/NGOISGetVolBlocksList",		
						errorMsg, 
						false, null, jtsE );
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( dwStat, errorMsg );
			} // end catch

			if( iNumOfBlocks.value != vecBlksList.size() )
			{
				String errorMsg = szLoggingObject+"/NGOISGetVolBlocksList: Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT( 5, -6002, szLoggingObject+"/NGOISGetVolBlocksList",		
						errorMsg, 
						false, null );
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( -6002, errorMsg );
			}

			// Compact every block older than the newly created one.
			Enumeration enumfilesystem = vecBlksList.elements();
			for( int i =0; i < iNumOfBlocks.value; i++ )
			{
				JPDBFragment objFragment		     = (JPDBFragment)enumfilesystem.nextElement();

				if( ((JPDBISIdPath)(Object)objFragment).m_nId < oNewBlockId.value )
				{
					try
					{
						CompactVolumeBlock_MT( server, null,(short)0, sCabinetName, iVolumeId,((JPDBISIdPath)(Object)objFragment).m_nId, iSiteId, iFlags, oLockId, oProcId );
					}
					catch( JPISException e )
					{
						if( e.m_nError == 60012 )
						{
							iNum_Blks_Compacted_Failed++;
							continue;
						}
						else
							throw e;
					}
				}
			}

			if( iNum_Blks_Compacted_Failed == iNumOfBlocks.value )
			{
				if( fClose ) server.NGOCloseConnection();
				String sError = "CompactVolume_MT: Volume is already compacted";
				CPISGeneral.ErrorLog_MT( 3, -6008, szLoggingObject, sError, false, null );
				throw new JPISException( -6008, sError );
			}
			if( fClose ) server.NGOCloseConnection();
		}
		catch( Exception e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CompactVolume_MT/Exception",
					e.getMessage(), 
					false, null, e );
			String sError = "CompactVolume_MT/Exception : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch...
		catch( Error e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CompactVolume_MT/Error",
					e.getMessage(), 
					false, null, e );
			String sError = "CompactVolume_MT/Error : " +  e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch        
	}
	
	


    public static void CompactVolumeBlock_MT(JtsImgSrvr tsHandle,
            String JtsServerAddr,
            short JtsServerPort,
            String CabinetName,
            short VolumeId,
            int VolBlock,
            short SiteId,
            int LockFlag,
            JPDBInteger LockBy,
            JPDBShort procId)
            throws JPISException {

        boolean fHaveConnection = false;
        JtsException excp = null;
        String encoding = CImageServer.ISEncoding;


        try {

            if (tsHandle == null && JtsServerAddr == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                        false, null);
                throw new JPISException(-6001,
                        "CompactVolumeBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if (JtsServerPort < 0 || JtsServerPort > 65535) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid PortId specified for Transaction Server.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT: Invalid PortId : " +
                        JtsServerPort + " specified for Transaction Server.";
                throw new JPISException(-6001, errStr);
            }

            if (CabinetName == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid cabinet name specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid Cabinet Name : " +
                        CabinetName + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (VolumeId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001, "CompactVolumeBlock_MT",
                        "Invalid VolumeId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolumeId : " +
                        VolumeId + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (SiteId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid SiteId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid SiteId : " +
                        SiteId + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (VolBlock < 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid VolBlockId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolBlockId : " +
                        VolBlock + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (LockBy == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For LockBy:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For LockBy : " +
                        LockBy + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (procId == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For ProcId:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For ProcId: " +
                        procId + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (CImageServer.IsJNDI == true) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
                            CImageServer.ISLookupBean);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);
                    throw new JPISException(err, e.errorMsg);
                }
            } else if (tsHandle == null) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(JtsServerAddr, JtsServerPort, 0);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);

                    String errStr = "CompactVolumeBlock_MT/NGOConnectToServer : " + e.errorMsg;
                    throw new JPISException(err, errStr);
                }
            }

            // send request to JTS to get compaction report

            Vector mDocs = new Vector();
            JPDBString mCabinetName = new JPDBString();
            JPDBInteger mStatus = new JPDBInteger();
            JPDBInteger mNoOfDocs = new JPDBInteger();
            JPDBString mSMSAddress = new JPDBString();
            JPDBShort mSMSPort = new JPDBShort();
            JPDBString mVolumeName = new JPDBString();
            JPDBShort mVolumeCount = new JPDBShort();
            JPDBShort mVolumeSize = new JPDBShort();
            JPDBShort mStartVolumeId = new JPDBShort();
            JPDBShort mEndVolumeId = new JPDBShort();

            try {
                tsHandle.NGOISGetCompactionReport(CabinetName,
                        VolumeId,
                        SiteId,
                        VolBlock,
                        LockFlag,
                        (short) 2,
                        mCabinetName,
                        mNoOfDocs,
                        mSMSAddress,
                        mSMSPort,
                        mVolumeName,
                        mVolumeCount,
                        mVolumeSize,
                        mStartVolumeId,
                        mEndVolumeId,
                        mStatus,
                        mDocs,
                        LockBy,
                        procId);

            } catch (JtsException e) {

                int err = e.getErrorCode();
                String errStr = "CompactVolumeBlock_MT/NGOISGetCompactionReport: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5,
                        err,
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport",
                        errStr,
                        false,
                        null,
                        e);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw new JPISException(err, errStr);
            }

            if (mStatus.value != 0) {
                CPISGeneral.ErrorLog_MT(2,
                        mStatus.value,
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport",
                        mStatus.errorMsg,
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT/NGOISGetCompactionReport: " + mStatus.errorMsg;
                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw new JPISException(mStatus.value, errStr);
            }

            if (mNoOfDocs.value != mDocs.size()) {
                String errStr =
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport: Invalid Vector returned by Transaction Server";
                CPISGeneral.ErrorLog_MT(5,
                        -6002,
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport",
                        errStr,
                        false,
                        null);
                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw new JPISException(-6002, errStr);
            }
            JPDBISDoc mDocsArray[] = new JPDBISDoc[mNoOfDocs.value];
            mDocs.copyInto(mDocsArray);

            JPDBString mNewFileName = new JPDBString();
            JPDBString mNewHost = new JPDBString();
            JPDBString mNewFolder = new JPDBString();

            // connect to the remote SMS

            CSMSRqstr smsRequester = new CSMSRqstr();

            try {
                CPISIOInterface.ISConnectToRemoteSMS_MT(smsRequester, mSMSAddress.value, mSMSPort.value, false, null);
            } catch (JPISException e) {
                int err = e.m_nError;
                String errStr = "CompactVolumeBlock_MT/ISConnectToRemoteSMS_MT: " + e.m_strMsg;
                CPISGeneral.ErrorLog_MT(5,
                        err,
                        "CompactVolumeBlock_MT/ISConnectToRemoteSMS_MT",
                        errStr,
                        false,
                        null,
                        e);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }

                throw new JPISException(err, errStr);
            }

            try {
                CPISIOInterface.ISCompactVolumeBlock_MT(VolumeId, SiteId, VolBlock, mCabinetName.value, mDocsArray,
                        smsRequester, mNewFileName, mNewHost, mNewFolder, mStartVolumeId.value, mEndVolumeId.value,
                        mVolumeCount.value, mVolumeSize.value, mVolumeName.value);
            } catch (JPISException e) {

                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }

                throw e;
            }

            // send request to compact volume block to Transaction Server

            JPDBInteger volBlockStatus = new JPDBInteger();

            try {
                tsHandle.NGOISCompactVolumeBlock(CabinetName,
                        VolumeId,
                        SiteId,
                        VolBlock,
                        LockFlag,
                        (short) 2,
                        volBlockStatus,
                        LockBy,
                        procId);

                if (volBlockStatus.value != 0) {
                    if (fHaveConnection == true) {
                        tsHandle.NGOCloseConnection();
                    }

                    CPISGeneral.ErrorLog_MT(2,
                            volBlockStatus.value,
                            "CompactVolumeBlock_MT/NGOISCompactVolumeBlock",
                            volBlockStatus.errorMsg,
                            false,
                            null);
                    String errStr = "CompactVolumeBlock_MT/NGOISCompactVolumeBlock: " + volBlockStatus.errorMsg;

                    try {

                        CPISIOInterface.ISDeleteImgFile_MT(mNewHost.value, mNewFolder.value, mNewFileName.value, 'T', smsRequester);

                    } catch (JPISException JPise) {

                        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);
                        throw JPise;
                    }

                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                    throw new JPISException(volBlockStatus.value, errStr);

                }
            } catch (JtsException e) {

                int err = e.getErrorCode();
                String errStr = "CompactVolumeBlock_MT/NGOISCompactVolumeBlock : " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5,
                        err,
                        "CompactVolumeBlock_MT/NGOISCompactVolumeBlock ",
                        errStr,
                        false,
                        null,
                        e);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }

                try {

                    CPISIOInterface.ISDeleteImgFile_MT(mNewHost.value, mNewFolder.value, mNewFileName.value, 'T', smsRequester);

                } catch (JPISException JPise) {

                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                    throw JPise;
                }
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                throw new JPISException(err, errStr);
            }

            try {

                CPISIOInterface.ISDeleteImgFile_MT(mNewHost.value, mNewFolder.value, mNewFileName.value, 'O', smsRequester);

            } catch (JPISException JPise) {

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                throw JPise;
            }

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

        } catch (Exception JJ) {
            int errNumber = -1000;
            String errString = JJ.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Exception",
                    errString,
                    false,
                    null,
                    JJ);

            errString = "CompactVolumeBlock_MT/Exception : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);

        } catch (Error AA) {

            int errNumber = -1000;
            String errString = AA.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Error",
                    errString,
                    false,
                    null,
                    AA);

            errString = "CompactVolumeBlock_MT/Error : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);
        }

    }

    public static void CompactVolumeBlock_MT(short fConnPortNo,
            String ServerAddr,
            JtsConnection Conn,
            String CabinetName,
            short VolumeId,
            int VolBlock,
            short SiteId,
            int LockFlag,
            JPDBInteger LockBy,
            JPDBShort procId)
            throws JPISException {

        JtsImgSrvr tsHandle = null;
        boolean fHaveConnection = false;
        JtsException excp = null;
        String encoding = CImageServer.ISEncoding;

        try {

            if (Conn == null && ServerAddr == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                        false, null);
                throw new JPISException(-6001,
                        "CompactVolumeBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }


            if (fConnPortNo < 0 || fConnPortNo > 65535) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid PortId specified for Transaction Server.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT: Invalid PortId : " +
                        fConnPortNo + " specified for Transaction Server.";
                throw new JPISException(-6001, errStr);
            }

            if (CabinetName == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid cabinet name specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid Cabinet Name : " +
                        CabinetName + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (VolumeId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001, "CompactVolumeBlock_MT",
                        "Invalid VolumeId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolumeId : " +
                        VolumeId + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (SiteId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid SiteId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid SiteId : " +
                        SiteId + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (VolBlock < 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid VolBlockId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolBlockId : " +
                        VolBlock + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (LockBy == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For LockBy:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For LockBy : " +
                        LockBy + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (procId == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For ProcId:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For ProcId: " +
                        procId + " specified.";
                throw new JPISException(-6001, errStr);
            }


            if (CImageServer.IsJNDI == true) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
                            CImageServer.ISLookupBean);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);
                    String errStr = "CompactVolumeBlock_MT/NGOConnectToServer : " + e.errorMsg;
                    throw new JPISException(err, errStr);
                }

            } else if (Conn == null) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(ServerAddr, fConnPortNo, 0);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);
                    String errStr = "CompactVolumeBlock_MT/NGOConnectToServer : " + e.errorMsg;
                    throw new JPISException(err, errStr);
                }
            } else {
                tsHandle = new JtsImgSrvr(Conn, encoding);
            }

            // delegate to the overload that takes a server handle

            try {
                CompactVolumeBlock_MT(tsHandle, null, (short) 0,
                        CabinetName, VolumeId, VolBlock,
                        SiteId, LockFlag, LockBy, procId);
            } catch (JPISException JPise) {

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw JPise;
            }

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

        } catch (Exception JJ) {
            int errNumber = -1000;
            String errString = JJ.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Exception",
                    errString,
                    false,
                    null,
                    JJ);

            errString = "CompactVolumeBlock_MT/Exception : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);

        } catch (Error AA) {

            int errNumber = -1000;
            String errString = AA.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Error",
                    errString,
                    false,
                    null,
                    AA);

            errString = "CompactVolumeBlock_MT/Error : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);
        }

    }


    /**
     * MoveVolBlock_MT Move a VolumeBlock
     * @param     ics           Connection To The Transaction Server
     * @param     strServer     Server Name
     * @param     sPort         Port number Of The Server
     * @param     szCabinet     Cabinet Name
     * @param     sVolumeId     Volume Id
     * @param     nVolBlockId   Vol Block Id
     * @param     sSiteId       Site Id
     * @param     szVolBlockPath   Path To Move the VolumeBlock to
     * @param     iFunctionId   FunctionId
     * @param     lockBy        OUT Lock Information
     * @param     procId        OUT Process Id
     * @exception JPISException  Throwed if any errors occurs
     */
    public static void MoveVolBlock_MT(JtsConnection ics,
                                       String     strServer,
                                       short    sPort,
                                       String     szCabinet,
                                       short    sVolumeId,
                                       int        nVolBlockId,
                                       short    sSiteId,
                                       String     szVolBlockPath,
                                       int        iFunctionId,
                                       JPDBInteger lockBy,
                                       JPDBShort   procId) throws JPISException
    {
        JtsImgSrvr g_nSession           = null;
        int        nJtsConnect          = 0;
        String     szEncoding           = CImageServer.ISEncoding;
        try 
        {
            // Either a connection or a server name is needed
            if (ics == null && strServer == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                          false,
                          null);
                throw new JPISException(-6001,
                                        "MoveVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to " +
                                        "Transaction Server.");
            }

            // Check For The Port Id
            if (sPort < 0 || sPort > 0xffff)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid PortId specified for Transaction Server.",false, null);
                String szMsg = "MoveVolBlock_MT: Invalid PortId : " + sPort + " specified for Transaction Server.";
                throw new JPISException(-6001, szMsg);
            }

            // Cabinet name is not a NULL parameter
            if (szCabinet == null)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid cabinet name specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid Cabinet Name : " + szCabinet + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // VolumeId is a valid VolumeId
            if (sVolumeId <= 0) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid VolumeId specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid VolumeId : " + sVolumeId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // SiteId is a valid SiteId
            if (sSiteId <= 0)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid SiteId specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid SiteId : " + sSiteId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // Validate VolBlockId
            if (nVolBlockId < 0) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid VolBlockId specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid VolBlockId : " + nVolBlockId + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            // The new path must start with "SMS:" and be at most 35 characters long
            if (szVolBlockPath == null || szVolBlockPath.length() > 35 || szVolBlockPath.length() <= 4 || 
                !(szVolBlockPath.substring(0,4)).equalsIgnoreCase("SMS:")) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid NewVolBlockPath specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid NewVolBlockPath : " + szVolBlockPath + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            
            // if lockBy is NULL then fail
            if (lockBy == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid Output Parameter For LockBy:NULL specified.",false, null);
                String szMsg = "Invalid Output Parameter For LockBy : " + lockBy + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // if procId is NULL then fail
            if (procId == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid Output Parameter For ProcId:NULL specified.",false, null);
                String szMsg = "Invalid Output Parameter For ProcId: " + procId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            /**
             * -------------------------------------------------------------
             * Connect through JNDI, open a new connection to the server,
             * or reuse the connection that was passed in.
             * -------------------------------------------------------------
             */
            if (CImageServer.IsJNDI)
            {
                try
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory
                                                                 ,CImageServer.ISLookupBean);
                    nJtsConnect = 1;
                }
                catch(JtsException be)
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,er,"MoveVolBlock_MT/NGOConnectToServer",
                         be.errorMsg,false,null,be);                                 
                    String er1 = "MoveVolBlock_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
                }
            }
            else if (ics  == null) 
            {
                try 
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(strServer, sPort,0);
                    nJtsConnect = 1;
                } 
                catch (JtsException be) 
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,
                         er,
                         "MoveVolBlock_MT/NGOConnectToServer",
                         be.errorMsg,
                         false,
                         null,
                         be);                                 
                    String er1 = "MoveVolBlock_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
                }
            } 
            else 
            { 
                g_nSession = new JtsImgSrvr(ics, szEncoding);
            }
            // Perform the transaction
            // Get the current path and storage information of the volume block from the server
            JPDBInteger  statusFrmServer    = new JPDBInteger();
            JPDBString     szCurPath        = new JPDBString();
            JPDBString     strItemIndex     = new JPDBString();
            JPDBShort      nSType           = new JPDBShort();
            JPDBString   strVolBlockName  =  new JPDBString();
            JPDBShort      siHomeSite           = new JPDBShort ();
            JPDBShort      siReplicateSite      = new JPDBShort ();
            JPDBShort      siReplicateVolumeId  = new JPDBShort ();
            try 
            {
                g_nSession.NGOISGetMoveVolBlockInfo( szCabinet,
                                                     sVolumeId,
                                                     sSiteId,
                                                     nVolBlockId,
                                                     iFunctionId,
                                                     (short) 3,
                                                     szCurPath,
                                                     strItemIndex,
                                                     nSType,
                                                     strVolBlockName,
                                                     siHomeSite,
                                                     siReplicateSite,
                                                     siReplicateVolumeId,
                                                     statusFrmServer,
                                                     lockBy,
                                                     procId);
                if ( statusFrmServer.value != 0 )  
                {
                    CPISGeneral.ErrorLog_MT(2,
                             statusFrmServer.value,"MoveVolBlock_MT/NGOISGetMoveVolBlockInfo",statusFrmServer.errorMsg,false,null);                                 
                    String szMsg = "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo: " + statusFrmServer.errorMsg;
                    if ( nJtsConnect != 0 )  
                    {
                        g_nSession.NGOCloseConnection();
                    }
                    throw new JPISException(statusFrmServer.value, szMsg);
                }
            } 
            catch (JtsException be) 
            {
                // error messages
                int er = be.getErrorCode();
                String er1 = "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo: " + be.errorMsg;
                CPISGeneral.ErrorLog_MT(5,er, "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo",er1,false,null,be);                                 
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw new JPISException(er, er1);                            
            }
            if (szCurPath.value.equalsIgnoreCase(szVolBlockPath))
            {
                String er1 = "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo: " +"Same VolBlock path specified";
                CPISGeneral.ErrorLog_MT(5,-6010,"MoveVolBlock_MT/NGOISGetMoveVolBlockInfo",
                    er1,false,null);
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw new JPISException(-6010,er1); 

            }
            // Move the volume block data to the new path
            try {
            CPISIOInterface.ISMoveVolBlock_MT(sVolumeId,
                                              sSiteId,
                                              nVolBlockId,
                                              szCurPath.value,
                                              szVolBlockPath,
                                              strItemIndex.value,
                                              nSType.value,
                                              siHomeSite.value,
                                              siReplicateSite.value,
                                              siReplicateVolumeId.value,
                                              strVolBlockName.value);
            }
            catch(JPISException e)
            {
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw e;
            }
            try 
            {
                g_nSession.NGOISMoveVolumeBlock( szCabinet,
                                                 sVolumeId,
                                                 sSiteId,
                                                 nVolBlockId,
                                                 iFunctionId,
                                                 (short) 3,
                                                 szVolBlockPath,
                                                 statusFrmServer,
                                                 lockBy,
                                                 procId);
                if (statusFrmServer.value != 0 )  
                {
                    if ( nJtsConnect != 0 )  
                    {
                        g_nSession.NGOCloseConnection();
                    }
                    CPISGeneral.ErrorLog_MT(2,statusFrmServer.value,"MoveVolBlock_MT/NGOISMoveVolumeBlock",
                         statusFrmServer.errorMsg,false,null);                                 
                    String szMsg = "MoveVolBlock_MT/NGOISMoveVolumeBlock: " + statusFrmServer.errorMsg;
                    // Remove the copy made at the new path
                    try
                    {
                    CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId,
                                                        sSiteId,
                                                        nVolBlockId,
                                                        szVolBlockPath,
                                                        strItemIndex.value,
                                                        nSType.value,
                                                        siReplicateVolumeId.value,
                                                        siReplicateSite.value,
                                                        strVolBlockName.value);
                    }
                    catch(JPISException e)
                    {
                        throw e;
                    }                                  
                    throw new JPISException(statusFrmServer.value, szMsg);
                } 
                else  
                {
                    //delete the VolBlock from the old path
                    try {
                    CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId,
                                                        sSiteId,
                                                        nVolBlockId,
                                                        szCurPath.value,
                                                        strItemIndex.value,
                                                        nSType.value,
                                                        siReplicateVolumeId.value,
                                                        siReplicateSite.value,
                                                        strVolBlockName.value);
                    } catch(JPISException e) {
                        if ( nJtsConnect != 0 )
                        {
                            g_nSession.NGOCloseConnection();
                        }
                        throw e;
                    }
                } 
            } 
            catch (JtsException e) 
            {
                // Error messages
                int er = e.getErrorCode();
                String er1 = "MoveVolBlock_MT/NGOISMoveVolumeBlock: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5,er, "MoveVolBlock_MT/NGOISMoveVolumeBlock",er1,false,null,e);                                 
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                // Remove the copy made at the new path
                try
                {
                    CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId,
                                                        sSiteId,
                                                        nVolBlockId,
                                                        szVolBlockPath,
                                                        strItemIndex.value,
                                                        nSType.value,
                                                        siReplicateVolumeId.value,
                                                        siReplicateSite.value,
                                                        strVolBlockName.value);
                }
                catch(JPISException e1)
                {
                    throw e1;
                }
                throw new JPISException(er, er1);                            
            }
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            return;
        } 
        catch (Exception e) 
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"MoveVolBlock_MT/Exception",e.getMessage(),false,null,e);
            String er1 = "MoveVolBlock_MT/Exception : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
        catch (java.lang.Error e )
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"MoveVolBlock_MT/Error",e.getMessage(),false,null,e);
            String er1 = "MoveVolBlock_MT/Error : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
    }

    /**
     * <p>Change DefVolume Path. Get New VolBlockId, New Path and find homesite. Based on this information
     * create a new file and update the new path in database</P>
     * @param      connection     -- Socket Connection
     * @param      strServer      -- Server Name
     * @param      sPort          -- Port Number
     * @param      strCabinet     -- Cabinet Name
     * @param      sVolumeId      -- Volume ID
     * @param      sSiteId        -- Site ID
     * @param      strVolBlockPath -- New Default Volume Path
     * @exception JPISException - Throws JPISException
     */
    public static void ChangeDefVolumePath_MT(JtsConnection  connection,
                                              String             strServer,
                                              short            sPort,
                                              String             strCabinet,
                                              short            sVolumeId,
                                              short            sSiteId,
                                              String             strVolBlockPath)
        throws JPISException
    {
        JtsImgSrvr  g_nSession           = null;
        int         nJtsConnect          = 0;
        
        String     szEncoding           = CImageServer.ISEncoding;
        try 
        {
            // Either a connection or a server name is needed
            if (connection == null && strServer == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                          false,
                          null);
                throw new JPISException(-6001,
                                        "ChangeDefVolumePath_MT : Invalid Socket Handle or Connection parameters to connect to " +
                                        "Transaction Server.");
            }

            // Check For The Port Id
            if (sPort < 0 || sPort > 0xffff)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid PortId specified for Transaction Server.",false, null);
                String szMsg = "ChangeDefVolumePath_MT: Invalid PortId : " + sPort + " specified for Transaction Server.";
                throw new JPISException(-6001, szMsg);
            }

            // Cabinet name is not a NULL parameter
            if (strCabinet == null)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid cabinet name specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid Cabinet Name : " + strCabinet + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // VolumeId is a valid VolumeId
            if (sVolumeId <= 0) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid VolumeId specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid VolumeId : " + sVolumeId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // SiteId is a valid SiteId
            if (sSiteId <= 0)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid SiteId specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid SiteId : " + sSiteId + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            // The new path must start with "SMS:" and be at most 35 characters long
            if (strVolBlockPath == null || strVolBlockPath.length() > 35 || strVolBlockPath.length() <= 4 || 
                !(strVolBlockPath.substring(0,4)).equalsIgnoreCase("SMS:")) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid NewVolBlockPath specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid NewVolBlockPath : " + strVolBlockPath + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            
            /**
             * -------------------------------------------------------------
             * Connect through JNDI, open a new connection to the server,
             * or reuse the connection that was passed in.
             * -------------------------------------------------------------
             */
             if (CImageServer.IsJNDI)
            {
            try
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory
                                                                 ,CImageServer.ISLookupBean);
                    nJtsConnect = 1;
                }
                catch(JtsException be)
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,er,"ChangeDefVolumePath_MT/NGOConnectToServer",
                         be.errorMsg,false,null,be);                                 
                    String er1 = "ChangeDefVolumePath_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
            }
            }
            else 
            if (connection  == null) 
            {
                try 
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(strServer, sPort,0);
                    nJtsConnect = 1;
                } 
                catch (JtsException be) 
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,
                         er,
                         "ChangeDefVolumePath_MT/NGOConnectToServer",
                         be.errorMsg,
                         false,
                         null,
                         be);                                 
                    String er1 = "ChangeDefVolumePath_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
                }
            } 
            else 
            { 
                g_nSession = new JtsImgSrvr(connection, szEncoding);
            }
            // Perform the transaction
            JPDBString strVolumeName            = new JPDBString();
            JPDBShort    siVolumeBlockSize      = new JPDBShort();
            JPDBInteger  siVolumeBlockId        = new JPDBInteger();
            JPDBChar     cReplicateType         = new JPDBChar();

            JPDBString     strItemIndex             = new JPDBString();
            JPDBShort      nSType                   = new JPDBShort ();
            JPDBShort      siHomeSite               = new JPDBShort ();
            
            JPDBInteger  statusFrmServer        = new JPDBInteger();
            try 
            {
                g_nSession.NGOISChangeDefVolumePathExt( strCabinet,
                                                    sVolumeId,
                                                    sSiteId,
                                                    strVolBlockPath,
                                                    strVolumeName,
                                                    siVolumeBlockSize,
                                                    cReplicateType,
                                                    siVolumeBlockId,
                                                    strItemIndex,
                                                    nSType,
                                                    siHomeSite,
                                                    statusFrmServer);
                if ( statusFrmServer.value != 0 )  
                {
                    CPISGeneral.ErrorLog_MT(2,
                             statusFrmServer.value,"ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt",statusFrmServer.errorMsg,false,null);                                 
                    String szMsg = "ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt: " + statusFrmServer.errorMsg;
                    if ( nJtsConnect != 0 )  
                    {
                        g_nSession.NGOCloseConnection();
                    }
                    throw new JPISException(statusFrmServer.value, szMsg);
                }
              } 
              catch (JtsException be) 
              {
                // error messages
                int er = be.getErrorCode();
                String er1 = "ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt: " + be.errorMsg;
                CPISGeneral.ErrorLog_MT(5,er, "ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt",er1,false,null,be);                                 
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw new JPISException(er, er1);                            
              }
            JPISRecoverVolBlock rvb   = new JPISRecoverVolBlock();
            rvb.m_sHomeSite           = siHomeSite.value;
            rvb.m_strDefVolumePath    = strVolBlockPath;
            rvb.m_strVolumeName       = strVolumeName.value;
            rvb.m_sVolBlockSize       = siVolumeBlockSize.value;
            rvb.m_cReplicateType      = cReplicateType.value;
            rvb.m_strVolBlockPath     = strVolBlockPath;
            String szVersionNeeded      = "4.0";
            try
            {
            CPISIOInterface.ISCreateRemoteVolBlock_MT(sVolumeId,
                                                                 sSiteId,
                                                                 rvb,
                                                                 strItemIndex.value,
                                                                 nSType.value,
                                                                 siVolumeBlockId.value,
                                                                 szVersionNeeded,
                                                                 false,
                                                                 null);
            }
            catch(JPISException e)
            {
                // Undo the volume block record created on the server
                    try
                    {
                        g_nSession.NGOISDeleteCreatedVolBlock(strCabinet,
                                                              sVolumeId,
                                                              sSiteId,
                                                              siVolumeBlockId.value,
                                                              statusFrmServer);
                        if ( statusFrmServer.value != 0 )  
                        {
                            CPISGeneral.ErrorLog_MT(2,
                                         statusFrmServer.value,"ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock",statusFrmServer.errorMsg,false,null);                                 
                            String szMsg = "ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock: " + statusFrmServer.errorMsg;
                            if ( nJtsConnect != 0 )  
                            {
                                g_nSession.NGOCloseConnection();
                            }
                            throw new JPISException(statusFrmServer.value, szMsg);
                        }
                    }
                    catch (JtsException be)
                    {
                        // error messages
                        int er = be.getErrorCode();
                        String er1 = "ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock: " + be.errorMsg;
                        CPISGeneral.ErrorLog_MT(5,er, "ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock",
                             er1,false,null,be);                                 
                        if ( nJtsConnect != 0 )
                        {
                            g_nSession.NGOCloseConnection();
                        }
                        throw new JPISException(er, er1);                            
                    }
                    throw e;
            }
            
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            return;
        } 
        catch (Exception e) 
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"ChangeDefVolumePath_MT/Exception",e.getMessage(),false,null,e);
            String er1 = "ChangeDefVolumePath_MT/Exception : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
        catch (java.lang.Error e )
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"ChangeDefVolumePath_MT/Error",e.getMessage(),false,null,e);
            String er1 = "ChangeDefVolumePath_MT/Error : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
    }


    /**
     * Replicates a volume to another site.
     *
     * @param jtsConnect      Instance of JtsConnection. If not null and not in JNDI mode, it is used instead of m_strServer and m_ushPort to connect to TXN Server.
     * @param m_strServer     Server IPAddress to which the connection has to be established.
     * @param m_ushPort       PortId of Transaction Server.
     * @param m_strCabinet    Cabinet Name.
     * @param m_sVolumeId     VolumeId which to be replicated
     * @param m_sReplicaSite  Remote Site id to which the volume to be replicated.
     * @param m_nFlags        Replication flags.
     * @param LockBy          out parameter, must not be null.
     * @param ProcId          out parameter, must not be null.
     * @throws ISPack.ISUtil.JPISException
     */
    public static void ReplicateVolume_MT(JtsConnection jtsConnect, String m_strServer, short m_ushPort, String m_strCabinet,
            short m_sVolumeId, short m_sReplicaSite, int m_nFlags, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
    {

        String SMSIp ;
        String SMSPort ;
        String homeSMSIp ;
        String homeSMSPort ;
        short SMSPortNumber = 0;
        short homeSMSPortNumber = 0;
        boolean isSMSPortNumber = true;
        boolean isHomeSMSPortNumber = true;

        Vector hVec = new Vector();

        String strErrString;
        int nDocReplicatedSuccess = 0;
        int nDocReplicatedFailed = 0;
        JtsImgSrvr l_CTxnSrvr = null;
        boolean bInJndiMode = false;
        boolean IsLogOn = false;
        RandomAccessFile fLog = null;
        String strRetString = null;
        String strEncoding = CImageServer.ISEncoding;
        String strLog = null;
        int nTotalDocSuccess = 0;
        int nTotalDocFailed = 0;
        String HomeSiteIP = null;
        String HomeSitePort = null;

        try
        {
            if (jtsConnect == null && m_strServer == null)
            {
                strErrString = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                throw new JPISException(-6001, "ReplicateVolume_MT : " + strErrString);
            }

            if (m_ushPort < 0 || m_ushPort > 65535)
            {
                strErrString = "Invalid PortId specified for Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT: Invalid PortId : " + m_ushPort + " specified for Transaction Server.";
                throw new JPISException(-6001, strRetString);
            }

            if (m_strCabinet == null)
            {
                strErrString = "Invalid cabinet name specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT : Invalid Cabinet Name : " + m_strCabinet + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (m_sVolumeId <= 0)
            {
                strErrString = "Invalid VolumeId specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT : Invalid VolumeId : " + m_sVolumeId + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (m_sReplicaSite <= 0)
            {
                strErrString = "Invalid ReplicaSite specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT : Invalid ReplicaSite : " + m_sReplicaSite + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (LockBy == null)
            {
                strErrString = "Invalid Output Parameter For LockBy:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "Invalid Output Parameter For LockBy : " + LockBy + " specified.";
                throw new JPISException(-6001, strRetString);
            }
            if (ProcId == null)
            {
                strErrString = "Invalid Output Parameter For ProcId:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "Invalid Output Parameter For ProcId: " + ProcId + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (CImageServer.IsJNDI)
            {
                try
                {
                    l_CTxnSrvr = new JtsImgSrvr(strEncoding);
                    l_CTxnSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    bInJndiMode = true;
                }
                catch (JtsException ex)
                {
                    l_CTxnSrvr = null;
                    CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "ReplicateVolume_MT/NGOConnectToServer", ex.errorMsg, IsLogOn, fLog, ex);
                    strRetString = "ReplicateVolume_MT/NGOConnectToServer : " + ex.errorMsg;
                    throw new JPISException(ex.getErrorCode(), strRetString);
                }

            }
            else
            {
                if (jtsConnect == null)
                {
                    try
                    {
                        l_CTxnSrvr = new JtsImgSrvr(strEncoding);
                        l_CTxnSrvr.NGOConnectToServer(m_strServer, m_ushPort, 0);
                        bInJndiMode = true;
                    }
                    catch (JtsException ex)
                    {
                        l_CTxnSrvr = null;
                        CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "ReplicateVolume_MT/NGOConnectToServer", ex.errorMsg, IsLogOn, fLog, ex);
                        strRetString = "ReplicateVolume_MT/NGOConnectToServer : " + ex.errorMsg;
                        throw new JPISException(ex.getErrorCode(), strRetString);
                    }

                }
                else
                    l_CTxnSrvr = new JtsImgSrvr(jtsConnect, strEncoding);
            }

            JPDBInteger l_nError = new JPDBInteger();
            JPDBString l_strVolumeName = new JPDBString();
            JPDBShort l_sVolumeMbs = new JPDBShort();
            JPDBChar l_sOverwrite = new JPDBChar();
            JPDBInteger VolBlockId = new JPDBInteger(); //VOL BLOCK VALUE
            JPDBInteger VolBlockMbs = new JPDBInteger(); //VOL BLOCK VALUE
            JPDBInteger DocCount = new JPDBInteger(); //VOL BLOCK VALUE
            JPDBString PrimaryPath = new JPDBString(); //VOL BLOCK VALUE
            JPDBString ReplicaSMSIp = new JPDBString(); //VOL BLOCK VALUE
            JPDBShort ReplicaSMSPort = new JPDBShort(); //VOL BLOCK VALUE
            JPDBShort HomeSite = new JPDBShort();
            JPDBString DefRetention = new JPDBString();
            JPDBString VolumePath = new JPDBString();
            JPDBInteger nCount = new JPDBInteger();
            JPDBInteger nSiteCount = new JPDBInteger();

            try
            {
                strLog = CImageServer.RepLog;
                if (strLog.length() > 0)
                {
                    fLog = new RandomAccessFile(strLog, "rw");
                    IsLogOn = true;
                }
            }
            catch (FileNotFoundException ex)
            {
                CPISGeneral.ErrorLog_MT(4, -6012, "ReplicateVolume_MT/Replication Log Initialization", ex.getMessage(), IsLogOn, fLog, ex);
            }
            catch (SecurityException ex)
            {
                CPISGeneral.ErrorLog_MT(4, -6012, "ReplicateVolume_MT/Replication Log Initialization", ex.getMessage(), IsLogOn, fLog, ex);
            }

            try
            {

                l_CTxnSrvr.NGOISGetVolumeAttributes(
                        m_strCabinet,// IN
                        m_sVolumeId, // IN
                        HomeSite,// OUT
                        DefRetention,// OUT
                        l_strVolumeName,// OUT
                        l_sVolumeMbs,// OUT
                        l_sOverwrite,// OUT
                        VolumePath,// OUT
                        l_nError);// OUT

                if (l_nError.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISGetVolumeAttributes", l_nError.errorMsg, IsLogOn, fLog);
                    strRetString = "ReplicateVolume_MT/NGOISGetVolumeAttributes: " + l_nError.errorMsg;
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    throw new JPISException(l_nError.value, strRetString);
                }
            }
            catch (JtsException e)
            {
                strRetString = "ReplicateVolume_MT/NGOISGetVolumeAttributes: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISGetVolumeAttributes", e.errorMsg, IsLogOn, fLog, e);
                CPISGeneral.CloseReplicationLog_MT(fLog);
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                throw new JPISException(e.getErrorCode(), strRetString);
            }

            Vector l_vVolBlockVector = new Vector();
            Vector l_vSitesVector = new Vector();

            try
            {
                l_CTxnSrvr.NGOISGetVolBlockListForReplication(
                        m_strCabinet,// IN
                        m_sVolumeId, // IN
                        HomeSite.value, // IN
                        m_sReplicaSite,// IN
                        nCount,// OUT
                        l_nError,// OUT
                        l_vVolBlockVector); // OUT
                if (l_nError.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISGetVolBlockListForReplication", l_nError.errorMsg, IsLogOn, fLog);
                    strRetString = "ReplicateVolume_MT/NGOISGetVolBlockListForReplication: " + l_nError.errorMsg;
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    throw new JPISException(l_nError.value, strRetString);
                }
            }
            catch (JtsException e)
            {
                strRetString = "ReplicateVolume_MT/NGOISGetVolBlockListForReplication: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISGetVolBlockListForReplication", strRetString, IsLogOn, fLog, e);
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                CPISGeneral.CloseReplicationLog_MT(fLog);
                throw new JPISException(e.getErrorCode(), strRetString);
            }

            String strReplicaSite = null;
            try
            {
                l_CTxnSrvr.NGOISGetSitesList(
                        m_strCabinet,// IN
                        nSiteCount,// OUT
                        l_nError,// OUT
                        l_vSitesVector,// OUT
                        1); // IN

                if (l_nError.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISGetSitesList", l_nError.errorMsg, IsLogOn, fLog);
                    strRetString = "ReplicateVolume_MT/NGOISGetSitesList: " + l_nError.errorMsg;
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw new JPISException(l_nError.value, strRetString);
                }
                else
                {
                    JPDBISAddress JPSt = null;
                    for (int ix = 0; ix < nSiteCount.value; ix++)
                    {
                        JPSt = (JPDBISAddress) l_vSitesVector.elementAt(ix);
                        if (JPSt.m_nId == m_sReplicaSite)
                            strReplicaSite = new String(JPSt.m_strAddress);
                        if (JPSt.m_nId == HomeSite.value)
                        {
                            HomeSiteIP = JPSt.m_strAddress;
                            HomeSitePort = JPSt.m_strPort;
                        }
                    }
                }
            }
            catch (JtsException e)
            {
                strRetString = "ReplicateVolume_MT/NGOISGetSitesList: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISGetSitesList", strRetString, IsLogOn, fLog, e);
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                CPISGeneral.CloseReplicationLog_MT(fLog);
                throw new JPISException(e.getErrorCode(), strRetString);
            }

            if (IsLogOn)
            {
                GregorianCalendar calendar = new GregorianCalendar();
                String strTime = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a").format(calendar.getTime());
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.ReplicationLog_MT("******************************************************************************************", fLog);
                CPISGeneral.ReplicationLog_MT("Replication started on Cabinet: " + m_strCabinet + " at " + strTime + " for Volume " + m_sVolumeId + " on Site " + m_sReplicaSite + " (" + strReplicaSite + ")", fLog);
                CPISGeneral.ReplicationLog_MT("Volume's Home Site is " + HomeSiteIP, fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
            }

            JPISIsIndex IsIndex = null;

            String strClientVersion = "4.0";
            JPDBShort NewVolBlockFlag = new JPDBShort();
            for (int i = 0; i < nCount.value; i++)
            {
                JPDBFragment CurrentVolBlock = (JPDBFragment) l_vVolBlockVector.elementAt(i);


                try
                {
                    l_CTxnSrvr.NGOISReplicateVolBlock(m_strCabinet,
                            m_sVolumeId,
                            CurrentVolBlock.m_nId,
                            m_sReplicaSite,
                            m_nFlags,
                            (short) 1,
                            l_strVolumeName,
                            l_sVolumeMbs,
                            l_sOverwrite,
                            VolBlockId,
                            VolBlockMbs,
                            DocCount,
                            PrimaryPath,
                            ReplicaSMSIp,
                            ReplicaSMSPort,
                            HomeSite,
                            l_nError,
                            hVec,
                            LockBy,
                            ProcId,
                            NewVolBlockFlag);

                    if (l_nError.value != 0)
                    {
                        CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISReplicateVolBlock", l_nError.errorMsg, IsLogOn, fLog);
                        strRetString = "ReplicateVolume_MT/NGOISReplicateVolBlock: " + l_nError.errorMsg;
                        CPISGeneral.CloseReplicationLog_MT(fLog);
                        if (bInJndiMode)
                            l_CTxnSrvr.NGOCloseConnection();
                        throw new JPISException(l_nError.value, strRetString);
                    }
                }
                catch (JtsException e)
                {
                    strRetString = "ReplicateVolume_MT/NGOISReplicateVolBlock: " + e.errorMsg;
                    CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISReplicateVolBlock", strRetString, IsLogOn, fLog, e);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw new JPISException(e.getErrorCode(), strRetString);
                }

                CPISGeneral.ReplicationLog_MT("VolBlock " + CurrentVolBlock.m_nId + " replication started to Label: " + PrimaryPath.value, fLog);

                if (DocCount.value != hVec.size())
                {
                    String strOutPutVectorError = "ReplicateVolume_MT/NGOISReplicateVolBlock: Invalid Vector returned by Transaction Server";
                    CPISGeneral.ErrorLog_MT(5, -6002, "ReplicateVolume_MT/NGOISReplicateVolBlock", strOutPutVectorError, IsLogOn, fLog);
                    if (NewVolBlockFlag.value == 1)
                    {
                        // Remove the volume block created for this replication
                        try
                        {
                            l_CTxnSrvr.NGOISDeleteCreatedVolBlock(
                                    m_strCabinet,// IN
                                    m_sVolumeId, // IN
                                    m_sReplicaSite, // IN
                                    0,
                                    l_nError);// OUT
                            if (l_nError.value != 0)
                            {
                                strRetString = "ReplicateVolume_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed";
                                CPISGeneral.ErrorLog_MT(2, l_nError.value, strRetString, l_nError.errorMsg, IsLogOn, fLog);
                                if (bInJndiMode)
                                    l_CTxnSrvr.NGOCloseConnection();
                                CPISGeneral.CloseReplicationLog_MT(fLog);
                                throw new JPISException(-6002, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + l_nError.errorMsg + " [" + "Invalid Vector returned by Transaction Server" + "]");
                            }
                        }
                        catch (JtsException e)
                        {
                            CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error", e.errorMsg, IsLogOn, fLog, e);
                            if (bInJndiMode)
                                l_CTxnSrvr.NGOCloseConnection();
                            CPISGeneral.CloseReplicationLog_MT(fLog);
                            throw new JPISException(-6002, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + e.errorMsg + " [" + "Invalid Vector returned by Transaction Server" + "]");
                        }
                    }
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    throw new JPISException(-6002, strOutPutVectorError);
                }

                SMSIp = CImageServer.readIniForSMS("SMSIp", m_sReplicaSite, m_strCabinet);
                SMSPort = CImageServer.readIniForSMS("SMSPort", m_sReplicaSite, m_strCabinet);
                homeSMSIp = CImageServer.readIniForSMS("SMSIp", HomeSite.value, m_strCabinet);
                homeSMSPort = CImageServer.readIniForSMS("SMSPort", HomeSite.value, m_strCabinet);

                try {
                    SMSPortNumber = Short.parseShort(SMSPort);
                } catch (NumberFormatException nmb) {
                    isSMSPortNumber = false;
                }
                try {
                    homeSMSPortNumber = Short.parseShort(homeSMSPort);
                } catch (NumberFormatException nmb) {
                    isHomeSMSPortNumber = false;
                }

                if (NewVolBlockFlag.value == 1)
                {
                    JPISRecoverVolBlock RecVol = new JPISRecoverVolBlock();
                    RecVol.m_sHomeSite = HomeSite.value;
                    RecVol.m_strDefVolumePath = PrimaryPath.value;
                    RecVol.m_strVolumeName = l_strVolumeName.value;
                    RecVol.m_sVolBlockSize = l_sVolumeMbs.value;
                    RecVol.m_cReplicateType = l_sOverwrite.value;
                    RecVol.m_strVolBlockPath = PrimaryPath.value;

                    try
                    {
                        // Use the configured SMS address of the replica site when available
                        if(!SMSIp.equalsIgnoreCase("") &&  !SMSPort.equalsIgnoreCase("") && isSMSPortNumber)
                        {
                            CPISGeneral.ErrorLog(6,0, "RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+SMSPortNumber+":");
                            CPISIOInterface.ISCreateRemoteVolBlock_MT(m_sVolumeId, m_sReplicaSite, RecVol, SMSIp, SMSPortNumber, VolBlockId.value, strClientVersion,IsLogOn, fLog);
                        }
                        else
                        {
                            CPISIOInterface.ISCreateRemoteVolBlock_MT(m_sVolumeId, m_sReplicaSite, RecVol, ReplicaSMSIp.value, ReplicaSMSPort.value, VolBlockId.value, strClientVersion,IsLogOn, fLog);
                        }
                    }
                    catch (JPISException e)
                    {
                        CPISGeneral.ErrorLog_MT(1, e.m_nError, "ReplicateVolume_MT/ISCreateRemoteVolBlock_MT", e.m_strMsg, IsLogOn, fLog, e);
                        CPISGeneral.ReplicationLog_MT("Error in creating Volume Block. " + e.m_strMsg, fLog);
                        try
                        {
                            l_CTxnSrvr.NGOISDeleteCreatedVolBlock(
                                    m_strCabinet,// IN
                                    m_sVolumeId, // IN
                                    m_sReplicaSite, // IN
                                    0,
                                    l_nError);// OUT
                            if (l_nError.value != 0)
                            {
                                CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed", l_nError.errorMsg, IsLogOn, fLog);
                                if (bInJndiMode)
                                    l_CTxnSrvr.NGOCloseConnection();
                                CPISGeneral.CloseReplicationLog_MT(fLog);
                                throw new JPISException(e.m_nError, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + l_nError.errorMsg + " [" + e.m_strMsg + "]");
                            }
                        }
                        catch (JtsException ex)
                        {
                            CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error", ex.errorMsg, IsLogOn, fLog, ex);
                            if (bInJndiMode)
                                l_CTxnSrvr.NGOCloseConnection();
                            CPISGeneral.CloseReplicationLog_MT(fLog);
                            throw new JPISException(e.m_nError, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + ex.errorMsg + " [" + e.m_strMsg + "]");
                        }
                        if (bInJndiMode)
                            l_CTxnSrvr.NGOCloseConnection();
                        CPISGeneral.CloseReplicationLog_MT(fLog);
                        throw e;
                    }
                }

                JPDBInteger DIndex1[] = new JPDBInteger[hVec.size()];
                hVec.copyInto(DIndex1);

                CSMSRqstr l_cRemoteSMSRqstr = null;
                CSMSRqstr l_cRemoteSMSRqstrForHome = null;
                try
                {
                    l_cRemoteSMSRqstr = new CSMSRqstr();
                    if (!SMSIp.equalsIgnoreCase("") && !SMSPort.equalsIgnoreCase("") && isSMSPortNumber)
                    {
                        CPISGeneral.ErrorLog(6,0, "RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+SMSPortNumber+":");
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstr, SMSIp, SMSPortNumber, IsLogOn, fLog);
                    }
                    else
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstr, ReplicaSMSIp.value.trim(), ReplicaSMSPort.value, IsLogOn, fLog);

                }
                catch (JPISException ex)
                {
                    CPISGeneral.ErrorLog_MT(1, ex.m_nError, "ReplicateVolume_MT/ISConnectToRemoteSMS_MT", ex.m_strMsg, IsLogOn, fLog, ex);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.ReplicationLog_MT("Error in connecting to SMS. " + ex.m_strMsg, fLog);
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw ex;

                }

                // Connect to the SMS of the volume's home site
                try
                {
                    l_cRemoteSMSRqstrForHome = new CSMSRqstr();
                    if(!homeSMSIp.equalsIgnoreCase("") && !homeSMSPort.equalsIgnoreCase("") && isHomeSMSPortNumber){
                        CPISGeneral.ErrorLog(6,0, "RegisterConnection","Connecting to SMS using IP:"+homeSMSIp+": Port :"+homeSMSPortNumber+":");
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstrForHome, homeSMSIp, homeSMSPortNumber, IsLogOn, fLog);
                    }
                    else
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstrForHome,  HomeSiteIP.trim(), Short.parseShort(HomeSitePort.trim()), IsLogOn, fLog);
                }
                catch (JPISException ex)
                {
                    CPISGeneral.ErrorLog_MT(1, ex.m_nError, "ReplicateVolume_MT/ISConnectToRemoteSMS_MT", ex.m_strMsg, IsLogOn, fLog, ex);
                    if (bInJndiMode) l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.ReplicationLog_MT("Error in connecting to SMS. " + ex.m_strMsg, fLog);
                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(l_cRemoteSMSRqstr, IsLogOn, fLog);
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw  ex;
                }

                for (int k = 0; k < hVec.size(); k++)
                {
                    IsIndex = new JPISIsIndex();
                    JPDBString l_strBatchId = new JPDBString();
                    IsIndex.m_sVolumeId = m_sVolumeId;
                    IsIndex.m_nDocIndex = DIndex1[k].value;

                    try
                    {

                        CPISDocumentTxn.ReplicateDocument_MT(l_cRemoteSMSRqstrForHome, null, (short) 0, null, (short) 0, l_CTxnSrvr,
                                l_cRemoteSMSRqstr, null, (short) 0, m_strCabinet, IsIndex, m_sReplicaSite, m_nFlags, IsLogOn, fLog, l_strBatchId, LockBy, ProcId);
                        CPISGeneral.ReplicationLog_MT("Document Index: " + IsIndex.m_nDocIndex + " Replicated successfully.", fLog);
                        nDocReplicatedSuccess++;
                    }
                    catch (JPISException ex)
                    {

                        CPISGeneral.ErrorLog_MT(3, ex.m_nError, "ReplicateVolume_MT/ReplicateDocument_MT", ex.m_strMsg, IsLogOn, fLog, ex);
                        nDocReplicatedFailed++;
                        CPISGeneral.ReplicationLog_MT("Error in Replicating document Index: " + IsIndex.m_nDocIndex + ". [" + ex.m_strMsg + " ]", fLog);
                        CPISGeneral.ReplicationLog_MT(" ", fLog);
                    }
                }
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(l_cRemoteSMSRqstr, IsLogOn, fLog);
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(l_cRemoteSMSRqstrForHome, IsLogOn, fLog);
                CPISGeneral.ReplicationLog_MT("VolBlock " + CurrentVolBlock.m_nId + " replication complete.", fLog);
                CPISGeneral.ReplicationLog_MT("Number of Documents Replicated in this Volume Block :" + nDocReplicatedSuccess, fLog);
                CPISGeneral.ReplicationLog_MT("Number of Documents Failed in this Volume Block :" + nDocReplicatedFailed, fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
                nTotalDocSuccess = nTotalDocSuccess + nDocReplicatedSuccess;
                nTotalDocFailed = nTotalDocFailed + nDocReplicatedFailed;
                nDocReplicatedSuccess = 0;
                nDocReplicatedFailed = 0;
            }
            if (IsLogOn)
            {
                GregorianCalendar calendar = new GregorianCalendar();
                String strTime = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a").format(calendar.getTime());
                CPISGeneral.ReplicationLog_MT("Replication completed at " + strTime, fLog);
                CPISGeneral.ReplicationLog_MT("Total Number of Documents Replicated in this Replication activity :" + nTotalDocSuccess, fLog);
                CPISGeneral.ReplicationLog_MT("Total Number of Documents Failed in this Replication activity :" + nTotalDocFailed, fLog);
                CPISGeneral.ReplicationLog_MT("******************************************************************************************", fLog);
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.CloseReplicationLog_MT(fLog);
                fLog = null;
            }
            if (nTotalDocFailed > 0)
            {
                strRetString = "Not all Documnts Replicated. Please check Jerr.log for more details.";
                throw new JPISException(-6000, strRetString);
            }
            else
            {
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                return;
            }
        }
        catch (Exception e)
        {
            int nErrorCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, nErrorCode, "ReplicateVolume_MT/Exception", e.getMessage(), false, null, e);
            strRetString = "ReplicateVolume_MT/Exception : " + e.getMessage();
            if (bInJndiMode)
                l_CTxnSrvr.NGOCloseConnection();
            throw new JPISException(nErrorCode, strRetString);
        }
        catch (Error e)
        {
            int nErrorCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, nErrorCode, "ReplicateVolume_MT/Error", e.getMessage(), false, null, e);
            strRetString = "ReplicateVolume_MT/Error : " + e.getMessage();
            if (bInJndiMode)
                l_CTxnSrvr.NGOCloseConnection();
            throw new JPISException(nErrorCode, strRetString);
        }

    }


	/**This Method replicates the VolumeBlock mentioned in the input parameter to the Cabinet on the Site specified
	 * in the Input parameter, reading the documents from the HomeSite of the Volume.
	 * If the method fails then a (JPISException)corresponding Error Code and Custom Message are returned back to the Client.
	 * If the Client specifies illegal values for any of the input fields for this method , then a (JPISException) Error Code
	 * is returned to the Client with the custom message.
	 *
 	 * @param connection	: Client has the option of passing a already open socket connection in the form of a
 	 * 						  JtsConnection. If JtsConnection is null, then hostName and portId will be used for
 	 *						  connecting to the Image Server
 	 * @param hostName		: Will be used for connecting to the Image Server if JtsConnection is null.
 	 * @param	portId			: PortId Used for connecting to the Image Server (in the absence of JtsConnection)
 	 * @param	volumeName		: Name of the Cabinet from which the Volume block is to be picked and Replicated
 	* @param	volumeId		: VolumeId of the Volume of which the Volume Block has to be replicated
 	* @param	volumeSite		: Site ID of the Site to which the Volume Block has to be replicated to
 	* @param	vBlockId		: VolumeBlock Id of the VolumeBlock which has to be replicated
 	 * @param replicateMode :  Identifier to tell which type of volume we are creating
 	 * @param	lockedBy		: Transfers the userId of the user who has locked the volume for creation
 	 * @param	lockProcId		: Transfers the Process Id of the session holding a lock on the volume
 	 * @exception JPISException	Thrown if the method fails/aborts.
 	 */
	public static void ReplicateVolumeBlock_MT(JtsConnection connection, 
												String hostName , short portId,
												String volumeName , short volumeId,
												short volumeSite , int vBlockId,
												int replicateMode, 
												JPDBInteger lockedBy , JPDBShort	lockProcId )
												throws JPISException
	{
		JtsImgSrvr  objServer = null ;
		boolean		localConnection = false ;
		
		try
		{
			RandomAccessFile fd = null;
			boolean toLog = false;
			Vector DocIdx = new Vector();
			JPDBShort CreatedBlock = new JPDBShort();
			int NoOfDocs = 0;
			int NoOfDocsFailed = 0;
			String encoding = CImageServer.ISEncoding;
			String ReplicaVolSite=null, DocVolSite=null, HomeSitePort=null;
			JPDBInteger Status = new JPDBInteger();

			String SMSIP = "", SMSPort = "" ;
			String dstSite = "" , dstHost = "" ;
			
			if( connection == null && hostName == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.") ;
			}
			if( portId < 0 || portId > 65535 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid PortId specified for Transaction Server." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT: Invalid PortId : "+portId+" specified for Transaction Server.") ;
			}
			if(volumeName == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid cabinet name specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid Cabinet Name : "+volumeName+" specified.") ;
			}
			if(volumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid VolumeId specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid VolumeId : "+volumeId+" specified.") ;
			}
			if(volumeSite <= 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid ReplicaSite specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid ReplicaSite : "+volumeSite+" specified.") ;
			}
			if(vBlockId < 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Volume BlockId specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid Volume BlockId : "+vBlockId+" specified.") ;
			}
			if(lockedBy == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Output Parameter For LockBy:NULL specified." , toLog , fd );
				throw new JPISException(-6001 , "Invalid Output Parameter For LockBy : "+lockedBy+" specified.") ;
			}
							
			if(lockProcId == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Output Parameter For ProcId:NULL specified." , toLog , fd );
				throw new JPISException(-6001 , "Invalid Output Parameter For ProcId: "+lockProcId+" specified.") ;
			}

			if(CImageServer.IsJNDI)
			{
				try
				{
					objServer = new JtsImgSrvr( encoding );
					objServer.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
												CImageServer.ISLookupBean );
					localConnection = true ;
				}
				catch (JtsException e)
				{
					objServer = null;
					int err = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,err, "ReplicateVolumeBlock_MT/NGOConnectToServer" , e.errorMsg , toLog, fd , e);
					throw new JPISException(err , "ReplicateVolumeBlock_MT/NGOConnectToServer : "+e.errorMsg);
				}
			}
			else if ( connection == null )
			{
				try
				{
					objServer = new JtsImgSrvr( encoding );
					objServer.NGOConnectToServer( hostName , portId , 0 ) ;
					localConnection = true ;
				}
				catch (JtsException e)
				{
					objServer = null;
					int err = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,err, "ReplicateVolumeBlock_MT/NGOConnectToServer" , e.errorMsg , toLog, fd , e);
					throw new JPISException(err , "ReplicateVolumeBlock_MT/NGOConnectToServer : "+e.errorMsg);
				}
			}
			else
			{
				objServer = new JtsImgSrvr( connection, encoding );
			}
			
			JPDBString cVolumeName = new JPDBString();
			JPDBShort cVolBlockSize = new JPDBShort();
			JPDBChar cReplicateType = new JPDBChar();
			JPDBInteger cNoVolBlocks = new JPDBInteger();
			JPDBInteger cNoBlocks = new JPDBInteger();
			JPDBInteger cNoDocs = new JPDBInteger();
			JPDBString cVolumeLabel = new JPDBString();  
			JPDBString cVolHostAddress = new JPDBString();
			JPDBShort cVolHostPort = new JPDBShort();
			JPDBShort cHomeSite = new JPDBShort();
			
			JPDBString cStorageGroup = new JPDBString();
			JPDBString cCreationDate = new JPDBString();
			JPDBInteger BlockCount = new JPDBInteger();
			JPDBInteger SiteCount = new JPDBInteger();
			
			try
			{
				String FileName = CImageServer.RepLog;
				if( FileName.length() > 0 )
				{
					fd = new RandomAccessFile(FileName,"rw");
					toLog=true;
				}
			}
			catch (FileNotFoundException e)
			{
				CPISGeneral.ErrorLog_MT(4,-6012, "ReplicateVolumeBlock_MT/Replication Log Initialization",
														e.getMessage(), toLog, fd, e);
			}
			catch (SecurityException e)
			{
				CPISGeneral.ErrorLog_MT(4,-6012, "ReplicateVolumeBlock_MT/Replication Log Initialization",
														e.getMessage(), toLog, fd, e);
			}

			JPDBFragment vdFragment = new JPDBFragment();
			String Version="4.0";
			vdFragment.m_nId = vBlockId;			//Initialising the JPDBFragment .
			try
			{
				objServer.NGOISReplicateVolBlock(volumeName, volumeId,
					vdFragment.m_nId , volumeSite, replicateMode, (short)1,
					cVolumeName , cVolBlockSize,
					cReplicateType , cNoVolBlocks, cNoBlocks, cNoDocs, 
					cVolumeLabel, cVolHostAddress,
					cVolHostPort, cHomeSite,Status,DocIdx , lockedBy , lockProcId , CreatedBlock);
				if(Status.value != 0)
				{
					if(localConnection)objServer.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT/NGOISReplicateVolBlock" , Status.errorMsg , toLog,fd);
					String s = "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock: "+Status.errorMsg;
					CPISGeneral.CloseReplicationLog_MT(fd);
					throw new JPISException(Status.value,s);
				}
			}
			catch(JtsException e)
			{
				if(localConnection) objServer.NGOCloseConnection();
				int err = e.getErrorCode();
				String s = "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock: "+e.errorMsg;
				CPISGeneral.ErrorLog_MT(5, err , "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock" , s , toLog,fd , e);
				CPISGeneral.CloseReplicationLog_MT(fd);
				throw new JPISException(err,s);
			}

			if(cNoDocs.value != DocIdx.size())
			{
				String s = "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock: Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5,-6002, "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock" , s , toLog,fd);

				if(CreatedBlock.value == 1 )			/* If the creation succeded then only call delete CreatedBlock*/
				{	 			
					try
					{
						objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , Status );
						if(Status.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
								Status.errorMsg , toLog, fd);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(-6002, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :"+ Status.errorMsg+" ["+"Invalid Vector returned by Transaction Server"+"]" );
						}
					}
					catch(JtsException e)
					{
						CPISGeneral.ErrorLog_MT(5, e.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
							e.errorMsg , toLog , fd , e);
						if(localConnection) objServer.NGOCloseConnection();
						CPISGeneral.CloseReplicationLog_MT(fd);
						throw new JPISException(-6002, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :"+ e.errorMsg+" ["+"Invalid Vector returned by Transaction Server"+"]" );
					}
				}
				if(localConnection) objServer.NGOCloseConnection();
				CPISGeneral.CloseReplicationLog_MT(fd);
				throw new JPISException(-6002,s);
			}
			
			Vector Sites = new Vector();

			String s=null;
			try
			{
				objServer.NGOISGetSitesList(volumeName ,SiteCount, Status, Sites,1);
				if(Status.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2,Status.value , "ReplicateVolumeBlock_MT/NGOISGetSitesList" , Status.errorMsg , toLog , fd);
					s=  "ReplicateVolumeBlock_MT/NGOISGetSitesList: "+Status.errorMsg ;

					if( CreatedBlock.value == 1 )			/* If the creation succeded then only call delete CreatedBlock*/
					{	 			
						try
						{
							JPDBInteger PStatus = new JPDBInteger();
							objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , PStatus );
							if(PStatus.value != 0)
							{
								CPISGeneral.ErrorLog_MT(2, PStatus.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
									PStatus.errorMsg , toLog, fd);
								if(localConnection) objServer.NGOCloseConnection();
								CPISGeneral.CloseReplicationLog_MT(fd);
								throw new JPISException(Status.value, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :"
										+ PStatus.errorMsg+" ["+Status.errorMsg+"]" );
							}
						}
						catch(JtsException e)
						{
							CPISGeneral.ErrorLog_MT(5, e.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
								e.errorMsg , toLog , fd , e);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(Status.value, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
									+ e.errorMsg+" ["+Status.value+"]" );
						}
					}
					if(localConnection) objServer.NGOCloseConnection();
					CPISGeneral.CloseReplicationLog_MT(fd);
					throw new JPISException(Status.value,s);
				}
				for(int i=0;i < SiteCount.value ; i++)
				{
					JPDBISAddress temp = (JPDBISAddress)Sites.elementAt(i);
					if (temp.m_nId == volumeSite)
					{
						ReplicaVolSite = new String(temp.m_strAddress);
					}
					if (temp.m_nId == cHomeSite.value)
					{
						DocVolSite = new String(temp.m_strAddress);
						HomeSitePort = new String(temp.m_strPort);
					}
				}
				
			}
			catch(JtsException e)
			{
				int err = e.getErrorCode();
				String msg = "ReplicateVolumeBlock_MT/NGOISGetSitesList: "+e.errorMsg ;
				CPISGeneral.ErrorLog_MT(5, err , "ReplicateVolumeBlock_MT/NGOISGetSitesList" , msg , toLog ,fd, e);
				if( CreatedBlock.value == 1 )			/* If the creation succeded then only call delete CreatedBlock*/
				{	 			
					try
					{
						objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , Status );
						if(Status.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
								Status.errorMsg , toLog, fd);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(err, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
									+ Status.errorMsg+" ["+e.errorMsg+"]" );
						}
					}
					catch(JtsException ee)
					{
						CPISGeneral.ErrorLog_MT(5, ee.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
							ee.errorMsg , toLog , fd , ee);
						if(localConnection) objServer.NGOCloseConnection();
						CPISGeneral.CloseReplicationLog_MT(fd);
						throw new JPISException(err, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
								+ ee.errorMsg+" ["+e.errorMsg+"]" );
					}
				}
				if(localConnection) objServer.NGOCloseConnection();
				CPISGeneral.CloseReplicationLog_MT(fd);
				throw new JPISException(err, msg);
			}
			
			if(toLog == true)
			{
				GregorianCalendar today = new GregorianCalendar();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a");
				String sdt = sdf.format(today.getTime());
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT("Replication started on Cabinet: "+volumeName+" at "+sdt+" for Volume "
						+volumeId+" on Site "+volumeSite+" ("+ReplicaVolSite+")",fd);
				CPISGeneral.ReplicationLog_MT("Volume's Home Site is "+DocVolSite,fd);
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT("VolBlock "+vdFragment.m_nId+" replication started to Label: "+cVolumeLabel.value,fd);
				CPISGeneral.ReplicationLog_MT("No of documents to be replicated in this Volume Block: "+cNoDocs.value,fd);
			}

			String sSMSIP = CImageServer.readIniForSMS( "SMSIp" , volumeSite,volumeName ) ;
			String sSMSPort = CImageServer.readIniForSMS( "SMSPort" , volumeSite,volumeName ) ;
			String sDstSMSIP = CImageServer.readIniForSMS( "SMSIp" ,cHomeSite.value,volumeName) ;
			String sDstSMSPort = CImageServer.readIniForSMS( "SMSPort" ,cHomeSite.value,volumeName) ;
			short nSMSPort = 0 ;
			short nDstSMSPort = 0 ;
			boolean invalid_port_nbr = false ;
			boolean invalid_dst_port_nbr = false ;
			try
			{ 
				nSMSPort = Short.parseShort( sSMSPort ) ;
			} 
			catch ( NumberFormatException nfe )
			{
				invalid_port_nbr = true ;
			}
			try
			{
				nDstSMSPort = Short.parseShort( sDstSMSPort ) ;
			}
			catch ( NumberFormatException nfe1 )
			{
				invalid_dst_port_nbr = true ;
			}

			//Recovery incase of Failure during creation of VolBlock.
			if( CreatedBlock.value == 1 )
			{
				//Create the Vol Block on the replica site
				JPISRecoverVolBlock cRecVolBlock = new JPISRecoverVolBlock();
				cRecVolBlock.m_sHomeSite = cHomeSite.value;
				cRecVolBlock.m_strDefVolumePath = cVolumeLabel.value;
				cRecVolBlock.m_strVolumeName = cVolumeName.value;
				cRecVolBlock.m_sVolBlockSize = cVolBlockSize.value;
				cRecVolBlock.m_cReplicateType = cReplicateType.value;
				cRecVolBlock.m_strVolBlockPath = cVolumeLabel.value;
				try
				{
					if ( !(sSMSIP.equalsIgnoreCase( "" )) && !(sSMSPort.equalsIgnoreCase( "" )) && !invalid_port_nbr ) 
					{	
						CPISGeneral.ErrorLog( 6, 0, "RegisterConnection",
							"Connecting to SMS using IP:"+sSMSIP+": Port :"+nSMSPort+":");
						CPISIOInterface.ISCreateRemoteVolBlock_MT( volumeId,volumeSite, cRecVolBlock,sSMSIP,nSMSPort ,cNoVolBlocks.value, Version,toLog,fd);
					} 
					else 
					{
						CPISIOInterface.ISCreateRemoteVolBlock_MT( volumeId, volumeSite, cRecVolBlock,cVolHostAddress.value,
							cVolHostPort.value,cNoVolBlocks.value, Version,toLog,fd);
					}
				}
				catch( JPISException je)
				{
					CPISGeneral.ErrorLog_MT( 1 , je.m_nError,
					"ReplicateVolumeBlock_MT/ISCreateRemoteVolBlock_MT" ,je.m_strMsg,toLog,fd,je);
					CPISGeneral.ReplicationLog_MT("Error in Creating Volume Block. "+ je.m_strMsg,fd);
					try	//Try Recovering
					{
						objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , Status );
						if(Status.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
								Status.errorMsg , toLog, fd);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(je.m_nError, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
									+ Status.errorMsg+" ["+je.m_strMsg+"]" );
						}
					}
					catch(JtsException ee)
					{
						CPISGeneral.ErrorLog_MT(5, ee.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
							ee.errorMsg , toLog , fd , ee);
						if(localConnection) objServer.NGOCloseConnection();
						CPISGeneral.CloseReplicationLog_MT(fd);
						throw new JPISException(je.m_nError, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
								+ ee.errorMsg+" ["+je.m_strMsg+"]" );
					}
					if(localConnection) objServer.NGOCloseConnection();
					CPISGeneral.CloseReplicationLog_MT(fd);
					throw je;	
				}
			}

			JPDBInteger [] Index = new JPDBInteger[ DocIdx.size() ] ;
			DocIdx.copyInto( Index );

			CSMSRqstr dstSMSServices = null ;
			try
			{
				dstSMSServices = new CSMSRqstr();
				if ( !(sSMSIP.equalsIgnoreCase( "" )) && !(sSMSPort.equalsIgnoreCase( "" )) && !invalid_port_nbr ) 
				{
					CPISGeneral.ErrorLog( 6, 0, "RegisterConnection",
						"Connecting to SMS using IP:"+sSMSIP+": Port :"+nSMSPort+":");
					CPISIOInterface.ISConnectToRemoteSMS_MT( dstSMSServices, sSMSIP, nSMSPort, toLog, fd ) ;
				} 
				else 
				{
					CPISIOInterface.ISConnectToRemoteSMS_MT( dstSMSServices, cVolHostAddress.value.trim() , cVolHostPort.value, toLog, fd ) ;
				}
			}
			catch (JPISException jpe)
			{
				if(localConnection) objServer.NGOCloseConnection() ;
				CPISGeneral.ErrorLog_MT(  1 , jpe.m_nError,
				"ReplicateVolumeBlock_MT/ISConnectToRemoteSMS_MT" ,jpe.m_strMsg,toLog,fd ,jpe);
				CPISGeneral.ReplicationLog_MT("Error in Connecting to SMS. "+ jpe.m_strMsg,fd);
				CPISGeneral.CloseReplicationLog_MT( fd );
				throw jpe ;
			}

			CSMSRqstr smsSMSServices = null ;
			try
			{
				smsSMSServices = new CSMSRqstr();
				if ( !(sDstSMSIP.equalsIgnoreCase( "" )) && !(sDstSMSPort.equalsIgnoreCase( "" )) && !invalid_dst_port_nbr ) 
				{	
					CPISGeneral.ErrorLog( 6, 0, "RegisterConnection",
						"Connecting to SMS using IP:"+sDstSMSIP+": Port :"+nDstSMSPort+":");				
					CPISIOInterface.ISConnectToRemoteSMS_MT( smsSMSServices, sDstSMSIP, nDstSMSPort, toLog, fd ) ;
				}
				else 
				{	
					CPISIOInterface.ISConnectToRemoteSMS_MT( smsSMSServices, DocVolSite.trim() , Short.parseShort( HomeSitePort.trim() ), toLog, fd ) ;
				}
			}
			catch (JPISException jpe)
			{           
				CPISGeneral.ErrorLog_MT( 1 , jpe.m_nError,
 				"ReplicateVolumeBlock_MT/ISConnectToRemoteSMS_MT" ,jpe.m_strMsg,toLog,fd ,jpe);
				CPISGeneral.ReplicationLog_MT("Error in Connecting to SMS. "+ jpe.m_strMsg,fd);
				if(localConnection) objServer.NGOCloseConnection();
				CPISIOInterface.ISDisconnectFromRemoteSMS_MT( dstSMSServices, toLog, fd );
				CPISGeneral.CloseReplicationLog_MT( fd );				
				throw jpe ;
			}
			/* Replication of Documents */

 			for(int i=0; i <  DocIdx.size() ; i++)
			{ 
				JPISIsIndex DocId = new JPISIsIndex();
				JPDBString TRspStr = new JPDBString();
				DocId.m_sVolumeId=volumeId;
				DocId.m_nDocIndex=Index[i].value;
				
				try
				{
					CPISDocumentTxn.ReplicateDocument_MT( smsSMSServices , null , (short) 0, 
						null , (short) 0 , objServer,
						dstSMSServices,null, (short) 0 ,									
						volumeName,DocId, volumeSite,replicateMode,toLog,fd,TRspStr , lockedBy, lockProcId);

					CPISGeneral.ReplicationLog_MT("Document Index: "+DocId.m_nDocIndex+" Replicated successfully.",fd);
                    NoOfDocs++;
				}
				catch(JPISException je)
				{
					CPISGeneral.ErrorLog_MT( 3 , je.m_nError,
											"ReplicateVolumeBlock_MT/ReplicateDocument_MT",je.m_strMsg,toLog,fd,je);
					
					NoOfDocsFailed++;
					CPISGeneral.ReplicationLog_MT("Error in Replicating document Index: "+DocId.m_nDocIndex+
									". ["+ je.m_strMsg+"] ",fd);
					CPISGeneral.ReplicationLog_MT(" ",fd);
					continue;
				}	
	   		}

   			CPISIOInterface.ISDisconnectFromRemoteSMS_MT( dstSMSServices, toLog, fd ) ;
   			CPISIOInterface.ISDisconnectFromRemoteSMS_MT( smsSMSServices, toLog, fd ) ;
				
			CPISGeneral.ReplicationLog_MT("VolBlock "+vdFragment.m_nId+" replication complete.",fd);
			CPISGeneral.ReplicationLog_MT("Number of Documents Replicated in this Volume Block :" +NoOfDocs,fd);
			CPISGeneral.ReplicationLog_MT("Number of Documents Failed in this Volume Block :" +NoOfDocsFailed,fd);
			CPISGeneral.ReplicationLog_MT(" ",fd);
			CPISGeneral.ReplicationLog_MT(" ",fd);
			
			if(toLog == true)
			{
				GregorianCalendar today = new GregorianCalendar();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a");
				String sdt = sdf.format(today.getTime());
				CPISGeneral.ReplicationLog_MT("Replication completed at "+sdt,fd);
				CPISGeneral.CloseReplicationLog_MT(fd);
			}
			
			/*Close Connection */
			if(localConnection) objServer.NGOCloseConnection();
			if(NoOfDocsFailed > 0)
				throw new JPISException(-6000,"Not all Documnts Replicated. Please check Jerr.log for more details.");
			
		}
		catch( Exception e )
		{
			int    nErrorCode = -1000 ;
			String sTempErrLogString = "" ;

			CPISGeneral.ErrorLog_MT(-1000 , nErrorCode,
					"ReplicateVolumeBlock_MT/Exception" ,
					e.getMessage() , false, null , e ) ;

			sTempErrLogString = "ReplicateVolumeBlock_MT/Exception : "
						+ e.getMessage() ;
			if(localConnection)
				objServer.NGOCloseConnection();
			throw new JPISException(nErrorCode,sTempErrLogString);
		}
        catch (Error e)
        {
			int    nErrorCode = -1000 ;
			String sTempErrLogString = "" ;

			CPISGeneral.ErrorLog_MT(-1000 , nErrorCode,
					"ReplicateVolumeBlock_MT/Error" ,
					e.getMessage() , false, null , e ) ;

			sTempErrLogString = "ReplicateVolumeBlock_MT/Error : "
						+ e.getMessage() ;
			if(localConnection)
				objServer.NGOCloseConnection();
			throw new JPISException(nErrorCode,sTempErrLogString);
        }

	}

	
}
