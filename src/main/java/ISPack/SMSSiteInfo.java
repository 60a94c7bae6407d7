package ISPack;

class SMSSiteInfo
{
	String SMSIPAddress;
	String Port;

	/**
	 * The port is stored as a string, exactly as it was given.
	 */
	public SMSSiteInfo(String IP, String nPort)
	{
		SMSIPAddress = IP;
		Port         = nPort;
	} // end of SMSSiteInfo
 
} // end of class SMSSiteInfo
