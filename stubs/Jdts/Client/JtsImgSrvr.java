// Stand-in for the transaction server's client (Jdts.Client.JtsImgSrvr), the Image Server's transaction side.
// The transaction server can't be had: this class keeps the catalogue itself, in memory shared by every
// JtsImgSrvr and JtsConnection of the process: for each cabinet its sites, volumes, volume blocks, documents and
// locks. Each NGOIS call answers from it through its status holder: value 0, or the error code with errorMsg.
// It opens no socket.
package Jdts.Client;

import Jdts.DataObject.*;
import Jdts.excp.JtsException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class JtsImgSrvr
{
	private static final int ERR_NO_SITE = 60001;
	private static final int ERR_NO_VOLUME = 60002;
	private static final int ERR_NO_BLOCK = 60003;
	private static final int ERR_NO_DOCUMENT = 60004;
	private static final int ERR_EXISTS = 60005;
	private static final int ERR_INVALID = 60006;
	private static final int ERR_ALREADY_COMPACTED = 60012;
	private static final int ERR_NEW_BLOCK = 60040;
	private static final int ERR_LOCKED = -10156;

	// The version of this server, 4.0.
	private static final int VERSION = 40;

	// A block file starts with the block's record; each document in it with the document's record.
	private static final int BLOCK_RECORD_SIZE = 433;
	private static final int DOC_RECORD_SIZE = 965;
	private static final String FILE_VERSION = "4.0";

	// The catalogue of each cabinet, by cabinet name.
	private static final Hashtable<String, Cabinet> s_oCabinets = new Hashtable<String, Cabinet>();

	static class Cabinet
	{
		Vector<Site> m_vSites = new Vector<Site>();
		short m_sNextSiteId = 1;
		Vector<Volume> m_vVolumes = new Vector<Volume>();
		short m_sNextVolumeId = 1;
		Vector<Lock> m_vLocks = new Vector<Lock>();
		Vector<AuditEntry> m_vAudit = new Vector<AuditEntry>();
	}

	// What was done to a document, when and on which site.
	static class AuditEntry
	{
		long m_lTime;
		short m_sSiteId;
		String m_strText;
	}

	static class Site
	{
		short m_sId;
		String m_strName;
		String m_strAddress;
		short m_sPort;
		String m_strWebAddress;
	}

	static class Volume
	{
		short m_sId;
		String m_strName;
		short m_sHomeSite;
		short m_sBlockSize;
		char m_cReplicateType;
		// The home site first, then the replica sites.
		Vector<VolumeSite> m_vSites = new Vector<VolumeSite>();
		Vector<Block> m_vBlocks = new Vector<Block>();
		Vector<Doc> m_vDocs = new Vector<Doc>();
		int m_nNextDocIndex = 1;
	}

	// A site of a volume and its default volume path there ("SMS:label\dir").
	static class VolumeSite
	{
		short m_sSiteId;
		String m_strPath;
	}

	// A volume block on one site; new documents go into the site's block of the highest id.
	static class Block
	{
		int m_nId;
		short m_sSiteId;
		String m_strPath;
		int m_nNextOffset = BLOCK_RECORD_SIZE;
	}

	static class Doc
	{
		int m_nIndex;
		int m_nSize;
		String m_strInfo;
		boolean m_bDeleted = false;
		long m_lAdded;
		long m_lDeleted;
		// Where the document lies on each site: the home site's copy first.
		Vector<Copy> m_vCopies = new Vector<Copy>();
	}

	static class Copy
	{
		short m_sSiteId;
		int m_nBlockId;
		int m_nOffset;
		boolean m_bFinalised;
		long m_lFinalised;
	}

	// A volume block of a site locked by a process; a compaction keeps the copies that it reported.
	static class Lock
	{
		short m_sVolumeId;
		int m_nBlockId;
		short m_sSiteId;
		short m_sProcId;
		Vector<Copy> m_vKept;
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

	private static Volume FindVolume(Cabinet a_oCab, short a_sVolumeId)
	{
		for (Volume oVol : a_oCab.m_vVolumes)
			if (oVol.m_sId == a_sVolumeId)
				return oVol;
		return null;
	}

	private static Volume FindVolume(Cabinet a_oCab, String a_strName)
	{
		for (Volume oVol : a_oCab.m_vVolumes)
			if (oVol.m_strName.equalsIgnoreCase(a_strName))
				return oVol;
		return null;
	}

	private static Volume GetVolume(Cabinet a_oCab, short a_sVolumeId, JPDBInteger a_oStatus)
	{
		Volume oVol = FindVolume(a_oCab, a_sVolumeId);
		if (oVol == null)
			Fail(a_oStatus, ERR_NO_VOLUME, "Volume " + a_sVolumeId + " does not exist");
		return oVol;
	}

	private static VolumeSite FindVolumeSite(Volume a_oVol, short a_sSiteId)
	{
		for (VolumeSite oVolSite : a_oVol.m_vSites)
			if (oVolSite.m_sSiteId == a_sSiteId)
				return oVolSite;
		return null;
	}

	private static VolumeSite GetVolumeSite(Volume a_oVol, short a_sSiteId, JPDBInteger a_oStatus)
	{
		VolumeSite oVolSite = FindVolumeSite(a_oVol, a_sSiteId);
		if (oVolSite == null)
			Fail(a_oStatus, ERR_INVALID, "Site " + a_sSiteId + " holds no copy of volume " + a_oVol.m_sId);
		return oVolSite;
	}

	private static VolumeSite AddVolumeSite(Volume a_oVol, short a_sSiteId, String a_strPath)
	{
		VolumeSite oVolSite = new VolumeSite();
		oVolSite.m_sSiteId = a_sSiteId;
		oVolSite.m_strPath = a_strPath;
		a_oVol.m_vSites.addElement(oVolSite);
		return oVolSite;
	}

	// A new replica site of the volume: a registered site other than its sites so far.
	private static VolumeSite AddReplicaSite(Cabinet a_oCab, Volume a_oVol, short a_sSiteId, String a_strPath, JPDBInteger a_oStatus)
	{
		if (GetSite(a_oCab, a_sSiteId, a_oStatus) == null)
			return null;
		if (FindVolumeSite(a_oVol, a_sSiteId) != null)
		{
			Fail(a_oStatus, ERR_EXISTS, "Site " + a_sSiteId + " holds volume " + a_oVol.m_sId + " already");
			return null;
		}
		return AddVolumeSite(a_oVol, a_sSiteId, a_strPath);
	}

	private static Block FindBlock(Volume a_oVol, short a_sSiteId, int a_nBlockId)
	{
		for (Block oBlock : a_oVol.m_vBlocks)
			if (oBlock.m_sSiteId == a_sSiteId && oBlock.m_nId == a_nBlockId)
				return oBlock;
		return null;
	}

	private static Block GetBlock(Volume a_oVol, short a_sSiteId, int a_nBlockId, JPDBInteger a_oStatus)
	{
		Block oBlock = FindBlock(a_oVol, a_sSiteId, a_nBlockId);
		if (oBlock == null)
			Fail(a_oStatus, ERR_NO_BLOCK, "Volume " + a_oVol.m_sId + " has no block " + a_nBlockId + " on site " + a_sSiteId);
		return oBlock;
	}

	// The block of the site that new documents go into.
	private static Block CurrentBlock(Volume a_oVol, short a_sSiteId)
	{
		Block oCurrent = null;
		for (Block oBlock : a_oVol.m_vBlocks)
			if (oBlock.m_sSiteId == a_sSiteId && (oCurrent == null || oBlock.m_nId > oCurrent.m_nId))
				oCurrent = oBlock;
		return oCurrent;
	}

	// Block ids count up over all sites of the volume.
	private static int NewBlockId(Volume a_oVol)
	{
		int nId = 0;
		for (Block oBlock : a_oVol.m_vBlocks)
			nId = Math.max(nId, oBlock.m_nId + 1);
		return nId;
	}

	private static Block AddBlock(Volume a_oVol, short a_sSiteId, int a_nBlockId, String a_strPath)
	{
		Block oBlock = new Block();
		oBlock.m_nId = a_nBlockId;
		oBlock.m_sSiteId = a_sSiteId;
		oBlock.m_strPath = a_strPath;
		a_oVol.m_vBlocks.addElement(oBlock);
		return oBlock;
	}

	// Removes the block and what lies in it; a document that lies nowhere else goes too.
	private static void RemoveBlock(Volume a_oVol, Block a_oBlock)
	{
		a_oVol.m_vBlocks.removeElement(a_oBlock);
		for (Doc oDoc : new Vector<Doc>(a_oVol.m_vDocs))
		{
			for (Copy oCopy : new Vector<Copy>(oDoc.m_vCopies))
				if (oCopy.m_sSiteId == a_oBlock.m_sSiteId && oCopy.m_nBlockId == a_oBlock.m_nId)
					oDoc.m_vCopies.removeElement(oCopy);
			if (oDoc.m_vCopies.isEmpty())
				a_oVol.m_vDocs.removeElement(oDoc);
		}
	}

	private static boolean HoldsDocuments(Volume a_oVol, Block a_oBlock)
	{
		for (Doc oDoc : a_oVol.m_vDocs)
			for (Copy oCopy : oDoc.m_vCopies)
				if (oCopy.m_sSiteId == a_oBlock.m_sSiteId && oCopy.m_nBlockId == a_oBlock.m_nId)
					return true;
		return false;
	}

	// The address and port of the site's SMS.
	private static void SiteSMS(Cabinet a_oCab, short a_sSiteId, JPDBString a_oAddress, JPDBShort a_oPort)
	{
		Site oSite = FindSite(a_oCab, a_sSiteId);
		a_oAddress.value = (oSite == null) ? "" : oSite.m_strAddress;
		a_oPort.value = (oSite == null) ? 0 : oSite.m_sPort;
	}

	// The blocks of the volume on the site, as JPDBISIdPath records by id.
	private static void ListBlocks(Volume a_oVol, short a_sSiteId, Vector a_vBlocks)
	{
		a_vBlocks.removeAllElements();
		for (Block oBlock : a_oVol.m_vBlocks)
			if (oBlock.m_sSiteId == a_sSiteId)
			{
				JPDBISIdPath oIdPath = new JPDBISIdPath();
				oIdPath.m_nId = oBlock.m_nId;
				oIdPath.m_strPath = oBlock.m_strPath;
				a_vBlocks.addElement(oIdPath);
			}
		a_vBlocks.sort((oFirst, oSecond) -> Integer.compare(((JPDBFragment) oFirst).m_nId, ((JPDBFragment) oSecond).m_nId));
	}

	private static JPDBISVolReplica VolumeSiteRecord(Cabinet a_oCab, Volume a_oVol, VolumeSite a_oVolSite)
	{
		JPDBISVolReplica oRecord = new JPDBISVolReplica();
		oRecord.m_nVolumeId = a_oVol.m_sId;
		oRecord.m_nId = a_oVolSite.m_sSiteId;
		Site oSite = FindSite(a_oCab, a_oVolSite.m_sSiteId);
		oRecord.m_strPath = (oSite == null) ? "" : oSite.m_strAddress;
		oRecord.m_nPortId = (oSite == null) ? 0 : oSite.m_sPort;
		oRecord.m_strDefaultVolPath = a_oVolSite.m_strPath;
		return oRecord;
	}

	private static Lock FindLock(Cabinet a_oCab, short a_sVolumeId, int a_nBlockId, short a_sSiteId)
	{
		for (Lock oLock : a_oCab.m_vLocks)
			if (oLock.m_sVolumeId == a_sVolumeId && oLock.m_nBlockId == a_nBlockId && oLock.m_sSiteId == a_sSiteId)
				return oLock;
		return null;
	}

	// Locks the site's volume block for the process, unless another process holds it; either way the outputs
	// name the holder: its site and its process.
	private static boolean LockBlock(Cabinet a_oCab, short a_sSiteId, short a_sVolumeId, int a_nBlockId, short a_sProcId, JPDBInteger a_oLockBy, JPDBShort a_oHolderSite, JPDBInteger a_oStatus)
	{
		Lock oLock = FindLock(a_oCab, a_sVolumeId, a_nBlockId, a_sSiteId);
		if (oLock == null)
		{
			oLock = new Lock();
			oLock.m_sVolumeId = a_sVolumeId;
			oLock.m_nBlockId = a_nBlockId;
			oLock.m_sSiteId = a_sSiteId;
			oLock.m_sProcId = a_sProcId;
			a_oCab.m_vLocks.addElement(oLock);
		}
		a_oLockBy.value = oLock.m_sProcId;
		a_oHolderSite.value = oLock.m_sSiteId;
		if (oLock.m_sProcId != a_sProcId)
			return Fail(a_oStatus, ERR_LOCKED, "Block " + a_nBlockId + " of volume " + a_sVolumeId + " is locked by process " + oLock.m_sProcId + " of site " + oLock.m_sSiteId);
		Success(a_oStatus);
		return true;
	}

	// Whether a process holds the block, which is then not to be changed.
	private static boolean Locked(Cabinet a_oCab, Volume a_oVol, Block a_oBlock, JPDBInteger a_oStatus)
	{
		Lock oLock = FindLock(a_oCab, a_oVol.m_sId, a_oBlock.m_nId, a_oBlock.m_sSiteId);
		if (oLock != null)
			Fail(a_oStatus, ERR_LOCKED, "Block " + a_oBlock.m_nId + " of volume " + a_oVol.m_sId + " is locked by process " + oLock.m_sProcId + " of site " + oLock.m_sSiteId);
		return oLock != null;
	}

	private static Doc FindDoc(Volume a_oVol, int a_nDocIndex)
	{
		for (Doc oDoc : a_oVol.m_vDocs)
			if (oDoc.m_nIndex == a_nDocIndex)
				return oDoc;
		return null;
	}

	// The document, which must not be deleted (or must be, if a_bDeleted).
	private static Doc GetDoc(Volume a_oVol, int a_nDocIndex, boolean a_bDeleted, JPDBInteger a_oStatus)
	{
		Doc oDoc = FindDoc(a_oVol, a_nDocIndex);
		if (oDoc == null || oDoc.m_bDeleted != a_bDeleted)
		{
			Fail(a_oStatus, ERR_NO_DOCUMENT, "Volume " + a_oVol.m_sId + " has no " + (a_bDeleted ? "deleted" : "") + " document " + a_nDocIndex);
			return null;
		}
		return oDoc;
	}

	private static Copy FindCopy(Doc a_oDoc, short a_sSiteId)
	{
		for (Copy oCopy : a_oDoc.m_vCopies)
			if (oCopy.m_sSiteId == a_sSiteId)
				return oCopy;
		return null;
	}

	private static void Audit(Cabinet a_oCab, short a_sSiteId, String a_strText)
	{
		AuditEntry oEntry = new AuditEntry();
		oEntry.m_lTime = System.currentTimeMillis();
		oEntry.m_sSiteId = a_sSiteId;
		oEntry.m_strText = a_strText;
		a_oCab.m_vAudit.addElement(oEntry);
	}

	// The time that a date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss") stands for: a day's start, or its end when
	// a_bEnd; no date is no bound.
	private static long DateOf(String a_strDate, boolean a_bEnd) throws ParseException
	{
		if (a_strDate == null || a_strDate.trim().length() == 0)
			return a_bEnd ? Long.MAX_VALUE : Long.MIN_VALUE;
		String strDate = a_strDate.trim();
		if (strDate.length() > 10)
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate).getTime();
		return new SimpleDateFormat("yyyy-MM-dd").parse(strDate).getTime() + (a_bEnd ? 24L * 3600 * 1000 - 1 : 0);
	}

	// Whether a document of the size goes into the block: a block takes documents up to its size in MB, and
	// an empty block takes any.
	private static boolean Fits(Volume a_oVol, Block a_oBlock, int a_nSize)
	{
		return a_oBlock.m_nNextOffset == BLOCK_RECORD_SIZE
			|| (long) a_oBlock.m_nNextOffset + DOC_RECORD_SIZE + a_nSize <= (long) a_oVol.m_sBlockSize * 1024 * 1024;
	}

	// Puts a new document into the home site's block; when it does not fit, answers ERR_NEW_BLOCK with the id
	// of the block that the caller is to make. The other outputs describe the block.
	private static void AddDoc(Cabinet a_oCab, Volume a_oVol, Block a_oBlock, int a_nSize, String a_strInfo, JPDBInteger a_oDocIndex, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus)
	{
		a_oName.value = a_oVol.m_strName;
		a_oBlockSize.value = a_oVol.m_sBlockSize;
		a_oReplicateType.value = a_oVol.m_cReplicateType;
		a_oHomeSite.value = a_oVol.m_sHomeSite;
		SiteSMS(a_oCab, a_oVol.m_sHomeSite, a_oAddress, a_oPort);
		if (Locked(a_oCab, a_oVol, a_oBlock, a_oStatus))
			return;
		if (!Fits(a_oVol, a_oBlock, a_nSize))
		{
			a_oBlockId.value = NewBlockId(a_oVol);
			a_oPath.value = a_oVol.m_vSites.firstElement().m_strPath;
			Fail(a_oStatus, ERR_NEW_BLOCK, "Block " + a_oBlock.m_nId + " is full: a new block is needed");
			return;
		}
		Doc oDoc = new Doc();
		oDoc.m_nIndex = a_oVol.m_nNextDocIndex++;
		oDoc.m_nSize = a_nSize;
		oDoc.m_strInfo = (a_strInfo == null) ? "" : a_strInfo;
		oDoc.m_lAdded = System.currentTimeMillis();
		Copy oCopy = new Copy();
		oCopy.m_sSiteId = a_oVol.m_sHomeSite;
		oCopy.m_nBlockId = a_oBlock.m_nId;
		oCopy.m_nOffset = a_oBlock.m_nNextOffset;
		oCopy.m_bFinalised = true;
		oCopy.m_lFinalised = oDoc.m_lAdded;
		oDoc.m_vCopies.addElement(oCopy);
		a_oVol.m_vDocs.addElement(oDoc);
		a_oBlock.m_nNextOffset += DOC_RECORD_SIZE + a_nSize;
		a_oDocIndex.value = oDoc.m_nIndex;
		a_oBlockId.value = a_oBlock.m_nId;
		a_oPath.value = a_oBlock.m_strPath;
		a_oOffset.value = oCopy.m_nOffset;
		Audit(a_oCab, a_oVol.m_sHomeSite, "Added document " + oDoc.m_nIndex + " of " + a_nSize + " bytes to volume " + a_oVol.m_sId);
		Success(a_oStatus);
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

	// The replica sites of every volume (not its home site), grouped by volume.
	public void NGOISGetSitesForAllVolumes(String a_strCabinet, Vector a_vSites, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			a_vSites.removeAllElements();
			for (Volume oVol : oCab.m_vVolumes)
				for (VolumeSite oVolSite : oVol.m_vSites)
					if (oVolSite.m_sSiteId != oVol.m_sHomeSite)
						a_vSites.addElement(VolumeSiteRecord(oCab, oVol, oVolSite));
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
			for (Volume oVol : oCab.m_vVolumes)
				if (oVol.m_sHomeSite == a_sSiteId)
					a_vVolumes.addElement(oVol.m_strName);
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

	// A new volume on its home site, with its first block (id 0) there; a volume without a name gets one.
	public void NGOISCreateVolume(String a_strCabinet, short a_sHomeSite, String a_strName, short a_sBlockSize, String a_strPath, char a_cReplicateType, JPDBShort a_oVolumeId, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			if (GetSite(oCab, a_sHomeSite, a_oStatus) == null)
				return;
			if (a_strName != null && a_strName.length() > 0 && FindVolume(oCab, a_strName) != null)
			{
				Fail(a_oStatus, ERR_EXISTS, "Volume " + a_strName + " exists already");
				return;
			}
			Volume oVol = new Volume();
			oVol.m_sId = oCab.m_sNextVolumeId++;
			oVol.m_strName = (a_strName == null || a_strName.length() == 0) ? "Volume" + oVol.m_sId : a_strName;
			oVol.m_sHomeSite = a_sHomeSite;
			oVol.m_sBlockSize = a_sBlockSize;
			oVol.m_cReplicateType = a_cReplicateType;
			AddVolumeSite(oVol, a_sHomeSite, a_strPath);
			AddBlock(oVol, a_sHomeSite, 0, a_strPath);
			oCab.m_vVolumes.addElement(oVol);
			a_oVolumeId.value = oVol.m_sId;
			SiteSMS(oCab, a_sHomeSite, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	public void NGOISDeleteVolumeFromDB(String a_strCabinet, short a_sVolumeId, JPDBInteger a_oStatus) throws JtsException
	{
		NGOISDeleteVolume(a_strCabinet, a_sVolumeId, a_oStatus);
	}

	public void NGOISDeleteVolume(String a_strCabinet, short a_sVolumeId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			oCab.m_vVolumes.removeElement(oVol);
			for (Lock oLock : new Vector<Lock>(oCab.m_vLocks))
				if (oLock.m_sVolumeId == a_sVolumeId)
					oCab.m_vLocks.removeElement(oLock);
			Success(a_oStatus);
		}
	}

	public void NGOISFinaliseVolume(String a_strCabinet, short a_sVolumeId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			if (GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus) != null)
				Success(a_oStatus);
		}
	}

	public void NGOISAddSiteForVolReplication(String a_strCabinet, short a_sVolumeId, short a_sSiteId, String a_strPath, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol != null && AddReplicaSite(oCab, oVol, a_sSiteId, a_strPath, a_oStatus) != null)
				Success(a_oStatus);
		}
	}

	// A replica site whose first block (id 0) is made at once.
	public void NGOISCreateVolumeReplica(String a_strCabinet, short a_sVolumeId, short a_sSiteId, String a_strPath, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null || AddReplicaSite(oCab, oVol, a_sSiteId, a_strPath, a_oStatus) == null)
				return;
			AddBlock(oVol, a_sSiteId, 0, a_strPath);
			SiteSMS(oCab, a_sSiteId, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	public void NGOISDeleteSiteForVolReplication(String a_strCabinet, short a_sVolumeId, short a_sSiteId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			VolumeSite oVolSite = GetVolumeSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null)
				return;
			if (a_sSiteId == oVol.m_sHomeSite)
			{
				Fail(a_oStatus, ERR_INVALID, "Site " + a_sSiteId + " is the home site of volume " + a_sVolumeId);
				return;
			}
			oVol.m_vSites.removeElement(oVolSite);
			for (Block oBlock : new Vector<Block>(oVol.m_vBlocks))
				if (oBlock.m_sSiteId == a_sSiteId)
					RemoveBlock(oVol, oBlock);
			Success(a_oStatus);
		}
	}

	public void NGOISGetVolumeAttributes(String a_strCabinet, short a_sVolumeId, JPDBShort a_oHomeSite, JPDBString a_oHomeSiteName, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBString a_oPath, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			a_oHomeSite.value = oVol.m_sHomeSite;
			Site oHome = FindSite(oCab, oVol.m_sHomeSite);
			a_oHomeSiteName.value = (oHome == null) ? "" : oHome.m_strName;
			a_oName.value = oVol.m_strName;
			a_oBlockSize.value = oVol.m_sBlockSize;
			a_oReplicateType.value = oVol.m_cReplicateType;
			a_oPath.value = oVol.m_vSites.firstElement().m_strPath;
			Success(a_oStatus);
		}
	}

	// A new block of the volume on the site, in the site's default volume path.
	public void NGOISCreateVolBlock(String a_strCabinet, short a_sVolumeId, short a_sSiteId, JPDBString a_oPath, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBInteger a_oBlockId, JPDBString a_oAddress, JPDBShort a_oPort, JPDBShort a_oHomeSite, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			VolumeSite oVolSite = GetVolumeSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null)
				return;
			Block oBlock = AddBlock(oVol, a_sSiteId, NewBlockId(oVol), oVolSite.m_strPath);
			a_oPath.value = oVolSite.m_strPath;
			a_oName.value = oVol.m_strName;
			a_oBlockSize.value = oVol.m_sBlockSize;
			a_oReplicateType.value = oVol.m_cReplicateType;
			a_oBlockId.value = oBlock.m_nId;
			a_oHomeSite.value = oVol.m_sHomeSite;
			SiteSMS(oCab, a_sSiteId, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	// Takes back a block that was made but whose file could not be; the site's default path is its last block's again.
	public void NGOISDeleteCreatedVolBlock(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			Block oBlock = GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus);
			if (oBlock == null)
				return;
			if (HoldsDocuments(oVol, oBlock))
			{
				Fail(a_oStatus, ERR_INVALID, "Block " + a_nBlockId + " holds documents");
				return;
			}
			oVol.m_vBlocks.removeElement(oBlock);
			Block oCurrent = CurrentBlock(oVol, a_sSiteId);
			VolumeSite oVolSite = FindVolumeSite(oVol, a_sSiteId);
			if (oCurrent != null && oVolSite != null)
				oVolSite.m_strPath = oCurrent.m_strPath;
			Success(a_oStatus);
		}
	}

	// Gives the current block of the home site, whose record the caller changes too.
	private static Block HomeBlock(Cabinet a_oCab, Volume a_oVol, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort)
	{
		Block oBlock = CurrentBlock(a_oVol, a_oVol.m_sHomeSite);
		a_oBlockId.value = oBlock.m_nId;
		a_oPath.value = oBlock.m_strPath;
		a_oHomeSite.value = a_oVol.m_sHomeSite;
		SiteSMS(a_oCab, a_oVol.m_sHomeSite, a_oAddress, a_oPort);
		return oBlock;
	}

	public void NGOISRenameVolume(String a_strCabinet, short a_sVolumeId, String a_strName, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBString a_oOldName, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			Volume oOther = FindVolume(oCab, a_strName);
			if (oOther != null && oOther != oVol)
			{
				Fail(a_oStatus, ERR_EXISTS, "Volume " + a_strName + " exists already");
				return;
			}
			a_oOldName.value = oVol.m_strName;
			oVol.m_strName = a_strName;
			HomeBlock(oCab, oVol, a_oBlockId, a_oPath, a_oHomeSite, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	public void NGOISChangeVolBlockSize(String a_strCabinet, short a_sVolumeId, short a_sBlockSize, int a_nFlag, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBShort a_oOldBlockSize, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			a_oOldBlockSize.value = oVol.m_sBlockSize;
			oVol.m_sBlockSize = a_sBlockSize;
			HomeBlock(oCab, oVol, a_oBlockId, a_oPath, a_oHomeSite, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	public void NGOISChangeReplicateType(String a_strCabinet, short a_sVolumeId, char a_cReplicateType, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBChar a_oOldReplicateType, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			a_oOldReplicateType.value = oVol.m_cReplicateType;
			oVol.m_cReplicateType = a_cReplicateType;
			HomeBlock(oCab, oVol, a_oBlockId, a_oPath, a_oHomeSite, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	// The site's new default volume path, and a new block there.
	public void NGOISChangeDefVolumePathExt(String a_strCabinet, short a_sVolumeId, short a_sSiteId, String a_strPath, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBInteger a_oBlockId, JPDBString a_oAddress, JPDBShort a_oPort, JPDBShort a_oHomeSite, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			VolumeSite oVolSite = GetVolumeSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null)
				return;
			oVolSite.m_strPath = a_strPath;
			NGOISCreateVolBlock(a_strCabinet, a_sVolumeId, a_sSiteId, new JPDBString(), a_oName, a_oBlockSize, a_oReplicateType, a_oBlockId, a_oAddress, a_oPort, a_oHomeSite, a_oStatus);
		}
	}

	// The replica site's blocks, which the caller deletes; the site holds the volume no more.
	public void NGOISGetDeleteVolumeReplicaInfo(String a_strCabinet, short a_sVolumeId, short a_sSiteId, JPDBInteger a_oCount, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus, Vector a_vBlocks) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			VolumeSite oVolSite = GetVolumeSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null)
				return;
			if (a_sSiteId == oVol.m_sHomeSite)
			{
				Fail(a_oStatus, ERR_INVALID, "Site " + a_sSiteId + " is the home site of volume " + a_sVolumeId);
				return;
			}
			oVol.m_vSites.removeElement(oVolSite);
			ListBlocks(oVol, a_sSiteId, a_vBlocks);
			a_oCount.value = a_vBlocks.size();
			SiteSMS(oCab, a_sSiteId, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	// The home site's blocks, which the caller deletes before the volume; a volume that has replica sites is refused.
	public void NGOISGetDeleteVolumeInfo(String a_strCabinet, short a_sVolumeId, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vBlocks) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			if (oVol.m_vSites.size() > 1)
			{
				Fail(a_oStatus, ERR_INVALID, "Volume " + a_sVolumeId + " has replica sites: delete the volume's replicas first");
				return;
			}
			a_oHomeSite.value = oVol.m_sHomeSite;
			SiteSMS(oCab, oVol.m_sHomeSite, a_oAddress, a_oPort);
			ListBlocks(oVol, oVol.m_sHomeSite, a_vBlocks);
			a_oCount.value = a_vBlocks.size();
			Success(a_oStatus);
		}
	}

	// Gives the version of the block file's format and the block size.
	public void NGOISDeleteVolBlock(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, JPDBString a_oVersion, JPDBShort a_oFlag, JPDBShort a_oBlockSize, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			Block oBlock = GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus);
			if (oBlock == null)
				return;
			RemoveBlock(oVol, oBlock);
			a_oVersion.value = FILE_VERSION;
			a_oFlag.value = 0;
			a_oBlockSize.value = oVol.m_sBlockSize;
			Success(a_oStatus);
		}
	}

	// a_oLockBy gives the process that holds the block, a_oHolderSite its site.
	public void NGOISLockObject(String a_strCabinet, short a_sSiteId, short a_sVolumeId, int a_nBlockId, int a_nMode, short a_sProcId, JPDBInteger a_oLockBy, JPDBShort a_oHolderSite, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol != null && GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus) != null)
				LockBlock(oCab, a_sSiteId, a_sVolumeId, a_nBlockId, a_sProcId, a_oLockBy, a_oHolderSite, a_oStatus);
		}
	}

	public void NGOISUNLockObject(String a_strCabinet, short a_sSiteId, short a_sVolumeId, int a_nBlockId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Lock oLock = FindLock(oCab, a_sVolumeId, a_nBlockId, a_sSiteId);
			if (oLock == null)
				Fail(a_oStatus, ERR_INVALID, "Block " + a_nBlockId + " of volume " + a_sVolumeId + " on site " + a_sSiteId + " is not locked");
			else
			{
				oCab.m_vLocks.removeElement(oLock);
				Success(a_oStatus);
			}
		}
	}

	// One JPDBISIdPath (block id and path) a locked block.
	public void NGOISGetLockedVolBlockList(String a_strCabinet, JPDBInteger a_oCount, Vector a_vBlocks) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			a_vBlocks.removeAllElements();
			for (Lock oLock : oCab.m_vLocks)
			{
				Block oBlock = FindBlock(FindVolume(oCab, oLock.m_sVolumeId), oLock.m_sSiteId, oLock.m_nBlockId);
				JPDBISIdPath oIdPath = new JPDBISIdPath();
				oIdPath.m_nId = oLock.m_nBlockId;
				oIdPath.m_strPath = (oBlock == null) ? "" : oBlock.m_strPath;
				a_vBlocks.addElement(oIdPath);
			}
			a_oCount.value = a_vBlocks.size();
		}
	}

	public void NGOISGetVolumesList(String a_strCabinet, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vVolumes) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			a_vVolumes.removeAllElements();
			for (Volume oVol : Cab(a_strCabinet).m_vVolumes)
			{
				JPDBISVolume oRecord = new JPDBISVolume();
				oRecord.m_nVolumeId = oVol.m_sId;
				oRecord.m_nHomeSite = oVol.m_sHomeSite;
				a_vVolumes.addElement(oRecord);
			}
			a_oCount.value = a_vVolumes.size();
			Success(a_oStatus);
		}
	}

	// The home site and the replica sites of the volume.
	public void NGOISGetSitesForVolume(String a_strCabinet, short a_sVolumeId, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vSites) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			a_vSites.removeAllElements();
			for (VolumeSite oVolSite : oVol.m_vSites)
				a_vSites.addElement(VolumeSiteRecord(oCab, oVol, oVolSite));
			a_oCount.value = a_vSites.size();
			Success(a_oStatus);
		}
	}

	public void NGOISGetVolumeId(String a_strCabinet, String a_strName, JPDBShort a_oVolumeId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = FindVolume(Cab(a_strCabinet), a_strName);
			if (oVol == null)
			{
				Fail(a_oStatus, ERR_NO_VOLUME, "Volume " + a_strName + " does not exist");
				return;
			}
			a_oVolumeId.value = oVol.m_sId;
			Success(a_oStatus);
		}
	}

	// The blocks of the volume on the site (JPDBISIdPath records).
	public void NGOISGetVolBlocksList(String a_strCabinet, short a_sVolumeId, short a_sSiteId, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vBlocks) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			ListBlocks(oVol, a_sSiteId, a_vBlocks);
			a_oCount.value = a_vBlocks.size();
			Success(a_oStatus);
		}
	}

	public void NGOISGetVolBlocksList(String a_strCabinet, short a_sVolumeId, short a_sSiteId, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vBlocks, int a_nMode) throws JtsException
	{
		NGOISGetVolBlocksList(a_strCabinet, a_sVolumeId, a_sSiteId, a_oCount, a_oStatus, a_vBlocks);
	}

	// A page of the list: a_nRecordCount blocks from record a_nStartRecord (the first is 1); blocks have no dates to filter by.
	public void NGOISGetVolBlocksList(String a_strCabinet, short a_sVolumeId, short a_sSiteId, String a_strFilter1, String a_strFilter2, int a_nStartRecord, int a_nRecordCount, JPDBInteger a_oCount, JPDBInteger a_oStatus, JPDBInteger a_oFetched, JPDBInteger a_oTotal, Vector a_vBlocks, int a_nFlags) throws JtsException
	{
		NGOISGetVolBlocksList(a_strCabinet, a_sVolumeId, a_sSiteId, a_oTotal, a_oStatus, a_vBlocks);
		if (a_oStatus.value != 0)
			return;
		int nFrom = Math.min(Math.max(a_nStartRecord, 1) - 1, a_vBlocks.size());
		int nTo = (a_nRecordCount > 0) ? Math.min(nFrom + a_nRecordCount, a_vBlocks.size()) : a_vBlocks.size();
		a_vBlocks.subList(nTo, a_vBlocks.size()).clear();
		a_vBlocks.subList(0, nFrom).clear();
		a_oCount.value = a_oFetched.value = a_vBlocks.size();
	}

	// One JPDBISReplicate a replica site: the documents that it holds, and their size.
	public void NGOISGetVolumeReplicationStatus(String a_strCabinet, short a_sVolumeId, JPDBShort a_oHomeSite, JPDBInteger a_oHomeDocs, JPDBInteger a_oReplicaSites, JPDBInteger a_oStatus, Vector a_vReplicas) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			a_vReplicas.removeAllElements();
			for (VolumeSite oVolSite : oVol.m_vSites)
				if (oVolSite.m_sSiteId != oVol.m_sHomeSite)
					a_vReplicas.addElement(DocsOnSite(oVol, oVolSite.m_sSiteId));
			a_oHomeSite.value = oVol.m_sHomeSite;
			a_oHomeDocs.value = DocsOnSite(oVol, oVol.m_sHomeSite).m_nDocsReplicated;
			a_oReplicaSites.value = a_vReplicas.size();
			Success(a_oStatus);
		}
	}

	// The documents of the volume that the site holds (their copies finalised), and their size.
	private static JPDBISReplicateDoc DocsOnSite(Volume a_oVol, short a_sSiteId)
	{
		JPDBISReplicateDoc oCount = new JPDBISReplicateDoc();
		oCount.m_nVolumeId = a_oVol.m_sId;
		oCount.m_nSiteId = a_sSiteId;
		for (Doc oDoc : a_oVol.m_vDocs)
			for (Copy oCopy : oDoc.m_vCopies)
				if (!oDoc.m_bDeleted && oCopy.m_sSiteId == a_sSiteId && oCopy.m_bFinalised)
				{
					oCount.m_nDocsReplicated++;
					oCount.m_nSumDocSize += oDoc.m_nSize;
				}
		return oCount;
	}

	// The volumes that the site holds, home or replica.
	public void NGOISGetVolumesInfoForSite(String a_strCabinet, short a_sSiteId, JPDBInteger a_oStatus, JPDBInteger a_oCount, Vector a_vVolumes) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			if (GetSite(oCab, a_sSiteId, a_oStatus) == null)
				return;
			a_vVolumes.removeAllElements();
			for (Volume oVol : oCab.m_vVolumes)
			{
				VolumeSite oVolSite = FindVolumeSite(oVol, a_sSiteId);
				if (oVolSite != null)
					a_vVolumes.addElement(VolumeSiteRecord(oCab, oVol, oVolSite));
			}
			a_oCount.value = a_vVolumes.size();
			Success(a_oStatus);
		}
	}

	// The version of the block file's format; its folder number and start point serve version 2.0 only.
	public void NGOISGetVolBlockInfo(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, JPDBString a_oVersion, JPDBShort a_oFlag, JPDBShort a_oFolder, JPDBShort a_oStart, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null || GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus) == null)
				return;
			a_oVersion.value = FILE_VERSION;
			a_oFlag.value = a_oFolder.value = a_oStart.value = 0;
			Success(a_oStatus);
		}
	}

	// A new document in the volume's current block on its home site, at the offset that it gets.
	public void NGOISAddDocument(String a_strCabinet, short a_sVolumeId, int a_nSize, String a_strInfo, JPDBInteger a_oDocIndex, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol != null)
				AddDoc(oCab, oVol, CurrentBlock(oVol, oVol.m_sHomeSite), a_nSize, a_strInfo, a_oDocIndex, a_oBlockId, a_oPath, a_oOffset, a_oName, a_oBlockSize, a_oReplicateType, a_oHomeSite, a_oAddress, a_oPort, a_oStatus);
		}
	}

	// The user data that the caller hands on is not kept.
	public void NGOISAddDocument(String a_strCabinet, short a_sVolumeId, int a_nSize, String a_strInfo, JPDBInteger a_oDocIndex, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus, String a_strUserData) throws JtsException
	{
		NGOISAddDocument(a_strCabinet, a_sVolumeId, a_nSize, a_strInfo, a_oDocIndex, a_oBlockId, a_oPath, a_oOffset, a_oName, a_oBlockSize, a_oReplicateType, a_oHomeSite, a_oAddress, a_oPort, a_oStatus);
	}

	// A new document in the block a_nBlockId of the home site, which the caller has just made.
	public void NGOISAddDocWithVolBlockCreation(String a_strCabinet, short a_sVolumeId, int a_nSize, String a_strInfo, int a_nBlockId, JPDBInteger a_oDocIndex, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			Block oBlock = FindBlock(oVol, oVol.m_sHomeSite, a_nBlockId);
			if (oBlock == null)
				oBlock = AddBlock(oVol, oVol.m_sHomeSite, a_nBlockId, oVol.m_vSites.firstElement().m_strPath);
			AddDoc(oCab, oVol, oBlock, a_nSize, a_strInfo, a_oDocIndex, a_oBlockId, a_oPath, a_oOffset, a_oName, a_oBlockSize, a_oReplicateType, a_oHomeSite, a_oAddress, a_oPort, a_oStatus);
		}
	}

	public void NGOISAddDocWithVolBlockCreation(String a_strCabinet, short a_sVolumeId, int a_nSize, String a_strInfo, int a_nBlockId, JPDBInteger a_oDocIndex, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBShort a_oHomeSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBInteger a_oStatus, String a_strUserData) throws JtsException
	{
		NGOISAddDocWithVolBlockCreation(a_strCabinet, a_sVolumeId, a_nSize, a_strInfo, a_nBlockId, a_oDocIndex, a_oBlockId, a_oPath, a_oOffset, a_oName, a_oBlockSize, a_oReplicateType, a_oHomeSite, a_oAddress, a_oPort, a_oStatus);
	}

	// A deleted document stays where it lies, until compaction, and can be salvaged.
	public void NGOISDeleteDoc(String a_strCabinet, short a_sVolumeId, int a_nDocIndex, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			if (oDoc == null)
				return;
			oDoc.m_bDeleted = true;
			oDoc.m_lDeleted = System.currentTimeMillis();
			Audit(oCab, oVol.m_sHomeSite, "Deleted document " + a_nDocIndex + " of " + oDoc.m_nSize + " bytes from volume " + a_sVolumeId);
			Success(a_oStatus);
		}
	}

	public void NGOISSalvageDoc(String a_strCabinet, short a_sVolumeId, int a_nDocIndex, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, true, a_oStatus);
			if (oDoc == null)
				return;
			for (Copy oCopy : oDoc.m_vCopies)
				if (Locked(oCab, oVol, FindBlock(oVol, oCopy.m_sSiteId, oCopy.m_nBlockId), a_oStatus))
					return;
			oDoc.m_bDeleted = false;
			Audit(oCab, oVol.m_sHomeSite, "Salvaged document " + a_nDocIndex + " of " + oDoc.m_nSize + " bytes in volume " + a_sVolumeId);
			Success(a_oStatus);
		}
	}

	// Forgets the copy of the document on a replica site.
	public void NGOISDeleteDocFromRemoteSite(String a_strCabinet, short a_sVolumeId, int a_nDocIndex, short a_sSiteId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			if (oDoc == null)
				return;
			Copy oCopy = FindCopy(oDoc, a_sSiteId);
			if (oCopy == null || a_sSiteId == oVol.m_sHomeSite)
			{
				Fail(a_oStatus, ERR_NO_DOCUMENT, "Site " + a_sSiteId + " holds no replica of document " + a_nDocIndex);
				return;
			}
			if (Locked(oCab, oVol, FindBlock(oVol, a_sSiteId, oCopy.m_nBlockId), a_oStatus))
				return;
			oDoc.m_vCopies.removeElement(oCopy);
			Success(a_oStatus);
		}
	}

	// Where the document lies: on the asking site if it holds it, else on the home site or another. The offset is
	// that of the document's record, whose length follows; the document is stored as it came (no compression, no
	// encryption).
	public void NGOISGetDocument(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nDocIndex, String a_strInfo, JPDBInteger a_oRemote, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBInteger a_oSize, JPDBString a_oSiteName, JPDBShort a_oSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oVersion, JPDBShort a_oRecordSize, JPDBShort a_oSpare, JPDBShort a_oCompression, JPDBShort a_oFormat, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			if (oDoc == null)
				return;
			Copy oCopy = FindCopy(oDoc, a_sSiteId);
			if (oCopy == null || !oCopy.m_bFinalised)
				oCopy = FindCopy(oDoc, oVol.m_sHomeSite);
			for (Copy oOther : oDoc.m_vCopies)
				if (oCopy == null || !oCopy.m_bFinalised)
					oCopy = oOther;
			if (oCopy == null || !oCopy.m_bFinalised)
			{
				Fail(a_oStatus, ERR_NO_DOCUMENT, "No site holds document " + a_nDocIndex);
				return;
			}
			Block oBlock = FindBlock(oVol, oCopy.m_sSiteId, oCopy.m_nBlockId);
			a_oRemote.value = (oCopy.m_sSiteId == a_sSiteId) ? 0 : 1;
			a_oBlockId.value = oCopy.m_nBlockId;
			a_oPath.value = oBlock.m_strPath;
			a_oOffset.value = oCopy.m_nOffset;
			a_oSize.value = oDoc.m_nSize;
			a_oSite.value = oCopy.m_sSiteId;
			a_oSiteName.value = FindSite(oCab, oCopy.m_sSiteId).m_strName;
			SiteSMS(oCab, oCopy.m_sSiteId, a_oAddress, a_oPort);
			a_oVersion.value = FILE_VERSION;
			a_oRecordSize.value = DOC_RECORD_SIZE;
			a_oSpare.value = a_oCompression.value = a_oFormat.value = 0;
			Success(a_oStatus);
		}
	}

	// The catalogue keeps no file type: it answers "tif", the image type whose pages ISPack serves, which
	// reads a PDF's pages too.
	public void NGOISGetDocument(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nDocIndex, String a_strInfo, JPDBInteger a_oRemote, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBInteger a_oSize, JPDBString a_oSiteName, JPDBShort a_oSite, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oVersion, JPDBShort a_oRecordSize, JPDBShort a_oSpare, JPDBShort a_oCompression, JPDBShort a_oFormat, JPDBString a_oFileType, JPDBInteger a_oStatus) throws JtsException
	{
		NGOISGetDocument(a_strCabinet, a_sVolumeId, a_sSiteId, a_nDocIndex, a_strInfo, a_oRemote, a_oBlockId, a_oPath, a_oOffset, a_oSize, a_oSiteName, a_oSite, a_oAddress, a_oPort, a_oVersion, a_oRecordSize, a_oSpare, a_oCompression, a_oFormat, a_oStatus);
		a_oFileType.value = "tif";
	}

	public void NGOISGetDocSize(String a_strCabinet, short a_sVolumeId, int a_nDocIndex, JPDBInteger a_oSize, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			if (oDoc == null)
				return;
			a_oSize.value = oDoc.m_nSize;
			Success(a_oStatus);
		}
	}

	// Deletes every document of the list, whose elements carry m_sVolumeId and m_nDocIndex (JPISIsIndex,
	// JPDBRecoverDocData); none is deleted if one can't be.
	public void NGOISDeleteDocumentList(String a_strCabinet, Vector a_vDocs) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			short[] sVolumeIds = new short[a_vDocs.size()];
			int[] nDocIndexes = new int[a_vDocs.size()];
			JPDBInteger oStatus = new JPDBInteger();
			for (int i = 0; i < a_vDocs.size(); i++)
			{
				try
				{
					Object oDoc = a_vDocs.elementAt(i);
					sVolumeIds[i] = oDoc.getClass().getField("m_sVolumeId").getShort(oDoc);
					nDocIndexes[i] = oDoc.getClass().getField("m_nDocIndex").getInt(oDoc);
				}
				catch (Exception oExcep)
				{
					throw new JtsException(ERR_INVALID, "Entry " + i + " of the list names no document: " + oExcep);
				}
				Volume oVol = GetVolume(oCab, sVolumeIds[i], oStatus);
				if (oVol == null || GetDoc(oVol, nDocIndexes[i], false, oStatus) == null)
					throw new JtsException(oStatus.value, oStatus.errorMsg);
			}
			for (int i = 0; i < a_vDocs.size(); i++)
				NGOISDeleteDoc(a_strCabinet, sVolumeIds[i], nDocIndexes[i], oStatus);
		}
	}

	// Report type 0 counts the volume's documents, type 1 sums their sizes in bytes.
	public void NGOISGetDataReport(String a_strCabinet, short a_sVolumeId, short a_sType, JPDBInteger a_oValue, JPDBInteger a_oStatus) throws JtsException
	{
		NGOISGetPeriodicDataReport(a_strCabinet, a_sVolumeId, a_sType, "", "", a_oValue, a_oStatus);
	}

	// As NGOISGetDataReport, for the documents added from one date to another.
	public void NGOISGetPeriodicDataReport(String a_strCabinet, short a_sVolumeId, short a_sType, String a_strFrom, String a_strTo, JPDBInteger a_oValue, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			if (a_sType != 0 && a_sType != 1)
			{
				Fail(a_oStatus, ERR_INVALID, "Unknown report type " + a_sType);
				return;
			}
			long lFrom, lTo, lValue = 0;
			try
			{
				lFrom = DateOf(a_strFrom, false);
				lTo = DateOf(a_strTo, true);
			}
			catch (ParseException oExcep)
			{
				Fail(a_oStatus, ERR_INVALID, "Invalid date: " + oExcep.getMessage());
				return;
			}
			for (Doc oDoc : oVol.m_vDocs)
				if (!oDoc.m_bDeleted && oDoc.m_lAdded >= lFrom && oDoc.m_lAdded <= lTo)
					lValue += (a_sType == 0) ? 1 : oDoc.m_nSize;
			a_oValue.value = (int) Math.min(lValue, Integer.MAX_VALUE);
			Success(a_oStatus);
		}
	}

	// One line ("yyyy-MM-dd HH:mm:ss text") each document that was added, deleted or salvaged from one date to
	// another in a volume whose home site is the site.
	public void NGOISFetchAuditReport(String a_strCabinet, short a_sSiteId, short a_sSessionId, String a_strFrom, String a_strTo, JPDBInteger a_oStatus, JPDBInteger a_oCount, Vector a_vReport) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			if (GetSite(oCab, a_sSiteId, a_oStatus) == null)
				return;
			long lFrom, lTo;
			try
			{
				lFrom = DateOf(a_strFrom, false);
				lTo = DateOf(a_strTo, true);
			}
			catch (ParseException oExcep)
			{
				Fail(a_oStatus, ERR_INVALID, "Invalid date: " + oExcep.getMessage());
				return;
			}
			a_vReport.removeAllElements();
			SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (AuditEntry oEntry : oCab.m_vAudit)
				if (oEntry.m_sSiteId == a_sSiteId && oEntry.m_lTime >= lFrom && oEntry.m_lTime <= lTo)
					a_vReport.addElement(oFormat.format(new Date(oEntry.m_lTime)) + " " + oEntry.m_strText);
			a_oCount.value = a_vReport.size();
			Success(a_oStatus);
		}
	}

	// The replica site of the volume, which must not be its home site.
	private static VolumeSite GetReplicaSite(Volume a_oVol, short a_sSiteId, JPDBInteger a_oStatus)
	{
		VolumeSite oVolSite = GetVolumeSite(a_oVol, a_sSiteId, a_oStatus);
		if (oVolSite != null && a_sSiteId == a_oVol.m_sHomeSite)
		{
			Fail(a_oStatus, ERR_INVALID, "Site " + a_sSiteId + " is the home site of volume " + a_oVol.m_sId);
			return null;
		}
		return oVolSite;
	}

	// Allots room for the document's copy on the replica site, in a_oBlock or else the site's current block; a
	// copy allotted before keeps its room. When the copy does not fit, answers ERR_NEW_BLOCK with the id of the
	// block that the caller is to make.
	private static void ReplicaCopy(Cabinet a_oCab, Volume a_oVol, Doc a_oDoc, VolumeSite a_oVolSite, Block a_oBlock, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBInteger a_oSize, JPDBChar a_oDocStatus, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBString a_oInfo, JPDBInteger a_oStatus)
	{
		a_oSize.value = a_oDoc.m_nSize;
		SiteSMS(a_oCab, a_oVolSite.m_sSiteId, a_oAddress, a_oPort);
		a_oName.value = a_oVol.m_strName;
		a_oBlockSize.value = a_oVol.m_sBlockSize;
		a_oReplicateType.value = a_oVol.m_cReplicateType;
		a_oInfo.value = a_oDoc.m_strInfo;
		Copy oCopy = FindCopy(a_oDoc, a_oVolSite.m_sSiteId);
		if (oCopy == null)
		{
			Block oBlock = (a_oBlock != null) ? a_oBlock : CurrentBlock(a_oVol, a_oVolSite.m_sSiteId);
			if (oBlock != null && Locked(a_oCab, a_oVol, oBlock, a_oStatus))
				return;
			if (oBlock == null || !Fits(a_oVol, oBlock, a_oDoc.m_nSize))
			{
				a_oBlockId.value = NewBlockId(a_oVol);
				a_oPath.value = a_oVolSite.m_strPath;
				Fail(a_oStatus, ERR_NEW_BLOCK, "No block of site " + a_oVolSite.m_sSiteId + " has room: a new block is needed");
				return;
			}
			oCopy = new Copy();
			oCopy.m_sSiteId = a_oVolSite.m_sSiteId;
			oCopy.m_nBlockId = oBlock.m_nId;
			oCopy.m_nOffset = oBlock.m_nNextOffset;
			oBlock.m_nNextOffset += DOC_RECORD_SIZE + a_oDoc.m_nSize;
			a_oDoc.m_vCopies.addElement(oCopy);
		}
		a_oDocStatus.value = oCopy.m_bFinalised ? 'R' : 'N';
		a_oBlockId.value = oCopy.m_nBlockId;
		a_oPath.value = FindBlock(a_oVol, oCopy.m_sSiteId, oCopy.m_nBlockId).m_strPath;
		a_oOffset.value = oCopy.m_nOffset;
		Success(a_oStatus);
	}

	// Where the copy of the document on the replica site goes; NGOISFinaliseDoc marks it written.
	public void NGOISReplicateDocument(String a_strCabinet, short a_sVolumeId, int a_nDocIndex, short a_sSiteId, short a_sFlag, int a_nOption, short a_sProcId, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBInteger a_oSize, JPDBChar a_oDocStatus, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBString a_oInfo, JPDBShort a_oHomeSite, JPDBInteger a_oStatus, JPDBInteger a_oLockBy, JPDBShort a_oLockProcId) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			VolumeSite oVolSite = (oDoc == null) ? null : GetReplicaSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null)
				return;
			a_oHomeSite.value = oVol.m_sHomeSite;
			ReplicaCopy(oCab, oVol, oDoc, oVolSite, null, a_oBlockId, a_oPath, a_oOffset, a_oSize, a_oDocStatus, a_oAddress, a_oPort, a_oName, a_oBlockSize, a_oReplicateType, a_oInfo, a_oStatus);
		}
	}

	// As NGOISReplicateDocument, into the block a_nBlockId of the replica site, which the caller has just made.
	public void NGOISReplicateDocWithVolBlockCreation(String a_strCabinet, short a_sVolumeId, int a_nDocIndex, short a_sSiteId, int a_nBlockId, short a_sFlag, int a_nOption, short a_sProcId, JPDBInteger a_oBlockId, JPDBString a_oPath, JPDBInteger a_oOffset, JPDBInteger a_oSize, JPDBChar a_oDocStatus, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBString a_oInfo, JPDBInteger a_oStatus, JPDBInteger a_oLockBy, JPDBShort a_oLockProcId) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			VolumeSite oVolSite = (oDoc == null) ? null : GetReplicaSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null)
				return;
			Block oBlock = FindBlock(oVol, a_sSiteId, a_nBlockId);
			if (oBlock == null)
				oBlock = AddBlock(oVol, a_sSiteId, a_nBlockId, oVolSite.m_strPath);
			ReplicaCopy(oCab, oVol, oDoc, oVolSite, oBlock, a_oBlockId, a_oPath, a_oOffset, a_oSize, a_oDocStatus, a_oAddress, a_oPort, a_oName, a_oBlockSize, a_oReplicateType, a_oInfo, a_oStatus);
		}
	}

	// The copy of the document on the site is written: from now on the site serves it.
	public void NGOISFinaliseDoc(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nDocIndex, char a_cDocStatus, short a_sFlag, int a_nOption, short a_sProcId, JPDBInteger a_oLockBy, JPDBShort a_oLockProcId, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			Doc oDoc = (oVol == null) ? null : GetDoc(oVol, a_nDocIndex, false, a_oStatus);
			if (oDoc == null)
				return;
			Copy oCopy = FindCopy(oDoc, a_sSiteId);
			if (oCopy == null)
			{
				Fail(a_oStatus, ERR_NO_DOCUMENT, "No copy of document " + a_nDocIndex + " was allotted on site " + a_sSiteId);
				return;
			}
			oCopy.m_bFinalised = true;
			oCopy.m_lFinalised = System.currentTimeMillis();
			Success(a_oStatus);
		}
	}

	// The documents of the home site's block that the replica site holds no copy of.
	private static Vector<Doc> DocsToReplicate(Volume a_oVol, int a_nBlockId, short a_sSiteId)
	{
		Vector<Doc> vDocs = new Vector<Doc>();
		for (Doc oDoc : a_oVol.m_vDocs)
		{
			Copy oHome = FindCopy(oDoc, a_oVol.m_sHomeSite), oReplica = FindCopy(oDoc, a_sSiteId);
			if (!oDoc.m_bDeleted && oHome != null && oHome.m_nBlockId == a_nBlockId && (oReplica == null || !oReplica.m_bFinalised))
				vDocs.addElement(oDoc);
		}
		return vDocs;
	}

	// The home site's blocks that hold documents that the replica site lacks.
	public void NGOISGetVolBlockListForReplication(String a_strCabinet, short a_sVolumeId, short a_sHomeSite, short a_sSiteId, JPDBInteger a_oCount, JPDBInteger a_oStatus, Vector a_vBlocks) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null || GetReplicaSite(oVol, a_sSiteId, a_oStatus) == null)
				return;
			ListBlocks(oVol, oVol.m_sHomeSite, a_vBlocks);
			for (Object oBlock : new Vector(a_vBlocks))
				if (DocsToReplicate(oVol, ((JPDBISIdPath) oBlock).m_nId, a_sSiteId).isEmpty())
					a_vBlocks.removeElement(oBlock);
			a_oCount.value = a_vBlocks.size();
			Success(a_oStatus);
		}
	}

	// The documents of a home site's block that the replica site lacks (a JPDBInteger each, its index), and the
	// replica site's block to copy them into: a_oNewBlock is 1 while that block holds nothing and its file is to be made.
	public void NGOISReplicateVolBlock(String a_strCabinet, short a_sVolumeId, int a_nBlockId, short a_sSiteId, int a_nOption, short a_sProcId, JPDBString a_oName, JPDBShort a_oBlockSize, JPDBChar a_oReplicateType, JPDBInteger a_oReplicaBlockId, JPDBInteger a_oReplicated, JPDBInteger a_oCount, JPDBString a_oPath, JPDBString a_oAddress, JPDBShort a_oPort, JPDBShort a_oHomeSite, JPDBInteger a_oStatus, Vector a_vDocs, JPDBInteger a_oLockBy, JPDBShort a_oLockProcId, JPDBShort a_oNewBlock) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			VolumeSite oVolSite = (oVol == null) ? null : GetReplicaSite(oVol, a_sSiteId, a_oStatus);
			if (oVolSite == null || GetBlock(oVol, oVol.m_sHomeSite, a_nBlockId, a_oStatus) == null)
				return;
			a_vDocs.removeAllElements();
			for (Doc oDoc : DocsToReplicate(oVol, a_nBlockId, a_sSiteId))
				a_vDocs.addElement(new JPDBInteger(oDoc.m_nIndex));
			a_oCount.value = a_vDocs.size();
			a_oReplicated.value = 0;
			for (Doc oDoc : oVol.m_vDocs)
			{
				Copy oHome = FindCopy(oDoc, oVol.m_sHomeSite), oReplica = FindCopy(oDoc, a_sSiteId);
				if (oHome != null && oHome.m_nBlockId == a_nBlockId && oReplica != null && oReplica.m_bFinalised)
					a_oReplicated.value++;
			}
			Block oBlock = CurrentBlock(oVol, a_sSiteId);
			a_oNewBlock.value = (short) ((oBlock == null || oBlock.m_nNextOffset == BLOCK_RECORD_SIZE) ? 1 : 0);
			if (oBlock == null)
				oBlock = AddBlock(oVol, a_sSiteId, NewBlockId(oVol), oVolSite.m_strPath);
			a_oReplicaBlockId.value = oBlock.m_nId;
			a_oPath.value = oBlock.m_strPath;
			a_oName.value = oVol.m_strName;
			a_oBlockSize.value = oVol.m_sBlockSize;
			a_oReplicateType.value = oVol.m_cReplicateType;
			a_oHomeSite.value = oVol.m_sHomeSite;
			SiteSMS(oCab, a_sSiteId, a_oAddress, a_oPort);
			Success(a_oStatus);
		}
	}

	// Per volume: the volume (JPDBISVolume), its replica sites (JPDBISVolReplica), what each of its sites holds
	// (JPDBISReplicateDoc) and what was copied to each replica site from one date to another (JPDBISReplicateDoc).
	public void NGOISReplicationReport(String a_strCabinet, String a_strFrom, String a_strTo, Vector a_vVolumes, Vector a_vReplicas, Vector a_vHeld, Vector a_vCopied) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			long lFrom, lTo;
			try
			{
				lFrom = DateOf(a_strFrom, false);
				lTo = DateOf(a_strTo, true);
			}
			catch (ParseException oExcep)
			{
				throw new JtsException(ERR_INVALID, "Invalid date: " + oExcep.getMessage());
			}
			for (Volume oVol : oCab.m_vVolumes)
			{
				JPDBISVolume oVolume = new JPDBISVolume();
				oVolume.m_nVolumeId = oVol.m_sId;
				oVolume.m_nHomeSite = oVol.m_sHomeSite;
				a_vVolumes.addElement(oVolume);
				for (VolumeSite oVolSite : oVol.m_vSites)
				{
					a_vHeld.addElement(DocsOnSite(oVol, oVolSite.m_sSiteId));
					if (oVolSite.m_sSiteId == oVol.m_sHomeSite)
						continue;
					a_vReplicas.addElement(VolumeSiteRecord(oCab, oVol, oVolSite));
					JPDBISReplicateDoc oCopied = new JPDBISReplicateDoc();
					oCopied.m_nVolumeId = oVol.m_sId;
					oCopied.m_nSiteId = oVolSite.m_sSiteId;
					for (Doc oDoc : oVol.m_vDocs)
					{
						Copy oCopy = FindCopy(oDoc, oVolSite.m_sSiteId);
						if (!oDoc.m_bDeleted && oCopy != null && oCopy.m_bFinalised && oCopy.m_lFinalised >= lFrom && oCopy.m_lFinalised <= lTo)
						{
							oCopied.m_nDocsReplicated++;
							oCopied.m_nSumDocSize += oDoc.m_nSize;
						}
					}
					a_vCopied.addElement(oCopied);
				}
			}
		}
	}

	// The written copies in a block of documents that are not deleted, by offset.
	private static Vector<Copy> LiveCopies(Volume a_oVol, Block a_oBlock)
	{
		Vector<Copy> vCopies = new Vector<Copy>();
		for (Doc oDoc : a_oVol.m_vDocs)
			for (Copy oCopy : oDoc.m_vCopies)
				if (!oDoc.m_bDeleted && oCopy.m_bFinalised && oCopy.m_sSiteId == a_oBlock.m_sSiteId && oCopy.m_nBlockId == a_oBlock.m_nId)
					vCopies.addElement(oCopy);
		vCopies.sort((oFirst, oSecond) -> Integer.compare(oFirst.m_nOffset, oSecond.m_nOffset));
		return vCopies;
	}

	private static Doc DocOf(Volume a_oVol, Copy a_oCopy)
	{
		for (Doc oDoc : a_oVol.m_vDocs)
			if (oDoc.m_vCopies.contains(a_oCopy))
				return oDoc;
		return null;
	}

	// The bytes of a block that compaction gives back: those of deleted documents and dropped copies.
	private static long FreeBytes(Volume a_oVol, Block a_oBlock)
	{
		long lUsed = BLOCK_RECORD_SIZE;
		for (Copy oCopy : LiveCopies(a_oVol, a_oBlock))
			lUsed += DOC_RECORD_SIZE + DocOf(a_oVol, oCopy).m_nSize;
		return a_oBlock.m_nNextOffset - lUsed;
	}

	// The lock that a process of a site must hold on a block.
	private static boolean Holds(Cabinet a_oCab, short a_sSiteId, short a_sVolumeId, int a_nBlockId, short a_sProcId, JPDBInteger a_oStatus)
	{
		Lock oLock = FindLock(a_oCab, a_sVolumeId, a_nBlockId, a_sSiteId);
		if (oLock != null && oLock.m_sProcId == a_sProcId)
			return true;
		return Fail(a_oStatus, ERR_LOCKED, "Process " + a_sProcId + " of site " + a_sSiteId + " holds no lock on block " + a_nBlockId);
	}

	// The documents that stay in the block (JPDBISDoc records, by offset), under a compaction lock; a block
	// with nothing to give back answers ERR_ALREADY_COMPACTED.
	public void NGOISGetCompactionReport(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, int a_nMode, short a_sProcId, JPDBString a_oPath, JPDBInteger a_oCount, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oVersion, JPDBShort a_oReplicateType, JPDBShort a_oBlockSize, JPDBShort a_oFolder, JPDBShort a_oStart, JPDBInteger a_oStatus, Vector a_vDocs, JPDBInteger a_oLockBy, JPDBShort a_oHolderSite) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Block oBlock = (oVol == null) ? null : GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus);
			if (oBlock == null)
				return;
			if (FreeBytes(oVol, oBlock) == 0)
			{
				Fail(a_oStatus, ERR_ALREADY_COMPACTED, "Block " + a_nBlockId + " has nothing to give back");
				return;
			}
			if (!LockBlock(oCab, a_sSiteId, a_sVolumeId, a_nBlockId, a_sProcId, a_oLockBy, a_oHolderSite, a_oStatus))
				return;
			Lock oLock = FindLock(oCab, a_sVolumeId, a_nBlockId, a_sSiteId);
			oLock.m_vKept = LiveCopies(oVol, oBlock);
			a_vDocs.removeAllElements();
			for (Copy oCopy : oLock.m_vKept)
			{
				JPDBISDoc oRecord = new JPDBISDoc();
				oRecord.m_nDocIndex = DocOf(oVol, oCopy).m_nIndex;
				oRecord.m_nDocSize = DocOf(oVol, oCopy).m_nSize;
				oRecord.m_nVolBlockOffset = oCopy.m_nOffset;
				a_vDocs.addElement(oRecord);
			}
			a_oCount.value = a_vDocs.size();
			a_oPath.value = oBlock.m_strPath;
			SiteSMS(oCab, a_sSiteId, a_oAddress, a_oPort);
			a_oVersion.value = FILE_VERSION;
			a_oReplicateType.value = (short) oVol.m_cReplicateType;
			a_oBlockSize.value = oVol.m_sBlockSize;
			a_oFolder.value = a_oStart.value = 0;
		}
	}

	// The block's file is compacted: the copies that the report gave lie one after another from the block's record
	// on, in their order; the others are gone for good. The compaction lock is released.
	public void NGOISCompactVolumeBlock(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, int a_nMode, short a_sProcId, JPDBInteger a_oStatus, JPDBInteger a_oLockBy, JPDBShort a_oHolderSite) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Block oBlock = (oVol == null) ? null : GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus);
			if (oBlock == null || !Holds(oCab, a_sSiteId, a_sVolumeId, a_nBlockId, a_sProcId, a_oStatus))
				return;
			Lock oLock = FindLock(oCab, a_sVolumeId, a_nBlockId, a_sSiteId);
			Vector<Copy> vLive = (oLock.m_vKept != null) ? oLock.m_vKept : LiveCopies(oVol, oBlock);
			for (Doc oDoc : new Vector<Doc>(oVol.m_vDocs))
			{
				for (Copy oCopy : new Vector<Copy>(oDoc.m_vCopies))
					if (oCopy.m_sSiteId == a_sSiteId && oCopy.m_nBlockId == a_nBlockId && !vLive.contains(oCopy))
						oDoc.m_vCopies.removeElement(oCopy);
				if (oDoc.m_vCopies.isEmpty())
					oVol.m_vDocs.removeElement(oDoc);
			}
			oBlock.m_nNextOffset = BLOCK_RECORD_SIZE;
			for (Copy oCopy : vLive)
			{
				oCopy.m_nOffset = oBlock.m_nNextOffset;
				oBlock.m_nNextOffset += DOC_RECORD_SIZE + DocOf(oVol, oCopy).m_nSize;
			}
			oCab.m_vLocks.removeElement(FindLock(oCab, a_sVolumeId, a_nBlockId, a_sSiteId));
			Success(a_oStatus);
		}
	}

	// The home site's blocks of the volume (JPDBISIdPath records); when a_sWithRoom is not 0, only those holding
	// documents deleted from one date to another. A page of a_nMaxBlocks from row a_nStartRow (the first is 1).
	public void NGOISGetVolBlockListForCompaction(String a_strCabinet, short a_sVolumeId, short a_sWithRoom, String a_strFrom, String a_strTo, int a_nMaxBlocks, int a_nStartRow, JPDBInteger a_oCount, JPDBInteger a_oStatus, JPDBInteger a_oFetched, JPDBInteger a_oTotal, Vector a_vBlocks) throws JtsException
	{
		NGOISGetVolBlockListForCompaction(a_strCabinet, a_sVolumeId, a_sWithRoom, a_strFrom, a_strTo, a_nMaxBlocks, a_nStartRow, 0, 'A', a_oCount, a_oStatus, a_oFetched, a_oTotal, a_vBlocks);
	}

	// As above; a_nMaxRows (when above 0) bounds the rows that match, which come by ascending block id, or
	// descending for a_cOrder 'D'.
	public void NGOISGetVolBlockListForCompaction(String a_strCabinet, short a_sVolumeId, short a_sWithRoom, String a_strFrom, String a_strTo, int a_nMaxBlocks, int a_nStartRow, int a_nMaxRows, char a_cOrder, JPDBInteger a_oCount, JPDBInteger a_oStatus, JPDBInteger a_oFetched, JPDBInteger a_oTotal, Vector a_vBlocks) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null)
				return;
			long lFrom, lTo;
			try
			{
				lFrom = DateOf(a_strFrom, false);
				lTo = DateOf(a_strTo, true);
			}
			catch (ParseException oExcep)
			{
				Fail(a_oStatus, ERR_INVALID, "Invalid date: " + oExcep.getMessage());
				return;
			}
			ListBlocks(oVol, oVol.m_sHomeSite, a_vBlocks);
			for (Object oRecord : new Vector(a_vBlocks))
			{
				boolean bRoom = false;
				for (Doc oDoc : oVol.m_vDocs)
				{
					Copy oCopy = FindCopy(oDoc, oVol.m_sHomeSite);
					bRoom |= oDoc.m_bDeleted && oCopy != null && oCopy.m_nBlockId == ((JPDBISIdPath) oRecord).m_nId && oDoc.m_lDeleted >= lFrom && oDoc.m_lDeleted <= lTo;
				}
				if (a_sWithRoom != 0 && !bRoom)
					a_vBlocks.removeElement(oRecord);
			}
			if (a_cOrder == 'D')
				java.util.Collections.reverse(a_vBlocks);
			if (a_nMaxRows > 0 && a_vBlocks.size() > a_nMaxRows)
				a_vBlocks.setSize(a_nMaxRows);
			a_oTotal.value = a_vBlocks.size();
			int nFrom = Math.min(Math.max(a_nStartRow, 1) - 1, a_vBlocks.size());
			int nTo = (a_nMaxBlocks > 0) ? Math.min(nFrom + a_nMaxBlocks, a_vBlocks.size()) : a_vBlocks.size();
			a_vBlocks.subList(nTo, a_vBlocks.size()).clear();
			a_vBlocks.subList(0, nFrom).clear();
			a_oCount.value = a_oFetched.value = a_vBlocks.size();
			Success(a_oStatus);
		}
	}

	// For each volume and site (JPDBISReplicateDoc records): the bytes its blocks take up and the documents in them,
	// and the bytes that compaction would give back and the documents that it would drop.
	public void NGOISGetPreCompactionInfo(String a_strCabinet, JPDBInteger a_oStatus, Vector a_vTotal, Vector a_vFree, JPDBInteger a_oTotalCount, JPDBInteger a_oFreeCount) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			a_vTotal.removeAllElements();
			a_vFree.removeAllElements();
			for (Volume oVol : Cab(a_strCabinet).m_vVolumes)
				for (VolumeSite oVolSite : oVol.m_vSites)
				{
					JPDBISReplicateDoc oTotal = new JPDBISReplicateDoc(), oFree = new JPDBISReplicateDoc();
					oTotal.m_nVolumeId = oFree.m_nVolumeId = oVol.m_sId;
					oTotal.m_nSiteId = oFree.m_nSiteId = oVolSite.m_sSiteId;
					for (Block oBlock : oVol.m_vBlocks)
						if (oBlock.m_sSiteId == oVolSite.m_sSiteId)
						{
							oTotal.m_nSumDocSize += oBlock.m_nNextOffset;
							oFree.m_nSumDocSize += FreeBytes(oVol, oBlock);
						}
					for (Doc oDoc : oVol.m_vDocs)
						if (FindCopy(oDoc, oVolSite.m_sSiteId) != null)
						{
							oTotal.m_nDocsReplicated++;
							oFree.m_nDocsReplicated += oDoc.m_bDeleted ? 1 : 0;
						}
					a_vTotal.addElement(oTotal);
					a_vFree.addElement(oFree);
				}
			a_oTotalCount.value = a_vTotal.size();
			a_oFreeCount.value = a_vFree.size();
			Success(a_oStatus);
		}
	}

	// Where the block lies, under a move lock: its path, its site's SMS, the version of its file's format, the
	// volume's home site and block size.
	public void NGOISGetMoveVolBlockInfo(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, int a_nMode, short a_sProcId, JPDBString a_oPath, JPDBString a_oAddress, JPDBShort a_oPort, JPDBString a_oVersion, JPDBShort a_oHomeSite, JPDBShort a_oFlag, JPDBShort a_oBlockSize, JPDBInteger a_oStatus, JPDBInteger a_oLockBy, JPDBShort a_oHolderSite) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Block oBlock = (oVol == null) ? null : GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus);
			if (oBlock == null || !LockBlock(oCab, a_sSiteId, a_sVolumeId, a_nBlockId, a_sProcId, a_oLockBy, a_oHolderSite, a_oStatus))
				return;
			a_oPath.value = oBlock.m_strPath;
			SiteSMS(oCab, a_sSiteId, a_oAddress, a_oPort);
			a_oVersion.value = FILE_VERSION;
			a_oHomeSite.value = oVol.m_sHomeSite;
			a_oFlag.value = 0;
			a_oBlockSize.value = oVol.m_sBlockSize;
		}
	}

	// The block's file now lies in the new path; the move lock is released.
	public void NGOISMoveVolumeBlock(String a_strCabinet, short a_sVolumeId, short a_sSiteId, int a_nBlockId, int a_nMode, short a_sProcId, String a_strPath, JPDBInteger a_oStatus, JPDBInteger a_oLockBy, JPDBShort a_oHolderSite) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			Volume oVol = GetVolume(oCab, a_sVolumeId, a_oStatus);
			Block oBlock = (oVol == null) ? null : GetBlock(oVol, a_sSiteId, a_nBlockId, a_oStatus);
			if (oBlock == null || !Holds(oCab, a_sSiteId, a_sVolumeId, a_nBlockId, a_sProcId, a_oStatus))
				return;
			oBlock.m_strPath = a_strPath;
			oCab.m_vLocks.removeElement(FindLock(oCab, a_sVolumeId, a_nBlockId, a_sSiteId));
			Success(a_oStatus);
		}
	}

	// Puts a block back as its file's record has it, and its volume if that is gone; its documents follow
	// through NGOISRecoverDoc.
	public void NGOISRecoverVolBlock(String a_strCabinet, short a_sVolumeId, String a_strName, short a_sHomeSite, String a_strPath, char a_cReplicateType, short a_sSiteId, short a_sBlockSize, String a_strBlockPath, int a_nBlockId, int a_nNextOffset, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Cabinet oCab = Cab(a_strCabinet);
			if (GetSite(oCab, a_sSiteId, a_oStatus) == null || GetSite(oCab, a_sHomeSite, a_oStatus) == null)
				return;
			Volume oVol = FindVolume(oCab, a_sVolumeId);
			if (oVol == null)
			{
				oVol = new Volume();
				oVol.m_sId = a_sVolumeId;
				oVol.m_strName = a_strName;
				oVol.m_sHomeSite = a_sHomeSite;
				oVol.m_sBlockSize = a_sBlockSize;
				oVol.m_cReplicateType = a_cReplicateType;
				AddVolumeSite(oVol, a_sHomeSite, a_strPath);
				oCab.m_vVolumes.addElement(oVol);
				if (oCab.m_sNextVolumeId <= a_sVolumeId)
					oCab.m_sNextVolumeId = (short) (a_sVolumeId + 1);
			}
			if (FindVolumeSite(oVol, a_sSiteId) == null)
				AddVolumeSite(oVol, a_sSiteId, a_strBlockPath);
			Block oBlock = FindBlock(oVol, a_sSiteId, a_nBlockId);
			if (oBlock == null)
				oBlock = AddBlock(oVol, a_sSiteId, a_nBlockId, a_strBlockPath);
			oBlock.m_strPath = a_strBlockPath;
			oBlock.m_nNextOffset = a_nNextOffset;
			Success(a_oStatus);
		}
	}

	public void NGOISRecoverVolBlock(String a_strCabinet, short a_sVolumeId, String a_strName, short a_sHomeSite, String a_strPath, char a_cReplicateType, short a_sSiteId, short a_sBlockSize, String a_strBlockPath, short a_sBlockId, int a_nNextOffset, JPDBInteger a_oStatus) throws JtsException
	{
		NGOISRecoverVolBlock(a_strCabinet, a_sVolumeId, a_strName, a_sHomeSite, a_strPath, a_cReplicateType, a_sSiteId, a_sBlockSize, a_strBlockPath, (int) a_sBlockId, a_nNextOffset, a_oStatus);
	}

	// Puts back the documents of a recovered block: each entry of the strings is "index:offset:size," (the
	// figures as ISPack's CPISIOInterface.ISGetDocString writes them).
	public void NGOISRecoverDoc(String a_strCabinet, short a_sVolumeId, short a_sHomeSite, short a_sSiteId, short a_sBlockId, String a_strDocs, String a_strMoreDocs, JPDBInteger a_oStatus) throws JtsException
	{
		synchronized (s_oCabinets)
		{
			Volume oVol = GetVolume(Cab(a_strCabinet), a_sVolumeId, a_oStatus);
			if (oVol == null || GetBlock(oVol, a_sSiteId, a_sBlockId, a_oStatus) == null)
				return;
			String strDocs = ((a_strDocs == null) ? "" : a_strDocs) + ((a_strMoreDocs == null) ? "" : a_strMoreDocs);
			for (String strEntry : strDocs.split(","))
			{
				if (strEntry.trim().length() == 0)
					continue;
				String[] strFields = strEntry.split(":");
				int nIndex, nOffset, nSize;
				try
				{
					nIndex = Integer.parseInt(strFields[0].trim());
					nOffset = Integer.parseInt(strFields[1].trim());
					nSize = Integer.parseInt(strFields[2].trim());
				}
				catch (RuntimeException oExcep)
				{
					Fail(a_oStatus, ERR_INVALID, "Invalid document entry " + strEntry);
					return;
				}
				Doc oDoc = FindDoc(oVol, nIndex);
				if (oDoc == null)
				{
					oDoc = new Doc();
					oDoc.m_nIndex = nIndex;
					oDoc.m_nSize = nSize;
					oDoc.m_strInfo = "";
					oDoc.m_lAdded = System.currentTimeMillis();
					oVol.m_vDocs.addElement(oDoc);
					oVol.m_nNextDocIndex = Math.max(oVol.m_nNextDocIndex, nIndex + 1);
				}
				Copy oCopy = FindCopy(oDoc, a_sSiteId);
				if (oCopy == null)
				{
					oCopy = new Copy();
					oCopy.m_sSiteId = a_sSiteId;
					oDoc.m_vCopies.addElement(oCopy);
				}
				oCopy.m_nBlockId = a_sBlockId;
				oCopy.m_nOffset = nOffset;
				oCopy.m_bFinalised = true;
				oCopy.m_lFinalised = oDoc.m_lAdded;
			}
			Success(a_oStatus);
		}
	}
}
