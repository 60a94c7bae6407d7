package ISPack;

import ISPack.ISUtil.*;
import Jdts.DataObject.*;
import NSMS.CSMSRqstr;
import java.io.*;
import java.util.*;

/**
 The document I/O layer between the transactions and the storage server (SMS): volume block files, the
 documents inside them at an offset, pages, and the recovery records of sites, blocks and documents.
 */
public class CPISIOInterface implements JPISConstants, JPISErrors
{
	// Name of the file in which a site's SMS keeps the site's recovery record.
	private static String SiteRecordName(short sSiteId)
	{
		return "SITE" + sSiteId + ".DAT";
	}

	// Logs the error of a call that the client's static connection makes, and gives the exception to throw.
	private static JPISException Logged(String strFuncName, JPISException oExcep)
	{
		CPISGeneral.ErrorLog((oExcep.m_nError > 0) ? JP_IS_ERR_SMS : JP_IS_ERR_GENERAL, oExcep.m_nError, strFuncName, oExcep.m_strMsg);
		return CImageServer.oExcep;
	}

	private static JPISException Logged_MT(String strFuncName, JPISException oExcep, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		CPISGeneral.ErrorLog_MT((oExcep.m_nError > 0) ? JP_IS_ERR_SMS : JP_IS_ERR_GENERAL, oExcep.m_nError, strFuncName, oExcep.m_strMsg, bLog, oLogFile);
		return new JPISException(oExcep.m_nError, strFuncName + " : " + oExcep.m_strMsg);
	}

	// A failed SMS call, as an exception carrying the SMS's error code and message.
	private static void Check(int nStatus, CSMSRqstr hSMS) throws JPISException
	{
		if (nStatus != SMS_SUCCESS)
			throw new JPISException(nStatus, hSMS.m_errStr);
	}

	private static void Connect(CSMSRqstr hSMS, String strAddress, short sPort) throws JPISException
	{
		if (hSMS == null)
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid SMS handle");
		Check(hSMS.Connect(strAddress, sPort), hSMS);
	}

	public static void ISConnectToRemoteSMS(CSMSRqstr hSMS, String strAddress, short sPort) throws JPISException
	{
		try
		{
			Connect(hSMS, strAddress, sPort);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISConnectToRemoteSMS", oExcep);
		}
	}

	public static void ISConnectToRemoteSMS_MT(CSMSRqstr hSMS, String strAddress, short sPort, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		try
		{
			Connect(hSMS, strAddress, sPort);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISConnectToRemoteSMS_MT", oExcep, bLog, oLogFile);
		}
	}

	public static void ISDisconnectFromRemoteSMS(CSMSRqstr hSMS) throws JPISException
	{
		if (hSMS != null)
			hSMS.Disconnect();
	}

	public static void ISDisconnectFromRemoteSMS_MT(CSMSRqstr hSMS, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		if (hSMS != null)
			hSMS.Disconnect();
	}

	// Connects the client to the SMS of its own site.
	public static void ISConnectToSMS(String strAddress, short sPort) throws JPISException
	{
		if (CImageServer.hSMS != null)
		{
			CPISGeneral.ErrorLog(JP_IS_ERR_GENERAL, JPIS_ERR_CONNECTED_TO_SMS, "ISConnectToSMS", "Client already connected to SMS");
			throw CImageServer.oExcep;
		}
		CSMSRqstr hSMS = new CSMSRqstr();
		ISConnectToRemoteSMS(hSMS, strAddress, sPort);
		CImageServer.hSMS = hSMS;
	}

	public static void ISDisconnectFromSMS() throws JPISException
	{
		ISDisconnectFromRemoteSMS(CImageServer.hSMS);
		CImageServer.hSMS = null;
	}

	// Writes the site's recovery record on its SMS.
	private static void WriteSiteRecord(JPISRecoverSite oSite, CSMSRqstr hSMS) throws JPISException
	{
		byte[] bRecord;
		try
		{
			bRecord = CPISGeneral.ConvertSiteInfoToByteArray(oSite, CURRENT_VERSION);
		}
		catch (Exception oExcep)
		{
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid site information: " + oExcep);
		}
		Check(hSMS.WriteFile(SiteRecordName(oSite.m_sSiteId), 0, bRecord, bRecord.length), hSMS);
	}

	public static void ISRegisterSite(JPISRecoverSite oSite, CSMSRqstr hSMS) throws JPISException
	{
		try
		{
			WriteSiteRecord(oSite, hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISRegisterSite", oExcep);
		}
	}

	public static void ISRegisterSite_MT(JPISRecoverSite oSite, CSMSRqstr hSMS) throws JPISException
	{
		try
		{
			WriteSiteRecord(oSite, hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISRegisterSite_MT", oExcep, false, null);
		}
	}

	// Reads the site's recovery record from its SMS.
	private static void ReadSiteRecord(short sSiteId, String strAddress, short sPort, JPISRecoverSite oSite) throws JPISException
	{
		CSMSRqstr hSMS = new CSMSRqstr();
		Connect(hSMS, strAddress, sPort);
		try
		{
			String strRecord = SiteRecordName(sSiteId);
			long lSize = hSMS.GetFileSize(strRecord);
			if (lSize != RECOVER_SITE_BYTE_SIZE)
				throw new JPISException(JPIS_ERR_FILE_NOT_FOUND, "No record of site " + sSiteId + " on SMS " + strAddress + ":" + sPort);
			byte[] bRecord = new byte[RECOVER_SITE_BYTE_SIZE];
			Check(hSMS.ReadFile(strRecord, 0, bRecord, bRecord.length), hSMS);
			CPISGeneral.ConvertByteArrayToSiteInfo(bRecord, oSite);
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, oExcep.getMessage());
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	public static void ISRecoverSite(short sSiteId, String strAddress, short sPort, JPISRecoverSite oSite) throws JPISException
	{
		try
		{
			ReadSiteRecord(sSiteId, strAddress, sPort, oSite);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISRecoverSite", oExcep);
		}
	}

	public static void ISRecoverSite_MT(short sSiteId, String strAddress, short sPort, JPISRecoverSite oSite) throws JPISException
	{
		try
		{
			ReadSiteRecord(sSiteId, strAddress, sPort, oSite);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISRecoverSite_MT", oExcep, false, null);
		}
	}

	// The settings of the site's SMS.
	public static void ISGetIniDetails_MT(short sSiteId, String strAddress, short sPort, JPDBString oDetails) throws JPISException
	{
		CSMSRqstr hSMS = new CSMSRqstr();
		try
		{
			Connect(hSMS, strAddress, sPort);
			Check(hSMS.GetIniDetails(oDetails), hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetIniDetails_MT", oExcep, false, null);
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	public void FreeSMSHandle(CSMSRqstr p1) throws JPISException
	{
		throw new JPISException(-6000, "FreeSMSHandle: not written yet");
	}

	public CSMSRqstr GetSMSHandle(short p1, String p2, short p3) throws JPISException
	{
		throw new JPISException(-6000, "GetSMSHandle: not written yet");
	}

	public static void ISAddDoc1_MT(short p1, short p2, int p3, String p4, JPISRecoverDoc p5, JPDBRecoverDocData p6, String p7, int p8, String p9, short p10, String p11) throws JPISException
	{
		throw new JPISException(-6000, "ISAddDoc1_MT: not written yet");
	}

	public static void ISAddDocFromBuffer1_MT(short p1, short p2, int p3, String p4, JPISRecoverDoc p5, JPDBRecoverDocData p6, byte[] p7, int p8, String p9, short p10, String p11) throws JPISException
	{
		throw new JPISException(-6000, "ISAddDocFromBuffer1_MT: not written yet");
	}

	public static void ISAddDoc_MT(short p1, short p2, int p3, String p4, JPISRecoverDoc p5, JPDBRecoverDocData p6, String p7, int p8, String p9, short p10, String p11) throws JPISException
	{
		throw new JPISException(-6000, "ISAddDoc_MT: not written yet");
	}

	public static void ISChangeReplicateType(short p1, int p2, short p3, String p4, String p5, short p6, char p7, CSMSRqstr p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISChangeReplicateType: not written yet");
	}

	public static void ISChangeReplicateType_MT(short p1, int p2, short p3, String p4, String p5, short p6, char p7, CSMSRqstr p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISChangeReplicateType_MT: not written yet");
	}

	public static void ISChangeVolBlockSize(short p1, int p2, short p3, String p4, String p5, short p6, short p7, CSMSRqstr p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISChangeVolBlockSize: not written yet");
	}

	public static void ISChangeVolBlockSize_MT(short p1, int p2, short p3, String p4, String p5, short p6, short p7, CSMSRqstr p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISChangeVolBlockSize_MT: not written yet");
	}

	public static void ISCompactVolumeBlock(short p1, short p2, int p3, String p4, JPDBISDoc[] p5, CSMSRqstr p6, JPDBString p7, JPDBString p8, JPDBString p9, short p10, short p11, short p12, short p13, String p14) throws JPISException
	{
		throw new JPISException(-6000, "ISCompactVolumeBlock: not written yet");
	}

	public static void ISCompactVolumeBlock_MT(short p1, short p2, int p3, String p4, JPDBISDoc[] p5, CSMSRqstr p6, JPDBString p7, JPDBString p8, JPDBString p9, short p10, short p11, short p12, short p13, String p14) throws JPISException
	{
		throw new JPISException(-6000, "ISCompactVolumeBlock_MT: not written yet");
	}

	public static void ISCreateIntermediateVolBlock1(short p1, short p2, JPISRecoverVolBlock p3, String p4, short p5, int p6, String p7) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateIntermediateVolBlock1: not written yet");
	}

	public static void ISCreateIntermediateVolBlock1_MT(short p1, short p2, JPISRecoverVolBlock p3, CSMSRqstr p4, String p5, short p6, int p7, String p8, boolean p9, RandomAccessFile p10) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateIntermediateVolBlock1_MT: not written yet");
	}

	public static void ISCreateIntermediateVolBlock_MT(short p1, short p2, JPISRecoverVolBlock p3, String p4, short p5, int p6, String p7) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateIntermediateVolBlock_MT: not written yet");
	}

	public static void ISCreateRemoteVolBlock(short p1, short p2, JPISRecoverVolBlock p3, String p4, short p5, int p6, String p7) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateRemoteVolBlock: not written yet");
	}

	public static void ISCreateRemoteVolBlock_MT(short p1, short p2, JPISRecoverVolBlock p3, String p4, short p5, int p6, String p7, boolean p8, RandomAccessFile p9) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateRemoteVolBlock_MT: not written yet");
	}

	public static void ISCreateVolume(JPISRecoverVolBlock p1, short p2, String p3, short p4, String p5) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateVolume: not written yet");
	}

	public static void ISCreateVolume_MT(JPISRecoverVolBlock p1, short p2, String p3, short p4, String p5) throws JPISException
	{
		throw new JPISException(-6000, "ISCreateVolume_MT: not written yet");
	}

	public static void ISDeleteImgFile(String p1, String p2, String p3, char p4, CSMSRqstr p5) throws JPISException
	{
		throw new JPISException(-6000, "ISDeleteImgFile: not written yet");
	}

	public static void ISDeleteImgFile_MT(String p1, String p2, String p3, char p4, CSMSRqstr p5) throws JPISException
	{
		throw new JPISException(-6000, "ISDeleteImgFile_MT: not written yet");
	}

	public static void ISDeleteRemoteVolBlock(short p1, short p2, String p3, short p4, String p5, int p6, short p7, short p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISDeleteRemoteVolBlock: not written yet");
	}

	public static void ISDeleteRemoteVolBlock_MT(short p1, short p2, String p3, short p4, String p5, int p6, short p7, short p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISDeleteRemoteVolBlock_MT: not written yet");
	}

	public static void ISDeleteVolBlock(short p1, short p2, int p3, String p4, String p5, short p6, short p7, short p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISDeleteVolBlock: not written yet");
	}

	public static void ISDeleteVolBlock_MT(short p1, short p2, int p3, String p4, String p5, short p6, short p7, short p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISDeleteVolBlock_MT: not written yet");
	}

	public static void ISGetDocInFile(JPISIsIndex p1, short p2, int p3, String p4, int p5, int p6, String p7, short p8, short p9, String p10) throws JPISException
	{
		throw new JPISException(-6000, "ISGetDocInFile: not written yet");
	}

	public static void ISGetDocInFile_MT(JPISIsIndex p1, short p2, int p3, String p4, int p5, int p6, String p7, short p8, short p9, String p10, CSMSRqstr p11, boolean p12, RandomAccessFile p13) throws JPISException
	{
		throw new JPISException(-6000, "ISGetDocInFile_MT: not written yet");
	}

	public static void ISGetDocString(String p1, String p2, int p3, int p4, JPISGetDocString p5, JPDBShort p6) throws JPISException
	{
		throw new JPISException(-6000, "ISGetDocString: not written yet");
	}

	public static void ISGetDocString_MT(String p1, short p2, String p3, String p4, int p5, int p6, JPISGetDocString p7, JPDBShort p8) throws JPISException
	{
		throw new JPISException(-6000, "ISGetDocString_MT: not written yet");
	}

	public static void ISGetMissingFiles_MT(short p1, String p2, short p3, Vector p4, JPDBShort p5, HashMap p6) throws JPISException
	{
		throw new JPISException(-6000, "ISGetMissingFiles_MT: not written yet");
	}

	public static void ISGetPage(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, int p9, ByteArrayOutputStream p10, short p11, short p12, String p13) throws JPISException
	{
		throw new JPISException(-6000, "ISGetPage: not written yet");
	}

	public static void ISGetPage_MT(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, int p9, ByteArrayOutputStream p10, short p11, short p12, String p13) throws JPISException
	{
		throw new JPISException(-6000, "ISGetPage_MT: not written yet");
	}

	public static void ISGetPage_MT(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, int p9, int p10, ByteArrayOutputStream p11, short p12, short p13, String p14) throws JPISException
	{
		throw new JPISException(-6000, "ISGetPage_MT: not written yet");
	}

	public static void ISGetPdfPage_MT(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, int p9, ByteArrayOutputStream p10, short p11, short p12, String p13) throws JPISException
	{
		throw new JPISException(-6000, "ISGetPdfPage_MT: not written yet");
	}

	public static void ISGetRemoteDocInFile(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, String p9, short p10, short p11, String p12) throws JPISException
	{
		throw new JPISException(-6000, "ISGetRemoteDocInFile: not written yet");
	}

	public static void ISGetRemoteDocInFile_MT(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, OutputStream p9, short p10, short p11, String p12) throws JPISException
	{
		throw new JPISException(-6000, "ISGetRemoteDocInFile_MT: not written yet");
	}

	public static void ISGetRemoteDocInFile_MT(JPISIsIndex p1, short p2, String p3, short p4, int p5, String p6, int p7, int p8, String p9, short p10, short p11, String p12) throws JPISException
	{
		throw new JPISException(-6000, "ISGetRemoteDocInFile_MT: not written yet");
	}

	public static void ISGetSMSLabels(short p1, String p2, short p3, JPDBShort p4, Vector p5) throws JPISException
	{
		throw new JPISException(-6000, "ISGetSMSLabels: not written yet");
	}

	public static void ISGetSMSLabels_MT(short p1, String p2, short p3, JPDBShort p4, Vector p5) throws JPISException
	{
		throw new JPISException(-6000, "ISGetSMSLabels_MT: not written yet");
	}

	public static void ISMoveVolBlock(short p1, short p2, int p3, String p4, String p5, String p6, short p7, short p8, short p9, short p10, String p11) throws JPISException
	{
		throw new JPISException(-6000, "ISMoveVolBlock: not written yet");
	}

	public static void ISMoveVolBlock_MT(short p1, short p2, int p3, String p4, String p5, String p6, short p7, short p8, short p9, short p10, String p11) throws JPISException
	{
		throw new JPISException(-6000, "ISMoveVolBlock_MT: not written yet");
	}

	public static void ISRecoverVolBlock(String p1, JPISRecoverVolBlock p2, JPISFileParams p3, JPDBString p4, JPDBString p5) throws JPISException
	{
		throw new JPISException(-6000, "ISRecoverVolBlock: not written yet");
	}

	public static void ISRecoverVolBlock_MT(String p1, String p2, short p3, JPISRecoverVolBlock p4, JPISFileParams p5, JPDBString p6, JPDBString p7) throws JPISException
	{
		throw new JPISException(-6000, "ISRecoverVolBlock_MT: not written yet");
	}

	public static void ISRenameVolume(short p1, int p2, short p3, String p4, String p5, short p6, String p7, CSMSRqstr p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISRenameVolume: not written yet");
	}

	public static void ISRenameVolume_MT(short p1, int p2, short p3, String p4, String p5, short p6, String p7, CSMSRqstr p8, String p9) throws JPISException
	{
		throw new JPISException(-6000, "ISRenameVolume_MT: not written yet");
	}

	public static void ISReplicateDoc(JPISIsIndex p1, short p2, int p3, String p4, int p5, int p6, String p7, short p8, JPISRecoverDoc p9, JPDBRecoverDocData p10, String p11, String p12) throws JPISException
	{
		throw new JPISException(-6000, "ISReplicateDoc: not written yet");
	}

	public static void ISReplicateDocWithConnection(JPISIsIndex p1, short p2, int p3, String p4, int p5, int p6, CSMSRqstr p7, JPISRecoverDoc p8, JPDBRecoverDocData p9, String p10, String p11) throws JPISException
	{
		throw new JPISException(-6000, "ISReplicateDocWithConnection: not written yet");
	}

	public static void ISReplicateDoc_MT(JPISIsIndex p1, short p2, int p3, String p4, int p5, int p6, CSMSRqstr p7, JPISRecoverDoc p8, JPDBRecoverDocData p9, String p10, String p11, boolean p12, RandomAccessFile p13) throws JPISException
	{
		throw new JPISException(-6000, "ISReplicateDoc_MT: not written yet");
	}
}
