import ISPack.CImageServer;
import ISPack.IsrvrConnections;
import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.util.Vector;

// Connects to the Image Server, registers a site and a connection, prints the site id, creates a volume on the
// site, adds the file named on the command line to it and reads it back into a second file, and unregisters.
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

		if (args.length > 0)
		{
			JPISIsIndex oIndex = new JPISIsIndex();
			nResult = oServer.JPISAddDocument_MT(null, "localhost", (short) 8080, strCabinet, oVolumeId.value, args[0], new JPDBRecoverDocData(), "", oIndex);
			if (nResult != 1)
				throw new JPISException(nResult, "Adding " + args[0] + " failed");
			System.out.println("Document index: " + oIndex.m_nDocIndex);
			nResult = oServer.JPISGetDocInFile(strCabinet, oIndex, "", args[0] + ".copy", new JPDBString());
			if (nResult != 1)
				throw new JPISException(nResult, "Reading the document back failed");
			System.out.println("Read back into " + args[0] + ".copy");
		}

		System.out.println("Unregistered: " + oServer.JPISUnRegisterConnection());
	}
}
