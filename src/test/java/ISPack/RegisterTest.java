/*
 * Checks registering sites and client connections against SMS folders on disk, the static state
 * that registration leaves in CImageServer, and the codes wrong input gives. A site is registered
 * first, then a connection to it; registering the connection sets CImageServer.oClientSite and
 * hSMS, and unregistering clears hSMS. Each test uses its own cabinet and port, and the tests that
 * write IS.ini into the working folder skip when one is already there and delete theirs
 * afterwards.
 */
package ISPack;

import Jdts.DataObject.JPDBShort;

import java.io.File;
import java.io.FileWriter;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.*;

public class RegisterTest extends ISTestBase
{
	@Test
	public void RegistersSiteAndConnection() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		CImageServer.hSMS = null;
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7101);
		assertTrue(sSiteId > 0);
		// Registering writes a site record SITE<id>.DAT of 194 bytes into the folder of the SMS at
		// that port.
		assertEquals(194, new File(SMSFolder(7101), "SITE" + sSiteId + ".DAT").length());

		assertEquals(1, oServer.JPISRegisterConnection(strCab, sSiteId));
		assertEquals(sSiteId, CImageServer.oClientSite.getClientSite());
		assertNotNull(CImageServer.hSMS);

		assertEquals(1, oServer.JPISUnRegisterConnection());
		assertNull(CImageServer.hSMS);
		// After unregistering, registering again through the same server gives -6020.
		assertEquals(-6020, oServer.JPISRegisterConnection(strCab, sSiteId));
	}

	@Test
	public void ConnectsThroughHandedInConnectionAndSwitches() throws Throwable
	{
		String strCab = NewCabinet();
		IsrvrConnections oFirst = new IsrvrConnections();
		CImageServer oServer = new CImageServer(NewConnection(), "localhost", (short) 8080, oFirst);
		CImageServer.hSMS = null;
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7102);
		// The connection is registered in oFirst; switching to a fresh IsrvrConnections gives
		// -6020 as after unregistering, and switching back restores the client site.
		assertEquals(1, oServer.JPISRegisterConnection(strCab, sSiteId, oFirst));

		CImageServer.Switch(new IsrvrConnections());
		assertEquals(-6020, oServer.JPISRegisterConnection(strCab, sSiteId));

		CImageServer.Switch(oFirst);
		assertEquals(sSiteId, CImageServer.oClientSite.getClientSite());
		assertEquals(1, oServer.JPISUnRegisterConnection());
	}

	@Test
	public void ConnectsThroughJNDISettingsOfISIni() throws Throwable
	{
		File oIni = new File("IS.ini");
		Assume.assumeFalse("IS.ini of the working folder stays", oIni.exists());
		try (FileWriter oWriter = new FileWriter(oIni))
		{
			oWriter.write("<IsJNDI>true</IsJNDI><ProviderUrl>iiop://</ProviderUrl><jndiServerName>localhost</jndiServerName>"
				+ "<jndiServerPort>3700</jndiServerPort><JndiContextFactory>Factory</JndiContextFactory><LookupBean>ISBean</LookupBean>");
		}
		try
		{
			// readIni builds the provider URL from ProviderUrl, jndiServerName, a colon and
			// jndiServerPort.
			CImageServer.readIni("IsJNDI");
			assertTrue(CImageServer.IsJNDI);
			assertEquals("iiop://localhost:3700", CImageServer.ISProviderURL);
			// Built without IsrvrConnections and with an unused host and port, the server still
			// registers a site.
			CImageServer oServer = new CImageServer(null, "unused", (short) 0);
			CImageServer.hSMS = null;
			assertTrue(RegisterSite(oServer, NewCabinet(), "S1", 7103) > 0);
		}
		finally
		{
			oIni.delete();
			// IsJNDI is static and NewSMSRoot sets it false only once per class, so it is reset
			// here for the tests that follow.
			CImageServer.IsJNDI = false;
		}
	}

	@Test
	public void RegisterConnectionTakesTheSMSThatISIniNames() throws Throwable
	{
		File oIni = new File("IS.ini");
		Assume.assumeFalse("IS.ini of the working folder stays", oIni.exists());
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		CImageServer.hSMS = null;
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7108);
		try (FileWriter oWriter = new FileWriter(oIni))
		{
			// IS.ini maps the site to port 7109 although it was registered at 7108; registering
			// the connection then creates the folder of the SMS at 7109.
			oWriter.write("<Cabinets><Cabinet><CabinetName>" + strCab + "</CabinetName><Sites><Site><SiteId>" + sSiteId
				+ "</SiteId><SMSIp>127.0.0.1</SMSIp><SMSPort>7109</SMSPort></Site></Sites></Cabinet></Cabinets>");
		}
		try
		{
			assertEquals(1, oServer.JPISRegisterConnection(strCab, sSiteId));
			assertTrue(SMSFolder(7109).isDirectory());
		}
		finally
		{
			oIni.delete();
		}
	}

	@Test
	public void RegisterErrors() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer.Switch(new IsrvrConnections());
		JPDBShort oSiteId = new JPDBShort();
		// A server built with no arguments, after switching to a fresh IsrvrConnections, gives
		// -6020.
		assertEquals(-6020, new CImageServer().JPISRegisterSite(strCab, "127.0.0.1", (short) 7104, "S1", oSiteId));

		CImageServer oServer = Connect();
		// A 35-character name gives -6001, the same name twice 60005, a site id never registered
		// 60001 and site id 0 -6001.
		assertEquals(-6001, oServer.JPISRegisterSite(strCab, "127.0.0.1", (short) 7104, "S2345678901234567890123456789012345", oSiteId));
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7104);
		assertEquals(60005, oServer.JPISRegisterSite(strCab, "127.0.0.1", (short) 7104, "S1", oSiteId));
		assertEquals(60001, oServer.JPISRegisterConnection(strCab, (short) (sSiteId + 5)));
		assertEquals(-6001, oServer.JPISRegisterConnection(strCab, (short) 0));
	}

	@Test
	public void RegisterSiteRollsBackWhenTheSiteRecordCanNotBeWritten() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		// A folder named SITE1.DAT blocks writing the site record, so registering gives -6000 and
		// the id it filled in is not registered afterwards (60001); a site on another port still
		// registers.
		assertTrue(new File(SMSFolder(7105), "SITE1.DAT").mkdirs());
		JPDBShort oSiteId = new JPDBShort();
		assertEquals(-6000, oServer.JPISRegisterSite(strCab, "127.0.0.1", (short) 7105, "S1", oSiteId));
		assertEquals(60001, oServer.JPISRegisterConnection(strCab, oSiteId.value));
		assertTrue(RegisterSite(oServer, strCab, "S1", 7106) > 0);
	}

	@Test
	public void RegisterSite_MTWritesTheSiteRecord() throws Throwable
	{
		String strCab = NewCabinet();
		JPDBShort oSiteId = new JPDBShort();
		// The host-and-port form writes the same 194-byte record; registering the same name again
		// through a connection throws JPISException with 60005.
		CPISRegisterTxn.RegisterSite_MT(null, "localhost", (short) 8080, strCab, "127.0.0.1", (short) 7107, "S1", oSiteId);
		assertEquals(194, new File(SMSFolder(7107), "SITE" + oSiteId.value + ".DAT").length());
		try
		{
			CPISRegisterTxn.RegisterSite_MT(NewConnection(), null, (short) 0, strCab, "127.0.0.1", (short) 7107, "S1", oSiteId);
			fail();
		}
		catch (ISPack.ISUtil.JPISException oExcep)
		{
			assertEquals(60005, oExcep.m_nError);
		}
	}
}
