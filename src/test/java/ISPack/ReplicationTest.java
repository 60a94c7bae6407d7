/*
 * Exercises replication from a client's home site to one replica site, for single documents,
 * volume blocks and whole volumes. Calls go both through CImageServer, which returns a status
 * code, and through the transaction classes' _MT methods, which throw JPISException. Each test
 * starts from the cabinet and two sites set up by TwoSites, adds documents through Add, then uses
 * ReadAt and the block files under the replica's SMS folder to check what the replica holds. Type
 * 'A' volumes copy a document as it is added, while 'L' volumes copy only when replication is
 * requested.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.*;

import NSMS.CSMSRqstr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

// Two sites, each with its own SMS folder: the client's home site and a replica site.
public class ReplicationTest extends ISTestBase
{
	private String m_strCab;
	private CImageServer m_oServer;
	private short m_sHome;
	private short m_sReplica;
	private int m_nHomePort;
	private int m_nReplicaPort;
	/**
	 * Static, so it outlives each test instance and every setup takes two ports above the last
	 * ones handed out; no two tests in one run share an SMS port.
	 */
	private static int s_nPort = 7500;

	/**
	 * Runs before each test: a new cabinet, then the home site registered as the client and the
	 * replica as a plain site, each on its own port.
	 */
	@Before
	public void TwoSites() throws Throwable
	{
		m_strCab = NewCabinet();
		m_oServer = Connect();
		// Pre-increment, so the first setup after class load gets 7501 for the home site and 7502
		// for the replica.
		m_nHomePort = ++s_nPort;
		m_nReplicaPort = ++s_nPort;
		m_sHome = RegisterClient(m_oServer, m_strCab, "H", m_nHomePort);
		m_sReplica = RegisterSite(m_oServer, m_strCab, "R", m_nReplicaPort);
	}

	/**
	 * Makes volume "V" plus the type letter, for example "VA" for Volume('A', true), on the home
	 * site at SMS:VOL1; with bReplica the replica site is listed with path SMS:COPY.
	 */
	short Volume(char cType, boolean bReplica)
	{
		Vector vReplicas = new Vector();
		if (bReplica)
			vReplicas.add(VolumeTest.Replica(m_sReplica, "SMS:COPY"));
		return VolumeTest.CreateVolume(m_oServer, m_strCab, m_sHome, "V" + cType, "SMS:VOL1", cType, vReplicas);
	}

	/**
	 * Adds bData as a new document through a temporary file and returns the index the server fills
	 * in, whose volume id and document index ReadAt needs; the test fails unless the call returns
	 * 1.
	 */
	JPISIsIndex Add(short sVolume, byte[] bData) throws Throwable
	{
		JPISIsIndex oIndex = new JPISIsIndex();
		assertEquals(1, m_oServer.JPISAddDocument_MT(NewConnection(), null, (short) 0, m_strCab, sVolume, DocumentTest.TempFile(bData).getPath(), new JPDBRecoverDocData(), "", oIndex));
		return oIndex;
	}

	// The document as the site serves it, or null when the site holds no copy of it.
	byte[] ReadAt(short sSite, JPISIsIndex oIndex) throws Throwable
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		JPDBString oSiteName = new JPDBString();
		// oSiteName receives the name of the site that actually served the document.
		assertEquals(1, m_oServer.JPISGetDocInFile_MT(NewConnection(), null, (short) 0, m_strCab, sSite, oIndex.m_sVolumeId, oIndex.m_nDocIndex, "", oOut, oSiteName));
		// "H" and "R" are the names given in TwoSites; a reply from the other site means this one
		// holds no copy, so null comes back.
		return oSiteName.value.equals(sSite == m_sHome ? "H" : "R") ? oOut.toByteArray() : null;
	}

	/**
	 * Type 'A' with a replica listed: the document reaches the replica during Add, with no
	 * replication call.
	 */
	@Test
	public void ReplicatesAddedDocuments() throws Throwable
	{
		short sVolume = Volume('A', true);
		byte[] bData = "copied to the replica site".getBytes();
		JPISIsIndex oIndex = Add(sVolume, bData);
		assertArrayEquals(bData, ReadAt(m_sReplica, oIndex));
		// The replica's block file lives in the replica's own SMS folder under COPY.
		assertTrue(new File(SMSFolder(m_nReplicaPort), "COPY/PN001000.002").isFile());

		JPDBShort oHome = new JPDBShort();
		JPDBInteger oHomeDocs = new JPDBInteger(), oReplicas = new JPDBInteger();
		Vector vStatus = new Vector();
		// The first status entry is the replica; its replicated count is 1 after the single add.
		m_oServer.JPISGetVolumeReplicationStatus(m_strCab, sVolume, oHome, oHomeDocs, oReplicas, vStatus);
		assertEquals(1, ((JPDBISReplicate) vStatus.get(0)).m_nDocsReplicated);

		// When the replica's block is full, the copy goes into a new block there (block 1 is the home site's).
		CPISDocumentTxn.DeleteDocFromRemoteSite_MT(NewConnection(), null, (short) 0, m_strCab, oIndex, m_sReplica);
		assertNull(ReadAt(m_sReplica, oIndex));
		// 11 * 1024 * 1024 = 11534336 bytes of zeros; comparing against a new zero array of that
		// size checks the content.
		JPISIsIndex oLarge = Add(sVolume, new byte[11 * 1024 * 1024]);
		assertArrayEquals(new byte[11 * 1024 * 1024], ReadAt(m_sReplica, oLarge));
		// The new block on the replica is numbered 2 in its file name.
		assertTrue(new File(SMSFolder(m_nReplicaPort), "COPY/PN001002.002").isFile());
	}

	/**
	 * Four ways to copy one document on request; each uses a new document so that an earlier copy
	 * cannot satisfy the check.
	 */
	@Test
	public void ReplicatesADocument() throws Throwable
	{
		short sVolume = Volume('L', true);
		byte[] bData = "replicated on demand".getBytes();
		JPISIsIndex oIndex = Add(sVolume, bData);
		// Type 'L' does not copy on add.
		assertNull(ReadAt(m_sReplica, oIndex));

		CSMSRqstr hReplica = new CSMSRqstr();
		// A direct SMS connection to the replica's port; the same handle serves the calls below.
		CPISIOInterface.ISConnectToRemoteSMS(hReplica, "127.0.0.1", (short) m_nReplicaPort);
		JPDBString oSiteName = new JPDBString();
		JPDBInteger oLockBy = new JPDBInteger();
		JPDBShort oProcess = new JPDBShort();
		// Replicates over the replica connection the caller already holds.
		CPISDocumentTxn.ReplicateDocumentWithConnection(m_strCab, oIndex, m_sReplica, hReplica, 0, oSiteName, oLockBy, oProcess);
		assertArrayEquals(bData, ReadAt(m_sReplica, oIndex));

		JPISIsIndex oSecond = Add(sVolume, bData);
		// Connection given, with the home and replica sites each named by host and port.
		CPISDocumentTxn.ReplicateDocument_MT(NewConnection(), null, (short) 0, null, "127.0.0.1", (short) m_nHomePort, null, "127.0.0.1", (short) m_nReplicaPort,
			m_strCab, oSecond, m_sReplica, 0, false, null, oSiteName, oLockBy, oProcess);
		assertArrayEquals(bData, ReadAt(m_sReplica, oSecond));
		JPISIsIndex oThird = Add(sVolume, bData);
		// Other overload: no connection object, a host and home port first, and the open hReplica
		// handle in place of the replica's host and port.
		CPISDocumentTxn.ReplicateDocument_MT(null, "127.0.0.1", (short) m_nHomePort, null, (short) 0, CImageServer.JtsIsrvr, hReplica, null, (short) 0,
			m_strCab, oThird, m_sReplica, 0, false, null, oSiteName, oLockBy, oProcess);
		assertArrayEquals(bData, ReadAt(m_sReplica, oThird));

		// From the replica site itself, the document is read from its home site.
		JPISIsIndex oFourth = Add(sVolume, bData);
		// Both fields are static and shared across the process; they switch the client's view to
		// the replica before ReplicateDocument, which takes no connection arguments.
		CImageServer.hSMS = hReplica;
		CImageServer.oClientSite.setClientSite(m_sReplica);
		CPISDocumentTxn.ReplicateDocument(m_strCab, oFourth, m_sReplica, 0, oSiteName, oLockBy, oProcess);
		assertArrayEquals(bData, ReadAt(m_sReplica, oFourth));

		try
		{
			// Replicating to the document's own home site throws with error 60006.
			CPISDocumentTxn.ReplicateDocument(m_strCab, oFourth, m_sHome, 0, oSiteName, oLockBy, oProcess);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(60006, oExcep.m_nError);
		}
	}

	@Test
	public void ReplicatesVolumesAndBlocks() throws Throwable
	{
		// No replica at first, so both documents are written only at home.
		short sVolume = Volume('L', false);
		JPISIsIndex oFirst = Add(sVolume, "first".getBytes());
		// oFirst lands in block 0; after the new block is made, oSecond lands in block 1.
		assertEquals(1, m_oServer.JPISCreateVolBlock(m_strCab, sVolume, m_sHome));
		JPISIsIndex oSecond = Add(sVolume, "second".getBytes());
		assertEquals(1, m_oServer.JPISAddSiteForVolReplication(m_strCab, sVolume, m_sReplica, "SMS:COPY"));

		JPDBInteger oCount = new JPDBInteger();
		Vector vBlocks = new Vector();
		assertEquals(1, m_oServer.JPISGetVolumeBlocksListForReplication(m_strCab, sVolume, m_sReplica, oCount, vBlocks));
		// Blocks 0 and 1 both wait to be copied to the newly added replica.
		assertEquals(2, oCount.value);
		JPDBShort oSize = new JPDBShort(), oPort = new JPDBShort(), oHome = new JPDBShort(), oNewBlock = new JPDBShort();
		JPDBString oName = new JPDBString(), oPath = new JPDBString(), oAddress = new JPDBString();
		JPDBChar oType = new JPDBChar();
		JPDBInteger oBlockId = new JPDBInteger(), oReplicated = new JPDBInteger(), oToReplicate = new JPDBInteger(), oStatus = new JPDBInteger();
		Vector vDocs = new Vector();
		// Lists block 1's documents for the replica; its first entry is oSecond.
		CPISReportTxn.GetDocListForRepForVolumeBlock_MT(NewConnection(), null, (short) 0, m_strCab, sVolume, m_sReplica, 1, 0,
			oSize, oName, oType, oBlockId, oReplicated, oToReplicate, oPath, oAddress, oPort, oHome, oStatus, vDocs, oNewBlock);
		assertEquals(oSecond.m_nDocIndex, ((JPDBInteger) vDocs.get(0)).value);

		JPDBInteger oLockBy = new JPDBInteger();
		JPDBShort oProcess = new JPDBShort();
		// Copies only block 1: the replica gets a block file whose record names volume "VL", and
		// oSecond but not oFirst becomes readable there.
		assertEquals(1, m_oServer.JPISReplicateVolumeBlock(m_strCab, sVolume, m_sReplica, 1, 0, oLockBy, oProcess));
		assertEquals("VL", VolumeTest.BlockRecord(new File(SMSFolder(m_nReplicaPort), "COPY/PN001002.002")).m_strVolumeName.trim());
		assertArrayEquals("second".getBytes(), ReadAt(m_sReplica, oSecond));
		assertNull(ReadAt(m_sReplica, oFirst));
		// Copying the whole volume brings over what the block copy left out, after which no blocks
		// are listed for replication.
		assertEquals(1, m_oServer.JPISReplicateVolume(m_strCab, sVolume, m_sReplica, 0, oLockBy, oProcess));
		assertArrayEquals("first".getBytes(), ReadAt(m_sReplica, oFirst));
		CPISReportTxn.GetVolumeBlocksListForReplication_MT(NewConnection(), null, (short) 0, m_strCab, sVolume, m_sReplica, oCount, vBlocks);
		assertEquals(0, oCount.value);

		// The volume is type 'L', so later adds stay at home until the _MT forms copy them.
		JPISIsIndex oThird = Add(sVolume, "third".getBytes());
		CPISVolumeTxn.ReplicateVolumeBlock_MT(NewConnection(), null, (short) 0, m_strCab, sVolume, m_sReplica, 1, 0, oLockBy, oProcess);
		assertArrayEquals("third".getBytes(), ReadAt(m_sReplica, oThird));
		JPISIsIndex oFourth = Add(sVolume, "fourth".getBytes());
		CPISVolumeTxn.ReplicateVolume_MT(NewConnection(), null, (short) 0, m_strCab, sVolume, m_sReplica, 0, oLockBy, oProcess);
		assertArrayEquals("fourth".getBytes(), ReadAt(m_sReplica, oFourth));

		JPDBInteger oForRep = new JPDBInteger(), oCopied = new JPDBInteger();
		JPDBLong oForRepSize = new JPDBLong(), oCopiedSize = new JPDBLong();
		Vector vPerVol = new Vector(), vPerSite = new Vector(), vCopiedPerVol = new Vector(), vCopiedPerSite = new Vector();
		// With both string arguments empty, the report shows nothing pending, four documents
		// copied and a copied size of 5 + 6 + 5 + 6 = 22 bytes.
		CPISReportTxn.GetReplicationReport_MT(NewConnection(), null, (short) 0, m_strCab, "", "", oForRep, vPerVol, vPerSite, oForRepSize, oCopied, vCopiedPerVol, vCopiedPerSite, oCopiedSize);
		assertEquals(0, oForRep.value);
		assertEquals(4, oCopied.value);
		assertEquals("firstsecondthirdfourth".length(), oCopiedSize.value);

		// The home site is refused as a replication target: both calls return 60006.
		assertEquals(60006, m_oServer.JPISReplicateVolume(m_strCab, sVolume, m_sHome, 0, oLockBy, oProcess));
		assertEquals(60006, m_oServer.JPISGetVolumeBlocksListForReplication(m_strCab, sVolume, m_sHome, oCount, vBlocks));
	}
}
