package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors, JPISConstants
{


	static public void GetIniDetails_MT(JtsConnection jts, String ServerIP,short ServerPort,String cabinetName,
			short sSiteId,JPDBString aIniDetails)	throws JPISException
	{
		JtsImgSrvr[] sktImg = new JtsImgSrvr[1];
		sktImg[0]=null;
		boolean bCloseConnection = false;
		String encodeflag = CImageServer.ISEncoding;

		try
		{
			if( (jts == null)&&(ServerIP == null) )
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + logMsg);
			}
			if( (ServerPort < 0)||(ServerPort > 65535) )
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid PortId : " + ServerPort + " specified for Transaction Server.");
			}
			if(cabinetName == null)
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid cabinet Name specified" ;
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid cabinet Name (null) specified.");
			}
			if(sSiteId <= 0)
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid SiteId specified";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid SiteId :" + sSiteId + " specified.");
			}
			if(aIniDetails == null)
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid Output Parameter For IniDetails:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid IniDetails : " + aIniDetails + " specified.");
			}

			if ( CImageServer.IsJNDI == true )
			{							
				try
				{
					sktImg[0] = new JtsImgSrvr(encodeflag);
					sktImg[0].NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);				
					bCloseConnection=true;
				}catch (JtsException exception) 
				{
					sktImg[0]=null;
					String myMethod = "GetIniDetails_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"GetIniDetails_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else if ( jts == null )
			{
				try
				{
					sktImg[0] = new JtsImgSrvr(encodeflag);
					sktImg[0].NGOConnectToServer(ServerIP,ServerPort,0);
					bCloseConnection = true;
				}catch (JtsException exception) 
				{
					sktImg[0]=null;
					String myMethod = "GetIniDetails_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"GetIniDetails_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else
			{
				sktImg[0] = new JtsImgSrvr(jts,encodeflag);
			}
			
			JPDBString lpszSiteDBName=new JPDBString();
			JPDBShort  pusSiteDataEngine = new JPDBShort();	
			JPDBInteger result=new JPDBInteger();
			try
			{
				sktImg[0].NGOISCheckSite(cabinetName,sSiteId,lpszSiteDBName,pusSiteDataEngine,result);
				if(result.value != 0)
				{
					String myMethod = "GetIniDetails_MT";
					CPISGeneral.ErrorLog_MT(2,result.value,myMethod,result.errorMsg,false,null);
					if(bCloseConnection == true)
						sktImg[0].NGOCloseConnection();
					throw new JPISException(result.value,"GetIniDetails_MT/NGOISCheckSite : " + result.errorMsg);
				}
			}
			catch (JtsException exception) 
			{
				String myMethod = "GetIniDetails_MT";
				CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
				if(bCloseConnection == true)
					sktImg[0].NGOCloseConnection();
				throw new JPISException(exception.getErrorCode(),"GetIniDetails_MT/NGOISCheckSite : " + exception.errorMsg);
			}

			try
			{
				CPISIOInterface.ISGetIniDetails_MT(sSiteId,lpszSiteDBName.value,pusSiteDataEngine.value,aIniDetails);
			}catch(JPISException exception)
			{
				if(bCloseConnection == true)
					sktImg[0].NGOCloseConnection();
				throw exception;
			}

			if(bCloseConnection == true)
				sktImg[0].NGOCloseConnection();
				
				return;
		}
		catch(Exception excp)
		{
			String myMethod = "GetIniDetails_MT/Exception";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,excp.getMessage(),false,null,excp);
			if(bCloseConnection == true)
				sktImg[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetIniDetails_MT/Exception : " + excp.getMessage());
		}
		catch(Error err)
		{
			String myMethod = "GetIniDetails_MT/Error";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,err.getMessage(),false,null,err);
			if(bCloseConnection == true)
				sktImg[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetIniDetails_MT/Error : " + err.getMessage());
		}
	}

	static public void GetPreCompactionInfo_MT(JtsConnection aAppJtsCon,String sServerIP, short usServerPort,String aCabinetName,Vector SitVolTotalSize,Vector SitVolFreeSize,
			JPDBInteger NoOfVolumes,JPDBInteger NoOfEntries) throws JPISException
	{
		JPDBInteger result=new JPDBInteger();
		JtsImgSrvr  myJtsImgObj[] = new JtsImgSrvr[1];
		myJtsImgObj[0]=null;
		boolean Close_Connection = false;
		String encodeflag = CImageServer.ISEncoding;

		try
		{
			if((aAppJtsCon == null)&&(sServerIP == null))
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,logMsg);
			}

			if((usServerPort < 0)||(usServerPort > 65535))
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"Invalid PortId : " + usServerPort + " specified for Transaction Server.");
			}
			if(aCabinetName == null)
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid cabinet name specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"Invalid Cabinet Name : " + aCabinetName + " specified.");
			}
			if(SitVolTotalSize == null)
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid Output Parameter For SitVolTotalSize:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetPreCompactionInfo_MT : " + "Invalid SitVolTotalSize : " + SitVolTotalSize + " specified.");
			}
			if(SitVolFreeSize == null)
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid Output Parameter For SitVolFreeSize:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetPreCompactionInfo_MT : " + "Invalid SitVolFreeSize : " + SitVolFreeSize + " specified.");
			}

			if ( CImageServer.IsJNDI == true )
			{							
				try
				{
					myJtsImgObj[0]=new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "GetPreCompactionInfo_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),exception.errorMsg);
				}
			}
			else if ( aAppJtsCon == null )
			{
				try
				{
					myJtsImgObj[0]=new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(sServerIP,usServerPort,0);
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "GetPreCompactionInfo_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),exception.errorMsg);
				}

			}
			else
			{
				myJtsImgObj[0]=new JtsImgSrvr(aAppJtsCon,encodeflag);
			}

			try
			{
				myJtsImgObj[0].NGOISGetPreCompactionInfo(aCabinetName,result,SitVolTotalSize,SitVolFreeSize,NoOfVolumes,NoOfEntries);
				if(result.value != 0)
				{
					if(Close_Connection == true)
						myJtsImgObj[0].NGOCloseConnection();
					String myMethod = "GetPreCompactionInfo_MT/NGOISPreCompactionInfo";
					CPISGeneral.ErrorLog_MT(2,result.value,myMethod,result.errorMsg,false,null);
					throw new JPISException(result.value,result.errorMsg);
				}
			}
			catch (JtsException exception) 
			{
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				String myMethod = "GetPreCompactionInfo_MT/NGOISPreCompactionInfo";
				CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
				throw new JPISException(exception.getErrorCode(),exception.errorMsg);
			}

			if(NoOfVolumes.value != SitVolTotalSize.size())
			{
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				String logMsg = "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5,-6002,"GetPreCompactionInfo_MT/NGOISGetPreCompactionInfo",logMsg,false,null);
				throw new JPISException(-6002, logMsg);
			}
			if(NoOfEntries.value != SitVolFreeSize.size())
			{
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				String logMsg = "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5,-6002,"GetPreCompactionInfo_MT/NGOISGetPreCompactionInfo",logMsg,false,null);
				throw new JPISException(-6002, logMsg);
			}

			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();

			return;
		}
		catch(Exception excp)
		{
			String myMethod = "GetPreCompactionInfo_MT/Exception"; 
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,excp.getMessage(),false,null,excp);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetPreCompactionInfo_MT/Exception : " + excp.getMessage());
		}
		catch(Error err)
		{
			String myMethod = "GetPreCompactionInfo_MT/Error";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,err.getMessage(),false,null,err);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetPreCompactionInfo_MT/Error : " + err.getMessage());
		}
	}

	static public void FetchAuditReport_MT(JtsConnection aAppJtsCon,String sServerIP, short usServerPort,String cabinetName,short usSiteId,
			short usSessionId, String szFromDate, String szToDate, JPDBInteger NoOfRecords, Vector vReport) throws JPISException
	{
		JPDBInteger result=new JPDBInteger();
		JtsImgSrvr  myJtsImgObj[] = new JtsImgSrvr[1];
		myJtsImgObj[0] = null;
		boolean Close_Connection = false;
		String encodeflag = CImageServer.ISEncoding;

		try
		{

			if((aAppJtsCon == null)&&(sServerIP == null))
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + logMsg);
			}
			if((usServerPort < 0)||(usServerPort > 65535))
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + "Invalid PortId : " + usServerPort + " specified for Transaction Server.");
			}
			if(cabinetName == null)
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid cabinetName specified";
				CPISGeneral.ErrorLog_MT( 3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + "Invalid cabinetName (null) specified.");
			}
			if(NoOfRecords == null)
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid Output Parameter For NoOfRecords:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001, myMethod,logMsg, false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + "Invalid NoOfRecords : " + NoOfRecords + " specified.");
			}
			if(vReport == null)
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid Output Parameter For vReport:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg, false, null);
				throw new JPISException(-6001, "FetchAuditReport_MT : "  + "Invalid vReport : " + vReport + " specified.");
			}

			if ( CImageServer.IsJNDI == true )
			{							
				try
				{
					myJtsImgObj[0] = new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "FetchAuditReport_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"FetchAuditReport_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else if ( aAppJtsCon == null )
			{
				try
				{					
					myJtsImgObj[0] = new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(sServerIP,usServerPort,0);	
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "FetchAuditReport_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"FetchAuditReport_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else
			{
				myJtsImgObj[0] = new JtsImgSrvr(aAppJtsCon,encodeflag);
			}

			try
			{
				myJtsImgObj[0].NGOISFetchAuditReport(cabinetName,usSiteId,usSessionId,szFromDate,szToDate,result,NoOfRecords,vReport); 
				if(result.value != 0)
				{
					String myMethod = "FetchAuditReport_MT";
					CPISGeneral.ErrorLog_MT(2,result.value,myMethod,result.errorMsg,false,null);
					if(Close_Connection == true)
						myJtsImgObj[0].NGOCloseConnection();
					throw new JPISException(result.value,"FetchAuditReport_MT/NGOISFetchAuditReport : " + result.errorMsg);
				}
			}
			catch (JtsException exception) 
			{
				String myMethod = "FetchAuditReport_MT";
				CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				throw new JPISException(exception.getErrorCode(),"FetchAuditReport_MT/NGOISFetchAuditReport : " + exception.errorMsg);
			}

			if(NoOfRecords.value != vReport.size())
			{
				String myMethod = "FetchAuditReport_MT";
				CPISGeneral.ErrorLog_MT(5,-6002,myMethod,"Invalid Vector returned by Transaction Server",false,null);
				String logMsg = "FetchAuditReport_MT : " + "Invalid Vector returned by Transaction Server";
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				throw new JPISException(-6002, logMsg);
			}

			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();

			return;
		}
		catch(Exception excp)
		{
			String myMethod = "FetchAuditReport_MT/Exception";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod, excp.getMessage(),false,null,excp);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"FetchAuditReport_MT/Exception : " + excp.getMessage());
		}
		catch(Error err)
		{
			String myMethod = "FetchAuditReport_MT/Error";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,err.getMessage(),false,null,err);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"FetchAuditReport_MT/Error : " + err.getMessage());
		}
	}
}
