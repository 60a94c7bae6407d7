// Stand-in for the storage server client's record of an SMS volume (NSMS.SMSVolumeInfo): its label.
package NSMS;

public class SMSVolumeInfo
{
	public String label;
}
