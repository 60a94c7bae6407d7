package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 This class is used for document transactions i.e deleting, retrieving and salvaging documents.
 */
public class CPISDocumentTxn implements JPISErrors,JPISConstants{

	public static long time1;
	public static long time2;
	public static long time3;
	public static long time4;
	public static long time5;
	public static long time6;
	public static long endtime;
	private static int NO_OF_RETRYS = 5;

	/**
Private constructor to avoid the instantiation of this class.
	 */
	private CPISDocumentTxn() {}




	/**
Delete a document from the cabinet.
@param cabinetName 	User's cabinet name.

@param jpFisIndex 	Index of the document to be deleted.

@exception If  an error occurs, JPISException is thrown with appropriate return codes.

-6003  No connection with Transaction Server.
-6001  If null passed for  cabinetName or jpFisIndex.
-6013  Invalid client site.

	 */

	protected static void DeleteDoc(String cabinetName,JPISIsIndex jpFisIndex)throws JPISException
	{

		JPDBInteger pDBErrorStatus = new JPDBInteger();
		if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"DeleteDoc","Invalid cabinetName specified");
			throw CImageServer.oExcep;	
		}
		if (jpFisIndex == null) {
			CPISGeneral.ErrorLog(3,-6001,"DeleteDoc","Invalid IsIndex specified");
			throw CImageServer.oExcep;	
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3,-6003,"DeleteDoc","No connection with Transaction Server");
			throw CImageServer.oExcep;	
		}
		if ((CImageServer.oClientSite.getClientSite()) <= 0) {
			CPISGeneral.ErrorLog(3,-6013,"DeleteDoc","Invalid Client Site");
			throw CImageServer.oExcep;	
		}
			try{


				CImageServer.JtsIsrvr.NGOISDeleteDoc(cabinetName,jpFisIndex.m_sVolumeId,jpFisIndex.m_nDocIndex,pDBErrorStatus);
				if(pDBErrorStatus.value !=0){
					CPISGeneral.ErrorLog(2,pDBErrorStatus.value,"DeleteDoc",pDBErrorStatus.errorMsg);
					throw CImageServer.oExcep;
				}
		 		return;

			}
			catch(JtsException e)
			{
				CPISGeneral.ErrorLog(5,e.getErrorCode(),"DeleteDoc",e.errorMsg);
				throw CImageServer.oExcep;
			}

	}

	/**
Salvage a document from the cabinet.
@param cabinetName  User's cabinet name.

@param jpFisIndex 	Index of the document to be salvaged.

@exception If  an error occurs, JPISException is thrown with appropriate return codes.

-6003  No connection with Transaction Server.
-6001  If null passed for  cabinetName or jpFisIndex.
-6013  Invalid client site.

	 */

	protected static void SalvageDoc(String cabinetName,JPISIsIndex jpFisIndex)throws JPISException
	{

		JPDBInteger pDBErrorStatus = new JPDBInteger();
		if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"SalvageDoc","Invalid cabinetName specified");
			throw CImageServer.oExcep;	
		}
		if (jpFisIndex == null) {
			CPISGeneral.ErrorLog(3,-6001,"SalvageDoc","Invalid IsIndex specified");
			throw CImageServer.oExcep;	
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3,-6003,"SalvageDoc","No connection with Transaction Server");
			throw CImageServer.oExcep;	
		}
		if ((CImageServer.oClientSite.getClientSite()) <= 0) {
			CPISGeneral.ErrorLog(3,-6013,"SalvageDoc","Invalid Client Site");
			throw CImageServer.oExcep;	
		}
			try{


				CImageServer.JtsIsrvr.NGOISSalvageDoc(cabinetName,jpFisIndex.m_sVolumeId,jpFisIndex.m_nDocIndex,pDBErrorStatus);
				if(pDBErrorStatus.value !=0){
					CPISGeneral.ErrorLog(2,pDBErrorStatus.value,"SalvageDoc",pDBErrorStatus.errorMsg);
					throw CImageServer.oExcep;
				}

		 		return;

			}
			catch(JtsException e)
			{
				CPISGeneral.ErrorLog(5,e.getErrorCode(),"SalvageDoc",e.errorMsg);
				throw CImageServer.oExcep;
			}

	}
	
	/**
@deprecated
No longer supported; always throws JPISException.
	 */
	protected static void ReplicateDoc(String cabinetName, JPISIsIndex jpFisIndex,short sSite,JPDBString pDBStrSiteString)throws JPISException
	{
		CPISGeneral.ErrorLog(3,-6001,"ReplicateDoc","This call is no longer Supported.");
		throw new JPISException(-6001,"This call is no longer Supported.");
	}
/**
 Retrieves a part of the document, starting at offset and of the given size, and stores it in the file.
	 */
	protected static void GetDocPartial(String  cabinetName,JPISIsIndex	ISIndex,String siteName,int offset,int size,String  fileName,JPDBString  outputData) throws JPISException
	{
		if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocPartial","Invalid cabinetName specified");
			throw CImageServer.oExcep;	
		}
		if (ISIndex == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocPartial","Invalid IsIndex specified");
			throw CImageServer.oExcep;	
		}
		if ( siteName == null) {
			siteName = new String("");
		}
		if (ISIndex.m_nDocIndex < 0 && siteName.equals("")) {
				CPISGeneral.ErrorLog(3,-6001,"GetDocPartial","No valid index passed");
			throw CImageServer.oExcep;	
		}
		if(outputData == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocPartial","Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;	
		}
		// make sure the output file can be created before contacting the server
                RandomAccessFile outFile;
                try {
                        File myFile = new File(fileName);
                        outFile = new RandomAccessFile(myFile,"rw");

                        outFile.close();
		}
		catch(NullPointerException e) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocPartial","FileName cannot be NULL");
			throw CImageServer.oExcep;
		}
                catch(IOException e) {
			e.getMessage();
			CPISGeneral.ErrorLog(4,-7000,"GetDocPartial","Exception while creating the file");
                        throw CImageServer.oExcep;
                }

		if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3,-6003,"GetDocPartial","No connection with Transaction server");
			throw CImageServer.oExcep;	
		}
		short sSite = CImageServer.oClientSite.getClientSite();
		if (sSite <= 0) {
			CPISGeneral.ErrorLog(3,-6013,"GetDocPartial","Invalid Client Site");
			throw CImageServer.oExcep;	
		}
		JPDBInteger remFlag = new JPDBInteger();
		JPDBInteger volId = new JPDBInteger();
		JPDBString volPath = new JPDBString();
		JPDBInteger offset_1 = new JPDBInteger(),size_1 = new JPDBInteger();
		JPDBInteger returnValue = new JPDBInteger();
		JPDBShort remSiteId = new JPDBShort();
		JPDBShort remPort = new JPDBShort();
		JPDBString ipAddress = new JPDBString();
		JPDBString attrib = new JPDBString();
		JPDBShort hdrLength = new JPDBShort();
		JPDBShort altInfo = new JPDBShort();
		JPDBShort comp = new JPDBShort();
		JPDBShort docFormat = new JPDBShort();
		try{
		CImageServer.JtsIsrvr.NGOISGetDocument(cabinetName,ISIndex.m_sVolumeId,(short)sSite,ISIndex.m_nDocIndex,siteName,remFlag,volId,volPath,offset_1,size_1,outputData,remSiteId,ipAddress,remPort,attrib,hdrLength,altInfo,comp,docFormat,returnValue);
		if(returnValue.value != 0) {
			CPISGeneral.ErrorLog(2,returnValue.value,"GetDocPartial",returnValue.errorMsg);
			throw CImageServer.oExcep;
		}
	}
	catch(JtsException e) {
	CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetDocPartial",e.errorMsg);
	throw CImageServer.oExcep;
	}
		if(remFlag.value == 0)
		{  /* The document is at the local site */
			if((offset+size) > size_1.value)
			{
				CPISGeneral.ErrorLog(3,-6011,"GetDocPartial","Size to be read exceeds the DocSize");
				throw CImageServer.oExcep;
			}
			offset_1.value = offset_1.value + hdrLength.value+ offset;
			try{
				CPISIOInterface.ISGetDocInFile(ISIndex,sSite,volId.value,volPath.value,size,offset_1.value,fileName,docFormat.value,comp.value,attrib.value);
			}
			catch(JPISException e)
			{
				throw e;
			}
		}
		else 
		{/* The document is at a remote site */
			offset_1.value = offset_1.value + hdrLength.value + offset;
			try{
				CPISIOInterface.ISGetRemoteDocInFile(ISIndex, remSiteId.value, ipAddress.value, remPort.value, volId.value,  volPath.value, size, offset_1.value, fileName, docFormat.value, comp.value, attrib.value);
			}
			catch(JPISException e)
			{
				throw e;
			}

		}
	}


	/*************************
	 Get Document API 
	 **************************/
/**
 This function retrieves the complete document and stores it in the file.

@param cabinetName User's cabinet name.

@param pDBPISIndex 	Index of the document being accessed.

@param siteName
		- "" if the document is at the local site.
		- If the document is retrieved from the remote site then site name of remote site which is present in ini file.
@param 	fileName 	The complete file name (with drive name  and doc type if required) where the document is to be stored.

@param 	pDBStrMessage Any error message returned by the server.

@exception If  an error occurs, JPISException is thrown with appropriate return codes.

<p>-6003  No connection with Transaction Server.
<p>-6001  If null passed for  cabinetName or pDBPISIndex.
<p>-6013  Invalid client site.

 */

	protected static void GetDocInFile(String cabinetName,JPISIsIndex	pDBPISIndex, String siteName,String fileName, JPDBString pDBStrMessage) throws JPISException
	{
		
	 	if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocInFile","Invalid cabinetName specified");
			throw CImageServer.oExcep;	
		}
		if (pDBPISIndex == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocInFile","Invalid IsIndex specified");
			throw CImageServer.oExcep;	
		}
		if ( siteName == null) {
			siteName = new String("");
		}
		if (pDBPISIndex.m_nDocIndex < 0 && siteName.equals("")) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocInFile","No valid index passed");
			throw CImageServer.oExcep;	
		}
		
		if(pDBStrMessage == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocInFile","Invalid Output Parameter For SiteName:NULL specified");
			throw CImageServer.oExcep;	
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3,-6003,"GetDocInFile","No connection with Transaction Server");
			throw CImageServer.oExcep;	
		}
		short sSite = CImageServer.oClientSite.getClientSite();
		if (sSite <= 0) {
			CPISGeneral.ErrorLog(3,-6013,"GetDocInFile","Invalid Client Site");
			throw CImageServer.oExcep;	
		}

		 if (CPISGeneral.ValidateSMS() == false) 
		throw CImageServer.oExcep;

		JPDBInteger remFlag = new JPDBInteger();
		JPDBInteger volId = new JPDBInteger();
		JPDBString volPath = new JPDBString();
		JPDBInteger offset = new JPDBInteger(),size = new JPDBInteger();
		JPDBInteger returnValue = new JPDBInteger();
		JPDBShort remSiteId = new JPDBShort();
		JPDBShort remPort = new JPDBShort();
		JPDBString ipAddress = new JPDBString();
		JPDBString attrib = new JPDBString();
		JPDBShort hdrLength = new JPDBShort();
		JPDBShort altInfo = new JPDBShort();
		JPDBShort comp = new JPDBShort();
		JPDBShort docFormat = new JPDBShort();

		try{
            CImageServer.JtsIsrvr.NGOISGetDocument(cabinetName,pDBPISIndex.m_sVolumeId,(short)sSite,pDBPISIndex.m_nDocIndex,siteName,remFlag,volId,volPath,offset,size,pDBStrMessage,remSiteId,ipAddress,remPort,attrib,hdrLength,altInfo,comp,docFormat,returnValue);
			if(returnValue.value != 0)
			{
				CPISGeneral.ErrorLog(2,returnValue.value,"GetDocInFile",returnValue.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException e)
		{
			CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetDocInFile",e.errorMsg);
			throw CImageServer.oExcep;
		}

		if(remFlag.value == 0)
		{  /* The document is at the local site */
			offset.value = offset.value + hdrLength.value;
			int iTempSize = size.value;
			try{
				CPISIOInterface.ISGetDocInFile(pDBPISIndex,sSite,volId.value,volPath.value,iTempSize,offset.value,fileName,docFormat.value,comp.value,attrib.value);
			}
			catch(JPISException e)
			{
				throw e;
			}

		}
		else 
		{/* The document is at a remote site */
			offset.value = offset.value + hdrLength.value;
			int iTempSize = size.value;
			try{
				/* use the SMS IP and port from the ini file if both are configured */
				int flag = 0;
				short smsPort = 0;
				String SMSIp = CImageServer.readIniForSMS("SMSIp",remSiteId.value,cabinetName);
				String SMSPort = CImageServer.readIniForSMS("SMSPort",remSiteId.value,cabinetName);
				try {
					smsPort = Short.parseShort(SMSPort);
				}
				catch(NumberFormatException f) {
					flag = 1;
				}
				if(SMSIp.equalsIgnoreCase("") || SMSPort.equalsIgnoreCase("") || flag!= 0) {
			    	CPISIOInterface.ISGetRemoteDocInFile(pDBPISIndex, remSiteId.value, ipAddress.value, remPort.value, volId.value,  volPath.value, iTempSize, offset.value, fileName, docFormat.value, comp.value, attrib.value);
				}
				else {
					CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+smsPort+":");
					CPISIOInterface.ISGetRemoteDocInFile(pDBPISIndex, remSiteId.value, SMSIp, smsPort, volId.value,  volPath.value, iTempSize, offset.value, fileName, docFormat.value, comp.value, attrib.value);
				}
			}
			catch(JPISException e)
			{
				throw e;
			}

		}
	}


	/***********************************
		Replicate a Document
		With Connection
	************************************/
	/**
@deprecated
No longer supported; always throws JPISException.
	 */
protected static void ReplicateDocWithConnection(String cabinetName,JPISIsIndex	pDBPISIndex,short sSite,CSMSRqstr smsReq,JPDBString pDBDataOut)throws JPISException
{
	CPISGeneral.ErrorLog(3,-6001,"ReplicateDocWithConnection","This call is no longer Supported.");
	throw new JPISException(-6001,"This call is no longer Supported.");
}


/**
@deprecated
No longer supported; always throws JPISException.
	 */
protected static void AddDoc(String cabinetName,short sSite,String documentName,JPDBRecoverDocData pDBRecvData,String pszDocName, JPISIsIndex pDBPISIndex, JPDBInteger pDBSetFlags,Vector vectIbutrns) throws JPISException
{
	CPISGeneral.ErrorLog(3,-6001,"AddDoc","This call is no longer Supported.");
	throw new JPISException(-6001,"This call is no longer Supported.");
}

/**
@deprecated
No longer supported; always throws JPISException.
	 */
protected static synchronized void AddDocument(String cabinetName,short sSite,String documentName,JPDBRecoverDocData pDBRecvData,String pszDocName, JPISIsIndex pDBPISIndex, JPDBInteger pDBSetFlags,Vector vectIbutrns) throws JPISException
{
	CPISGeneral.ErrorLog(3,-6001,"AddDocument","This call is no longer Supported.");
	throw new JPISException(-6001,"This call is no longer Supported.");
}

/**
@deprecated
No longer supported; always throws JPISException.
	 */
protected static void AddDocFromBuffer(String cabinetName, short sSite,byte[] pDocBuffer,JPDBRecoverDocData pDBRecvData,
			String pszDocName, JPISIsIndex pDBPISIndex,JPDBInteger pDBSetFlags,Vector vectIbutrns) throws JPISException
{
	CPISGeneral.ErrorLog(3,-6001,"AddDocFromBuffer","This call is no longer Supported.");
	throw new JPISException(-6001,"This call is no longer Supported.");
}

/**
@deprecated
No longer supported; always throws JPISException.
	 */
protected static void AddDocumentFromBuffer(String cabinetName,	short sSite,byte[] pDocBuffer,	JPDBRecoverDocData pDBRecvData,String pszDocName, JPISIsIndex pDBPISIndex,JPDBInteger pDBSetFlags,Vector vectIbutrns) throws JPISException
{
		CPISGeneral.ErrorLog(3,-6001,"AddDocumentFromBuffer","This call is no longer Supported.");
		throw new JPISException(-6001,"This call is no longer Supported.");

}

/**
@deprecated
No longer supported; always throws JPISException.
	 */
public static void ReplicateDocument(String cabinetName, JPISIsIndex	pDBPISIndex,short sSite,	JPDBString pDBErrorMsg) throws JPISException
{
           		
	 	CPISGeneral.ErrorLog(3,-6001,"ReplicateDocument","This call is no longer Supported.");
	        throw new JPISException(-6001,"This call is no longer Supported.");
}



/**
@deprecated
No longer supported; always throws JPISException.
	 */
public static void ReplicateDocumentWithConnection(String cabinetName,JPISIsIndex	pDBPISIndex,short sSite,CSMSRqstr smsRqstr, JPDBString pDBErrorMsg) throws JPISException
{
	CPISGeneral.ErrorLog(3,-6001,"ReplicateDocumentWithConnection","This call is no longer Supported.");
    throw new JPISException(-6001,"This call is no longer Supported.");

}
/**
@deprecated
No longer supported; always throws JPISException.
 */
protected static void AddAnnotationBuffer(String cabinetName,	 JPISIsIndex pDBPISIndex,byte[] buf) throws JPISException
{
	CPISGeneral.ErrorLog(3,-6001,"AddAnnotationBuffer","This call is no longer Supported.");
       throw new JPISException(-6001,"This call is no longer Supported.");				
}

/**
This function retrieves a particular page of a document and stores it in a ByteArrayOutputStream.

@param cabinetName User's cabinet name.

@param pDBPISIndex 	Index of the document being accessed.

@param siteName
		- "" if the document is at the local site.
		- If the document is retrieved from the remote site then site name of remote site which is present in ini file.
@param 	pageNumber The page number of document which is retrieved.
@param 	byteStream ByteArrayOutputStream object where the document is stored.
@exception If  an error occurs, JPISException is thrown with appropriate return codes.

<p>-6003  No connection with Transaction Server.
<p>-6001  If null passed for  cabinetName, pDBPISIndex or byteStream, or the page number is not greater than 0.
<p>-6013  Invalid client site.

 */

	protected static void GetPage(String cabinetName,JPISIsIndex	pDBPISIndex, String siteName,int pageNumber,
									ByteArrayOutputStream	byteStream) throws JPISException
	{
	 	if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetPage","Invalid cabinetName specified");
			throw CImageServer.oExcep;	
		}
		if (pDBPISIndex == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetPage","Invalid IsIndex specified");
			throw CImageServer.oExcep;	
		}
		if ( siteName == null) {
			siteName = new String("");
		}
		if (pDBPISIndex.m_nDocIndex < 0 && siteName.equals("")) {
			CPISGeneral.ErrorLog(3,-6001,"GetPage","No valid index passed");
			throw CImageServer.oExcep;	
		}
		
		if (pageNumber <= 0)
		{
                	CPISGeneral.ErrorLog(3,-6001,"GetPage","Page number requested is not valid. It should be greater than 0");
                        throw CImageServer.oExcep;
		}

		if(byteStream == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetPage","Invalid Output Parameter For Buf:NULL specified");
			throw CImageServer.oExcep;	
		}
		if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
			CPISGeneral.ErrorLog(3,-6003,"GetPage","No connection with Transaction Server");
			throw CImageServer.oExcep;	
		}
		short sSite = CImageServer.oClientSite.getClientSite();
		if (sSite <= 0) {
			CPISGeneral.ErrorLog(3,-6013,"GetPage","Invalid Client Site");
			throw CImageServer.oExcep;	
		}
		if (CPISGeneral.ValidateSMS() == false) 
		throw CImageServer.oExcep;

		JPDBInteger remFlag = new JPDBInteger();
		JPDBInteger volId = new JPDBInteger();
		JPDBString volPath = new JPDBString();
		JPDBInteger offset = new JPDBInteger();
		JPDBInteger size = new JPDBInteger();
		JPDBInteger returnValue = new JPDBInteger();
		JPDBShort remSiteId = new JPDBShort();
		JPDBShort remPort = new JPDBShort();
		JPDBString ipAddress = new JPDBString();
		JPDBString outputData = new JPDBString();
		JPDBString attrib = new JPDBString();
		JPDBShort hdrLength = new JPDBShort();
		JPDBShort altInfo = new JPDBShort();
		JPDBShort comp = new JPDBShort();
		JPDBShort docFormat = new JPDBShort();

		try{
            CImageServer.JtsIsrvr.NGOISGetDocument(cabinetName,pDBPISIndex.m_sVolumeId,(short)sSite,pDBPISIndex.m_nDocIndex,siteName,remFlag,volId,volPath,offset,size,outputData,remSiteId,ipAddress,remPort,attrib,hdrLength,altInfo,comp,docFormat,returnValue);
			if(returnValue.value != 0)
			{

				CPISGeneral.ErrorLog(2,returnValue.value,"GetPage",returnValue.errorMsg);
				throw CImageServer.oExcep;
			}
		}
		catch(JtsException e)
		{
			CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetPage",e.errorMsg);
			throw CImageServer.oExcep;
		}

		if(remFlag.value == 0)
		{  /* The document is at the local site */

                        offset.value += hdrLength.value;
                        int iTempSize = size.value;
                        try{
							/* use the SMS IP and port from the ini file if both are configured */
							int flag = 0;
							short smsPort=0;
							String SMSIp = CImageServer.readIniForSMS("SMSIp",sSite,cabinetName);
							String SMSPort = CImageServer.readIniForSMS("SMSPort",sSite,cabinetName);
							try {
								smsPort = Short.parseShort(SMSPort);
							}
							catch(NumberFormatException f) {
								flag = 1;
							}
							if(SMSIp.equalsIgnoreCase("") || SMSPort.equalsIgnoreCase("") || flag!= 0) {
		                                CPISIOInterface.ISGetPage(pDBPISIndex,sSite,ipAddress.value,remPort.value,volId.value,volPath.value,iTempSize,offset.value,pageNumber,byteStream,docFormat.value,comp.value,attrib.value);
							}
							else {
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+smsPort+":");
								CPISIOInterface.ISGetPage(pDBPISIndex,sSite,SMSIp,smsPort,volId.value,volPath.value,iTempSize,offset.value,pageNumber,byteStream,docFormat.value,comp.value,attrib.value);
							}
			
                        }
                        catch(JPISException e)
                        {
                                throw e;
                        }

		
		}
		else
		{
			 // The document is at a remote site
                        offset.value +=  hdrLength.value;
                        int iTempSize = size.value;
                        try{
							int flag = 0;
							short smsPort=0;
							String SMSIp = CImageServer.readIniForSMS("SMSIp",remSiteId.value,cabinetName);
							String SMSPort = CImageServer.readIniForSMS("SMSPort",remSiteId.value,cabinetName);
							try {
								smsPort = Short.parseShort(SMSPort);
							}
							catch(NumberFormatException f) {
								flag = 1;
							}
							if(SMSIp.equalsIgnoreCase("") || SMSPort.equalsIgnoreCase("") || flag!= 0) {
		                                CPISIOInterface.ISGetPage(pDBPISIndex,remSiteId.value,ipAddress.value,remPort.value,volId.value,volPath.value,iTempSize,offset.value,pageNumber,byteStream,docFormat.value,comp.value,attrib.value);
							}
							else {
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+smsPort+":");
								CPISIOInterface.ISGetPage(pDBPISIndex,remSiteId.value,SMSIp,smsPort,volId.value,volPath.value,iTempSize,offset.value,pageNumber,byteStream,docFormat.value,comp.value,attrib.value);
							}
			
                        }
                        catch(JPISException e)
                        {
                                throw e;
                       }


		}
	}

}
