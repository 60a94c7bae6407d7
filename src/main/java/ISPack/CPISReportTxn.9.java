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

import NSMS.CSMSRqstr;
import NSMS.SMSVolumeInfo;

public class CPISReportTxn implements JPISErrors, JPISConstants
{
    /*******************************************************************************************************/
    /* NAME             : GetDocForRemoteAccess_MT                                                         */
    /*                    This function is used for getting the file name and Volume Block Path for        */
    /* The File in the specified Cabinet given the docIndex                                                */
    /*                                                                                                     */
    /* INPUT PARAMETERS:                                                                                   */
    /*                                                                                                     */
    /*                    :  conn - already established connection to the Transaction Server, or null     */
    /*                                                                                                     */
    /*                    :  hostname - hostname for the connection to be established                      */
    /*                                                                                                     */
    /*                    :  portid - portid for the connection to be established                          */
    /*                                                                                                     */
    /*                    :  cabName - Name of the Cabinet                                                 */
    /*                                                                                                     */
    /*                    :  pIsIndex - Pointer to JPISIsIndex                                             */
    /*                                                                                                     */
    /* OUTPUT PARAMETERS:                                                                                  */
    /*                                                                                                     */
    /*                    :  imgFilename - Filename                                                        */
    /*                                                                                                     */
    /*                    :  VolBlockPath - Volume Block PathName                                          */
    /*                                                                                                     */
    /*                    :  DocOffset - Offset to the Document                                            */
    /*                                                                                                     */
    /*                    :  DocSize - Size of the Document                                                */
    /*                                                                                                     */
    /* ERRORS           : throws JPISException on failure                                                  */
    /*******************************************************************************************************/

public static void GetDocForRemoteAccess_MT(
        JtsConnection   conn,
        String          hostname,
        short           portid,
        String          cabName,
        JPISIsIndex     pIsIndex,
        JPDBString      VolBlockPath,
        JPDBString      imgFilename,
        JPDBInteger     DocSize,
        JPDBInteger     DocOffset)
        throws JPISException
{

	JtsImgSrvr	tServer				  = null;
	int         isConnected           = 0;
	StringBuffer	tErrorMsg		  = null;
        String encoding = CImageServer.ISEncoding;

	try{

	        if(conn == null && hostname == null)
	        {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                            "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                             false, null);

	                  tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");

        	          throw new JPISException(-6001, (String)tErrorMsg.toString());
        	} 

        	if( portid < 0 ||  portid > 65535)
        	{
        	        	  CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
				   "Invalid PortId specified for Transaction Server.",
				     			 false,null);

                	  tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid PortId : ");
                	  tErrorMsg.append(portid);
                	  tErrorMsg.append(" specified for Transaction Server.");

	                  throw new JPISException(-6001, 
        				(String)tErrorMsg.toString());
	        }               

                if(cabName == null)	
                {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid cabinet Name specified",
                                             false, null);
                          tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
                          throw new JPISException(-6001, (String)tErrorMsg.toString());
                }               

                if(pIsIndex == null)
                {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid Parameter For IsIndex:NULL specified.",
                                             false, null);
			  tErrorMsg = new StringBuffer();
                	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid IsIndex : ");
                	  tErrorMsg.append(pIsIndex);
                	  tErrorMsg.append(" specified.");

			  throw new JPISException(-6001, 
				(String)tErrorMsg.toString());
                 } 

		 if(VolBlockPath == null)
		 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                         "Invalid Output Parameter For VolBlockPath:NULL specified.",
                                             false, null);
			  tErrorMsg = new StringBuffer();
		 	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid VolBlockPath : ");	 
			  tErrorMsg.append(VolBlockPath);
			  tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
		 }                

                 if(imgFilename == null)
                 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For ImgFilename:NULL specified.",
                                              false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid ImgFilename : ");
                          tErrorMsg.append(imgFilename);
                          tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
                 }                

                 if(DocSize == null)
                 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocSize:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocSize : ");
                          tErrorMsg.append(DocSize);
                          tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
                 }

		if(DocOffset == null)
		{
				 CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocOffset:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocOffset : ");
                          tErrorMsg.append(DocOffset);
                          tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
		}
		
		 if(CImageServer.IsJNDI )
		{
				try
				{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					isConnected=1;
				}
				catch(JtsException conErr)
				{

	                           tServer = null;
	                           int error =conErr.getErrorCode();

                                   CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                                   tErrorMsg = new StringBuffer();
                                   tErrorMsg.append("GetDocForRemoteAccess_MT/NGOConnectToServer : ");
                                   tErrorMsg.append(conErr.errorMsg);

                                   throw new JPISException(error, (String)tErrorMsg.toString());

				}
		} 
		else
		if(conn==null)
		{
				try
    	                    	{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(hostname, portid, 0);
			   		isConnected = 1;	
		     		}
		     		catch(JtsException conErr)
            		     	{
					tServer = null;
                     			int error = conErr.getErrorCode();

                             		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);

                            		throw new JPISException(error,conErr.errorMsg);
                     		}
		} 
		else
		{
                     	tServer=new JtsImgSrvr(conn,encoding);
		} 

           	JPDBInteger dbDocSize   = new JPDBInteger();
           	JPDBInteger dbDocOffset = new JPDBInteger();
           	JPDBString dbImagePath = new JPDBString();
           	JPDBShort dbDiskNum = new JPDBShort();
           	JPDBString dbRemoteHost = new JPDBString();
           	JPDBShort dbRemotePort = new JPDBShort();
           	JPDBString dbFileName  = new JPDBString();
           	JPDBShort dbFileType  = new JPDBShort();
           	JPDBShort dbSiteFlag = new JPDBShort();
           	JPDBShort dbDriveId = new JPDBShort();
           	JPDBShort dbVolumeId = new JPDBShort(); 
           	JPDBInteger dbErrorCode = new JPDBInteger();

	   	try{

              		tServer.NGOISGetDocument(
				cabName,
				pIsIndex.m_sVolumeId,
                 		(short)1,
                 		pIsIndex.m_nDocIndex,
                 		"",
                 		dbDocSize,
                 		dbDocOffset,
                 		VolBlockPath,
                 		DocOffset,
                 		DocSize,
                 		dbImagePath,           			
				dbDiskNum,
                 		dbRemoteHost,
                 		dbRemotePort,
                 		dbFileName,
                 		dbFileType,   
				dbSiteFlag,
				dbDriveId, 
				dbVolumeId,   
				dbErrorCode);           
           			if(dbErrorCode.value !=0)
           			{
                     			CPISGeneral.ErrorLog_MT(2, dbErrorCode.value, "GetDocForRemoteAccess_MT" ,
                                     			dbErrorCode.errorMsg, false, null);
                     			if(isConnected == 1)
							tServer.NGOCloseConnection();
                     			tErrorMsg = new StringBuffer();
                     			tErrorMsg.append("GetDocForRemoteAccess_MT: ");
                     			tErrorMsg.append(dbErrorCode.errorMsg);
                     			throw new JPISException(dbErrorCode.value, (String)tErrorMsg.toString());
           			}  

	   		}
	   		catch(JtsException nError)
           		{   
                     		int error = nError.getErrorCode();
                    
                     		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT" ,
                                      	nError.errorMsg, false, null, nError);
                     		if(isConnected == 1)
                     				tServer.NGOCloseConnection();
		     		tErrorMsg = new StringBuffer();
                     		tErrorMsg.append("GetDocForRemoteAccess_MT : ");
                     		tErrorMsg.append(nError.errorMsg);

             		       	throw new JPISException(error, (String)tErrorMsg.toString());
           		}  

           		if(!CPISGeneral.BuildImageFileName (
                    		pIsIndex.m_sVolumeId,
                    		dbDocOffset.value,
				 dbDiskNum.value, 
				 dbVolumeId.value, 
				 dbDriveId.value, 
				 dbFileName.value, 
				 imgFilename)) 
           		{   
                     		CPISGeneral.ErrorLog_MT(3, -6001, "GetDocForRemoteAccess_MT",
                                     		"Conversion failed while building Image File name", false, null);
                   		throw new JPISException(-6001,"GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
           		}   
           
           		if(isConnected == 1)
           				tServer.NGOCloseConnection();

	}
	catch(Exception ex)
	{   
        	int errorCode = -1000;
     		CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Exception",
                     			ex.getMessage(), false, null, ex);
     		tErrorMsg = new StringBuffer();
     		tErrorMsg.append("GetDocForRemoteAccess_MT/Exception : ");
     		tErrorMsg.append(ex.getMessage());
     		if(isConnected == 1)
     				tServer.NGOCloseConnection();
		 throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	catch(Error er)
   	{   
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Error",
                    er.getMessage(), false, null, er);
		tErrorMsg = new StringBuffer();
		tErrorMsg.append("GetDocForRemoteAccess_MT/Error : ");
		tErrorMsg.append(er.getMessage());
		if(isConnected == 1) tServer.NGOCloseConnection();
		 throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
	return;
}

    /*******************************************************************************************************/
    /* NAME             : GetDocForRemoteAccess_MT                                                         */
    /*                    This function is used for getting the file name and Volume Block Path for        */
    /* The File in the specified Cabinet given the docIndex, together with the complete volume             */
    /* information from the remote SMS                                                                     */
    /*                                                                                                     */
    /* INPUT PARAMETERS:                                                                                   */
    /*                                                                                                     */
    /*                    :  conn - already established connection to the Transaction Server, or null     */
    /*                                                                                                     */
    /*                    :  hostname - hostname for the connection to be established                      */
    /*                                                                                                     */
    /*                    :  portid - portid for the connection to be established                          */
    /*                                                                                                     */
    /*                    :  cabName - Name of the Cabinet                                                 */
    /*                                                                                                     */
    /*                    :  pIsIndex - Pointer to JPISIsIndex                                             */
    /*                                                                                                     */
    /* OUTPUT PARAMETERS:                                                                                  */
    /*                                                                                                     */
    /*                    :  imgFilename - Filename                                                        */
    /*                                                                                                     */
    /*                    :  VolBlockPath - Volume Block PathName                                          */
    /*                                                                                                     */
    /*                    :  VolInfoOut - Complete volume information returned by the remote SMS          */
    /*                                                                                                     */
    /*                    :  DocOffset - Offset to the Document                                            */
    /*                                                                                                     */
    /*                    :  DocSize - Size of the Document                                                */
    /*                                                                                                     */
    /* ERRORS           : throws JPISException on failure                                                  */
    /*******************************************************************************************************/

public static void GetDocForRemoteAccess_MT(
        JtsConnection   conn,
        String          hostname,
        short           portid,
        String          cabName,
        JPISIsIndex     pIsIndex,
        JPDBString      VolBlockPath,
        JPDBString 		VolInfoOut,
        JPDBString      imgFilename,
        JPDBInteger     DocSize,
        JPDBInteger     DocOffset)
        throws JPISException
{
	JtsImgSrvr		tServer            = null;
	int             isConnected        = 0;
	StringBuffer    tErrorMsg         = null;
	String encoding = CImageServer.ISEncoding;
	try
	{
	        if(conn == null && hostname == null)
	        {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                            "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                             false, null);
	                  tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
        	          throw new JPISException(-6001, (String)tErrorMsg.toString());
        	} 
        	if( portid < 0 ||  portid > 65535)
        	{
        	  CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
				   "Invalid PortId specified for Transaction Server.",
				     			 false,null);
                	  tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid PortId : ");
                	  tErrorMsg.append(portid);
                	  tErrorMsg.append(" specified for Transaction Server.");
	                  throw new JPISException(-6001, (String)tErrorMsg.toString());
	        }               
            if(cabName == null)	
            {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid cabinet Name specified",
                                             false, null);
                          tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
                          throw new JPISException(-6001, (String)tErrorMsg.toString());
             }               
             if(pIsIndex == null)
             {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid Parameter For IsIndex:NULL specified.",
                                             false, null);
			  tErrorMsg = new StringBuffer();
                	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid IsIndex : ");
                	  tErrorMsg.append(pIsIndex);
                	  tErrorMsg.append(" specified.");
			  throw new JPISException(-6001, (String)tErrorMsg.toString());
             } 
			 if(VolBlockPath == null)
			 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                         "Invalid Output Parameter For VolBlockPath:NULL specified.",false, null);
			  tErrorMsg = new StringBuffer();
		 	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid VolBlockPath : ");	 
			  tErrorMsg.append(VolBlockPath);
			  tErrorMsg.append(" specified.");
                          throw new JPISException(-6001,(String)tErrorMsg.toString());
			 }                
             if(imgFilename == null)
             {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For ImgFilename:NULL specified.",
                                              false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid ImgFilename : ");
                          tErrorMsg.append(imgFilename);
                          tErrorMsg.append(" specified.");
                          throw new JPISException(-6001,(String)tErrorMsg.toString());
             }                
             if(DocSize == null)
             {
                        CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocSize:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocSize : ");
                          tErrorMsg.append(DocSize);
                          tErrorMsg.append(" specified.");
                          throw new JPISException(-6001,(String)tErrorMsg.toString());
             }
			if(DocOffset == null)
			{
				 CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocOffset:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocOffset : ");
                          tErrorMsg.append(DocOffset);
                          tErrorMsg.append(" specified.");
                          throw new JPISException(-6001, (String)tErrorMsg.toString());
			}
				
		if(CImageServer.IsJNDI)
		{
				try
				{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					isConnected=1;
				}
				catch(JtsException conErr)
				{

	                           tServer = null;
	                           int error =conErr.getErrorCode();

                                   CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                                   tErrorMsg = new StringBuffer();
                                   tErrorMsg.append("GetDocForRemoteAccess_MT/NGOConnectToServer : ");
                                   tErrorMsg.append(conErr.errorMsg);
                                   throw new JPISException(error, (String)tErrorMsg.toString());
				}
		} 
		else if(conn==null)
		{
				try
    	                    	{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(hostname, portid, 0);
			   		isConnected = 1;	
		     		}
		     		catch(JtsException conErr)
            		     	{
					tServer = null;
                     			int error = conErr.getErrorCode();
                             		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                            		throw new JPISException(error,conErr.errorMsg);
                     		}
		} 
		else
		{
                     	tServer=new JtsImgSrvr(conn,encoding);
		} 
           	JPDBInteger dbDocSize   = new JPDBInteger();
           	JPDBInteger dbDocOffset = new JPDBInteger();
           	JPDBString dbImagePath = new JPDBString();
           	JPDBShort dbDiskNum = new JPDBShort();
           	JPDBString dbRemoteHost = new JPDBString();
           	JPDBShort dbRemotePort = new JPDBShort();
           	JPDBString dbFileName  = new JPDBString();
           	JPDBShort dbFileType  = new JPDBShort();
           	JPDBShort dbSiteFlag = new JPDBShort();
           	JPDBShort dbDriveId = new JPDBShort();
           	JPDBShort dbVolumeId = new JPDBShort(); 
           	JPDBInteger dbErrorCode = new JPDBInteger();
	   		try
			{
				tServer.NGOISGetDocument(
				cabName,
				pIsIndex.m_sVolumeId,
                 		(short)1,
                 		pIsIndex.m_nDocIndex,
                 		"",
                 		dbDocSize,
                 		dbDocOffset,
                 		VolBlockPath,
                 		DocOffset,
                 		DocSize,
                 		dbImagePath,           			
				dbDiskNum,
                 		dbRemoteHost,
                 		dbRemotePort,
                 		dbFileName,
                 		dbFileType,   
				dbSiteFlag,
				dbDriveId, 
				dbVolumeId,   
				dbErrorCode);           
           			if(dbErrorCode.value !=0)
           			{
		                     CPISGeneral.ErrorLog_MT(2, dbErrorCode.value, "GetDocForRemoteAccess_MT" ,
                                     		dbErrorCode.errorMsg, false, null);
                     			if(isConnected == 1)
							tServer.NGOCloseConnection();
                     			tErrorMsg = new StringBuffer();
                     			tErrorMsg.append("GetDocForRemoteAccess_MT: ");
                     			tErrorMsg.append(dbErrorCode.errorMsg);
                     			throw new JPISException(dbErrorCode.value, (String)tErrorMsg.toString());
           			}  
	   		}
	   		catch(JtsException nError)
           		{   
                     		int error = nError.getErrorCode();
                     		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT" ,
                                      	nError.errorMsg, false, null, nError);
                     		if(isConnected == 1)
                     				tServer.NGOCloseConnection();
		     		tErrorMsg = new StringBuffer();
                     		tErrorMsg.append("GetDocForRemoteAccess_MT : ");
                     		tErrorMsg.append(nError.errorMsg);
             		       	throw new JPISException(error, (String)tErrorMsg.toString());
           		}  
           		if(!CPISGeneral.BuildImageFileName (
                    		pIsIndex.m_sVolumeId,dbDocOffset.value, dbDiskNum.value, dbVolumeId.value, dbDriveId.value, 
                    		dbFileName.value, 
				    imgFilename)) 
           		{   
                     		CPISGeneral.ErrorLog_MT(3, -6001, "GetDocForRemoteAccess_MT",
                                     		"Conversion failed while building Image File name", false, null);
                   		throw new JPISException(-6001,"GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
           		}   
           		if(isConnected == 1)
           			tServer.NGOCloseConnection();
	   		// Fetch the complete volume information for the volume block from the remote SMS
	   		SMSVolumeInfo smsinfo=new SMSVolumeInfo();
	   		CSMSRqstr smsrqst = new CSMSRqstr();
 	   		smsinfo.label= VolBlockPath.value;
	   		try
	   		{
				CPISIOInterface.ISConnectToRemoteSMS_MT(smsrqst,dbRemoteHost.value,dbRemotePort.value,false,null);
	   		}
	   		catch(JPISException icr){throw icr;}
	   		int iRetValue = smsrqst.GetCompleteVolumeInfo(smsinfo, VolInfoOut);
	   		if (iRetValue != 0) 
	   		{
				String tempErrStr = new String(smsrqst.m_errStr); 
	       			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsrqst,false,null);
	       		CPISGeneral.ErrorLog_MT(1, iRetValue,"GetDocForRemoteAccess_MT/GetCompleteVolumeInfo",tempErrStr, false, null);
		       throw new JPISException(iRetValue,"Error in GetDocForRemoteAccess_MT/GetCompleteVolumeInfo.");
	   		}
	   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsrqst,false,null);
	}
	catch(Exception ex)
	{   
        	int errorCode = -1000;
     		CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Exception",ex.getMessage(), false, null, ex);
     		tErrorMsg = new StringBuffer();
     		tErrorMsg.append("GetDocForRemoteAccess_MT/Exception : ");
     		tErrorMsg.append(ex.getMessage());
     		if(isConnected == 1)
     				tServer.NGOCloseConnection();
		throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	catch(Error er)
   	{   
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Error", er.getMessage(), false, null, er);
		tErrorMsg = new StringBuffer();
		tErrorMsg.append("GetDocForRemoteAccess_MT/Error : ");
		tErrorMsg.append(er.getMessage());
		if(isConnected == 1) tServer.NGOCloseConnection();
		 throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
	return;
}


/***************************************************************************************************************/
/* NAME                :        GetSiteAttributes_MT                                                            */
/*             This function queries the Transaction Server for the attributes of the Site Id specified.      */
/*                                                                                                             */
/* INPUT PARAMETERS :                                                                                          */
/*                                                                                                             */
/*                 : conn - already established connection to the Transaction Server, or null                 */
/*                                                                                                             */
/*                 : hostname, portid - used to connect when no connection is given                           */
/*                                                                                                             */
/*                 : cabName - Name of the Cabinet                                                             */
/*                                                                                                             */
/*                 : siteId - Siteid for which the attributes needs to be retrieved                            */
/*                                                                                                             */
/* OUTPUT PARAMETERS:                                                                                          */
/*                 : siteInfo - Site information returned by the server                                        */
/*                 : siteFlag - Bit position specifies the site attribues.                                     */
/*                                                                                                             */
/* ERRORS           :  throws JPISException on failure                                                         */
/***************************************************************************************************************/
public static void GetSiteAttributes_MT(
        JtsConnection   conn,
        String          hostname,
        short           portid,
        String          cabName,
        short           siteId,
        JPDBString      siteInfo,
        JPDBShort       siteFlag)
        throws JPISException
{
        JPDBInteger dbCheckStatus = new JPDBInteger();
        JtsImgSrvr tServer = null;
        int isConnected = 0;
        StringBuffer tErrorMsg = null;
        String encoding = CImageServer.ISEncoding;

	   	try
	   	{
	        if(conn == null && hostname == null)
	        {
                	CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
			   "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, 	null);
        	        throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
        	} 

        	if( portid < 0 ||  portid > 65535)
        	{
        	          CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
				   "Invalid PortId specified for Transaction Server.",false,null);
                	  tErrorMsg = new StringBuffer();
                	  tErrorMsg.append("Invalid PortId : ");
                	  tErrorMsg.append(portid);
                	  tErrorMsg.append(" specified for Transaction Server.");
	                  throw new JPISException(-6001, (String)tErrorMsg.toString());
        	}
		   
        	if(cabName == null)	
        	{
                	CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
					"Invalid cabinet name specified.", false,	null);
                	tErrorMsg = new StringBuffer();
                        tErrorMsg.append("Invalid Cabinet Name : ");
                	tErrorMsg.append(cabName);
                	tErrorMsg.append(" specified.");
	        	throw new JPISException(-6001, (String)tErrorMsg.toString());
        	}

        	if(siteId <= 0)
		{
                	          CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
					   "Invalid SiteId specified :"+siteId, false,null);
                	  tErrorMsg = new StringBuffer();
	                  tErrorMsg.append("Invalid SiteId : ");
        	          tErrorMsg.append(siteId);
                	  tErrorMsg.append(" specified.");
	                  throw new JPISException(-6001, (String)tErrorMsg.toString());
		} 
		
		 if(CImageServer.IsJNDI)
		{
				try
				{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					isConnected=1;
				}
				catch(JtsException conErr)
				{

	                           tServer = null;
	                           int error =conErr.getErrorCode();

                                   CPISGeneral.ErrorLog_MT(5, error, "GetSiteAttributes_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                                   throw new JPISException(error, conErr.errorMsg);

				}
		} 
		else if(conn==null)
		{	 
	        	  try
	        	  {
		    		tServer=new JtsImgSrvr(encoding);
		    		tServer.NGOConnectToServer(hostname,portid,0);
				isConnected = 1;
			  }
			  catch(JtsException conErr)
			  {
		    		tServer=null;
		    		int error = conErr.getErrorCode();
                      		CPISGeneral.ErrorLog_MT(5, error, "GetSiteAttributes_MT/NGOConnectToServer",
                             	   conErr.errorMsg, false, null, conErr);
		    		throw new JPISException(error,conErr.errorMsg);
			  }
 		}
		else
		{
			tServer=new JtsImgSrvr(conn,encoding);
		}
          	try
		  {
        	 	tServer.NGOISCheckSite(cabName,siteId,siteInfo,siteFlag,dbCheckStatus);	
           	 	if(dbCheckStatus.value !=0)
           	 	{
				if(isConnected == 1)
                	 		tServer.NGOCloseConnection();
                 	 	CPISGeneral.ErrorLog_MT(2, dbCheckStatus.value, "GetSiteAttributes_MT/NGOISCheckSite",dbCheckStatus.errorMsg, false, null);
               		 	throw new JPISException(dbCheckStatus.value, dbCheckStatus.errorMsg);
           		 	}
          	}
          	catch(JtsException conErr)
         	{   
			if(isConnected == 1)
             			tServer.NGOCloseConnection();
           		int error =conErr.getErrorCode();
          	 	CPISGeneral.ErrorLog_MT(5, error, 
                   	  "GetSiteAttributes_MT/NGOISCheckSite", conErr.errorMsg, false, null, conErr);
                  	throw new JPISException(error,conErr.errorMsg);
         	}	 	

          	if(isConnected == 1)
			tServer.NGOCloseConnection();

	}
	catch(Exception ex)
	{   
        	int errorCode = -1000;
     		CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetSiteAttributes_MT/Exception",
				ex.getMessage(), false, null, ex);
     		tErrorMsg = new StringBuffer();
     		tErrorMsg.append("GetSiteAttributes_MT/Exception : ");
     		tErrorMsg.append(ex.getMessage());
     		if(isConnected == 1) tServer.NGOCloseConnection();
		throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	catch(Error er)
   	{   
	        int errorCode = -1000;
	        CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetSiteAttributes_MT/Error",
				er.getMessage(), false, null, er);
	        tErrorMsg = new StringBuffer();
	        tErrorMsg.append("GetSiteAttributes_MT/Error : ");
	        tErrorMsg.append(er.getMessage());
	        if(isConnected == 1)
        	        tServer.NGOCloseConnection();
		throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	return;
}
}
