// Stand-in for the storage server's client (NSMS.CSMSRqstr). The storage server (SMS) can't be had, so this
// client keeps each server's files on this machine: one folder a server ("host_port") under the folder that the
// system property NSMS.Root names (default: NSMS under the system's temporary folder), one folder a label (an SMS
// volume) inside it. Paths are the SMS's own: "label\dir\...\name". Each call answers 0, or an error code and
// m_errStr.
package NSMS;

import Jdts.DataObject.JPDBString;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Vector;

public class CSMSRqstr
{
	private static final int SMS_ERR_NOT_CONNECTED = 1;
	private static final int SMS_ERR_NOT_FOUND = 2;
	private static final int SMS_ERR_EXISTS = 3;
	private static final int SMS_ERR_IO = 4;

	public String m_errStr = "";
	private File m_oServer = null;

	public int Connect(String a_strHost, short a_sPort)
	{
		if (a_strHost == null || a_strHost.trim().length() == 0)
			return Fail(SMS_ERR_NOT_CONNECTED, "No SMS host given");
		File oRoot = new File(System.getProperty("NSMS.Root", System.getProperty("java.io.tmpdir") + File.separator + "NSMS"));
		File oServer = new File(oRoot, a_strHost.trim() + "_" + a_sPort);
		if (!oServer.mkdirs() && !oServer.isDirectory())
			return Fail(SMS_ERR_IO, "Can not reach SMS " + a_strHost + ":" + a_sPort);
		m_oServer = oServer;
		return 0;
	}

	public int Disconnect()
	{
		m_oServer = null;
		return 0;
	}

	// The labels (SMS volumes) that this server serves: one SMSVolumeInfo each.
	public int GetLabels(Vector a_vLabels)
	{
		if (m_oServer == null)
			return Fail(SMS_ERR_NOT_CONNECTED, "Not connected to SMS");
		String[] strNames = m_oServer.list();
		if (strNames == null)
			return Fail(SMS_ERR_IO, "Can not read the labels of SMS " + m_oServer.getName());
		Arrays.sort(strNames);
		a_vLabels.removeAllElements();
		for (String strName : strNames)
		{
			if (new File(m_oServer, strName).isDirectory())
			{
				SMSVolumeInfo oInfo = new SMSVolumeInfo();
				oInfo.label = strName;
				a_vLabels.addElement(oInfo);
			}
		}
		return 0;
	}

	// The folder on this machine that holds the label or path of a_oInfo ("label", "label\dir" or "SMS:label\dir").
	public int GetCompleteVolumeInfo(SMSVolumeInfo a_oInfo, JPDBString a_oVolumeInfo)
	{
		if (m_oServer == null)
			return Fail(SMS_ERR_NOT_CONNECTED, "Not connected to SMS");
		String strLabel = a_oInfo.label;
		if (strLabel.regionMatches(true, 0, "SMS:", 0, 4))
			strLabel = strLabel.substring(4);
		File oFolder = ToFile(strLabel);
		if (!oFolder.isDirectory())
			return Fail(SMS_ERR_NOT_FOUND, "No volume " + a_oInfo.label + " on SMS");
		a_oVolumeInfo.value = oFolder.getAbsolutePath();
		return 0;
	}

	// The server's settings, one "name=value" line each.
	public int GetIniDetails(JPDBString a_oDetails)
	{
		Vector vLabels = new Vector();
		int nStatus = GetLabels(vLabels);
		if (nStatus != 0)
			return nStatus;
		StringBuffer oLabels = new StringBuffer();
		for (Object oLabel : vLabels)
			oLabels.append(oLabels.length() == 0 ? "" : ",").append(((SMSVolumeInfo) oLabel).label);
		a_oDetails.value = "Server=" + m_oServer.getName() + "\nStorage=" + m_oServer.getAbsolutePath() + "\nLabels=" + oLabels + "\n";
		return 0;
	}

	// Writes the bytes at the offset, making the file and its folders if they are not there.
	public int WriteFile(String a_strPath, long a_lOffset, byte[] a_bData, int a_nLength)
	{
		if (m_oServer == null)
			return Fail(SMS_ERR_NOT_CONNECTED, "Not connected to SMS");
		File oPath = ToFile(a_strPath);
		oPath.getParentFile().mkdirs();
		try (RandomAccessFile oFile = new RandomAccessFile(oPath, "rw"))
		{
			oFile.seek(a_lOffset);
			oFile.write(a_bData, 0, a_nLength);
			return 0;
		}
		catch (IOException e)
		{
			return Fail(SMS_ERR_IO, "Writing " + a_strPath + ": " + e.getMessage());
		}
	}

	// Reads exactly a_nLength bytes at a_lOffset.
	public int ReadFile(String a_strPath, long a_lOffset, byte[] a_bData, int a_nLength)
	{
		if (m_oServer == null)
			return Fail(SMS_ERR_NOT_CONNECTED, "Not connected to SMS");
		File oPath = ToFile(a_strPath);
		if (!oPath.isFile())
			return Fail(SMS_ERR_NOT_FOUND, "File " + a_strPath + " not found");
		try (RandomAccessFile oFile = new RandomAccessFile(oPath, "r"))
		{
			oFile.seek(a_lOffset);
			oFile.readFully(a_bData, 0, a_nLength);
			return 0;
		}
		catch (IOException e)
		{
			return Fail(SMS_ERR_IO, "Reading " + a_strPath + ": " + e.getMessage());
		}
	}

	// The file's length, or -1 when there is no such file.
	public long GetFileSize(String a_strPath)
	{
		File oFile = (m_oServer == null) ? null : ToFile(a_strPath);
		return (oFile != null && oFile.isFile()) ? oFile.length() : -1;
	}

	public int DeleteFile(String a_strPath)
	{
		if (m_oServer == null)
			return Fail(SMS_ERR_NOT_CONNECTED, "Not connected to SMS");
		File oFile = ToFile(a_strPath);
		if (!oFile.isFile())
			return Fail(SMS_ERR_NOT_FOUND, "File " + a_strPath + " not found");
		return oFile.delete() ? 0 : Fail(SMS_ERR_IO, "Can not delete " + a_strPath);
	}

	public int RenameFile(String a_strFrom, String a_strTo)
	{
		if (m_oServer == null)
			return Fail(SMS_ERR_NOT_CONNECTED, "Not connected to SMS");
		File oTo = ToFile(a_strTo);
		if (oTo.exists())
			return Fail(SMS_ERR_EXISTS, "File " + a_strTo + " already exists");
		return ToFile(a_strFrom).renameTo(oTo) ? 0 : Fail(SMS_ERR_IO, "Can not rename " + a_strFrom + " to " + a_strTo);
	}

	private File ToFile(String a_strPath)
	{
		return new File(m_oServer, a_strPath.replace('\\', File.separatorChar));
	}

	private int Fail(int a_nCode, String a_strMsg)
	{
		m_errStr = a_strMsg;
		return a_nCode;
	}
}
