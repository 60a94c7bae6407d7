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

import java.io.ByteArrayOutputStream;

public class CPISDocumentTxn implements JPISErrors, JPISConstants{
	public static long time1,time2,time3,time4,time5,time6,endtime;
	
	public static void GetPage_MT(short m_sVolumeId,int m_nDocIndex,int nStartPageNum,int nEndPageNum,String IniFile,ByteArrayOutputStream Buf,JPDBInteger DocSize,JPDBString DocFormat,JPDBInteger DocOffSet,JPDBInteger nNoOfPages,JPDBShort pISName,JPDBString pIPAddress,JPDBShort nPort,JPDBString pIsMimeType,JPDBShort pPageIncr,JPDBShort flagA,JPDBShort flagB) throws JPISException
	{
		time1 = System.currentTimeMillis();
		JPISIsIndex IsIndex=new JPISIsIndex();
		Object ClientSocket=null;
		IsIndex.m_sVolumeId=m_sVolumeId;
		IsIndex.m_nDocIndex=m_nDocIndex;
		short nSocketPort=0;
		int nSocketError=0;
		int myZero=0;
		DocOffSet.value=DocOffSet.value+pPageIncr.value;
		int myNoOfPages=nNoOfPages.value;
		try
		{
			String SMSIP,sSMSPort;
			SMSIP=CImageServer.readIniForSMS("SMSIp",pISName.value,IniFile);
			sSMSPort=CImageServer.readIniForSMS("SMSPort",pISName.value,IniFile);
			try
			{	
				nSocketPort=Short.parseShort(sSMSPort);
			}
			catch(NumberFormatException NFE)
			{
				nSocketError=1;
			}	
			// go through the SMS when its address and port are configured, else to the image server directly
			if(!SMSIP.equalsIgnoreCase("") && !sSMSPort.equalsIgnoreCase("") && nSocketError==0)
			{
				CPISGeneral.ErrorLog(6,myZero,"RegisterConnection","Connecting to SMS using IP:"+SMSIP+": Port :"+nSocketPort+":");
				CPISIOInterface.ISGetPage_MT(IsIndex,pISName.value,SMSIP,nSocketPort,DocSize.value,DocFormat.value,
					myNoOfPages,DocOffSet.value,nStartPageNum,nEndPageNum,Buf,flagB.value,flagA.value,pIsMimeType.value);
			}
			else
				CPISIOInterface.ISGetPage_MT(IsIndex,pISName.value,pIPAddress.value,nPort.value,DocSize.value,DocFormat.value,myNoOfPages,DocOffSet.value,nStartPageNum,nEndPageNum,Buf,flagB.value,flagA.value,pIsMimeType.value);
			endtime = System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT","Time taken by DocIndex: "+m_nDocIndex+" in GetPage_MT"+"\t\t"+(endtime-time1)+"\tTotal Time : "+(endtime-time1),false,null);
			}
		}
		catch(Exception err)
		{
			CPISGeneral.ErrorLog_MT(-1000,-1000,"GetPage_MT/Exception",err.getMessage(),false,null,err);
			throw new JPISException(-1000,"GetPage_MT/Exception : "+err.getMessage());
		}
		catch(Error Err)
		{
			CPISGeneral.ErrorLog_MT(-1000,-1000,"GetPage_MT/Error",Err.getMessage(),false,null,Err);
			throw new JPISException(-1000,"GetPage_MT/Error : "+Err.getMessage());
		}
		
	}
	
	public static void GetPage_MT(short m_sVolumeId,int m_nDocIndex,int nStartPageNum,ByteArrayOutputStream Buf,
							JPDBInteger DocSize,JPDBString DocFormat,JPDBInteger DocOffSet,JPDBInteger nNoOfPages,JPDBShort pISName,JPDBString pIPAddress,JPDBShort nPort,JPDBString pIsMimeType,JPDBShort pPageIncr,JPDBShort flagA,JPDBShort flagB) throws JPISException
	{
		time1 = System.currentTimeMillis();
		Object ClientSocket=null;
		try
		{
			JPISIsIndex IsIndex=new JPISIsIndex();
			IsIndex.m_sVolumeId=m_sVolumeId;
			IsIndex.m_nDocIndex=m_nDocIndex;
			DocOffSet.value=DocOffSet.value+pPageIncr.value;
			int myNoOfPages=nNoOfPages.value;
			
			CPISIOInterface.ISGetPage_MT(IsIndex,pISName.value,pIPAddress.value,nPort.value,DocSize.value,DocFormat.value,myNoOfPages,DocOffSet.value,nStartPageNum,Buf,flagB.value,flagA.value,pIsMimeType.value);
			endtime = System.currentTimeMillis();
			if(CImageServer.ISPACKTIMELOG)
			{
				CPISGeneral.ErrorLog_MT( 0, 0,"GetPage_MT","Time taken by DocIndex: "+m_nDocIndex+" in GetPage_MT"+"\t\t"+(endtime-time1)+"\tTotal Time : "+(endtime-time1),false,null);			
			}
		}
		catch(Exception err)
		{
			CPISGeneral.ErrorLog_MT(-1000,-1000,"GetPage_MT/Exception",err.getMessage(),false,null,err);
			throw new JPISException(-1000,"GetPage_MT/Exception : "+err.getMessage());
		}
		catch(Error Err)
		{
			CPISGeneral.ErrorLog_MT(-1000,-1000,"GetPage_MT/Error",Err.getMessage(),false,null,Err);
			throw new JPISException(-1000,"GetPage_MT/Error : "+Err.getMessage());
		}
	}

public static void GetPdfPage_MT(JtsConnection obj_MTConnection,String strServerIP, short nKeepAlive,
								 String strCabinetName, short sSitedId,short m_sVolumeId, int m_nDocIndex,
								 String pszPdfName,int nPageNumber,ByteArrayOutputStream objByteBuf)
							throws JPISException
{
	time1 = System.currentTimeMillis();
	
	JtsImgSrvr jtsobj			= null;
	JPISIsIndex JpisIndexObj	= new JPISIsIndex ( );
	boolean		blClHndlStatus	= false;
	
	String		strEncoding	= CImageServer.ISEncoding;
	JPDBShort	nPortNo			= new JPDBShort ( );
	JPDBString	pszvServerName	= new JPDBString ( );
			
	try
	{
		/** Connection handling **/
		if ( null == obj_MTConnection )
		{
			if ( null == strServerIP )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException ( -6001,"GetPdfPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server." );
			}
		}
		if(nKeepAlive < 0 || nKeepAlive > 65535)
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid PortId specified.",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Invalid PortId : " + nKeepAlive + " specified." );
		}
		if ( null == strCabinetName)
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid cabinet name specified.",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Invalid cabinetName : " + strCabinetName + " specified " );
		}
		if(m_sVolumeId <= 0)
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid VolumeId specified.",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Invalid VolumeId : " + m_sVolumeId + " specified " );
		}
		if(sSitedId <= 0)
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid SiteId specified.",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Invalid SiteId : " + sSitedId + " specified " );
		}
		if (null == pszPdfName)
			pszPdfName = new String ( "" );
		if ( m_nDocIndex < 0 )
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid DocIndex specified.",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Invalid DocIndex : " + m_nDocIndex + " specified " );
		}
		if( nPageNumber <= 0)
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Page number requested is not valid. It should be greater than 0",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Page number requested is not valid. It should be greater than 0" );
		}
		if ( null == objByteBuf )
		{
			CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid Output Parameter For Buf:NULL specified.",false,null);
			throw new JPISException ( -6001,"GetPdfPage_MT : Invalid Output Parameter For Buf: " + objByteBuf + " specified " );
		}
		time2 = System.currentTimeMillis();
		if ( CImageServer.IsJNDI  )
		{
			try
			{
				jtsobj = new JtsImgSrvr( strEncoding );
				jtsobj.NGOConnectToServer( CImageServer.ISProviderURL ,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean );
				blClHndlStatus = true;
			}
			catch( JtsException Jtsexe )
			{
				jtsobj = null;
				CPISGeneral.ErrorLog_MT( 5, Jtsexe.getErrorCode(),"GetPdfPage_MT",Jtsexe.errorMsg,false,null,Jtsexe);
				throw new JPISException ( Jtsexe.getErrorCode(),"GetPdfPage_MT : " + Jtsexe.errorMsg );
			}
		}
		else if ( obj_MTConnection == null )
		{
			try
			{
				jtsobj = new JtsImgSrvr( strEncoding );
				jtsobj.NGOConnectToServer( strServerIP,nKeepAlive,0);
				blClHndlStatus = true;
			}
			catch( JtsException Jtsexe )
			{
				jtsobj = null;
				CPISGeneral.ErrorLog_MT( 5,Jtsexe.getErrorCode(),"GetPdfPage_MT",Jtsexe.errorMsg,false,null,Jtsexe);
				throw new JPISException(Jtsexe.getErrorCode(),"GetPdfPage_MT : " + Jtsexe.errorMsg );
			}
		}
		else
			jtsobj = new JtsImgSrvr( obj_MTConnection,strEncoding );

		/** Connection handling **/
		
		/** Calling NGOISGetDocument **/
		
		JPDBInteger pDocSize	= new JPDBInteger ( );
		JPDBInteger pDocOffSet  = new JPDBInteger ( );
		JPDBString	pDocFormat  = new JPDBString  ( );
		JPDBInteger pNoOfPages  = new JPDBInteger ( );
		JPDBInteger pPageFwdRefList =  new JPDBInteger ( );
		JPDBInteger pStatus =  new JPDBInteger ( );
		JPDBShort pISName =  new JPDBShort ();
		JPDBShort pPageIncr =  new JPDBShort ();
		JPDBShort flagA	=  new JPDBShort ();
		JPDBShort flagB	=  new JPDBShort ();
		JPDBShort flagC	=  new JPDBShort ();
		JPDBString SMSIP=new JPDBString();

		JpisIndexObj.m_sVolumeId = m_sVolumeId;
		JpisIndexObj.m_nDocIndex = m_nDocIndex;
		JPDBString pIsMimeType=new JPDBString();

		try
		{
			time3 = System.currentTimeMillis();
			jtsobj.NGOISGetDocument(strCabinetName, m_sVolumeId, sSitedId, m_nDocIndex,pszPdfName, pDocSize,
								pDocOffSet, pDocFormat, pNoOfPages, pPageFwdRefList, pIsMimeType, pISName,
								SMSIP, nPortNo, pszvServerName, pPageIncr, flagA, flagB, flagC, pStatus );
			
			if ( 0 != pStatus.value )
			{
				CPISGeneral.ErrorLog_MT(2,pStatus.value,"GetPdfPage_MT",pStatus.errorMsg,false,null);
				if ( blClHndlStatus )
				{
					jtsobj.NGOCloseConnection();
				}
				throw new JPISException ( pStatus.value, "GetPdfPage_MT : " + pStatus.errorMsg );
			}
		}
		catch( JtsException jtsexe )
		{
			CPISGeneral.ErrorLog_MT( 5,jtsexe.getErrorCode(),"GetPdfPage_MT",jtsexe.errorMsg,false,null,jtsexe);
			if ( blClHndlStatus )
			{
				jtsobj.NGOCloseConnection();
			}
			throw new JPISException ( jtsexe.getErrorCode(), "GetPdfPage_MT : " + jtsexe.errorMsg );
		}
		time4 = System.currentTimeMillis();
		pNoOfPages.value +=pPageIncr.value;
		int nPageFwdRefList=pPageFwdRefList.value;
		try
		{
			short SocketPort=0;
			int SocketError=0;
			
			// go through the SMS when its address and port are configured, else to the image server directly
			String SMSIP1,sSMSPort;
			SMSIP1=CImageServer.readIniForSMS("SMSIp",pISName.value,strCabinetName);
			sSMSPort=CImageServer.readIniForSMS("SMSPort",pISName.value,strCabinetName);
			try
			{	
				SocketPort=Short.parseShort(sSMSPort);
			}
			catch(NumberFormatException NFE)
			{
				SocketError=1;
			}	
			time5 = System.currentTimeMillis();
			if(!SMSIP1.equalsIgnoreCase("")&&!sSMSPort.equalsIgnoreCase("")&&SocketError==0)
			{
				CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SMSIP1+": Port :"+SocketPort+":");
				CPISIOInterface.ISGetPdfPage_MT(JpisIndexObj,pISName.value,SMSIP1,SocketPort,pDocOffSet.value,
					pDocFormat.value,nPageFwdRefList,pNoOfPages.value,nPageNumber,objByteBuf,flagC.value,flagB.value,pszvServerName.value);
			}
			else
				CPISIOInterface.ISGetPdfPage_MT(JpisIndexObj,pISName.value,SMSIP.value,nPortNo.value,pDocOffSet.value,
					pDocFormat.value,nPageFwdRefList,pNoOfPages.value,nPageNumber,objByteBuf,flagC.value,flagB.value,pszvServerName.value);
			time6 = System.currentTimeMillis();
		}
		catch(JPISException err)
		{
			if ( blClHndlStatus )
			{
				jtsobj.NGOCloseConnection();
			}
			throw err;
		}
		endtime = System.currentTimeMillis();
		if(CImageServer.ISPACKTIMELOG)
		{
			CPISGeneral.ErrorLog_MT(0,0,"GetPdfPage_MT","Time taken by DocIndex: "+m_nDocIndex+" in GetPdfPage_MT"+"\t\t"+(time2-time1)+"\t"+(time3-time2)+"\t"+(time4-time3)+"\t"+(time5-time4)+"\t"+(time6-time5)+"\t"+(endtime-time6)+"\tTotal Time : "+(endtime-time1),false,null);
		}
		if ( blClHndlStatus )
		{
			jtsobj.NGOCloseConnection();
		}
	}	
	catch (Exception err)
	{
		CPISGeneral.ErrorLog_MT(-1000,-1000,"GetPdfPage_MT/Exception",err.getMessage(),false,null,err);
		if ( blClHndlStatus )
		{
			jtsobj.NGOCloseConnection();
		}
		throw new JPISException(-1000,"GetPdfPage_MT/Exception : "+err.getMessage());
	}
	catch(Error errr )
	{
		CPISGeneral.ErrorLog_MT(-1000,-1000,"GetPdfPage_MT/Error",errr.getMessage(),false,null,errr);
		
		if ( blClHndlStatus )
		{
			jtsobj.NGOCloseConnection();
		}
		throw new JPISException(-1000,"GetPdfPage_MT/Error : "+errr.getMessage());
	}
}
public static void DeleteDoc_MT(JtsConnection obj_MTConnection,String strServerIP,short s_KeepAlive,String CabinetName, JPISIsIndex pIsIndex) throws JPISException
{	
	JtsImgSrvr jtsobj=null;
	
	boolean		blClHndlStatus = false;
	JPDBInteger pStatus= new JPDBInteger ( );
	try
	{
		String MTStrEncoding=CImageServer.ISEncoding;
		if (obj_MTConnection == null && strServerIP==null)
		{
			CPISGeneral.ErrorLog_MT(3, -6001,"DeleteDoc_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
			throw new JPISException (-6001,"DeleteDoc_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
		}
		if(s_KeepAlive < 0 || s_KeepAlive > 65535)
		{
			CPISGeneral.ErrorLog_MT(3, -6001,"DeleteDoc_MT","Invalid PortId specified.",false,null);
			throw new JPISException (-6001,"DeleteDoc_MT : Invalid PortId  : " + s_KeepAlive+" specified.");
		}
		if( CabinetName == null)
		{
			CPISGeneral.ErrorLog_MT(3, -6001,"DeleteDoc_MT","Invalid cabinetName specified",false,null);
			throw new JPISException (-6001,"DeleteDoc_MT : Invalid cabinetName  : " + CabinetName+" specified.");
		}
		if( pIsIndex == null)
		{
			CPISGeneral.ErrorLog_MT(3, -6001,"DeleteDoc_MT","Invalid IsIndex specified",false,null);
			throw new JPISException (-6001,"DeleteDoc_MT : Invalid IsIndex  : " + pIsIndex+" specified.");
		}
		if( CImageServer.IsJNDI)
		{
			try
			{
				jtsobj = new JtsImgSrvr(MTStrEncoding);
				jtsobj.NGOConnectToServer(CImageServer.ISProviderURL ,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				blClHndlStatus = true;
			}
			catch(JtsException JTSE)
			{
				jtsobj = null;
				CPISGeneral.ErrorLog_MT(5,JTSE.getErrorCode(),"DeleteDoc_MT",JTSE.errorMsg,false,null,JTSE);
				throw new JPISException(JTSE.getErrorCode(),"DeleteDoc_MT : "+JTSE.errorMsg);
			}
		}
		
		else if (obj_MTConnection==null)
		{
			try
			{
				jtsobj = new JtsImgSrvr(MTStrEncoding);
				jtsobj.NGOConnectToServer(strServerIP,s_KeepAlive,0);
				blClHndlStatus = true;
			}
			catch(JtsException JTSE)
			{
				jtsobj = null;
				CPISGeneral.ErrorLog_MT(5,JTSE.getErrorCode(),"DeleteDoc_MT",JTSE.errorMsg,false,null,JTSE);
				throw new JPISException(JTSE.getErrorCode(),"DeleteDoc_MT : "+JTSE.errorMsg);
			}
		}
		else
			jtsobj = new JtsImgSrvr(obj_MTConnection,MTStrEncoding);	
		try
		{
			jtsobj.NGOISDeleteDoc(CabinetName, pIsIndex.m_sVolumeId, pIsIndex.m_nDocIndex, pStatus);
			if( 0 != pStatus.value)
			{
				CPISGeneral.ErrorLog_MT(2,pStatus.value,"DeleteDoc_MT",pStatus.errorMsg,false,null);
				if ( blClHndlStatus )
				{
					jtsobj.NGOCloseConnection();
				}
				throw new JPISException(pStatus.value, "DeleteDoc_MT : " + pStatus.errorMsg);
			}
		}
		catch(JtsException JTSE)
		{
			CPISGeneral.ErrorLog_MT(5,JTSE.getErrorCode(),"DeleteDoc_MT",JTSE.errorMsg,false,null,JTSE);
			if ( blClHndlStatus )
			{
				jtsobj.NGOCloseConnection();
			}
			throw new JPISException(JTSE.getErrorCode(),"DeleteDoc_MT : "+JTSE.errorMsg);
		}
		if ( blClHndlStatus )
		{
			jtsobj.NGOCloseConnection();
		}
	}
	catch (Exception err)
	{
		CPISGeneral.ErrorLog_MT(-1000,-1000,"DeleteDoc_MT/Exception",err.getMessage(),false,null,err);
		if ( blClHndlStatus )
		{
			jtsobj.NGOCloseConnection();
		}
		throw new JPISException(-1000,"DeleteDoc_MT/Exception : "+err.getMessage());
	}
	catch(Error errr )
	{
		CPISGeneral.ErrorLog_MT(-1000,-1000,"DeleteDoc_MT/Error",errr.getMessage(),false,null,errr);
		if ( blClHndlStatus )
		{
			jtsobj.NGOCloseConnection();
		}
		throw new JPISException(-1000,"DeleteDoc_MT/Error : "+errr.getMessage());
	}
}
}
