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
	public static long time1,time2,time3,time4,time5,time6,endtime;
    private static int NO_OF_RETRYS = 5;

	//this is a wrapper for the function AddDocument1_MT
	//it is retried while AddDocument1_MT fails with error -10156
	public static void AddDocument_MT(String strSocketHandle,
								String strConnection,
								String strCab,
								String strData,
								short sVolumeId,
								String strDocumentName,
								JPDBRecoverDocData recDocData,
								String strDocInfo,
								JPISIsIndex IsIndex) throws JPISException
	{	
		int retriesDone=0;
		while((retriesDone<NO_OF_RETRYS))
		{
			try
			{
				AddDocument1_MT(strSocketHandle, strConnection, strCab, strData, sVolumeId, strDocumentName, recDocData, strDocInfo, IsIndex);
				return;
			}
			catch(JPISException e)
			{
				if ((e.m_nError==-10156) && (retriesDone<NO_OF_RETRYS-1)) //enter only in case of -10156
				{
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id and index
						CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
						    	"</VolumeId> " + "<FileName>"+ strDocumentName+"</FileName>"+
						    	" <NoOfAttemptsSoFar>"+(retriesDone+1)+"</NoOfAttemptsSoFar>");
					}
					++retriesDone;
				}
				else
				{
					//Log Error
					CPISGeneral.ErrorLog_MT(3, e.m_nError, "AddDocument_MT", e.m_strMsg, false, null, e);
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source file name,volume Id ,error code
						CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
						    	"</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>" +
						    	" <ErrorCode>"+ e.m_nError+"</ErrorCode>");
					}
					throw e;
				}
			}
		}
	}
	public static void AddDocument1_MT(JtsConnection jtsConnection,
								String strSocketHandle,
								short sPortId,
								String strCab,
								short sVolumeId,
								String strDocumentName,
								JPDBRecoverDocData recDocData,
								String strDocInfo,
								JPISIsIndex IsIndex) throws JPISException
	{
		
		time1 = System.currentTimeMillis();
		
		if (CImageServer.DebugLog.isDebugEnabled())
		{
			//write source File name, and volume Id
		      	CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
		      	    "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
		}
		
		int nRetry = -1; 
		Vector vSub = new Vector(); 
		Vector vSites = new Vector();              //List of sites
		JtsImgSrvr objTxnServer = null;
		boolean bJTSConnect = false;
		JPDBISSite site = null;
		Hashtable vVolSites = new Hashtable();     //Hash Table in which each VolumeId refers to vector of sites on which the volume exists
		String strISEncoding = CImageServer.ISEncoding;
		try
		{
			if(jtsConnection == null && strSocketHandle == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "AddDocument_MT" + " : " + "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if(sPortId < 0 || sPortId > 65535)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "Invalid PortId specified.", false, null);
				String strTemp = "Invalid PortId : " + sPortId + " specified.";
				throw new JPISException(-6001, "AddDocument_MT" + " : " + strTemp);
			}
			if(strCab == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "Invalid cabinet name specified.", false, null);
				String strTemp = "Invalid Cabinet Name : " + strCab + " specified.";
				throw new JPISException(-6001, "AddDocument_MT" + " : " + strTemp);
			}
			if(sVolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "Invalid VolumeId specified.", false, null);
				String strTemp = "Invalid Volume ID : " + sVolumeId + " specified.";
				throw new JPISException(-6001, "AddDocument_MT" + " : " + strTemp);
			}
		
			if(strDocInfo == null)
			{
				strDocInfo = new String("");
			}
			if(strDocumentName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "Invalid Filename specified.", false, null);
				String strTemp = "Invalid File Name : " + strDocumentName + " specified.";
				throw new JPISException(-6001, "AddDocument_MT" + " : " + strTemp);
			}
			else
			{
				if(IsIndex == null)
				{
					CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "Invalid Output Parameter For NewIsIndex:NULL specified.", false, null);
					String strTemp = "Invalid Output Parameter For NewIsIndex : " + IsIndex + " specified.";
					throw new JPISException(-6001, "AddDocument_MT" + " : " + strTemp);
				}
			}
			int nDocSize = 0;
			
			if (CImageServer.DebugLog.isDebugEnabled())
			{
				//write source File name, and volume Id
			        CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
			            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
			}
			File fl = null;
			try {
				String strTemp = strDocumentName;
				fl = new File(strTemp);
				if(!fl.isFile())
				{
					CPISGeneral.ErrorLog_MT(4, -6004, "AddDocument_MT", "Specified file " + strDocumentName + " not found.", false, null);
					String strtemp = "Specified File : " + strDocumentName + " not found.";
					throw new JPISException(-6004, "AddDocument_MT" + " : " + strtemp);
				}
				nDocSize = (int)fl.length();
				if(nDocSize == 0)
				{
					CPISGeneral.ErrorLog_MT(4, -7000, "AddDocument_MT", "Unable to find the size of source file." + strDocumentName, false, null);
					String strtemp = "Unable to find the size of source file : " + strDocumentName;
					throw new JPISException(-7000,"AddDocument_MT"+" : "+strtemp);
				}
			} catch (NullPointerException ne) {
				CPISGeneral.ErrorLog_MT(3, -6001, "AddDocument_MT", "FileName cannot be NULL.", false, null, ne);
				throw new JPISException(-6001, "AddDocument_MT" + " : " + "FileName cannot be NULL.");
			} catch (SecurityException se) {
				String strTemp = se.getMessage();
				CPISGeneral.ErrorLog_MT(4, -7000, "AddDocument_MT", strTemp, false, null, se);
				strTemp = "AddDocument_MT" + " : " + strTemp;
				throw new JPISException(-7000, strTemp);
			}
			
			
			time2 = System.currentTimeMillis();
				
			if (CImageServer.DebugLog.isDebugEnabled())
			{
				//write source File name, and volume Id
			        CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
			            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
			}
			if (CImageServer.IsJNDI) {
				try
				{
					objTxnServer = new JtsImgSrvr(strISEncoding);	
					objTxnServer.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					bJTSConnect =true;
				}
				catch(JtsException je)
				{
					objTxnServer = null;
					int nErrorCode = je.getErrorCode();
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection(IsJNDI) failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <JtsCode>"+nErrorCode+"</JtsCode>");
					}
						CPISGeneral.ErrorLog_MT(5, nErrorCode, "AddDocument_MT", je.errorMsg, false, null, je);
					throw new JPISException(nErrorCode, "AddDocument_MT" + " : " + je.errorMsg);
				}
			} else {
				if(jtsConnection == null)	{	
					try
					{
						objTxnServer = new JtsImgSrvr(strISEncoding);
						objTxnServer.NGOConnectToServer(strSocketHandle, sPortId, 0);
						bJTSConnect = true;
					}
					catch(JtsException je)
					{
						objTxnServer = null;
						int nErrorCode = je.getErrorCode();
						if (CImageServer.DebugLog.isDebugEnabled())
						{
							//write source File name, and volume Id
						        CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
						            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <JtsCode>"+nErrorCode+"</JtsCode>");
						}
							CPISGeneral.ErrorLog_MT(5, nErrorCode, "AddDocument_MT", je.errorMsg, false, null, je);
						throw new JPISException(nErrorCode, "AddDocument_MT" + " : " + je.errorMsg);
					}
				}
				else
					objTxnServer = new JtsImgSrvr(jtsConnection, strISEncoding);
			}
			if (CImageServer.DebugLog.isDebugEnabled())
			{
				//write source File name, and volume Id
			        CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
			            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
			}
				JPISRecoverVolBlock recVolBlock = new JPISRecoverVolBlock();
				JPISRecoverDoc recDoc = new JPISRecoverDoc();
	
				// Declaring JTS objects
	
				JPDBInteger nSQLStat = new JPDBInteger();
				JPDBInteger nDocIndex = new JPDBInteger();
	
				JPDBInteger nVolBlockId = new JPDBInteger();
				JPDBString strVolBlockPath = new JPDBString();
				JPDBInteger nOffSet = new JPDBInteger();
				JPDBString strVolumeName = new JPDBString();
	
				JPDBShort sVolBlockSize = new JPDBShort();
				JPDBChar cReplicationType = new JPDBChar();
				JPDBShort sHomeSiteId = new JPDBShort();
				JPDBString  strIpAddress= new  JPDBString();
				JPDBShort sPort = new JPDBShort();
	
				time3 = System.currentTimeMillis();
				
				try
				{					
					objTxnServer.NGOISAddDocument(strCab, sVolumeId, nDocSize, strDocInfo, nDocIndex, nVolBlockId, strVolBlockPath, nOffSet, strVolumeName, sVolBlockSize, cReplicationType, sHomeSiteId, strIpAddress, sPort, nSQLStat);
						
					if(nSQLStat.value != 0 && nSQLStat.value != 60040)  	//60040: a new volume block has to be created
					{
						if (CImageServer.DebugLog.isDebugEnabled())
						{
							//write source File name, and volume Id
						        CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
						            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <SQLStat>"+nSQLStat.value+"</SQLStat>");
						}
							CPISGeneral.ErrorLog_MT(2, nSQLStat.value, "AddDocument_MT/NGOISAddDocument", nSQLStat.errorMsg, false, null);
						
						//clean up
						if(bJTSConnect == true)
							objTxnServer.NGOCloseConnection();
						
						throw new JPISException(nSQLStat.value , "AddDocument_MT/NGOISAddDocument"+" : "+nSQLStat.errorMsg);
					}
				}
				catch(JtsException je)
				{
					int nErrorCode = je.getErrorCode();
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <JtsCode>"+nSQLStat.value+"</JtsCode>");
					}
						CPISGeneral.ErrorLog_MT(5, nErrorCode, "AddDocument_MT/NGOISAddDocument", je.errorMsg, false, null, je);
						
					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();
					
					throw new JPISException(nErrorCode, "AddDocument_MT/NGOISAddDocument" + " : " + je.errorMsg);
				}
	
				time4 = System.currentTimeMillis();
				
				if (CImageServer.DebugLog.isDebugEnabled())
				{
					//write source File name, and volume Id
				        CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <DocOffset>"+nOffSet.value+"</DocOffset> <DocIndex>"+nDocIndex.value+"</DocIndex> <VolBlockId>"+nVolBlockId.value+"</VolBlockId>");
				}
				int nVolId = nVolBlockId.value;
					String version="4.0";
				if(nSQLStat.value == 60040)
				{
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
					}
					do
					{
						recVolBlock.m_sHomeSite = sHomeSiteId.value;					
						recVolBlock.m_strDefVolumePath = strVolBlockPath.value;
						recVolBlock.m_strVolumeName = strVolumeName.value;
						recVolBlock.m_sVolBlockSize = sVolBlockSize.value;
						recVolBlock.m_cReplicateType = cReplicationType.value;
						recVolBlock.m_strVolBlockPath = strVolBlockPath.value;
					
					boolean portInvalid=false;
					String ipString="";
					String smsPort="";
					
					short sslotLogicalID_SMS=0;
						try{
							ipString=CImageServer.readIniForSMS("SMSIp",sHomeSiteId.value,strCab);
						    smsPort=CImageServer.readIniForSMS("SMSPort",sHomeSiteId.value,strCab);
						    try{
						    	sslotLogicalID_SMS= Short.parseShort(smsPort);
						    }catch(NumberFormatException nfe)
						    {
						portInvalid=true;
						    }
					   
					   if (CImageServer.DebugLog.isDebugEnabled())
					   {
					       CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					           "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
					   }
					   //the SMS address from the ini file is used when it is set and its port is valid
					   if(!ipString.equalsIgnoreCase("") && !smsPort.equalsIgnoreCase("") && !portInvalid) 
						   {
							 CPISGeneral.ErrorLog(6, 0,"RegisterConnection","Connecting to SMS using IP:"+ipString+": Port :"+sslotLogicalID_SMS+":");
							 CPISIOInterface.ISCreateIntermediateVolBlock_MT(sVolumeId, sHomeSiteId.value, recVolBlock, ipString, sslotLogicalID_SMS, nVolBlockId.value,version);  
						   }else
						   {
							 CPISIOInterface.ISCreateIntermediateVolBlock_MT(sVolumeId, sHomeSiteId.value, recVolBlock, strIpAddress.value, sPort.value, nVolBlockId.value,version);  
						   }
					   
					   if (CImageServer.DebugLog.isDebugEnabled())
					   {
									//write source File name, and volume Id
					       CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					           "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <VolBlockId>"+nVolBlockId.value+"</VolBlockId>");
					   }
						}catch(JPISException jp)
						{
							if (CImageServer.DebugLog.isDebugEnabled())
							{
								//write source File name, and volume Id
						        CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
						            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <ErrorCode>"+jp.m_nError+"</ErrorCode>");
							}
							//clean up
							if(bJTSConnect == true)
								objTxnServer.NGOCloseConnection();
							
							throw jp;
						}
	
						nVolId = nVolBlockId.value;
						nVolBlockId = new JPDBInteger();
	
	
						try
						{				
							objTxnServer.NGOISAddDocWithVolBlockCreation(strCab, sVolumeId, nDocSize, strDocInfo, nVolId, nDocIndex, nVolBlockId, strVolBlockPath, nOffSet, strVolumeName, sVolBlockSize, cReplicationType, sHomeSiteId, strIpAddress, sPort, nSQLStat);
	
							if(nSQLStat.value != 0 && nSQLStat.value != 60040)
							{
								CPISGeneral.ErrorLog_MT(2, nSQLStat.value, "AddDocument_MT/NGOISAddDocWithVolBlockCreation", nSQLStat.errorMsg, false, null);
								if (CImageServer.DebugLog.isDebugEnabled())
								{
									//write source File name, and volume Id
							        CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
							            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <SQLStat>"+nSQLStat.value+"</SQLStat>");
								}
								//clean up
								if(bJTSConnect == true)
									objTxnServer.NGOCloseConnection();
								
								throw new JPISException(nSQLStat.value, "AddDocument_MT/NGOISAddDocWithVolBlockCreation" + " : " + nSQLStat.errorMsg);
							}
						}
						catch(JtsException je)
						{
							int nErrorCode = je.getErrorCode();
							CPISGeneral.ErrorLog_MT(5, nErrorCode, "AddDocument_MT/NGOISAddDocWithVolBlockCreation", je.errorMsg, false, null, je);
							if (CImageServer.DebugLog.isDebugEnabled())
							{
								//write source File name, and volume Id
						        CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:"+"\r\n\t"+"<VolumeId>"+sVolumeId+"</VolumeId> "+"<FileName>"+strDocumentName+"</FileName> <JtsCode>"+nErrorCode+"</JtsCode>");
							}
							try
							{									
								if(!ipString.equalsIgnoreCase("") && !smsPort.equalsIgnoreCase("") && !portInvalid) 
								 {
								 CPISGeneral.ErrorLog(6, 0,"RegisterConnection","Connecting to SMS using IP:"+ipString+": Port :"+sslotLogicalID_SMS+":");									
									 CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId, sHomeSiteId.value, nVolId, strVolBlockPath.value, ipString, sslotLogicalID_SMS, (short) -1, (short) -1, version);
								 }
								 else
								 {
									CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId, sHomeSiteId.value, nVolId, strVolBlockPath.value, strIpAddress.value, sPort.value, (short) -1, (short) -1, version);
								 }
							}
							catch (JPISException jp)
							{
								CPISGeneral.ErrorLog_MT(1, jp.m_nError, "AddDocument_MT/DeleteVolume_MT", "ISDeleteVolBlock failed for VolBlockId = " + nVolId + " " +jp.m_strMsg, false, null, jp);							
							}
	
								//clean up
								if(bJTSConnect == true)
									objTxnServer.NGOCloseConnection();
							
							throw new JPISException(nErrorCode, "AddDocument_MT/NGOISAddDocWithVolBlockCreation" + " : " + je.errorMsg);
						}
						
						if (CImageServer.DebugLog.isDebugEnabled())
						{
							//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
						}
					}while(nSQLStat.value==60040);
	
				}
				recDoc.m_nDocIndex = nDocIndex.value;
				recDoc.m_nDocSize = nDocSize;
				try
				{	
					boolean portInvalid=false;
					String ipString="";
					String smsPort="";
					
					short sslotLogicalID_SMS=0;
					
					   ipString=CImageServer.readIniForSMS("SMSIp",sHomeSiteId.value,strCab);
					   smsPort=CImageServer.readIniForSMS("SMSPort",sHomeSiteId.value,strCab);
					   try{
					   	sslotLogicalID_SMS= Short.parseShort(smsPort);
					   }catch(NumberFormatException nfe)
					   {
					portInvalid=true;
					   }
				   
				   if (CImageServer.DebugLog.isDebugEnabled())
				   {
							//write source File name, and volume Id
				       CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				           "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				   }
				   
				   time5 = System.currentTimeMillis();
				   
				   if(!ipString.equalsIgnoreCase("") && !smsPort.equalsIgnoreCase("") && !portInvalid) 
						   {
							CPISGeneral.ErrorLog(6, 0,"RegisterConnection","Connecting to SMS using IP:"+ipString+": Port :"+sslotLogicalID_SMS+":");										
							 CPISIOInterface.ISAddDoc_MT(sVolumeId, sHomeSiteId.value, nVolId, strVolBlockPath.value, recDoc, recDocData, strDocumentName, nOffSet.value,ipString,sslotLogicalID_SMS,version);
						   }else
						   {
							 CPISIOInterface.ISAddDoc_MT(sVolumeId, sHomeSiteId.value, nVolId, strVolBlockPath.value, recDoc, recDocData, strDocumentName, nOffSet.value,strIpAddress.value,sPort.value,version);
						   }
				   time6 = System.currentTimeMillis();
				   if (CImageServer.DebugLog.isDebugEnabled())
				   {
								//write source File name, and volume Id
				       CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				           "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
					}
				}
				catch(JPISException jp)
				{
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
				        CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <ErrorCode>"+jp.m_nError+"</ErrorCode>");
					}
					try
					{										
						objTxnServer.NGOISDeleteDoc(strCab, sVolumeId, nDocIndex.value, nSQLStat);
						if(nSQLStat.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, nSQLStat.value, "AddDocument_MT/NGOISDeleteDoc", nSQLStat.errorMsg, false, null);
						}
					}
					catch(JtsException je)
					{
					int nErrorCode = je.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, nErrorCode, "AddDocument_MT/NGOISDeleteDoc", je.errorMsg, false, null, je);
					}
				
					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();
					
					throw jp;
				}
				
				IsIndex.m_sVolumeId = sVolumeId;
				IsIndex.m_nDocIndex = nDocIndex.value;
				if (cReplicationType.value == 'L')
				{
				endtime = System.currentTimeMillis();
				
				if(CImageServer.ISPACKTIMELOG)
				{
					CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT","Time taken by file: "+strDocumentName+" in AddDocument_MT" +
																			   "\t\t"+
																			   (time2-time1) + 
																			   "\t" +
																			   (time3-time2) + 		
																			   "\t" +	
																			   (time4-time3) + 		
																			   "\t" +	
																			   (time5-time4) + 		
																			   "\t" +	
																			   (time6-time5) + 		
																			   "\t" + 
																			   (endtime-time6) +
																			   "\t" +
																			   "Total Time : "+
																			   (endtime-time1)
																			   ,false,null);
	    			}

					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " + "<DocIndex>"+ nDocIndex.value +"</DocIndex> " +"<FileName>"+ strDocumentName+"</FileName>");
					}

					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();

					return;
				}
	
	
				try
				{									
					objTxnServer.NGOISGetSitesForAllVolumes(strCab, vSites, nSQLStat);
					if(nSQLStat.value != 0)
					{
						if (CImageServer.DebugLog.isDebugEnabled())
						{
							//write source File name, and volume Id
						        CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
						            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <ErrorCode>"+nSQLStat.value+"</ErrorCode>");
						}

					    	CPISGeneral.ErrorLog_MT(2, nSQLStat.value, "AddDocument_MT/NGOISGetSitesForAllVolumes", nSQLStat.errorMsg, false, null);

						//clean up
						if(bJTSConnect == true)
							objTxnServer.NGOCloseConnection();

						throw new JPISException(nSQLStat.value, nSQLStat.errorMsg);
					}
				}
	
				catch(JtsException je)
				{
					int nErrorCode = je.getErrorCode();
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <JtsCode>"+nErrorCode+"</JtsCode>");
					}
						CPISGeneral.ErrorLog_MT(5, nErrorCode, "AddDocument_MT/NGOISGetSitesForAllVolumes", je.errorMsg, false, null,je);
					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();
				
					throw new JPISException(nErrorCode, "AddDocument_MT/NGOISGetSitesForAllVolumes"+" : "+je.errorMsg);
				}
				
				if (CImageServer.DebugLog.isDebugEnabled())
				{
							//write source File name, and volume Id
				     CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				         "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				}
	
				CPISGeneral.PrepareSitesForVolume(vSites, vVolSites);

				Vector vNodeSubset = (Vector) vVolSites.get(new Short(sVolumeId));
				if(vNodeSubset!=null)
				{
				if(vNodeSubset.size() == 0)
				{
					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();

					return;
				}
				JPDBISSite[] dbSites = new JPDBISSite[0];
				if(vNodeSubset != null)
				{
					dbSites = new JPDBISSite[vNodeSubset.size()];
					vNodeSubset.copyInto(dbSites);
				}
				JPISDocRepStat[] arrRepStat = new JPISDocRepStat[dbSites.length];
	
				for(int j = 0; j < arrRepStat.length; j++)
				{
					arrRepStat[j] = new JPISDocRepStat();
					arrRepStat[j].m_sSiteId = dbSites[j].m_nId;
					arrRepStat[j].m_bDocStatus = false;
				}
	
				if (CImageServer.DebugLog.isDebugEnabled())
				{
							//write source File name, and volume Id
				     CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				         "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				}
				new CPISReplication(objTxnServer, strCab, sVolumeId, nDocIndex.value, nDocSize, sHomeSiteId.value,strDocInfo, recDoc, recDocData,strDocumentName,null,1);
				if (CImageServer.DebugLog.isDebugEnabled())
				{
							//write source File name, and volume Id
				     CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				         "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				}
				//start a replication thread for each site of the volume

				JPISBoolean bError= new JPISBoolean(false);
				for(int j = 0; j < arrRepStat.length; j++)
				{		
					new CPISReplication(objTxnServer, arrRepStat[j].m_sSiteId, dbSites[j].m_strPath, dbSites[j].m_nPortId, bError).start();
				}
				if (CImageServer.DebugLog.isDebugEnabled())
				{
							//write source File name, and volume Id
				     CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				         "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				}
				//wait until all replication threads have finished
				while(CPISReplication.replicationGroup.activeCount() != 0)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				//clean up
				if(bJTSConnect == true)
					objTxnServer.NGOCloseConnection();

				if(bError.getValue())
				{	
					JPISException err= new JPISException(-6025 , "Error in document addition");
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						//write source File name, and volume Id
					        CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
					            "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName> <Error>"+bError.getValue()+"</Error>");
					}
					CPISGeneral.ErrorLog_MT(3, -6025, "AddDocument_MT", "Error in document addition", false, null);
					
					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();

					throw err;
				}
				//clean up
				if(bJTSConnect == true)
					objTxnServer.NGOCloseConnection();

				if (CImageServer.DebugLog.isDebugEnabled())
				{
							//write source File name, and volume Id
				     CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				         "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				}

				}
				else
				{
					//clean up
					if(bJTSConnect == true)
						objTxnServer.NGOCloseConnection();

					return;
				}
		}
		catch (Exception e)
		{
			int nErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, nErrorCode, "AddDocument_MT/Exception", e.getMessage(), false, null, e);
			
			//clean up
			if(bJTSConnect == true)
				objTxnServer.NGOCloseConnection();
			
			throw new JPISException(nErrorCode, "AddDocument_MT/Exception" + " : " + e.getMessage());
		}
		catch (Error er)
		{
			int nErrorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, nErrorCode, "AddDocument_MT/Error", er.getMessage(), false, null, er);
			//clean up
			if(bJTSConnect == true)
				objTxnServer.NGOCloseConnection();
						
			throw new JPISException(nErrorCode, "AddDocument_MT/Error" + " : " + er.getMessage());
		}
	}
}
