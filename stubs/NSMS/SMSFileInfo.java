// Stand-in for the storage server client's record of a file (NSMS.SMSFileInfo): its name and its folder.
package NSMS;

public class SMSFileInfo
{
	public String pnName;
	public String pnPath;
}
