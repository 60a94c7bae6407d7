/*
 * Exercises compaction, moving and recovery of one volume's block files against SMS folders on
 * disk. Before each test NewVolume makes a cabinet, a site on a port of its own and a volume,
 * whose ids the helpers reuse: Add stores text as a document, Read fetches it back as text, and
 * BlockFile builds the path where a block's file lies. The tests check both the return codes of
 * the CImageServer calls and the sizes and places of the files, and call the static _MT
 * transactions alongside; at the lock check the _MT form throws JPISException where the
 * CImageServer form returns the code.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.DataObject.*;

import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

// Compaction, moving and recovery of volume blocks.
public class BlockTest extends ISTestBase
{
	private String m_strCab;
	private CImageServer m_oServer;
	private short m_sSite;
	private short m_sVolume;
	/**
	 * Port of this test's site; BlockFile needs it to find the SMS folder.
	 */
	private int m_nPort;
	/**
	 * Output holders that the compact, move and lock calls fill, shared by all such calls of one
	 * test.
	 */
	private JPDBInteger m_oLockBy = new JPDBInteger();
	private JPDBShort m_oProcess = new JPDBShort();
	/**
	 * Bumped before each test, so every test registers its site on a new port and writes into a
	 * fresh SMS folder; the range starts apart from DocumentTest's 7400.
	 */
	private static int s_nPort = 7600;

	@Before
	public void NewVolume() throws Throwable
	{
		m_strCab = NewCabinet();
		m_oServer = Connect();
		m_nPort = ++s_nPort;
		m_sSite = RegisterClient(m_oServer, m_strCab, "H", m_nPort);
		m_sVolume = VolumeTest.CreateVolume(m_oServer, m_strCab, m_sSite, "V1", "SMS:VOL1", 'L', new Vector());
	}

	JPISIsIndex Add(String strData) throws Throwable
	{
		return Add(m_strCab, strData);
	}

	/**
	 * Writes the text to a temporary file and adds it to this test's volume in the given cabinet,
	 * failing the test on a result other than 1; the cabinet argument lets a recovered cabinet be
	 * added to.
	 */
	JPISIsIndex Add(String strCab, String strData) throws Throwable
	{
		JPISIsIndex oIndex = new JPISIsIndex();
		assertEquals(1, m_oServer.JPISAddDocument_MT(NewConnection(), null, (short) 0, strCab, m_sVolume, DocumentTest.TempFile(strData.getBytes()).getPath(), new JPDBRecoverDocData(), "", oIndex));
		return oIndex;
	}

	/**
	 * Gives "error" and the code instead of the text when the read fails, so a failed read shows
	 * in the assertion message rather than as an exception.
	 */
	String Read(String strCab, JPISIsIndex oIndex) throws Throwable
	{
		File oTarget = File.createTempFile("read", ".bin");
		oTarget.deleteOnExit();
		int nResult = m_oServer.JPISGetDocInFile(strCab, oIndex, "", oTarget.getPath(), new JPDBString());
		return (nResult == 1) ? new String(java.nio.file.Files.readAllBytes(oTarget.toPath())) : "error " + nResult;
	}

	/**
	 * Example: volume 1, block 0 and site 1 give VOL1/PN001000.001 under the SMS folder of this
	 * test's port.
	 */
	File BlockFile(String strFolder, int nBlockId)
	{
		return new File(SMSFolder(m_nPort), strFolder + "/PN00" + m_sVolume + "00" + nBlockId + ".00" + m_sSite);
	}

	@Test
	public void CompactsVolumeBlocks() throws Throwable
	{
		// The middle document is deleted, leaving a gap between two live documents in block 0.
		JPISIsIndex oFirst = Add("first"), oGone = Add("deleted document"), oLast = Add("last");
		assertEquals(1, m_oServer.JPISDeleteDoc(m_strCab, oGone));
		long lBefore = BlockFile("VOL1", 0).length();

		JPDBInteger oCount = new JPDBInteger(), oFetched = new JPDBInteger(), oTotal = new JPDBInteger();
		Vector vBlocks = new Vector();
		// Exactly one block, id 0, is listed for compaction.
		CPISReportTxn.GetVolumeBlocksListForCompaction_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, (short) 1, "", "", 10, 1, oCount, oFetched, oTotal, vBlocks);
		assertEquals(1, oCount.value);
		assertEquals(0, ((JPDBISIdPath) vBlocks.get(0)).m_nId);
		Vector vTotal = new Vector(), vFree = new Vector();
		JPDBInteger oVolumes = new JPDBInteger(), oEntries = new JPDBInteger();
		CPISReportTxn.GetPreCompactionInfo_MT(NewConnection(), null, (short) 0, m_strCab, vTotal, vFree, oVolumes, oEntries);
		// The free space reported is the deleted document's data plus 965 bytes, the same extra a
		// stored document takes in DocumentTest.
		assertEquals(965 + "deleted document".length(), ((JPDBISReplicateDoc) vFree.get(0)).m_nSumDocSize);

		// The site is passed third, the lock mode fourth.
		assertEquals(1, m_oServer.JPISCompactVolume(m_strCab, m_sVolume, m_sSite, 0, m_oLockBy, m_oProcess));
		// Compaction shrinks block 0 by exactly that amount, and both live documents still read
		// back.
		assertEquals(lBefore - 965 - "deleted document".length(), BlockFile("VOL1", 0).length());
		assertEquals("first", Read(m_strCab, oFirst));
		assertEquals("last", Read(m_strCab, oLast));
		// Once compacted away, the deleted document can no longer be salvaged: 60004, where
		// salvaging before compaction gives 1 in DocumentTest.
		assertEquals(60004, m_oServer.JPISSalvageDoc(m_strCab, oGone));
		assertFalse(new File(SMSFolder(m_nPort), "VOL1/PN00" + m_sVolume + "000.00" + m_sSite + ".CMP").exists());

		// The block id is passed third, the site fourth.
		assertEquals(60012, m_oServer.JPISCompactVolumeBlock(m_strCab, m_sVolume, 0, m_sSite, 0, m_oLockBy, m_oProcess));
		// Compacting block 0 again, with nothing deleted in it, gave 60012. From here oLast and
		// then oFirst are deleted, and each compaction must keep the remaining documents readable.
		JPISIsIndex oNew = Add("in block 1");
		m_oServer.JPISDeleteDoc(m_strCab, oLast);
		CPISVolumeTxn.CompactVolume_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, m_sSite, 0, m_oLockBy, m_oProcess);
		assertEquals("first", Read(m_strCab, oFirst));
		m_oServer.JPISDeleteDoc(m_strCab, oFirst);
		CPISVolumeTxn.CompactVolumeBlock_MT((short) 0, null, NewConnection(), m_strCab, m_sVolume, 0, m_sSite, 0, m_oLockBy, m_oProcess);
		// With every document of block 0 deleted and compacted, the block is down to 433 bytes,
		// its size with no document (one document makes it 433 + 965 + data), so oNew lies outside
		// block 0.
		assertEquals(433, BlockFile("VOL1", 0).length());
		assertEquals("in block 1", Read(m_strCab, oNew));

		// A block that another process has locked is not compacted.
		m_oServer.JPISDeleteDoc(m_strCab, Add("x"));
		JPDBInteger oStatus = new JPDBInteger();
		// Block 2 is locked for MOVE_PROCESS; compacting it then gives -10156 from the
		// CImageServer call and a JPISException with the same code from the _MT call.
		assertEquals(1, m_oServer.JPISLockObject(m_strCab, m_sVolume, 2, m_sSite, 0, JPISConstants.MOVE_PROCESS, m_oLockBy, m_oProcess, oStatus));
		assertEquals(-10156, m_oServer.JPISCompactVolumeBlock(m_strCab, m_sVolume, 2, m_sSite, 0, m_oLockBy, m_oProcess));
		try
		{
			CPISVolumeTxn.CompactVolumeBlock_MT(CImageServer.JtsIsrvr, null, (short) 0, m_strCab, m_sVolume, 2, m_sSite, 0, m_oLockBy, m_oProcess);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(-10156, oExcep.m_nError);
		}
		// The refused compaction leaves m_oProcess holding the site id.
		assertEquals(m_sSite, m_oProcess.value);
	}

	@Test
	public void MovesAVolumeBlock() throws Throwable
	{
		JPISIsIndex oFirst = Add("first"), oSecond = Add("second");
		// The block id is passed third, the site fourth.
		assertEquals(1, m_oServer.JPISMoveVolBlock(m_strCab, m_sVolume, 0, m_sSite, "SMS:VOL2\\moved", 0, m_oLockBy, m_oProcess));
		// The file leaves VOL1, and the block record in the new file holds the new path, stored
		// padded, hence the trim.
		assertFalse(BlockFile("VOL1", 0).exists());
		assertEquals("SMS:VOL2\\moved", VolumeTest.BlockRecord(BlockFile("VOL2/moved", 0)).m_strVolBlockPath.trim());
		assertEquals("first", Read(m_strCab, oFirst));
		assertEquals("second", Read(m_strCab, oSecond));

		// A second move through the _MT form takes the block on to VOL3, and the documents still
		// read back.
		CPISVolumeTxn.MoveVolBlock_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, 0, m_sSite, "SMS:VOL3", 0, m_oLockBy, m_oProcess);
		assertTrue(BlockFile("VOL3", 0).isFile());
		assertEquals("second", Read(m_strCab, oSecond));

		// Moving to the folder the block is already in gives -6010, a path without the SMS: prefix
		// -6001, and block 7, which the volume lacks, 60003.
		assertEquals(-6010, m_oServer.JPISMoveVolBlock(m_strCab, m_sVolume, 0, m_sSite, "SMS:VOL3", 0, m_oLockBy, m_oProcess));
		assertEquals(-6001, m_oServer.JPISMoveVolBlock(m_strCab, m_sVolume, 0, m_sSite, "VOL4", 0, m_oLockBy, m_oProcess));
		assertEquals(60003, m_oServer.JPISMoveVolBlock(m_strCab, m_sVolume, 7, m_sSite, "SMS:VOL4", 0, m_oLockBy, m_oProcess));
		// None of the refused moves touched the block: it is still in VOL3.
		assertTrue(BlockFile("VOL3", 0).isFile());
	}

	@Test
	public void RecoversAVolumeBlockFromItsFile() throws Throwable
	{
		JPISIsIndex oFirst = Add("first"), oSecond = Add("second");
		// oFirst is deleted before the catalogue is lost, yet it reads back after recovery.
		m_oServer.JPISDeleteDoc(m_strCab, oFirst);
		assertEquals(1, m_oServer.JPISUnRegisterConnection());

		// The catalogue is lost: a new cabinet gets the site back from its SMS record, then the block.
		String strLost = NewCabinet();
		m_oServer = Connect();
		// The site is recovered with its old id, address and port, so the SMS folder and block
		// files are those the first cabinet wrote.
		assertEquals(1, m_oServer.JPISRecoverSite(strLost, m_sSite, "127.0.0.1", (short) m_nPort, new JPDBString()));
		assertEquals(1, m_oServer.JPISRegisterConnection(strLost, m_sSite));
		String strFile = "SMS:VOL1\\PN00" + m_sVolume + "000.00" + m_sSite;
		assertEquals(1, m_oServer.JPISRecoverVolBlock(strLost, strFile));
		assertEquals("first", Read(strLost, oFirst));
		assertEquals("second", Read(strLost, oSecond));
		JPDBShort oVolumeId = new JPDBShort();
		assertEquals(1, m_oServer.JPISGetVolumeIdFromName(strLost, "V1", oVolumeId));
		assertEquals(m_sVolume, oVolumeId.value);
		JPISIsIndex oThird = Add(strLost, "third");
		// The next document index continues after the two recovered ones.
		assertEquals(3, oThird.m_nDocIndex);

		String strAgain = NewCabinet();
		// Here the port goes in the third argument, where other _MT calls pass 0; the block
		// recovered into this second cabinet now also holds the third document.
		CPISRecoveryTxn.RecoverSite_MT(NewConnection(), null, (short) m_nPort, strAgain, m_sSite, "127.0.0.1", new JPDBString());
		CPISRecoveryTxn.RecoverVolBlock_MT(NewConnection(), null, (short) 0, strAgain, strFile, m_sSite);
		assertEquals("third", Read(strAgain, oThird));

		// A path without the SMS: prefix or a name not of the block pattern gives -6001; a
		// well-formed name whose file does not exist gives -6004, the code DocumentTest gets for a
		// missing source file.
		assertEquals(-6001, m_oServer.JPISRecoverVolBlock(strLost, "VOL1\\PN001000.001"));
		assertEquals(-6001, m_oServer.JPISRecoverVolBlock(strLost, "SMS:VOL1\\block.dat"));
		assertEquals(-6004, m_oServer.JPISRecoverVolBlock(strLost, "SMS:VOL1\\PN009000.001"));
	}
}
