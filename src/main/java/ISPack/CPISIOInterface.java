/*
 * Moves volume data between the Image Server's transactions and a storage server (SMS) over
 * CSMSRqstr connections. A block file holds the block's recovery record at offset 0, then document
 * entries, each a recovery record starting with DOCUMENT_TAG and followed by the document's bytes.
 * Most public IS methods wrap one private worker and pass its JPISException through Logged (plain
 * variants) or Logged_MT (_MT variants). A worker either borrows the caller's connection and
 * leaves it open, or opens its own with Open and disconnects it in a finally block. The client's
 * own connection is the static CImageServer.hSMS; ISConnectToSMS sets it and ISDisconnectFromSMS
 * clears it, and ISGetDocInFile, ISRecoverVolBlock and ISGetDocString use it.
 */
package ISPack;

import ISPack.ISUtil.*;
import Jdts.DataObject.*;
import NSMS.CSMSRqstr;
import java.io.*;
import java.util.*;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 The document I/O layer between the transactions and the storage server (SMS): volume block files, the
 documents inside them at an offset, pages, and the recovery records of sites, blocks and documents.
 */
public class CPISIOInterface implements JPISConstants, JPISErrors
{
	// Name of the file in which a site's SMS keeps the site's recovery record.
	private static String SiteRecordName(short sSiteId)
	{
		// The name carries no folder, only the id in decimal: site 4 gives "SITE4.DAT".
		return "SITE" + sSiteId + ".DAT";
	}

	// Logs the error of a call that the client's static connection makes, and gives the exception to throw.
	private static JPISException Logged(String strFuncName, JPISException oExcep)
	{
		// Positive codes come from the SMS, since Check throws its status unchanged; zero and
		// negative codes are this layer's own and are logged as general errors.
		CPISGeneral.ErrorLog((oExcep.m_nError > 0) ? JP_IS_ERR_SMS : JP_IS_ERR_GENERAL, oExcep.m_nError, strFuncName, oExcep.m_strMsg);
		// The caller throws the shared CImageServer.oExcep object, not oExcep, so the error a
		// caller sees is whatever that shared object holds once ErrorLog has run.
		return CImageServer.oExcep;
	}

	/**
	 * Unlike Logged, this builds a new exception for each call: the code stays the same and the
	 * function name is put before the message, so concurrent callers never share one object.
	 */
	private static JPISException Logged_MT(String strFuncName, JPISException oExcep, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		CPISGeneral.ErrorLog_MT((oExcep.m_nError > 0) ? JP_IS_ERR_SMS : JP_IS_ERR_GENERAL, oExcep.m_nError, strFuncName, oExcep.m_strMsg, bLog, oLogFile);
		return new JPISException(oExcep.m_nError, strFuncName + " : " + oExcep.m_strMsg);
	}

	// A failed SMS call, as an exception carrying the SMS's error code and message.
	private static void Check(int nStatus, CSMSRqstr hSMS) throws JPISException
	{
		// Every SMS call in this class goes through here. The message is read from the handle
		// right after the failed call, before any later call on the same handle can change it.
		if (nStatus != SMS_SUCCESS)
			throw new JPISException(nStatus, hSMS.m_errStr);
	}

	private static void Connect(CSMSRqstr hSMS, String strAddress, short sPort) throws JPISException
	{
		// A null handle becomes a parameter error rather than a NullPointerException, so the
		// public connect methods can log it like any other failure.
		if (hSMS == null)
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid SMS handle");
		Check(hSMS.Connect(strAddress, sPort), hSMS);
	}

	/**
	 * Whoever calls Open owns the new connection and has to Disconnect it; every caller here does
	 * that in a finally block or on its own failure path.
	 */
	private static CSMSRqstr Open(String strAddress, short sPort) throws JPISException
	{
		CSMSRqstr hSMS = new CSMSRqstr();
		Connect(hSMS, strAddress, sPort);
		return hSMS;
	}

	// The SMS's own path of a file in a folder given as "SMS:label\dir".
	private static String SMSPath(String strFolder, String strName) throws JPISException
	{
		JPDBString oLabel = new JPDBString(), oDir = new JPDBString();
		// The folder needs at least one character after the "SMS:" prefix, and the prefix is
		// matched in any case. ProcessSMSPath must return 0, and it gets the trimmed folder.
		if (strFolder == null || strFolder.length() <= 4 || !strFolder.substring(0, 4).equalsIgnoreCase("SMS:")
			|| CPISGeneral.ProcessSMSPath(strFolder.trim(), oLabel, oDir) != 0)
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid SMS path " + strFolder);
		// oDir's value is joined straight onto the name, so any separator between folder and file
		// has to be part of oDir's value already.
		return oLabel.value + "\\" + oDir.value + strName;
	}

	// The SMS's path of a volume block file, which BuildImageFileName names after the volume, block and site.
	private static String BlockFile(String strFolder, short sVolumeId, int nBlockId, short sSiteId, String strVersion) throws JPISException
	{
		JPDBString oName = new JPDBString();
		// A false result from BuildImageFileName ends the call before any SMS access is tried.
		if (!CPISGeneral.BuildImageFileName(sVolumeId, nBlockId, sSiteId, (short) 0, (short) 0, strVersion, oName))
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid volume block " + nBlockId + " of volume " + sVolumeId);
		return SMSPath(strFolder, oName.value);
	}

	private static int BlockRecordSize(String strVersion)
	{
		// The record size depends on the volume's version string, trimmed first, so stray spaces
		// in the version don't pick the wrong layout.
		return strVersion.trim().equals(VERSION3_0) ? RECOVER_VOLBLOCK_3_0 : RECOVER_VOLBLOCK;
	}

	private static JPISRecoverVolBlock ReadBlockRecord(CSMSRqstr hSMS, String strFile, String strVersion) throws JPISException
	{
		// The record is always read from offset 0 of the block file, at the fixed size for its
		// version.
		byte[] bRecord = new byte[BlockRecordSize(strVersion)];
		Check(hSMS.ReadFile(strFile, 0, bRecord, bRecord.length), hSMS);
		JPISRecoverVolBlock oBlock = new JPISRecoverVolBlock();
		try
		{
			// A conversion IOException becomes JPIS_ERR_IO_ERROR, so callers only ever have to
			// handle JPISException.
			CPISGeneral.ConvertByteArrayToVolBlockInfo(bRecord, oBlock, strVersion);
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, oExcep.getMessage());
		}
		return oBlock;
	}

	// Writes the block's record at the start of its file, which is made if it is not there.
	private static void WriteBlockRecord(CSMSRqstr hSMS, String strFile, JPISRecoverVolBlock oBlock, String strVersion) throws JPISException
	{
		byte[] bRecord;
		try
		{
			// Only the record's bytes are rewritten at offset 0; document bytes after it stay as
			// they are, which is what lets ChangeBlockRecord and CopyBlockFile edit a record in
			// place.
			bRecord = CPISGeneral.ConvertVolBlockInfoToByteArray(oBlock, strVersion);
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, oExcep.getMessage());
		}
		Check(hSMS.WriteFile(strFile, 0, bRecord, bRecord.length), hSMS);
	}

	// Makes the volume block's file on the SMS at the address and port, or through hSMS when that is given.
	private static void CreateBlockFile(CSMSRqstr hSMS, String strAddress, short sPort, short sVolumeId, short sSiteId, int nBlockId, JPISRecoverVolBlock oBlock, String strVersion) throws JPISException
	{
		// The folder is taken from the record itself (m_strVolBlockPath), so the record has to
		// carry its path before the file is made.
		String strFile = BlockFile(oBlock.m_strVolBlockPath, sVolumeId, nBlockId, sSiteId, strVersion);
		// A borrowed hSMS stays with the caller; only a connection opened here is disconnected in
		// the finally block.
		CSMSRqstr hBlockSMS = (hSMS != null) ? hSMS : Open(strAddress, sPort);
		try
		{
			WriteBlockRecord(hBlockSMS, strFile, oBlock, strVersion);
		}
		finally
		{
			if (hSMS == null)
				hBlockSMS.Disconnect();
		}
	}

	private static void DeleteBlockFile(String strAddress, short sPort, short sVolumeId, short sSiteId, int nBlockId, String strFolder, String strVersion) throws JPISException
	{
		String strFile = BlockFile(strFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		CSMSRqstr hSMS = Open(strAddress, sPort);
		try
		{
			Check(hSMS.DeleteFile(strFile), hSMS);
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	// The record of a volume block, which a change of the volume changes too.
	private static final int VOLUME_NAME = 1;
	/**
	 * Selectors for ChangeBlockRecord. Any value other than VOLUME_NAME or BLOCK_SIZE falls into
	 * the replicate-type branch.
	 */
	private static final int BLOCK_SIZE = 2;
	private static final int REPLICATE_TYPE = 3;

	/**
	 * Read-modify-write of the block record. oValue must have the boxed type of the chosen field
	 * (String, Short, Character); the public callers get this through autoboxing of their short
	 * and char arguments.
	 */
	private static void ChangeBlockRecord(CSMSRqstr hSMS, short sVolumeId, int nBlockId, short sSiteId, String strFolder, int nField, Object oValue, String strVersion) throws JPISException
	{
		String strFile = BlockFile(strFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		// The record is read through the caller's hSMS and written back through it, so the block
		// must be on the SMS that hSMS is connected to.
		JPISRecoverVolBlock oBlock = ReadBlockRecord(hSMS, strFile, strVersion);
		if (nField == VOLUME_NAME)
			oBlock.m_strVolumeName = (String) oValue;
		else if (nField == BLOCK_SIZE)
			oBlock.m_sVolBlockSize = (Short) oValue;
		else
			oBlock.m_cReplicateType = (Character) oValue;
		WriteBlockRecord(hSMS, strFile, oBlock, strVersion);
	}

	// Writes a document at its offset in the block file: its recovery record (DOCUMENT_TAG first), then its bytes.
	private static void WriteDocument(CSMSRqstr hSMS, short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, InputStream oData, int nOffset, String strVersion) throws JPISException
	{
		String strFile = BlockFile(strFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		try
		{
			// A null oDocData is written as an empty JPDBRecoverDocData, so the record always has
			// its data part.
			byte[] bRecord = CPISGeneral.ConvertRecoveryInfoToByteArray(oDoc, (oDocData == null) ? new JPDBRecoverDocData() : oDocData);
			Check(hSMS.WriteFile(strFile, nOffset, bRecord, bRecord.length), hSMS);
			// Offsets are summed as long. Example: a record of R bytes at offset 1000 puts the
			// first chunk at 1000 + R, and each chunk of nRead bytes moves the next write on by
			// nRead.
			long lOffset = (long) nOffset + bRecord.length;
			byte[] bData = new byte[MaxWriteSize];
			// Copies until read returns -1 or 0, so an empty stream writes only the record.
			for (int nRead = oData.read(bData); nRead > 0; nRead = oData.read(bData))
			{
				Check(hSMS.WriteFile(strFile, lOffset, bData, nRead), hSMS);
				lOffset += nRead;
			}
		}
		catch (IOException | RuntimeException oExcep)
		{
			// Stream failures and runtime errors during the write become JPIS_ERR_IO_ERROR with
			// the document index in the message. The record may already be on the SMS when this
			// happens.
			throw new JPISException(JPIS_ERR_IO_ERROR, "Writing document " + oDoc.m_nDocIndex + ": " + oExcep);
		}
	}

	private static void AddDocument(String strAddress, short sPort, short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strFileName, int nOffset, String strVersion) throws JPISException
	{
		CSMSRqstr hSMS = Open(strAddress, sPort);
		// The local file is opened after the connection, and the finally block disconnects whether
		// or not opening works.
		try (InputStream oData = new FileInputStream(strFileName))
		{
			WriteDocument(hSMS, sVolumeId, sSiteId, nBlockId, strFolder, oDoc, oDocData, oData, nOffset, strVersion);
		}
		catch (IOException oExcep)
		{
			// Read failures inside WriteDocument are already turned into JPIS_ERR_IO_ERROR there,
			// so this catch mostly sees the file failing to open or close; both come out as
			// JPIS_ERR_FILE_NOT_FOUND.
			throw new JPISException(JPIS_ERR_FILE_NOT_FOUND, "Reading " + strFileName + ": " + oExcep.getMessage());
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	// Reads nSize bytes at the offset of the block file into oOut.
	private static void ReadDocument(CSMSRqstr hSMS, short sVolumeId, int nBlockId, short sSiteId, String strFolder, int nSize, int nOffset, OutputStream oOut, String strVersion) throws JPISException
	{
		String strFile = BlockFile(strFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		// The buffer is no bigger than one SMS read. With a read limit of 4096, a 10000-byte
		// document is read as 4096, 4096 and 1808 bytes at nOffset, nOffset + 4096 and nOffset +
		// 8192.
		byte[] bData = new byte[Math.min(nSize, SMSMaxReadSize)];
		try
		{
			// When nSize is 0 the loop doesn't run and the output only gets flushed.
			for (int nDone = 0; nDone < nSize; )
			{
				int nRead = Math.min(nSize - nDone, bData.length);
				// Each read starts at nOffset + nDone as a long, so a large block offset plus
				// progress can't overflow int.
				Check(hSMS.ReadFile(strFile, (long) nOffset + nDone, bData, nRead), hSMS);
				oOut.write(bData, 0, nRead);
				nDone += nRead;
			}
			oOut.flush();
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, "Writing the document: " + oExcep.getMessage());
		}
	}

	// Reads the document into the target file, through hSMS or else from the SMS at the address and port.
	private static void ReadDocument(CSMSRqstr hSMS, String strAddress, short sPort, JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nSize, int nOffset, Object oTarget, String strVersion) throws JPISException
	{
		CSMSRqstr hDocSMS = (hSMS != null) ? hSMS : Open(strAddress, sPort);
		// When oTarget is already a stream the resource is null, and try-with-resources does not
		// close null resources, so the caller's stream stays open. Otherwise oTarget is taken as a
		// file name, and the file is created and closed here.
		try (OutputStream oOut = (oTarget instanceof OutputStream) ? null : new FileOutputStream((String) oTarget))
		{
			ReadDocument(hDocSMS, oIndex.m_sVolumeId, nBlockId, sSiteId, strFolder, nSize, nOffset, (oOut == null) ? (OutputStream) oTarget : oOut, strVersion);
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, "Writing " + oTarget + ": " + oExcep.getMessage());
		}
		finally
		{
			// Only a connection opened in this method is disconnected; a borrowed hSMS, such as
			// CImageServer.hSMS, stays connected.
			if (hSMS == null)
				hDocSMS.Disconnect();
		}
	}

	// Pages nStartPage to nEndPage (the first is 1) of the document: a PDF's as a PDF, an image's as a TIFF.
	private static void GetPages(String strAddress, short sPort, JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nSize, int nOffset, int nStartPage, int nEndPage, ByteArrayOutputStream oPages, boolean bPDFOnly, String strVersion) throws JPISException
	{
		// The whole document is loaded into memory first, since both PDFBox and ImageIO work on
		// the complete bytes.
		ByteArrayOutputStream oDoc = new ByteArrayOutputStream(nSize);
		ReadDocument(null, strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, oDoc, strVersion);
		byte[] bDoc = oDoc.toByteArray();
		// The type is decided only by the first five bytes: "%PDF-" means PDF, and anything else
		// is handed to ImageIO. Documents shorter than five bytes compare only the bytes they
		// have, so they never count as PDF.
		boolean bPDF = new String(bDoc, 0, Math.min(bDoc.length, 5)).equals("%PDF-");
		// With bPDFOnly set (ISGetPdfPage_MT), a non-PDF is rejected before any parsing is tried.
		if (bPDFOnly && !bPDF)
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Document " + oIndex.m_nDocIndex + " is not a PDF document");
		try
		{
			if (bPDF)
			{
				try (PDDocument oPDF = Loader.loadPDF(bDoc); PDDocument oPagesPDF = new PDDocument())
				{
					// Page numbers are 1-based for callers and 0-based for PDFBox. Example: pages
					// 2 to 3 import indexes 1 and 2, in order, into the new document.
					CheckPages(nStartPage, nEndPage, oPDF.getNumberOfPages());
					for (int nPage = nStartPage; nPage <= nEndPage; nPage++)
						oPagesPDF.importPage(oPDF.getPage(nPage - 1));
					// The selected pages are saved before try-with-resources closes both
					// documents, and the return skips the image path below.
					oPagesPDF.save(oPages);
				}
				return;
			}
			// The TIFF writer is looked up before the input is parsed, and it is disposed in the
			// outer finally once writing is done or has failed.
			ImageWriter oWriter = ImageIO.getImageWritersByFormatName("tiff").next();
			try (ImageInputStream oIn = ImageIO.createImageInputStream(new ByteArrayInputStream(bDoc)); ImageOutputStream oOut = ImageIO.createImageOutputStream(oPages))
			{
				Iterator<ImageReader> oReaders = ImageIO.getImageReaders(oIn);
				// ImageIO picks the reader from the bytes themselves; a format it doesn't know
				// ends the call as a parameter error.
				if (!oReaders.hasNext())
					throw new JPISException(JPIS_ERR_INVALID_PARAM, "Document " + oIndex.m_nDocIndex + " is no image");
				ImageReader oReader = oReaders.next();
				try
				{
					oReader.setInput(oIn);
					// getNumImages(true) lets the reader scan the whole input to count pages, so
					// multi-page images are range-checked before any page is decoded.
					CheckPages(nStartPage, nEndPage, oReader.getNumImages(true));
					oWriter.setOutput(oOut);
					// The pages go out as one TIFF sequence, one frame per requested page, and
					// endWriteSequence completes the file in oPages.
					oWriter.prepareWriteSequence(null);
					for (int nPage = nStartPage; nPage <= nEndPage; nPage++)
						oWriter.writeToSequence(new IIOImage(oReader.read(nPage - 1), null, null), null);
					oWriter.endWriteSequence();
				}
				finally
				{
					oReader.dispose();
				}
			}
			finally
			{
				oWriter.dispose();
			}
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, "Reading the pages of document " + oIndex.m_nDocIndex + ": " + oExcep.getMessage());
		}
	}

	private static void CheckPages(int nStartPage, int nEndPage, int nPages) throws JPISException
	{
		// Example for a 5-page document: 2 to 5 passes; 0 to 1, 3 to 2 and 4 to 6 are all rejected
		// with JPIS_ERR_INVALID_RANGE_PASSED.
		if (nStartPage < 1 || nEndPage < nStartPage || nEndPage > nPages)
			throw new JPISException(JPIS_ERR_INVALID_RANGE_PASSED, "Pages " + nStartPage + " to " + nEndPage + " are not in a document of " + nPages + " pages");
	}

	/**
	 * Connects a handle the caller already made and keeps owning. A null handle fails through
	 * Connect and is logged.
	 */
	public static void ISConnectToRemoteSMS(CSMSRqstr hSMS, String strAddress, short sPort) throws JPISException
	{
		try
		{
			Connect(hSMS, strAddress, sPort);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISConnectToRemoteSMS", oExcep);
		}
	}

	public static void ISConnectToRemoteSMS_MT(CSMSRqstr hSMS, String strAddress, short sPort, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		try
		{
			Connect(hSMS, strAddress, sPort);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISConnectToRemoteSMS_MT", oExcep, bLog, oLogFile);
		}
	}

	public static void ISDisconnectFromRemoteSMS(CSMSRqstr hSMS) throws JPISException
	{
		// A null handle is ignored, so it is harmless to disconnect a handle that was never
		// connected.
		if (hSMS != null)
			hSMS.Disconnect();
	}

	public static void ISDisconnectFromRemoteSMS_MT(CSMSRqstr hSMS, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		// Does the same as ISDisconnectFromRemoteSMS; bLog and oLogFile are not used.
		if (hSMS != null)
			hSMS.Disconnect();
	}

	// Connects the client to the SMS of its own site.
	public static void ISConnectToSMS(String strAddress, short sPort) throws JPISException
	{
		// Only one client connection is allowed at a time; a second call is logged and refused
		// without touching the existing handle.
		if (CImageServer.hSMS != null)
		{
			CPISGeneral.ErrorLog(JP_IS_ERR_GENERAL, JPIS_ERR_CONNECTED_TO_SMS, "ISConnectToSMS", "Client already connected to SMS");
			throw CImageServer.oExcep;
		}
		CSMSRqstr hSMS = new CSMSRqstr();
		ISConnectToRemoteSMS(hSMS, strAddress, sPort);
		// The static handle is set only after a successful connect, so a failed attempt leaves the
		// client unconnected and able to retry.
		CImageServer.hSMS = hSMS;
	}

	public static void ISDisconnectFromSMS() throws JPISException
	{
		// Clears the static handle even when no connection existed, so later calls to
		// ISConnectToSMS can go ahead.
		ISDisconnectFromRemoteSMS(CImageServer.hSMS);
		CImageServer.hSMS = null;
	}

	// Writes the site's recovery record on its SMS.
	private static void WriteSiteRecord(JPISRecoverSite oSite, CSMSRqstr hSMS) throws JPISException
	{
		byte[] bRecord;
		try
		{
			// Site records are always written in CURRENT_VERSION layout, whatever version the
			// site's volumes use.
			bRecord = CPISGeneral.ConvertSiteInfoToByteArray(oSite, CURRENT_VERSION);
		}
		catch (Exception oExcep)
		{
			// Any conversion exception, checked or runtime, becomes a parameter error, since it
			// comes from the site fields.
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid site information: " + oExcep);
		}
		// The record goes through the caller's handle, which stays open; hSMS has to be connected
		// to the site's own SMS, which is where ReadSiteRecord looks for it.
		Check(hSMS.WriteFile(SiteRecordName(oSite.m_sSiteId), 0, bRecord, bRecord.length), hSMS);
	}

	public static void ISRegisterSite(JPISRecoverSite oSite, CSMSRqstr hSMS) throws JPISException
	{
		try
		{
			WriteSiteRecord(oSite, hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISRegisterSite", oExcep);
		}
	}

	public static void ISRegisterSite_MT(JPISRecoverSite oSite, CSMSRqstr hSMS) throws JPISException
	{
		try
		{
			WriteSiteRecord(oSite, hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISRegisterSite_MT", oExcep, false, null);
		}
	}

	// Reads the site's recovery record from its SMS.
	private static void ReadSiteRecord(short sSiteId, String strAddress, short sPort, JPISRecoverSite oSite) throws JPISException
	{
		CSMSRqstr hSMS = new CSMSRqstr();
		// The connect is made before the try, so if it fails there is no Disconnect call for the
		// never-connected handle.
		Connect(hSMS, strAddress, sPort);
		try
		{
			String strRecord = SiteRecordName(sSiteId);
			long lSize = hSMS.GetFileSize(strRecord);
			// The file must be exactly RECOVER_SITE_BYTE_SIZE bytes long: a missing file, a
			// shorter file and a longer file all count as having no record.
			if (lSize != RECOVER_SITE_BYTE_SIZE)
				throw new JPISException(JPIS_ERR_FILE_NOT_FOUND, "No record of site " + sSiteId + " on SMS " + strAddress + ":" + sPort);
			byte[] bRecord = new byte[RECOVER_SITE_BYTE_SIZE];
			Check(hSMS.ReadFile(strRecord, 0, bRecord, bRecord.length), hSMS);
			CPISGeneral.ConvertByteArrayToSiteInfo(bRecord, oSite);
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, oExcep.getMessage());
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	public static void ISRecoverSite(short sSiteId, String strAddress, short sPort, JPISRecoverSite oSite) throws JPISException
	{
		try
		{
			ReadSiteRecord(sSiteId, strAddress, sPort, oSite);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISRecoverSite", oExcep);
		}
	}

	public static void ISRecoverSite_MT(short sSiteId, String strAddress, short sPort, JPISRecoverSite oSite) throws JPISException
	{
		try
		{
			ReadSiteRecord(sSiteId, strAddress, sPort, oSite);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISRecoverSite_MT", oExcep, false, null);
		}
	}

	// The settings of the site's SMS.
	public static void ISGetIniDetails_MT(short sSiteId, String strAddress, short sPort, JPDBString oDetails) throws JPISException
	{
		CSMSRqstr hSMS = new CSMSRqstr();
		try
		{
			// Connect sits inside the try, so a failed connect is logged too, and the finally
			// block disconnects the handle either way.
			Connect(hSMS, strAddress, sPort);
			Check(hSMS.GetIniDetails(oDetails), hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetIniDetails_MT", oExcep, false, null);
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	// A connection to the SMS of a site: the client's own when the site is the client's.
	public CSMSRqstr GetSMSHandle(short sSiteId, String strAddress, short sPort) throws JPISException
	{
		// The client's shared connection is reused only for the client's own site and only while
		// it is connected; any other site gets a new connection that the caller owns.
		if (CImageServer.hSMS != null && sSiteId == CImageServer.oClientSite.getClientSite())
			return CImageServer.hSMS;
		try
		{
			return Open(strAddress, sPort);
		}
		catch (JPISException oExcep)
		{
			throw Logged("GetSMSHandle", oExcep);
		}
	}

	public void FreeSMSHandle(CSMSRqstr hSMS)
	{
		// Pairs with GetSMSHandle. The shared client connection is never disconnected here, so
		// callers can pass back whatever handle they got without checking its origin.
		if (hSMS != null && hSMS != CImageServer.hSMS)
			hSMS.Disconnect();
	}

	// The first block of a new volume, block 0 on its home site.
	public static void ISCreateVolume(JPISRecoverVolBlock oBlock, short sVolumeId, String strAddress, short sPort, String strVersion) throws JPISException
	{
		try
		{
			// The home site taken from the record also names the block file, so a new volume's
			// first block file carries the home site id and block 0.
			CreateBlockFile(null, strAddress, sPort, sVolumeId, oBlock.m_sHomeSite, 0, oBlock, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISCreateVolume", oExcep);
		}
	}

	public static void ISCreateVolume_MT(JPISRecoverVolBlock oBlock, short sVolumeId, String strAddress, short sPort, String strVersion) throws JPISException
	{
		try
		{
			CreateBlockFile(null, strAddress, sPort, sVolumeId, oBlock.m_sHomeSite, 0, oBlock, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISCreateVolume_MT", oExcep, false, null);
		}
	}

	public static void ISCreateRemoteVolBlock(short sVolumeId, short sSiteId, JPISRecoverVolBlock oBlock, String strAddress, short sPort, int nBlockId, String strVersion) throws JPISException
	{
		try
		{
			// A block of an existing volume on a given site. Every call opens a new connection to
			// the address and port and closes it when done.
			CreateBlockFile(null, strAddress, sPort, sVolumeId, sSiteId, nBlockId, oBlock, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISCreateRemoteVolBlock", oExcep);
		}
	}

	public static void ISCreateRemoteVolBlock_MT(short sVolumeId, short sSiteId, JPISRecoverVolBlock oBlock, String strAddress, short sPort, int nBlockId, String strVersion, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		try
		{
			CreateBlockFile(null, strAddress, sPort, sVolumeId, sSiteId, nBlockId, oBlock, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISCreateRemoteVolBlock_MT", oExcep, bLog, oLogFile);
		}
	}

	public static void ISCreateIntermediateVolBlock_MT(short sVolumeId, short sSiteId, JPISRecoverVolBlock oBlock, String strAddress, short sPort, int nBlockId, String strVersion) throws JPISException
	{
		// Same as ISCreateRemoteVolBlock_MT, with logging off and no log file.
		ISCreateRemoteVolBlock_MT(sVolumeId, sSiteId, oBlock, strAddress, sPort, nBlockId, strVersion, false, null);
	}

	public static void ISCreateIntermediateVolBlock1(short sVolumeId, short sSiteId, JPISRecoverVolBlock oBlock, String strAddress, short sPort, int nBlockId, String strVersion) throws JPISException
	{
		ISCreateRemoteVolBlock(sVolumeId, sSiteId, oBlock, strAddress, sPort, nBlockId, strVersion);
	}

	// Makes the block file through hSMS when it is given, else on the SMS at the address and port.
	public static void ISCreateIntermediateVolBlock1_MT(short sVolumeId, short sSiteId, JPISRecoverVolBlock oBlock, CSMSRqstr hSMS, String strAddress, short sPort, int nBlockId, String strVersion, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		try
		{
			// Passing null for hSMS makes CreateBlockFile open and close its own connection to
			// strAddress and sPort.
			CreateBlockFile(hSMS, strAddress, sPort, sVolumeId, sSiteId, nBlockId, oBlock, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISCreateIntermediateVolBlock1_MT", oExcep, bLog, oLogFile);
		}
	}

	public static void ISRenameVolume(short sVolumeId, int nBlockId, short sSiteId, String strFolder, String strAddress, short sPort, String strName, CSMSRqstr hSMS, String strVersion) throws JPISException
	{
		try
		{
			// Works only through hSMS: strAddress and sPort are not used, and the block file must
			// be on hSMS's server.
			ChangeBlockRecord(hSMS, sVolumeId, nBlockId, sSiteId, strFolder, VOLUME_NAME, strName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISRenameVolume", oExcep);
		}
	}

	public static void ISRenameVolume_MT(short sVolumeId, int nBlockId, short sSiteId, String strFolder, String strAddress, short sPort, String strName, CSMSRqstr hSMS, String strVersion) throws JPISException
	{
		try
		{
			ChangeBlockRecord(hSMS, sVolumeId, nBlockId, sSiteId, strFolder, VOLUME_NAME, strName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISRenameVolume_MT", oExcep, false, null);
		}
	}

	public static void ISChangeVolBlockSize(short sVolumeId, int nBlockId, short sSiteId, String strFolder, String strAddress, short sPort, short sBlockSize, CSMSRqstr hSMS, String strVersion) throws JPISException
	{
		try
		{
			// Changes only the size stored in the block's record; the file's contents are not
			// resized here.
			ChangeBlockRecord(hSMS, sVolumeId, nBlockId, sSiteId, strFolder, BLOCK_SIZE, sBlockSize, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISChangeVolBlockSize", oExcep);
		}
	}

	public static void ISChangeVolBlockSize_MT(short sVolumeId, int nBlockId, short sSiteId, String strFolder, String strAddress, short sPort, short sBlockSize, CSMSRqstr hSMS, String strVersion) throws JPISException
	{
		try
		{
			ChangeBlockRecord(hSMS, sVolumeId, nBlockId, sSiteId, strFolder, BLOCK_SIZE, sBlockSize, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISChangeVolBlockSize_MT", oExcep, false, null);
		}
	}

	public static void ISChangeReplicateType(short sVolumeId, int nBlockId, short sSiteId, String strFolder, String strAddress, short sPort, char cReplicateType, CSMSRqstr hSMS, String strVersion) throws JPISException
	{
		try
		{
			// Same read-modify-write as the rename, with the new replicate type stored in the
			// record.
			ChangeBlockRecord(hSMS, sVolumeId, nBlockId, sSiteId, strFolder, REPLICATE_TYPE, cReplicateType, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISChangeReplicateType", oExcep);
		}
	}

	public static void ISChangeReplicateType_MT(short sVolumeId, int nBlockId, short sSiteId, String strFolder, String strAddress, short sPort, char cReplicateType, CSMSRqstr hSMS, String strVersion) throws JPISException
	{
		try
		{
			ChangeBlockRecord(hSMS, sVolumeId, nBlockId, sSiteId, strFolder, REPLICATE_TYPE, cReplicateType, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISChangeReplicateType_MT", oExcep, false, null);
		}
	}

	// Deletes the block's file on the SMS at the address and port.
	public static void ISDeleteVolBlock(short sVolumeId, short sSiteId, int nBlockId, String strFolder, String strAddress, short sPort, short sBlockSize, short sFlag, String strVersion) throws JPISException
	{
		try
		{
			// sBlockSize and sFlag are not used; the file is found from the folder, volume, block,
			// site and version alone.
			DeleteBlockFile(strAddress, sPort, sVolumeId, sSiteId, nBlockId, strFolder, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISDeleteVolBlock", oExcep);
		}
	}

	public static void ISDeleteVolBlock_MT(short sVolumeId, short sSiteId, int nBlockId, String strFolder, String strAddress, short sPort, short sBlockSize, short sFlag, String strVersion) throws JPISException
	{
		try
		{
			DeleteBlockFile(strAddress, sPort, sVolumeId, sSiteId, nBlockId, strFolder, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISDeleteVolBlock_MT", oExcep, false, null);
		}
	}

	public static void ISDeleteRemoteVolBlock(short sVolumeId, short sSiteId, String strAddress, short sPort, String strFolder, int nBlockId, short sBlockSize, short sFlag, String strVersion) throws JPISException
	{
		try
		{
			// Does the same work as ISDeleteVolBlock; only the parameter order and the logged name
			// differ.
			DeleteBlockFile(strAddress, sPort, sVolumeId, sSiteId, nBlockId, strFolder, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISDeleteRemoteVolBlock", oExcep);
		}
	}

	public static void ISDeleteRemoteVolBlock_MT(short sVolumeId, short sSiteId, String strAddress, short sPort, String strFolder, int nBlockId, short sBlockSize, short sFlag, String strVersion) throws JPISException
	{
		try
		{
			DeleteBlockFile(strAddress, sPort, sVolumeId, sSiteId, nBlockId, strFolder, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISDeleteRemoteVolBlock_MT", oExcep, false, null);
		}
	}

	// The labels (SMS volumes) that the site's SMS serves: one SMSVolumeInfo each.
	private static void GetSMSLabels(String strAddress, short sPort, JPDBShort oCount, Vector vLabels) throws JPISException
	{
		CSMSRqstr hSMS = Open(strAddress, sPort);
		try
		{
			Check(hSMS.GetLabels(vLabels), hSMS);
			// The count is cut to a short, so it is correct only while the SMS reports no more
			// than 32767 labels.
			oCount.value = (short) vLabels.size();
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	public static void ISGetSMSLabels(short sSiteId, String strAddress, short sPort, JPDBShort oCount, Vector vLabels) throws JPISException
	{
		try
		{
			GetSMSLabels(strAddress, sPort, oCount, vLabels);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISGetSMSLabels", oExcep);
		}
	}

	public static void ISGetSMSLabels_MT(short sSiteId, String strAddress, short sPort, JPDBShort oCount, Vector vLabels) throws JPISException
	{
		try
		{
			GetSMSLabels(strAddress, sPort, oCount, vLabels);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetSMSLabels_MT", oExcep, false, null);
		}
	}

	// Of the files (NSMS.SMSFileInfo), those that the site's SMS lacks: name to folder in hMissing.
	public static void ISGetMissingFiles_MT(short sSiteId, String strAddress, short sPort, Vector vFiles, JPDBShort oCount, HashMap hMissing) throws JPISException
	{
		CSMSRqstr hSMS = null;
		try
		{
			hSMS = Open(strAddress, sPort);
			// hMissing is cleared first, so it holds only this call's result. A bad path in any
			// entry ends the call, and the map is then left with the entries already checked.
			hMissing.clear();
			for (Object oFile : vFiles)
			{
				NSMS.SMSFileInfo oInfo = (NSMS.SMSFileInfo) oFile;
				// A negative size means the SMS lacks the file. Entries are keyed by name, so two
				// files with the same name in different folders leave only the last folder in the
				// map.
				if (hSMS.GetFileSize(SMSPath(oInfo.pnPath, oInfo.pnName)) < 0)
					hMissing.put(oInfo.pnName, oInfo.pnPath);
			}
			oCount.value = (short) hMissing.size();
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetMissingFiles_MT", oExcep, false, null);
		}
		finally
		{
			if (hSMS != null)
				hSMS.Disconnect();
		}
	}

	public static void ISAddDoc_MT(short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strFileName, int nOffset, String strAddress, short sPort, String strVersion) throws JPISException
	{
		try
		{
			// Opens its own connection to the site's SMS and writes the local file strFileName as
			// the document at nOffset.
			AddDocument(strAddress, sPort, sVolumeId, sSiteId, nBlockId, strFolder, oDoc, oDocData, strFileName, nOffset, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISAddDoc_MT", oExcep, false, null);
		}
	}

	// Reads the document through the client's own SMS.
	public static void ISGetDocInFile(JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nSize, int nOffset, String strFileName, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			// Needs ISConnectToSMS to have been called; otherwise the call fails without trying
			// another connection.
			if (CImageServer.hSMS == null)
				throw new JPISException(JPIS_ERR_CLIENT_NOTCONN_TOSMS, "Client not connected to SMS");
			// The file is written through the shared client connection, which stays open. sFormat
			// and sCompression are not used: the stored bytes are copied as they are.
			ReadDocument(CImageServer.hSMS, null, (short) 0, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, strFileName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISGetDocInFile", oExcep);
		}
	}

	public static void ISGetDocInFile_MT(JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nSize, int nOffset, String strFileName, short sFormat, short sCompression, String strVersion, CSMSRqstr hSMS, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		try
		{
			// Needs a connected hSMS, since a null handle would make ReadDocument open a
			// connection with a null address and port 0.
			ReadDocument(hSMS, null, (short) 0, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, strFileName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetDocInFile_MT", oExcep, bLog, oLogFile);
		}
	}

	public static void ISGetRemoteDocInFile(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, String strFileName, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			// A new connection is opened for each call to strAddress and sPort, and closed once
			// the file is written.
			ReadDocument(null, strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, strFileName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISGetRemoteDocInFile", oExcep);
		}
	}

	public static void ISGetRemoteDocInFile_MT(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, String strFileName, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			ReadDocument(null, strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, strFileName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetRemoteDocInFile_MT", oExcep, false, null);
		}
	}

	// Writes the document to the stream, which stays open.
	public static void ISGetRemoteDocInFile_MT(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, OutputStream oStream, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			// The stream is passed as the target, which makes ReadDocument skip creating a file
			// and leave the stream for the caller to close.
			ReadDocument(null, strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, oStream, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetRemoteDocInFile_MT", oExcep, false, null);
		}
	}

	public static void ISGetPage(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, int nPage, ByteArrayOutputStream oPage, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			// A single page is the range nPage to nPage; PDFs give a one-page PDF, other images a
			// one-frame TIFF.
			GetPages(strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, nPage, nPage, oPage, false, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISGetPage", oExcep);
		}
	}

	public static void ISGetPage_MT(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, int nPage, ByteArrayOutputStream oPage, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		// Delegates to the range overload with nPage as both start and end page.
		ISGetPage_MT(oIndex, sSiteId, strAddress, sPort, nBlockId, strFolder, nSize, nOffset, nPage, nPage, oPage, sFormat, sCompression, strVersion);
	}

	public static void ISGetPage_MT(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, int nStartPage, int nEndPage, ByteArrayOutputStream oPages, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			GetPages(strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, nStartPage, nEndPage, oPages, false, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetPage_MT", oExcep, false, null);
		}
	}

	public static void ISGetPdfPage_MT(JPISIsIndex oIndex, short sSiteId, String strAddress, short sPort, int nBlockId, String strFolder, int nSize, int nOffset, int nPage, ByteArrayOutputStream oPage, short sFormat, short sCompression, String strVersion) throws JPISException
	{
		try
		{
			// As ISGetPage_MT, but a document that doesn't start with "%PDF-" is refused rather
			// than converted to TIFF.
			GetPages(strAddress, sPort, oIndex, sSiteId, nBlockId, strFolder, nSize, nOffset, nPage, nPage, oPage, true, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetPdfPage_MT", oExcep, false, null);
		}
	}

	// The copy of a document on a replica site, from the file that was added.
	public static void ISAddDoc1_MT(short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strFileName, int nOffset, String strAddress, short sPort, String strVersion) throws JPISException
	{
		try
		{
			// Same work as ISAddDoc_MT; only the logged function name differs.
			AddDocument(strAddress, sPort, sVolumeId, sSiteId, nBlockId, strFolder, oDoc, oDocData, strFileName, nOffset, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISAddDoc1_MT", oExcep, false, null);
		}
	}

	public static void ISAddDocFromBuffer1_MT(short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, byte[] bDocument, int nOffset, String strAddress, short sPort, String strVersion) throws JPISException
	{
		try
		{
			CSMSRqstr hSMS = Open(strAddress, sPort);
			try
			{
				// The buffer is streamed like a file, in MaxWriteSize chunks after the record; an
				// empty buffer writes only the record.
				WriteDocument(hSMS, sVolumeId, sSiteId, nBlockId, strFolder, oDoc, oDocData, new ByteArrayInputStream(bDocument), nOffset, strVersion);
			}
			finally
			{
				hSMS.Disconnect();
			}
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISAddDocFromBuffer1_MT", oExcep, false, null);
		}
	}

	// Writes the replica of a document through hSMS, from the work file that CPISDocumentTxn read it into.
	private static void ReplicateDocument(CSMSRqstr hSMS, JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nOffset, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strVersion, String strCabinet) throws JPISException
	{
		// Example: cabinet "C1", volume 3, document 42 and site 2 give the work file
		// "C:\WorkFile_C1_3_42_2". The name must match the one used when the file was made, or the
		// replica fails with JPIS_ERR_FILE_NOT_FOUND.
		String strWorkFile = "C:\\WorkFile_" + strCabinet + "_" + oIndex.m_sVolumeId + "_" + oIndex.m_nDocIndex + "_" + sSiteId;
		try (InputStream oData = new FileInputStream(strWorkFile))
		{
			WriteDocument(hSMS, oIndex.m_sVolumeId, sSiteId, nBlockId, strFolder, oDoc, oDocData, oData, nOffset, strVersion);
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_FILE_NOT_FOUND, "Reading " + strWorkFile + ": " + oExcep.getMessage());
		}
	}

	public static void ISReplicateDoc(JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nOffset, int nSize, String strAddress, short sPort, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strVersion, String strCabinet) throws JPISException
	{
		try
		{
			// Opens its own connection for this replica and closes it afterwards; nSize is not
			// used, since the work file's length decides how much is written.
			CSMSRqstr hSMS = Open(strAddress, sPort);
			try
			{
				ReplicateDocument(hSMS, oIndex, sSiteId, nBlockId, strFolder, nOffset, oDoc, oDocData, strVersion, strCabinet);
			}
			finally
			{
				hSMS.Disconnect();
			}
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISReplicateDoc", oExcep);
		}
	}

	public static void ISReplicateDocWithConnection(JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nOffset, int nSize, CSMSRqstr hSMS, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strVersion, String strCabinet) throws JPISException
	{
		try
		{
			// Uses the caller's connection and leaves it open.
			ReplicateDocument(hSMS, oIndex, sSiteId, nBlockId, strFolder, nOffset, oDoc, oDocData, strVersion, strCabinet);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISReplicateDocWithConnection", oExcep);
		}
	}

	public static void ISReplicateDoc_MT(JPISIsIndex oIndex, short sSiteId, int nBlockId, String strFolder, int nOffset, int nSize, CSMSRqstr hSMS, JPISRecoverDoc oDoc, JPDBRecoverDocData oDocData, String strVersion, String strCabinet, boolean bLog, RandomAccessFile oLogFile) throws JPISException
	{
		try
		{
			// As ISReplicateDocWithConnection, but failures are logged through the thread-safe log
			// with the caller's settings.
			ReplicateDocument(hSMS, oIndex, sSiteId, nBlockId, strFolder, nOffset, oDoc, oDocData, strVersion, strCabinet);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISReplicateDoc_MT", oExcep, bLog, oLogFile);
		}
	}

	// Copies nLength bytes of the file at lFrom into the other file at lTo, through hSMS.
	private static void CopyBytes(CSMSRqstr hSMS, String strFrom, long lFrom, String strTo, long lTo, long lLength) throws JPISException
	{
		// Example: 10000 bytes with a write limit of 4096 move as 4096, 4096 and 1808, each read
		// at lFrom + done and written at lTo + done. A length of 0 copies nothing.
		byte[] bData = new byte[(int) Math.min(lLength, MaxWriteSize)];
		for (long lDone = 0; lDone < lLength; )
		{
			int nPart = (int) Math.min(lLength - lDone, bData.length);
			Check(hSMS.ReadFile(strFrom, lFrom + lDone, bData, nPart), hSMS);
			// Each chunk is written before the next is read, so a failure leaves the target
			// holding a prefix of the range.
			Check(hSMS.WriteFile(strTo, lTo + lDone, bData, nPart), hSMS);
			lDone += nPart;
		}
	}

	// Writes the block's record and the documents that stay (by offset), one after another, into a new file beside
	// the block's: oTempName gets its name, oFolder the folder, oBlockName the block file's name.
	private static void CompactBlockFile(short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPDBISDoc[] oDocs, CSMSRqstr hSMS, JPDBString oTempName, JPDBString oFolder, JPDBString oBlockName, String strVersion) throws JPISException
	{
		String strFile = BlockFile(strFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		oFolder.value = strFolder;
		oBlockName.value = strFile.substring(strFile.lastIndexOf('\\') + 1);
		oTempName.value = oBlockName.value + ".CMP";
		String strTemp = SMSPath(strFolder, oTempName.value);
		// A compacted file left over from an earlier run is removed first, so the copy starts from
		// an empty target.
		if (hSMS.GetFileSize(strTemp) >= 0)
			Check(hSMS.DeleteFile(strTemp), hSMS);
		try
		{
			// The block's recovery record, sized by the version, comes over unchanged at offset 0,
			// and documents are packed in right behind it.
			long lOffset = BlockRecordSize(strVersion);
			CopyBytes(hSMS, strFile, 0, strTemp, 0, lOffset);
			// The caller's array keeps its order; only this shallow copy is sorted. Documents
			// missing from oDocs are not copied, and that is how removed documents drop out of the
			// block.
			JPDBISDoc[] oSorted = oDocs.clone();
			Arrays.sort(oSorted, (oFirst, oSecond) -> Integer.compare(oFirst.m_nVolBlockOffset, oSecond.m_nVolBlockOffset));
			byte[] bTag = new byte[TAGSIZE + 4];
			for (JPDBISDoc oDoc : oSorted)
			{
				Check(hSMS.ReadFile(strFile, oDoc.m_nVolBlockOffset, bTag, bTag.length), hSMS);
				// Before copying, each listed offset is checked to hold DOCUMENT_TAG followed by
				// the document's own index in getIntBytes form, so a stale offset aborts the
				// compaction instead of copying the wrong bytes.
				if (!new String(bTag, 0, TAGSIZE).equals(DOCUMENT_TAG) || !Arrays.equals(CPISGeneral.getIntBytes(oDoc.m_nDocIndex), Arrays.copyOfRange(bTag, TAGSIZE, TAGSIZE + 4)))
					throw new JPISException(JPIS_ERR_IO_ERROR, "No record of document " + oDoc.m_nDocIndex + " at offset " + oDoc.m_nVolBlockOffset + " of " + strFile);
				// Example: a record size B and documents at offsets 2000 (300 bytes) and 5000 (100
				// bytes) put the first at B and the second at B + RECOVER_DOC_3_0 + 300.
				long lLength = RECOVER_DOC_3_0 + (long) oDoc.m_nDocSize;
				CopyBytes(hSMS, strFile, oDoc.m_nVolBlockOffset, strTemp, lOffset, lLength);
				lOffset += lLength;
			}
		}
		catch (JPISException oExcep)
		{
			// On failure the partial compacted file is deleted and the error passed on; the
			// original block file is never changed here.
			hSMS.DeleteFile(strTemp);
			throw oExcep;
		}
	}

	public static void ISCompactVolumeBlock(short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPDBISDoc[] oDocs, CSMSRqstr hSMS, JPDBString oTempName, JPDBString oFolder, JPDBString oBlockName, short sFolderNo, short sStart, short sReplicateType, short sBlockSize, String strVersion) throws JPISException
	{
		try
		{
			// sFolderNo, sStart, sReplicateType and sBlockSize are not used; the outputs tell
			// ISDeleteImgFile which files to swap.
			CompactBlockFile(sVolumeId, sSiteId, nBlockId, strFolder, oDocs, hSMS, oTempName, oFolder, oBlockName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISCompactVolumeBlock", oExcep);
		}
	}

	public static void ISCompactVolumeBlock_MT(short sVolumeId, short sSiteId, int nBlockId, String strFolder, JPDBISDoc[] oDocs, CSMSRqstr hSMS, JPDBString oTempName, JPDBString oFolder, JPDBString oBlockName, short sFolderNo, short sStart, short sReplicateType, short sBlockSize, String strVersion) throws JPISException
	{
		try
		{
			CompactBlockFile(sVolumeId, sSiteId, nBlockId, strFolder, oDocs, hSMS, oTempName, oFolder, oBlockName, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISCompactVolumeBlock_MT", oExcep, false, null);
		}
	}

	// After a compaction: 'O' puts the compacted file in the block file's place, 'T' drops it.
	private static void ReplaceBlockFile(String strFolder, String strBlockName, String strTempName, char cMode, CSMSRqstr hSMS) throws JPISException
	{
		// strTempName and strBlockName are the names CompactBlockFile returned, both in strFolder.
		String strTemp = SMSPath(strFolder, strTempName);
		if (cMode == 'T')
			Check(hSMS.DeleteFile(strTemp), hSMS);
		else
		{
			// Any mode other than 'T' does the replacement: the original block file is deleted
			// first and the compacted file then gets its name.
			String strFile = SMSPath(strFolder, strBlockName);
			Check(hSMS.DeleteFile(strFile), hSMS);
			Check(hSMS.RenameFile(strTemp, strFile), hSMS);
		}
	}

	public static void ISDeleteImgFile(String strFolder, String strBlockName, String strTempName, char cMode, CSMSRqstr hSMS) throws JPISException
	{
		try
		{
			// Both modes work through the caller's hSMS, which stays connected.
			ReplaceBlockFile(strFolder, strBlockName, strTempName, cMode, hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISDeleteImgFile", oExcep);
		}
	}

	public static void ISDeleteImgFile_MT(String strFolder, String strBlockName, String strTempName, char cMode, CSMSRqstr hSMS) throws JPISException
	{
		try
		{
			ReplaceBlockFile(strFolder, strBlockName, strTempName, cMode, hSMS);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISDeleteImgFile_MT", oExcep, false, null);
		}
	}

	// Copies the block file into the new folder, whose path its record then gives; the file in the old folder stays
	// until the caller deletes it.
	private static void CopyBlockFile(short sVolumeId, short sSiteId, int nBlockId, String strOldFolder, String strNewFolder, String strAddress, short sPort, String strVersion) throws JPISException
	{
		String strOld = BlockFile(strOldFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		String strNew = BlockFile(strNewFolder, sVolumeId, nBlockId, sSiteId, strVersion);
		// Paths are compared ignoring case, so a folder given in different letter case counts as
		// the same folder.
		if (strOld.equalsIgnoreCase(strNew))
			throw new JPISException(JPIS_ERR_SAME_BLKPATH_SPECIFIED, "The block lies in " + strNewFolder + " already");
		CSMSRqstr hSMS = Open(strAddress, sPort);
		try
		{
			// An existing target is never overwritten; a negative size means no file, as in the
			// other SMS size checks.
			if (hSMS.GetFileSize(strNew) >= 0)
				throw new JPISException(JPIS_ERR_FILE_ALREADY_EXISTS, "File " + strNew + " already exists");
			long lSize = hSMS.GetFileSize(strOld);
			if (lSize < 0)
				throw new JPISException(JPIS_ERR_FILE_NOT_FOUND, "File " + strOld + " not found");
			try
			{
				CopyBytes(hSMS, strOld, 0, strNew, 0, lSize);
				// The copied record is rewritten with the new folder, so a later
				// CreateBlockFile-style lookup of m_strVolBlockPath finds the copy.
				JPISRecoverVolBlock oBlock = ReadBlockRecord(hSMS, strNew, strVersion);
				oBlock.m_strVolBlockPath = strNewFolder;
				WriteBlockRecord(hSMS, strNew, oBlock, strVersion);
			}
			catch (JPISException oExcep)
			{
				// A partial copy is removed on failure, so a failed move leaves only the original
				// file.
				hSMS.DeleteFile(strNew);
				throw oExcep;
			}
		}
		finally
		{
			hSMS.Disconnect();
		}
	}

	public static void ISMoveVolBlock(short sVolumeId, short sSiteId, int nBlockId, String strOldFolder, String strNewFolder, String strAddress, short sPort, short sHomeSite, short sFlag, short sBlockSize, String strVersion) throws JPISException
	{
		try
		{
			// Only copies: the old file is still there afterwards. sHomeSite, sFlag and sBlockSize
			// are not used.
			CopyBlockFile(sVolumeId, sSiteId, nBlockId, strOldFolder, strNewFolder, strAddress, sPort, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISMoveVolBlock", oExcep);
		}
	}

	public static void ISMoveVolBlock_MT(short sVolumeId, short sSiteId, int nBlockId, String strOldFolder, String strNewFolder, String strAddress, short sPort, short sHomeSite, short sFlag, short sBlockSize, String strVersion) throws JPISException
	{
		try
		{
			CopyBlockFile(sVolumeId, sSiteId, nBlockId, strOldFolder, strNewFolder, strAddress, sPort, strVersion);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISMoveVolBlock_MT", oExcep, false, null);
		}
	}

	// Reads a block file's record. The file is named "SMS:label\dir\PN..." after its volume, block and site
	// (CPISGeneral.BuildImageFileName); oFolder gets its folder and oName its name.
	private static void ReadBlockFile(CSMSRqstr hSMS, String strFileName, JPISRecoverVolBlock oBlock, JPISFileParams oParams, JPDBString oFolder, JPDBString oName) throws JPISException
	{
		int nAt = strFileName.lastIndexOf('\\');
		String strName = strFileName.substring(nAt + 1);
		int nDot = strName.indexOf('.');
		// Checks done here: the path must contain a backslash, the name must start with "PN", the
		// dot must sit at index 8 or 11, and exactly three characters must follow the dot.
		if (nAt < 0 || !strName.startsWith("PN") || (nDot != 8 && nDot != 11) || strName.length() != nDot + 4)
			throw new JPISException(JPIS_ERR_INVALID_PARAM, "Invalid file name " + strFileName);
		oFolder.value = strFileName.substring(0, nAt);
		oName.value = strName;
		JPDBShort oVolumeId = new JPDBShort(), oSiteId = new JPDBShort();
		JPDBInteger oBlockId = new JPDBInteger();
		// The volume is always three characters (indexes 2 to 4); the block fills the rest up to
		// the dot, three or six characters; the site is the three after the dot. Example:
		// "PN001002.003" splits into "001", "002" and "003".
		CPISGeneral.ConvertTo10(strName.substring(2, 5), oVolumeId);
		CPISGeneral.ConvertTo10(strName.substring(5, nDot), oBlockId);
		CPISGeneral.ConvertTo10(strName.substring(nDot + 1), oSiteId);
		oParams.m_sVolumeId = oVolumeId.value;
		oParams.m_sVolBlockId = oBlockId.value;
		oParams.m_sSiteId = oSiteId.value;
		// The folder is everything before the last backslash, which keeps the "SMS:" prefix that
		// SMSPath requires.
		String strFile = SMSPath(oFolder.value, strName);
		long lSize = hSMS.GetFileSize(strFile);
		// A missing file (negative size) and a file too short for a block record are both reported
		// as no block file.
		if (lSize < RECOVER_VOLBLOCK)
			throw new JPISException(JPIS_ERR_FILE_NOT_FOUND, "No block file " + strFileName);
		oParams.m_nFileSize = (int) lSize;
		// Documents are taken to start right after a record of RECOVER_VOLBLOCK bytes, and the
		// record is read in CURRENT_VERSION layout, whatever version the volume has.
		oParams.m_nDocStart = RECOVER_VOLBLOCK;
		JPISRecoverVolBlock oRecord = ReadBlockRecord(hSMS, strFile, CURRENT_VERSION);
		// Fields are copied into the caller's object rather than replacing it, so any other fields
		// it holds are left as they were.
		oBlock.m_sHomeSite = oRecord.m_sHomeSite;
		oBlock.m_strDefVolumePath = oRecord.m_strDefVolumePath;
		oBlock.m_strVolumeName = oRecord.m_strVolumeName;
		oBlock.m_sVolBlockSize = oRecord.m_sVolBlockSize;
		oBlock.m_cReplicateType = oRecord.m_cReplicateType;
		oBlock.m_strVolBlockPath = oRecord.m_strVolBlockPath;
	}

	// Through the client's own SMS.
	public static void ISRecoverVolBlock(String strFileName, JPISRecoverVolBlock oBlock, JPISFileParams oParams, JPDBString oFolder, JPDBString oName) throws JPISException
	{
		try
		{
			// Needs a live client connection in CImageServer.hSMS.
			ReadBlockFile(CImageServer.hSMS, strFileName, oBlock, oParams, oFolder, oName);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISRecoverVolBlock", oExcep);
		}
	}

	public static void ISRecoverVolBlock_MT(String strFileName, String strAddress, short sPort, JPISRecoverVolBlock oBlock, JPISFileParams oParams, JPDBString oFolder, JPDBString oName) throws JPISException
	{
		CSMSRqstr hSMS = null;
		try
		{
			// Opens a connection to the given SMS for this call only; the finally block closes it
			// if it was opened.
			hSMS = Open(strAddress, sPort);
			ReadBlockFile(hSMS, strFileName, oBlock, oParams, oFolder, oName);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISRecoverVolBlock_MT", oExcep, false, null);
		}
		finally
		{
			if (hSMS != null)
				hSMS.Disconnect();
		}
	}

	// Walks the document records of a block file from nDocStart: one entry "index:offset:size," each, of fixed
	// width, so that CPISRecoveryTxn can cut the string at 255 characters. m_nNextDocStart gets the offset after the
	// last whole document.
	private static void ReadDocRecords(CSMSRqstr hSMS, String strFolder, String strName, int nDocStart, int nFileSize, JPISGetDocString oDocs, JPDBShort oMore) throws JPISException
	{
		String strFile = SMSPath(strFolder, strName);
		StringBuffer oEntries = new StringBuffer();
		byte[] bRecord = new byte[RECOVER_DOC_3_0];
		int nOffset = nDocStart;
		try
		{
			// A record is read only when the whole of it fits before nFileSize, so a truncated
			// tail of the file ends the walk cleanly.
			while ((long) nOffset + RECOVER_DOC_3_0 <= nFileSize)
			{
				Check(hSMS.ReadFile(strFile, nOffset, bRecord, bRecord.length), hSMS);
				// Walking stops at the first offset that doesn't hold DOCUMENT_TAG, such as
				// zero-filled space after the last document.
				if (!new String(bRecord, 0, TAGSIZE).equals(DOCUMENT_TAG))
					break;
				JPISRecoverDoc oDoc = new JPISRecoverDoc();
				CPISGeneral.ConvertByteArrayToRecoveryInfo(Arrays.copyOfRange(bRecord, TAGSIZE, bRecord.length), oDoc, new JPDBRecoverDocData());
				// A negative size, or a document running past nFileSize, also ends the walk, so
				// partly written documents are left out.
				if (oDoc.m_nDocSize < 0 || (long) nOffset + RECOVER_DOC_3_0 + oDoc.m_nDocSize > nFileSize)
					break;
				// Each entry is 51 characters wide (three 16-digit fields and three separators),
				// so five entries fit in 255. Example: document 7 at offset 512 with 1000 bytes
				// gives "0000000000000007:0000000000000512:0000000000001000,".
				oEntries.append(String.format("%016d:%016d:%016d,", oDoc.m_nDocIndex, nOffset, oDoc.m_nDocSize));
				nOffset += RECOVER_DOC_3_0 + oDoc.m_nDocSize;
			}
		}
		catch (IOException oExcep)
		{
			throw new JPISException(JPIS_ERR_IO_ERROR, oExcep.getMessage());
		}
		oDocs.m_strDocString = oEntries.toString();
		// The next start is the end of the last document taken, which is where a later call can
		// resume.
		oDocs.m_nNextDocStart = nOffset;
		// oMore is 1 when this call found at least one document and 0 when the walk stopped at
		// once.
		oMore.value = (short) ((oEntries.length() > 0) ? 1 : 0);
	}

	public static void ISGetDocString(String strFolder, String strName, int nDocStart, int nFileSize, JPISGetDocString oDocs, JPDBShort oMore) throws JPISException
	{
		try
		{
			// Reads through the client's shared connection, which must be set and stays open.
			ReadDocRecords(CImageServer.hSMS, strFolder, strName, nDocStart, nFileSize, oDocs, oMore);
		}
		catch (JPISException oExcep)
		{
			throw Logged("ISGetDocString", oExcep);
		}
	}

	public static void ISGetDocString_MT(String strAddress, short sPort, String strFolder, String strName, int nDocStart, int nFileSize, JPISGetDocString oDocs, JPDBShort oMore) throws JPISException
	{
		CSMSRqstr hSMS = null;
		try
		{
			// Uses its own connection to the given SMS, opened for this walk only and closed in
			// the finally block.
			hSMS = Open(strAddress, sPort);
			ReadDocRecords(hSMS, strFolder, strName, nDocStart, nFileSize, oDocs, oMore);
		}
		catch (JPISException oExcep)
		{
			throw Logged_MT("ISGetDocString_MT", oExcep, false, null);
		}
		finally
		{
			if (hSMS != null)
				hSMS.Disconnect();
		}
	}
}
