/*
 * Static helpers for the image-server client that log errors, lay out and read back fixed-width
 * byte records, and build image file names. ErrorLog records a failure in the shared CImageServer
 * fields oExcep and oRetVal. While the client site's replication flag is on, it also appends the
 * failure to the replication file that site holds; the _MT variants take that file as an argument
 * and leave the shared fields alone. Each Convert...ToByteArray writer has a ConvertByteArrayTo...
 * reader with the same little-endian numbers and zero-padded text fields, whose widths follow the
 * SMS version string or, for site records, the record length. Base-36 conversion, grouping
 * replicas by volume, a byte-pattern search, file deletion and a timing log are the remaining
 * helpers.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrorLog;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverSite;
import ISPack.ISUtil.JPISRecoverVolBlock;
import ISPack.ISUtil.JPISReturnValue;

import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBISVolReplica;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 This class contains some of the helper functions that are used by the
 other classes. It is also used for error logging.
 */

public class CPISGeneral implements JPISConstants,JPISErrors
{
	// Java Error logging
	protected static synchronized void ErrorLog(int nErrType,int nErrCode,String strFuncName,String strErrMessage)
 	{
 		// Normalises the message so it ends with exactly one period: it is trimmed and one
 		// trailing period is cut here, and a period is appended when it is stored. For example,
 		// "Disk full.  " becomes "Disk full" and is recorded as "Disk full.". A null message skips
 		// this step and is recorded as "null.".
 		if(strErrMessage!=null)
 		{
 			strErrMessage = strErrMessage.trim();

			if(strErrMessage.endsWith(".") )
			{
				strErrMessage = 	strErrMessage.substring(0,strErrMessage.lastIndexOf("."));
			}  	
 		}

		// Code 80 always gets this fixed move/copy text, whatever message the caller passed.
		if(nErrCode==80)
		{
			strErrMessage = "An error occured during moving/copying files. The source file already exists at the destination path";
		} 		

		// Stores the error in the shared CImageServer fields, replacing whatever an earlier call
		// left there; because the method is static synchronized, concurrent callers cannot
		// interleave these assignments and the log write.
		CImageServer.oExcep = new JPISException(nErrCode,strErrMessage+".");
		CImageServer.oRetVal = new JPISReturnValue(nErrType,nErrCode,strFuncName,strErrMessage+".");
 		// The log entry is written from the oRetVal just built, so it carries the normalised
 		// message with its final period.
 		JPISErrorLog objErrorLog = new JPISErrorLog(false);
 		objErrorLog.WriteJava(CImageServer.oRetVal.m_nErrorType,CImageServer.oRetVal.m_nErrorCode,CImageServer.oRetVal.m_strFunctionName,CImageServer.oRetVal.m_strErrorMessage);
 		// The replication line uses the message without the appended period; ReplicationLog checks
 		// the same flag again before writing.
 		if(CImageServer.oClientSite.getReplicationFlag())
 		{
 			ReplicationLog("Error Function: "+strFuncName+"  : "+"Error Message: "+strErrMessage);
 		}
 	}

	// Java Error logging
	protected static synchronized void ErrorLog_MT(int nErrType,int nErrCode,String strFuncName,String strErrMessage,boolean bBEXCEPTION,RandomAccessFile oDataStorageFile) throws JPISException
	{
		// Same normalisation as ErrorLog, but the _MT variants set none of the shared CImageServer
		// error fields, so each caller passes its own replication file.
		if(strErrMessage!=null)
		{
			strErrMessage = strErrMessage.trim();

			if(strErrMessage.endsWith(".") )
			{
				strErrMessage = 	strErrMessage.substring(0,strErrMessage.lastIndexOf("."));
			}
		}
		if(nErrCode==80)
		{
			strErrMessage = "An error occured during moving/copying files. The source file already exists at the destination path";
		}
		// A JPISException from the log writer is passed on to the caller, and in that case the
		// replication line below is not written.
		try
		{
			JPISErrorLog objErrorLog = new JPISErrorLog(true);
			objErrorLog.WriteJava_MT(nErrType,nErrCode,strFuncName,strErrMessage);
		}
		catch(JPISException oExpMsgCnt)
		{
			throw oExpMsgCnt;
		}

		// bBEXCEPTION, not the client site's replication flag, decides whether the error also goes
		// to the given file; a null file writes nothing there.
		if(bBEXCEPTION)
		{ 				
			ReplicationLog_MT("Error Function: "+strFuncName+"  : "+"Error Message: "+strErrMessage,oDataStorageFile);  				
		}
	}
	// Java Error logging
	protected static synchronized void ErrorLog_MT(int nErrType,int nErrCode,String strFuncName,String strErrMessage,boolean bBEXCEPTION,RandomAccessFile oDataStorageFile,Throwable e) throws JPISException
	{
		if(strErrMessage != null)
		{
			strErrMessage = strErrMessage.trim();

			if(strErrMessage.endsWith("."))
			{
				strErrMessage = 	strErrMessage.substring(0,strErrMessage.lastIndexOf("."));
			}
		}
		
		if(nErrCode==80)
		{
			strErrMessage = "An error occured during moving/copying files. The source file already exists at the destination path";
		}
		
		try
		{
			JPISErrorLog objErrorLog = new JPISErrorLog(true);
			// Only difference from the overload above: the Throwable e is handed to WriteJava_MT
			// along with the message.
			objErrorLog.WriteJava_MT(nErrType,nErrCode,strFuncName,strErrMessage,e);
		}
		catch(JPISException oExpMsgCnt)
		{
			throw oExpMsgCnt;
		}

		if(bBEXCEPTION)
		{ 				
			ReplicationLog_MT("Error Function: "+strFuncName+"  : "+"Error Message: "+strErrMessage,oDataStorageFile);  				
		}
	}

 	// This code is used to record all the information that is needed
 	// to recover the documents that have been stored in a remote site
 	// during Replication.
 	protected static void ReplicationLog(String strBuffer)
 	{
 		
 		// Does nothing unless replication is on for the shared client site; the file written is
 		// the one that site holds open.
 		if(CImageServer.oClientSite.getReplicationFlag())
 		{
 			try
 			{
 				RandomAccessFile oDataStorageFile = CImageServer.oClientSite.getRandomAccessFile();

 				// Seeking to the current length before each write makes every message an append,
 				// even if something else moved the file pointer. RandomAccessFile.writeBytes keeps
 				// only the low eight bits of each char, and each entry ends with CR LF.
 				oDataStorageFile.seek(oDataStorageFile.length());
 				oDataStorageFile.writeBytes(strBuffer+"\r\n");
 			}
 			catch(IOException oExp)
 			{
 				// A write failure goes only to the error log and is not thrown, so the caller
 				// carries on.
 				new JPISErrorLog(false).WriteJava(4,-6012,"CPISGeneral/ReplicationLog_MT","Error in writing Message("+strBuffer+") Replication Log :"+oExp.getMessage());
 			}
 		}
 	}

	protected static void ReplicationLog_MT(String strBuffer,RandomAccessFile oDataStorageFile) throws JPISException
 	{
 		// The file comes from the caller rather than from CImageServer, and no replication flag is
 		// checked; a null file means nothing is written.
 		if(oDataStorageFile != null)
 		{
 		 	try
 			{
 				oDataStorageFile.seek(oDataStorageFile.length());
 				oDataStorageFile.writeBytes(strBuffer+"\r\n");
 			}
 			catch(IOException oExp)
 			{
 				// Unlike ReplicationLog, a failure of this fallback log write can reach the caller
 				// as a JPISException.
 				new JPISErrorLog(true).WriteJava_MT(4,-6012,"CPISGeneral/ReplicationLog_MT","Error in writing Message("+strBuffer+") Replication Log :"+oExp.getMessage());
 			}
 		}
 	}

 	// This code is used to close the replication log file that has
	// been used to record the informations.
	protected static void CloseReplicationLog()
	{
 		// The flag is cleared before closing, so ErrorLog and ReplicationLog stop writing to the
 		// log even when the close itself fails.
 		if(CImageServer.oClientSite.getReplicationFlag())
 		{
 			CImageServer.oClientSite.setReplicationFlag(false);
 			try
			{
				CImageServer.oClientSite.closeRandomAccessFile();
			}
			catch(IOException oExp)
			{
				new JPISErrorLog(false).WriteJava(4,-6012,"CPISGeneral/CloseReplicationLog","Error in closing the Replication Log. "+oExp.getMessage());
			}
 		}
	}
	
	protected static void CloseReplicationLog_MT(RandomAccessFile oDataStorageFile) throws JPISException
	{
 		// Closes only the caller's file and changes no shared flag; a close failure is reported
 		// through the _MT error log.
 		if(oDataStorageFile != null)
 		{
 			try
			{
				oDataStorageFile.close();
			}
			catch(IOException oExp)
			{
				new JPISErrorLog(true).WriteJava_MT(4,-6012,"CPISGeneral/CloseReplicationLog_MT","Error in closing the Replication Log. "+oExp.getMessage());
			}
			finally
			{
				oDataStorageFile = null;
			}
 		}
	}

 	// This function processes the input "path" for SMS by splitting it
 	// in SMS name and the default Volume path - if any.
	protected static int ProcessSMSPath(String strPath, JPDBString oSMSName, JPDBString oDefVolumePath)
	{
		// The SMS name is taken from index 4 on, so the first four characters are treated as a
		// prefix; a path shorter than four characters makes substring throw. For example, a
		// four-character prefix followed by "SRV\VOL1" puts nLoc at the backslash after "SRV". The
		// name becomes "SRV", and the volume path "\VOL1\" becomes "VOL1\" below.
		int nPathLength = strPath.length(), nLoc;

		// \\SMSName\VolumePath or
		// \\SMSName
		// nLoc = position of (\) just after SMSName
		if((nLoc = strPath.indexOf("\\",4)) == -1)
		{	// The input path does not have the volume name
			// appeneded to the SMSName.
			oDefVolumePath.value = new String("\\");
			oSMSName.value = strPath.substring(4, nPathLength);
		}
		else
		{	// The input path has SMSName and Volume path
			// appended to each other.
			oDefVolumePath.value = strPath.substring(nLoc, nPathLength).concat("\\");
			oSMSName.value = strPath.substring(4,nLoc);
		}

		// Both branches start the value with a backslash, which is dropped here; without a volume
		// part only that separator was set, so no characters are left.
		oDefVolumePath.value = (oDefVolumePath.value.substring(1)).trim();	// Skip the path separator - The leading '\'.

		// The length of SMS name must be validated so that an array index 
		// out of bounds can be avoided later.
		if(oSMSName.value.length() > 32)
			return (-1);
		
		// 0 means success; on -1 both holders have already been overwritten with the split parts.
		return 0;
	}

	// Routines for Converting the Site Information to the Array of Bytes,
	// and convesely.

	// Converts the site information into array of Byte and returns byte []
	// to be written onto the SMS database.
	protected static byte[] ConvertSiteInfoToByteArray(JPISRecoverSite strSiteData, String strSMSVersion) throws IOException
	{ 
	
		// Record layout, numbers low byte first: a 2-byte site id, a 50-byte address and a 2-byte
		// port. The site name follows in a field of 140 bytes for SMS 3.5 and 4.0 or 35 bytes for
		// 3.0, giving 194 or 89 bytes, the two lengths ConvertByteArrayToSiteInfo tells apart. Any
		// other version gets a zero-length name field.
		int nReservsedLen = 0;
		ISStream oByteStream = new ISStream(new ByteArrayOutputStream());

		// Low byte first: site id 258 (0x0102) writes 0x02 then 0x01, and -1 writes 0xFF 0xFF.
		oByteStream.write((strSiteData.m_sSiteId >> 0) & 0xff);
		oByteStream.write((strSiteData.m_sSiteId >> 8) & 0xff);

		byte ba[] = new byte[50];
		byte temp[] = strSiteData.m_strSiteAddress.getBytes(CImageServer.ISEncoding);
		// Text is encoded with CImageServer.ISEncoding, cut to the field width by bytes and padded
		// with zero bytes, so every field has a fixed size whatever the text length.
		System.arraycopy(temp,0,ba,0,Math.min(temp.length,ba.length));
		oByteStream.write(ba, 0, ba.length);

		oByteStream.write((strSiteData.m_sPortId >> 0) & 0xff);
		oByteStream.write((strSiteData.m_sPortId >> 8) & 0xff);
	
		if(strSMSVersion.trim().equals("3.5") || strSMSVersion.trim().equals("4.0"))
				nReservsedLen = 140;
		else if(strSMSVersion.trim().equals("3.0"))
				nReservsedLen = 35;
	
		ba = new byte[nReservsedLen];
		temp = strSiteData.m_strSiteName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,ba,0,Math.min(temp.length,ba.length));
		oByteStream.write(ba, 0, ba.length);
			
		return oByteStream.getOutputStream().toByteArray();
	}

	// Converts the Volume Block information into array of Byte and returns 
	// byte [] to be written onto the SMS database.
	protected static byte[] ConvertVolBlockInfoToByteArray(JPISRecoverVolBlock strVolBlockData, String strSMSVersion) throws IOException
	{	
		// Layout: a 2-byte home site, the default volume path, the volume name, a 2-byte block
		// size, the replicate type character, then the block path. Path fields are 144 bytes and
		// the name 140 for SMS 3.5 and 4.0, or 36 and 35 for 3.0. Any other version gets
		// zero-width text fields. ConvertByteArrayToVolBlockInfo reads the same layout and must be
		// given the same version string.
		int nVolPathLen = 0;
		int nVolNameLen = 0;
	
		ISStream oByteStream = new ISStream(new ByteArrayOutputStream());
		
		oByteStream.write((strVolBlockData.m_sHomeSite >> 0) & 0xff);
		oByteStream.write((strVolBlockData.m_sHomeSite >> 8) & 0xff);

		byte ba[];
		byte temp[];
	
		if(strSMSVersion.trim().equals("3.5") || strSMSVersion.trim().equals("4.0"))
		{
			nVolPathLen = 144;
			nVolNameLen = 140;
		}
		else if(strSMSVersion.trim().equals("3.0"))
		{
			nVolPathLen = 36;
			nVolNameLen = 35;
		}

		ba = new byte[nVolPathLen];
		temp = strVolBlockData.m_strDefVolumePath.getBytes(CImageServer.ISEncoding);

		// Text longer than the field is cut to nVolPathLen bytes; shorter text leaves the rest of
		// the field as zero bytes.
		if(temp.length > nVolPathLen)
			System.arraycopy(temp,0,ba,0,nVolPathLen);
		else
			System.arraycopy(temp,0,ba,0,temp.length);

		oByteStream.write(ba, 0, ba.length);
	
		ba = new byte[nVolNameLen];
		temp = strVolBlockData.m_strVolumeName.getBytes(CImageServer.ISEncoding);

		if(temp.length > nVolNameLen)
			System.arraycopy(temp,0,ba,0,nVolNameLen);
		else
			System.arraycopy(temp,0,ba,0,temp.length);
		oByteStream.write(ba, 0, ba.length);

		oByteStream.write((strVolBlockData.m_sVolBlockSize >> 0) & 0xff);
		oByteStream.write((strVolBlockData.m_sVolBlockSize >> 8) & 0xff);
	
		// ConvertByteArrayToVolBlockInfo reads this field back as a single byte.
		oByteStream.writeBytes(String.valueOf(strVolBlockData.m_cReplicateType));

		ba = new byte[nVolPathLen];
		temp = strVolBlockData.m_strVolBlockPath.getBytes(CImageServer.ISEncoding);
	
		if(temp.length > nVolPathLen)
			System.arraycopy(temp,0,ba,0,nVolPathLen);
		else
			System.arraycopy(temp,0,ba,0,temp.length);
		oByteStream.write(ba, 0, ba.length);
	
		return oByteStream.getOutputStream().toByteArray();
	}

	// Converts the Recovery information structure into array of Byte and returns byte []
	protected static byte[] ConvertRecoveryInfoToByteArray(JPISRecoverDoc DocData,JPDBRecoverDocData DBData) throws IOException,NullPointerException
	{
		// Builds a document recovery record: the "ISDOC" eyecatcher, the document index and size,
		// then the database fields in fixed widths. Besides returning bytes, it changes DBData:
		// null text fields become a single space, and m_nDocumentSize and m_nDocIndex are
		// overwritten from DocData, so the caller sees those values afterwards.
		ISStream oByteStream = new ISStream(new ByteArrayOutputStream());
		byte temp[];
	
		oByteStream.writeBytes("ISDOC"); //--- EyeCatcher 5 Bytes
		// Little-endian, low byte first; index 300 (0x12C) is written as 0x2C 0x01 0x00 0x00.
		oByteStream.write((DocData.m_nDocIndex >> 0) & 0xff);		//-- Document Id 4 Bytes
		oByteStream.write((DocData.m_nDocIndex >> 8) & 0xff);
		oByteStream.write((DocData.m_nDocIndex >> 16) & 0xff);
		oByteStream.write((DocData.m_nDocIndex >> 24) & 0xff);
		oByteStream.write((DocData.m_nDocSize >> 0) & 0xff);// 4 bytes Document size
		oByteStream.write((DocData.m_nDocSize >> 8) & 0xff);
		oByteStream.write((DocData.m_nDocSize >> 16) & 0xff);
		oByteStream.write((DocData.m_nDocSize >> 24) & 0xff);
	
		byte CabinetName[] = new byte[30];
		// A null field is stored as a single space, and that replacement stays in DBData.
		DBData.m_strCabinetName = (DBData.m_strCabinetName == null) ? " " : DBData.m_strCabinetName;
		temp = DBData.m_strCabinetName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,CabinetName,0,Math.min(temp.length,CabinetName.length));
		oByteStream.write(CabinetName,0,CabinetName.length);
	
		oByteStream.writeBytes(String.valueOf(DBData.m_cCabinetType));

		byte DocName[] = new byte[32];
		DBData.m_strDocumentName = (DBData.m_strDocumentName == null) ? " " : DBData.m_strDocumentName;
		temp = DBData.m_strDocumentName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,DocName,0,Math.min(temp.length,DocName.length));
		oByteStream.write(DocName,0,DocName.length);

		oByteStream.writeBytes(String.valueOf(DBData.m_cDocumentType));

		// The document size appears twice, once from DocData in the header and again here after
		// being copied into DBData, so both copies always match.
		DBData.m_nDocumentSize = DocData.m_nDocSize;

		temp = getIntBytes(DBData.m_nDocumentSize);

		oByteStream.write(temp,0,temp.length);

		byte Keyword[] = new byte[128];
		DBData.m_strKeywordList = (DBData.m_strKeywordList == null) ? " " : DBData.m_strKeywordList;
		temp = DBData.m_strKeywordList.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,Keyword,0,Math.min(temp.length,Keyword.length));
		oByteStream.write(Keyword,0,Keyword.length);

		byte PhysicalLocation[] = new byte[32];
		DBData.m_strPysicalLocation = (DBData.m_strPysicalLocation == null) ? " " : DBData.m_strPysicalLocation;
		temp = DBData.m_strPysicalLocation.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,PhysicalLocation,0,Math.min(temp.length,PhysicalLocation.length));
		oByteStream.write(PhysicalLocation,0,PhysicalLocation.length);

		// A 255-byte field; as with the others, longer text is cut off by bytes without any
		// marker.
		byte GlobalIndexes[] = new byte[255];
		DBData.m_strGlobalIndexes = (DBData.m_strGlobalIndexes == null) ? " " : DBData.m_strGlobalIndexes;
		temp = DBData.m_strGlobalIndexes.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,GlobalIndexes,0,Math.min(temp.length,GlobalIndexes.length));
		oByteStream.write(GlobalIndexes,0,GlobalIndexes.length);
	
		byte AppName[] = new byte[32];
		DBData.m_strCrtBy_AppName = (DBData.m_strCrtBy_AppName == null) ? " " : DBData.m_strCrtBy_AppName;
		temp = DBData.m_strCrtBy_AppName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,AppName,0,Math.min(temp.length,AppName.length));
		oByteStream.write(AppName,0,AppName.length);

		byte FolderName[] = new byte[128];
		DBData.m_strFolderName = (DBData.m_strFolderName == null) ? " " : DBData.m_strFolderName;
		temp = DBData.m_strFolderName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,FolderName,0,Math.min(temp.length,FolderName.length));
		oByteStream.write(FolderName,0,FolderName.length);

		byte OwnerName[] = new byte[32];
		DBData.m_strOwnerName = (DBData.m_strOwnerName == null) ? " " : DBData.m_strOwnerName;
		temp = DBData.m_strOwnerName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,OwnerName,0,Math.min(temp.length,OwnerName.length));
		oByteStream.write(OwnerName,0,OwnerName.length);
	
		byte DataDefName[] = new byte[16];
		DBData.m_strDataDefName = (DBData.m_strDataDefName == null) ? " " : DBData.m_strDataDefName;
		temp = DBData.m_strDataDefName.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,DataDefName,0,Math.min(temp.length,DataDefName.length));
		oByteStream.write(DataDefName,0,DataDefName.length);
	
		byte DDIData[] = new byte[255];
		DBData.m_strDDI_Data = (DBData.m_strDDI_Data == null) ? " " : DBData.m_strDDI_Data;
		temp = DBData.m_strDDI_Data.getBytes(CImageServer.ISEncoding);
		System.arraycopy(temp,0,DDIData,0,Math.min(temp.length,DDIData.length));
		oByteStream.write(DDIData,0,DDIData.length);
	
		// A 2-byte volume id, then the document index a second time, again copied from DocData
		// before it is written.
		oByteStream.write((DBData.m_sVolumeId >> 0) & 0xff);
		oByteStream.write((DBData.m_sVolumeId >> 8) & 0xff);

		DBData.m_nDocIndex = DocData.m_nDocIndex;

		oByteStream.write((DBData.m_nDocIndex >> 0) & 0xff);
		oByteStream.write((DBData.m_nDocIndex >> 8) & 0xff);
		oByteStream.write((DBData.m_nDocIndex >> 16) & 0xff);
		oByteStream.write((DBData.m_nDocIndex >> 24) & 0xff);
		
		return oByteStream.getOutputStream().toByteArray();
	}

	protected static boolean ValidateSMS()
	{
		// Returns false when no SMS connection handle is held, after recording error -6013 through
		// ErrorLog so the shared last-error fields describe the failure.
		if(CImageServer.hSMS == null)
		{
			CPISGeneral.ErrorLog(3, -6013, "ValidateSMS", "Client Not connected to SMS");
			return false;
		}
		return true;
 	}

	// Generates the Image file name
	protected static boolean BuildImageFileName(short sVolumeId, int nFileNum, short nFileSeq, short nFileSizeMB, short nFileSizeBL, String strSMSVersion, JPDBString oImageFileName)
	{
		// The name is built from three base-36 parts. Version "2.0" uses nFileSizeMB and
		// nFileSizeBL in place of the volume id and sequence, with prefix "OM"; every other
		// version uses sVolumeId and nFileSeq with "PN". For "3.5", volume 5, file 100 and
		// sequence 1 give "005", "02S" and "001", so the name is "PN00502S.001".
		JPDBString vol_id = new JPDBString(), file_id = new JPDBString(), file_seq_no = new JPDBString();

		if((strSMSVersion.trim()).equalsIgnoreCase("2.0"))
		{
			try
			{
				ConvertTo36(nFileSizeMB, vol_id);
				ConvertTo36(nFileNum, file_id, strSMSVersion);
				ConvertTo36(nFileSizeBL, file_seq_no);
			}
			// ArrayIndexOutOfBoundsException is thrown by ConvertTo36.
			catch(ArrayIndexOutOfBoundsException oExp)
			{
				// A value that does not fit its digits ends the build with false and leaves
				// oImageFileName unchanged.
				return false;
			}
			// The final file name is  "Prefix" + first part + fileId + "." + last part.
			oImageFileName.value = new String("OM" + vol_id.value + file_id.value + "." + file_seq_no.value);
		}
		else if((strSMSVersion.trim()).equalsIgnoreCase("3.0") || (strSMSVersion.trim()).equalsIgnoreCase("3.5"))
		{
			try
			{
				ConvertTo36(sVolumeId, vol_id);
				ConvertTo36(nFileNum, file_id, strSMSVersion);
				ConvertTo36(nFileSeq, file_seq_no);
			}
			// ArrayIndexOutOfBoundsException is thrown by ConvertTo36.
			catch(ArrayIndexOutOfBoundsException oExp)
			{
				return false;
			}
			// The final file name is  "Prefix" + volumeId + fileId + "." + file sequence number.
			oImageFileName.value = new String("PN" + vol_id.value + file_id.value + "." + file_seq_no.value);
		}
		else
		{
			// Same as the 3.0/3.5 branch, but here ConvertTo36 can give a six-digit file part
			// because it checks the version itself; for "4.0", file 40000 gives "000UV4".
			try
			{
				ConvertTo36(sVolumeId, vol_id);
				ConvertTo36(nFileNum, file_id, strSMSVersion);
				ConvertTo36(nFileSeq, file_seq_no);
			}
			// ArrayIndexOutOfBoundsException is thrown by ConvertTo36.
			catch(ArrayIndexOutOfBoundsException oExp)
			{
				return false;
			}
			// The final file name is  "Prefix" + volumeId + fileId + "." + file sequence number.
			oImageFileName.value = new String("PN" + vol_id.value + file_id.value + "." + file_seq_no.value);
		}

		return true;
	}

	// Utility functions for converting a number from Base 10 to Base 36 and vice versa

	protected static void ConvertTo36(short nNum10, JPDBString oBase36) throws ArrayIndexOutOfBoundsException
	{
		// Produces exactly three digits, most significant first: r is the units digit, s the 36s
		// digit and t the 1296s digit. For example, 100 gives r=28 ('S'), then 100/36=2 gives s=2
		// and t=0, so "02S"; 32767 gives "PA7". A negative number yields a negative remainder, and
		// the table lookup throws ArrayIndexOutOfBoundsException, which BuildImageFileName
		// catches.
		char buf[] = new char[3];
		char nearest_rep36[] = {	
						'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
						'X','Y','Z'
					};

		short r = (short) (nNum10 % 36);

		nNum10 = (short) (nNum10 / 36);

		short s = (short) (nNum10 % 36);

		short t = (short) (nNum10 / 36);

		buf[0] = nearest_rep36[t];
		buf[1] = nearest_rep36[s];
		buf[2] = nearest_rep36[r];

		oBase36.value = new String(buf);
	}

	// Six base 36 digits are used for large file numbers on newer SMS versions, three otherwise.
	protected static void ConvertTo36(int nNum10, JPDBString oBase36,String strSMSVersion) throws ArrayIndexOutOfBoundsException
	{
		char buf[] = null;
		char nearest_rep36[] = {	
						'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
						'X','Y','Z'
					};

		// Six digits are used only when the number is above 32767 and the version is none of
		// "2.0", "3.0" or "3.5". Otherwise three digits are written, which hold at most 46655, and
		// larger or negative values make the lookup throw. The short casts below act on remainders
		// from 0 to 35, so they leave them unchanged.
		if(nNum10 > 32767 && !strSMSVersion.trim().equalsIgnoreCase("2.0") && !strSMSVersion.trim().equalsIgnoreCase("3.0") && !strSMSVersion.trim().equalsIgnoreCase("3.5"))
		{
			buf = new char[6];

			int r = (short) (nNum10 % 36);
			nNum10 = (int) (nNum10 / 36);
	
			int s = (short) (nNum10 % 36);
			nNum10 = (int) (nNum10 / 36);
	
			int t = (short) (nNum10 % 36);
			nNum10 = (int) (nNum10 / 36);

			int u = nNum10 % 36;
			nNum10 = (int) (nNum10 / 36);

			int v = nNum10 % 36;
			
			// w is the quotient by 36^5, at most 35 for any non-negative int. For example, 40000
			// gives r=4, s=31 ('V'), t=30 ('U') and zeros above, so "000UV4".
			int w = (int) (nNum10 / 36);
	
			buf[0] = nearest_rep36[w];
			buf[1] = nearest_rep36[v];
			buf[2] = nearest_rep36[u];
			buf[3] = nearest_rep36[t];
			buf[4] = nearest_rep36[s];
			buf[5] = nearest_rep36[r];
		}
		else
		{
			buf = new char[3];

			int r = (nNum10 % 36);

			nNum10 = (nNum10 / 36);

			int s = (nNum10 % 36);

			int t = (nNum10 / 36);

			buf[0] = nearest_rep36[t];
			buf[1] = nearest_rep36[s];
			buf[2] = nearest_rep36[r];
		}

		oBase36.value = new String(buf);
	}

	protected static void ConvertTo10(String strBase36, JPDBShort oBase10) throws ArrayIndexOutOfBoundsException
	{
		// Inverse of the three-digit ConvertTo36: each character is looked up in the table and
		// weighted by 1296, 36 and 1, so "02S" gives 28 + 2*36 = 100. A character not in the
		// table, such as a lowercase letter, counts as 0, and only the first three characters are
		// read.
		int r=0, s=0, t=0;
		char nearest_rep36[] = {	
						'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
						'X','Y','Z'
					};

		char a36 = strBase36.charAt(0);
		char b36 = strBase36.charAt(1);
		char c36 = strBase36.charAt(2);

		int i;
		for(i = 0;i < 36;i++)
		{
			if(nearest_rep36[i] == c36)
			{
				r = i;
				break;
			}
		}
		for(i = 0;i < 36;i++)
		{
			if(nearest_rep36[i] == b36)
			{
				s = i;
				break;
			}
		}
		for(i = 0;i < 36;i++)
		{
			if(nearest_rep36[i] == a36)
			{
				t = i;
				break;
			}
		}

		oBase10.value = (short)(r + (s*36) + (t*36*36));
	}

	protected static void ConvertTo10(String strBase36, JPDBInteger oBase10) throws ArrayIndexOutOfBoundsException
	{
		int r=0, s=0, t=0, u=0, v=0, w=0;
		char nearest_rep36[] = {	
						'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
						'X','Y','Z'
					};

		// Exactly three characters are read as three digits; any other length is read as six,
		// weighted from 36^5 down to 1. So "000UV4" gives 4 + 31*36 + 30*1296 = 40000.
		if(strBase36.length() == 3)
		{
			char a36 = strBase36.charAt(0);
			char b36 = strBase36.charAt(1);
			char c36 = strBase36.charAt(2);
	
			int i;
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == c36)
				{
					r = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == b36)
				{
					s = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == a36)
				{
					t = i;
					break;
				}
			}
	
			oBase10.value = (int)(r + (s*36) + (t*36*36));
		}
		else
		{
			char a36 = strBase36.charAt(0);
			char b36 = strBase36.charAt(1);
			char c36 = strBase36.charAt(2);
			char d36 = strBase36.charAt(3);
			char e36 = strBase36.charAt(4);
			char f36 = strBase36.charAt(5);
	
			int i;
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == f36)
				{
					r = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == e36)
				{
					s = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == d36)
				{
					t = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == c36)
				{
					u = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == b36)
				{
					v = i;
					break;
				}
			}
			for(i = 0;i < 36;i++)
			{
				if(nearest_rep36[i] == a36)
				{
					w = i;
					break;
				}
			}
	
			oBase10.value = (int)(r + (s*36) + (t*36*36) + (u*36*36*36) + (v*36*36*36*36) + (w*36*36*36*36*36));

		}
	}

	protected static void ConvertByteArrayToSiteInfo(byte[] ba, JPISRecoverSite strSiteData) throws IOException
	{
		SMSStream oByteStream = new SMSStream(new ByteArrayInputStream(ba));
	
		// Reads the layout written by ConvertSiteInfoToByteArray; two bytes, low byte first, form
		// each short, so 0x02 0x01 gives 258.
		strSiteData.m_sSiteId = (short) ((oByteStream.read() << 0) + (oByteStream.read() << 8));
		strSiteData.m_strSiteAddress = toString(oByteStream,50);
		strSiteData.m_sPortId = (short) ((oByteStream.read() << 0) + (oByteStream.read() << 8));

		// SMS version 4.0/3.5/3.0 format
		if(ba.length == 89)
			strSiteData.m_strSiteName = toString(oByteStream,35);
		// Together with the check above, the total length picks the name width: 89 = 2+50+2+35 for
		// the 3.0 layout and 194 = 2+50+2+140 for 3.5 and 4.0. With any other length m_strSiteName
		// keeps its old value.
		if(ba.length == 194)
			strSiteData.m_strSiteName = toString(oByteStream,140);
	}

	private static String toString(SMSStream oByteStream,int nLength) throws IOException
	{
		// Reads a fixed-width field and decodes it with ISEncoding; the zero padding the writers
		// add is not stripped, so callers get it as part of the string.
		byte[] ba = new byte[nLength];
		
		oByteStream.read(ba, 0, ba.length);
		
		return new String(ba,CImageServer.ISEncoding);
	}

	protected static void ConvertByteArrayToVolBlockInfo(byte[] ba, JPISRecoverVolBlock oISReadRecover,String strSMSVersion) throws IOException
	{
		int nVolPathLen = 0;
		int nVolNameLen = 0;
	
		SMSStream oByteStream = new SMSStream(new ByteArrayInputStream(ba));
	
		// Widths must match the version the record was written with, since nothing in the bytes
		// marks the version.
		if(strSMSVersion.trim().equals("3.5") || strSMSVersion.trim().equals("4.0"))
		{
			nVolPathLen = 144;
			nVolNameLen = 140;
		}
		else if(strSMSVersion.trim().equals("3.0"))
		{
			nVolPathLen = 36;
			nVolNameLen = 35;
		}

		int f = ((oByteStream.read() << 0) + (oByteStream.read() << 8));
	
		oISReadRecover.m_sHomeSite = (short)f;
	
		byte buf[] = new byte[nVolPathLen];
		oByteStream.read(buf, 0, buf.length);
		oISReadRecover.m_strDefVolumePath = new String(buf,CImageServer.ISEncoding);

		buf = new byte[nVolNameLen];
		oByteStream.read(buf,0, buf.length);
		oISReadRecover.m_strVolumeName = new String(buf,CImageServer.ISEncoding);

		f = ((oByteStream.read() << 0) + (oByteStream.read() << 8));
		
		oISReadRecover.m_sVolBlockSize = (short)f;

		buf = new byte[1];
		oByteStream.read(buf,0, buf.length);
	
		// The single byte decodes to the replicate type character.
		oISReadRecover.m_cReplicateType = new String(buf,CImageServer.ISEncoding).charAt(0);

		buf = new byte[nVolPathLen];
		oByteStream.read(buf,0, buf.length);
		oISReadRecover.m_strVolBlockPath = new String(buf,CImageServer.ISEncoding);
	}

	protected static void ConvertByteArrayToRecoveryInfo(byte[] ba, JPISRecoverDoc DocData,JPDBRecoverDocData DBData) throws IOException
	{	
		// Starts straight at the document index, so a buffer from ConvertRecoveryInfoToByteArray
		// has to be passed from after its five-byte "ISDOC" eyecatcher. From there, field order
		// and widths match that writer. Each 4-byte value is rebuilt low byte first, so 0x2C 0x01
		// 0x00 0x00 gives 300.
		SMSStream oByteStream = new SMSStream(new ByteArrayInputStream(ba));
	
		int f = ((oByteStream.read() << 0) + (oByteStream.read() << 8) + (oByteStream.read() << 16) + (oByteStream.read() << 24));
		DocData.m_nDocIndex = (int)f;
	
		f =  ((oByteStream.read() << 0) + (oByteStream.read() << 8) + (oByteStream.read() << 16) + (oByteStream.read() << 24));
		DocData.m_nDocSize = (int)f;

		DBData.m_strCabinetName = toString(oByteStream, 30);

		// Cabinet and document type are one-byte fields, each taken as the first decoded
		// character.
		DBData.m_cCabinetType = toString(oByteStream, 1).charAt(0);

		DBData.m_strDocumentName = toString(oByteStream, 32);

		DBData.m_cDocumentType = toString(oByteStream, 1).charAt(0);

		f =  ((oByteStream.read() << 0) + (oByteStream.read() << 8) + (oByteStream.read() << 16) + (oByteStream.read() << 24));
		DBData.m_nDocumentSize = (int)f;

		DBData.m_strKeywordList = toString(oByteStream,128);

		DBData.m_strPysicalLocation = toString(oByteStream,32);

		DBData.m_strGlobalIndexes = toString(oByteStream,255);
	
		DBData.m_strCrtBy_AppName = toString(oByteStream,32);

		DBData.m_strFolderName = toString(oByteStream,128);

		DBData.m_strOwnerName = toString(oByteStream,32);
	
		DBData.m_strDataDefName = toString(oByteStream,16);
	
		DBData.m_strDDI_Data = toString(oByteStream,255);

		// Two bytes of volume id, then the trailing repeat of the document index, which overwrites
		// DBData.m_nDocIndex.
		f =  ((oByteStream.read() << 0) + (oByteStream.read() << 8));
		DBData.m_sVolumeId = (short)f;
		f =  ((oByteStream.read() << 0) + (oByteStream.read() << 8) + (oByteStream.read() << 16) + (oByteStream.read() << 24));
		DBData.m_nDocIndex = (int)f;
	}

	protected static void PrepareSitesForVolume(Vector vtVolHome) throws JPISException
	{
		// Rebuilds CImageServer.VolumeSites as a new table mapping each volume id, as a Short, to
		// a Vector of site copies of its replicas. An empty input returns early and leaves the
		// previous table in place. Replicas are grouped only while consecutive entries share a
		// volume id; if a volume appears again later, its later group replaces the earlier one.
		Vector vtSites = null;
		if(vtVolHome.isEmpty())
			return;
		short nPrevVolume = ((JPDBISVolReplica)vtVolHome.elementAt(0)).m_nVolumeId;
		CImageServer.VolumeSites = new Hashtable();
		// Groups the sites of consecutive replicas by volume id.
		Enumeration oEnum = vtVolHome.elements();
		vtSites = new Vector();
		// The first element always matches nPrevVolume, so the loop starts by adding it. For
		// volumes 1, 1, 2 the result is {1: [a, b], 2: [c]}: c differs, so the group for 1 is
		// stored and a new one started with c, which is stored as no elements remain.
		while(true)
		{
			JPDBISVolReplica oDBVolume = (JPDBISVolReplica) oEnum.nextElement();

			// Only id, path, port and default volume path are copied into each site object.
			JPDBISSite objVolHome = new JPDBISSite();
			
			objVolHome.m_nId = oDBVolume.m_nId;
			objVolHome.m_strPath = oDBVolume.m_strPath;
			objVolHome.m_nPortId = oDBVolume.m_nPortId;
			objVolHome.m_strDefaultVolPath = oDBVolume.m_strDefaultVolPath;

			if(nPrevVolume == oDBVolume.m_nVolumeId)
			{
				vtSites.addElement(objVolHome);
				if(!(oEnum.hasMoreElements()))
				{
					CImageServer.VolumeSites.put(new Short(nPrevVolume), vtSites);
					break;
				}
				continue;
			}
			CImageServer.VolumeSites.put(new Short(nPrevVolume), vtSites);
			vtSites = new Vector();
			vtSites.addElement(objVolHome);
			nPrevVolume = oDBVolume.m_nVolumeId;  
			if(!(oEnum.hasMoreElements()))
			{
				CImageServer.VolumeSites.put(new Short(nPrevVolume), vtSites);                   
				break;
			}
		}
	}

	protected static void PrepareSitesForVolume(Vector vtVolHome, Hashtable VolumeSites) throws JPISException
	{
		// Same grouping as the overload above, but into the caller's table, which is cleared
		// first; an empty input returns before clearing, so the table keeps its old contents.
		if(vtVolHome.isEmpty())
			return;

		short nPrevVolume = ((JPDBISVolReplica)vtVolHome.elementAt(0)).m_nVolumeId;
		VolumeSites.clear();
		
		// Groups the sites of consecutive replicas by volume id.
		Enumeration oEnum = vtVolHome.elements();
		Vector vtSites = new Vector();
		while(true)
		{
			JPDBISVolReplica oDBVolume = (JPDBISVolReplica) oEnum.nextElement();

			JPDBISSite objVolHome = new JPDBISSite();

			objVolHome.m_nId = oDBVolume.m_nId;
			objVolHome.m_strPath = oDBVolume.m_strPath;
			objVolHome.m_nPortId = oDBVolume.m_nPortId;
			objVolHome.m_strDefaultVolPath = oDBVolume.m_strDefaultVolPath;

			if(nPrevVolume == oDBVolume.m_nVolumeId)
			{
				vtSites.addElement(objVolHome);
				if(!(oEnum.hasMoreElements()))
				{
					VolumeSites.put(new Short(nPrevVolume), vtSites);
					break;
				}
				continue;
			}
			VolumeSites.put(new Short(nPrevVolume), vtSites);
			vtSites = new Vector();
			vtSites.addElement(objVolHome);
			nPrevVolume = oDBVolume.m_nVolumeId;  
			if(!(oEnum.hasMoreElements()))
			{
				VolumeSites.put(new Short(nPrevVolume), vtSites);                   
				break;
			}
		}
	}

	protected static byte[] getIntBytes(int value)
	{
		// Little-endian split, low byte first: 300 gives {0x2C, 0x01, 0x00, 0x00}, and -1 gives
		// four 0xFF bytes.
		byte[] b = new byte[4];

		b[0] = (byte) ((value >> 0) & 0xff);
		b[1] = (byte) ((value >> 8) & 0xff);
		b[2] = (byte) ((value >> 16) & 0xff);
		b[3] = (byte) ((value >> 24) & 0xff);

		return b;
	}

	public static int getBinaryStartIndex(byte[] input,byte[] searchBytes, int startIndex)
	{
		// Returns the first index at or after startIndex where searchBytes occurs in input, or -1.
		// searchIndex counts bytes matched so far, and stIndex remembers where the current partial
		// match began.
		try
		{
			int searchIndex = 0;
			int stIndex = -1;
			boolean setStIndex = true;
			int testIndex;
			for(testIndex = startIndex ;testIndex < input.length; testIndex++)
			{
				if(input[testIndex] == searchBytes[searchIndex])
				{
					++searchIndex;
					if(setStIndex)
					{
						stIndex = testIndex;
						setStIndex = false;
					}

					if(searchIndex == searchBytes.length)
						break;
				}
				else
				{
					// Resume just after the start of the broken partial match
					if(!setStIndex)
						testIndex = stIndex;
					// Searching "AB" in "AAB" from 0 matches A at 0 and fails at 1. testIndex is
					// reset to 0, so the loop's increment retries index 1, which matches A, then B
					// at 2, returning 1.
					searchIndex = 0;
					setStIndex = true;
				}
			}
			// Reaching the end of input with only part of the pattern matched gives -1.
			if(searchIndex == searchBytes.length)
				return stIndex;
			else
				return -1;
		}
		catch(Exception e)
		{
			// Any exception, such as one from a null array or a startIndex below zero, is printed
			// and reported as -1; an empty searchBytes also always gives -1.
			e.printStackTrace();
			return -1;
		}
	}

	public static void deleteFile(String fileName)
	{
		// Removes the path only when it exists and is a regular file; directories and missing
		// paths are ignored. The result of delete and any SecurityException are dropped, so the
		// caller gets no indication of success.
		File objFile = new File(fileName);

		try
		{
			if(objFile.exists())
			{
				if(objFile.isFile())
				{
					objFile.delete();
				}
			}
		}
		catch(SecurityException sec)
		{
		}
	}

	protected static synchronized void SMSTimeLog_MT(String sType, String sMainStr, long func_exec_time, long swstart, long swend, long oldswstart, long oldswend, long time_since_startup) throws JPISException
	{
		// Builds one debug line: the type, the main string and the six timing values, each
		// followed by a single space, so the line ends with a space.
		String buf = new String("");

		buf = sType + " " + sMainStr + " " + (long)func_exec_time + " " + (long)swstart + " " + (long)swend + " " + (long)oldswstart + " " + (long)oldswend + " " + (long)time_since_startup + " ";

		CImageServer.JerrLog.debug(buf);
	}

	
}
