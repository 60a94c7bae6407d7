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

/**
 *     This program provides entry points to download an image from
 * the storage servers.  These functions present only one interface to the user,
 * i.e. the function to download an image.  The storage servers are either
 * Image FileSystems through CIS or SMS servers.
 *
 */

public class CPISDocumentTxn implements JPISErrors,JPISConstants {

	public static long time1;
	public static long time2;
	public static long time3;
	public static long time4;
	public static long time5;
	public static long time6;
	public static long endtime;

	//to download page from IS file system
	/**
	 *   GetPage_MT - Internal Use Only.
	 *   Retrieves an image page of a given document and writes it to the
	 * given stream.
	 *
	 *   @param JtsConnection m_objConnection - JTS connection handle.
	 *   @param String ISNodeAddress - The address of the transaction server.
	 *   @param short  ISPortNumber - The IP port number of the machine to
	 *        	connect to the transaction server.
	 *   @param String cabinetName - The cabinet in which this document
	 *			resides.
	 *   @param short SiteId - The Id number of the site that
	 *		this function reads the data from.
	 *   @param short nVolumeId - The id number of the volume in which the 
	 *		document resides.
	 *   @param int m_nDocIndex - The document index for the document in the
	 *		cabinet.
	 *   @param String UserName - The user requesting this function.
	 *   @param int nPageNo - The page number of the page in the document.
	 *   @param ByteArrayOutputStream Buf - The stream to output data to.
	 *
	 *   @exception JPISException
	 */

	public static void GetPage_MT(JtsConnection m_objConnection,
	String ISNodeAddress,
	short ISPortNumber,String cabinetName,short SiteId,short m_sVolumeId,
	int m_nDocIndex,String UserName,int nPageNo,ByteArrayOutputStream Buf) throws JPISException {

		time1 = System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
               		CImageServer.DebugLog.debug("GetPage_MT = After entering GetPage_MT:\r\n\t<VolumeId>" + m_sVolumeId + "</VolumeId> <SiteId>" +
						SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber>");
		JtsImgSrvr m_objImageServer = null;
		JPISIsIndex m_objIsIndex = new JPISIsIndex();
		boolean blnConnected = false;
		String jndiNameString = null;
		String charsetEncoding = CImageServer.ISEncoding;
		try {
			if(m_objConnection == null && ISNodeAddress == null){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT",
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if(ISPortNumber < 0 || ISPortNumber > 65535){
			int ErrCode = -6001;
			CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT","Invalid PortId specified.",false,null);
			throw new JPISException(ErrCode,"GetPage_MT : "+"Invalid PortId : "+ISPortNumber+" specified.");
			}
			if(cabinetName == null){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT","Invalid cabinet name specified.",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+"Invalid cabinetName : "+cabinetName+" specified "); }

			if(m_sVolumeId <= 0){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT","Invalid VolumeId specified.",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+
					"Invalid VolumeId : "+m_sVolumeId+" specified ");
				}
			if(SiteId <= 0){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT","Invalid SiteId specified.",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+
					"Invalid SiteId : "+SiteId+" specified ");
				}
			if(UserName == null){
				UserName = new String("");
			}
			if(m_nDocIndex < 0){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT","Invalid DocIndex specified.",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+
					"Invalid DocIndex : "+m_nDocIndex+" specified ");
				}
			if(nPageNo <= 0){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT",
					"Page number requested is not valid. It should be greater than 0",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+
					"Page number requested is not valid. It should be greater than 0");
			}
			if(Buf == null){
				int ErrCode = -6001;
				CPISGeneral.ErrorLog_MT(3,ErrCode,"GetPage_MT",
					"Invalid Output Parameter For Buf:NULL specified.",false,null);
				throw new JPISException(ErrCode,"GetPage_MT : "+
					"Invalid Output Parameter For Buf: "+Buf+" specified ");
			}

		time2 = System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		        CImageServer.DebugLog.debug("GetPage_MT = Before making JTS Conection:\r\n\t<VolumeId>" + m_sVolumeId + "</VolumeId> <SiteId>" +
						SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber>");

			if (CImageServer.IsJNDI){
				try{
					m_objImageServer = new JtsImgSrvr(charsetEncoding);
					m_objImageServer.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					blnConnected = true;
				}
				catch(JtsException jtsException){
					m_objImageServer = null;
					int intJtsCode = jtsException.getErrorCode();
				        if(CImageServer.DebugLog.isDebugEnabled())
					        CImageServer.DebugLog.debug("GetPage_MT = JTS Conection (IsJNDI) failed:\r\n\t<VolumeId>" + m_sVolumeId +
								"</VolumeId> <SiteId>" + SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +
								"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber> <JtsCode>" + intJtsCode +"</JtsCode>");
					//Write error Message to the error Log file.
					CPISGeneral.ErrorLog_MT(5,intJtsCode,"GetPage_MT",jtsException.errorMsg, 
						false,null,jtsException);
					throw new JPISException(intJtsCode, "GetPage_MT : " + jtsException.errorMsg);
        			}
			}
		else {

				if(m_objConnection == null){
					try{
						m_objImageServer = new JtsImgSrvr(charsetEncoding);
						m_objImageServer.NGOConnectToServer(ISNodeAddress, ISPortNumber, 0);
						blnConnected = true;
					}
					catch(JtsException jtsException){
						m_objImageServer = null;
						int intJtsCode = jtsException.getErrorCode();
					        if(CImageServer.DebugLog.isDebugEnabled())
					        	CImageServer.DebugLog.debug("GetPage_MT = JTS Conection failed:\r\n\t<VolumeId>" + m_sVolumeId +
								"</VolumeId> <SiteId>" +SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +
								"</DocIndex> <PageNumber>" + nPageNo +	"</PageNumber> <JtsCode>" + intJtsCode +"</JtsCode>");
						//Write error Message to the error Log file.
						CPISGeneral.ErrorLog_MT(5,intJtsCode,"GetPage_MT",jtsException.errorMsg, 
							false,null,jtsException);
						throw new JPISException(intJtsCode, "GetPage_MT : " + jtsException.errorMsg);
					}
				}
				else{
					m_objImageServer = new JtsImgSrvr(m_objConnection, charsetEncoding);
				}
			}
		time3 = System.currentTimeMillis();
	        if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = After making JTS Conection and before NGOISGetDocument:\r\n\t<VolumeId>" + m_sVolumeId
				+ "</VolumeId> <SiteId>" +SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber>");

		JPDBInteger m_sVolumeNo 	= new JPDBInteger();
		JPDBInteger m_sDiskId 		= new JPDBInteger();
		JPDBString 	m_szPath		= new JPDBString();
		JPDBInteger m_lDocOffSet	= new JPDBInteger();
		JPDBInteger m_lDocLength	= new JPDBInteger();
		JPDBInteger m_lSQLStatus	= new JPDBInteger();
		JPDBShort	JPDBsAppId		= new JPDBShort();
		JPDBShort	m_sPortNumber	= new JPDBShort();
		JPDBString	m_szServerNumber= new JPDBString();
		JPDBString	m_szOwner		= new JPDBString();
		m_objIsIndex.m_sVolumeId 	= m_sVolumeId;
		m_objIsIndex.m_nDocIndex 	= m_nDocIndex;
		JPDBString 	m_szImgProxy	= new JPDBString();
		JPDBShort	m_sRotateAngle	= new JPDBShort();
		JPDBShort	JPDBsSequence	= new JPDBShort();
		JPDBShort	JPDBsObjectType = new JPDBShort();
        JPDBShort	JPDBsHeaderSize = new JPDBShort();
        JPDBString  m_szAppName     = new JPDBString();

		try{
			m_objImageServer.NGOISGetDocument(cabinetName,m_sVolumeId,SiteId,m_nDocIndex,UserName,
			m_sVolumeNo,m_sDiskId,m_szPath,m_lDocOffSet,m_lDocLength,m_szOwner,
			JPDBsAppId,m_szServerNumber,m_sPortNumber,m_szImgProxy,m_sRotateAngle,
			JPDBsSequence,JPDBsHeaderSize,JPDBsObjectType,m_szAppName,m_lSQLStatus);
			if(m_lSQLStatus.value != 0){
				CPISGeneral.ErrorLog_MT(2,m_lSQLStatus.value,"GetPage_MT",
					m_lSQLStatus.errorMsg, false,null);
				if(CImageServer.DebugLog.isDebugEnabled())
					CImageServer.DebugLog.debug("GetPage_MT = NGOISGetDocument failed:\r\n\t<VolumeId>" + m_sVolumeId 
						+ "</VolumeId> <SiteId>" + SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +
						"</PageNumber> <SQLStat>"+ m_lSQLStatus.value +"</SQLStat>");

				//Disconnect from JTS if a new connection was made here.
				if (blnConnected == true) m_objImageServer.NGOCloseConnection();
				throw new JPISException(m_lSQLStatus.value, "GetPage_MT : " + m_lSQLStatus.errorMsg);
			}
		}
		catch (JtsException jtsException){
			int intJtsCode = jtsException.getErrorCode();
			CPISGeneral.ErrorLog_MT(5,intJtsCode,"GetPage_MT",jtsException.errorMsg, 
				false,null,jtsException);
			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = NGOISGetDocument failed:\r\n\t<VolumeId>" + m_sVolumeId +
      						"</VolumeId> <SiteId>" + SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +
      						"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber> <JtsCode>" + intJtsCode +"</JtsCode>");
			//Disconnect from JTS if a new connection was made here.
			if (blnConnected == true) m_objImageServer.NGOCloseConnection();
			throw new JPISException(intJtsCode, "GetPage_MT : " + jtsException.errorMsg);
		}

		//Add rotated angles to the offset...
		m_lDocOffSet.value = m_lDocOffSet.value + m_sRotateAngle.value;
		String smserv="";

		m_lDocLength.value = m_lDocLength.value ;
		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = After NGOISGetDocument:\r\n\t<VolumeId>" + m_sVolumeId +
										"</VolumeId> <SiteId>" +SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +
										"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber>");
		try{
			int intPort=0;
			short isPort=0;

                        smserv = CImageServer.readIniForSMS("SMSIp",JPDBsAppId.value,cabinetName);
                        String portNo = CImageServer.readIniForSMS("SMSPort",JPDBsAppId.value,cabinetName);
                        try {
                             isPort = Short.parseShort(portNo);
                        }  catch(NumberFormatException exc){
			                 intPort = 1;
                        }

			time4 = System.currentTimeMillis();
			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = Before ISGetPage_MT:\r\n\t<VolumeId>" + m_sVolumeId + "</VolumeId> <SiteId>" +
								SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber>");

            if (smserv.equalsIgnoreCase("") || 
            	portNo.equalsIgnoreCase("") || intPort==1)
            {
				if ((m_szAppName.value.equalsIgnoreCase("tif")) || (m_szAppName.value.equalsIgnoreCase("tiff")) )            	{
					CPISIOInterface.ISGetPage_MT(m_objIsIndex,JPDBsAppId.value,
					m_szServerNumber.value,m_sPortNumber.value,
					m_sDiskId.value,m_szPath.value,
					m_lDocLength.value,m_lDocOffSet.value,nPageNo,
					Buf,JPDBsObjectType.value,JPDBsHeaderSize.value, m_szImgProxy.value);
				}
				else if((m_szAppName.value.equalsIgnoreCase("pdf"))){
					CPISIOInterface.ISGetPdfPage_MT(m_objIsIndex,JPDBsAppId.value,
					m_szServerNumber.value,m_sPortNumber.value,
					m_sDiskId.value,m_szPath.value,
					m_lDocLength.value,m_lDocOffSet.value,nPageNo,
					Buf,JPDBsObjectType.value,JPDBsHeaderSize.value, m_szImgProxy.value);
				}                		
            }
            else
            {
	            CPISGeneral.ErrorLog(6,0,"RegisterConnection", 
				new StringBuffer().append("Connecting to SMS using IP:").append(smserv).append(": Port :").append(isPort).append(":").toString());
            	if ((m_szAppName.value.equalsIgnoreCase("tif")) || (m_szAppName.value.equalsIgnoreCase("tiff")) ){
                	CPISIOInterface.ISGetPage_MT(m_objIsIndex,JPDBsAppId.value,
                	smserv,isPort,
                	m_sDiskId.value,m_szPath.value,
                	m_lDocLength.value,m_lDocOffSet.value,nPageNo,
                	Buf,JPDBsObjectType.value,JPDBsHeaderSize.value, m_szImgProxy.value);
				}
				else if((m_szAppName.value.equalsIgnoreCase("pdf"))){
					CPISIOInterface.ISGetPdfPage_MT(m_objIsIndex,JPDBsAppId.value,
					smserv,isPort,
					m_sDiskId.value,m_szPath.value,
					m_lDocLength.value,m_lDocOffSet.value,nPageNo,
					Buf,JPDBsObjectType.value,JPDBsHeaderSize.value, m_szImgProxy.value);
				}                		
             }
			time5 = System.currentTimeMillis();
			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = After ISGetPage_MT:\r\n\t<VolumeId>" + m_sVolumeId + "</VolumeId> <SiteId>" +
					SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber> <AppName>" + m_szAppName.value + "</AppName>");
		}
		catch(JPISException jtsException){
			if(CImageServer.DebugLog.isDebugEnabled())
				CImageServer.DebugLog.debug("GetPage_MT = ISGetPage_MT failed:\r\n\t<VolumeId>" + m_sVolumeId + "</VolumeId> <SiteId>" +
					SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber> <ErrorCode>" +
					jtsException.m_nError + "</ErrorCode>");
			//Disconnect from JTS if a new connection was made here.
			if (blnConnected == true) m_objImageServer.NGOCloseConnection();
			throw jtsException;
		}
		endtime = System.currentTimeMillis();
	if(CImageServer.ISPACKTIMELOG){
	CPISGeneral.ErrorLog_MT(0,0,"GetPage_MT","Time taken by DocIndex: "+m_nDocIndex+" in GetPage_MT" + 
	"\t\t"+(time2 - time1) + "\t" + (time3 - time2) + "\t" + (time4 - time3) + "\t" + (time5 - time4) + "\t"
	+ (time6 - time5) + "\t" + (endtime - time6) + "\tTotal Time : " + (endtime - time1) ,
	false,null);
	}
		if(CImageServer.DebugLog.isDebugEnabled())
			CImageServer.DebugLog.debug("GetPage_MT = Before returning from GetPage_MT:\r\n\t<VolumeId>" + m_sVolumeId + "</VolumeId> <SiteId>" +
				SiteId + "</SiteId> <DocIndex>" + m_nDocIndex +"</DocIndex> <PageNumber>" + nPageNo +"</PageNumber>");
				      if (blnConnected == true) m_objImageServer.NGOCloseConnection();

		}
	    catch (Exception e) {
	              //When any exception is thrown.
              	  int ErrCode=-1000;
              	  CPISGeneral.ErrorLog_MT(ErrCode,ErrCode,"GetPage_MT/Exception",e.getMessage(),false,null,e);
              	  //Disconnect from JTS if a new connection was made here.
			      if (blnConnected == true) m_objImageServer.NGOCloseConnection();
			      throw new JPISException(ErrCode,"GetPage_MT/Exception : "+e.getMessage());
	    }
        catch (Error e) {
                //When an Error is thrown.
                  int ErrCode=-1000;
                  CPISGeneral.ErrorLog_MT(ErrCode,ErrCode,"GetPage_MT/Error",e.getMessage(),false,null,e);
				  //Disconnect from JTS if a new connection was made here.
				  if (blnConnected == true) m_objImageServer.NGOCloseConnection();
				  throw new JPISException(ErrCode,"GetPage_MT/Error : "+e.getMessage());
        }
  }	// End of GetPage_MT()

}
