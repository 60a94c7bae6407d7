package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

public class CPISDocumentTxn implements JPISErrors, JPISConstants {

    public static void GetDocInFile_MT(JtsConnection sock, String sIPAddr, short sPort, String APP_ID, short iSiteId, short r_sVolumeId, int r_nDocIndex, String iniFile, String tempDirectory, JPDBString pchServerName)throws JPISException{
	time1=System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}
	JtsImgSrvr imgSrvr = null;
	JPISIsIndex s_Index = new JPISIsIndex();
	boolean bNewCon = false;
	JtsConnection conIS = null;
	String strEncoding = CImageServer.ISEncoding;
	try{
	if ((sock == null) && (sIPAddr == null)){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
	   throw new JPISException(-6001,"GetDocInFile_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
	}
	if(sPort < 0 || sPort > 65535){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid PortId specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid PortId  : ").append(sPort).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	if (APP_ID == null){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid cabinet name specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid cabinet name  : ").append(APP_ID).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	if(r_sVolumeId <= 0){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid VolumeId specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid VolumeId  : ").append(r_sVolumeId).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	if(iSiteId <= 0){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid SiteId specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid SiteId  : ").append(iSiteId).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	if(iniFile == null){iniFile = new String("");}
	if(r_nDocIndex < 0){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid DocIndex specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid DocIndex  : ").append(r_nDocIndex).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	if(pchServerName == null){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid Output Parameter For SiteName:NULL specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid Output Parameter For SiteName: ").append(pchServerName).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	time2=System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = Before making JTSConnection:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}
	if(CImageServer.IsJNDI==true){
	    try{
	      imgSrvr = new JtsImgSrvr(strEncoding);
	      imgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
	      bNewCon = true;
        }catch (JtsException e)
        {
          imgSrvr = null;
          int iStat = e.getErrorCode();
          if(CImageServer.DebugLog.isDebugEnabled()){
            CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = JTSConnection failed:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex> <JtsCode>").append(iStat).append("</JtsCode>").toString());
          }
          String msg = new StringBuffer().append("GetDocInFile_MT : ").append(e.errorMsg).toString();
          CPISGeneral.ErrorLog_MT(5,iStat,"GetDocInFile_MT",e.errorMsg,false,null,e);
          JPISException mExe = new JPISException(iStat,msg);
          throw mExe;
	}
	}
	else if(sock == null){
	  try{
	    imgSrvr = new JtsImgSrvr(strEncoding);
	    imgSrvr.NGOConnectToServer(sIPAddr, sPort, 0);
	    bNewCon = true;
      }catch (JtsException e)
      {
        imgSrvr = null;
        int iStat = e.getErrorCode();
        if(CImageServer.DebugLog.isDebugEnabled()){
          CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = JTSConnection failed:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex> <JtsCode>").append(iStat).append("</JtsCode>").toString());
        }
        String msg = new StringBuffer().append("GetDocInFile_MT : ").append(e.errorMsg).toString();
        CPISGeneral.ErrorLog_MT(5,iStat,"GetDocInFile_MT",e.errorMsg,false,null,e);
        JPISException mExe = new JPISException(iStat,msg);
        throw mExe;
	  }}
	else{
	imgSrvr = new JtsImgSrvr(sock,strEncoding);
	}
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = After JTSConnection and before NGOISGetDocument:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}

	JPDBInteger   nDocType      = new JPDBInteger();
      JPDBInteger   nPages        = new JPDBInteger();
      JPDBString    pchFile       = new JPDBString();
      JPDBInteger   nOffset       = new JPDBInteger();
      JPDBInteger   nOrientation  = new JPDBInteger();
      JPDBInteger   pErrMsg       = new JPDBInteger();
      JPDBShort     nNetTransType = new JPDBShort();
      JPDBShort     iNetPortId    = new JPDBShort();
      JPDBString    pchNetIPAddr  = new JPDBString();

	s_Index.m_sVolumeId = r_sVolumeId;
	s_Index.m_nDocIndex = r_nDocIndex;
	JPDBString szNetUserName  = new JPDBString();
	JPDBShort  nOffsetIncr   = new JPDBShort();
	JPDBShort  nDBPriSiteId  = new JPDBShort();
	JPDBShort  nPriority     = new JPDBShort();
	JPDBShort  nBackupType  = new JPDBShort();
	time3=System.currentTimeMillis();
        try{
          imgSrvr.NGOISGetDocument(APP_ID,r_sVolumeId,iSiteId,r_nDocIndex,iniFile,
	    nDocType,nPages,pchFile,nOffset,nOrientation,pchServerName,
	    nNetTransType,pchNetIPAddr,iNetPortId,szNetUserName,nOffsetIncr,nDBPriSiteId,nPriority,nBackupType,pErrMsg);
          if (pErrMsg.value != 0) {
            CPISGeneral.ErrorLog_MT(2,pErrMsg.value,"GetDocInFile_MT",pErrMsg.errorMsg,false,null);
            if(CImageServer.DebugLog.isDebugEnabled()){
              CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = NGOISGetDocument failed:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex> <SQLStat>").append(pErrMsg.value).append("</SQLStat>").toString());
            }
            if(bNewCon){
              imgSrvr.NGOCloseConnection();
		}
              String msg = new StringBuffer().append("GetDocInFile_MT : ").append(pErrMsg.errorMsg).toString();
              JPISException mExe = new JPISException(pErrMsg.value,msg);
              throw mExe;
		}
        }catch (JtsException e)
	  {
		int iStat = e.getErrorCode();
		CPISGeneral.ErrorLog_MT(5,iStat,"GetDocInFile_MT",e.errorMsg,false,null,e);
		if(CImageServer.DebugLog.isDebugEnabled()){
		  CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = NGOISGetDocument failed:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex> <JtsCode>").append(iStat).append("</JtsCode>").toString());
		}
            if(bNewCon){
              imgSrvr.NGOCloseConnection();
		 }
        String msg = new StringBuffer().append("GetDocInFile_MT : ").append(e.errorMsg).toString();
		JPISException mExe = new JPISException(iStat,msg);
          throw mExe;
	  }
	time4=System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = After NGOISGetDocument:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}
	nOffset.value += nOffsetIncr.value;
	int nOrient = nOrientation.value;

	try{

          boolean status = false;
          short shPort =0;
          String SMSIP = CImageServer.readIniForSMS("SMSIp",nNetTransType.value,APP_ID);
          String SMSPORT = CImageServer.readIniForSMS("SMSPort",nNetTransType.value,APP_ID);
          try{
            shPort = Short.parseShort(SMSPORT);
          }catch(NumberFormatException excfrmt){
		  status = true;
	    }
	time5=System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}
          // A valid SMS address in the ini file overrides the one returned by the server
          if(!SMSIP.equalsIgnoreCase("") && !SMSPORT.equalsIgnoreCase("") && status == false){
            CPISGeneral.ErrorLog(6, 0,"RegisterConnection", new StringBuffer().append("Connecting to SMS using IP:").append(SMSIP).append(": Port :").append(shPort).append(":").toString());
            CPISIOInterface.ISGetRemoteDocInFile_MT(s_Index,nNetTransType.value,SMSIP,shPort,nPages.value,pchFile.value,nOrient,nOffset.value,tempDirectory,nBackupType.value,nPriority.value,szNetUserName.value);
	  }else{
	    CPISIOInterface.ISGetRemoteDocInFile_MT(s_Index,nNetTransType.value,pchNetIPAddr.value,iNetPortId.value,nPages.value,pchFile.value,nOrient,nOffset.value,tempDirectory,nBackupType.value,nPriority.value,szNetUserName.value);
	  }
	time6=System.currentTimeMillis();
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = After ISGetRemoteDocInFile_MT:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}
        }catch(JPISException ex){
	    if(CImageServer.DebugLog.isDebugEnabled()){
	        CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = ISGetRemoteDocInFile_MT failed:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex> <ErrorCode>").append(ex.m_nError).append("</ErrorCode>").toString());
	    }
	    if(bNewCon){
              imgSrvr.NGOCloseConnection();
             }
             throw ex;
	}
	endtime = System.currentTimeMillis();
	if(CImageServer.ISPACKTIMELOG){
	    CPISGeneral.ErrorLog_MT(0,0,"GetDocInFile_MT",new StringBuffer().append("Time taken by DocIndex: ").append(r_nDocIndex).append(" in GetDocInFile_MT").append("\t\t").append(time2-time1).append("\t").append(time3-time2).append("\t").append(time4-time3).append("\t").append(time5-time4).append("\t").append(time6-time5).append("\t").append(endtime-time6).append("\tTotal Time : ").append(endtime-time1).toString(),false,null);
	}
	if(CImageServer.DebugLog.isDebugEnabled()){
	    CImageServer.DebugLog.debug(new StringBuffer().append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n\t<VolumeId>").append(r_sVolumeId).append("</VolumeId> <SiteId>").append(iSiteId).append("</SiteId> <DocIndex>").append(r_nDocIndex).append("</DocIndex>").toString());
	}
	if(bNewCon){
	    imgSrvr.NGOCloseConnection();
	}
    }  catch(Exception e){
	    int iStat = -1000;
	    CPISGeneral.ErrorLog_MT(iStat,iStat,"GetDocInFile_MT/Exception",e.getMessage(),false,null,e);
          String msg = new StringBuffer().append("GetDocInFile_MT/Exception : ").append(e.getMessage()).toString();
          if(bNewCon){
            imgSrvr.NGOCloseConnection();
          }
	    JPISException mExe = new JPISException(iStat,msg);
          throw mExe;
    }catch(Error err){
	    int iStat = -1000;
	    CPISGeneral.ErrorLog_MT(iStat,iStat,"GetDocInFile_MT/Error",err.getMessage(),false,null,err);
          String msg = new StringBuffer().append("GetDocInFile_MT/Error : ").append(err.getMessage()).toString();
          if(bNewCon){
            imgSrvr.NGOCloseConnection();
          }
	    JPISException mExe = new JPISException(iStat,msg);
          throw mExe;
    }
   }

public static void GetDocattrib_MT(JtsConnection sock, String sIPAddr, short sPort, String APP_ID,
      short iSiteId,short r_sVolumeId, int r_nDocIndex, String iniFile, JPDBString spchServerName,
      JPDBInteger pPages,JPDBShort pNetPortId,JPDBShort pNetTransType,JPDBShort pOffsetIncr,JPDBShort pDBPriSiteId,
      JPDBString pFile,JPDBString pNetIPAddr,JPDBString pNetUserName,JPDBShort pPriority,
      JPDBInteger pDocType,JPDBInteger pOffset ,JPDBInteger pErrMsg,JPDBInteger pOrientation,JPDBShort pBackupType)
        throws JPISException {
    JtsImgSrvr imgSrvr = null;
    boolean bNewCon = false;
    JtsConnection conIS = null;
    String strEncoding = CImageServer.ISEncoding;
    try{
    if ((sock == null) && (sIPAddr == null)){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
      throw new JPISException(-6001,"GetDocattrib_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
    }
    if(sPort < 0 || sPort > 65535){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid PortId specified.",false,null);
      String msg = new StringBuffer().append("GetDocattrib_MT : Invalid PortId  : ").append(sPort).append("specified .").toString();
      throw new JPISException(-6001,msg);
    }
    if (APP_ID == null){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid cabinet name specified.",false,null);
      String msg = new StringBuffer().append("GetDocattrib_MT : Invalid cabinet name  : ").append(APP_ID).append("specified .").toString();
      throw new JPISException(-6001,msg);
    }
    if(r_sVolumeId <= 0){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid VolumeId specified.",false,null);
      String msg = new StringBuffer().append("GetDocattrib_MT : Invalid VolumeId  : ").append(r_sVolumeId).append("specified .").toString();
      throw new JPISException(-6001,msg);
    }
    if(iSiteId <= 0){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid SiteId specified.",false,null);
      String msg = new StringBuffer().append("GetDocattrib_MT : Invalid SiteId  : ").append(iSiteId).append("specified .").toString();
      throw new JPISException(-6001,msg);
     }
    if(iniFile == null){iniFile = new String("");}
    if(r_nDocIndex < 0){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid DocIndex specified.",false,null);
      String msg = new StringBuffer().append("GetDocattrib_MT : Invalid DocIndex  : ").append(r_nDocIndex).append("specified .").toString();
      throw new JPISException(-6001,msg);
    }
    if(spchServerName == null){
      CPISGeneral.ErrorLog_MT(3,-6001,"GetDocattrib_MT","Invalid Output Parameter For SiteName:NULL specified.",false,null);
      String msg = new StringBuffer().append("GetDocattrib_MT : Invalid Output Parameter For SiteName: ").append(spchServerName).append("specified .").toString();
      throw new JPISException(-6001,msg);
    }
    if(CImageServer.IsJNDI==true){
        try{
            imgSrvr = new JtsImgSrvr(strEncoding);
            imgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
            bNewCon = true;
        }
        catch (JtsException e)
        {
          imgSrvr = null;
          int iStat = e.getErrorCode();
          String msg = new StringBuffer().append("GetDocattrib_MT : ").append(e.errorMsg).toString();
          CPISGeneral.ErrorLog_MT(5,iStat,"GetDocattrib_MT",e.errorMsg,false,null,e);
          JPISException mExe = new JPISException(iStat,msg);
          throw mExe;
	}
}
else if(sock == null){
    try{
        imgSrvr = new JtsImgSrvr(strEncoding);
        imgSrvr.NGOConnectToServer(sIPAddr, sPort, 0);
        bNewCon = true;
      }catch (JtsException e)
      {
        imgSrvr = null;
        int iStat = e.getErrorCode();
        String msg = new StringBuffer().append("GetDocattrib_MT : ").append(e.errorMsg).toString();
        CPISGeneral.ErrorLog_MT(5,iStat,"GetDocattrib_MT",e.errorMsg,false,null,e);
        JPISException mExe = new JPISException(iStat,msg);
         throw mExe;
      }
}else{
imgSrvr = new JtsImgSrvr(sock,strEncoding);
}
try{
imgSrvr.NGOISGetDocument(APP_ID,r_sVolumeId,iSiteId,r_nDocIndex,iniFile,
pDocType,pPages,pFile,pOffset,pOrientation,spchServerName,
pNetTransType,pNetIPAddr,pNetPortId,pNetUserName,pOffsetIncr,pDBPriSiteId,pPriority,pBackupType,pErrMsg);
if (pErrMsg.value != 0) {
CPISGeneral.ErrorLog_MT(2,pErrMsg.value,"GetDocattrib_MT",pErrMsg.errorMsg,false,null);
  if(bNewCon){
    imgSrvr.NGOCloseConnection();
  }
  String msg = new StringBuffer().append("GetDocattrib_MT : ").append(pErrMsg.errorMsg).toString();
      JPISException mExe = new JPISException(pErrMsg.value,msg);
      throw mExe;
   }
}catch (JtsException e)
{
int iStat = e.getErrorCode();
CPISGeneral.ErrorLog_MT(5,iStat,"GetDocattrib_MT",e.errorMsg,false,null,e);

  if(bNewCon){
    imgSrvr.NGOCloseConnection();
  }
String msg = new StringBuffer().append("GetDocattrib_MT : ").append(e.errorMsg).toString();
  JPISException mExe = new JPISException(iStat,msg);
      throw mExe;
}
  if(bNewCon){
    imgSrvr.NGOCloseConnection();

      }
    }
    catch(Exception e)
    {
int iStat = -1000;
      CPISGeneral.ErrorLog_MT(iStat,iStat,"GetDocattrib_MT/Exception",e.getMessage(),false,null,e);
      String msg = new StringBuffer().append("GetDocattrib_MT/Exception : ").append(e.getMessage()).toString();
if(bNewCon){
  imgSrvr.NGOCloseConnection();
}
      JPISException mExe = new JPISException(iStat,msg);
      throw mExe;

}
catch(Error err)
{
int iStat = -1000;
      CPISGeneral.ErrorLog_MT(iStat,iStat,"GetDocattrib_MT/Error",err.getMessage(),false,null,err);

      String msg = new StringBuffer().append("GetDocattrib_MT/Error : ").append(err.getMessage()).toString();

if(bNewCon){
  imgSrvr.NGOCloseConnection();
}
JPISException mExe = new JPISException(iStat,msg);
throw mExe;

}
}
    public static long time1,time2,time3,time4,time5,time6,endtime;


}
