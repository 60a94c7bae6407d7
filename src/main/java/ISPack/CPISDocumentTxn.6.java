package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISDocRepStat;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{
	// Timestamps of the steps of AddDocument1_MT, used for the timing log
	public static long time1, time2, time3, time4, time5, time6, endtime;
	/**
	 * Adds the given source file as a new document in the specified volume.
	 * The document is registered through the Transaction Server, a new
	 * volume block is created when one is needed, the document is written
	 * through the IO interface and, unless the volume is replicated locally
	 * only, the document is replicated to the other sites of the volume.
	 * 
	 * @param socket Connection to the Transaction Server, or null.
	 * @param strServerIP IP Address.
	 * @param sServerPort Port Number.
	 * @param strCabinetName CabinetName.
	 * @param sVolumeId VolumeId in which document has to be added.
	 * @param strSourceFilePath Source File to be added.
	 * @param recDocData Recovery data of the document.
	 * @param szLastAccessedDateTime LastAccessTime of the document.
	 * @param bTempFlag Connection type; "JTS" or empty connects by IP and port.
	 * @param isIndexObj Output parameter, receives the volume id and document index.
	 * @throws JPISException
	 * 
	*/
	public static void AddDocument1_MT(JtsConnection socket, String strServerIP, short sServerPort, String strCabinetName,
			short sVolumeId, String strSourceFilePath, JPDBRecoverDocData recDocData,
			String szLastAccessedDateTime, String bTempFlag,JPISIsIndex isIndexObj) throws JPISException
	{
	    time1 = System.currentTimeMillis();
		if (CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");

		int retval=-1; 
		Vector vInfoVector = new Vector();
		JtsImgSrvr jtssocket = null;
		/* flag used for socket close */
		boolean bFlag = false;
		Hashtable hashBackup = new Hashtable();
		String strEncoding = CImageServer.ISEncoding;
		try
		{
			if(socket==null && strServerIP==null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false, null);
				throw (new JPISException(-6001,"AddDocument_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			}
			if ((sServerPort < 0) || (sServerPort>65535))
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid PortId specified.",false, null);
				throw (new JPISException(-6001,"AddDocument_MT : Invalid PortId : "+sServerPort+" specified."));
			}
			if (strCabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid cabinet name specified.",false, null);
				throw (new JPISException(-6001,"AddDocument_MT : Invalid Cabinet Name : "+strCabinetName+" specified."));
			}
			if (sVolumeId<=0 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid VolumeId specified.",false, null);
				throw (new JPISException(-6001,"AddDocument_MT : Invalid Volume ID : "+ sVolumeId + " specified."));
			}
			if (szLastAccessedDateTime == null) {	
				szLastAccessedDateTime = new String("");
			}
			if (strSourceFilePath == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid Filename specified.",false, null);
				throw (new JPISException(-6001,"AddDocument_MT : Invalid File Name : "+strSourceFilePath+" specified."));
			}
			if (isIndexObj == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","Invalid Output Parameter For NewIsIndex:NULL specified.",false, null);
				throw (new JPISException(-6001,"AddDocument_MT : Invalid Output Parameter For NewIsIndex : "+isIndexObj+ " specified."));
			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}
			// Creating a file handle to find a file size on local system
			File sourceFile = null;
			int nFileSize = 0;
			try
			{
				sourceFile = new File(strSourceFilePath);
				if(!sourceFile.isFile())
				{
					CPISGeneral.ErrorLog_MT(4,-6004,"AddDocument_MT","Specified file "+strSourceFilePath+" not found.",false, null);
					throw (new JPISException(-6004,"AddDocument_MT : Specified File : "+strSourceFilePath+" not found."));
				}
				// Getting the file size from the file handle
				nFileSize = (int) sourceFile.length();
				if (nFileSize == 0)
				{
					CPISGeneral.ErrorLog_MT(4,-7000,"AddDocument_MT","Unable to find the size of source file."+strSourceFilePath,false, null);
					throw (new JPISException(-7000,"AddDocument_MT : Unable to find the size of source file : "+strSourceFilePath));
				}
			}
			catch (NullPointerException e) {
				CPISGeneral.ErrorLog_MT(3,-6001,"AddDocument_MT","FileName cannot be NULL.",false,null,e);
				throw (new JPISException(-6001,"AddDocument_MT : FileName cannot be NULL."));				
			}
			catch (SecurityException e) 
			{
				String strExceptionMessage = e.getMessage();
				CPISGeneral.ErrorLog_MT(4,-7000,"AddDocument_MT",strExceptionMessage,false,null,e);

				throw (new JPISException(-7000,"AddDocument_MT : "+strExceptionMessage));
			}

			time2 = System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}
			/* Connect through JNDI or the application server, by IP and port, or reuse the given connection */
			if (bTempFlag != null && !bTempFlag.equalsIgnoreCase("JTS") && !bTempFlag.equalsIgnoreCase(""))
			{			
				if (CImageServer.AppServers.isEmpty())
				{
					if (CImageServer.IsJNDI)
					{
						try
						{
							jtssocket = new JtsImgSrvr(strEncoding);
							jtssocket.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
							bFlag = true;
						}
						catch (JtsException ex)
						{
							jtssocket = null;
							retval = ex.getErrorCode();
							if (CImageServer.DebugLog.isDebugEnabled()) {
								CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(IsJNDI) failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <JtsCode>"+retval+"</JtsCode>");
							}
							CPISGeneral.ErrorLog_MT(5,retval,"AddDocument_MT",ex.errorMsg,false, null,ex);
							throw (new JPISException(retval,"AddDocument_MT : "+ex.errorMsg));
						}
					}
				}
				else
				{
					try
					{
						jtssocket = new JtsImgSrvr(strEncoding);
						jtssocket.NGOConnectToServer(strServerIP);
						bFlag = true;
					}
					catch (JtsException ex)
					{
						jtssocket = null;
						retval = ex.getErrorCode();
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <JtsCode>"+retval+"</JtsCode>");
						}
						CPISGeneral.ErrorLog_MT(5,retval,"AddDocument_MT",ex.errorMsg,false, null,ex);
						throw (new JPISException(retval,"AddDocument_MT : "+ex.errorMsg));
					}
				}
			}
			else if (socket == null)
			{
				/*Connect to socket */
				try {
					jtssocket = new JtsImgSrvr(strEncoding);
					/* For each connections call new connect to server*/
					jtssocket.NGOConnectToServer(strServerIP, sServerPort, 0);
					bFlag = true;
				} catch (JtsException ex) {
					jtssocket = null;
					retval = ex.getErrorCode();
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(JTS) failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <JtsCode>"+retval+"</JtsCode>");
					}
					CPISGeneral.ErrorLog_MT(5,retval,"AddDocument_MT",ex.errorMsg,false, null,ex);
					throw (new JPISException(retval,"AddDocument_MT : "+ex.errorMsg));
				}
			}
			else {

				jtssocket = new JtsImgSrvr(socket, strEncoding);

			}

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}

			JPISRecoverVolBlock volBlock = new JPISRecoverVolBlock();
			JPISRecoverDoc recoverDoc = new JPISRecoverDoc();

			// Adding Document 
			JPDBInteger sp_ErrorCode = new JPDBInteger();
			JPDBInteger m_nDocId = new JPDBInteger();
			JPDBInteger nVolBlockId = new JPDBInteger();
			JPDBString m_strPath = new JPDBString();
			JPDBInteger nDocumentOffset = new JPDBInteger();
			JPDBString m_strVolBlockPath = new JPDBString();
			JPDBShort sVolBlockSize = new JPDBShort();
			JPDBChar cReplicateType = new JPDBChar();
			JPDBShort sHomeSite = new JPDBShort();
			JPDBString hostname = new JPDBString();
			JPDBShort sPortId = new JPDBShort();
			String strAPIVersion = "4.0";


			// NGOISAddDocument
			time3 = System.currentTimeMillis();
			try {

				jtssocket.NGOISAddDocument(strCabinetName,sVolumeId,nFileSize,szLastAccessedDateTime,m_nDocId,nVolBlockId,m_strPath,nDocumentOffset,m_strVolBlockPath,sVolBlockSize,cReplicateType,sHomeSite,hostname,sPortId,sp_ErrorCode);
				if (sp_ErrorCode.value != 0 && sp_ErrorCode.value!=60040)
				{
					CPISGeneral.ErrorLog_MT(2,sp_ErrorCode.value,"AddDocument_MT/NGOISAddDocument",sp_ErrorCode.errorMsg,false, null);
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <SQLStat>"+sp_ErrorCode.value+"</SQLStat>");
					}
					if (bFlag)
						jtssocket.NGOCloseConnection();
					throw (new JPISException(sp_ErrorCode.value,"AddDocument_MT/NGOISAddDocument : "+sp_ErrorCode.errorMsg));
				}
			} catch (JtsException e) {
				int errorcode = e.getErrorCode();
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <JtsCode>"+sp_ErrorCode.value+"</JtsCode>");
				}
				CPISGeneral.ErrorLog_MT(5,errorcode,"AddDocument_MT/NGOISAddDocument",e.errorMsg,false, null,e);
				if (bFlag)
					jtssocket.NGOCloseConnection();
				throw (new JPISException(errorcode,"AddDocument_MT/NGOISAddDocument : "+e.errorMsg));
			}
			time4 = System.currentTimeMillis();

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <DocOffset>"+nDocumentOffset.value+"</DocOffset> <DocIndex>"+m_nDocId.value+"</DocIndex> <VolBlockId>"+nVolBlockId.value+"</VolBlockId>");
			}

			// Vol Blk creation
			// intializing nVolBlockId1 with return from the NGOISAddDocument
			int nVolBlockId1 = nVolBlockId.value;
			if (sp_ErrorCode.value == 60040)
			{
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
				}


				do
				{

					volBlock.m_sHomeSite = sHomeSite.value;
					volBlock.m_strDefVolumePath = m_strPath.value;
					volBlock.m_strVolumeName = m_strVolBlockPath.value;
					volBlock.m_sVolBlockSize = sVolBlockSize.value;
					volBlock.m_cReplicateType = cReplicateType.value;
					volBlock.m_strVolBlockPath = m_strPath.value;
					int nSmsFail =0;
					short sSmsPort = 0;
					String SmsIp="";
					String SmsPort="";

					try{									
						SmsIp = CImageServer.readIniForSMS("SMSIp",sHomeSite.value,strCabinetName);
						SmsPort = CImageServer.readIniForSMS("SMSPort",sHomeSite.value,strCabinetName);	
						try{
							sSmsPort = Short.parseShort(SmsPort);
						}catch (NumberFormatException err) {nSmsFail =1;}
						
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
						}

						if((!SmsIp.equalsIgnoreCase(""))&&(!SmsPort.equalsIgnoreCase("")) && (nSmsFail==0)){								
							CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SmsIp+": Port :"+sSmsPort+":");
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(sVolumeId, sHomeSite.value, volBlock, SmsIp, sSmsPort, nVolBlockId.value, strAPIVersion);
						}
						else
						{
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(sVolumeId, sHomeSite.value, volBlock, hostname.value, sPortId.value, nVolBlockId.value, strAPIVersion);
						}
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <VolBlockId>"+nVolBlockId.value+"</VolBlockId>");
						}
					} catch (JPISException e) {
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <ErrorCode>"+e.m_nError+"</ErrorCode>");
						}

						if (bFlag)
							jtssocket.NGOCloseConnection();

						throw (e);

					}

					nVolBlockId1 = nVolBlockId.value;
					nVolBlockId = new JPDBInteger();

					try {
						jtssocket.NGOISAddDocWithVolBlockCreation(strCabinetName, sVolumeId, nFileSize, szLastAccessedDateTime, nVolBlockId1, m_nDocId, nVolBlockId, m_strPath, nDocumentOffset, m_strVolBlockPath, sVolBlockSize, cReplicateType, sHomeSite, hostname, sPortId, sp_ErrorCode);

						if ((sp_ErrorCode.value !=0 ) && (sp_ErrorCode.value != 60040))
						{
							CPISGeneral.ErrorLog_MT(2,sp_ErrorCode.value,"AddDocument_MT/NGOISAddDocWithVolBlockCreation",sp_ErrorCode.errorMsg,false, null);
							if (CImageServer.DebugLog.isDebugEnabled()) {
								CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <SQLStat>"+sp_ErrorCode.value+"</SQLStat>");
							}

							if (bFlag)
								jtssocket.NGOCloseConnection();
							throw (new JPISException(sp_ErrorCode.value,"AddDocument_MT/NGOISAddDocWithVolBlockCreation : "+sp_ErrorCode.errorMsg));
						}
					}
					catch (JtsException e) {
						int errorcode = e.getErrorCode();

						CPISGeneral.ErrorLog_MT(5,errorcode,"AddDocument_MT/NGOISAddDocWithVolBlockCreation",e.errorMsg,false, null,e);
						if (CImageServer.DebugLog.isDebugEnabled()) {
							CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <JtsCode>"+errorcode+"</JtsCode>");
						}
						try
						{
							if((!SmsIp.equalsIgnoreCase(""))&&(!SmsPort.equalsIgnoreCase("")) && (nSmsFail==0)){								
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SmsIp+": Port :"+sSmsPort+":");

								CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId, sHomeSite.value, nVolBlockId1, m_strPath.value, SmsIp, sSmsPort, (short)-1, (short)-1, strAPIVersion);
							}
							else
							{
								CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId, sHomeSite.value, nVolBlockId1, m_strPath.value, hostname.value, sPortId.value, (short)-1, (short)-1, strAPIVersion);
							}
						}
						catch (JPISException exp) {
							CPISGeneral.ErrorLog_MT(1,exp.m_nError,"AddDocument_MT/DeleteVolume_MT","ISDeleteVolBlock failed for VolBlockId = "+nVolBlockId.value+" "+exp.m_strMsg,false, null,exp);
						}

						String strErrMsg =  "AddDocument_MT/NGOISAddDocWithVolBlockCreation : "+e.errorMsg;
						if (bFlag)
							jtssocket.NGOCloseConnection();
						throw (new JPISException(errorcode,strErrMsg));

					}
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
					}

				} while (sp_ErrorCode.value == 60040);

			}

			recoverDoc.m_nDocIndex = m_nDocId.value;
			recoverDoc.m_nDocSize = nFileSize;

			// Write the document content; on failure remove the document record again
			try {
				int nSmsFail =0;
				short sSmsPort = 0;
				String SmsIp = CImageServer.readIniForSMS("SMSIp",sHomeSite.value,strCabinetName);
				String SmsPort = CImageServer.readIniForSMS("SMSPort",sHomeSite.value,strCabinetName);
				try{
					sSmsPort = Short.parseShort(SmsPort);
				}catch (NumberFormatException err) {nSmsFail =1;}

				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
				}
				time5 = System.currentTimeMillis();
				if((!SmsIp.equalsIgnoreCase(""))&&(!SmsPort.equalsIgnoreCase("")) && (nSmsFail==0)){
					CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SmsIp+": Port :"+sSmsPort+":");
					CPISIOInterface.ISAddDoc_MT(sVolumeId, sHomeSite.value, nVolBlockId1, m_strPath.value, recoverDoc, recDocData, strSourceFilePath, nDocumentOffset.value, SmsIp, sSmsPort, strAPIVersion);
				}
				else
				{
					CPISIOInterface.ISAddDoc_MT(sVolumeId, sHomeSite.value, nVolBlockId1, m_strPath.value, recoverDoc, recDocData, strSourceFilePath, nDocumentOffset.value, hostname.value, sPortId.value, strAPIVersion);
				}
				time6 = System.currentTimeMillis();
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
				}
			} catch (JPISException e) {
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <ErrorCode>"+e.m_nError+"</ErrorCode>");
				}
				try {
					jtssocket.NGOISDeleteDoc(strCabinetName, sVolumeId, m_nDocId.value, sp_ErrorCode);
					if (sp_ErrorCode.value != 0)
						CPISGeneral.ErrorLog_MT(2,sp_ErrorCode.value,"AddDocument_MT/NGOISDeleteDoc",sp_ErrorCode.errorMsg,false, null);
				} catch (JtsException exp) {
					CPISGeneral.ErrorLog_MT(5,exp.getErrorCode(),"AddDocument_MT/NGOISDeleteDoc",exp.errorMsg,false, null,exp);
				}
				if (bFlag)
					jtssocket.NGOCloseConnection();
				throw (e);
			}

			isIndexObj.m_sVolumeId = sVolumeId;
			isIndexObj.m_nDocIndex = m_nDocId.value;

			if (cReplicateType.value == 'L' )
			{
				endtime = System.currentTimeMillis();
				if(CImageServer.ISPACKTIMELOG)
					CPISGeneral.ErrorLog_MT(0,0, "AddDocument_MT", "Time taken by file: "+ strSourceFilePath+" in AddDocument_MT" + "\t\t"+(time2-time1)+"\t"+(time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+(time6-time5)+"\t"+(endtime-time6)+"\tTotal Time : "+(endtime-time1), false, null);

				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <DocIndex>"+m_nDocId.value+"</DocIndex> <FileName>"+strSourceFilePath+"</FileName>");
				}
				if(bFlag)
					jtssocket.NGOCloseConnection();
				return;
			}

			// NGOISGetSitesForAllVolumes
			// Getting details of Volume Site
			try {

				jtssocket.NGOISGetSitesForAllVolumes(strCabinetName, vInfoVector, sp_ErrorCode);
				if (sp_ErrorCode.value!=0)
				{
					if (CImageServer.DebugLog.isDebugEnabled()) {
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <ErrorCode>"+sp_ErrorCode.value+"</ErrorCode>");
					}
					CPISGeneral.ErrorLog_MT(2,sp_ErrorCode.value,"AddDocument_MT/NGOISGetSitesForAllVolumes",sp_ErrorCode.errorMsg,false,null);
					if (bFlag)
						jtssocket.NGOCloseConnection();
					throw (new JPISException(sp_ErrorCode.value,sp_ErrorCode.errorMsg));
				}
			} catch (JtsException e) {
				int errorcode = e.getErrorCode();
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <JtsCode>"+errorcode+"</JtsCode>");
				}
				CPISGeneral.ErrorLog_MT(5,errorcode,"AddDocument_MT/NGOISGetSitesForAllVolumes",e.errorMsg,false, null,e);
				String strErrMsg =  "AddDocument_MT/NGOISGetSitesForAllVolumes : "+e.errorMsg;
				if (bFlag)
					jtssocket.NGOCloseConnection();
				throw (new JPISException(errorcode,strErrMsg));
			}
			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}

			// Group the sites by volume
			CPISGeneral.PrepareSitesForVolume(vInfoVector, hashBackup);
			
			Vector vnSiteIds = (Vector)hashBackup.get (new Short(sVolumeId));
			
			int nSiteNo = 0;
			if(vnSiteIds != null && (nSiteNo = vnSiteIds.size())!=0)
			{
			JPDBISSite [] lstSitesVolume = new JPDBISSite[nSiteNo]; 
			if(vnSiteIds != null)
			{

				lstSitesVolume = new JPDBISSite[nSiteNo];
				vnSiteIds.copyInto(lstSitesVolume);

			}

			JPISDocRepStat [] lstSysFail = new JPISDocRepStat[nSiteNo];
			for (int nSiteLoop = 0; nSiteLoop < nSiteNo; nSiteLoop++)
			{
				lstSysFail[nSiteLoop] = new JPISDocRepStat();
				lstSysFail[nSiteLoop].m_sSiteId = lstSitesVolume[nSiteLoop].m_nId;
				lstSysFail[nSiteLoop].m_bDocStatus = false;
			}

			//ReplicateDoc
			//Start Replication Here
			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}
			CPISReplication lstSourceSite = new CPISReplication(jtssocket,strCabinetName,sVolumeId, m_nDocId.value, nFileSize, sHomeSite.value, szLastAccessedDateTime, recoverDoc,recDocData, strSourceFilePath,null,1);
			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}

			JPISBoolean lstError = new JPISBoolean(false);
			// Start one replication thread per site
			for (int nSiteLoop1 = 0 ; nSiteLoop1 < lstSysFail.length; nSiteLoop1++)
			{
				CPISReplication lstSourceSite1 = new CPISReplication(jtssocket,lstSysFail[nSiteLoop1].m_sSiteId, lstSitesVolume[nSiteLoop1].m_strPath, lstSitesVolume[nSiteLoop1].m_nPortId, lstError);
				lstSourceSite1.start();
			} 

			if (CImageServer.DebugLog.isDebugEnabled()) {
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			}
			
			// Wait until all replication threads have finished
			while(CPISReplication.replicationGroup.activeCount()!=0){
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 

			if (bFlag)
				jtssocket.NGOCloseConnection();
			if (lstError.getValue())
			{
				JPISException mainError=new JPISException(-6025,"Error in document addition");
				CPISGeneral.ErrorLog_MT(3,-6025,"AddDocument_MT","Error in document addition", false, null);
				if (CImageServer.DebugLog.isDebugEnabled()) {
					CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName> <Error>"+lstError.getValue()+"</Error>");
				}
				if (bFlag)
					jtssocket.NGOCloseConnection();
				throw (mainError);
			} 
			if (bFlag)
				jtssocket.NGOCloseConnection();
			if(CImageServer.DebugLog.isDebugEnabled())	
				CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>"+sVolumeId+"</VolumeId> <FileName>"+strSourceFilePath+"</FileName>");
			

			return;
			}
			else {

				if (bFlag)
					jtssocket.NGOCloseConnection();
				return;
			}
		}
		catch (Exception e) {
			int errcode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errcode,"AddDocument_MT/Exception",e.getMessage(),false, null,e);
			String strErrorMsg = "AddDocument_MT/Exception : "+e.getMessage();
			if (bFlag)
				jtssocket.NGOCloseConnection();
			throw (new JPISException(errcode,strErrorMsg));
		}
		catch (Error e) {
			int errcode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errcode,"AddDocument_MT/Error",e.getMessage(),false, null,e);
			String strErrorMsg = "AddDocument_MT/Error : "+e.getMessage();
			if (bFlag)
				jtssocket.NGOCloseConnection();
			throw (new JPISException(errcode,strErrorMsg));
		}
	}
}
