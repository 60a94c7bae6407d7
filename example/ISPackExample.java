import ISPack.CImageServer;
import ISPack.IsrvrConnections;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBShort;

import java.util.Vector;

// Connects to the Image Server, registers a site and a connection, prints the site id, creates a volume on the
// site, and unregisters.
public class ISPackExample
{
	public static void main(String[] args) throws JPISException
	{
		String strCabinet = "ExampleCabinet";
		CImageServer oServer = new CImageServer(null, "localhost", (short) 8080, new IsrvrConnections());

		JPDBShort oSiteId = new JPDBShort();
		int nResult = oServer.JPISRegisterSite(strCabinet, "127.0.0.1", (short) 7001, "S1", oSiteId);
		if (nResult != 1)
			throw new JPISException(nResult, "Registering the site failed");
		System.out.println("Site id: " + oSiteId.value);

		nResult = oServer.JPISRegisterConnection(strCabinet, oSiteId.value);
		if (nResult != 1)
			throw new JPISException(nResult, "Registering the connection failed");

		JPDBShort oVolumeId = new JPDBShort();
		nResult = oServer.JPISCreateVolume(strCabinet, oSiteId.value, "V1", (short) 10, "SMS:VOL1", 'L', (short) 0, new Vector(), oVolumeId);
		if (nResult != 1)
			throw new JPISException(nResult, "Creating the volume failed");
		System.out.println("Volume id: " + oVolumeId.value);

		System.out.println("Unregistered: " + oServer.JPISUnRegisterConnection());
	}
}
