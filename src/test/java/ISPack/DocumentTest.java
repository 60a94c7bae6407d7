/*
 * Tests the document calls of CImageServer and of the CPISDocumentTxn and CPISReportTxn
 * transaction classes. Before each test, NewVolume gives the test its own cabinet, client site and
 * volume. Add stores bytes by writing them to a temporary file and adding that file, and Read
 * fetches a stored document into another temporary file. The tests check the block files on disk;
 * whole, partial and page reads of text, TIFF and PDF documents; delete and salvage; and the data
 * and audit reports. Calls that return an int must return 1 on success and an error number
 * otherwise.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class DocumentTest extends ISTestBase
{
	/**
	 * Cabinet, connection, site and volume of the running test, all set again by NewVolume before
	 * each test.
	 */
	private String m_strCab;
	private CImageServer m_oServer;
	private short m_sSite;
	private short m_sVolume;
	/**
	 * Raised before each registration, so the first test's client gets port 7401.
	 * SMSFolder(s_nPort) then finds that client's block files.
	 */
	private static int s_nPort = 7400;

	// A client registered at a site of its own, with a volume of blocks of 1 MB.
	@Before
	public void NewVolume() throws Throwable
	{
		m_strCab = NewCabinet();
		m_oServer = Connect();
		// Pre-increment, so s_nPort already holds the port just registered when the tests look up
		// its folder.
		m_sSite = RegisterClient(m_oServer, m_strCab, "H", ++s_nPort);
		JPDBShort oVolumeId = new JPDBShort();
		// Creation must return 1, and the new volume's id comes back in oVolumeId. The test later
		// expects "SMS:VOL1" as the document path and finds the block files under VOL1.
		assertEquals(1, m_oServer.JPISCreateVolume(m_strCab, m_sSite, "V1", (short) 1, "SMS:VOL1", 'L', (short) 0, new Vector(), oVolumeId));
		m_sVolume = oVolumeId.value;
	}

	/**
	 * Writes the bytes to a temporary file that is removed when the JVM exits, because the add
	 * calls take a path rather than bytes.
	 */
	static File TempFile(byte[] bData) throws Throwable
	{
		File oFile = File.createTempFile("doc", ".bin");
		oFile.deleteOnExit();
		Files.write(oFile.toPath(), bData);
		return oFile;
	}

	// A TIFF of two pages: 10 and 20 pixels wide.
	static byte[] TwoPageTiff() throws Throwable
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		// Takes the first TIFF writer ImageIO offers. A multi-page file needs prepareWriteSequence
		// before the pages and endWriteSequence after them.
		ImageWriter oWriter = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream oStream = ImageIO.createImageOutputStream(oOut))
		{
			oWriter.setOutput(oStream);
			oWriter.prepareWriteSequence(null);
			// The two pages differ only in width, so TiffPageWidths can tell which page an
			// extraction returned.
			oWriter.writeToSequence(new IIOImage(new BufferedImage(10, 5, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
			oWriter.writeToSequence(new IIOImage(new BufferedImage(20, 5, BufferedImage.TYPE_BYTE_GRAY), null, null), null);
			oWriter.endWriteSequence();
		}
		return oOut.toByteArray();
	}

	// A PDF of two pages: A4 and A5.
	static byte[] TwoPagePdf() throws Throwable
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		try (PDDocument oDoc = new PDDocument())
		{
			// A4 and A5 differ in width, which identifies a page after it is extracted.
			oDoc.addPage(new PDPage(PDRectangle.A4));
			oDoc.addPage(new PDPage(PDRectangle.A5));
			oDoc.save(oOut);
		}
		return oOut.toByteArray();
	}

	/**
	 * getNumImages(true) scans the whole stream to count its pages, and the widths come back in
	 * page order. For TwoPageTiff the result is {10, 20}.
	 */
	static int[] TiffPageWidths(byte[] bTiff) throws Throwable
	{
		ImageReader oReader = ImageIO.getImageReadersByFormatName("tiff").next();
		oReader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(bTiff)));
		int[] nWidths = new int[oReader.getNumImages(true)];
		for (int i = 0; i < nWidths.length; i++)
			nWidths[i] = oReader.getWidth(i);
		return nWidths;
	}

	/**
	 * Expects the add to return 1 and gives back the index the server filled in.
	 */
	JPISIsIndex Add(byte[] bData) throws Throwable
	{
		JPISIsIndex oIndex = new JPISIsIndex();
		assertEquals(1, m_oServer.JPISAddDocument_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, TempFile(bData).getPath(), new JPDBRecoverDocData(), "info", oIndex));
		return oIndex;
	}

	/**
	 * Reads the whole document through JPISGetDocInFile, which must return 1, and ignores the
	 * returned site name.
	 */
	byte[] Read(JPISIsIndex oIndex) throws Throwable
	{
		File oTarget = File.createTempFile("read", ".bin");
		oTarget.deleteOnExit();
		assertEquals(1, m_oServer.JPISGetDocInFile(m_strCab, oIndex, "", oTarget.getPath(), new JPDBString()));
		return Files.readAllBytes(oTarget.toPath());
	}

	@Test
	public void AddsDocuments() throws Throwable
	{
		byte[] bText = "The first document".getBytes();
		JPISIsIndex oIndex = Add(bText);
		assertEquals(m_sVolume, oIndex.m_sVolumeId);
		// The first document in a fresh volume gets index 1.
		assertEquals(1, oIndex.m_nDocIndex);
		File oBlock = new File(SMSFolder(s_nPort), "VOL1/PN001000.001");
		// The text is 18 bytes, so the block must be 433 + 965 + 18 = 1416 bytes long. It holds
		// 433 bytes, then a 965-byte record starting with "ISDOC", then the data.
		assertEquals(433 + 965 + bText.length, oBlock.length());
		byte[] bFile = Files.readAllBytes(oBlock.toPath());
		assertEquals("ISDOC", new String(bFile, 433, 5));
		assertArrayEquals(bText, Arrays.copyOfRange(bFile, 433 + 965, bFile.length));

		// A document larger than what is left in the 1 MB block goes into a new block.
		byte[] bLarge = new byte[700 * 1024];
		// A 700 KB document fits after the first one (1416 + 716800 < 1048576). A second one does
		// not, so it must open block PN001001.001.
		Arrays.fill(bLarge, (byte) 7);
		JPISIsIndex oFirst = Add(bLarge);
		JPISIsIndex oSecond = new JPISIsIndex();
		// This form takes host, port and login strings in place of a connection, plus null
		// recovery data and empty info. It must still succeed.
		assertEquals(1, m_oServer.JPISAddDocument_MT("localhost", "8080", "login", m_strCab, m_sVolume, TempFile(bLarge).getPath(), null, "", oSecond));
		assertTrue(new File(SMSFolder(s_nPort), "VOL1/PN001001.001").isFile());
		assertArrayEquals(bLarge, Read(oFirst));
		assertArrayEquals(bLarge, Read(oSecond));

		JPISIsIndex oThird = new JPISIsIndex();
		CPISDocumentTxn.AddDocument_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, TempFile(bText).getPath(), null, "tag", "JTS", oThird);
		CPISDocumentTxn.AddDocument_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, TempFile(bText).getPath(), null, "tag", oThird, "user data");
		// Indexes run 1 for the text, 2 and 3 for the large documents, then 4 and 5 for these two
		// adds. oThird is reused, so it holds 5.
		assertEquals(5, oThird.m_nDocIndex);
		assertArrayEquals(bText, Read(oThird));

		// A keyword list longer than its 128 bytes in the document's record is cut to fit.
		JPDBRecoverDocData oData = new JPDBRecoverDocData();
		// "keyword " repeated 20 times is 160 bytes, so the add must still succeed even though the
		// list exceeds the 128-byte field.
		oData.m_strKeywordList = "keyword ".repeat(20);
		assertEquals(1, m_oServer.JPISAddDocument_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, TempFile(bText).getPath(), oData, "", oThird));

		JPISIsIndex oMissing = new JPISIsIndex();
		// A source file that does not exist gives -6004, and a volume id with no volume (99) gives
		// 60002.
		assertEquals(-6004, m_oServer.JPISAddDocument_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, "/no/such/file", null, "", oMissing));
		assertEquals(60002, m_oServer.JPISAddDocument_MT(NewConnection(), null, (short) 0, m_strCab, (short) 99, TempFile(bText).getPath(), null, "", oMissing));
	}

	@Test
	public void ReadsDocuments() throws Throwable
	{
		byte[] bText = "0123456789 a text document".getBytes();
		JPISIsIndex oIndex = Add(bText);
		assertArrayEquals(bText, Read(oIndex));

		File oTarget = File.createTempFile("part", ".bin");
		oTarget.deleteOnExit();
		// The text is 26 bytes, and offset 2 with length 5 yields bytes 2 to 6, "23456". Offset 20
		// with length 50 runs past the end and gives -6011.
		assertEquals(1, m_oServer.JPISGetDocPartial(m_strCab, oIndex, "", 2, 5, oTarget.getPath(), new JPDBString()));
		assertEquals("23456", new String(Files.readAllBytes(oTarget.toPath())));
		assertEquals(-6011, m_oServer.JPISGetDocPartial(m_strCab, oIndex, "", 20, 50, oTarget.getPath(), new JPDBString()));

		JPDBString oSiteName = new JPDBString();
		// The returned site name is "H", the name NewVolume registered the client under.
		assertEquals(1, m_oServer.JPISGetDocInFile_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oIndex.m_nDocIndex, "", oTarget.getPath(), oSiteName));
		assertArrayEquals(bText, Files.readAllBytes(oTarget.toPath()));
		assertEquals("H", oSiteName.value);
		ByteArrayOutputStream oStream = new ByteArrayOutputStream();
		// This overload writes to an OutputStream instead of a file path.
		assertEquals(1, m_oServer.JPISGetDocInFile_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oIndex.m_nDocIndex, "", oStream, oSiteName));
		assertArrayEquals(bText, oStream.toByteArray());

		// This static form takes the server handles from CImageServer and the site explicitly.
		// Offset 0 and length 4 give "0123".
		CPISDocumentTxn.GetDocPartial_MT(m_strCab, oIndex, "", 0, 4, oTarget.getPath(), CImageServer.JtsIsrvr, CImageServer.hSMS, m_sSite, false, null, oSiteName);
		assertEquals("0123", new String(Files.readAllBytes(oTarget.toPath())));

		// The attributes of a document are those that JPISGetDocInFile_MT's stream form reads it by.
		JPDBString oPath = new JPDBString(), oAddress = new JPDBString(), oVersion = new JPDBString();
		JPDBInteger oBlockId = new JPDBInteger(), oRemote = new JPDBInteger(), oOffset = new JPDBInteger(), oStatus = new JPDBInteger(), oSize = new JPDBInteger();
		JPDBShort oPort = new JPDBShort(), oSite = new JPDBShort(), oRecord = new JPDBShort(), oSpare = new JPDBShort(), oCompression = new JPDBShort(), oFormat = new JPDBShort();
		// Fills every location attribute of the document. The size and the volume path are checked
		// here, and the rest feed the stream read below.
		assertEquals(1, m_oServer.JPISGetDocattrib_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oIndex.m_nDocIndex, "",
			oSiteName, oBlockId, oPort, oSite, oRecord, oSpare, oPath, oAddress, oVersion, oCompression, oRemote, oOffset, oSize, oFormat));
		assertEquals(bText.length, oSize.value);
		assertEquals("SMS:VOL1", oPath.value);
		// The stream is emptied so that it holds only the next read.
		oStream.reset();
		// This form needs no cabinet: it reads by the attributes just fetched.
		assertEquals(1, m_oServer.JPISGetDocInFile_MT(m_sVolume, oStream, oBlockId, oPort, oSite, oPath, oAddress, oVersion, oCompression, oOffset, oRecord, oSize, oFormat, oIndex.m_nDocIndex));
		assertArrayEquals(bText, oStream.toByteArray());

		JPDBInteger oDocSize = new JPDBInteger();
		assertEquals(1, m_oServer.JPISGetDocSize(m_strCab, oIndex, oDocSize));
		assertEquals(bText.length, oDocSize.value);
		CPISReportTxn.GetDocSize_MT(NewConnection(), null, (short) 0, m_strCab, oIndex, oDocSize);
		assertEquals(bText.length, oDocSize.value);

		JPDBString oBlockPath = new JPDBString(), oFileName = new JPDBString(), oFolder = new JPDBString();
		JPDBInteger oDocOffset = new JPDBInteger();
		// The overload without a folder still returns the block's file name.
		CPISReportTxn.GetDocForRemoteAccess_MT(NewConnection(), null, (short) 0, m_strCab, oIndex, oBlockPath, oFileName, oDocSize, oDocOffset);
		assertEquals("PN001000.001", oFileName.value);
		CPISReportTxn.GetDocForRemoteAccess_MT(NewConnection(), null, (short) 0, m_strCab, oIndex, oBlockPath, oFolder, oFileName, oDocSize, oDocOffset);
		byte[] bBlock = Files.readAllBytes(new File(oFolder.value, oFileName.value).toPath());
		// The folder and file name locate the block. The data starts 965 bytes after the returned
		// offset, matching the record size checked in AddsDocuments.
		assertArrayEquals(bText, Arrays.copyOfRange(bBlock, oDocOffset.value + 965, oDocOffset.value + 965 + oDocSize.value));

		// Index 99 was never added, so both the read and the size call give 60004.
		oIndex.m_nDocIndex = 99;
		assertEquals(60004, m_oServer.JPISGetDocInFile(m_strCab, oIndex, "", oTarget.getPath(), new JPDBString()));
		assertEquals(60004, m_oServer.JPISGetDocSize(m_strCab, oIndex, oDocSize));
	}

	@Test
	public void ReadsPages() throws Throwable
	{
		// The TIFF and the PDF get consecutive indexes in the same volume.
		JPISIsIndex oTiff = Add(TwoPageTiff());
		JPISIsIndex oPdf = Add(TwoPagePdf());

		ByteArrayOutputStream oPage = new ByteArrayOutputStream();
		// Page numbers start at 1, so page 2 is the 20-pixel page, returned as a one-page TIFF.
		assertEquals(1, m_oServer.JPISGetPage(m_strCab, oTiff, "", 2, oPage));
		assertArrayEquals(new int[] { 20 }, TiffPageWidths(oPage.toByteArray()));
		oPage.reset();
		assertEquals(1, m_oServer.JPISGetPage_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oTiff.m_nDocIndex, "", 1, oPage));
		assertArrayEquals(new int[] { 10 }, TiffPageWidths(oPage.toByteArray()));
		oPage.reset();
		// The range form with pages 1 to 2 returns both pages in order.
		CPISDocumentTxn.GetPage_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oTiff.m_nDocIndex, "", 1, 2, oPage);
		assertArrayEquals(new int[] { 10, 20 }, TiffPageWidths(oPage.toByteArray()));

		oPage.reset();
		// Page 2 of the PDF comes back as a one-page PDF of A5 width. The 0.1 tolerance is in PDF
		// points.
		assertEquals(1, m_oServer.JPISGetPage_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oPdf.m_nDocIndex, "", 2, oPage));
		try (PDDocument oDoc = Loader.loadPDF(oPage.toByteArray()))
		{
			assertEquals(1, oDoc.getNumberOfPages());
			assertEquals(PDRectangle.A5.getWidth(), oDoc.getPage(0).getMediaBox().getWidth(), 0.1);
		}
		oPage.reset();
		CPISDocumentTxn.GetPdfPage_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oPdf.m_nDocIndex, "", 1, oPage);
		try (PDDocument oDoc = Loader.loadPDF(oPage.toByteArray()))
		{
			assertEquals(PDRectangle.A4.getWidth(), oDoc.getPage(0).getMediaBox().getWidth(), 0.1);
		}

		// The pass-through form takes where the document lies from the caller.
		JPDBString oPath = new JPDBString(), oAddress = new JPDBString(), oVersion = new JPDBString(), oSiteName = new JPDBString();
		JPDBInteger oBlockId = new JPDBInteger(), oRemote = new JPDBInteger(), oOffset = new JPDBInteger(), oSize = new JPDBInteger();
		JPDBShort oPort = new JPDBShort(), oSite = new JPDBShort(), oRecord = new JPDBShort(), oSpare = new JPDBShort(), oCompression = new JPDBShort(), oFormat = new JPDBShort();
		// The return value is not checked; the call only fills the attributes that the
		// pass-through read needs.
		m_oServer.JPISGetDocattrib_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, m_sVolume, oTiff.m_nDocIndex, "",
			oSiteName, oBlockId, oPort, oSite, oRecord, oSpare, oPath, oAddress, oVersion, oCompression, oRemote, oOffset, oSize, oFormat);
		oPage.reset();
		assertEquals(1, m_oServer.JPISGetPage_MT(m_sVolume, oTiff.m_nDocIndex, 2, oPage, oBlockId, oPath, oOffset, oSize, oSite, oAddress, oPort, oVersion, oRecord, oFormat, oCompression));
		assertArrayEquals(new int[] { 20 }, TiffPageWidths(oPage.toByteArray()));

		// Page 0 is refused with -6001, and page 3 of the two-page TIFF gives -6011.
		assertEquals(-6001, m_oServer.JPISGetPage(m_strCab, oTiff, "", 0, oPage));
		assertEquals(-6011, m_oServer.JPISGetPage(m_strCab, oTiff, "", 3, oPage));
		// A plain text document has no pages to extract, so it gives -6001.
		assertEquals(-6001, m_oServer.JPISGetPage(m_strCab, Add("text".getBytes()), "", 1, oPage));
	}

	@Test
	public void DeletesAndSalvagesDocuments() throws Throwable
	{
		byte[] bText = "A document to delete".getBytes();
		JPISIsIndex oIndex = Add(bText);
		File oTarget = File.createTempFile("read", ".bin");
		oTarget.deleteOnExit();

		// Once deleted, the document cannot be read (60004). Salvage brings back the same bytes.
		assertEquals(1, m_oServer.JPISDeleteDoc(m_strCab, oIndex));
		assertEquals(60004, m_oServer.JPISGetDocInFile(m_strCab, oIndex, "", oTarget.getPath(), new JPDBString()));
		assertEquals(1, m_oServer.JPISSalvageDoc(m_strCab, oIndex));
		assertArrayEquals(bText, Read(oIndex));

		assertEquals(1, m_oServer.JPISDeleteDoc_MT(NewConnection(), null, (short) 0, m_strCab, oIndex));
		// Deleting a document already deleted gives 60004. So does salvaging one that is not
		// deleted.
		assertEquals(60004, m_oServer.JPISDeleteDoc_MT(NewConnection(), null, (short) 0, m_strCab, oIndex));
		assertEquals(1, m_oServer.JPISSalvageDoc_MT(NewConnection(), null, (short) 0, m_strCab, oIndex));
		assertEquals(60004, m_oServer.JPISSalvageDoc(m_strCab, oIndex));

		JPISIsIndex oOther = Add(bText);
		Vector vList = new Vector();
		vList.add(oIndex);
		vList.add(oOther);
		// The count must match the list. Repeating the delete gives 60004, and a count of 3 for
		// two entries gives -6001.
		assertEquals(1, m_oServer.JPISDeleteDocumentList(m_strCab, 2, vList));
		assertEquals(60004, m_oServer.JPISDeleteDocumentList(m_strCab, 2, vList));
		assertEquals(-6001, m_oServer.JPISDeleteDocumentList(m_strCab, 3, vList));
		// The result is not checked. This only revives oIndex so that the one-entry list below has
		// something to delete.
		m_oServer.JPISSalvageDoc(m_strCab, oIndex);
		vList.remove(oOther);
		CPISReportTxn.DeleteDocumentList_MT(NewConnection(), null, (short) 0, m_strCab, 1, vList);
		// 60004 here shows the list call deleted oIndex.
		assertEquals(60004, m_oServer.JPISDeleteDoc(m_strCab, oIndex));

		try
		{
			// The call is expected to throw JPISException with 60004, and fail() catches a normal
			// return.
			CPISDocumentTxn.DeleteDocFromRemoteSite_MT(NewConnection(), null, (short) 0, m_strCab, Add(bText), m_sSite);
			fail();
		}
		catch (JPISException oExcep)
		{
			assertEquals(60004, oExcep.m_nError);
		}
	}

	@Test
	public void ReportsOnData() throws Throwable
	{
		// Three documents of 100, 50 and 10 bytes, of which the 50-byte one is then deleted.
		Add(new byte[100]);
		JPISIsIndex oDeleted = Add(new byte[50]);
		Add(new byte[10]);
		m_oServer.JPISDeleteDoc(m_strCab, oDeleted);

		JPDBInteger oValue = new JPDBInteger();
		// Report type 0 counts the live documents (2), and type 1 sums their sizes, 100 + 10 =
		// 110.
		assertEquals(1, m_oServer.JPISGetDataReport(m_strCab, m_sVolume, (short) 0, oValue));
		assertEquals(2, oValue.value);
		assertEquals(1, m_oServer.JPISGetDataReport(m_strCab, m_sVolume, (short) 1, oValue));
		assertEquals(110, oValue.value);
		// Dates are passed as yyyy-MM-dd. A range of today only covers all three adds, while the
		// year 2000 covers none.
		String strToday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals(1, m_oServer.JPISGetPeriodicDataReport(m_strCab, m_sVolume, (short) 1, strToday, strToday, oValue));
		assertEquals(110, oValue.value);
		CPISReportTxn.GetPeriodicDataReport_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, (short) 0, "2000-01-01", "2000-12-31", oValue);
		assertEquals(0, oValue.value);
		CPISReportTxn.GetDataReport_MT(NewConnection(), null, (short) 0, m_strCab, m_sVolume, (short) 0, oValue);
		assertEquals(2, oValue.value);

		JPDBInteger oCount = new JPDBInteger();
		Vector vReport = new Vector();
		CPISReportTxn.FetchAuditReport_MT(NewConnection(), null, (short) 0, m_strCab, m_sSite, (short) 0, strToday, "", oCount, vReport);
		// Four audit entries are expected today, the fourth naming the deleted document's index
		// and its 50 bytes.
		assertEquals(4, oCount.value);
		assertTrue(((String) vReport.get(3)).contains("Deleted document " + oDeleted.m_nDocIndex + " of 50 bytes"));

		// Report type 5 and an unparseable date both give 60006, and volume 99 gives 60002.
		assertEquals(60006, m_oServer.JPISGetDataReport(m_strCab, m_sVolume, (short) 5, oValue));
		assertEquals(60006, m_oServer.JPISGetPeriodicDataReport(m_strCab, m_sVolume, (short) 0, "yesterday", "", oValue));
		assertEquals(60002, m_oServer.JPISGetDataReport(m_strCab, (short) 99, (short) 0, oValue));
	}
}
