/*
 * Tests volume management on a cabinet: creating volumes and their blocks; changing a volume's
 * name, block size, replication type and default path; adding and removing replica sites; deleting
 * volumes; locking blocks; and the report calls about volumes. Each operation is checked both
 * through CImageServer, which returns a status code, and through the _MT transaction methods,
 * which throw JPISException. Block files are found directly under each site's SMS folder, and
 * BlockRecord decodes one so a test can check what the server wrote. ReplicationTest also uses the
 * static helpers here.
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;
import ISPack.ISUtil.JPISReplicaSiteList;

import Jdts.DataObject.*;

import NSMS.SMSVolumeInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

public class VolumeTest extends ISTestBase
{
	// A volume made through the API on the client's site; gives its id.
	static short CreateVolume(CImageServer oServer, String strCab, short sSiteId, String strName, String strPath, char cType, Vector vReplicas)
	{
		JPDBShort oVolumeId = new JPDBShort();
		// Block size is always 10 for volumes made here, and the replica count is taken from the
		// vector's size.
		assertEquals(1, oServer.JPISCreateVolume(strCab, sSiteId, strName, (short) 10, strPath, cType, (short) vReplicas.size(), vReplicas, oVolumeId));
		return oVolumeId.value;
	}

	/**
	 * One replica entry: the site and the SMS path where that site keeps its copy of the volume.
	 */
	static JPISReplicaSiteList Replica(short sSiteId, String strPath)
	{
		JPISReplicaSiteList oReplica = new JPISReplicaSiteList();
		oReplica.m_sReplicaSite = sSiteId;
		oReplica.m_strReplicaPath = strPath;
		return oReplica;
	}

	/**
	 * Reads the whole block file and decodes it into a block record, passing "4.0" as the version
	 * string.
	 */
	static JPISRecoverVolBlock BlockRecord(File oFile) throws Throwable
	{
		JPISRecoverVolBlock oBlock = new JPISRecoverVolBlock();
		CPISGeneral.ConvertByteArrayToVolBlockInfo(Files.readAllBytes(oFile.toPath()), oBlock, "4.0");
		return oBlock;
	}

	/**
	 * Reduces the server's site list for a volume to bare ids, the home site included, so tests
	 * can use size and contains; the test fails unless the call returns 1.
	 */
	static Vector Sites(CImageServer oServer, String strCab, short sVolumeId)
	{
		Vector vSites = new Vector();
		assertEquals(1, oServer.JPISGetSitesForVolume(strCab, sVolumeId, new JPDBInteger(), vSites));
		Vector vIds = new Vector();
		for (Object oSite : vSites)
			vIds.add(((JPDBISVolReplica) oSite).m_nId);
		return vIds;
	}

	@Test
	public void CreatesVolumes() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sHome = RegisterClient(oServer, strCab, "H", 7301);
		short sReplica = RegisterSite(oServer, strCab, "R", 7302);
		Vector vReplicas = new Vector();
		// A backslash in an SMS path becomes a subfolder: SMS:COPY\v1 is COPY/v1 under the
		// replica's SMS folder.
		vReplicas.add(Replica(sReplica, "SMS:COPY\\v1"));
		short sFirst = CreateVolume(oServer, strCab, sHome, "V1", "SMS:VOL1\\data", 'A', vReplicas);
		short sSecond = CreateVolume(oServer, strCab, sHome, "V2", "SMS:VOL1", 'L', new Vector());
		// Volume ids grow with each creation.
		assertTrue(sSecond > sFirst);

		// The file name carries the volume id and block number: block 0 of volume 1 is PN001000,
		// and volume 2's first block below is PN002000.
		File oBlock = new File(SMSFolder(7301), "VOL1/data/PN001000.001");
		// A newly created block file is 433 bytes long.
		assertEquals(433, oBlock.length());
		JPISRecoverVolBlock oRecord = BlockRecord(oBlock);
		assertEquals("V1", oRecord.m_strVolumeName.trim());
		assertEquals(sHome, oRecord.m_sHomeSite);
		assertEquals('A', oRecord.m_cReplicateType);
		assertTrue(new File(SMSFolder(7302), "COPY/v1/PN001000.002").isFile());
		assertTrue(new File(SMSFolder(7301), "VOL1/PN002000.001").isFile());
		// Home site plus the one replica.
		assertEquals(2, Sites(oServer, strCab, sFirst).size());

		JPDBShort oId = new JPDBShort();
		// No name and no path given; the path is then SMS:VOL1, as read back below.
		CPISVolumeTxn.CreateVolume_MT(NewConnection(), null, (short) 0, strCab, sHome, null, (short) 5, null, 'L', oId);
		JPDBShort oHome = new JPDBShort();
		JPDBString oName = new JPDBString(), oPath = new JPDBString(), oSiteName = new JPDBString();
		JPDBShort oSize = new JPDBShort();
		JPDBChar oType = new JPDBChar();
		assertEquals(1, oServer.JPISGetVolumeAttributes(strCab, oId.value, oHome, oSiteName, oName, oSize, oType, oPath));
		assertEquals("SMS:VOL1", oPath.value);
		// Only "00" pads the id, so the expected name holds only while the id is a single digit,
		// as for the third volume in a new cabinet.
		assertTrue(new File(SMSFolder(7301), "VOL1/PN" + "00" + oId.value + "000.001").isFile());

		JPDBShort oNone = new JPDBShort();
		// Block size 2048 and a path without the SMS: prefix give -6001, a name already used
		// 60005, and an unknown site 60001.
		assertEquals(-6001, oServer.JPISCreateVolume(strCab, sHome, "V3", (short) 2048, "SMS:VOL1", 'A', (short) 0, new Vector(), oNone));
		assertEquals(-6001, oServer.JPISCreateVolume(strCab, sHome, "V3", (short) 10, "VOL1", 'A', (short) 0, new Vector(), oNone));
		assertEquals(60005, oServer.JPISCreateVolume(strCab, sHome, "V1", (short) 10, "SMS:VOL1", 'A', (short) 0, new Vector(), oNone));
		assertEquals(60001, oServer.JPISCreateVolume(strCab, (short) 99, "V3", (short) 10, "SMS:VOL1", 'A', (short) 0, new Vector(), oNone));
		try
		{
			// The same defaults on a site made with RegisterSite rather than RegisterClient throw
			// with -6023.
			CPISVolumeTxn.CreateVolume_MT(NewConnection(), null, (short) 0, strCab, RegisterSite(oServer, strCab, "Empty", 7303), null, (short) 5, null, 'L', oId);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(-6023, oExcep.m_nError);
		}
	}

	@Test
	public void CreatesVolumeBlocks() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSite = RegisterClient(oServer, strCab, "H", 7304);
		short sVolume = CreateVolume(oServer, strCab, sSite, "V1", "SMS:VOL1", 'L', new Vector());

		// Block 1 is created beside block 0.
		assertEquals(1, oServer.JPISCreateVolBlock(strCab, sVolume, sSite));
		assertTrue(new File(SMSFolder(7304), "VOL1/PN001001.001").isFile());
		JPDBInteger oBlockId = new JPDBInteger();
		// The new block's id is written to oBlockId: 2.
		CPISVolumeTxn.CreateVolBlock(strCab, sVolume, sSite, oBlockId);
		assertEquals(2, oBlockId.value);
		// Host-and-port form with a null output makes block 3, so the next call reports 4.
		CPISVolumeTxn.CreateVolBlock_MT("localhost", (short) 8080, strCab, sVolume, sSite, null);
		CPISVolumeTxn.CreateVolBlock_MT((short) 0, null, NewConnection(), strCab, sVolume, sSite, oBlockId);
		assertEquals(4, oBlockId.value);
		assertTrue(new File(SMSFolder(7304), "VOL1/PN001004.001").isFile());
		// A directory already at block 5's file name makes the next creation fail with -6000.
		assertTrue(new File(SMSFolder(7304), "VOL1/PN001005.001").mkdirs());
		assertEquals(-6000, oServer.JPISCreateVolBlock(strCab, sVolume, sSite));

		JPDBInteger oCount = new JPDBInteger();
		Vector vBlocks = new Vector();
		assertEquals(1, oServer.JPISGetVolumeBlocksList(strCab, sVolume, sSite, oCount, vBlocks));
		// Blocks 0 to 4 make five; the failed attempt added none.
		assertEquals(5, oCount.value);

		// Unknown volume gives 60002; a site other than the volume's home gives 60006.
		assertEquals(60002, oServer.JPISCreateVolBlock(strCab, (short) 99, sSite));
		assertEquals(60006, oServer.JPISCreateVolBlock(strCab, sVolume, RegisterSite(oServer, strCab, "Other", 7305)));
	}

	@Test
	public void ChangesAVolume() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSite = RegisterClient(oServer, strCab, "H", 7306);
		short sVolume = CreateVolume(oServer, strCab, sSite, "V1", "SMS:VOL1", 'L', new Vector());
		File oBlock = new File(SMSFolder(7306), "VOL1/PN001000.001");

		// Each change is also written into block 0's file, read back through BlockRecord.
		assertEquals(1, oServer.JPISRenameVolume(strCab, sVolume, "Renamed"));
		assertEquals(1, oServer.JPISChangeVolBlockSize(strCab, sVolume, (short) 20));
		assertEquals(1, oServer.JPISChangeReplicateType(strCab, sVolume, 'A'));
		JPISRecoverVolBlock oRecord = BlockRecord(oBlock);
		assertEquals("Renamed", oRecord.m_strVolumeName.trim());
		assertEquals(20, oRecord.m_sVolBlockSize);
		assertEquals('A', oRecord.m_cReplicateType);

		// The _MT forms of the same three changes.
		CPISVolumeTxn.RenameVolume_MT(NewConnection(), null, (short) 0, strCab, sVolume, "Again");
		CPISVolumeTxn.ChangeVolBlockSize_MT(NewConnection(), null, (short) 0, strCab, sVolume, (short) 30);
		CPISVolumeTxn.ChangeReplicateType_MT(NewConnection(), null, (short) 0, strCab, sVolume, 'L');
		oRecord = BlockRecord(oBlock);
		assertEquals("Again", oRecord.m_strVolumeName.trim());
		assertEquals(30, oRecord.m_sVolBlockSize);
		assertEquals('L', oRecord.m_cReplicateType);

		JPDBShort oHome = new JPDBShort(), oSize = new JPDBShort();
		JPDBString oName = new JPDBString(), oPath = new JPDBString(), oSiteName = new JPDBString();
		JPDBChar oType = new JPDBChar();
		CPISReportTxn.GetVolumeAttributes_MT(NewConnection(), null, (short) 0, strCab, sVolume, oHome, oSiteName, oName, oSize, oType, oPath);
		assertEquals("Again", oName.value);
		assertEquals(30, oSize.value);
		assertEquals('L', oType.value);
		// The home site's name, H, comes back with the attributes.
		assertEquals("H", oSiteName.value);

		// Each path change creates the next block at the new path: block 1 under VOL2/new, then
		// block 2 under VOL3. The VOL4 attempt meets a directory at block 3's name, returns -6000
		// and leaves SMS:VOL3 as the path.
		assertEquals(1, oServer.JPISChangeDefVolumePath(strCab, sVolume, sSite, "SMS:VOL2\\new"));
		assertTrue(new File(SMSFolder(7306), "VOL2/new/PN001001.001").isFile());
		CPISVolumeTxn.ChangeDefVolumePath_MT(NewConnection(), null, (short) 0, strCab, sVolume, sSite, "SMS:VOL3");
		assertTrue(new File(SMSFolder(7306), "VOL4/PN001003.001").mkdirs());
		assertEquals(-6000, oServer.JPISChangeDefVolumePath(strCab, sVolume, sSite, "SMS:VOL4"));
		oServer.JPISGetVolumeAttributes(strCab, sVolume, oHome, oSiteName, oName, oSize, oType, oPath);
		assertEquals("SMS:VOL3", oPath.value);
		assertTrue(new File(SMSFolder(7306), "VOL3/PN001002.001").isFile());

		// Unknown volume gives 60002; block size 2048 and type 'X' give -6001; a null new name
		// throws -6001.
		assertEquals(60002, oServer.JPISRenameVolume(strCab, (short) 99, "X"));
		assertEquals(-6001, oServer.JPISChangeVolBlockSize(strCab, sVolume, (short) 2048));
		assertEquals(-6001, oServer.JPISChangeReplicateType(strCab, sVolume, 'X'));
		try
		{
			CPISVolumeTxn.RenameVolume_MT(NewConnection(), null, (short) 0, strCab, sVolume, null);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(-6001, oExcep.m_nError);
		}
	}

	@Test
	public void AddsAndDeletesReplicaSites() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sHome = RegisterClient(oServer, strCab, "H", 7307);
		short sFirst = RegisterSite(oServer, strCab, "R1", 7308);
		short sSecond = RegisterSite(oServer, strCab, "R2", 7309);
		Vector vReplicas = new Vector();
		vReplicas.add(Replica(sFirst, "SMS:COPY"));
		short sVolume = CreateVolume(oServer, strCab, sHome, "V1", "SMS:VOL1", 'A', vReplicas);

		assertEquals(1, oServer.JPISAddSiteForVolReplication(strCab, sVolume, sSecond, "SMS:COPY"));
		// Home plus two replicas.
		assertEquals(3, Sites(oServer, strCab, sVolume).size());
		// The second replica is removed and added again, and it is listed once more.
		CPISVolumeTxn.DeleteSiteForVolReplication_MT(NewConnection(), null, (short) 0, strCab, sVolume, sSecond);
		CPISVolumeTxn.AddSiteForVolReplication_MT(NewConnection(), null, (short) 0, strCab, sVolume, sSecond, "SMS:COPY");
		assertTrue(Sites(oServer, strCab, sVolume).contains(sSecond));

		File oReplicaBlock = new File(SMSFolder(7308), "COPY/PN001000.002");
		// A volume that still has replicas is not deleted (60006), and its replica block stays.
		assertEquals(60006, oServer.JPISDeleteVolume(strCab, sVolume));
		assertTrue(oReplicaBlock.isFile());
		// Removing a replica deletes its block file and drops the site from the volume.
		assertEquals(1, oServer.JPISDeleteVolumeReplica(strCab, sVolume, sFirst));
		assertFalse(oReplicaBlock.exists());
		assertFalse(Sites(oServer, strCab, sVolume).contains(sFirst));
		// CImageServer.VolumeSites is a static map keyed by volume id; after the removal it holds
		// only sSecond, without the home site.
		Vector vVolumeSites = (Vector) CImageServer.VolumeSites.get(sVolume);
		assertEquals(1, vVolumeSites.size());
		assertEquals(sSecond, ((JPDBISSite) vVolumeSites.get(0)).m_nId);
		CPISVolumeTxn.DeleteVolumeReplica_MT(NewConnection(), null, (short) 0, strCab, sVolume, sSecond);
		assertEquals(1, Sites(oServer, strCab, sVolume).size());

		// Removing a replica no longer present, or the home site, gives 60006; adding the home
		// site as a replica gives 60005.
		assertEquals(60006, oServer.JPISDeleteVolumeReplica(strCab, sVolume, sSecond));
		assertEquals(60006, oServer.JPISDeleteVolumeReplica(strCab, sVolume, sHome));
		assertEquals(60005, oServer.JPISAddSiteForVolReplication(strCab, sVolume, sHome, "SMS:COPY"));
		// With no replicas left, deletion succeeds and removes the home block file.
		assertEquals(1, oServer.JPISDeleteVolume(strCab, sVolume));
		assertFalse(new File(SMSFolder(7307), "VOL1/PN001000.001").exists());
	}

	@Test
	public void DeletesAVolume() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSite = RegisterClient(oServer, strCab, "H", 7310);
		short sFirst = CreateVolume(oServer, strCab, sSite, "V1", "SMS:VOL1", 'L', new Vector());
		short sSecond = CreateVolume(oServer, strCab, sSite, "V2", "SMS:VOL1", 'L', new Vector());
		assertEquals(1, oServer.JPISCreateVolBlock(strCab, sFirst, sSite));

		// Deletion removes each block file of the volume, here blocks 0 and 1.
		assertEquals(1, oServer.JPISDeleteVolume(strCab, sFirst));
		assertFalse(new File(SMSFolder(7310), "VOL1/PN001000.001").exists());
		assertFalse(new File(SMSFolder(7310), "VOL1/PN001001.001").exists());
		CPISVolumeTxn.DeleteVolume_MT(NewConnection(), null, (short) 0, strCab, sSecond);
		assertFalse(new File(SMSFolder(7310), "VOL1/PN002000.001").exists());
		JPDBInteger oCount = new JPDBInteger();
		// No volumes remain in the cabinet.
		assertEquals(1, oServer.JPISGetVolumesList(strCab, oCount, new Vector()));
		assertEquals(0, oCount.value);

		// A deleted volume's id is unknown afterwards: 60002.
		assertEquals(60002, oServer.JPISDeleteVolume(strCab, sFirst));
	}

	@Test
	public void LocksAVolumeBlock() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		// Here the other site is registered before the client.
		short sOther = RegisterSite(oServer, strCab, "R", 7312);
		short sSite = RegisterClient(oServer, strCab, "H", 7311);
		Vector vReplicas = new Vector();
		vReplicas.add(Replica(sOther, "SMS:COPY"));
		short sVolume = CreateVolume(oServer, strCab, sSite, "V1", "SMS:VOL1", 'A', vReplicas);
		JPDBInteger oLockBy = new JPDBInteger(), oStatus = new JPDBInteger();
		JPDBShort oHolder = new JPDBShort();

		// The volume id is passed second, the site id fourth.
		assertEquals(1, oServer.JPISLockObject(strCab, sVolume, 0, sSite, 0, JPISConstants.COMPACTION_PROCESS, oLockBy, oHolder, oStatus));
		JPDBInteger oCount = new JPDBInteger();
		Vector vLocked = new Vector();
		CPISReportTxn.GetLockedVolBlockList_MT(NewConnection(), null, (short) 0, strCab, oCount, vLocked);
		assertEquals(1, oCount.value);
		// One locked entry, whose id 0 is the block.
		assertEquals(0, ((JPDBFragment) vLocked.get(0)).m_nId);

		try
		{
			// The _MT form takes the site before the volume. A MOVE_PROCESS lock on the held block
			// fails with -10156 even from the same site, and the outputs then report the current
			// holder and process.
			CPISVolumeTxn.LockObject_MT(NewConnection(), null, (short) 0, strCab, sSite, sVolume, 0, 0, JPISConstants.MOVE_PROCESS, oLockBy, oHolder, oStatus);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(-10156, oExcep.m_nError);
		}
		assertEquals(sSite, oHolder.value);
		assertEquals(JPISConstants.COMPACTION_PROCESS, oLockBy.value);
		// Only the holding site can unlock; sOther gets 60006.
		assertEquals(60006, oServer.JPISUNLockObject(strCab, sVolume, 0, sOther, 0, oStatus));

		assertEquals(1, oServer.JPISUNLockObject(strCab, sVolume, 0, sSite, 0, oStatus));
		// Once free, the block can be locked and unlocked by sOther.
		CPISVolumeTxn.LockObject_MT(NewConnection(), null, (short) 0, strCab, sOther, sVolume, 0, 0, JPISConstants.MOVE_PROCESS, oLockBy, oHolder, oStatus);
		CPISVolumeTxn.UNLockObject_MT(NewConnection(), null, (short) 0, strCab, sOther, sVolume, 0, oStatus);
		CPISReportTxn.GetLockedVolBlockList_MT(NewConnection(), null, (short) 0, strCab, oCount, vLocked);
		assertEquals(0, oCount.value);
		// Unlocking a free block gives 60006; locking block 5, which this volume does not have,
		// gives 60003.
		assertEquals(60006, oServer.JPISUNLockObject(strCab, sVolume, 0, sSite, 0, oStatus));
		assertEquals(60003, oServer.JPISLockObject(strCab, sVolume, 5, sSite, 0, (short) 1, oLockBy, oHolder, oStatus));
	}

	@Test
	public void ReportsOnVolumes() throws Throwable
	{
		String strCab = NewCabinet();
		CImageServer oServer = Connect();
		short sSite = RegisterClient(oServer, strCab, "H", 7313);
		short sReplica = RegisterSite(oServer, strCab, "R", 7314);
		Vector vReplicas = new Vector();
		vReplicas.add(Replica(sReplica, "SMS:COPY"));
		short sFirst = CreateVolume(oServer, strCab, sSite, "V1", "SMS:VOL1", 'A', vReplicas);
		short sSecond = CreateVolume(oServer, strCab, sSite, "V2", "SMS:VOL2\\d", 'L', new Vector());
		JPDBInteger oCount = new JPDBInteger();
		Vector vList = new Vector();

		assertEquals(1, oServer.JPISGetVolumesList(strCab, oCount, vList));
		assertEquals(2, oCount.value);
		// Index 1 holds the second volume created.
		assertEquals(sSecond, ((JPDBISVolume) vList.get(1)).m_nVolumeId);
		CPISReportTxn.GetVolumesList_MT(NewConnection(), null, (short) 0, strCab, oCount, vList);
		assertEquals(2, vList.size());
		// The 'A' volume lists its home site and its replica.
		CPISReportTxn.GetSitesForVolume_MT(NewConnection(), null, (short) 0, strCab, sFirst, oCount, vList);
		assertEquals(2, oCount.value);

		JPDBShort oId = new JPDBShort();
		assertEquals(1, oServer.JPISGetVolumeIdFromName(strCab, "V2", oId));
		assertEquals(sSecond, oId.value);
		CPISReportTxn.GetVolumeIdFromName_MT(NewConnection(), null, (short) 0, strCab, "V1", oId);
		assertEquals(sFirst, oId.value);
		// Unknown name gives 60002.
		assertEquals(60002, oServer.JPISGetVolumeIdFromName(strCab, "V9", oId));

		assertEquals(1, oServer.JPISCreateVolBlock(strCab, sFirst, sSite));
		// This overload fills JPDBISIdPath entries that carry each block's path.
		assertEquals(1, oServer.JPISGetVolumeBlocksList(strCab, sFirst, sSite, oCount, vList, 1));
		assertEquals(2, oCount.value);
		assertEquals("SMS:VOL1", ((JPDBISIdPath) vList.get(1)).m_strPath);
		// The replica has only one block of this volume, since block 1 was created at home alone.
		CPISReportTxn.GetVolumeBlocksList_MT(NewConnection(), null, (short) 0, strCab, sFirst, sReplica, oCount, vList);
		assertEquals(1, oCount.value);
		JPDBInteger oFetched = new JPDBInteger(), oTotal = new JPDBInteger();
		// With 2 and 5 as the paging arguments, one block, id 1, comes back out of a total of two.
		CPISReportTxn.GetVolumeBlocksList_MT(NewConnection(), null, (short) 0, strCab, sFirst, sSite, "", "", 2, 5, oCount, oFetched, oTotal, vList, 0);
		assertEquals(1, oFetched.value);
		assertEquals(2, oTotal.value);
		assertEquals(1, ((JPDBISIdPath) vList.get(0)).m_nId);

		JPDBShort oHome = new JPDBShort();
		JPDBInteger oHomeDocs = new JPDBInteger(), oReplicas = new JPDBInteger();
		// The 'A' volume has the home site and one replica; the 'L' volume has no replicas.
		assertEquals(1, oServer.JPISGetVolumeReplicationStatus(strCab, sFirst, oHome, oHomeDocs, oReplicas, vList));
		assertEquals(sSite, oHome.value);
		assertEquals(1, oReplicas.value);
		assertEquals(sReplica, ((JPDBISReplicate) vList.get(0)).m_nSiteId);
		CPISReportTxn.GetVolumeReplicationStatus_MT(NewConnection(), null, (short) 0, strCab, sSecond, oHome, oHomeDocs, oReplicas, vList);
		assertEquals(0, oReplicas.value);

		JPDBShort oLabels = new JPDBShort();
		// Two labels at the home site, the first VOL1; the replica's first label is COPY.
		assertEquals(1, oServer.JPISGetSMSLabels(strCab, sSite, oLabels, vList));
		assertEquals(2, oLabels.value);
		assertEquals("VOL1", ((SMSVolumeInfo) vList.get(0)).label);
		CPISReportTxn.GetSMSLabels_MT(NewConnection(), null, (short) 0, strCab, sReplica, oLabels, vList);
		assertEquals("COPY", ((SMSVolumeInfo) vList.get(0)).label);

		// Both volumes are on the home site, only the 'A' one on the replica.
		CPISReportTxn.GetVolumesInfoForSite_MT(NewConnection(), null, (short) 0, strCab, sSite, oCount, vList);
		assertEquals(2, oCount.value);
		CPISReportTxn.GetVolumesInfoForSite_MT(NewConnection(), null, (short) 0, strCab, sReplica, oCount, vList);
		assertEquals(1, oCount.value);

		JPDBShort oMissing = new JPDBShort();
		HashMap hMissing = new HashMap();
		// No file is missing at first; once block 1's file is deleted, the count is 1 and the map
		// keys that file name to SMS:VOL1.
		CPISReportTxn.GetMissFileList_MT(NewConnection(), null, (short) 0, strCab, sFirst, sSite, oMissing, hMissing);
		assertEquals(0, oMissing.value);
		assertTrue(new File(SMSFolder(7313), "VOL1/PN001001.001").delete());
		CPISReportTxn.GetMissFileList_MT(NewConnection(), null, (short) 0, strCab, sFirst, sSite, oMissing, hMissing);
		assertEquals(1, oMissing.value);
		assertEquals("SMS:VOL1", hMissing.get("PN001001.001"));

		// Unknown volume gives 60002; a name of 36 characters gives -6001.
		assertEquals(60002, oServer.JPISGetSitesForVolume(strCab, (short) 99, oCount, vList));
		assertEquals(-6001, oServer.JPISGetVolumeIdFromName(strCab, "V12345678901234567890123456789012345", oId));
	}
}
