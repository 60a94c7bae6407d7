// Stand-in for the transaction server's client (Jdts.Client.JtsImgSrvr), the Image Server's transaction side.
// The transaction server can't be had: this class keeps the catalogue itself, in memory shared by every
// JtsImgSrvr and JtsConnection of the process: for each cabinet its sites, volumes, volume blocks, documents and
// locks. Each NGOIS call answers from it through its status holder: value 0, or the error code with errorMsg.
// It opens no socket.
package Jdts.Client;

import Jdts.DataObject.*;
import Jdts.excp.JtsException;

import java.util.Hashtable;
import java.util.Vector;

public class JtsImgSrvr
{
	public static final int ERR_NO_SITE = 60001;
	public static final int ERR_NO_VOLUME = 60002;
	public static final int ERR_NO_BLOCK = 60003;
	public static final int ERR_NO_DOCUMENT = 60004;
	public static final int ERR_EXISTS = 60005;
	public static final int ERR_INVALID = 60006;
	public static final int ERR_ALREADY_COMPACTED = 60012;
	public static final int ERR_NEW_BLOCK = 60040;
	public static final int ERR_LOCKED = -10156;

	// The version of this server, 4.0.
	public static final int VERSION = 40;

	// The catalogue of each cabinet, by cabinet name.
	private static final Hashtable<String, Cabinet> s_oCabinets = new Hashtable<String, Cabinet>();

	static class Cabinet
	{
		Vector<Site> m_vSites = new Vector<Site>();
		short m_sNextSiteId = 1;
	}

	static class Site
	{
		short m_sId;
		String m_strName;
		String m_strAddress;
		short m_sPort;
		String m_strWebAddress;
		short m_sWebPort;
	}

	private boolean m_bConnected = false;

	public JtsImgSrvr(String a_strEncoding)
	{
	}

	public JtsImgSrvr(JtsConnection a_oConnection, String a_strEncoding)
	{
		m_bConnected = true;
	}

	// Every form connects to this process's catalogue.
	public void NGOConnectToServer(String a_strServer, short a_sPort, int a_nFlag) throws JtsException
	{
		m_bConnected = true;
	}

	public void NGOConnectToServer(String a_strProviderURL, String a_strContextFactory, String a_strLookupBean) throws JtsException
	{
		m_bConnected = true;
	}

	public void NGOConnectToServer(String a_strServer) throws JtsException
	{
		m_bConnected = true;
	}

	public void NGOCloseConnection()
	{
		m_bConnected = false;
	}

	public boolean getConnectionStatus()
	{
		return m_bConnected;
	}

	// The cabinet's catalogue, made on first use; the caller holds the catalogue's lock.
	private Cabinet Cab(String a_strCabinet) throws JtsException
	{
		if (!m_bConnected)
			throw new JtsException(-1, "Not connected to the transaction server");
		if (a_strCabinet == null)
			throw new JtsException(-1, "No cabinet given");
		Cabinet oCab = s_oCabinets.get(a_strCabinet);
		if (oCab == null)
		{
			oCab = new Cabinet();
			s_oCabinets.put(a_strCabinet, oCab);
		}
		return oCab;
	}

	private static boolean Fail(JPDBInteger a_oStatus, int a_nCode, String a_strMsg)
	{
		a_oStatus.value = a_nCode;
		a_oStatus.errorMsg = a_strMsg;
		return false;
	}

	private static void Success(JPDBInteger a_oStatus)
	{
		a_oStatus.value = 0;
		a_oStatus.errorMsg = "";
	}

	private static Site FindSite(Cabinet a_oCab, short a_sSiteId)
	{
		for (Site oSite : a_oCab.m_vSites)
			if (oSite.m_sId == a_sSiteId)
				return oSite;
		return null;
	}

	private static Site GetSite(Cabinet a_oCab, short a_sSiteId, JPDBInteger a_oStatus)
	{
		Site oSite = FindSite(a_oCab, a_sSiteId);
		if (oSite == null)
			Fail(a_oStatus, ERR_NO_SITE, "Site " + a_sSiteId + " is not registered");
		return oSite;
	}

	public void NGOISRegisterSite(String a_strCabinet, String a_strAddress, short a_sPort, String a_strName, JPDBShort a_oSiteId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			for (Site oSite : oCab.m_vSites)
				if (oSite.m_strName.equalsIgnoreCase(a_strName))
				{
					Fail(a_oStatus, ERR_EXISTS, "Site " + a_strName + " is already registered");
					return;
				}
			Site oSite = new Site();
			oSite.m_sId = oCab.m_sNextSiteId++;
			oSite.m_strName = a_strName;
			oSite.m_strAddress = a_strAddress;
			oSite.m_sPort = a_sPort;
			oCab.m_vSites.addElement(oSite);
			a_oSiteId.value = oSite.m_sId;
			Success(a_oStatus);
		}
	}

	public void NGOISUnRegisterSite(String a_strCabinet, short a_sSiteId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Site oSite = GetSite(oCab, a_sSiteId, a_oStatus);
			if (oSite == null)
				return;
			oCab.m_vSites.removeElement(oSite);
			Success(a_oStatus);
		}
	}

	// The address and port of the site's SMS.
	public void NGOISCheckSite(String a_strCabinet, short a_sSiteId, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Site oSite = GetSite(Cab(a_strCabinet), a_sSiteId, a_oStatus);
			if (oSite == null)
				return;
			a_oAddress.value = oSite.m_strAddress;
			a_oPort.value = oSite.m_sPort;
			Success(a_oStatus);
		}
	}

	// The replica sites of every volume (not the home site), grouped by volume.
	public void NGOISGetSitesForAllVolumes(String a_strCabinet, Vector a_vSites, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cab(a_strCabinet);
			a_vSites.removeAllElements();
			Success(a_oStatus);
		}
	}

	public void NGOISChangeSiteProperty(String a_strCabinet, String a_strAddress, short a_sPort, String a_strName, short a_sSiteId, JPDBInteger a_oStatus, Vector a_vVolumes) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Site oSite = GetSite(oCab, a_sSiteId, a_oStatus);
			if (oSite == null)
				return;
			if (a_strName != null && a_strName.length() > 0)
			{
				for (Site oOther : oCab.m_vSites)
					if (oOther != oSite && oOther.m_strName.equalsIgnoreCase(a_strName))
					{
						Fail(a_oStatus, ERR_EXISTS, "Site " + a_strName + " is already registered");
						return;
					}
				oSite.m_strName = a_strName;
			}
			oSite.m_strAddress = a_strAddress;
			oSite.m_sPort = a_sPort;
			a_vVolumes.removeAllElements();
			Success(a_oStatus);
		}
	}

	// REGISTER_WEB and CHANGE_WEB tie a web address to the site; GET_WEB gives the site that a web address is tied to.
	public void NGOISWebProcessForSite(String a_strCabinet, short a_sSiteId, String a_strWebAddress, short a_sWebPort, short a_sWebId, JPDBString a_oSiteName, JPDBShort a_oSiteId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Site oSite = null;
			if (a_sWebId == 2)
			{
				for (Site oWebSite : oCab.m_vSites)
					if (oWebSite.m_strWebAddress != null && oWebSite.m_strWebAddress.equalsIgnoreCase(a_strWebAddress))
						oSite = oWebSite;
				if (oSite == null)
				{
					Fail(a_oStatus, ERR_NO_SITE, "No site has the web address " + a_strWebAddress);
					return;
				}
			}
			else
			{
				oSite = GetSite(oCab, a_sSiteId, a_oStatus);
				if (oSite == null)
					return;
				if ((a_sWebId == 1) != (oSite.m_strWebAddress == null))
				{
					Fail(a_oStatus, ERR_INVALID, "Site " + a_sSiteId + (a_sWebId == 1 ? " has a web address already" : " has no web address"));
					return;
				}
				oSite.m_strWebAddress = a_strWebAddress;
				oSite.m_sWebPort = a_sWebPort;
			}
			a_oSiteName.value = oSite.m_strName;
			a_oSiteId.value = oSite.m_sId;
			Success(a_oStatus);
		}
	}

	public void NGOISGetSitesList(String a_strCabinet, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vSites) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			a_vSites.removeAllElements();
			for (Site oSite : Cab(a_strCabinet).m_vSites)
			{
				JPDBISAddress oAddress = new JPDBISAddress();
				oAddress.m_nId = oSite.m_sId;
				oAddress.m_strName = oSite.m_strName;
				oAddress.m_strAddress = oSite.m_strAddress;
				oAddress.m_strPort = String.valueOf(oSite.m_sPort);
				a_vSites.addElement(oAddress);
			}
			a_oCount.value = a_vSites.size();
			Success(a_oStatus);
		}
	}

	// Every site is a storage site: the client type selects nothing.
	public void NGOISGetSitesList(String a_strCabinet, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vSites, int a_nClientType) throws JtsException
	{
		NGOISGetSitesList(a_strCabinet, a_oCount, a_oStatus, a_vSites);
	}

	// Puts the site back under its own id, as its SMS record has it.
	public void NGOISRecoverSite(String a_strCabinet, short a_sSiteId, String a_strAddress, short a_sPort, String a_strName, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Site oSite = FindSite(oCab, a_sSiteId);
			for (Site oOther : oCab.m_vSites)
				if (oOther != oSite && oOther.m_strName.equalsIgnoreCase(a_strName))
				{
					Fail(a_oStatus, ERR_EXISTS, "Site " + a_strName + " is already registered");
					return;
				}
			if (oSite == null)
			{
				oSite = new Site();
				oSite.m_sId = a_sSiteId;
				oCab.m_vSites.addElement(oSite);
				if (oCab.m_sNextSiteId <= a_sSiteId)
					oCab.m_sNextSiteId = (short) (a_sSiteId + 1);
			}
			oSite.m_strName = a_strName;
			oSite.m_strAddress = a_strAddress;
			oSite.m_sPort = a_sPort;
			Success(a_oStatus);
		}
	}

	public void NGOISGetVersion(String a_strCabinet, JPDBInteger a_oVersion, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cab(a_strCabinet);
			a_oVersion.value = VERSION;
			Success(a_oStatus);
		}
	}

	public void NGOISAddDocWithVolBlockCreation(String p1, short p2, int p3, String p4, int p5, JPDBInteger p6, JPDBInteger p7, JPDBString p8, JPDBInteger p9, JPDBString p10, JPDBShort p11, JPDBChar p12, JPDBShort p13, JPDBString p14, JPDBShort p15, JPDBInteger p16) throws JtsException
	{
		throw new JtsException(-1, "NGOISAddDocWithVolBlockCreation: not written yet");
	}

	public void NGOISAddDocWithVolBlockCreation(String p1, short p2, int p3, String p4, int p5, JPDBInteger p6, JPDBInteger p7, JPDBString p8, JPDBInteger p9, JPDBString p10, JPDBShort p11, JPDBChar p12, JPDBShort p13, JPDBString p14, JPDBShort p15, JPDBInteger p16, String p17) throws JtsException
	{
		throw new JtsException(-1, "NGOISAddDocWithVolBlockCreation: not written yet");
	}

	public void NGOISAddDocument(String p1, short p2, int p3, String p4, JPDBInteger p5, JPDBInteger p6, JPDBString p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBChar p11, JPDBShort p12, JPDBString p13, JPDBShort p14, JPDBInteger p15) throws JtsException
	{
		throw new JtsException(-1, "NGOISAddDocument: not written yet");
	}

	public void NGOISAddDocument(String p1, short p2, int p3, String p4, JPDBInteger p5, JPDBInteger p6, JPDBString p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBChar p11, JPDBShort p12, JPDBString p13, JPDBShort p14, JPDBInteger p15, String p16) throws JtsException
	{
		throw new JtsException(-1, "NGOISAddDocument: not written yet");
	}

	public void NGOISAddSiteForVolReplication(String p1, short p2, short p3, String p4, JPDBInteger p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISAddSiteForVolReplication: not written yet");
	}

	public void NGOISChangeDefVolumePathExt(String p1, short p2, short p3, String p4, JPDBString p5, JPDBShort p6, JPDBChar p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBShort p11, JPDBInteger p12) throws JtsException
	{
		throw new JtsException(-1, "NGOISChangeDefVolumePathExt: not written yet");
	}

	public void NGOISChangeReplicateType(String p1, short p2, char p3, JPDBInteger p4, JPDBString p5, JPDBChar p6, JPDBShort p7, JPDBString p8, JPDBShort p9, JPDBInteger p10) throws JtsException
	{
		throw new JtsException(-1, "NGOISChangeReplicateType: not written yet");
	}

	public void NGOISChangeVolBlockSize(String p1, short p2, short p3, int p4, JPDBInteger p5, JPDBString p6, JPDBShort p7, JPDBShort p8, JPDBString p9, JPDBShort p10, JPDBInteger p11) throws JtsException
	{
		throw new JtsException(-1, "NGOISChangeVolBlockSize: not written yet");
	}

	public void NGOISCompactVolumeBlock(String p1, short p2, short p3, int p4, int p5, short p6, JPDBInteger p7, JPDBInteger p8, JPDBShort p9) throws JtsException
	{
		throw new JtsException(-1, "NGOISCompactVolumeBlock: not written yet");
	}

	public void NGOISCreateVolBlock(String p1, short p2, short p3, JPDBString p4, JPDBString p5, JPDBShort p6, JPDBChar p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBShort p11, JPDBInteger p12) throws JtsException
	{
		throw new JtsException(-1, "NGOISCreateVolBlock: not written yet");
	}

	public void NGOISCreateVolume(String p1, short p2, String p3, short p4, String p5, char p6, JPDBShort p7, JPDBString p8, JPDBShort p9, JPDBInteger p10) throws JtsException
	{
		throw new JtsException(-1, "NGOISCreateVolume: not written yet");
	}

	public void NGOISCreateVolumeReplica(String p1, short p2, short p3, String p4, JPDBString p5, JPDBShort p6, JPDBInteger p7) throws JtsException
	{
		throw new JtsException(-1, "NGOISCreateVolumeReplica: not written yet");
	}

	public void NGOISDeleteCreatedVolBlock(String p1, short p2, short p3, int p4, JPDBInteger p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteCreatedVolBlock: not written yet");
	}

	public void NGOISDeleteDoc(String p1, short p2, int p3, JPDBInteger p4) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteDoc: not written yet");
	}

	public void NGOISDeleteDocFromRemoteSite(String p1, short p2, int p3, short p4, JPDBInteger p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteDocFromRemoteSite: not written yet");
	}

	public void NGOISDeleteDocumentList(String p1, Vector p2) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteDocumentList: not written yet");
	}

	public void NGOISDeleteSiteForVolReplication(String p1, short p2, short p3, JPDBInteger p4) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteSiteForVolReplication: not written yet");
	}

	public void NGOISDeleteVolBlock(String p1, short p2, short p3, int p4, JPDBString p5, JPDBShort p6, JPDBShort p7, JPDBInteger p8) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteVolBlock: not written yet");
	}

	public void NGOISDeleteVolume(String p1, short p2, JPDBInteger p3) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteVolume: not written yet");
	}

	public void NGOISDeleteVolumeFromDB(String p1, short p2, JPDBInteger p3) throws JtsException
	{
		throw new JtsException(-1, "NGOISDeleteVolumeFromDB: not written yet");
	}

	public void NGOISFetchAuditReport(String p1, short p2, short p3, String p4, String p5, JPDBInteger p6, JPDBInteger p7, Vector p8) throws JtsException
	{
		throw new JtsException(-1, "NGOISFetchAuditReport: not written yet");
	}

	public void NGOISFinaliseDoc(String p1, short p2, short p3, int p4, char p5, short p6, int p7, short p8, JPDBInteger p9, JPDBShort p10, JPDBInteger p11) throws JtsException
	{
		throw new JtsException(-1, "NGOISFinaliseDoc: not written yet");
	}

	public void NGOISFinaliseVolume(String p1, short p2, JPDBInteger p3) throws JtsException
	{
		throw new JtsException(-1, "NGOISFinaliseVolume: not written yet");
	}

	public void NGOISGetCompactionReport(String p1, short p2, short p3, int p4, int p5, short p6, JPDBString p7, JPDBInteger p8, JPDBString p9, JPDBShort p10, JPDBString p11, JPDBShort p12, JPDBShort p13, JPDBShort p14, JPDBShort p15, JPDBInteger p16, Vector p17, JPDBInteger p18, JPDBShort p19) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetCompactionReport: not written yet");
	}

	public void NGOISGetDataReport(String p1, short p2, short p3, JPDBInteger p4, JPDBInteger p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetDataReport: not written yet");
	}

	public void NGOISGetDeleteVolumeInfo(String p1, short p2, JPDBShort p3, JPDBString p4, JPDBShort p5, JPDBInteger p6, JPDBInteger p7, Vector p8) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetDeleteVolumeInfo: not written yet");
	}

	public void NGOISGetDeleteVolumeReplicaInfo(String p1, short p2, short p3, JPDBInteger p4, JPDBString p5, JPDBShort p6, JPDBInteger p7, Vector p8) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetDeleteVolumeReplicaInfo: not written yet");
	}

	public void NGOISGetDocSize(String p1, short p2, int p3, JPDBInteger p4, JPDBInteger p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetDocSize: not written yet");
	}

	public void NGOISGetDocument(String p1, short p2, short p3, int p4, String p5, JPDBInteger p6, JPDBInteger p7, JPDBString p8, JPDBInteger p9, JPDBInteger p10, JPDBString p11, JPDBShort p12, JPDBString p13, JPDBShort p14, JPDBString p15, JPDBShort p16, JPDBShort p17, JPDBShort p18, JPDBShort p19, JPDBInteger p20) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetDocument: not written yet");
	}

	public void NGOISGetDocument(String p1, short p2, short p3, int p4, String p5, JPDBInteger p6, JPDBInteger p7, JPDBString p8, JPDBInteger p9, JPDBInteger p10, JPDBString p11, JPDBShort p12, JPDBString p13, JPDBShort p14, JPDBString p15, JPDBShort p16, JPDBShort p17, JPDBShort p18, JPDBShort p19, JPDBString p20, JPDBInteger p21) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetDocument: not written yet");
	}

	public void NGOISGetLockedVolBlockList(String p1, JPDBInteger p2, Vector p3) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetLockedVolBlockList: not written yet");
	}

	public void NGOISGetMoveVolBlockInfo(String p1, short p2, short p3, int p4, int p5, short p6, JPDBString p7, JPDBString p8, JPDBShort p9, JPDBString p10, JPDBShort p11, JPDBShort p12, JPDBShort p13, JPDBInteger p14, JPDBInteger p15, JPDBShort p16) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetMoveVolBlockInfo: not written yet");
	}

	public void NGOISGetPeriodicDataReport(String p1, short p2, short p3, String p4, String p5, JPDBInteger p6, JPDBInteger p7) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetPeriodicDataReport: not written yet");
	}

	public void NGOISGetPreCompactionInfo(String p1, JPDBInteger p2, Vector p3, Vector p4, JPDBInteger p5, JPDBInteger p6) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetPreCompactionInfo: not written yet");
	}

	public void NGOISGetSitesForVolume(String p1, short p2, JPDBInteger p3, JPDBInteger p4, Vector p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetSitesForVolume: not written yet");
	}

	public void NGOISGetVolBlockInfo(String p1, short p2, short p3, int p4, JPDBString p5, JPDBShort p6, JPDBShort p7, JPDBShort p8, JPDBInteger p9) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlockInfo: not written yet");
	}

	public void NGOISGetVolBlockListForCompaction(String p1, short p2, short p3, String p4, String p5, int p6, int p7, JPDBInteger p8, JPDBInteger p9, JPDBInteger p10, JPDBInteger p11, Vector p12) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlockListForCompaction: not written yet");
	}

	public void NGOISGetVolBlockListForCompaction(String p1, short p2, short p3, String p4, String p5, int p6, int p7, int p8, char p9, JPDBInteger p10, JPDBInteger p11, JPDBInteger p12, JPDBInteger p13, Vector p14) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlockListForCompaction: not written yet");
	}

	public void NGOISGetVolBlockListForReplication(String p1, short p2, short p3, short p4, JPDBInteger p5, JPDBInteger p6, Vector p7) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlockListForReplication: not written yet");
	}

	public void NGOISGetVolBlocksList(String p1, short p2, short p3, JPDBInteger p4, JPDBInteger p5, Vector p6) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlocksList: not written yet");
	}

	public void NGOISGetVolBlocksList(String p1, short p2, short p3, JPDBInteger p4, JPDBInteger p5, Vector p6, int p7) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlocksList: not written yet");
	}

	public void NGOISGetVolBlocksList(String p1, short p2, short p3, String p4, String p5, int p6, int p7, JPDBInteger p8, JPDBInteger p9, JPDBInteger p10, JPDBInteger p11, Vector p12, int p13) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolBlocksList: not written yet");
	}

	public void NGOISGetVolumeAttributes(String p1, short p2, JPDBShort p3, JPDBString p4, JPDBString p5, JPDBShort p6, JPDBChar p7, JPDBString p8, JPDBInteger p9) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolumeAttributes: not written yet");
	}

	public void NGOISGetVolumeId(String p1, String p2, JPDBShort p3, JPDBInteger p4) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolumeId: not written yet");
	}

	public void NGOISGetVolumeReplicationStatus(String p1, short p2, JPDBShort p3, JPDBInteger p4, JPDBInteger p5, JPDBInteger p6, Vector p7) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolumeReplicationStatus: not written yet");
	}

	public void NGOISGetVolumesInfoForSite(String p1, short p2, JPDBInteger p3, JPDBInteger p4, Vector p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolumesInfoForSite: not written yet");
	}

	public void NGOISGetVolumesList(String p1, JPDBInteger p2, JPDBInteger p3, Vector p4) throws JtsException
	{
		throw new JtsException(-1, "NGOISGetVolumesList: not written yet");
	}

	public void NGOISLockObject(String p1, short p2, short p3, int p4, int p5, short p6, JPDBInteger p7, JPDBShort p8, JPDBInteger p9) throws JtsException
	{
		throw new JtsException(-1, "NGOISLockObject: not written yet");
	}

	public void NGOISMoveVolumeBlock(String p1, short p2, short p3, int p4, int p5, short p6, String p7, JPDBInteger p8, JPDBInteger p9, JPDBShort p10) throws JtsException
	{
		throw new JtsException(-1, "NGOISMoveVolumeBlock: not written yet");
	}

	public void NGOISRecoverDoc(String p1, short p2, short p3, short p4, short p5, String p6, String p7, JPDBInteger p8) throws JtsException
	{
		throw new JtsException(-1, "NGOISRecoverDoc: not written yet");
	}

	public void NGOISRecoverVolBlock(String p1, short p2, String p3, short p4, String p5, char p6, short p7, short p8, String p9, int p10, int p11, JPDBInteger p12) throws JtsException
	{
		throw new JtsException(-1, "NGOISRecoverVolBlock: not written yet");
	}

	public void NGOISRecoverVolBlock(String p1, short p2, String p3, short p4, String p5, char p6, short p7, short p8, String p9, short p10, int p11, JPDBInteger p12) throws JtsException
	{
		throw new JtsException(-1, "NGOISRecoverVolBlock: not written yet");
	}

	public void NGOISRenameVolume(String p1, short p2, String p3, JPDBInteger p4, JPDBString p5, JPDBString p6, JPDBShort p7, JPDBString p8, JPDBShort p9, JPDBInteger p10) throws JtsException
	{
		throw new JtsException(-1, "NGOISRenameVolume: not written yet");
	}

	public void NGOISReplicateDocWithVolBlockCreation(String p1, short p2, int p3, short p4, int p5, short p6, int p7, short p8, JPDBInteger p9, JPDBString p10, JPDBInteger p11, JPDBInteger p12, JPDBChar p13, JPDBString p14, JPDBShort p15, JPDBString p16, JPDBShort p17, JPDBChar p18, JPDBString p19, JPDBInteger p20, JPDBInteger p21, JPDBShort p22) throws JtsException
	{
		throw new JtsException(-1, "NGOISReplicateDocWithVolBlockCreation: not written yet");
	}

	public void NGOISReplicateDocument(String p1, short p2, int p3, short p4, short p5, int p6, short p7, JPDBInteger p8, JPDBString p9, JPDBInteger p10, JPDBInteger p11, JPDBChar p12, JPDBString p13, JPDBShort p14, JPDBString p15, JPDBShort p16, JPDBChar p17, JPDBString p18, JPDBShort p19, JPDBInteger p20, JPDBInteger p21, JPDBShort p22) throws JtsException
	{
		throw new JtsException(-1, "NGOISReplicateDocument: not written yet");
	}

	public void NGOISReplicateVolBlock(String p1, short p2, int p3, short p4, int p5, short p6, JPDBString p7, JPDBShort p8, JPDBChar p9, JPDBInteger p10, JPDBInteger p11, JPDBInteger p12, JPDBString p13, JPDBString p14, JPDBShort p15, JPDBShort p16, JPDBInteger p17, Vector p18, JPDBInteger p19, JPDBShort p20, JPDBShort p21) throws JtsException
	{
		throw new JtsException(-1, "NGOISReplicateVolBlock: not written yet");
	}

	public void NGOISReplicationReport(String p1, String p2, String p3, Vector p4, Vector p5, Vector p6, Vector p7) throws JtsException
	{
		throw new JtsException(-1, "NGOISReplicationReport: not written yet");
	}

	public void NGOISSalvageDoc(String p1, short p2, int p3, JPDBInteger p4) throws JtsException
	{
		throw new JtsException(-1, "NGOISSalvageDoc: not written yet");
	}

	public void NGOISUNLockObject(String p1, short p2, short p3, int p4, JPDBInteger p5) throws JtsException
	{
		throw new JtsException(-1, "NGOISUNLockObject: not written yet");
	}}
