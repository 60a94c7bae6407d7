/*
 * Tests site registration and lookups: listing sites, changing a site's name, address and port,
 * tying web addresses to sites, recovering a site from its SMS record, and reporting server
 * version and settings. Each test starts from a new cabinet and registers its sites through
 * RegisterSite. Site picks one entry out of a returned list by id. Calls on CImageServer return 1
 * or an error number, while the transaction calls throw JPISException, which Web turns back into a
 * return code.
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISException;

import Jdts.DataObject.JPDBISAddress;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

public class SiteTest extends ISTestBase
{
	/**
	 * Linear search by id that returns null when no entry matches, so reading a field of a missing
	 * site fails the test with a NullPointerException.
	 */
	private static JPDBISAddress Site(Vector vSites, short sSiteId)
	{
		for (Object oSite : vSites)
			if (((JPDBISAddress) oSite).m_nId == sSiteId)
				return (JPDBISAddress) oSite;
		return null;
	}

	@Test
	public void ListsSites() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sFirst = RegisterSite(oServer, strCab, "S1", 7201);
		short sSecond = RegisterSite(oServer, strCab, "S2", 7202);

		JPDBInteger oCount = new JPDBInteger();
		Vector vSites = new Vector();
		assertEquals(1, oServer.JPISGetSitesList(strCab, oCount, vSites));
		assertEquals(2, oCount.value);
		JPDBISAddress oSite = Site(vSites, sSecond);
		assertEquals("S2", oSite.m_strName);
		assertEquals("127.0.0.1", oSite.m_strAddress);
		assertEquals("7202", oSite.m_strPort);
		assertEquals("S1", Site(vSites, sFirst).m_strName);
		// vSites already held two sites, so a size of 2 after this call shows the list is refilled
		// rather than appended to.
		assertEquals(1, oServer.JPISGetSitesList(strCab, oCount, vSites, 1));
		assertEquals(2, vSites.size());

		CPISReportTxn.GetSitesList_MT(NewConnection(), null, (short) 0, strCab, oCount, vSites, 0);
		assertEquals(2, oCount.value);
		JPDBString oAddress = new JPDBString();
		JPDBShort oPort = new JPDBShort();
		// Takes a host and port instead of a connection. The port comes back as a short, 7201.
		CPISReportTxn.GetSiteAttributes_MT(null, "localhost", (short) 8080, strCab, sFirst, oAddress, oPort);
		assertEquals("127.0.0.1", oAddress.value);
		assertEquals(7201, oPort.value);

		// A null list gives -6001, and the transaction form throws 60001 for unknown site 99.
		assertEquals(-6001, oServer.JPISGetSitesList(strCab, oCount, null));
		try
		{
			CPISReportTxn.GetSiteAttributes_MT(NewConnection(), null, (short) 0, strCab, (short) 99, oAddress, oPort);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(60001, oExcep.m_nError);
		}
	}

	@Test
	public void ChangesASite() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7203);
		// A second site on the same port is accepted. Its name S2 is what the rename below
		// collides with.
		RegisterSite(oServer, strCab, "S2", 7203);

		// The site's port is passed third, its id fifth.
		assertEquals(1, oServer.JPISChangeSiteProperty(strCab, "127.0.0.1", (short) 7204, "S1b", sSiteId, new Vector()));
		Vector vSites = new Vector();
		oServer.JPISGetSitesList(strCab, new JPDBInteger(), vSites);
		assertEquals("S1b", Site(vSites, sSiteId).m_strName);
		assertEquals("7204", Site(vSites, sSiteId).m_strPort);

		CPISRegisterTxn.ChangeSiteProperty_MT(NewConnection(), null, (short) 0, strCab, "127.0.0.1", (short) 7205, "S1c", sSiteId, new Vector());
		oServer.JPISGetSitesList(strCab, new JPDBInteger(), vSites);
		assertEquals("S1c", Site(vSites, sSiteId).m_strName);
		assertEquals("7205", Site(vSites, sSiteId).m_strPort);

		// An empty address and port 0 keep the stored ones.
		assertEquals(1, oServer.JPISChangeSiteProperty(strCab, "", (short) 0, "S1d", sSiteId, new Vector()));
		// Both forms keep the address and port when given "" and 0, so only the name changes to
		// S1e.
		CPISRegisterTxn.ChangeSiteProperty_MT(NewConnection(), null, (short) 0, strCab, "", (short) 0, "S1e", sSiteId, new Vector());
		oServer.JPISGetSitesList(strCab, new JPDBInteger(), vSites);
		assertEquals("S1e", Site(vSites, sSiteId).m_strName);
		assertEquals("127.0.0.1", Site(vSites, sSiteId).m_strAddress);
		assertEquals("7205", Site(vSites, sSiteId).m_strPort);

		// Unknown site 99 gives 60001, renaming to an existing site's name gives 60005, and a null
		// vector gives -6001.
		assertEquals(60001, oServer.JPISChangeSiteProperty(strCab, "127.0.0.1", (short) 7205, "S9", (short) 99, new Vector()));
		assertEquals(60005, oServer.JPISChangeSiteProperty(strCab, "127.0.0.1", (short) 7205, "S2", sSiteId, new Vector()));
		assertEquals(-6001, oServer.JPISChangeSiteProperty(strCab, "127.0.0.1", (short) 7205, "S9", sSiteId, null));
	}

	/**
	 * Turns the throwing transaction call into a code: 1 on success, otherwise the exception's
	 * error number. The web port is always 80.
	 */
	private static int Web(String strCab, short sSiteId, String strAddress, short sWebId, JPDBString oName, JPDBShort oId) throws Throwable
	{
		try
		{
			CPISRegisterTxn.WebProcessForSite_MT(NewConnection(), null, (short) 0, strCab, sSiteId, strAddress, (short) 80, sWebId, oName, oId);
			return 1;
		}
		catch (JPISException oExcep)
		{
			return oExcep.m_nError;
		}
	}

	@Test
	public void TiesAWebAddressToASite() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		RegisterSite(oServer, strCab, "S0", 7206);
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7206);
		JPDBString oName = new JPDBString();
		JPDBShort oId = new JPDBShort();

		// Registering web1.local a second time gives 60006. GET_WEB then returns S1's name and id
		// for web1.local even though site 1 is passed.
		assertEquals(1, Web(strCab, sSiteId, "web1.local", JPISConstants.REGISTER_WEB, oName, oId));
		assertEquals(60006, Web(strCab, sSiteId, "web1.local", JPISConstants.REGISTER_WEB, oName, oId));
		assertEquals(1, Web(strCab, (short) 1, "web1.local", JPISConstants.GET_WEB, oName, oId));
		assertEquals("S1", oName.value);
		assertEquals(sSiteId, oId.value);

		// CHANGE_WEB replaces web1.local with web2.local, so web1.local is no longer found
		// (60001). oId is cleared so that the next lookup must set it.
		assertEquals(1, Web(strCab, sSiteId, "web2.local", JPISConstants.CHANGE_WEB, oName, oId));
		assertEquals(60001, Web(strCab, (short) 1, "web1.local", JPISConstants.GET_WEB, oName, oId));
		oId.value = 0;
		assertEquals(1, Web(strCab, (short) 1, "web2.local", JPISConstants.GET_WEB, oName, oId));
		assertEquals(sSiteId, oId.value);

		// A null address and operation code 4 are both refused with -6001.
		assertEquals(60006, Web(strCab, (short) 1, "web3.local", JPISConstants.CHANGE_WEB, oName, oId));
		assertEquals(-6001, Web(strCab, sSiteId, null, JPISConstants.CHANGE_WEB, oName, oId));
		assertEquals(-6001, Web(strCab, sSiteId, "web3.local", (short) 4, oName, oId));
	}

	@Test
	public void RecoversASiteFromItsSMSRecord() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7207);
		// Renaming the site first shows that recovery restores the registered name S1, not the
		// current one.
		assertEquals(1, oServer.JPISChangeSiteProperty(strCab, "127.0.0.1", (short) 7207, "Renamed", sSiteId, new Vector()));

		JPDBString oName = new JPDBString();
		assertEquals(1, oServer.JPISRecoverSite(strCab, sSiteId, "127.0.0.1", (short) 7207, oName));
		assertEquals("S1", oName.value);
		Vector vSites = new Vector();
		oServer.JPISGetSitesList(strCab, new JPDBInteger(), vSites);
		assertEquals("S1", Site(vSites, sSiteId).m_strName);

		String strLost = NewCabinet();
		// Recovering into a fresh cabinet recreates the site with its id and port. The next
		// registration there then gets the following id.
		CPISRecoveryTxn.RecoverSite_MT(NewConnection(), null, (short) 7207, strLost, sSiteId, "127.0.0.1", oName);
		assertEquals("S1", oName.value);
		oServer.JPISGetSitesList(strLost, new JPDBInteger(), vSites);
		assertEquals(1, vSites.size());
		assertEquals(sSiteId, Site(vSites, sSiteId).m_nId);
		assertEquals("7207", Site(vSites, sSiteId).m_strPort);
		assertEquals((short) (sSiteId + 1), RegisterSite(oServer, strLost, "S2", 7207));

		// Unknown site 99 gives -6004, and a null name holder gives -6001.
		assertEquals(-6004, oServer.JPISRecoverSite(strCab, (short) 99, "127.0.0.1", (short) 7207, oName));
		assertEquals(-6001, oServer.JPISRecoverSite(strCab, sSiteId, "127.0.0.1", (short) 7207, null));
	}

	@Test
	public void ReportsServerVersionAndSMSSettings() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSiteId = RegisterSite(oServer, strCab, "S1", 7208);
		JPDBInteger oVersion = new JPDBInteger();
		CPISReportTxn.GetImageServerVersion_MT(NewConnection(), null, (short) 0, strCab, oVersion);
		// The server reports version 40.
		assertEquals(40, oVersion.value);

		JPDBString oDetails = new JPDBString();
		CPISReportTxn.GetIniDetails_MT(NewConnection(), null, (short) 0, strCab, sSiteId, oDetails);
		assertTrue(oDetails.value, oDetails.value.contains("Server=127.0.0.1_7208"));
		try
		{
			CPISReportTxn.GetIniDetails_MT(NewConnection(), null, (short) 0, strCab, (short) 99, oDetails);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(60001, oExcep.m_nError);
		}
	}
}
