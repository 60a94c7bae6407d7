package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{

	private static int NO_OF_RETRYS=5;
	
	
	public static void ReplicateDocumentWithConnection(String i_strCabinetName,JPISIsIndex i_oIsIndex, short i_sReplicaSite,
			CSMSRqstr i_oSMSRqstr, int i_nFlags,JPDBString o_strSiteName, JPDBInteger o_nLockBy, JPDBShort o_sProcessId) throws JPISException
	{
		final String strMethodName = "ReplicateDocumentWithConnection";
		int nDocReplicationFlag=-1;
				
		String strWorkFleLocation;

		if(i_strCabinetName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if(i_oIsIndex == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid IsIndex specified");
			throw CImageServer.oExcep;
		}
		if(i_sReplicaSite <= 0)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid ReplicaSite specified");
			throw CImageServer.oExcep;
		}
		if(o_strSiteName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;
		}
		if(o_nLockBy == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid Output Parameter For LockBy:NULL specified");
			throw CImageServer.oExcep;
		}
		if(o_sProcessId == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid Output Parameter For ProcId:NULL specified");
			throw CImageServer.oExcep;
		}
		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3,-6003,strMethodName,"No connection with Transaction Server");
			throw CImageServer.oExcep;
		}
		if(CImageServer.oClientSite.getClientSite() <= 0)
		{
			CPISGeneral.ErrorLog(3,-6013,strMethodName,"Invalid Client Site");
			throw CImageServer.oExcep;
		}
		if(!CPISGeneral.ValidateSMS())
		{
			throw CImageServer.oExcep;
		}
		if(i_oSMSRqstr == null)
		{
			CPISGeneral.ErrorLog(1,-6017,strMethodName,"No connection with ReplicaSite SMS");
			throw CImageServer.oExcep;
		}
								
		JPDBInteger sRetCode = new JPDBInteger();
		JPDBInteger nVolumeNo = new JPDBInteger();
		JPDBString strVolumeLocation = new JPDBString();
		JPDBInteger nReplicationIndex = new JPDBInteger();
		JPDBInteger nDocSize = new JPDBInteger();
		JPDBString strBlockPath = new JPDBString();
		JPDBShort sBlockFlag = new JPDBShort();
		JPDBString strDefaultVolPath = new JPDBString();
		JPDBShort sVolBlockType = new JPDBShort();
		JPDBChar ReplicationFlag = new JPDBChar();
		JPDBChar cFinaliseFlag = new JPDBChar();
		JPDBString strDocFileName = new JPDBString();
		JPDBShort sHomeSiteId = new JPDBShort();

		try
		{
			CImageServer.JtsIsrvr.NGOISReplicateDocument(i_strCabinetName,i_oIsIndex.m_sVolumeId,
					i_oIsIndex.m_nDocIndex,i_sReplicaSite,(short)1,i_nFlags,(short)1,nVolumeNo,
                    strVolumeLocation,
					nReplicationIndex,nDocSize,cFinaliseFlag,
					strBlockPath,sBlockFlag,strDefaultVolPath,
					sVolBlockType,ReplicationFlag,strDocFileName,sHomeSiteId,
					sRetCode,o_nLockBy,o_sProcessId);
		
			if(sRetCode.value!= 0 && sRetCode.value != 60040)
			{
				CPISGeneral.ErrorLog(2,sRetCode.value,strMethodName + "/NGOISReplicateDocument",sRetCode.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException e)
		{			
			CPISGeneral.ErrorLog(5,e.getErrorCode(),strMethodName + "/NGOISReplicateDocument",e.errorMsg);
			throw CImageServer.oExcep;
		}

		JPISRecoverVolBlock oVolBlock = new JPISRecoverVolBlock();
		int nVolNo = nVolumeNo.value;				 
		String strVersion = "4.0";
		do
		{
			if(sRetCode.value == 60040)
			{				  
				oVolBlock.m_sHomeSite = sHomeSiteId.value;
				oVolBlock.m_strDefVolumePath = strVolumeLocation.value;
				oVolBlock.m_strVolumeName = strDefaultVolPath.value;
				oVolBlock.m_sVolBlockSize = sVolBlockType.value;
				oVolBlock.m_cReplicateType = ReplicationFlag.value;
				oVolBlock.m_strVolBlockPath = strVolumeLocation.value;
				try
				{
					CPISIOInterface objInterface=new CPISIOInterface();
					objInterface.ISCreateIntermediateVolBlock1(i_oIsIndex.m_sVolumeId, i_sReplicaSite,oVolBlock, strBlockPath.value, sBlockFlag.value, nVolumeNo.value, strVersion);
				}
				catch(JPISException e)
				{
					throw e;
				}
				int nPrevVolumeNo = nVolumeNo.value;
				nVolumeNo = new JPDBInteger();
				try
				{  //making intermediate vol block and then replicate doc into that block...
					CImageServer.JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(i_strCabinetName,i_oIsIndex.m_sVolumeId,
						i_oIsIndex.m_nDocIndex,i_sReplicaSite,nPrevVolumeNo,
						(short)1,i_nFlags,(short)1,nVolumeNo,
						strVolumeLocation,
						nReplicationIndex,nDocSize,cFinaliseFlag,
						strBlockPath,sBlockFlag,strDefaultVolPath,
						sVolBlockType,ReplicationFlag,strDocFileName,
						sRetCode,o_nLockBy,o_sProcessId);
				
					if(sRetCode.value!= 0 && sRetCode.value != 60040)
					{
						CPISGeneral.ErrorLog(2,sRetCode.value,strMethodName + "/NGOISReplicateDocWithVolBlockCreation",sRetCode.errorMsg);
						throw CImageServer.oExcep;
					}
				}
				catch (JtsException e)
				{			
					CPISGeneral.ErrorLog(5,e.getErrorCode(),strMethodName + "/NGOISReplicateDocWithVolBlockCreation",e.errorMsg);
					throw CImageServer.oExcep;
				}
			}
			else
			{
				break;
			}				  
		}while(true);
				
		int fileOffset =nDocSize.value + 965;
		
		String str = new String("C:\\WorkFile_");
		str += i_strCabinetName + "_";
		str += i_oIsIndex.m_sVolumeId + "_";
		str += i_oIsIndex.m_nDocIndex + "_";
		str += i_sReplicaSite;
		
		strWorkFleLocation=str;

		try
		{
			GetDocPartial(i_strCabinetName,i_oIsIndex,strDocFileName.value,0,nDocSize.value,strWorkFleLocation,o_strSiteName);
		}
		catch(JPISException e)
		{
			CPISGeneral.deleteFile(strWorkFleLocation);
			throw CImageServer.oExcep;
		}
		JPDBRecoverDocData oDocID = new JPDBRecoverDocData();
		oDocID.m_sVolumeId = i_oIsIndex.m_sVolumeId;
		oDocID.m_nDocIndex = i_oIsIndex.m_nDocIndex;
		JPISRecoverDoc oDoc = new JPISRecoverDoc();
		oDoc.m_nDocIndex = i_oIsIndex.m_nDocIndex;
		oDoc.m_nDocSize = nDocSize.value;
		try
		{	
			CPISIOInterface.ISReplicateDocWithConnection(i_oIsIndex,i_sReplicaSite,nVolumeNo.value, strVolumeLocation.value, nReplicationIndex.value, nDocSize.value, i_oSMSRqstr, oDoc, oDocID, strVersion, i_strCabinetName);
		}
		catch(JPISException e)
		{
			CPISGeneral.deleteFile(strWorkFleLocation);
			throw CImageServer.oExcep;
		}
		// finalise the replica...
		try
		{
			CImageServer.JtsIsrvr.NGOISFinaliseDoc(i_strCabinetName,i_oIsIndex.m_sVolumeId, i_sReplicaSite,
									i_oIsIndex.m_nDocIndex, cFinaliseFlag.value,(short)1, i_nFlags,(short)1,					
									o_nLockBy, o_sProcessId, sRetCode);
			if (sRetCode.value != 0)
			{
				CPISGeneral.ErrorLog(2,sRetCode.value,strMethodName + "/NGOISFinaliseDoc",sRetCode.errorMsg);
				//delete the work file
				CPISGeneral.deleteFile(strWorkFleLocation);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException e)
		{			
			CPISGeneral.ErrorLog(5,e.getErrorCode(),strMethodName + "/NGOISFinaliseDoc",e.errorMsg);
			CPISGeneral.deleteFile(strWorkFleLocation);
			throw CImageServer.oExcep;		
		}
		//delete the work file
		CPISGeneral.deleteFile(strWorkFleLocation);
	}//end ReplicateDocumentWithConnection function.

	public static void ReplicateDocument(String i_strCabinetName,JPISIsIndex i_oIsIndex, short i_sReplicaSite,
			int i_nFlags,JPDBString o_strSiteName, JPDBInteger o_nLockBy, JPDBShort o_sProcessId) throws JPISException
	{
		final String strMethodName = "ReplicateDocument";
		int nDocReplicationFlag=-1;

		String strWorkFleLocation;
		if(i_strCabinetName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid cabinetName specified");
			throw CImageServer.oExcep;
		}
		if(i_oIsIndex == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid IsIndex specified");
			throw CImageServer.oExcep;
		}
		if(i_sReplicaSite <= 0)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid ReplicaSite specified");
			throw CImageServer.oExcep;
		}
		if(o_strSiteName == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;
		}
		if(o_nLockBy == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid Output Parameter For LockBy:NULL specified");
			throw CImageServer.oExcep;
		}
		if(o_sProcessId == null)
		{
			CPISGeneral.ErrorLog(3,-6001,strMethodName,"Invalid Output Parameter For ProcId:NULL specified");
			throw CImageServer.oExcep;
		}
		if(!CImageServer.JtsIsrvr.getConnectionStatus())
		{
			CPISGeneral.ErrorLog(3,-6003,strMethodName,"No connection with JTS");
			throw CImageServer.oExcep;
		}
		if(CImageServer.oClientSite.getClientSite() <= 0) 
		{
			CPISGeneral.ErrorLog(3,-6013,strMethodName,"Invalid Client Site");
			throw CImageServer.oExcep;
		}
		if(!CPISGeneral.ValidateSMS())
		{
			throw CImageServer.oExcep;
		}
								
		JPDBInteger sRetCode = new JPDBInteger();
		JPDBInteger nVolumeNo = new JPDBInteger();
		JPDBString strVolumeLocation = new JPDBString();
		JPDBInteger nReplicationIndex = new JPDBInteger();
		JPDBInteger nDocSize = new JPDBInteger();
		JPDBString strBlockPath = new JPDBString();
		JPDBShort sBlockFlag = new JPDBShort();
		JPDBString strDefaultVolPath = new JPDBString();
		JPDBShort sVolBlockType = new JPDBShort();
		JPDBChar ReplicationFlag = new JPDBChar();
		JPDBChar cFinaliseFlag = new JPDBChar();
		JPDBString strDocFileName = new JPDBString();
		JPDBShort sHomeSiteId = new JPDBShort();

		try
		{
			CImageServer.JtsIsrvr.NGOISReplicateDocument(i_strCabinetName,i_oIsIndex.m_sVolumeId,
					i_oIsIndex.m_nDocIndex,i_sReplicaSite,(short)1,i_nFlags,(short)1,nVolumeNo,
                    strVolumeLocation,
					nReplicationIndex,nDocSize,cFinaliseFlag,
					strBlockPath,sBlockFlag,strDefaultVolPath,
					sVolBlockType,
					ReplicationFlag,strDocFileName,sHomeSiteId,
					sRetCode,o_nLockBy,o_sProcessId);

			if(sRetCode.value!= 0 && sRetCode.value != 60040)
			{
				CPISGeneral.ErrorLog(2,sRetCode.value,strMethodName + "/NGOISReplicateDocument",sRetCode.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException e)
		{			
			CPISGeneral.ErrorLog(5,e.getErrorCode(),strMethodName + "/NGOISReplicateDocument",e.errorMsg);
			throw CImageServer.oExcep;
		}

		JPISRecoverVolBlock oVolBlock = new JPISRecoverVolBlock();
		int nVolNo = nVolumeNo.value;				 
		String strVersion = "4.0";
		do
		{
			if(sRetCode.value == 60040)
			{				  
				oVolBlock.m_sHomeSite = sHomeSiteId.value;
				oVolBlock.m_strDefVolumePath = strVolumeLocation.value;
				oVolBlock.m_strVolumeName = strDefaultVolPath.value;
				oVolBlock.m_sVolBlockSize = sVolBlockType.value;
				oVolBlock.m_cReplicateType = ReplicationFlag.value;
				oVolBlock.m_strVolBlockPath = strVolumeLocation.value;
				try
				{
					CPISIOInterface objInterface=new CPISIOInterface();
					objInterface.ISCreateIntermediateVolBlock1(i_oIsIndex.m_sVolumeId, i_sReplicaSite,oVolBlock, strBlockPath.value, sBlockFlag.value, nVolumeNo.value, strVersion);
				}
				catch(JPISException e)
				{
					throw e;
				}
				int nPrevVolumeNo = nVolumeNo.value;
				nVolumeNo = new JPDBInteger();
				try
				{  //making intermediate vol block and then replicate doc into that block...
					CImageServer.JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(i_strCabinetName,i_oIsIndex.m_sVolumeId,
						i_oIsIndex.m_nDocIndex,i_sReplicaSite,nPrevVolumeNo,
						(short)1,i_nFlags,(short)1,nVolumeNo,
						strVolumeLocation,
						nReplicationIndex,nDocSize,cFinaliseFlag,
						strBlockPath,
						sBlockFlag,strDefaultVolPath,
						sVolBlockType,ReplicationFlag,strDocFileName,
						sRetCode,o_nLockBy,o_sProcessId);
				
					if(sRetCode.value!= 0 && sRetCode.value != 60040)
					{
						CPISGeneral.ErrorLog(2,sRetCode.value,strMethodName + "/NGOISReplicateDocWithVolBlockCreation",sRetCode.errorMsg);
						throw CImageServer.oExcep;
					}
				}
				catch (JtsException e)
				{			
					CPISGeneral.ErrorLog(5,e.getErrorCode(),strMethodName + "/NGOISReplicateDocWithVolBlockCreation",e.errorMsg);
					throw CImageServer.oExcep;
				}
			}
			else
			{
				break;
			}				  
		}while(true);
				
		int fileOffset =nDocSize.value + 965;
		
		String str = new String("C:\\WorkFile_");
		str += i_strCabinetName + "_";
		str += i_oIsIndex.m_sVolumeId + "_";
		str += i_oIsIndex.m_nDocIndex + "_";
		str += i_sReplicaSite;
		
		strWorkFleLocation=str;

		try
		{
			GetDocPartial(i_strCabinetName,i_oIsIndex,strDocFileName.value,0,nDocSize.value,strWorkFleLocation,o_strSiteName);
		}
		catch(JPISException e)
		{
			CPISGeneral.deleteFile(strWorkFleLocation);
			throw CImageServer.oExcep;
		}
		JPDBRecoverDocData oDocID = new JPDBRecoverDocData();
		oDocID.m_sVolumeId = i_oIsIndex.m_sVolumeId;
		oDocID.m_nDocIndex = i_oIsIndex.m_nDocIndex;
		JPISRecoverDoc oDoc = new JPISRecoverDoc();
		oDoc.m_nDocIndex = i_oIsIndex.m_nDocIndex;
		oDoc.m_nDocSize = nDocSize.value;
		try
		{	
			CPISIOInterface.ISReplicateDoc(i_oIsIndex,i_sReplicaSite,nVolumeNo.value, strVolumeLocation.value, nReplicationIndex.value, nDocSize.value, strBlockPath.value, sBlockFlag.value, oDoc, oDocID, strVersion, i_strCabinetName);
		}
		catch(JPISException e)
		{
			CPISGeneral.deleteFile(strWorkFleLocation);
			throw CImageServer.oExcep;
		}
		// finalise the replica...
		try
		{
			CImageServer.JtsIsrvr.NGOISFinaliseDoc(i_strCabinetName,i_oIsIndex.m_sVolumeId, i_sReplicaSite,
									i_oIsIndex.m_nDocIndex, cFinaliseFlag.value,(short)1, i_nFlags,(short)1,					
									o_nLockBy, o_sProcessId, sRetCode);
			if (sRetCode.value != 0)
			{
				CPISGeneral.ErrorLog(2,sRetCode.value,strMethodName + "/NGOISFinaliseDoc",sRetCode.errorMsg);
				//delete the work file
				CPISGeneral.deleteFile(strWorkFleLocation);
				throw CImageServer.oExcep;
			}
		}
		catch (JtsException e)
		{			
			CPISGeneral.ErrorLog(5,e.getErrorCode(),strMethodName + "/NGOISFinaliseDoc",e.errorMsg);
			CPISGeneral.deleteFile(strWorkFleLocation);
			throw CImageServer.oExcep;		
		}
		//delete the work file
		CPISGeneral.deleteFile(strWorkFleLocation);
	}

	
	public static void AddDocument_MT(JtsConnection connection,String i_strCabinetName,short i_sDocumentType, String i_strUserName, short i_sVolumeId,
			String i_strDocumentName, JPDBRecoverDocData io_oRecDocs,String i_strArchiveFilePath, JPISIsIndex o_oIndex) throws JPISException
	{
		final String strMethodName="AddDocument_MT";
		int nAttempt = 0;
		while(nAttempt < NO_OF_RETRYS) 
		{
			try
			{
				AddDocument1_MT(connection,i_strCabinetName,i_sDocumentType,i_strUserName,i_sVolumeId,i_strDocumentName,io_oRecDocs,i_strArchiveFilePath,o_oIndex);
			}
			catch(JPISException e)
			{
				// -10156: lock could not be obtained, try again
				if(e.m_nError == -10156 && nAttempt < (NO_OF_RETRYS - 1))
				{
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug(strMethodName + " = Error "+e.m_nError+" in AddDocument1_MT retrying...:\r\n" + 
							"\t<VolumeId>"+i_sVolumeId+"</VolumeId>" + " <FileName>"+i_strDocumentName+"</FileName>" + " <NoOfAttemptsSoFar>"+(nAttempt+1)+"</NoOfAttemptsSoFar>");
					}
					nAttempt++;
					continue;
				}
				CPISGeneral.ErrorLog_MT(3,e.m_nError,strMethodName,e.m_strMsg,false,null,e);
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug(strMethodName + " = Exception in AddDocument1_MT:\r\n" + 
							"\t<VolumeId>"+i_sVolumeId+"</VolumeId>" + " <FileName>"+i_strDocumentName+"</FileName>" + " <ErrorCode>"+e.m_nError+"</ErrorCode>");
				}
				throw e;
			}
			break;
		}
		return;
	}

}
