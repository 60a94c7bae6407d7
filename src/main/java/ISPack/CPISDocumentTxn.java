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
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBChar;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISDocRepStat;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISSite;
import java.util.Hashtable;
import java.io.OutputStream;

/**
 This class is used for document transactions i.e deleting, retrieving and salvaging documents.
 */
public class CPISDocumentTxn implements JPISErrors,JPISConstants{

	/**
	 * These timestamps are static, so every call of every method in this class, on every thread,
	 * writes the same fields. Each method sets the ones it reaches and reads them back only for
	 * its ISPACKTIMELOG line. When calls overlap, or a method does not set one of them, that line
	 * shows values left by another call.
	 */
	public static long time1;
	public static long time2;
	public static long time3;
	public static long time4;
	public static long time5;
	public static long time6;
	public static long endtime;
	/**
	 * NO_OF_RETRYS counts all attempts, not extra ones. The AddDocument_MT wrappers retry only on
	 * -10156, and only while the attempt index is below NO_OF_RETRYS - 1. With 5, attempts 0 to 3
	 * retry on -10156 and a -10156 on the fifth attempt is logged and rethrown. There is no pause
	 * between attempts.
	 */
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
			// Every failure logs through ErrorLog first and then throws the shared
			// CImageServer.oExcep instance, not a new exception.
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


				// Any non-zero status from the server is logged with its message and ends the
				// call.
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

		// Salvages the document through the shared Transaction Server connection, with the same
		// checks and order as DeleteDoc.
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
		// Works on the shared connection. The output file is checked before the server is asked.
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
		// A negative document index is accepted only together with a site name.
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
                // new File(null) throws NullPointerException, which is how a null fileName is
                // reported. Opening with "rw" creates a missing file and leaves an existing one's
                // content in place.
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
		// outputData receives the server's text output; the other holders describe where the
		// document lies.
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
		// remFlag 0 means the server holds the document at the local site. Any other value reads
		// it from the remote site and address the server returned.
		if(remFlag.value == 0)
		{  /* The document is at the local site */
			// Only the local branch checks the range: offset 100 with size 400 needs a document
			// size of at least 500.
			if((offset+size) > size_1.value)
			{
				CPISGeneral.ErrorLog(3,-6011,"GetDocPartial","Size to be read exceeds the DocSize");
				throw CImageServer.oExcep;
			}
			// File position = stored offset + header length + caller offset, for example 4096 + 64
			// + 100 = 4260.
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
			// Same position formula as the local branch; the range is not checked here.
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
		
	 	// Reads the whole document into fileName over the shared connection.
	 	if (cabinetName == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocInFile","Invalid cabinetName specified");
			throw CImageServer.oExcep;	
		}
		if (pDBPISIndex == null) {
			CPISGeneral.ErrorLog(3,-6001,"GetDocInFile","Invalid IsIndex specified");
			throw CImageServer.oExcep;	
		}
		// A null site name means the local site and is sent as an empty string.
		if ( siteName == null) {
			siteName = new String("");
		}
		// A negative document index is accepted only together with a site name.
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

		 // A failed ValidateSMS throws the shared exception without a log entry here.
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
			// The document is read whole, from the stored offset plus the header length, for the
			// stored size.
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
				// The ini entries are looked up for the remote site returned by the server, not
				// for the client site.
				String SMSIp = CImageServer.readIniForSMS("SMSIp",remSiteId.value,cabinetName);
				String SMSPort = CImageServer.readIniForSMS("SMSPort",remSiteId.value,cabinetName);
				try {
					// Short.parseShort takes -32768 to 32767. An empty entry or a port such as
					// 40000 throws NumberFormatException, and the server-supplied address is used
					// instead.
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
	 	// Reads one page into byteStream over the shared connection. The page number is checked
	 	// before the buffer.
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
		
		// Pages are numbered from 1, so 0 and negatives are rejected.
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

                        // The page is located from the stored offset plus the header length.
                        offset.value += hdrLength.value;
                        int iTempSize = size.value;
                        try{
							/* use the SMS IP and port from the ini file if both are configured */
							int flag = 0;
							short smsPort=0;
							// For a local document the ini lookup uses the client site sSite. The
							// remote branch below uses remSiteId.
							String SMSIp = CImageServer.readIniForSMS("SMSIp",sSite,cabinetName);
							String SMSPort = CImageServer.readIniForSMS("SMSPort",sSite,cabinetName);
							try {
								smsPort = Short.parseShort(SMSPort);
							}
							catch(NumberFormatException f) {
								flag = 1;
							}
							if(SMSIp.equalsIgnoreCase("") || SMSPort.equalsIgnoreCase("") || flag!= 0) {
		                                // Without an SMS override the address is the one returned
		                                // by NGOISGetDocument, even for a local document.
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
							// For a remote document the ini lookup is keyed by the site the server
							// returned.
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



	
	
	/**
	 * Replicates one document to i_sReplicaSite. It asks the Transaction Server for the
	 * replication, creates volume blocks while the server answers 60040, copies the document into
	 * a work file, writes the replica through i_oSMSRqstr and finalises it on the server.
	 */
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
		// The SMS requestor is checked last, after the connection and SMS checks, and is logged
		// with -6017.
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
		
			// 60040 is accepted here; it is handled by the volume block loop below.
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
			// Each pass creates the intermediate block on the replica site, then asks the server
			// again with the previous volume number. It repeats while the answer is 60040.
			if(sRetCode.value == 60040)
			{				  
				// m_sHomeSite keeps the value from the first server call, since
				// NGOISReplicateDocWithVolBlockCreation returns no home site.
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
				// The previous volume number is kept before the holder is replaced, because the
				// next call takes it as input.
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
		
		// The work file name is built from cabinet, volume, document and replica site. For
		// example, cabinet "cab", volume 3, document 120 and site 2 give C:\WorkFile_cab_3_120_2.
		// Two replications of the same document to the same site use the same file.
		String str = new String("C:\\WorkFile_");
		str += i_strCabinetName + "_";
		str += i_oIsIndex.m_sVolumeId + "_";
		str += i_oIsIndex.m_nDocIndex + "_";
		str += i_sReplicaSite;
		
		strWorkFleLocation=str;

		try
		{
			// Reads the whole document (offset 0, nDocSize bytes) into the work file.
			// strDocFileName is passed as the site name and o_strSiteName as the output holder.
			GetDocPartial(i_strCabinetName,i_oIsIndex,strDocFileName.value,0,nDocSize.value,strWorkFleLocation,o_strSiteName);
		}
		catch(JPISException e)
		{
			// From here on each failure deletes the work file before throwing.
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
			// cFinaliseFlag is the value returned by the replicate call.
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

	/**
	 * Same steps as ReplicateDocumentWithConnection, without an SMS requestor. The replica is
	 * written with ISReplicateDoc, using the block path and flag returned by the server.
	 */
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

			// 60040 is accepted here and handled by the volume block loop below.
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
			// Each pass creates the intermediate block on the replica site and asks the server
			// again with the previous volume number, until the answer is not 60040.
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
				// The previous volume number is kept before the holder is replaced; the next call
				// takes it as input.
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
		
		// Same work file name pattern as the overload above, so both overloads share the file for
		// the same document and site.
		String str = new String("C:\\WorkFile_");
		str += i_strCabinetName + "_";
		str += i_oIsIndex.m_sVolumeId + "_";
		str += i_oIsIndex.m_nDocIndex + "_";
		str += i_sReplicaSite;
		
		strWorkFleLocation=str;

		try
		{
			// Reads the whole document into the work file; any failure from here on deletes it.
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
			// The block path and flag passed here come from the last server answer.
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

	
	/**
	 * Wrapper that retries AddDocument1_MT on -10156. The loop breaks on success and rethrows any
	 * other error.
	 */
	public static void AddDocument_MT(JtsConnection connection,String i_strCabinetName,short i_sDocumentType, String i_strUserName, short i_sVolumeId,
			String i_strDocumentName, JPDBRecoverDocData io_oRecDocs,String i_strArchiveFilePath, JPISIsIndex o_oIndex) throws JPISException
	{
		final String strMethodName="AddDocument_MT";
		int nAttempt = 0;
		while(nAttempt < NO_OF_RETRYS) 
		{
			try
			{
				// A successful call falls through to the break. Only -10156 before the last
				// attempt reaches the continue.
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
		// The loop ends only by return or throw. A -10156 on the last attempt goes to the else
		// branch and is rethrown.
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
	/**
	 * Adds a file as a new document. It validates the arguments, registers the document with the
	 * Transaction Server, creates volume blocks while the server answers 60040, writes the content
	 * through the SMS, and, unless the replication type is 'L', replicates it to every site of the
	 * volume on separate threads.
	 */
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
		// True only when this method opened the connection itself. A JtsConnection passed in is
		// wrapped and used but never closed here, and every close below is guarded by this flag.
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
			// sPortId is a short, so the upper bound 65535 can never be exceeded. Only negative
			// ports are rejected.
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
		
			// A null document info is sent to the server as an empty string.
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
			// nDocSize is sent to the server before any content, so the file must not change size
			// between here and the write.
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
				// isFile is false both for a missing path and for a directory, and both are
				// reported as -6004.
				if(!fl.isFile())
				{
					CPISGeneral.ErrorLog_MT(4, -6004, "AddDocument_MT", "Specified file " + strDocumentName + " not found.", false, null);
					String strtemp = "Specified File : " + strDocumentName + " not found.";
					throw new JPISException(-6004, "AddDocument_MT" + " : " + strtemp);
				}
				// The file length is narrowed to int. A zero length is rejected with -7000 before
				// any connection is opened.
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
			// Connection choice: when IsJNDI is set, a new JNDI connection is used whether or not
			// jtsConnection was passed. Otherwise a new socket connection is opened when
			// jtsConnection is null, and the passed connection is wrapped when it is not.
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
						
					// Any other non-zero status closes the connection opened here and throws with
					// the server's code.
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
				// nVolId is the block the content is written into. It is the id returned here, or,
				// after the loop below, the last block created for this document.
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
					// Each pass creates, on the home site, the volume block the server asked for,
					// then asks the server to place the document again with the id of that block.
					// The loop repeats while the server still answers 60040, so several blocks can
					// be created for one document.
					do
					{
						recVolBlock.m_sHomeSite = sHomeSiteId.value;					
						recVolBlock.m_strDefVolumePath = strVolBlockPath.value;
						recVolBlock.m_strVolumeName = strVolumeName.value;
						recVolBlock.m_sVolBlockSize = sVolBlockSize.value;
						recVolBlock.m_cReplicateType = cReplicationType.value;
						recVolBlock.m_strVolBlockPath = strVolBlockPath.value;
					
					// The SMS address comes from the ini file, keyed by home site and cabinet.
					// Short.parseShort accepts only -32768 to 32767, so an empty entry or a port
					// such as 40000 sets portInvalid. In that case the host and port returned by
					// the server are used.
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
	
						// The id of the block just created is kept before the holder is replaced,
						// so the catch below can still delete that block after a failed
						// registration.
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
							// Rolling back the new block is best effort. A failure here is only
							// logged, and the error thrown is the original one from
							// NGOISAddDocWithVolBlockCreation.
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
				// From here on the document record exists on the server. If writing the content
				// fails, the catch below deletes the record again before rethrowing.
				recDoc.m_nDocIndex = nDocIndex.value;
				recDoc.m_nDocSize = nDocSize;
				try
				{	
					boolean portInvalid=false;
					String ipString="";
					String smsPort="";
					
					short sslotLogicalID_SMS=0;
					
					   // The ini lookup is repeated because the loop above may not have run, and
					   // the home site holder can be refilled by NGOISAddDocWithVolBlockCreation.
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
				   
				   // Same address rule as above: the ini SMS address only when complete and
				   // parseable, otherwise the server's.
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
					// Deleting the record is best effort. Its own failure is only logged and the
					// write error is rethrown.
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
				
				// The output index is filled only after the content is written. It is set before
				// replication, so a -6025 failure afterwards still leaves it filled in.
				IsIndex.m_sVolumeId = sVolumeId;
				IsIndex.m_nDocIndex = nDocIndex.value;
				// For replication type 'L' no replication threads are started. The method logs its
				// timing and returns here.
				if (cReplicationType.value == 'L')
				{
				endtime = System.currentTimeMillis();
				
				// Timing columns: validation and file check, connecting, NGOISAddDocument, volume
				// block creation with the SMS lookup, content write, the rest, then the total.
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
	
				// Groups the sites by volume into vVolSites. The lookup key is built as a Short
				// because an Integer with the same value is not equal to a Short key in a
				// Hashtable.
				CPISGeneral.PrepareSitesForVolume(vSites, vVolSites);

				Vector vNodeSubset = (Vector) vVolSites.get(new Short(sVolumeId));
				// A null entry for the volume (the else branch below) and an empty entry both
				// return normally without replicating.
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
				// This CPISReplication is built with the document details but never started. The
				// per-site threads below get only the site id, address, port and the shared error
				// flag.
				new CPISReplication(objTxnServer, strCab, sVolumeId, nDocIndex.value, nDocSize, sHomeSiteId.value,strDocInfo, recDoc, recDocData,strDocumentName,null,1);
				if (CImageServer.DebugLog.isDebugEnabled())
				{
							//write source File name, and volume Id
				     CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:" + "\r\n\t" + "<VolumeId>" + sVolumeId +
				         "</VolumeId> " +"<FileName>"+ strDocumentName+"</FileName>");
				}
				//start a replication thread for each site of the volume

				JPISBoolean bError= new JPISBoolean(false);
				// One thread per site of the volume. All of them share bError, which is read only
				// after they have all stopped.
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
					// The loop polls once a second until the class-wide
					// CPISReplication.replicationGroup has no active thread. The count covers that
					// whole group, not only the threads started by this call, and there is no
					// timeout.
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

				// Any set error makes the whole addition fail with -6025, even though the document
				// is already stored on the home site and the output index is filled.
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
			// Any other exception, and any Error including out-of-memory, is logged and turned
			// into a JPISException with code -1000 after the connection opened here is closed.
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



	/**
	 * Same steps as the JtsConnection overload above, but this one always opens its own connection
	 * from serverName, serverPort and serverLogin, and always closes it. There is no JNDI path and
	 * no port check.
	 */
	public static void AddDocument1_MT(String serverName, String serverPort,String serverLogin,
   						String cabinetName,short m_sVolumeId, String fileName, JPDBRecoverDocData data,
   									String documentKey,JPISIsIndex newDocIndex) throws JPISException
   {
		time1 = System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		{
			CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>"
					+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
		}

   		int				replicationResult = 0;
   		int				volBlockId = -1;

   		Vector			newSites = new Vector();
   		Vector			sites = new Vector();
   		JtsImgSrvr		clientServiceHandler = null;
   		boolean			bValidClient = false;
   		JPISBoolean		threadStatus = null;
		Hashtable		m_SiteIdVector = new Hashtable();
		String			m_strCharEncoding = CImageServer.ISEncoding;
		/**
		 * Validation Of Input Parameters.
		 */
		try
		{
			/**
			 * Validation of cabinetName.
			 */
			if(cabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid cabinet name specified."),
										false,null);

				String strErrMsg = new String("AddDocument_MT : Invalid Cabinet Name : " + cabinetName + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}

			/**
			 * Validation of Volume Id.
			 */
			if(m_sVolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid VolumeId specified."),
										false,null);
				String	strErrMsg = new String("AddDocument_MT : Invalid Volume ID : " + m_sVolumeId + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}

			/**
			 * Default value for an unspecified document key.
			 */
			if(documentKey == null)
			{
				documentKey = new String("");
			}

			/**
			 * Validation of Document Location.
			 */
			if(fileName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid Filename specified."),
										false,null);
				String	strErrMsg = new String("AddDocument_MT : Invalid File Name : " + fileName + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}

			/**
			 * Validation of ISIndex specified
			 */
			if(newDocIndex == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid Output Parameter For NewIsIndex:NULL specified."),
										false,null);
				String	strErrMsg = new String("AddDocument_MT : Invalid Output Parameter For NewIsIndex : " + newDocIndex + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}
			/**
			 * Calculating the Size of the File.
			 */
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
			int	docSize = 0;
			try
			{
				File file = new File( fileName );
				if( !file.isFile() )
				{
					CPISGeneral.ErrorLog_MT(4, -6004,
										new String("AddDocument_MT"),
										new String("Specified file " + fileName + " not found."),
										false,null);
					String	strErrMsg = new String("AddDocument_MT : Specified File : " + fileName + " not found.");
					throw new JPISException(-6004,strErrMsg);
				}
				int nSize = ( int ) file.length();
				docSize = nSize;
				if( nSize == 0 )
				{
					CPISGeneral.ErrorLog_MT(4, -7000,
										new String("AddDocument_MT"),
										new String("Unable to find the size of source file." + fileName),
										false,null);
					String	strErrMsg = new String("AddDocument_MT : Unable to find the size of source file : " + fileName);
					throw new JPISException(-7000,strErrMsg);
				}
			}
			catch(NullPointerException npe)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("FileName cannot be NULL."),
										false,null,npe);
				throw new JPISException(-6001,"AddDocument_MT : FileName cannot be NULL.");
			}
			catch(SecurityException se)
			{
				String	strErrMsg = se.getMessage();
				CPISGeneral.ErrorLog_MT(4, -7000,
										new String("AddDocument_MT"),
										strErrMsg,
										false,null,se);
				strErrMsg = new String("AddDocument_MT : " + strErrMsg);
				throw new JPISException(-7000,strErrMsg);
			}
			time2 = System.currentTimeMillis();

			/**
			 * Opening The connection to the Jts Server.
			 */
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
			// Clears the static JtsConnection.clientServiceHandlerHome before connecting. Because
			// the field is static, this affects every user of JtsConnection in the process.
			JtsConnection.clientServiceHandlerHome = null;

			try
			{
				clientServiceHandler = new JtsImgSrvr(m_strCharEncoding);
				clientServiceHandler.NGOConnectToServer(serverName,serverPort,serverLogin);
				bValidClient = true;
			}
			catch(JtsException ne)
			{
				clientServiceHandler = null;
				int	nErrorNo = ne.getErrorCode();
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
					 + nErrorNo + "</JtsCode>");
				}

				CPISGeneral.ErrorLog_MT(5, nErrorNo,
										new String("AddDocument_MT"),
										ne.errorMsg,
										false,null,ne);
				String	strErrMsg = new String("AddDocument_MT : " + ne.errorMsg);
				throw new JPISException(nErrorNo,strErrMsg);
			}

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			JPISRecoverVolBlock vb = new JPISRecoverVolBlock();
   			JPISRecoverDoc docInfo = new JPISRecoverDoc();

			JPDBInteger		nSQLError = new JPDBInteger();
			JPDBInteger		nVolBlockId = new JPDBInteger();
			JPDBInteger		JPDBInt_docIndex = new JPDBInteger();
			JPDBString		JPDBStr_volumePath = new JPDBString();
			JPDBInteger		JPDBInt_docOffset = new JPDBInteger();
			JPDBString		JPDBStr_volumeName = new JPDBString();
			JPDBShort		JPDBShort_volBlockSize = new JPDBShort();
			JPDBChar		JPDBChar_repType = new JPDBChar();
			JPDBShort		JPDBShort_homeSite = new JPDBShort();
			JPDBString		JPDBStr_siteHost = new JPDBString();
			JPDBShort		JPDBShort_sitePort = new JPDBShort();
			time3 = System.currentTimeMillis();

			try
			{
				clientServiceHandler.NGOISAddDocument(cabinetName,m_sVolumeId,docSize,documentKey,
													JPDBInt_docIndex,nVolBlockId,
													JPDBStr_volumePath,JPDBInt_docOffset,
													JPDBStr_volumeName,JPDBShort_volBlockSize,
													JPDBChar_repType,JPDBShort_homeSite,
													JPDBStr_siteHost,JPDBShort_sitePort,
													nSQLError);


				// Any status other than 0 or 60040 closes the connection opened here and throws
				// with the server's code.
				if(nSQLError.value != 0 && nSQLError.value != 60040)
				{
					CPISGeneral.ErrorLog_MT(2, nSQLError.value, 
												new String("AddDocument_MT/NGOISAddDocument"),
												nSQLError.errorMsg,
												false,null);
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"
								+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <SQLStat>"
						 + nSQLError.value + "</SQLStat>");
					}

					if(bValidClient)
						clientServiceHandler.NGOCloseConnection();

					String strErrMsg = new String("AddDocument_MT/NGOISAddDocument : " + nSQLError.errorMsg);
					throw new JPISException(nSQLError.value,strErrMsg);
				}
			}
			catch(JtsException j)
			{
				int	nErrorNo = j.getErrorCode();
				
				CPISGeneral.ErrorLog_MT(5, nErrorNo, 
											new String("AddDocument_MT/NGOISAddDocument"),
											j.errorMsg,
											false,null,j);
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
					 + nSQLError.value + "</JtsCode>");
				}
				String	strErrMsg = new String("AddDocument_MT/NGOISAddDocument : " + j.errorMsg);
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();

				throw new JPISException(nErrorNo,strErrMsg);
			}
			time4 = System.currentTimeMillis();
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <DocOffset>"
				 + JPDBInt_docOffset.value + "</DocOffset> <DocIndex>" + JPDBInt_docIndex.value
				 + "</DocIndex> <VolBlockId>" + nVolBlockId.value + "</VolBlockId>");
			}

			String		strIOVersion = "4.0";
			// volBlockId is the block the content goes into: the one returned here, or the last
			// block created by the loop below.
			volBlockId	= nVolBlockId.value;

			if(nSQLError.value == 60040)
			{
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
				}
				do
				{
					vb.m_sHomeSite = JPDBShort_homeSite.value;
					vb.m_strDefVolumePath = JPDBStr_volumePath.value;
					vb.m_strVolumeName = JPDBStr_volumeName.value;
					vb.m_sVolBlockSize = JPDBShort_volBlockSize.value;
					vb.m_cReplicateType = JPDBChar_repType.value;
					vb.m_strVolBlockPath = JPDBStr_volumePath.value;
					int nforms=0;
					short m_SMSPort=0;
					String m_SMSPortString="";
					String m_SMSIpString="";
					try
					{
						m_SMSIpString = CImageServer.readIniForSMS("SMSIp",JPDBShort_homeSite.value,cabinetName);
						m_SMSPortString = CImageServer.readIniForSMS("SMSPort",JPDBShort_homeSite.value,cabinetName);
						try
						{
							m_SMSPort = Short.parseShort(m_SMSPortString);
						}
						catch(NumberFormatException ne)
						{
							nforms=1;
						}
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
						}
						// The ini SMS address is used only when both entries are set and the port
						// parses as a short.
						if(!m_SMSIpString.equalsIgnoreCase("") && !m_SMSPortString.equalsIgnoreCase("") && nforms == 0)
						{
							CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+m_SMSIpString+": Port :"+m_SMSPort+":");
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(m_sVolumeId,
																			JPDBShort_homeSite.value,
																			vb,
																			m_SMSIpString,
																			m_SMSPort,
																			nVolBlockId.value,
																			strIOVersion);
						}
						else
						{
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(m_sVolumeId,
																			JPDBShort_homeSite.value,
																			vb,
																			JPDBStr_siteHost.value,
																			JPDBShort_sitePort.value,
																			nVolBlockId.value,
																			strIOVersion);
						}
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <VolBlockId>"
							 + nVolBlockId.value + "</VolBlockId>");
						}
					}
					catch(JPISException ve)
					{
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <ErrorCode>"
							 + ve.m_nError + "</ErrorCode>");
						}
						if(bValidClient)
							clientServiceHandler.NGOCloseConnection();
						throw ve;
					}
					// The id of the block just created is kept before the holder is replaced. The
					// rollback in the catch below deletes this block.
					volBlockId = nVolBlockId.value;
					nVolBlockId = new JPDBInteger();				
					try
					{
						clientServiceHandler.NGOISAddDocWithVolBlockCreation(cabinetName,m_sVolumeId,docSize,documentKey,
																				volBlockId,JPDBInt_docIndex,nVolBlockId,
																				JPDBStr_volumePath,JPDBInt_docOffset,
																				JPDBStr_volumeName,JPDBShort_volBlockSize,
																				JPDBChar_repType,JPDBShort_homeSite,
																				JPDBStr_siteHost,JPDBShort_sitePort,
																				nSQLError);


						if(nSQLError.value != 0 && nSQLError.value != 60040)
						{
							CPISGeneral.ErrorLog_MT(2, nSQLError.value,
														new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation"),
														nSQLError.errorMsg,
														false,null);
							if(CImageServer.DebugLog.isDebugEnabled())
							{
								CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>"
										+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <SQLStat>"
								 + nSQLError.value + "</SQLStat>");
							}
							if(bValidClient)
								clientServiceHandler.NGOCloseConnection();
							String strErrMsg = new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + nSQLError.errorMsg);
							throw new JPISException(nSQLError.value,strErrMsg);
						}
					}
					catch(JtsException j)
					{
						int	nErrorNo = j.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, nErrorNo,
													new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation"),
													j.errorMsg,
													false,null,j);
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
							 + nErrorNo + "</JtsCode>");
						}
						// Best-effort rollback of the new block. Its failure is only logged, and
						// the server error is what gets thrown.
						try
						{
							if(!m_SMSIpString.equalsIgnoreCase("") && !m_SMSPortString.equalsIgnoreCase("") && nforms == 0)
							{
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+m_SMSIpString+": Port :"+m_SMSPort+":");
								CPISIOInterface.ISDeleteVolBlock_MT(m_sVolumeId,
																	JPDBShort_homeSite.value,
																	volBlockId,
																	JPDBStr_volumePath.value,
																	m_SMSIpString,
																	m_SMSPort,
																	(short)-1,
																	(short)-1,
																	strIOVersion);
							}
							else
							{
								CPISIOInterface.ISDeleteVolBlock_MT(m_sVolumeId,
																	JPDBShort_homeSite.value,
																	volBlockId,
																	JPDBStr_volumePath.value,
																	JPDBStr_siteHost.value,
																	JPDBShort_sitePort.value,
																	(short)-1,
																	(short)-1,
																	strIOVersion);
							}
						}
						catch(JPISException ie)
						{
							CPISGeneral.ErrorLog_MT(1,ie.m_nError,
													new String("AddDocument_MT/DeleteVolume_MT"),
													new String("ISDeleteVolBlock failed for VolBlockId = " + nVolBlockId.value + " " + ie.m_strMsg),
													false,null,ie);
						}

						String strErrMsg = new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + j.errorMsg);
						if(bValidClient)
							clientServiceHandler.NGOCloseConnection();

						throw new JPISException(nErrorNo,strErrMsg);
					}
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>"
								+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
					}
				}
				while (nSQLError.value == 60040);
			}

			// The document record exists from here on; a failed write below deletes it again.
			docInfo.m_nDocIndex = JPDBInt_docIndex.value;
			docInfo.m_nDocSize = docSize;

   			try
   			{
				int nforms=0;
				String m_SMSPortString="";
				String m_SMSIpString="";
				short m_SMSPort=0;
				m_SMSIpString = CImageServer.readIniForSMS("SMSIp",JPDBShort_homeSite.value,cabinetName);
				m_SMSPortString = CImageServer.readIniForSMS("SMSPort",JPDBShort_homeSite.value,cabinetName);
				try
				{
					m_SMSPort = Short.parseShort(m_SMSPortString);
				}
				catch(NumberFormatException ne)
				{
					nforms=1;
				}
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
				}
				time5 = System.currentTimeMillis();
				// Same address rule for the content write as for block creation.
				if(!m_SMSIpString.equalsIgnoreCase("") && !m_SMSPortString.equalsIgnoreCase("") && nforms == 0)
				{
					CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+m_SMSIpString+": Port :"+m_SMSPort+":");
					CPISIOInterface.ISAddDoc_MT(m_sVolumeId,
												JPDBShort_homeSite.value,
												volBlockId,
												JPDBStr_volumePath.value,
												docInfo,
												data,
												fileName,
												JPDBInt_docOffset.value,
												m_SMSIpString,
												m_SMSPort,strIOVersion);
				}
				else
				{
					CPISIOInterface.ISAddDoc_MT(m_sVolumeId,
												JPDBShort_homeSite.value,
												volBlockId,
												JPDBStr_volumePath.value,
												docInfo,
												data,
												fileName,
												JPDBInt_docOffset.value,
												JPDBStr_siteHost.value,
												JPDBShort_sitePort.value,strIOVersion);
				}
				time6 = System.currentTimeMillis();
   				if(CImageServer.DebugLog.isDebugEnabled())
   				{
   					CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>"
   							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
   				}
   			}
   			catch(JPISException ve)
   			{
   				if(CImageServer.DebugLog.isDebugEnabled())
   				{
   					CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"
   							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <ErrorCode>"
   					 + ve.m_nError + "</ErrorCode>");
   				}
   				// Deleting the record after a failed write is best effort. The write error is
   				// rethrown either way.
   				try
   				{
   					clientServiceHandler.NGOISDeleteDoc(cabinetName,m_sVolumeId,
   														JPDBInt_docIndex.value, nSQLError);

   					if(nSQLError.value != 0)
   					{
   						CPISGeneral.ErrorLog_MT(2, nSQLError.value,
   													new String("AddDocument_MT/NGOISDeleteDoc"),
   													nSQLError.errorMsg,
   													false,null);
   					}
   				}
   				catch(JtsException j)
   				{
   					CPISGeneral.ErrorLog_MT(5, j.getErrorCode(),
   												new String("AddDocument_MT/NGOISDeleteDoc"),
  												j.errorMsg,
  												false,null,j);
   				}
   				if(bValidClient)
   					clientServiceHandler.NGOCloseConnection();
   				throw ve;
   			}

   			// Filled only once the content is written. A later replication failure leaves it set.
   			newDocIndex.m_sVolumeId = m_sVolumeId;
   			newDocIndex.m_nDocIndex = JPDBInt_docIndex.value;
   			

			// Replication type 'L' skips the site lookup and the replication threads.
			if(JPDBChar_repType.value == 'L')
			{
				endtime = System.currentTimeMillis();
				
				if(CImageServer.ISPACKTIMELOG)
				{
					CPISGeneral.ErrorLog_MT(0,0,new String("AddDocument_MT"),"Time taken by file: " + fileName +
											 " in AddDocument_MT" +
										"\t\t" + (time2 - time1) + 
										"\t" + (time3 - time2) +
										"\t" + (time4 - time3) + 
										"\t" + (time5 - time4) + 
										"\t" + (time6 - time5) + 
										"\t" + (endtime - time6) + 
										"\tTotal Time : " + (endtime - time1),
											false,null);
				}

				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <DocIndex>" + JPDBInt_docIndex.value + "</DocIndex> <FileName>" + fileName + "</FileName>");
				}
	   			if(bValidClient)
	   				clientServiceHandler.NGOCloseConnection();
				return;
			}
			try
			{
				clientServiceHandler.NGOISGetSitesForAllVolumes(cabinetName,
																		sites,
																		nSQLError);

				if(nSQLError.value != 0)
				{
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"
								+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <ErrorCode>"
						 + nSQLError.value + "</ErrorCode>");
					}
					CPISGeneral.ErrorLog_MT(2, nSQLError.value,
												new String("AddDocument_MT/NGOISGetSitesForAllVolumes"),
												nSQLError.errorMsg,
												false,null);
					if(bValidClient)
		   				clientServiceHandler.NGOCloseConnection();
					throw new JPISException(nSQLError.value,nSQLError.errorMsg);
				}
			}
			catch(JtsException j)
			{
				int nErrorNo = j.getErrorCode();
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
					 + nErrorNo + "</JtsCode>");
				}
				CPISGeneral.ErrorLog_MT(5,nErrorNo,
											new String("AddDocument_MT/NGOISGetSitesForAllVolumes"),
											j.errorMsg,
											false,null,j);
								
				String strErrMsg = new String("AddDocument_MT/NGOISGetSitesForAllVolumes : " + j.errorMsg);
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();
				throw new JPISException(nErrorNo,strErrMsg);
			}
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
			CPISGeneral.PrepareSitesForVolume(sites,m_SiteIdVector);
			Vector VectorOfSitesForVolume = (Vector)m_SiteIdVector.get(new Short(m_sVolumeId));
			
			
			
			// No sites for the volume, or an empty list: close the connection and return normally,
			// with the document stored only where it was written.
			if(VectorOfSitesForVolume == null || VectorOfSitesForVolume.size() == 0)
			{
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();
				return ;
			}

			JPDBISSite[] remSites = new JPDBISSite[VectorOfSitesForVolume.size()];
			if(VectorOfSitesForVolume != null)
			{
				remSites = new JPDBISSite[VectorOfSitesForVolume.size()];
				VectorOfSitesForVolume.copyInto(remSites);
			}

			JPISDocRepStat[] docRepStat = new JPISDocRepStat[remSites.length];

			for(int i=0; i < docRepStat.length; i++)
			{
				docRepStat[i] = new JPISDocRepStat();
				docRepStat[i].m_sSiteId = remSites[i].m_nId;
				docRepStat[i].m_bDocStatus = false;
			}

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			// Built with the document details and not started, as in the overload above.
			CPISReplication replication = new CPISReplication(clientServiceHandler,cabinetName,
																m_sVolumeId,JPDBInt_docIndex.value,
																docSize,JPDBShort_homeSite.value,
																documentKey,docInfo,data,fileName,null,1);

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			CPISReplication[] rep = new CPISReplication[docRepStat.length];
			threadStatus = new JPISBoolean(false);

			// One thread per site, all sharing threadStatus. The flag is read only after every
			// thread in the replication group has stopped.
			for( int i = 0; i < docRepStat.length; i++ )
    		{
    			rep[i] = new CPISReplication(	clientServiceHandler,
    											docRepStat[i].m_sSiteId,
												remSites[i].m_strPath,
												remSites[i].m_nPortId,
												threadStatus);
    			rep[i].start();
    		}

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			// Wait until all replication threads have finished
			while(CPISReplication.replicationGroup.activeCount() != 0)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
   			if(bValidClient)
   				clientServiceHandler.NGOCloseConnection();

			// A set status fails the whole call with -6025, although the document is already
			// added.
			if(threadStatus.getValue())
			{
				JPISException e = new JPISException(-6025,"Error in document addition");
				CPISGeneral.ErrorLog_MT(3,-6025,new String("AddDocument_MT"),"Error in document addition",false,null);
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <Error>"
					 + threadStatus.getValue() + "</Error>");
				}
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();
				throw e;
			}

			if(bValidClient)
				clientServiceHandler.NGOCloseConnection();

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
		}
		catch(Exception e)	
		{
			int	nErrorNo = -1000;
			CPISGeneral.ErrorLog_MT(-1000, nErrorNo,
											new String("AddDocument_MT/Exception"),
											e.getMessage(),
											false,null,e);

			String strErrMsg = new String("AddDocument_MT/Exception : " + e.getMessage());
			if(bValidClient)
				clientServiceHandler.NGOCloseConnection();
			throw new JPISException(nErrorNo,strErrMsg);
		}
		catch(Error e)	
		{
			int	nErrorNo = -1000;
			CPISGeneral.ErrorLog_MT(-1000, nErrorNo,
											new String("AddDocument_MT/Error"),
											e.getMessage(),
											false,null,e);

			String strErrMsg = new String("AddDocument_MT/Error : " + e.getMessage());
			if(bValidClient)
				clientServiceHandler.NGOCloseConnection();
			throw new JPISException(nErrorNo,strErrMsg);
		}

   }

    public static void AddDocument_MT(JtsConnection invocHandler,String serverName,short serverPort,String serverLogin,
    								short volId, String docLocation,
									JPDBRecoverDocData recoverData,String docEncoding,
									JPISIsIndex newIsIndex,
									String cabinetName) throws JPISException
	{
		
		/**
		 * Call AddDocument1_MT in try catch block to handle error -10156.
		 * In this case retry up to NO_OF_RETRYS attempts in total.
		 */
		int num_retries = 0;
		// As in the other wrappers, the loop ends only by return or throw. The last -10156 falls
		// into the else branch.
		while(num_retries < NO_OF_RETRYS)
		{
			try
			{
				AddDocument1_MT(invocHandler, serverName, serverPort, serverLogin,volId,docLocation,recoverData,docEncoding,newIsIndex,cabinetName);

				return;
			}
			catch(JPISException ie)
			{
				if(ie.m_nError == -10156 && num_retries < (NO_OF_RETRYS-1))
				{
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:\r\n\t<VolumeId>"
								+ volId + "</VolumeId> <FileName>" + docLocation + "</FileName> <NoOfAttemptsSoFar>"
						 + (num_retries+1) + "</NoOfAttemptsSoFar>");
					}
					num_retries++;
				}
				else
				{
					CPISGeneral.ErrorLog_MT(3, ie.m_nError,
												new String("AddDocument_MT"),
												ie.m_strMsg,
												false,null,ie);
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:\r\n\t<VolumeId>"
								+ volId + "</VolumeId> <FileName>" + docLocation + "</FileName> <ErrorCode>"
						 + ie.m_nError + "</ErrorCode>");
					}
					throw ie;
				}
			}
		}
	}



	
	/**
	 * Variant that also passes p_szUserData to NGOISAddDocument and
	 * NGOISAddDocWithVolBlockCreation. Otherwise it follows the same flow and the same connection
	 * ownership rules as the JtsConnection overload above.
	 */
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
        // flag is true only when the connection was opened here. A passed ISSocketHandle is never
        // closed.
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
            // With IsJNDI set a JNDI connection is opened even when ISSocketHandle is given.
            // Otherwise the handle is wrapped, or a socket connection is opened when it is null.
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
				// Any status other than 0 or 60040 closes the connection opened here and throws.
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
						// The test is written the other way round from the overloads above, with
						// the same result. The server-supplied address is used when the ini IP or
						// port is empty or the port does not parse as a short.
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
					// The id of the block just created is kept for the next server call and for
					// the rollback below.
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
			
			// The document record exists from here on. A failed write below deletes it again.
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
				// The server-supplied address is used unless the ini file gives both an IP and a
				// parseable port.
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
			// Set once the content is written, before replication, so a -6025 failure still leaves
			// it filled.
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
			// flag1 is true only for a non-empty site list. Otherwise the method closes its
			// connection and returns normally without replicating.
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

				// Built with the document details but not started; only the per-site threads below
				// are started.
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
				// The loop waits, without a timeout, until no thread of the class-wide replication
				// group is active, including threads started by other calls.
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
				
				// One failed site fails the call with -6025 after all threads are done.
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
	

	// Retries the addition while the server reports error -10156
	public static void AddDocument_MT(JtsConnection ISSocketHandle,String p_szIPAddress, short p_sPortId, String p_szCabinetName, short p_sVolumeId, String p_szFileName, JPDBRecoverDocData p_pDocDataBlock, String p_szDocumentTag, String p_szUserData, JPISIsIndex p_pDocIndex )throws JPISException {
	    // Five attempts in all with the default NO_OF_RETRYS. Any error other than -10156, or
	    // -10156 on the last attempt, is logged and rethrown.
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

	// Timestamps of the steps of AddDocument1_MT, used for the timing log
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
			// Being a short, the port can only fail the lower bound.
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
			// A null last-access value is sent as an empty string.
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
				// A bTempFlag other than null, "" or "JTS" (case ignored) selects this branch.
				// With CImageServer.AppServers non-empty it connects by strServerIP alone and
				// sServerPort is not used. With it empty, a connection is opened here only when
				// IsJNDI is set.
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
					// For null, "" or "JTS" the IsJNDI setting is not consulted. A new socket
					// connection is made when socket is null.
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

				// The caller's connection is wrapped and bFlag stays false, so it is never closed
				// by this method.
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
				// Any status other than 0 or 60040 closes the connection opened here and throws.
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
			// 60040 asks for a new volume block. The loop below creates one on the home site and
			// re-registers the document until the answer is something else.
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

						// The ini SMS address is used only when both entries are present and the
						// port parses as a short.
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

					// The id of the block just created is kept before the holder is replaced. It
					// is the previous block for the next call and the one deleted if that call
					// throws.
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

			// From here the document record exists on the server. A failed write deletes it again
			// before rethrowing.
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
				// Same address rule for the content write as for block creation.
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

			// Filled once the content is written, before replication, so a later -6025 leaves it
			// set.
			isIndexObj.m_sVolumeId = sVolumeId;
			isIndexObj.m_nDocIndex = m_nDocId.value;

			// Replication type 'L' returns here without looking up sites or starting threads.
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
			
			// The key is a Short to match the keys built by PrepareSitesForVolume. An Integer of
			// the same value would not find the entry.
			Vector vnSiteIds = (Vector)hashBackup.get (new Short(sVolumeId));
			
			int nSiteNo = 0;
			// nSiteNo is assigned inside the condition. A null or empty list skips replication and
			// returns normally.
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
			// Built with the document details and not started. The threads below take only site
			// id, path, port and the shared error flag.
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
			// Checked after every thread has stopped. One failed site makes the addition fail with
			// -6025.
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


    /**
     * Looks up the document through the Transaction Server and copies it from the SMS of the site
     * the server returns into tempDirectory. It opens its own connection unless sock is given and
     * JNDI is off, and closes only a connection it opened.
     */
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
	// A null iniFile is sent as an empty string. It goes to NGOISGetDocument in the position where
	// the other overloads pass the site name.
	if(iniFile == null){iniFile = new String("");}
	if(r_nDocIndex < 0){
	    CPISGeneral.ErrorLog_MT(3,-6001,"GetDocInFile_MT","Invalid DocIndex specified.",false,null);
	    String msg = new StringBuffer().append("GetDocInFile_MT : Invalid DocIndex  : ").append(r_nDocIndex).append("specified .").toString();
	   throw new JPISException(-6001,msg);
	}
	// Only the site name holder is checked; the other outputs are local to this method.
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
          // Connection failures are logged with the server's code and thrown before anything is
          // read.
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
          // A non-zero status closes the connection opened here and throws with the server's code.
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
	// The read position is the returned offset plus the returned increment, for example 2048 + 128
	// = 2176.
	nOffset.value += nOffsetIncr.value;
	int nOrient = nOrientation.value;

	try{

          boolean status = false;
          short shPort =0;
          // The ini lookup is keyed by the site value the server returned in nNetTransType, not by
          // iSiteId.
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
	// Normal exit: the connection is closed only if it was opened here.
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

/**
 * Fills the caller's holders from NGOISGetDocument and reads no document content. Among the output
 * holders only spchServerName is checked for null; the others go straight to the server call.
 */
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
    // A null iniFile is sent as an empty string.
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
  // Normal exit: the connection is closed only if this method opened it.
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




	/**
	 * Streams a document to httpStream from attributes the caller already fetched. It makes no
	 * Transaction Server call, opens no connection and validates none of its arguments.
	 */
	public static void  GetDocInFile_MT(
		short 		p_sVolId,
		OutputStream 	httpStream,
		JPDBInteger 	p_length,
		JPDBShort 	p_portid,
		JPDBShort 	p_siteid,
		JPDBString 	p_username,
		JPDBString 	p_hostname,
		JPDBString 	p_cabinetName,
		JPDBShort 	p_pageCount,
		JPDBInteger 	p_startloc,
		JPDBShort 	p_skipBytes,
		JPDBInteger 	p_numBytes,
		JPDBShort 	p_flags,
		int 		p_sDocIndex
	) throws JPISException
	{
		time1 = System.currentTimeMillis();
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

		String 		  errMessage = null;

		try
		{
			JPISIsIndex i_DocIndex = new JPISIsIndex();

			i_DocIndex.m_sVolumeId = p_sVolId;
			i_DocIndex.m_nDocIndex = p_sDocIndex;

			// p_startloc is the caller's holder and is advanced in place. A start of 1000 with 64
			// skip bytes becomes 1064 and the caller sees 1064 afterwards, so a second call with
			// the same holder skips again.
			p_startloc.value += p_skipBytes.value;

			int i_PageCount = p_numBytes.value;

			CPISIOInterface.ISGetRemoteDocInFile_MT( i_DocIndex,
								p_siteid.value,
								p_hostname.value,
								p_portid.value,
								p_length.value,
								p_username.value,
								i_PageCount,
								p_startloc.value,
								httpStream,
								p_flags.value,
								p_pageCount.value,
								p_cabinetName.value );
			endtime = System.currentTimeMillis();
		
			// Both timing columns show the same span, because only time1 and endtime are set by
			// this overload.
			if( CImageServer.ISPACKTIMELOG)
			{

			CPISGeneral.ErrorLog_MT(
				0, 0,
				"GetDocInFile_MT",
				new StringBuffer().append( "Time taken by DocIndex: " + p_sDocIndex + " in GetDocInFile_MT" ).append("\t\t")
				.append(endtime - time1 )
				.append( "\tTotal Time : " )
				.append( endtime - time1).toString(), false, null);
			}
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}
		}
		catch(Exception genEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Exception",
					     genEx.getMessage(),
					     false, null, genEx );
			errMessage = "GetDocInFile_MT/Exception : "+genEx.getMessage();

			throw new JPISException( -1000, errMessage );
		}
		catch(Error serEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Error",
					     serEx.getMessage(),
					     false, null, serEx );
			errMessage = "GetDocInFile_MT/Error : "+serEx.getMessage();

			throw new JPISException( -1000, errMessage);
		}
	}

	/**
	 * Same as the overload above, plus an SMS lookup. p_iniFileLoc is passed to readIniForSMS
	 * where the other methods pass the cabinet name, and a configured SMS address replaces
	 * p_hostname and p_portid.
	 */
	public static void  GetDocInFile_MT(
		short 		p_sVolId,
		String 		p_iniFileLoc,
		OutputStream 	httpStream,
		JPDBInteger 	p_length,
		JPDBShort 	p_portid,
		JPDBShort 	p_siteid,
		JPDBString 	p_username,
		JPDBString 	p_hostname,
		JPDBString 	p_cabinetName,
		JPDBShort 	p_pageCount,
		JPDBInteger 	p_startloc,
		JPDBShort 	p_skipBytes,
		JPDBInteger 	p_numBytes,
		JPDBShort 	p_flags,
		int 		p_sDocIndex
	) throws JPISException
	{
		time1 = System.currentTimeMillis();
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

		String 		  errMessage = null;
		JPISIsIndex 	  i_DocIndex = new JPISIsIndex();

		i_DocIndex.m_sVolumeId = p_sVolId;
		i_DocIndex.m_nDocIndex = p_sDocIndex;

		// The caller's p_startloc holder is advanced in place before the try, even if the read
		// later fails.
		p_startloc.value += p_skipBytes.value;

		int i_PageCount = p_numBytes.value;

		String s_smsIP;
		String s_smsPort;
		short  s_siteId = 0;
		boolean b_smsPort = true;

		try
		{
			//Get the SMS IP and Port for Site Id

			s_smsIP =   CImageServer.readIniForSMS(
				"SMSIp", p_siteid.value, p_iniFileLoc ) ;


			s_smsPort = CImageServer.readIniForSMS(
				"SMSPort", p_siteid.value, p_iniFileLoc ) ;


			try
			{
				// The parsed SMS port is stored in s_siteId, and that is what is passed as the
				// port below.
				s_siteId = Short.parseShort(s_smsPort);
			}
			catch( NumberFormatException nEx)
			{
				b_smsPort = false;
			}

			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

			if( !(s_smsIP.equalsIgnoreCase("")) &&
		    	    !(s_smsPort.equalsIgnoreCase("")) &&
		 	    ( b_smsPort ) ) //data enetred for SMS IP and PORT
			{
				CPISGeneral.ErrorLog ( 6,
						       0,
						       "RegisterConnection",
						       "Connecting to SMS using IP:"+s_smsIP+": Port :"+s_siteId+":" );



			// Passing SiteId, SMS IP, SMS Port
			CPISIOInterface.ISGetRemoteDocInFile_MT( i_DocIndex,
								p_siteid.value,
								s_smsIP,
								s_siteId,
								p_length.value,
								p_username.value,
								i_PageCount,
								p_startloc.value,
								httpStream,
								p_flags.value,
								p_pageCount.value,
								p_cabinetName.value );

			}
			else
			{
			// Passing SiteId, SiteIP, SitePortId
				CPISIOInterface.ISGetRemoteDocInFile_MT( 
								i_DocIndex,
								p_siteid.value,
								p_hostname.value,
								p_portid.value,
								p_length.value,
								p_username.value,
								i_PageCount,
								p_startloc.value,
								httpStream,
								p_flags.value,
								p_pageCount.value,
								p_cabinetName.value );
			}
		
			endtime = System.currentTimeMillis();
		
			if( CImageServer.ISPACKTIMELOG)
			{
			CPISGeneral.ErrorLog_MT( 0,	0,
				"GetDocInFile_MT",
				new StringBuffer().append( "Time taken by DocIndex: " + p_sDocIndex + " in GetDocInFile_MT" )
				.append("\t\t").append( endtime - time1 )
				.append( "\tTotal Time : " )
				.append( endtime - time1).toString(), false, null);
			}
				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}
		}
		catch(Exception genEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Exception",
					     genEx.getMessage(),
					     false, null, genEx );
			errMessage = "GetDocInFile_MT/Exception : "+genEx.getMessage();

			throw new JPISException( -1000, errMessage );
		}
		catch(Error serEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Error",
					     serEx.getMessage(),
					     false, null, serEx );
			errMessage = "GetDocInFile_MT/Error : "+serEx.getMessage();

			throw new JPISException( -1000, errMessage);
		}
	}

	/**
	 * Looks up the document and streams it to p_httpStream through the SMS of the site the server
	 * returns in pSite. Only a connection opened here is closed.
	 */
	public static void GetDocInFile_MT(
		JtsConnection	p_jConn,
		String 			p_jtsIP,
		short 			p_jtsPort, 
		String 			p_cabName,
		short		 	p_sSiteId,
		short 			p_sVolId,
		int 			p_sDocIndex,
		String 			p_pDocName,
		OutputStream 		p_httpStream,
		JPDBString 		p_pSiteName
	) throws JPISException
	{

		time1 = System.currentTimeMillis();
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

		JtsImgSrvr pJTSSErverConn = null;
		JPISIsIndex m_DocIndex = new JPISIsIndex();
		String errMessage;
		int i_jtsClose = 0;
		String s_encoding = CImageServer.ISEncoding;

		try
		{
			if( (p_jConn == null) && (p_jtsIP == null ) )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
					     false, null );

				throw new JPISException(-6001,
				"GetDocInFile_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			// Port:
			if( (p_jtsPort < 0) || (p_jtsPort > 65535) )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid PortId specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid PortId : "+p_jtsPort+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// CabName:
			if( p_cabName == null )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid cabinet name specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid cabinetName : "+p_cabName+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// VolumeId:
			if( p_sVolId <= 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid VolumeId specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid VolumeId : "+p_sVolId+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// SiteId:
			if( p_sSiteId <= 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid SiteId specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid SiteId : "+p_sSiteId+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// pDocName:
			if( p_pDocName == null )
			{
				// A null document name is sent to the server as an empty string.
				p_pDocName = new String( "" );
			}
			// DocIndex:
			if( p_sDocIndex < 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid DocIndex specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid DocIndex : "+p_sDocIndex+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// pSiteName:
			if( p_pSiteName == null )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid Output Parameter For SiteName:NULL specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid Output Parameter For SiteName: "+
						p_pSiteName+"specified .";

				throw new JPISException(-6001, errMessage);
			}

			time2 = System.currentTimeMillis();
				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = Before making JTSConnection:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}
			// Making connection to JTS
			if( CImageServer.IsJNDI )
			{
				try
				{
					pJTSSErverConn = new JtsImgSrvr( s_encoding );
					pJTSSErverConn.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean );
					i_jtsClose = 1;
				}
				catch( JtsException jt)
				{
					errMessage = "GetDocInFile_MT : " + jt.errorMsg;
					pJTSSErverConn = null;
					int code = jt.getErrorCode();
		
					CPISGeneral.ErrorLog_MT( 5, code ,"GetDocInFile_MT" , 
							jt.errorMsg, 
							false, null, jt );
	
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = JTSConnection failed:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
							.append("<JtsCode>").append( code ).append("</JtsCode>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}

					throw new JPISException( code, errMessage);
				}
			}
			else
			{
				if( p_jConn == null )
				{
					try
					{
						pJTSSErverConn = new JtsImgSrvr( s_encoding );
						pJTSSErverConn.NGOConnectToServer( p_jtsIP, p_jtsPort, 0 );
						i_jtsClose = 1;
					}
					catch( JtsException jt)
					{
						errMessage = "GetDocInFile_MT : " + jt.errorMsg;
						pJTSSErverConn = null;
						int code = jt.getErrorCode();
		
						CPISGeneral.ErrorLog_MT( 5, code ,"GetDocInFile_MT" , 
								jt.errorMsg, 
								false, null, jt );
	
						if( CImageServer.DebugLog.isDebugEnabled() )
						{
							StringBuffer sbuffMsg = new StringBuffer();
							sbuffMsg.append("GetDocInFile_MT = JTSConnection failed:\r\n")
								.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
								.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
								.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
								.append("<JtsCode>").append( code ).append("</JtsCode>");
							CImageServer.DebugLog.debug(sbuffMsg.toString());
						}

						throw new JPISException( code, errMessage);
					}
				}
				else
				{
					pJTSSErverConn = new JtsImgSrvr(p_jConn,s_encoding);
				}
			}

				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = After JTSConnection and before NGOISGetDocument:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

			// declaring the variable for reveiving the data from jts
			JPDBInteger pStartLocation = new JPDBInteger();
			JPDBInteger pLength = new JPDBInteger();
			JPDBString  pServerName = new JPDBString();
			JPDBInteger p_acTime = new JPDBInteger();
			JPDBInteger p_pageCount = new JPDBInteger();
			JPDBInteger pSQLStatus = new JPDBInteger();
			JPDBShort pSite = new JPDBShort();
			JPDBShort pPort = new JPDBShort();
			JPDBString pNTIP = new JPDBString();

			// putting Volume Id, DocIndex into JPIsIndex
			m_DocIndex.m_sVolumeId = p_sVolId;
			m_DocIndex.m_nDocIndex = p_sDocIndex;

			JPDBString pVTLName = new JPDBString();
			JPDBShort pJdtsSkipLen = new JPDBShort();
			JPDBShort pNumPages = new JPDBShort();
			JPDBShort pFlags = new JPDBShort();
			JPDBShort pExtFlags = new JPDBShort();

			time3 = System.currentTimeMillis();
			//calling the JTS server
			try
			{
				pJTSSErverConn.NGOISGetDocument( p_cabName,
								 p_sVolId,
								 p_sSiteId,
								 p_sDocIndex,
								 p_pDocName,
								 pStartLocation,
								 pLength,
								 pServerName,
								 p_acTime,
								 p_pageCount,
								 p_pSiteName,
								 pSite,
								 pNTIP,
								 pPort,
								 pVTLName,
								 pNumPages,
								 pJdtsSkipLen,
								 pFlags,
								 pExtFlags,
								 pSQLStatus );
								 
				if( pSQLStatus.value != 0 )
				{
					CPISGeneral.ErrorLog_MT( 2, pSQLStatus.value,
							"GetDocInFile_MT", pSQLStatus.errorMsg,
							false, null );
	
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = NGOISGetDocument failed:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
							.append("<SQLStat>").append(pSQLStatus.value).append("</SQLStat>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}
					errMessage = "GetDocInFile_MT : "+pSQLStatus.errorMsg;
					if( i_jtsClose != 0 )
					{
						pJTSSErverConn.NGOCloseConnection();
					}

					throw new JPISException( pSQLStatus.value, errMessage);
				}
			}
			catch( JtsException eJTS )
			{
				errMessage = "GetDocInFile_MT : "+eJTS.errorMsg;

                                int code = eJTS.getErrorCode();

				CPISGeneral.ErrorLog_MT( 5, code,
						"GetDocInFile_MT", eJTS.errorMsg,
						false, null, eJTS );

				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = NGOISGetDocument failed:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
						.append("<JtsCode>").append( code ).append("</JtsCode>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

				if( i_jtsClose != 0 )
				{
					pJTSSErverConn.NGOCloseConnection();
				}
				throw new JPISException( code, errMessage);
			}

			time4 = System.currentTimeMillis();
				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = After NGOISGetDocument:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

			// The returned p_acTime is advanced by pNumPages and passed as the start position, for
			// example 4096 + 32 = 4128. p_pageCount goes in the count position.
			p_acTime.value += pNumPages.value;
			int i_PageCount = p_pageCount.value;

			String s_smsIP;
			String s_smsPort;
			short  s_siteId = 0;
			boolean b_smsPort = true;

			try
			{
				//Get the SMS IP and Port for Site Id

				s_smsIP =   CImageServer.readIniForSMS(
					"SMSIp",pSite.value,  p_cabName ) ;

				s_smsPort = CImageServer.readIniForSMS(
					"SMSPort", pSite.value, p_cabName ) ;

				try
				{
					s_siteId = Short.parseShort(s_smsPort);
				}
				catch( NumberFormatException nEx)
				{
					b_smsPort = false;
				}


				time5 = System.currentTimeMillis();

					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}

				// The SMS address from the ini file is used only when both entries are present and
				// the port parses as a short. Otherwise the server's pNTIP and pPort are used.
				if( !(s_smsIP.equalsIgnoreCase("")) &&
		     		!(s_smsPort.equalsIgnoreCase("")) &&
		     		( b_smsPort ) )
				{
	                        	CPISGeneral.ErrorLog ( 6,0 ,"RegisterConnection" ,
						"Connecting to SMS using IP:"+s_smsIP+": Port :"+s_siteId+":" );

					CPISIOInterface.ISGetRemoteDocInFile_MT( 
								m_DocIndex,
								pSite.value,
								s_smsIP,
								s_siteId,
								pLength.value, pServerName.value, 
								i_PageCount, p_acTime.value,
								p_httpStream, pExtFlags.value, 
								pFlags.value,
								pVTLName.value );

				}
				else
				{
					CPISIOInterface.ISGetRemoteDocInFile_MT( 
								m_DocIndex,
								pSite.value,
								pNTIP.value,
								pPort.value,
								pLength.value, pServerName.value, 
								i_PageCount, p_acTime.value,
								p_httpStream, pExtFlags.value, pFlags.value,
								pVTLName.value );
				} // End of if else

				time6 = System.currentTimeMillis();
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = After ISGetRemoteDocInFile_MT:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}
			}
			catch( JPISException e )
			{
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = ISGetRemoteDocInFile_MT failed:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
							.append("<ErrorCode>").append(e.m_nError).append("</ErrorCode>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}
				if( i_jtsClose != 0 )
				{
					pJTSSErverConn.NGOCloseConnection();
				}

				throw (e);
			}
			endtime = System.currentTimeMillis();

			if( CImageServer.ISPACKTIMELOG)
			{

			CPISGeneral.ErrorLog_MT( 0,	0,
				"GetDocInFile_MT",
				new StringBuffer().append( "Time taken by DocIndex: " + p_sDocIndex + " in GetDocInFile_MT" )
				.append("\t\t").append( time2 - time1 )
				.append("\t").append( time3 - time2)
				.append("\t").append( time4 - time3)
				.append("\t").append( time5 - time4)
				.append("\t").append( time6 - time5)
				.append("\t").append( endtime - time6 )
				.append( "\tTotal Time : " )
				.append( endtime - time1).toString(), false, null);

			}


				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

			if( i_jtsClose != 0 )
			{
				pJTSSErverConn.NGOCloseConnection();
			}
			return;
		}
		catch(Exception genEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     	-1000,
					     	"GetDocInFile_MT/Exception",
					     	genEx.getMessage(),
					     	false, null,genEx );
			errMessage = "GetDocInFile_MT/Exception : "+genEx.getMessage();
			if( i_jtsClose != 0 )
			{
				pJTSSErverConn.NGOCloseConnection();
			}
			throw new JPISException(-1000,errMessage);

		}
		catch(Error serEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     	-1000,
					     	"GetDocInFile_MT/Error",
					     	serEx.getMessage(),
						false, null,serEx );
			errMessage = "GetDocInFile_MT/Error : "+serEx.getMessage();
			if( i_jtsClose != 0 )
			{
				pJTSSErverConn.NGOCloseConnection();
			}

			throw new JPISException(-1000,errMessage);
		}
	}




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
			// Pages are numbered from 1.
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
			// A non-zero status closes the connection opened here and throws with the server's
			// code.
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

                        // SMS lookup keyed by the site value returned in JPDBsAppId.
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
				// Only tif, tiff and pdf (case ignored) are read. For any other m_szAppName
				// nothing is written to Buf and the call returns normally.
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
            	// Same format dispatch as above, sent to the configured SMS address instead.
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
				      // Normal exit: the connection is closed only if it was opened here.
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


	// Timestamps of the stages of GetPage_MT, used for time logging
    static public void GetPage_MT
    (
     JtsConnection objConnection , 
     String        sISHost , 
	 short         sPortId ,
     String        sCabinetName,
	 short         sSiteId ,
     short         m_sVolumeId ,
     int           m_nDocIndex ,
     String        DocRights,
     int           nStartPageNumber ,
     int           nEndPageNumber ,
	 ByteArrayOutputStream    buf
    ) throws JPISException
	  { 
		 time1 = System.currentTimeMillis(); 
		 
		 if (CImageServer.DebugLog.isDebugEnabled()) 
	    { 
		 CImageServer.DebugLog.debug("GetPage_MT = After entering GetPage_MT:\r\n"+
							    		"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
							    		" <SiteId>"+ sSiteId + "</SiteId>"+
							    		" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
							    		" <StartPageNumber>"+ nStartPageNumber + "</StartPageNumber>"+
							    		" <EndPageNumber>"+ nEndPageNumber + "</EndPageNumber>");}             
		
		// set when this call opened the connection itself and has to close it
		boolean NGOcon = false;
		JtsImgSrvr jts = null;
	
        JPISIsIndex smsIndex = new JPISIsIndex();
        JtsConnection jtscon = objConnection ;
		short         portId = sPortId;
		String encoding = CImageServer.ISEncoding;
		String cabinetName = sCabinetName;
        try 
	    {
			
           if ((jtscon == null) && (sISHost==null)) 
           {
				CPISGeneral.ErrorLog_MT(3,-6001,
								 "GetPage_MT",
								 "Invalid Socket Handle or Connection parameters "+
								 "to connect to Transaction Server.",false, null);

				throw new JPISException (-6001 ,
										 "GetPage_MT : Invalid Socket Handle or "+
									     "Connection parameters to connect to Transaction Server.");

			}
			if ((portId < 0) || (portId > 65535)) 
			{

				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid PortId specified.",false, null);

				String temp = "GetPage_MT : Invalid PortId : " +
							  portId + " specified.";

				throw new JPISException (-6001 ,
										 temp);

			}
		
			if (cabinetName == null) 
			{
			
				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid cabinet name specified.",false, null);

				String temp = "GetPage_MT : Invalid cabinetName : " +  
							  cabinetName + " specified ";

				throw new JPISException (-6001 ,
										 temp);
			}

			if (m_sVolumeId <= 0  ) 
			{

				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid VolumeId specified.",false, null);

				String temp = "GetPage_MT : Invalid VolumeId : "+m_sVolumeId +
								" specified "; 

				throw new JPISException (-6001,
										 temp);
			}
			
			if( sSiteId<= 0)
			{

				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid SiteId specified.",false, null);

				String temp = "GetPage_MT : Invalid SiteId : "+ sSiteId +
								" specified "; 

				throw new JPISException (-6001,
										 temp);
			}
			if (DocRights == null)
			{
				DocRights = new String("");
			}
			// Check for valid document indexes
			if (m_nDocIndex < 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid DocIndex specified.",false, null);

				String temp = "GetPage_MT : Invalid DocIndex : "+ m_nDocIndex +
								" specified "; 

				throw new JPISException (-6001 , temp);
			}

			// Pages are numbered from 1 and the range is inclusive. Start 2 with end 2 reads one
			// page; start 3 with end 2 is rejected below.
			if(nStartPageNumber <=0)
			{
			CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Start Page number requested is not valid. It should be greater than 0",false, null);

				throw new JPISException (-6001 , "GetPage_MT : Start Page number requested is not valid. It should be greater than 0");
			} 
			if(nEndPageNumber<=0)
			{
			CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "End Page number requested is not valid. It should be greater than 0",false, null);

				throw new JPISException (-6001 , "GetPage_MT : End Page number requested is not valid. It should be greater than 0");
			}
			// The start page must not be after the end page.
			if(nStartPageNumber>nEndPageNumber)
			{
			CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT"
										 ,"Start Page can not greater than End Page",false, null);
				throw new JPISException (-6001 , "GetPage_MT : Start Page can not greater than End Page");
			}
			if(buf==null)
			{
				
				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid Output Parameter For Buf:NULL specified.",false, null);

				String temp = "GetPage_MT : Invalid Output Parameter For Buf: "+ buf+
								" specified "; 

				throw new JPISException (-6001,
										 temp);
			}
		
			time2 = System.currentTimeMillis();
			if (CImageServer.DebugLog.isDebugEnabled()) 
			{  
				CImageServer.DebugLog.debug("GetPage_MT = Before making JTS Conection:\r\n"+
												"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
												" <SiteId>"+ sSiteId + "</SiteId>"+
												" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
												" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
												" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                      
			}
			if (CImageServer.IsJNDI)
				{
					try
						{
							jts = new JtsImgSrvr(encoding);

							jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
								NGOcon = true;
							} catch (JtsException jtsExcep) {
								jts = null;
								int jtsCode = jtsExcep.getErrorCode();
								if (CImageServer.DebugLog.isDebugEnabled()) 
								{ 
								CImageServer.DebugLog.debug("GetPage_MT =JTS Conection(IsJNDI) failed:\r\n"+
																"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
																" <SiteId>"+ sSiteId + "</SiteId>"+
																" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
																" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
																" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
																" <JtsCode>"+ jtsCode + "</JtsCode>");							                        
								}
								CPISGeneral.ErrorLog_MT(5,jtsCode,"GetPage_MT",jtsExcep.errorMsg,false, null, jtsExcep);
								String errorMsg = "GetPage_MT : " + jtsExcep.errorMsg;
								throw new JPISException(jtsCode, errorMsg);
								
							}

				}
			  else if(jtscon == null) 
				{ 
					try
						{
							jts = new JtsImgSrvr(encoding);
							jts.NGOConnectToServer(sISHost, portId, 0);
							NGOcon = true;
						} 
					catch (JtsException jtsExcep)
						{
							jts = null;
							int jtsCode = jtsExcep.getErrorCode();
							if (CImageServer.DebugLog.isDebugEnabled())
							{
							CImageServer.DebugLog.debug("GetPage_MT =JTS Conection failed:\r\n"+
															"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
															" <SiteId>"+ sSiteId + "</SiteId>"+
															" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
															" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
															" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
															" <JtsCode>"+ jtsCode + "</JtsCode>");							
							}
					   
							CPISGeneral.ErrorLog_MT(5,jtsCode,"GetPage_MT",
												   jtsExcep.errorMsg,false, null, jtsExcep);
							String errorMsg = "GetPage_MT : " + jtsExcep.errorMsg;
							throw new JPISException(jtsCode, errorMsg);
						}
					}
				else
					{
						 jts = new JtsImgSrvr (jtscon,encoding) ;
					}
			if (CImageServer.DebugLog.isDebugEnabled()) 
			{ 
				CImageServer.DebugLog.debug(
								"GetPage_MT =After JTS Conection and before NGOISGetDocument:\r\n"+
												"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
												" <SiteId>"+ sSiteId + "</SiteId>"+
												" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
												" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
												" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                     
			}   
			    JPDBInteger startSlot=new JPDBInteger();
            	JPDBInteger endSlot=new JPDBInteger();
            	JPDBString cabinetKey=new JPDBString();
            	JPDBInteger totalPages=new JPDBInteger();
            	JPDBInteger pgOffset=new JPDBInteger();
            	JPDBInteger SQLStat=new JPDBInteger();
            	JPDBShort ngoSite=new JPDBShort();
            	JPDBShort nSMSPort=new JPDBShort();
            	JPDBString sSMSHost=new JPDBString();
            	JPDBString IndexGroupName=new JPDBString();
            	
            	smsIndex.m_sVolumeId=m_sVolumeId;
            	smsIndex.m_nDocIndex=m_nDocIndex;
            	JPDBString userSession=new JPDBString();
            	JPDBShort finalPageNo=new JPDBShort();
            	JPDBShort isImageServer=new JPDBShort();
            	JPDBShort isEncryptedDataOnHDD=new JPDBShort();
            	JPDBShort isEncryptedDataOverLAN=new JPDBShort();
            	
				time3 = System.currentTimeMillis();
            	try
            	{	         	
            		jts.NGOISGetDocument(cabinetName,m_sVolumeId,sSiteId, m_nDocIndex, DocRights, startSlot, endSlot,
								   		 cabinetKey, totalPages,pgOffset,IndexGroupName,ngoSite,sSMSHost,nSMSPort,
								   		 userSession,finalPageNo,isImageServer,isEncryptedDataOnHDD,isEncryptedDataOverLAN,SQLStat);
            		if(SQLStat.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, SQLStat.value,
												"GetPage_MT", SQLStat.errorMsg, 
												false, null);
						if (CImageServer.DebugLog.isDebugEnabled()) 
						{ 
							CImageServer.DebugLog.debug("GetPage_MT =NGOISGetDocument failed:\r\n"+
															"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
															" <SiteId>"+ sSiteId + "</SiteId>"+
															" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
															" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
															" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
															" <SQLStat>"+ SQLStat.value + "</SQLStat>");                      
							
						}
         				String myError = "GetPage_MT : " + SQLStat.errorMsg;
         				if (NGOcon == true)
         				{
         					jts.NGOCloseConnection();
         				}
                     	throw new JPISException(SQLStat.value, myError);
					}
				}catch(JtsException jtsExcep){
						int jtsCode = jtsExcep.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,jtsCode,"GetPage_MT",
											   jtsExcep.errorMsg,false, null, jtsExcep);
						if (CImageServer.DebugLog.isDebugEnabled())
						{
						CImageServer.DebugLog.debug("GetPage_MT =NGOISGetDocument failed:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
														" <JtsCode>"+ jtsCode + "</JtsCode>");							
						}
						String errorMsg = "GetPage_MT : " + jtsExcep.errorMsg;
						if (NGOcon == true)
         				{
         					jts.NGOCloseConnection();
         				}
						throw new JPISException(jtsCode, errorMsg);
					}
				time4 = System.currentTimeMillis();
				if (CImageServer.DebugLog.isDebugEnabled()) 
				{ 
					CImageServer.DebugLog.debug("GetPage_MT =After NGOISGetDocument:\r\n"+
													"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
													" <SiteId>"+ sSiteId + "</SiteId>"+
													" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
													" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
													" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                        
				}   
				// totalPages is advanced by finalPageNo before the read, and pgOffset is used as
				// the starting file id.
				totalPages.value = totalPages.value+finalPageNo.value;
				int startfileid=pgOffset.value;
				try
				{
					boolean flag=false;
					short smsPort=0;
					// Ini lookup keyed by the site returned in ngoSite.
					String smsIP=CImageServer.readIniForSMS("SMSIp",ngoSite.value,sCabinetName);
					String tempPort =CImageServer.readIniForSMS("SMSPort",ngoSite.value,sCabinetName);
					try
					{
						smsPort=Short.parseShort(tempPort);
					}catch(NumberFormatException numberFormatException)
					{
						flag=true;
					}
						time5 = System.currentTimeMillis();
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("GetPage_MT =Before ISGetPage_MT:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");             					
					}	
					// An SMS address configured for the site takes precedence over the one returned by the server
					if(!smsIP.equalsIgnoreCase("")&&!tempPort.equalsIgnoreCase("")&& flag==false)
					{
						CPISGeneral.ErrorLog(6,0,"RegisterConnection", "Connecting to SMS using IP:"+smsIP+
							": Port :"+smsPort+":");
						CPISIOInterface.ISGetPage_MT(smsIndex,ngoSite.value,smsIP,smsPort,endSlot.value,cabinetKey.value,startfileid,
								totalPages.value,nStartPageNumber,nEndPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataOnHDD.value,userSession.value);
					}
					else
					{
						CPISIOInterface.ISGetPage_MT(smsIndex,ngoSite.value,sSMSHost.value,nSMSPort.value,endSlot.value,
								cabinetKey.value,startfileid,totalPages.value,nStartPageNumber,nEndPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataOnHDD.value,userSession.value);
					}
						time6 = System.currentTimeMillis();
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("GetPage_MT =After ISGetPage_MT:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");             					
					}					   	
					
				}catch(JPISException e)
				{
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("GetPage_MT =ISGetPage_MT failed:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
														" <ErrorCode>"+ e.m_nError + "</ErrorCode>");															
					}
               		if (NGOcon == true)
         			{
         				jts.NGOCloseConnection();
         			}
					throw e;
				}
				endtime = System.currentTimeMillis();			
		if (CImageServer.ISPACKTIMELOG) 
			CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", "Time taken by DocIndex: "+m_nDocIndex+" in GetPage_MT"+
										"\t\t" +(time2-time1) + "\t"+
										(time3-time2) + "\t"+
										(time4-time3) + "\t"+
										(time5-time4) + "\t"+
										(time6-time5) + "\t"+
										(endtime-time6) + "\tTotal Time : "+

										(endtime-time1), false, null);
		if (CImageServer.DebugLog.isDebugEnabled()) 
	    { 
			CImageServer.DebugLog.debug("GetPage_MT =Before returning from GetPage_MT:\r\n"+
											"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
											" <SiteId>"+ sSiteId + "</SiteId>"+
											" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
											" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
											" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                        
		}    
		if (NGOcon == true)
		{
			jts.NGOCloseConnection();
		}
	    }
	    catch( Exception dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Exception",
									dbe.getMessage(),false, null, dbe);

			String myError = "GetPage_MT/Exception : " + dbe.getMessage();
			if (NGOcon == true)
			{
				jts.NGOCloseConnection();
			}


			throw new JPISException(errorCode1, myError);						  
		}
	    catch( Error dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Error",
				dbe.getMessage(),false, null, dbe);

			String myError ="GetPage_MT/Error : " + dbe.getMessage();
			if (NGOcon == true)
			{
				jts.NGOCloseConnection();
			}

			throw new JPISException(errorCode1, myError);						  
		}

	}

//---------------------------------- GetPage_MT -------------------------------//

/** Reads a page of a document from the SMS using document data that was
 * already fetched from the Transaction Server.
 * 
 * @exception JPISException If Error occurs 
 */
static public void GetPage_MT( 
							   short sVolumeId ,
							   int nDocIndex ,
							   int nStartPageNumber ,
							   String host,
							   ByteArrayOutputStream buf,
							   JPDBInteger startSlot,
							   JPDBString cabinetKey,
							   JPDBInteger totalPg,
							   JPDBInteger endSlot,
							   JPDBShort site,
							   JPDBString sSMSHost,JPDBShort sSMSPort,
							   JPDBString IndexGroupName,JPDBShort nfinalPages,
							   JPDBShort isEncryptedDataInHDD,JPDBShort isEncryptedDataOverLAN
							  )  throws JPISException
		  
	{ 
		time1 = System.currentTimeMillis();
		
		JPISIsIndex smsIndex = new JPISIsIndex();
		
		
		smsIndex.m_sVolumeId = sVolumeId;
		
		smsIndex.m_nDocIndex = nDocIndex;	
		
		// totalPg is the caller's holder and is advanced in place. Reusing it for another call
		// adds nfinalPages again.
		totalPg.value += nfinalPages.value ;
		// The start file id is taken from endSlot.
		int startfileid = endSlot.value;
	    try
	    {
			int docTotalPages;
			docTotalPages = totalPg.value;

	    	boolean flag=false;
			short smsPort=0;
			
			// host is passed to readIniForSMS in the position where other methods pass the cabinet
			// name.
			String smsIP=CImageServer.readIniForSMS("SMSIp",site.value,host);
	    	
			String tempPort =CImageServer.readIniForSMS("SMSPort",site.value,host);
			try
			{
				smsPort=Short.parseShort(tempPort);
			}catch(NumberFormatException numberFormatException)
			{
				flag=true;
			}
			if(!smsIP.equalsIgnoreCase("")&&!tempPort.equalsIgnoreCase("")&& flag==false)
			{
				CPISGeneral.ErrorLog(6,0,"RegisterConnection", "Connecting to SMS using IP:"+smsIP+
						": Port :"+smsPort+":");
				CPISIOInterface.ISGetPage_MT(smsIndex,site.value,smsIP ,smsPort,startSlot.value,
						cabinetKey.value,startfileid,docTotalPages,nStartPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataInHDD.value,IndexGroupName.value);
			}
			else
			{
				CPISIOInterface.ISGetPage_MT(smsIndex,site.value,sSMSHost.value,sSMSPort.value,startSlot.value,
						cabinetKey.value,startfileid,docTotalPages,nStartPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataInHDD.value,IndexGroupName.value);
			}
			
			
			endtime = System.currentTimeMillis();			
			if (CImageServer.ISPACKTIMELOG) 
					CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", "Time taken by DocIndex: "+nDocIndex+" in GetPage_MT"+
												"\t\t" +(endtime-time1) + "\tTotal Time : "+
												(endtime-time1), false, null);
	    }
	    catch( Exception dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Exception",
									dbe.getMessage(),false, null, dbe);

			String myError = "GetPage_MT/Exception : " + dbe.getMessage();
			throw new JPISException(errorCode1, myError);						  
		}
	    catch( Error dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Error",
				dbe.getMessage(),false, null, dbe);

			String myError ="GetPage_MT/Error : " + dbe.getMessage();

			throw new JPISException(errorCode1, myError);						  
		}

	}


	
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
		// DocOffSet is the caller's holder and is advanced in place by pPageIncr, for example 512
		// + 16 = 528. A second call with the same holder adds it again.
		DocOffSet.value=DocOffSet.value+pPageIncr.value;
		int myNoOfPages=nNoOfPages.value;
		try
		{
			String SMSIP,sSMSPort;
			// Ini lookup keyed by pISName, with IniFile in the cabinet position.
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
	
	/**
	 * Unlike the overload above, this one does no SMS lookup. The page is always read from
	 * pIPAddress and nPort.
	 */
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
			// The caller's DocOffSet holder is advanced in place by pPageIncr.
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
			// A null connection is accepted only when strServerIP is given.
			if ( null == strServerIP )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001,"GetPdfPage_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException ( -6001,"GetPdfPage_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server." );
			}
		}
		// nKeepAlive is range-checked like a port and is the port used for the socket connection
		// below. Being a short, only negative values fail.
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
		// The page count passed on is the returned count plus pPageIncr.
		pNoOfPages.value +=pPageIncr.value;
		int nPageFwdRefList=pPageFwdRefList.value;
		try
		{
			short SocketPort=0;
			int SocketError=0;
			
			// go through the SMS when its address and port are configured, else to the image server directly
			String SMSIP1,sSMSPort;
			// Ini lookup keyed by the site returned in pISName and by the cabinet name.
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
		// Normal exit: the connection is closed only if it was opened here.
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
/**
 * Deletes the document record through the Transaction Server. It opens and closes its own
 * connection unless one is passed and JNDI is off; a passed connection is left open.
 */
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


    /**
     * Asks the Transaction Server to delete the document at siteId, which must be positive. Only a
     * connection opened here is closed.
     */
    static public void DeleteDocFromRemoteSite_MT(JtsConnection JtsSocketHandle,
                                                  String JtsServerName,
                                                  short JtsPortId,
                                                  String cabinetName,
                                                  JPISIsIndex IsIndex,
                                                  short siteId
                                                  )
                                                  throws JPISException{
        String ISEncoding = CImageServer.ISEncoding;

        boolean bConnected = false;
        JtsImgSrvr  ImagingSocketHandle=null;
        Object ISMsdocType=null;

        try {
            if ((JtsSocketHandle == null) && (JtsServerName == null))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if ((JtsPortId < 0) || (JtsPortId > 65535))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid PortId specified.", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid PortId  : "+JtsPortId+
                        " specified.");
            }
            if (cabinetName == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid cabinetName specified", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid cabinetName  : "+cabinetName+
                        " specified.");
            }
            if (IsIndex == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid IsIndex specified", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid IsIndex  : "+IsIndex+
                        " specified.");
            }
            if ((siteId <= 0))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid SiteId specified.", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid SiteId : "+siteId+
                        " specified.");

            }
            if (CImageServer.IsJNDI == true)
            {
                try
                {
                    ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                    ImagingSocketHandle.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                    bConnected = true;
                }
                catch(JtsException jtsException)
                {
                    ImagingSocketHandle= null;
                    int nErrCode = jtsException.getErrorCode();
                    CPISGeneral.ErrorLog_MT (5, nErrCode,
                            "DeleteDocFromRemoteSite_MT", jtsException.errorMsg, false,  null, jtsException);

                    throw new JPISException (nErrCode,
                            "DeleteDocFromRemoteSite_MT : "+jtsException.errorMsg);

                }
            }
            else
            {
                if (JtsSocketHandle == null)
                {
                    try
                    {
                        ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                        ImagingSocketHandle.NGOConnectToServer(JtsServerName,JtsPortId,0);
                        bConnected = true;
                    }
                    catch(JtsException jtsException)
                    {
                        ImagingSocketHandle= null;
                        int nErrCode = jtsException.getErrorCode();
                        CPISGeneral.ErrorLog_MT (5, nErrCode,
                                "DeleteDocFromRemoteSite_MT", jtsException.errorMsg, false,  null, jtsException);

                        throw new JPISException (nErrCode,
                                "DeleteDocFromRemoteSite_MT : "+jtsException.errorMsg);

                    }
                }
                else
                {
                    ImagingSocketHandle=new JtsImgSrvr(JtsSocketHandle,ISEncoding);
                }

            }

            JPDBInteger pnRetCode = new JPDBInteger();

            try
            {
                ImagingSocketHandle.NGOISDeleteDocFromRemoteSite(
                    cabinetName,IsIndex.m_sVolumeId,IsIndex.m_nDocIndex, siteId, pnRetCode);
                if(pnRetCode.value != 0)
                {
                        CPISGeneral.ErrorLog_MT (2, pnRetCode.value,
                                "DeleteDocFromRemoteSite_MT", pnRetCode.errorMsg, false,  null);

                        if ( bConnected == true )
                            ImagingSocketHandle.NGOCloseConnection();

                        throw new JPISException (pnRetCode.value,
                                "DeleteDocFromRemoteSite_MT : "+pnRetCode.errorMsg);
                }
            }
            catch( JtsException jtsException )
            {
                int nErrCode = jtsException.getErrorCode();
                CPISGeneral.ErrorLog_MT (5, nErrCode,
                        "DeleteDocFromRemoteSite_MT", jtsException.errorMsg, false,  null, jtsException);

                if ( bConnected == true )
                    ImagingSocketHandle.NGOCloseConnection();

                throw new JPISException (nErrCode,
                        "DeleteDocFromRemoteSite_MT : "+jtsException.errorMsg);


            }

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();
        }
        catch (java.lang.Exception e)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError,
                    "DeleteDocFromRemoteSite_MT/Exception", e.getMessage(), false, null, e);

            if ( bConnected == true )
              ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "DeleteDocFromRemoteSite_MT/Exception : " + e.getMessage());
        }
        catch (java.lang.Error e1)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError,
                    "DeleteDocFromRemoteSite_MT/Error", e1.getMessage(), false, null, e1);

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "DeleteDocFromRemoteSite_MT/Error : " + e1.getMessage());
        }
    }

    /**
     * Salvages a document through the Transaction Server, with the same connection rules as
     * DeleteDoc_MT.
     */
    static public void SalvageDoc_MT(JtsConnection JtsSocketHandle,
                                      String JtsServerName,
                                      short JtsPortId,
                                      String cabinetName,
                                      JPISIsIndex IsIndex
                                      )
                                      throws JPISException {
        String ISEncoding = CImageServer.ISEncoding;

        boolean bConnected = false;
        JtsImgSrvr  ImagingSocketHandle=null;
        Object ISMsdocType=null;

        try {
            if ((JtsSocketHandle == null) && (JtsServerName == null))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if ((JtsPortId < 0) || (JtsPortId > 65535))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid PortId specified.", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid JtsPortId  : "+JtsPortId+
                        " specified.");
            }
            if (cabinetName == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid cabinetName specified", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid cabinetName  : "+cabinetName+
                        " specified.");
            }
            if (IsIndex == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid IsIndex specified", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid IsIndex  : "+IsIndex+
                        " specified.");
            }

            if (CImageServer.IsJNDI == true)
            {
                try
                {
                    ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                    ImagingSocketHandle.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                    bConnected = true;
                }
                catch(JtsException jtsException)
                {
                    ImagingSocketHandle= null;
                    int nErrCode = jtsException.getErrorCode();
                    CPISGeneral.ErrorLog_MT (5, nErrCode,
                            "SalvageDoc_MT", jtsException.errorMsg, false,  null, jtsException);

                    throw new JPISException (nErrCode,
                            "SalvageDoc_MT : "+jtsException.errorMsg);
                }
            }
            else
            {
                if (JtsSocketHandle == null)
                {
                    try
                    {
                        ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                        ImagingSocketHandle.NGOConnectToServer(JtsServerName,JtsPortId,0);
                        bConnected = true;
                    }
                    catch(JtsException jtsException)
                    {
                        ImagingSocketHandle= null;
                        int nErrCode = jtsException.getErrorCode();
                        CPISGeneral.ErrorLog_MT (5, nErrCode,
                                "SalvageDoc_MT", jtsException.errorMsg, false,  null, jtsException);

                        throw new JPISException (nErrCode,
                                "SalvageDoc_MT : "+jtsException.errorMsg);
                    }
                }
                else
                {
                    ImagingSocketHandle=new JtsImgSrvr(JtsSocketHandle,ISEncoding);
                }

            }

            JPDBInteger pnRetCode = new JPDBInteger();

            try
            {
                ImagingSocketHandle.NGOISSalvageDoc(
                    cabinetName,IsIndex.m_sVolumeId,IsIndex.m_nDocIndex, pnRetCode);
                if(pnRetCode.value != 0)
                {
                        CPISGeneral.ErrorLog_MT (2, pnRetCode.value,
                                "SalvageDoc_MT", pnRetCode.errorMsg, false,  null);

                        if ( bConnected == true )
                            ImagingSocketHandle.NGOCloseConnection();

                        throw new JPISException (pnRetCode.value,
                                "SalvageDoc_MT : "+pnRetCode.errorMsg);
                }
            }
            catch( JtsException jtsException )
            {
                int nErrCode = jtsException.getErrorCode();
                CPISGeneral.ErrorLog_MT (5, nErrCode,
                        "SalvageDoc_MT", jtsException.errorMsg, false,  null, jtsException);

                if ( bConnected == true )
                    ImagingSocketHandle.NGOCloseConnection();

                throw new JPISException (nErrCode,
                        "SalvageDoc_MT : "+jtsException.errorMsg);
            }

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();
        }
        catch (java.lang.Exception e)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "SalvageDoc_MT/Exception", e.getMessage(), false, null, e);

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "SalvageDoc_MT/Exception : " + e.getMessage());
        }
        catch (java.lang.Error e1)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "SalvageDoc_MT/Error", e1.getMessage(), false, null, e1);
            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "SalvageDoc_MT/Error : " + e1.getMessage());
        }
    }

    /*
     * GetDocPartial  :
     * Fetches a document partially from the storage and stores it locally in a file of the given name
     * Returns : Nothing
     * Param IN : cabinetName  , Name of the cabinet
     *            IsIndex      , ISIndex struct of the document
     *            offset       , Offset in the document where the data required is read
     *            size         , Size of the data to be read
     *            fileName     , the file to which the data read is copied
     */
    static public void GetDocPartial_MT(String cabinetName,
                                   JPISIsIndex IsIndex,
                                   String IsIndexDotNet,
                                   int offset,
                                   int size,
                                   String fileName,
                                   JtsImgSrvr ImagingSocketHandle,
                                   CSMSRqstr  ISMsRqstr,
                                   short ISSiteId,
                                   boolean LoggerEnabled,
                                   RandomAccessFile LoggerFileDescriptor,
                                   JPDBString siteName
                                   )
                                   throws JPISException {
        Object ISMsdocType=null;
        try {
            if (cabinetName == null) {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "GetDocPartial_MT", "Invalid cabinet name specified.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001,
                        "Invalid Cabinet Name : "+cabinetName+" specified.");
            }
            if (IsIndex == null) {
                CPISGeneral.ErrorLog_MT (3, -6001,
                     "GetDocPartial_MT", "Invalid IsIndex specified.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001,
                                "Invalid IsIndex : NULL "+" specified.");
            }

            if (IsIndexDotNet == null)
                IsIndexDotNet = new String("");

            // A negative document index is accepted only together with an IsIndexDotNet value.
            if (IsIndex.m_nDocIndex < 0 && IsIndexDotNet.equals(new String("")))
            {
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial", "No valid index passed", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001, "No valid index passed");
            }

            if(siteName == null){
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "GetDocPartial_MT", "Invalid Output Parameter For SiteName:NULL specified.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001,
                        "Invalid Output Parameter For SiteName: "+siteName+" specified.");
            }

            // The output file is opened in rw mode and closed at once, which creates it if it is
            // missing and checks the path before the server is asked. new File(null) throws
            // NullPointerException, which is how a null fileName is reported.
            RandomAccessFile fileDescriptor;
            try{
                File f = new File(fileName);
                fileDescriptor= new RandomAccessFile(f,"rw");
                fileDescriptor.close();
            }catch(NullPointerException e){
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial_MT",
                "FileName cannot be NULL.", LoggerEnabled, LoggerFileDescriptor, e);
                throw new JPISException(-6001, "FileName cannot be NULL.");
            }catch(IOException ioe){
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial_MT",
                "Exception while creating the file."+ioe.getMessage(), LoggerEnabled, LoggerFileDescriptor, ioe);
                throw new JPISException(-6001, "Exception while creating the file."+ioe.getMessage());
            }

            JPDBInteger siteFlags = new JPDBInteger();
            JPDBInteger storageType = new JPDBInteger();
            JPDBString storageFlags  = new JPDBString();
            JPDBInteger docOffset = new JPDBInteger();
            JPDBInteger docSize = new JPDBInteger();
            JPDBInteger pnRetCode =new JPDBInteger();
            JPDBShort underlyingSiteId = new JPDBShort();
            JPDBString additionalInfo =  new JPDBString();
            JPDBString secDataKey = new JPDBString();
            JPDBShort dataLibFlags = new JPDBShort();
            JPDBShort startOffset = new JPDBShort();
            JPDBShort blockSize = new JPDBShort();
            JPDBShort compressionType = new JPDBShort();
            JPDBShort encryptionType =new JPDBShort();

            try
            {
                // Uses the caller's ImagingSocketHandle as is. This method neither opens nor
                // closes a connection.
                ImagingSocketHandle.NGOISGetDocument(cabinetName,
                                                        IsIndex.m_sVolumeId,
                                                        ISSiteId,
                                                        IsIndex.m_nDocIndex,
                                                        IsIndexDotNet,
                                                        siteFlags,
                                                        storageType,
                                                        storageFlags,
                                                        docOffset,
                                                        docSize,
                                                        siteName,
                                                        underlyingSiteId,
                                                        additionalInfo,
                                                        dataLibFlags,
                                                        secDataKey,
                                                        startOffset,
                                                        blockSize,
                                                        compressionType,
                                                        encryptionType,
                                                        pnRetCode);
                // A non-zero status is thrown with the server's code and message.
                if(pnRetCode.value != 0){
                    CPISGeneral.ErrorLog_MT (2, pnRetCode.value,
                        "GetDocPartial_MT/NGOISGetDocument", pnRetCode.errorMsg, LoggerEnabled, LoggerFileDescriptor);
                    throw new JPISException(pnRetCode.value, pnRetCode.errorMsg);
                }
            }
            catch( JtsException jtsException){
                int nErrCode = jtsException.getErrorCode();
                CPISGeneral.ErrorLog_MT (5, nErrCode,
                                    "GetDocPartial_MT", jtsException.errorMsg, LoggerEnabled, LoggerFileDescriptor, jtsException);
                throw new JPISException(nErrCode, jtsException.errorMsg);
            }

            // A siteFlags value of 1 sends the read to underlyingSiteId instead of ISSiteId.
            if(siteFlags.value ==1){
                ISSiteId=underlyingSiteId.value;
            }

            // The requested range must fit in the document: offset 100 and size 400 need a docSize
            // of at least 500. This check logs -6001, where GetDocPartial uses -6011.
            if((offset+size) > docSize.value){
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial_MT", "Size to be read exceeds the DocSize.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException(-6001, "Size to be read exceeds the DocSize.");
            }
            // Read position = stored offset + startOffset + caller offset, for example 8192 + 64 +
            // 100 = 8356.
            docOffset.value += (startOffset.value + offset);

            try
            {
                //get doc in File
                CPISIOInterface.ISGetDocInFile_MT(    IsIndex,
                                                            ISSiteId,
                                                            storageType.value,
                                                            storageFlags.value,
                                                            size,
                                                            docOffset.value,
                                                            fileName,
                                                            encryptionType.value,
                                                            compressionType.value,
                                                            secDataKey.value,
                                                            ISMsRqstr,
                                                            LoggerEnabled,
                                                            LoggerFileDescriptor
                                                            );


            }
            catch(JPISException JPISe)
            {
                 throw  JPISe;
            }
        }
        catch (java.lang.Exception e){
            int nError = -1000;
            // Logged with logging off (false, null), whatever LoggerEnabled says.
            CPISGeneral.ErrorLog_MT (-1000, nError, "GetDocPartial_MT/Exception", e.getMessage(), false, null, e);
            throw new JPISException (nError,
                                          "GetDocPartial_MT/Exception : " + e.getMessage());
        }
        catch (java.lang.Error e1){
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "GetDocPartial_MT/Error", e1.getMessage(), false, null, e1);
            throw new JPISException (nError,
                                          "GetDocPartial_MT/Error : " + e1.getMessage());
        }
    } /* GetDocPartial_MT */


    /**
     * Replicates a document from the source SMS to the destination SMS. Each of the three
     * endpoints is either passed in or opened here, and the three connection flags record which
     * were opened here so that only those are disconnected.
     */
    public static void ReplicateDocument_MT(CSMSRqstr cSrcSMSRqst, String sSrcHostId, short sSrcPort,
                                            String sTxnSvrHostId, short sTxnSvrPort, JtsImgSrvr ngTxnSvr,
                                            CSMSRqstr cDstSMSRqst, String sDstHostId, short sDstPort,
                                            String sCabinetId, JPISIsIndex IsIndex, short sRepSite,
                                            int nReplicaOption, boolean bIsTraceOn, RandomAccessFile TraceFp,
                                            JPDBString recoverFileName, JPDBInteger lockTime,
                                            JPDBShort lockByOut) throws JPISException {
        boolean bIsNGTxnSvrConnection = false, bSrcSMSSvrConnection = false, bDstSMSSvrConnection = false;
        JPDBInteger status = null;
        String encoding = CImageServer.ISEncoding;
        int nError=-1;
        String strErrorCode;
        try {
            if (ngTxnSvr == null && sTxnSvrHostId == null) {
                strErrorCode = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            //Messages for various error conditions
            if ((sTxnSvrPort < 0) || (sTxnSvrPort > 0xFFFF)) {
            	// Ports are shorts, so of the range 0 to 0xFFFF (65535) only the lower bound can
            	// fail.
            	strErrorCode = "Invalid PortId specified for Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid PortId : " + (int) sTxnSvrPort +
                               " specified for Transaction Server.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (cSrcSMSRqst == null && sSrcHostId == null) {
            	strErrorCode = "Invalid Socket Handle or Connection parameters to connect to Source SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            if ((sSrcPort < 0) || (sSrcPort > 0xFFFF)) {
            	strErrorCode = "Invalid PortId specified for Source SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);

                strErrorCode = "Invalid PortId : " + (int) sSrcPort +
                               " specified for Source SMS.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (cDstSMSRqst == null && sDstHostId == null) {
            	strErrorCode = "Invalid Socket Handle or Connection parameters to connect to Destination SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            if ((sDstPort < 0) || (sDstPort > 0xFFFF)) {
            	strErrorCode = "Invalid PortId specified for Destination SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);

                strErrorCode = "Invalid PortId : " + (int) sDstPort +
                               " specified for Destination SMS.";
                throw new JPISException(-6001, strErrorCode);
            }

            if (sCabinetId == null) {
            	strErrorCode = "Invalid cabinet name specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid Cabinet Name : " + sCabinetId +
                               " specified.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (IsIndex == null) {
            	strErrorCode = "Invalid IsIndex specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid IsIndex : NULL " + " specified.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (sRepSite <= 0) {
            	strErrorCode = "Invalid ReplicaSite specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);

                strErrorCode = "Invalid ReplicaSite : " + (int) sRepSite +
                               " specified.";
                throw new JPISException(-6001, strErrorCode);
            }

            if (recoverFileName == null) {
            	strErrorCode = "Invalid Output Parameter For SiteName:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            if (lockTime == null) {
            	strErrorCode = "Invalid Output Parameter For LockBy:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid Output Parameter For LockBy: " + lockTime + " specified.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (lockByOut == null) {
            	strErrorCode = "Invalid Output Parameter For ProcId:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid Output Parameter For ProcId : " + lockByOut + " specified.";

                throw new JPISException(-6001, strErrorCode);
            }
            //Connect to Transaction server
            if (CImageServer.IsJNDI) {
                // With IsJNDI set, a new connection is opened even when ngTxnSvr is passed, and
                // that new one is closed at the end.
                try {
                    ngTxnSvr = new JtsImgSrvr(encoding);
                    ngTxnSvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
                                                CImageServer.ISLookupBean);
                    bIsNGTxnSvrConnection = true;
                } catch (JtsException jdtsex) {
                    nError = jdtsex.getErrorCode();
                    ngTxnSvr = null;
                    CPISGeneral.ErrorLog_MT(5, nError , "ReplicateDocument_MT", jdtsex.errorMsg, false, null,jdtsex);
                    strErrorCode = "ReplicateDocument_MT : " + jdtsex.errorMsg;

                    throw new JPISException(nError,strErrorCode);
                }
            } else {
                if (ngTxnSvr == null) {
                    try {
                        ngTxnSvr = new JtsImgSrvr(encoding);
                        ngTxnSvr.NGOConnectToServer(sTxnSvrHostId, sTxnSvrPort, 0);
                        bIsNGTxnSvrConnection = true;
                    } catch (JtsException jdtsex) {
                        jdtsex.printStackTrace();
                        ngTxnSvr = null;
                        nError = jdtsex.getErrorCode();
                        CPISGeneral.ErrorLog_MT(5, nError, "ReplicateDocument_MT", jdtsex.errorMsg,
                                                bIsTraceOn, TraceFp,jdtsex);
                        strErrorCode = jdtsex.errorMsg;
                        throw new JPISException(nError, strErrorCode);
                    }
                }
            }

            //Connect to Source SMS
            CSMSRqstr cSrcSMSRequestor = null;

            // A passed cSrcSMSRqst is used as is and never disconnected here.
            if (cSrcSMSRqst == null) {
                try {
                    cSrcSMSRequestor = new CSMSRqstr();
                    CPISIOInterface.ISConnectToRemoteSMS_MT(cSrcSMSRequestor, sSrcHostId, sSrcPort, bIsTraceOn,
                    	    TraceFp);
                    bSrcSMSSvrConnection = true;
                } catch (JPISException ISex) {
                    ISex.printStackTrace();
                    cSrcSMSRequestor = null;
                    nError = ISex.m_nError;
                    CPISGeneral.ErrorLog_MT(1, nError, "ReplicateDocument_MT",
                                            ISex.m_strMsg, bIsTraceOn, TraceFp,ISex);
                    strErrorCode = ISex.m_strMsg;
                   if(bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    throw new JPISException(nError,strErrorCode);
                }
            } else if (cSrcSMSRqst != null) {
                cSrcSMSRequestor = cSrcSMSRqst;
            }

            //Connect to Destination SMS
            CSMSRqstr cRplSMSRequestor = null;

            // A passed cDstSMSRqst is used as is and never disconnected here.
            if (cDstSMSRqst == null) {
                try {
                    cRplSMSRequestor = new CSMSRqstr();
                    CPISIOInterface.ISConnectToRemoteSMS_MT(cRplSMSRequestor, sDstHostId, sDstPort, bIsTraceOn,
                    	    TraceFp);
                    bDstSMSSvrConnection = true;
                } catch (JPISException ISex) {
                    ISex.printStackTrace();
                    cRplSMSRequestor = null;
                    nError = ISex.m_nError;
                    CPISGeneral.ErrorLog_MT(1, nError, "ReplicateDocument_MT",
                                            ISex.m_strMsg, bIsTraceOn, TraceFp,ISex);
                    strErrorCode = ISex.m_strMsg;
                    if(bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    if (bSrcSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                    throw new JPISException(nError,strErrorCode);
                }
            } else if (cDstSMSRqst != null) {
                cRplSMSRequestor = cDstSMSRqst;
            }

            /*------------------------------------------
             * Replicate the Document
             *----------------------------------------*/

            String sVersion = "4.0";

            status = new JPDBInteger();

            JPDBInteger testDocIndex = new JPDBInteger();
            JPDBString strVolPath = new JPDBString();
            JPDBInteger nVolLength = new JPDBInteger();
            JPDBInteger size = new JPDBInteger();
            JPDBString strRecoverVolPath = new JPDBString();
            JPDBShort sRecoverVolBlockSize = new JPDBShort();
            JPDBString strVolumeName = new JPDBString();
            JPDBShort sVolBlockSize = new JPDBShort();
            JPDBChar cVolBlockType = new JPDBChar();
            JPDBChar cRecover = new JPDBChar();
            JPDBString strRecoveryDocPath = new JPDBString();
            JPDBShort siteId = new JPDBShort();

            try {
                ngTxnSvr.NGOISReplicateDocument(sCabinetId, IsIndex.m_sVolumeId,
                                                IsIndex.m_nDocIndex, sRepSite, (short) 1,
                                                nReplicaOption, (short) 1,
                                                testDocIndex, strVolPath,nVolLength, size, cRecover,strRecoverVolPath,
                		sRecoverVolBlockSize, strVolumeName, sVolBlockSize, cVolBlockType,strRecoveryDocPath, siteId, status,lockTime,lockByOut);
                // 60040 is not a failure here. It sends the call into the volume block loop below.
                if (status.value != 0 && status.value != 60040) {
                    CPISGeneral.ErrorLog_MT(2, status.value,
                                            "ReplicateDocument_MT/NGOISReplicateDocument",
                                            status.errorMsg, bIsTraceOn,
                                            TraceFp);
                    strErrorCode = status.errorMsg;
                    if (bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    if (bSrcSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                    if (bDstSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
                    throw new JPISException(status.value,strErrorCode);
                }
            } catch (JtsException jtsex) {
            	nError = jtsex.getErrorCode();
            	strErrorCode = jtsex.errorMsg;
                CPISGeneral.ErrorLog_MT(5, nError,
                                        "ReplicateDocument_MT/NGOISReplicateDocument",
                                       strErrorCode, bIsTraceOn, TraceFp,jtsex);

                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

                throw new JPISException(nError,strErrorCode);
            }

            //while the remote volume block is full (60040), create a new one and replicate once again
			JPISRecoverVolBlock Vlinfo = new JPISRecoverVolBlock();
			// nDocIdx keeps the block id before testDocIndex is replaced. The next server call
			// takes it as the previous block.
			int nDocIdx = testDocIndex.value;
			// The loop runs only when the first answer was 60040, and repeats until the answer is
			// something else.
			if (status.value == 60040) {
            do
            {
				Vlinfo.m_sHomeSite       = siteId.value;
				Vlinfo.m_strDefVolumePath = strVolPath.value;
				Vlinfo.m_strVolumeName   = strVolumeName.value;
				Vlinfo.m_sVolBlockSize   = sVolBlockSize.value;
				Vlinfo.m_cReplicateType  = cVolBlockType.value;
				Vlinfo.m_strVolBlockPath = strVolPath.value;

				try {
					new CPISIOInterface();
					// The block is created on the replica site through the destination SMS
					// requestor, with no host and port 0.
					CPISIOInterface.ISCreateIntermediateVolBlock1_MT (IsIndex.m_sVolumeId,
														sRepSite,
														Vlinfo,
														cRplSMSRequestor,
														null,
														(short)0,
														testDocIndex.value,
														sVersion,
														bIsTraceOn,
														TraceFp
														);
				} catch (JPISException ISex) {
					if (bIsNGTxnSvrConnection)
						ngTxnSvr.NGOCloseConnection();
					if (bSrcSMSSvrConnection)
						CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
					if (bDstSMSSvrConnection)
						CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
					throw ISex;
				}

				nDocIdx = testDocIndex.value;
				testDocIndex   = new JPDBInteger();

				try {
					ngTxnSvr.NGOISReplicateDocWithVolBlockCreation(sCabinetId, IsIndex.m_sVolumeId,
																	IsIndex.m_nDocIndex, sRepSite,
																	nDocIdx,
																	(short) 1,
																	nReplicaOption,
																	(short) 1,
																	testDocIndex, strVolPath,nVolLength, size,
																	cRecover,
																	strRecoverVolPath,
																	sRecoverVolBlockSize,
																	strVolumeName,
																	sVolBlockSize,
									             	 			    cVolBlockType,
									             	 			    strRecoveryDocPath,
									             	 			    status,lockTime,lockByOut
																   );
					if (status.value != 0 && status.value != 60040) {
						CPISGeneral.ErrorLog_MT( 2, status.value, "ReplicateDocument_MT/NGOISReplicateDocWithVolBlockCreation", status.errorMsg, bIsTraceOn, TraceFp );
						strErrorCode = status.errorMsg;
				   		if( bIsNGTxnSvrConnection )		ngTxnSvr.NGOCloseConnection();
				   		if( bSrcSMSSvrConnection )		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
				   		if( bDstSMSSvrConnection )		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

						throw new JPISException(status.value,strErrorCode);
					}
				} catch (JtsException jdtsex) {
					nError = jdtsex.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, nError,
										"ReplicateDocument_MT/NGOISReplicateDocWithVolBlockCreation",
										jdtsex.errorMsg, bIsTraceOn, TraceFp,jdtsex);
					strErrorCode = jdtsex.errorMsg;
					if( bIsNGTxnSvrConnection )
				   		ngTxnSvr.NGOCloseConnection();
					if (bSrcSMSSvrConnection)
				   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
					if (bDstSMSSvrConnection)
				   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

					throw new JPISException(nError, strErrorCode);
				}

            } while (status.value == 60040);
			}


            int l_nSizeToSend = size.value + 965;

            //create workfile
    		String tempFile = new String( new StringBuffer().append("C:\\WorkFile_").append(sCabinetId).append("_").append(IsIndex.m_sVolumeId)
					.append("_").append(IsIndex.m_nDocIndex).append("_").append(sRepSite).toString() );
        	try {
        		// Reads the whole document, offset 0 and size.value bytes, from the site the
        		// server returned in siteId, through cSrcSMSRequestor, into the work file.
        		GetDocPartial_MT(
        				sCabinetId, IsIndex, strRecoveryDocPath.value,
        				0, size.value, tempFile, ngTxnSvr,
        				cSrcSMSRequestor, siteId.value, bIsTraceOn,
        				TraceFp, recoverFileName);
            } catch (JPISException ISex) {
                // From here on every failure deletes the work file and disconnects what was opened
                // here before rethrowing.
                CPISGeneral.deleteFile(tempFile);
                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
                throw ISex;
            }

            /* Prepare the recovery data for the document */
            JPDBRecoverDocData recvDocData = new JPDBRecoverDocData();
            recvDocData.m_sVolumeId = IsIndex.m_sVolumeId;
            recvDocData.m_nDocIndex = IsIndex.m_nDocIndex;

            JPISRecoverDoc rcvDoc = new JPISRecoverDoc();
            rcvDoc.m_nDocIndex = IsIndex.m_nDocIndex;
            rcvDoc.m_nDocSize = size.value;

            //store the replica information in the destination site
            try {
                // Writes the replica at the destination through cRplSMSRequestor, into the block
                // and position the server returned.
                CPISIOInterface.ISReplicateDoc_MT(IsIndex, sRepSite, 
                        testDocIndex.value, strVolPath.value, nVolLength.value,
                        size.value, cRplSMSRequestor, rcvDoc, recvDocData, sVersion, sCabinetId, bIsTraceOn, TraceFp
                                                     );
            } catch (JPISException ISex) {
                CPISGeneral.deleteFile(tempFile);
                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
                throw ISex;
            }

            /*------------------------------------------
             * Free read and write locks done on this document
             *----------------------------------------*/
            try {
                // cRecover is the value returned by the replicate call.
                ngTxnSvr.NGOISFinaliseDoc(sCabinetId, IsIndex.m_sVolumeId, sRepSite, IsIndex.m_nDocIndex,
						cRecover.value, (short) 1,nReplicaOption,
						(short) 1, lockTime,lockByOut,status );
                // A non-zero finalise status deletes the work file, disconnects what was opened
                // here and throws.
                if (status.value != 0) {
                    CPISGeneral.ErrorLog_MT(2,
                                            status.value,
                                            "ReplicateDocument_MT/NGOISFinaliseDoc",
                                            status.errorMsg, bIsTraceOn, TraceFp);

                    CPISGeneral.deleteFile(tempFile);
                    if (bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    if (bSrcSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                    if (bDstSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

                    throw new JPISException(status.value, status.errorMsg);
                }
            } catch (JtsException jdtsex) {
                nError = jdtsex.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, nError, "ReplicateDocument_MT/NGOISFinaliseDoc",
                                        jdtsex.errorMsg, bIsTraceOn, TraceFp,jdtsex);

                CPISGeneral.deleteFile(tempFile);
                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

                throw new JPISException(nError, jdtsex.errorMsg);
            }

            // Normal exit: the work file is deleted and only the connections opened here are
            // closed.
            CPISGeneral.deleteFile(tempFile);
            if (bIsNGTxnSvrConnection)
                ngTxnSvr.NGOCloseConnection();
            if (bSrcSMSSvrConnection)
           		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
            if (bDstSMSSvrConnection)
           		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);


        } catch (Exception ex) {
            strErrorCode = "ReplicateDocument_MT/Exception : " + ex.getMessage();
            CPISGeneral.ErrorLog_MT(-1000, -1000, "ReplicateDocument_MT/Exception", ex.getMessage(),
                                    false, null,ex);
            if (bIsNGTxnSvrConnection)
                ngTxnSvr.NGOCloseConnection();
            throw new JPISException(-1000, strErrorCode);
        } catch (Error err) {
            strErrorCode = "ReplicateDocument_MT/Error : " + err.getMessage();
            CPISGeneral.ErrorLog_MT(-1000, -1000, "ReplicateDocument_MT/Error", err.getMessage(),
                                    false, null,err);
            if (bIsNGTxnSvrConnection)
                ngTxnSvr.NGOCloseConnection();
            throw new JPISException(-1000, strErrorCode);
        }
    }




   /****************************************************************************
	NAME: ReplicateDocument_MT
	DESCRIPTION: - This function does replication of document.
	INPUT:
	- TxnSocketHandle is a connection to the TxnServer.
	  If this is null then the next two connectivity parameters MUST
	  be specified. If this is specified no new connection is opened.
	- TxnServerHostName is the hostname/ipaddress of TxnServer machine.
	- TxnServerPortId is the port-id of the TxnServer machine.
	- SourceSocketHandle is a socket handle for the connection to Source SMS.
	  If this is null then SourceSMSHostName MUST be specified.
	- SourceSMSHostName is the hostname/ipaddress of Source SMS machine.
	- SourceSMSPortId is the port-id of the Source SMS.
	- DestSocketHandle is a socket handle for the connection to Destination SMS.
	  If this is null then DestSMSHostName MUST be specified.
	- DestSMSHostName is the hostname/ipaddress of Destination SMS machine.
	- DestSMSPortId is the port-id of the Destination SMS.
	- VolumeName is the name of the cabinet.
	- ISIndex is a reference to the isindex of document that is to be replicated.
	- ReplicaSite is the site to replicate to; it must be positive.
	- ReplicaOption is passed on to the replication.
	- LogFlag if true, information is logged into the supplied logfile.
	- LogFileId is the logfile.
	OUTPUT:
	- SiteName, LockBy and ProcessInfo must not be null; they are passed on
	  to the replication to be filled.
****************************************************************************/
	public static void ReplicateDocument_MT (
		JtsConnection TxnSocketHandle, String TxnServerHostName, short TxnServerPortId,
		CSMSRqstr SourceSocketHandle, String SourceSMSHostName, short SourceSMSPortId,
		CSMSRqstr DestSocketHandle, String DestSMSHostName,  short DestSMSPortId,
		String VolumeName, JPISIsIndex ISIndex,
		short ReplicaSite, int ReplicaOption,
		boolean LogFlag, RandomAccessFile LogFileId,
		JPDBString SiteName, JPDBInteger LockBy, JPDBShort ProcessInfo)
			throws JPISException {
		
		JtsImgSrvr  txnServer = null;
		boolean isTxnServerConnected = false;
		
		String DataEncoding = CImageServer.ISEncoding;

		try	{
			// Either a connection or a host name is needed for each of the Transaction Server and
			// both SMS ends.
			if (TxnSocketHandle == null && TxnServerHostName == null) {
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT",
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", LogFlag, LogFileId);
				throw new JPISException (-6001,
					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if (TxnServerPortId < 0 || TxnServerPortId > 65535) {
					String error = "Invalid PortId specified for Transaction Server.";
					CPISGeneral.ErrorLog_MT (3, -6001,
					   "ReplicateDocument_MT", error, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid PortId : " + TxnServerPortId + " specified for Transaction Server.");
			}
			if (SourceSocketHandle == null && SourceSMSHostName == null) {
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", "Invalid Socket Handle or Connection parameters to connect to Source SMS.", LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Socket Handle or Connection parameters to connect to Source SMS.");
			}

			if (SourceSMSPortId < 0 || SourceSMSPortId > 65535) {
					String error = "Invalid PortId specified for Source SMS.";
					CPISGeneral.ErrorLog_MT (3, -6001,
					   "ReplicateDocument_MT", error, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid PortId : " + SourceSMSPortId + " specified for Source SMS.");
			}
			if (DestSocketHandle == null && DestSMSHostName == null) {
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", "Invalid Socket Handle or Connection parameters to connect to Destination SMS.", LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Socket Handle or Connection parameters to connect to Destination SMS.");
			}

			if (DestSMSPortId < 0 || DestSMSPortId > 65535) {
					String error = "Invalid PortId specified for Destination SMS.";
					CPISGeneral.ErrorLog_MT (3, -6001,
					   "ReplicateDocument_MT", error, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid PortId : " + DestSMSPortId + " specified for Destination SMS.");
			}
			
			if (VolumeName == null) {
				String msg = "Invalid cabinet name specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Cabinet Name : " + VolumeName + " specified.");
			}
			
			if (ISIndex == null) {
				String msg = "Invalid IsIndex specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid IsIndex : NULL  specified.");
			}
			
			// The replica site must be positive.
			if (ReplicaSite <= 0) {
				String msg = "Invalid ReplicaSite specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid ReplicaSite : " + ReplicaSite + " specified.");
			}
			
			if (SiteName == null) {
				String msg = "Invalid Output Parameter For SiteName:NULL specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, msg);
			}
			
			if (LockBy == null) {
				String msg = "Invalid Output Parameter For LockBy:NULL specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Output Parameter For LockBy: " + LockBy + " specified.");
			}
			
			if (ProcessInfo == null) {
				String msg = "Invalid Output Parameter For ProcId:NULL specified.";
				CPISGeneral.ErrorLog_MT (3, -6001,
					"ReplicateDocument_MT", msg, LogFlag, LogFileId);
				throw new JPISException (-6001, "Invalid Output Parameter For ProcId : " + ProcessInfo + " specified.");
			}

			/* Open a connection if one is not given */
		   if (CImageServer.IsJNDI) {
			   try {
				   txnServer = new JtsImgSrvr (DataEncoding);
				   txnServer.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean );
				   isTxnServerConnected = true;
			   } catch (JtsException jere) {
				   txnServer = null;
				   isTxnServerConnected = false; 
				   int ErrorCode = jere.getErrorCode ();
				   CPISGeneral.ErrorLog_MT (5, ErrorCode, "ReplicateDocument_MT", jere.errorMsg, false, null, jere);
				   throw new JPISException (ErrorCode, "ReplicateDocument_MT : " + jere.errorMsg);
			   }
		   } else { 
		// We have to open a new connection to the server 
				if (TxnSocketHandle == null) {
			   try {
				   txnServer = new JtsImgSrvr (DataEncoding);
				   txnServer.NGOConnectToServer( TxnServerHostName, TxnServerPortId, 0 );
				   isTxnServerConnected = true;
			   } catch (JtsException jere) {
				   txnServer = null;
				   isTxnServerConnected = false; 
				   int ErrorCode = jere.getErrorCode ();
				   CPISGeneral.ErrorLog_MT (5, ErrorCode, "ReplicateDocument_MT", jere.errorMsg, LogFlag, LogFileId, jere);
				   throw new JPISException (ErrorCode, jere.errorMsg);
			   }
				}
			/* If we are provided with a connection , then we just use the supplied socket handle */
			else { 
				// The caller's connection is wrapped, isTxnServerConnected stays false, and it is
				// never closed here.
				txnServer = new JtsImgSrvr (TxnSocketHandle, DataEncoding);
				}
			}

			/**************************************************
			Hand the replication to the overload that takes the open server.
			**************************************************/
				try { 
					// The wrapped or opened server is passed with a null host and port 0, so the
					// overload uses it instead of connecting by address, unless IsJNDI is set.
					ReplicateDocument_MT(SourceSocketHandle, SourceSMSHostName, SourceSMSPortId, 
								null, (short) 0, txnServer,
								DestSocketHandle, DestSMSHostName, DestSMSPortId,
								VolumeName, ISIndex, 
								ReplicaSite, ReplicaOption, LogFlag, LogFileId,
								SiteName, LockBy, ProcessInfo);
				} catch (JPISException jere) {
					// Only the connection opened here is closed. SMS connections are handled
					// inside the overload.
					if (isTxnServerConnected) {
						txnServer.NGOCloseConnection();
					}
					throw jere;
				}

			if (isTxnServerConnected) {
				txnServer.NGOCloseConnection();
			}

			return;
		} catch (Exception e) {
			int ErrorCode = -1000;
			CPISGeneral.ErrorLog_MT (-1000, ErrorCode, "ReplicateDocument_MT/Exception", e.getMessage(), false, null, e );
			if (isTxnServerConnected) {
				txnServer.NGOCloseConnection();
			}
			throw new JPISException (ErrorCode, "ReplicateDocument_MT/Exception : " + e.getMessage());
		} catch (Error e) {
			int ErrorCode = -1000;
			CPISGeneral.ErrorLog_MT (-1000, ErrorCode, "ReplicateDocument_MT/Error", e.getMessage(), false, null, e );
			if (isTxnServerConnected) {
				txnServer.NGOCloseConnection();
			}
			throw new JPISException (ErrorCode, "ReplicateDocument_MT/Error : " + e.getMessage());
		}
	}
}
