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



}
