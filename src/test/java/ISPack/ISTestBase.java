package ISPack;

import Jdts.Client.JtsConnection;
import Jdts.DataObject.JPDBShort;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

// Each test class keeps its SMS folders in a fresh temporary folder and uses cabinets of its own.
public abstract class ISTestBase
{
	protected static File s_oSMSRoot;
	private static int s_nCabinet = 0;

	@BeforeClass
	public static void NewSMSRoot() throws Throwable
	{
		s_oSMSRoot = Files.createTempDirectory("NSMS").toFile();
		// SMSFolder builds paths under this root, so the tests rely on the SMS placing its folders
		// where this property says.
		System.setProperty("NSMS.Root", s_oSMSRoot.getPath());
		// RegisterTest sets it to true for one test and sets it back to false afterwards.
		CImageServer.IsJNDI = false;
	}

	@AfterClass
	public static void DeleteSMSRoot() throws Exception
	{
		try (Stream<Path> oPaths = Files.walk(s_oSMSRoot.toPath()))
		{
			// Reverse order deletes entries before their folders, so each folder is empty when
			// deleted.
			oPaths.sorted(Comparator.reverseOrder()).forEach(oPath -> oPath.toFile().delete());
		}
	}

	protected static synchronized String NewCabinet()
	{
		// The counter is shared by every test class, so cabinet names never repeat within one JVM.
		return "Cab" + (++s_nCabinet);
	}

	// The folder of the SMS at 127.0.0.1 and the port.
	protected static File SMSFolder(int nPort)
	{
		return new File(s_oSMSRoot, "127.0.0.1_" + nPort);
	}

	protected static CImageServer Connect() throws Throwable
	{
		return new CImageServer(null, "localhost", (short) 8080, new IsrvrConnections());
	}

	// Registers a site at 127.0.0.1 and the port; gives its id.
	protected static short RegisterSite(CImageServer oServer, String strCabinet, String strName, int nPort)
	{
		JPDBShort oSiteId = new JPDBShort();
		assertEquals(1, oServer.JPISRegisterSite(strCabinet, "127.0.0.1", (short) nPort, strName, oSiteId));
		return oSiteId.value;
	}

	// A connected client whose connection is registered at a new site; gives the site id.
	protected static short RegisterClient(CImageServer oServer, String strCabinet, String strName, int nPort)
	{
		// hSMS is static; clearing it lets the registration set it for this site.
		CImageServer.hSMS = null;
		short sSiteId = RegisterSite(oServer, strCabinet, strName, nPort);
		assertEquals(1, oServer.JPISRegisterConnection(strCabinet, sSiteId));
		return sSiteId;
	}

	protected static JtsConnection NewConnection()
	{
		return new JtsConnection();
	}
}
