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

public class CPISDocumentTxn implements JPISErrors, JPISConstants {

	public static long time1, time2, time3, time4, time5, time6, endtime;
	
	public static void AddDocument1_MT (JtsConnection ISSocketHandle,String p_szIPAddress, short p_sPortId, String p_szCabinetName, short p_sVolumeId, String p_szFileName, JPDBRecoverDocData p_pDocDataBlock, String p_szDocumentTag, JPISIsIndex p_pDocIndex, String p_szUserData)throws JPISException {
		time1 = System.currentTimeMillis();
		if (CImageServer.DebugLog.isDebugEnabled()) {
		    StringBuffer tempDebugBuffer = new StringBuffer();
		    tempDebugBuffer.append("AddDocument_MT = After entering AddDocument_MT:\r\n");
		    tempDebugBuffer.append("\t<VolumeId>");
		    tempDebugBuffer.append(p_sVolumeId);
		    tempDebugBuffer.append("</VolumeId> ");
		    tempDebugBuffer.append("<FileName>");
		    tempDebugBuffer.append(p_szFileName);
		    tempDebugBuffer.append("</FileName>");
		    
		    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
		}

	    int	        localDocSize	=	0;
        int 		rc				=	0;
        Vector		pSiteList		=	new Vector();
        Vector      pSiteList1      = 	new Vector();
        JtsImgSrvr	jtsImgSrvr		=	null;
        JPDBISSite[]	sites			=	null;
        JPISDocRepStat[] pDocRepStat	=	null;
        boolean		flag			=	false;
        Hashtable 	hashTable		=	new Hashtable();
        String		encoding 		=	CImageServer.ISEncoding;
		try {
	        if ((ISSocketHandle ==null) && (p_szIPAddress==null)){
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001, "AddDocument_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");		    
	        }
	        if (p_sPortId < 0 || p_sPortId > 65535){
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "Invalid PortId specified.",false,null);
				String szError = new StringBuffer().append("AddDocument_MT : Invalid PortId : ").append(p_sPortId).append(" specified.").toString();
				throw new JPISException(-6001, szError);		    
	        }
	        if (p_szCabinetName == null){
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "Invalid cabinet name specified.",false,null);
				String szError = new StringBuffer().append("AddDocument_MT : Invalid Cabinet Name : ").append(p_szCabinetName).append(" specified.").toString();
				throw new JPISException(-6001, szError);		    
	        }
	        if (p_sVolumeId <= 0){
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "Invalid VolumeId specified.",false,null);
				String szError = new StringBuffer().append("AddDocument_MT : Invalid Volume ID : ").append(p_sVolumeId).append(" specified.").toString();
				throw new JPISException(-6001, szError);		    
	        }
	        if (p_szDocumentTag == null){
		        p_szDocumentTag = new String("");
	        }
	        if (p_szFileName == null){
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "Invalid Filename specified.",false,null);
				String szError = new StringBuffer().append("AddDocument_MT : Invalid File Name : ").append(p_szFileName).append(" specified.").toString();
				throw new JPISException(-6001, szError);		    	        
	        }
			if (p_pDocIndex == null) {
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "Invalid Output Parameter For NewIsIndex:NULL specified.",false,null);
				String szError = new StringBuffer().append("AddDocument_MT : Invalid Output Parameter For NewIsIndex : ").append(p_pDocIndex).append(" specified.").toString();
				throw new JPISException(-6001, szError);
			}
			if (CImageServer.DebugLog.isDebugEnabled()) {
			    StringBuffer tempDebugBuffer = new StringBuffer();
			    tempDebugBuffer.append("AddDocument_MT = Before opening document file:\r\n");
			    tempDebugBuffer.append("\t<VolumeId>");
			    tempDebugBuffer.append(p_sVolumeId);
			    tempDebugBuffer.append("</VolumeId> ");
			    tempDebugBuffer.append("<FileName>");
			    tempDebugBuffer.append(p_szFileName);
			    tempDebugBuffer.append("</FileName>");
			    
			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
			}
			try{
				File file = new File(p_szFileName);
	            if (file.isFile()) {
	                localDocSize = (int)file.length();
	                if(localDocSize == 0){
						CPISGeneral.ErrorLog_MT( 4, -7000, "AddDocument_MT", "Unable to find the size of source file."+p_szFileName,false,null);
						String szError = new StringBuffer().append("AddDocument_MT : Unable to find the size of source file : ").append(p_szFileName).toString();
						throw new JPISException(-7000, szError);
	                }
	            } else {
					CPISGeneral.ErrorLog_MT( 4, -6004, "AddDocument_MT", "Specified file "+p_szFileName+" not found.",false,null);
					String szError = new StringBuffer().append("AddDocument_MT : Specified File : ").append(p_szFileName).append(" not found.").toString();
					throw new JPISException(-6004, szError);
	            } 
			} catch (NullPointerException nullE) {
				CPISGeneral.ErrorLog_MT( 3, -6001, "AddDocument_MT", "FileName cannot be NULL.",false,null, nullE);
				throw new JPISException(-6001, "AddDocument_MT : FileName cannot be NULL.");
			} catch (SecurityException secE) {
				String szTemp = secE.getMessage();
				CPISGeneral.ErrorLog_MT( 4, -7000, "AddDocument_MT", szTemp,false,null, secE);
				String szError = new StringBuffer().append("AddDocument_MT : ").append(szTemp).toString();
				throw new JPISException(-7000, szError);
			}
	        time2 = System.currentTimeMillis();
			if (CImageServer.DebugLog.isDebugEnabled()) {
			    StringBuffer tempDebugBuffer = new StringBuffer();
			    tempDebugBuffer.append("AddDocument_MT = Before connecting JTS:\r\n");
			    tempDebugBuffer.append("\t<VolumeId>");
			    tempDebugBuffer.append(p_sVolumeId);
			    tempDebugBuffer.append("</VolumeId> ");
			    tempDebugBuffer.append("<FileName>");
			    tempDebugBuffer.append(p_szFileName);
			    tempDebugBuffer.append("</FileName>");
			    
			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
			}
            if(CImageServer.IsJNDI == true){
                try {
                    jtsImgSrvr = new JtsImgSrvr(encoding);
                    jtsImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    flag = true;
                } catch (JtsException syncExp) {
                	jtsImgSrvr = null;
                	rc = syncExp.getErrorCode();
                	 if (CImageServer.DebugLog.isDebugEnabled()) {
 				        StringBuffer tempDebugBuffer = new StringBuffer();
 				        tempDebugBuffer.append("AddDocument_MT = JTS Connection(IsJNDI) failed:\r\n");
 				        tempDebugBuffer.append("\t<VolumeId>");
 				        tempDebugBuffer.append(p_sVolumeId);
 				        tempDebugBuffer.append("</VolumeId> ");
 				        tempDebugBuffer.append("<FileName>");
 				        tempDebugBuffer.append(p_szFileName);
 				        tempDebugBuffer.append("</FileName> ");
 				        tempDebugBuffer.append("<JtsCode>");
 				        tempDebugBuffer.append(rc);
 				        tempDebugBuffer.append("</JtsCode>");
 				     
 				        CImageServer.DebugLog.debug(tempDebugBuffer.toString());
 				    }
                    CPISGeneral.ErrorLog_MT(5, rc, "AddDocument_MT",syncExp.errorMsg,false,null, syncExp);
                    String szError = new StringBuffer().append("AddDocument_MT : ").append(syncExp.errorMsg).toString();
                    throw new JPISException(rc, szError);
                }
            }else{
    	        if (ISSocketHandle == null){
                    try {
                        jtsImgSrvr = new JtsImgSrvr(encoding);
                        jtsImgSrvr.NGOConnectToServer(p_szIPAddress, p_sPortId,0);
                        flag = true;
                    } catch (JtsException syncExp) {
                    	jtsImgSrvr = null;
                    	rc = syncExp.getErrorCode();
                    	 if (CImageServer.DebugLog.isDebugEnabled()) {
        				        StringBuffer tempDebugBuffer = new StringBuffer();
        				        tempDebugBuffer.append("AddDocument_MT = JTS Connection failed:\r\n");
        				        tempDebugBuffer.append("\t<VolumeId>");
        				        tempDebugBuffer.append(p_sVolumeId);
        				        tempDebugBuffer.append("</VolumeId> ");
        				        tempDebugBuffer.append("<FileName>");
        				        tempDebugBuffer.append(p_szFileName);
        				        tempDebugBuffer.append("</FileName> ");
        				        tempDebugBuffer.append("<JtsCode>");
        				        tempDebugBuffer.append(rc);
        				        tempDebugBuffer.append("</JtsCode>");
        				     
        				        CImageServer.DebugLog.debug(tempDebugBuffer.toString());
        				    }
                        CPISGeneral.ErrorLog_MT(5, rc, "AddDocument_MT",syncExp.errorMsg,false,null, syncExp);
                        String szError = new StringBuffer().append("AddDocument_MT : ").append(syncExp.errorMsg).toString();
                        throw new JPISException(rc, szError);
                    }
    	        } else{
    	        	jtsImgSrvr = new JtsImgSrvr (ISSocketHandle, encoding);
    	        }
            }
            if (CImageServer.DebugLog.isDebugEnabled()) {
			    StringBuffer tempDebugBuffer = new StringBuffer();
			    tempDebugBuffer.append("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n");
			    tempDebugBuffer.append("\t<VolumeId>");
			    tempDebugBuffer.append(p_sVolumeId);
			    tempDebugBuffer.append("</VolumeId> ");
			    tempDebugBuffer.append("<FileName>");
			    tempDebugBuffer.append(p_szFileName);
			    tempDebugBuffer.append("</FileName>");
			    
			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
			}
			JPISRecoverVolBlock pRecoverVolBlock = new JPISRecoverVolBlock();
			JPISRecoverDoc pRecoverDoc = new JPISRecoverDoc();
			JPDBInteger pSQLError = new JPDBInteger();
			JPDBInteger lDocIndex = new JPDBInteger();
			JPDBInteger lVolBlockId = new JPDBInteger();
			JPDBString pDefVolumePath = new JPDBString();
			JPDBInteger lDocOffset = new JPDBInteger();
			JPDBString pVolumeName =  new JPDBString();
			JPDBShort sVolumeBlockSize = new JPDBShort();
			JPDBChar cReplicateType = new JPDBChar();
			JPDBShort sHomeSite = new JPDBShort();
			JPDBString pSiteIp = new JPDBString();
			JPDBShort nPort = new JPDBShort();
			time3 = System.currentTimeMillis();
			try {
				jtsImgSrvr.NGOISAddDocument(
				        p_szCabinetName,
				        p_sVolumeId,
				        localDocSize,
				        p_szDocumentTag,
				        lDocIndex,
				        lVolBlockId,
				        pDefVolumePath,
				        lDocOffset,
				        pVolumeName,
				        sVolumeBlockSize,
				        cReplicateType,
				        sHomeSite,
				        pSiteIp,
				        nPort,
				        pSQLError,
				        p_szUserData);
				if (pSQLError.value != 0 && pSQLError.value != 60040) {
				    if (CImageServer.DebugLog.isDebugEnabled()) {
					    StringBuffer tempDebugBuffer = new StringBuffer();
					    tempDebugBuffer.append("AddDocument_MT = NGOISAddDocument failed:\r\n");
					    tempDebugBuffer.append("\t<VolumeId>");
					    tempDebugBuffer.append(p_sVolumeId);
					    tempDebugBuffer.append("</VolumeId> ");
					    tempDebugBuffer.append("<FileName>");
					    tempDebugBuffer.append(p_szFileName);
					    tempDebugBuffer.append("</FileName> ");
					    tempDebugBuffer.append("<SQLStat>");
					    tempDebugBuffer.append(pSQLError.value);
					    tempDebugBuffer.append("</SQLStat>");
					    
					    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
					}
				    CPISGeneral.ErrorLog_MT(2, pSQLError.value, "AddDocument_MT/NGOISAddDocument",pSQLError.errorMsg,false,null);
				    if(flag==true)
				    	  jtsImgSrvr.NGOCloseConnection();
					String szError = new StringBuffer().append("AddDocument_MT/NGOISAddDocument : ").append(pSQLError.errorMsg).toString();
					throw new JPISException(pSQLError.value, szError);
				}
			} catch (JtsException syncExp1) {
				rc = syncExp1.getErrorCode();
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = NGOISAddDocument failed:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName> ");
				    tempDebugBuffer.append("<JtsCode>");
				    tempDebugBuffer.append(pSQLError.value);
				    tempDebugBuffer.append("</JtsCode>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
			    CPISGeneral.ErrorLog_MT( 5, rc, "AddDocument_MT/NGOISAddDocument",syncExp1.errorMsg,false,null, syncExp1);
				String szError = new StringBuffer().append("AddDocument_MT/NGOISAddDocument : ").append(syncExp1.errorMsg).toString();
			    if(flag==true)
				     jtsImgSrvr.NGOCloseConnection();
				throw new JPISException(rc, szError);
			}
			time4 = System.currentTimeMillis();
			if (CImageServer.DebugLog.isDebugEnabled()) {
			    StringBuffer tempDebugBuffer = new StringBuffer();
			    tempDebugBuffer.append("AddDocument_MT = After NGOISAddDocument:\r\n");
			    tempDebugBuffer.append("\t<VolumeId>");
			    tempDebugBuffer.append(p_sVolumeId);
			    tempDebugBuffer.append("</VolumeId> ");
			    tempDebugBuffer.append("<FileName>");
			    tempDebugBuffer.append(p_szFileName);
			    tempDebugBuffer.append("</FileName> ");
			    tempDebugBuffer.append("<DocOffset>");
			    tempDebugBuffer.append(lDocOffset.value);
			    tempDebugBuffer.append("</DocOffset> ");
			    tempDebugBuffer.append("<DocIndex>");
			    tempDebugBuffer.append(lDocIndex.value);
			    tempDebugBuffer.append("</DocIndex> ");
			    tempDebugBuffer.append("<VolBlockId>");
			    tempDebugBuffer.append(lVolBlockId.value);
			    tempDebugBuffer.append("</VolBlockId>");
			    
			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
			}
			int nVolBlockId = lVolBlockId.value;
			String version="4.0";
			// 60040: the server needs a new volume block before the document can be added
			if (pSQLError.value == 60040) {
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = In CreateVolBlock:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				
				do {
					pRecoverVolBlock.m_sHomeSite =  sHomeSite.value;
					pRecoverVolBlock.m_strDefVolumePath = pDefVolumePath.value;
					pRecoverVolBlock.m_strVolumeName =  pVolumeName.value;
					pRecoverVolBlock.m_sVolBlockSize = sVolumeBlockSize.value;
					pRecoverVolBlock.m_cReplicateType = cReplicateType.value;
					pRecoverVolBlock.m_strVolBlockPath = pDefVolumePath.value;
					boolean tempFlag=false;
					short port=0;
					String smsip="",smsport="";
					try {
						smsip = CImageServer.readIniForSMS("SMSIp",sHomeSite.value,p_szCabinetName);
						smsport = CImageServer.readIniForSMS("SMSPort",sHomeSite.value,p_szCabinetName);
						
						try {
							port = Short.parseShort(smsport);
						} catch(NumberFormatException e) {
							tempFlag = true;
						}
						if (CImageServer.DebugLog.isDebugEnabled()) {
						    StringBuffer tempDebugBuffer = new StringBuffer();
						    tempDebugBuffer.append("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n");
						    tempDebugBuffer.append("\t<VolumeId>");
						    tempDebugBuffer.append(p_sVolumeId);
						    tempDebugBuffer.append("</VolumeId> ");
						    tempDebugBuffer.append("<FileName>");
						    tempDebugBuffer.append(p_szFileName);
						    tempDebugBuffer.append("</FileName>");
						    
						    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
						}
						if(smsip.equalsIgnoreCase("") || smsport.equalsIgnoreCase("") || tempFlag) {
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(p_sVolumeId,sHomeSite.value,pRecoverVolBlock,pSiteIp.value,nPort.value,lVolBlockId.value,version);
						} else {
							CPISGeneral.ErrorLog(6, 0, "RegisterConnection", new StringBuffer().append("Connecting to SMS using IP:").append(smsip).append(": Port :").append(port).append(":").toString());
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(p_sVolumeId,sHomeSite.value,pRecoverVolBlock,smsip,port,lVolBlockId.value,version);
						}
						if (CImageServer.DebugLog.isDebugEnabled()) {
						    StringBuffer tempDebugBuffer = new StringBuffer();
						    tempDebugBuffer.append("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n");
						    tempDebugBuffer.append("\t<VolumeId>");
						    tempDebugBuffer.append(p_sVolumeId);
						    tempDebugBuffer.append("</VolumeId> ");
						    tempDebugBuffer.append("<FileName>");
						    tempDebugBuffer.append(p_szFileName);
						    tempDebugBuffer.append("</FileName> ");
						    tempDebugBuffer.append("<VolBlockId>");
						    tempDebugBuffer.append(lVolBlockId.value);
						    tempDebugBuffer.append("</VolBlockId>");
						    
						    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
						}
					} catch(JPISException jpisE) {
						if (CImageServer.DebugLog.isDebugEnabled()) {
						    StringBuffer tempDebugBuffer = new StringBuffer();
						    tempDebugBuffer.append("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n");
						    tempDebugBuffer.append("\t<VolumeId>");
						    tempDebugBuffer.append(p_sVolumeId);
						    tempDebugBuffer.append("</VolumeId> ");
						    tempDebugBuffer.append("<FileName>");
						    tempDebugBuffer.append(p_szFileName);
						    tempDebugBuffer.append("</FileName> ");
						    tempDebugBuffer.append("<ErrorCode>");
						    tempDebugBuffer.append(jpisE.m_nError);
						    tempDebugBuffer.append("</ErrorCode>");
						    
						    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
						}
					    if(flag==true)
					    	jtsImgSrvr.NGOCloseConnection();
						throw jpisE;
					}
					nVolBlockId = lVolBlockId.value;
					lVolBlockId = new JPDBInteger();
					try {
						jtsImgSrvr.NGOISAddDocWithVolBlockCreation(
						        p_szCabinetName,
						        p_sVolumeId,
						        localDocSize,
						        p_szDocumentTag,
						        nVolBlockId,
						        lDocIndex,
						        lVolBlockId,
						        pDefVolumePath,
						        lDocOffset,
						        pVolumeName,
						        sVolumeBlockSize,
						        cReplicateType,
						        sHomeSite,
						        pSiteIp,
						        nPort,
						        pSQLError,
						        p_szUserData);
						if (pSQLError.value != 0 && pSQLError.value != 60040) {
						    if (CImageServer.DebugLog.isDebugEnabled()) {
							    StringBuffer tempDebugBuffer = new StringBuffer();
							    tempDebugBuffer.append("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n");
							    tempDebugBuffer.append("\t<VolumeId>");
							    tempDebugBuffer.append(p_sVolumeId);
							    tempDebugBuffer.append("</VolumeId> ");
							    tempDebugBuffer.append("<FileName>");
							    tempDebugBuffer.append(p_szFileName);
							    tempDebugBuffer.append("</FileName> ");
							    tempDebugBuffer.append("<SQLStat>");
							    tempDebugBuffer.append(pSQLError.value);
							    tempDebugBuffer.append("</SQLStat>");
							    
							    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
							}
							CPISGeneral.ErrorLog_MT(2, pSQLError.value, "AddDocument_MT/NGOISAddDocWithVolBlockCreation",pSQLError.errorMsg,false,null);
							if(flag==true) 
								jtsImgSrvr.NGOCloseConnection();
							String szError = new StringBuffer().append("AddDocument_MT/NGOISAddDocWithVolBlockCreation : ").append(pSQLError.errorMsg).toString();
							throw new JPISException(pSQLError.value, szError);
						}
					} catch (JtsException syncE) {
						int errorCode = syncE.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, errorCode, "AddDocument_MT/NGOISAddDocWithVolBlockCreation",syncE.errorMsg,false,null, syncE);
						if (CImageServer.DebugLog.isDebugEnabled()) {
						    StringBuffer tempDebugBuffer = new StringBuffer();
						    tempDebugBuffer.append("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n");
						    tempDebugBuffer.append("\t<VolumeId>");
						    tempDebugBuffer.append(p_sVolumeId);
						    tempDebugBuffer.append("</VolumeId> ");
						    tempDebugBuffer.append("<FileName>");
						    tempDebugBuffer.append(p_szFileName);
						    tempDebugBuffer.append("</FileName> ");
						    tempDebugBuffer.append("<JtsCode>");
						    tempDebugBuffer.append(errorCode);
						    tempDebugBuffer.append("</JtsCode>");
						    
						    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
						}
						try {
							if(smsip.equalsIgnoreCase("") || smsport.equalsIgnoreCase("") || tempFlag) {
								CPISIOInterface.ISDeleteVolBlock_MT(p_sVolumeId,sHomeSite.value,nVolBlockId,pDefVolumePath.value,pSiteIp.value,nPort.value,(short)-1,(short)-1,version);
							} else {
								CPISGeneral.ErrorLog(6, 0, "RegisterConnection", new StringBuffer().append("Connecting to SMS using IP:").append(smsip).append(": Port :").append(port).append(":").toString());
								CPISIOInterface.ISDeleteVolBlock_MT(p_sVolumeId,sHomeSite.value,nVolBlockId,pDefVolumePath.value,smsip,port,(short)-1,(short)-1,version);
							}
						} catch(JPISException delEx) {
							CPISGeneral.ErrorLog_MT(1, delEx.m_nError, "AddDocument_MT/DeleteVolume_MT","ISDeleteVolBlock failed for VolBlockId = "+lVolBlockId.value+" "+delEx.m_strMsg,false,null, delEx);
						}
						String szError = new StringBuffer().append("AddDocument_MT/NGOISAddDocWithVolBlockCreation : ").append(syncE.errorMsg).toString();
						if(flag==true) 
							jtsImgSrvr.NGOCloseConnection(); 
						throw new JPISException(errorCode, szError);
					}
					if (CImageServer.DebugLog.isDebugEnabled()) {
					    StringBuffer tempDebugBuffer = new StringBuffer();
					    tempDebugBuffer.append("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n");
					    tempDebugBuffer.append("\t<VolumeId>");
					    tempDebugBuffer.append(p_sVolumeId);
					    tempDebugBuffer.append("</VolumeId> ");
					    tempDebugBuffer.append("<FileName>");
					    tempDebugBuffer.append(p_szFileName);
					    tempDebugBuffer.append("</FileName>");
					    
					    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
					}
				} while (pSQLError.value == 60040);
			}
			
			pRecoverDoc.m_nDocIndex = lDocIndex.value;
			pRecoverDoc.m_nDocSize = localDocSize;
			
			try {
				boolean tempFlag=false;
				short port=0;
				String smsip = CImageServer.readIniForSMS("SMSIp",sHomeSite.value,p_szCabinetName);
				String smsport = CImageServer.readIniForSMS("SMSPort",sHomeSite.value,p_szCabinetName);
				try {
					port = Short.parseShort(smsport);
				} catch(NumberFormatException e) {
					tempFlag = true;
				}
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = Before ISAddDoc_MT:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				time5 = System.currentTimeMillis();
				if(smsip.equalsIgnoreCase("") || smsport.equalsIgnoreCase("") || tempFlag) {
					CPISIOInterface.ISAddDoc_MT(p_sVolumeId,sHomeSite.value,nVolBlockId,pDefVolumePath.value,pRecoverDoc,p_pDocDataBlock,p_szFileName,lDocOffset.value,pSiteIp.value,nPort.value,version);
				} else {
					CPISGeneral.ErrorLog(6, 0, "RegisterConnection", new StringBuffer().append("Connecting to SMS using IP:").append(smsip).append(": Port :").append(port).append(":").toString());
					CPISIOInterface.ISAddDoc_MT(p_sVolumeId,sHomeSite.value,nVolBlockId,pDefVolumePath.value,pRecoverDoc,p_pDocDataBlock,p_szFileName,lDocOffset.value,smsip,port,version);
				}
				time6 = System.currentTimeMillis();
	            if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = After ISAddDoc_MT:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
			} catch(JPISException jpisE) {
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName> ");
				    tempDebugBuffer.append("<ErrorCode>");
				    tempDebugBuffer.append(jpisE.m_nError);
				    tempDebugBuffer.append("</ErrorCode>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				try {
					 jtsImgSrvr.NGOISDeleteDoc(p_szCabinetName,p_sVolumeId,lDocIndex.value,pSQLError);
					 if (pSQLError.value != 0) {
						CPISGeneral.ErrorLog_MT(2, pSQLError.value, "AddDocument_MT/NGOISDeleteDoc",pSQLError.errorMsg,false,null);
					 }
				} catch(JtsException syncE) {
					CPISGeneral.ErrorLog_MT(5, syncE.getErrorCode(), "AddDocument_MT/NGOISDeleteDoc",syncE.errorMsg,false,null, syncE);
				}
			    
				if(flag==true)
					jtsImgSrvr.NGOCloseConnection();
				throw jpisE;
			}
			p_pDocIndex.m_sVolumeId = p_sVolumeId;
			p_pDocIndex.m_nDocIndex = lDocIndex.value;
			if(cReplicateType.value=='L') {
	        	endtime = System.currentTimeMillis();
	        	if(CImageServer.ISPACKTIMELOG) {
	        		CPISGeneral.ErrorLog_MT(0, 0, "AddDocument_MT", new StringBuffer().append("Time taken by file: ").append(p_szFileName).append(" in AddDocument_MT").append("\t\t").append(time2-time1).append("\t").append(time3-time2).append("\t").append(time4-time3).append("\t").append(time5-time4).append("\t").append(time6-time5).append("\t").append(endtime-time6).append("\tTotal Time : ").append((endtime)-(time1)).toString(),false,null);
	        	}
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<DocIndex>");
				    tempDebugBuffer.append(lDocIndex.value);
				    tempDebugBuffer.append("</DocIndex> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				if(flag==true) 
					jtsImgSrvr.NGOCloseConnection();
				return ;
			}
			
			try {
			    jtsImgSrvr.NGOISGetSitesForAllVolumes(p_szCabinetName, pSiteList1, pSQLError);
			    if (pSQLError.value != 0) {
			    	if (CImageServer.DebugLog.isDebugEnabled()) {
					    StringBuffer tempDebugBuffer = new StringBuffer();
					    tempDebugBuffer.append("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n");
					    tempDebugBuffer.append("\t<VolumeId>");
					    tempDebugBuffer.append(p_sVolumeId);
					    tempDebugBuffer.append("</VolumeId> ");
					    tempDebugBuffer.append("<FileName>");
					    tempDebugBuffer.append(p_szFileName);
					    tempDebugBuffer.append("</FileName> ");
					    tempDebugBuffer.append("<ErrorCode>");
					    tempDebugBuffer.append(pSQLError.value);
					    tempDebugBuffer.append("</ErrorCode>");
					    
					    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
					}
					CPISGeneral.ErrorLog_MT(2, pSQLError.value, "AddDocument_MT/NGOISGetSitesForAllVolumes",pSQLError.errorMsg,false,null);
					if(flag==true)
						 jtsImgSrvr.NGOCloseConnection();
					throw new JPISException(pSQLError.value, pSQLError.errorMsg);
			    }			    
			} catch(JtsException syncE) {
				int errorCode = syncE.getErrorCode();
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName> ");
				    tempDebugBuffer.append("<JtsCode>");
				    tempDebugBuffer.append(errorCode);
				    tempDebugBuffer.append("</JtsCode>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				CPISGeneral.ErrorLog_MT(5, errorCode, "AddDocument_MT/NGOISGetSitesForAllVolumes",syncE.errorMsg,false,null, syncE);
				String szError = new StringBuffer().append("AddDocument_MT/NGOISGetSitesForAllVolumes : ").append(syncE.errorMsg).toString();
				if(flag==true) 
					jtsImgSrvr.NGOCloseConnection() ;
				throw new JPISException(errorCode, szError);
			}
			if (CImageServer.DebugLog.isDebugEnabled()) {
			    StringBuffer tempDebugBuffer = new StringBuffer();
			    tempDebugBuffer.append("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n");
			    tempDebugBuffer.append("\t<VolumeId>");
			    tempDebugBuffer.append(p_sVolumeId);
			    tempDebugBuffer.append("</VolumeId> ");
			    tempDebugBuffer.append("<FileName>");
			    tempDebugBuffer.append(p_szFileName);
			    tempDebugBuffer.append("</FileName>");
			    
			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
			}
			CPISGeneral.PrepareSitesForVolume(pSiteList1, hashTable);
			Short sShortVolId = new Short(p_sVolumeId);
			pSiteList = (Vector)(hashTable.get(sShortVolId));
			boolean flag1= false;
			if(pSiteList != null){
				int jj= pSiteList.size();			
				if(jj!=0)
				  flag1=true;
			}
			int VecSize = 0;
			if(flag1) {
				sites = new JPDBISSite[1];
				if(pSiteList != null) {
					VecSize = pSiteList.size();
					sites = new JPDBISSite[VecSize];
					pSiteList.copyInto(sites);
				}
				
				pDocRepStat = new JPISDocRepStat[VecSize];
				for (int ii = 0; (ii < VecSize); ii++) {
				    pDocRepStat[ii] = new JPISDocRepStat();
				    pDocRepStat[ii].m_sSiteId = sites[ii].m_nId;
				    pDocRepStat[ii].m_bDocStatus = false;
				}
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = Before CPISReplication:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				CPISReplication objPISDocumentReplication;

				objPISDocumentReplication = new CPISReplication(jtsImgSrvr,p_szCabinetName,p_sVolumeId,lDocIndex.value,localDocSize,sHomeSite.value, p_szDocumentTag,pRecoverDoc,	p_pDocDataBlock,p_szFileName, null, 1);
		        if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = After CPISReplication:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}

				JPISBoolean pReplicationError = new JPISBoolean(false);

				
				for (int jj = 0; jj < VecSize; jj++) {
					
					objPISDocumentReplication = new CPISReplication(jtsImgSrvr,pDocRepStat[jj].m_sSiteId,sites[jj].m_strPath,sites[jj].m_nPortId,pReplicationError);
					objPISDocumentReplication.start();	
				}
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = After CPISReplication loop:\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				
				// Wait until every replication thread has finished
				int activeThreads = CPISReplication.replicationGroup.activeCount();
				while(activeThreads!=0)
				{
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
						e.printStackTrace();
					}
					activeThreads = CPISReplication.replicationGroup.activeCount();
				}
				
				if(flag==true)
					jtsImgSrvr.NGOCloseConnection();
				
				if(pReplicationError.getValue()) {
					rc = -6025;
					JPISException jpisE = new JPISException(rc,"Error in document addition");
					CPISGeneral.ErrorLog_MT(3, rc,"AddDocument_MT","Error in document addition",false,null);
					if (CImageServer.DebugLog.isDebugEnabled()) {
					    StringBuffer tempDebugBuffer = new StringBuffer();
					    tempDebugBuffer.append("AddDocument_MT =Error in document addition:\r\n");
					    tempDebugBuffer.append("\t<VolumeId>");
					    tempDebugBuffer.append(p_sVolumeId);
					    tempDebugBuffer.append("</VolumeId> ");
					    tempDebugBuffer.append("<FileName>");
					    tempDebugBuffer.append(p_szFileName);
					    tempDebugBuffer.append("</FileName> ");
					    tempDebugBuffer.append("<Error>");
					    tempDebugBuffer.append(pReplicationError.getValue());
					    tempDebugBuffer.append("</Error>");
					    
					    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
					}
					if(flag==true) 
						jtsImgSrvr.NGOCloseConnection();
					throw jpisE;
				}
				if(flag==true)
					 jtsImgSrvr.NGOCloseConnection();
				
				if (CImageServer.DebugLog.isDebugEnabled()) {
				    StringBuffer tempDebugBuffer = new StringBuffer();
				    tempDebugBuffer.append("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n");
				    tempDebugBuffer.append("\t<VolumeId>");
				    tempDebugBuffer.append(p_sVolumeId);
				    tempDebugBuffer.append("</VolumeId> ");
				    tempDebugBuffer.append("<FileName>");
				    tempDebugBuffer.append(p_szFileName);
				    tempDebugBuffer.append("</FileName>");
				    
				    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
				}
				return;
			}
			if(flag==true)
				 jtsImgSrvr.NGOCloseConnection();
			return;
		} catch(Exception e){
		    int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode, "AddDocument_MT/Exception",e.getMessage(),false,null,e);
			String szError = new StringBuffer().append("AddDocument_MT/Exception : ").append(e.getMessage()).toString();
		    if(flag==true)
		    	 jtsImgSrvr.NGOCloseConnection();
		    throw new JPISException(errorCode, szError);
		}catch(Error err) {
			int errorCode= -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode, "AddDocument_MT/Error", err.getMessage(), false, null, err);
			String szError = new StringBuffer().append("AddDocument_MT/Error : ").append(err.getMessage()).toString();
		    if(flag==true)
		    	 jtsImgSrvr.NGOCloseConnection();
		    throw new JPISException(errorCode,  szError);
		}
	}
	
	private static int NO_OF_RETRYS = 5;

	// Retries the addition while the server reports error -10156
	public static void AddDocument_MT(JtsConnection ISSocketHandle,String p_szIPAddress, short p_sPortId, String p_szCabinetName, short p_sVolumeId, String p_szFileName, JPDBRecoverDocData p_pDocDataBlock, String p_szDocumentTag, String p_szUserData, JPISIsIndex p_pDocIndex )throws JPISException {
	    for (int ii = 0; ii < NO_OF_RETRYS; ii++) {
	        try {
	            AddDocument1_MT(ISSocketHandle, p_szIPAddress, p_sPortId, p_szCabinetName, p_sVolumeId, p_szFileName, p_pDocDataBlock, p_szDocumentTag, p_szUserData, p_pDocIndex);
	            return;
	        } catch (JPISException jpisE) {
	            if (jpisE.m_nError == -10156 && ii < (NO_OF_RETRYS - 1)) {
	                if (CImageServer.DebugLog.isDebugEnabled()) {
	    			    StringBuffer tempDebugBuffer = new StringBuffer();
	    			    tempDebugBuffer.append("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:\r\n");
	    			    tempDebugBuffer.append("\t<VolumeId>");
	    			    tempDebugBuffer.append(p_sVolumeId);
	    			    tempDebugBuffer.append("</VolumeId> ");
	    			    tempDebugBuffer.append("<FileName>");
	    			    tempDebugBuffer.append(p_szFileName);
	    			    tempDebugBuffer.append("</FileName> ");
	    			    tempDebugBuffer.append("<NoOfAttemptsSoFar>");
	    			    tempDebugBuffer.append(ii + 1);
	    			    tempDebugBuffer.append("</NoOfAttemptsSoFar>");
	    			    
	    			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
	    			}
	            } else {
	    			CPISGeneral.ErrorLog_MT( 3, jpisE.m_nError, "AddDocument_MT",jpisE.m_strMsg,false,null, jpisE);
	            	if (CImageServer.DebugLog.isDebugEnabled()) {
	    			    StringBuffer tempDebugBuffer = new StringBuffer();
	    			    tempDebugBuffer.append("AddDocument_MT = Exception in AddDocument1_MT:\r\n");
	    			    tempDebugBuffer.append("\t<VolumeId>");
	    			    tempDebugBuffer.append(p_sVolumeId);
	    			    tempDebugBuffer.append("</VolumeId> ");
	    			    tempDebugBuffer.append("<FileName>");
	    			    tempDebugBuffer.append(p_szFileName);
	    			    tempDebugBuffer.append("</FileName> ");
	    			    tempDebugBuffer.append("<ErrorCode>");
	    			    tempDebugBuffer.append(jpisE.m_nError);
	    			    tempDebugBuffer.append("</ErrorCode>");
	    			    
	    			    CImageServer.DebugLog.debug(tempDebugBuffer.toString());
	    			}
	                throw jpisE;
	            }
	        }
	    }
	}
}
