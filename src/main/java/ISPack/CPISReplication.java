/*
 * Replicates one stored document to replica sites, one thread per site. A setup constructor stores
 * the cabinet, volume, document, transaction type and content (a file path or a copied byte array)
 * in static fields shared by every thread. It also creates a new thread group, empties the status
 * list and resets the thread counter. Per-site constructors then create threads in that group,
 * each carrying only its site, address, port and a shared error flag. With an image server, run
 * asks the database to replicate, creates intermediate volume blocks while it answers 60040,
 * writes the content through CPISIOInterface and finalises the document. Each outcome goes into
 * the shared docStatus vector, and any failure sets the shared flag.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISDocRepStat;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Thread that replicates a document, from a file or a buffer, to a replica site.
 */
class CPISReplication extends Thread implements JPISConstants, JPISErrors {

    /**
     * Thread group that holds the per-site threads. Each setup constructor call replaces it, so
     * threads built afterwards join the newest group.
     */
    public static ThreadGroup replicationGroup = null;
    /*  Variables for the MT Replication Routines */
    private static int        threadCount;
    /**
     * Document data shared by every replication thread. These fields are static, so each setup
     * constructor call overwrites them for all threads of the class.
     */
    private static String     cabinetName;
    private static short      VolumeId;
    private static short      HomeSite;
    private static int        DocIndex;
    private static int        DocSize;
    private static String     UserIndex;
    private static JPISRecoverDoc        DocInfo;
    private static JPDBRecoverDocData    DocDBInfo;
    private static String     FileName;
    /**
     * Holds a private copy of the caller's bytes in buffer mode and is null in file mode.
     */
    private static byte[]     buffer;
    /**
     * Selects the path that run takes, either REPLICATE_FILE or REPLICATE_BUFFER. With any other
     * value, run does nothing at all.
     */
    private static int        TxnId;

    /**
     * Replication status of each site
     */
    public static volatile Vector           docStatus;
    /**
     * Target of one thread. The site address and port are checked against the values the database
     * returns for this site.
     */
    private short             ReplicaSite;
    private short             PortId;
    private String            SiteAddress;

    /**
     * Transaction type: replicate the document from a file
     */
    public final static int   REPLICATE_FILE = 1;

    /**
     * Transaction type: replicate the document from a buffer
     */
    public final static int   REPLICATE_BUFFER = 2;

    /*  Local Variables */
    private JtsImgSrvr JtsIsrvr = null;
    /**
     * Flag shared with the caller and, when the same object is passed, with every thread. A thread
     * sets it to true on failure, and nothing here sets it back to false.
     */
    public JPISBoolean       Error;

    /**
     * Sets up the shared document data for a replication using the given image server
     */
    public CPISReplication (JtsImgSrvr JtsIsrvr, String CabinetName, short VolumeId, int DocIndex, int DocSize, short HomeSite, String UserIndex, JPISRecoverDoc DocInfo, JPDBRecoverDocData DocDBInfo, String FileName, byte Buffer[], int TxnId)
	{

		this.JtsIsrvr    = JtsIsrvr;
		// Threads built by a per-site constructor after this call are placed in this new group.
		replicationGroup = new ThreadGroup ("Replicate");
		// new String(null) throws NullPointerException, so the cabinet name and user index must be
		// non-null.
		this.cabinetName = new String (CabinetName);
		this.VolumeId    = VolumeId;
		this.DocIndex    = DocIndex;
		this.DocSize     = DocSize;
		this.HomeSite    = HomeSite;
		this.UserIndex   = new String (UserIndex);
		this.DocInfo     = DocInfo;
		this.DocDBInfo   = DocDBInfo;
		this.TxnId       = TxnId;

		// Buffer mode copies the caller's bytes, so later changes the caller makes to its array do
		// not reach the replicas. Array.getLength throws on a null Buffer.
		if (this.TxnId == REPLICATE_BUFFER)
		{
			int size = Array.getLength (Buffer);

			this.buffer   = new byte[size];
			System.arraycopy (Buffer, 0, this.buffer, 0, size);
			this.FileName = null;
		}
		else if (this.TxnId == REPLICATE_FILE)
		{
			// File mode keeps only the path. Any other TxnId leaves FileName and buffer as an
			// earlier setup left them.
			this.FileName = new String (FileName);
			this.buffer   = null;
		}

		// Starts a replication with an empty status list and with thread names numbered again from
		// Thread-1.
		this.docStatus    = new Vector ();
		this.threadCount  = 0;
	}

    /**
     * Sets up the shared document data for a replication
     */
    public CPISReplication (String CabinetName, short VolumeId, int DocIndex, int DocSize, short HomeSite, String UserIndex, JPISRecoverDoc DocInfo, JPDBRecoverDocData DocDBInfo, String FileName, byte Buffer[], int TxnId)
	{

		// Same setup, but no image server is stored. Each thread gets its image server, or none,
		// from its own per-site constructor.
		replicationGroup = new ThreadGroup ("Replicate");
		this.cabinetName = new String (CabinetName);
		this.VolumeId    = VolumeId;
		this.DocIndex    = DocIndex;
		this.DocSize     = DocSize;
		this.HomeSite    = HomeSite;
		this.UserIndex   = new String (UserIndex);
		this.DocInfo     = DocInfo;
		this.DocDBInfo   = DocDBInfo;
		this.TxnId       = TxnId;

		if (this.TxnId == REPLICATE_BUFFER)
		{
			int size = Array.getLength (Buffer);

			this.buffer   = new byte[size];
			System.arraycopy (Buffer, 0, this.buffer, 0, size);
			this.FileName = null;
		}
		else if (this.TxnId == REPLICATE_FILE)
		{
			this.FileName = new String (FileName);
			this.buffer   = null;
		}

		this.docStatus    = new Vector ();
		this.threadCount  = 0;
	}

    /**
     * Creates a replication thread for one replica site
     */
    public CPISReplication (short ReplicaSite, String SiteAddress, short PortId, JPISBoolean Error)
	{

		// The counter is incremented before it is read. After a setup resets it to 0, the first
		// thread is named Thread-1 and the second Thread-2. No image server is set here, so run
		// takes the unsupported path and records a failure.
		super (replicationGroup, "Thread-" + ++threadCount);
		this.ReplicaSite  = ReplicaSite;
		this.SiteAddress  = new String (SiteAddress);
		this.PortId       = PortId;
		this.Error        = Error;
	}

    /**
     * Creates a replication thread for one replica site using the given image server
     */
    public CPISReplication (JtsImgSrvr JtsIsrvr, short ReplicaSite, String SiteAddress, short PortId, JPISBoolean Error)
	{

		// Because an image server is stored, run takes the _MT path for this site.
		super (replicationGroup, "Thread-" + ++threadCount);
		this.ReplicaSite  = ReplicaSite;
		this.SiteAddress  = new String (SiteAddress);
		this.PortId       = PortId;
		this.JtsIsrvr     = JtsIsrvr;
		this.Error        = Error;
	}

    /**
     * Main processing method for the CPISReplication object
     */
    public void run ()
	{

		// Switches on the static TxnId from the latest setup, not on anything stored in this
		// thread.
		switch (TxnId)
		{

			case REPLICATE_FILE:
			{
				// Only threads that have an image server perform real replication.
				if (JtsIsrvr != null)
				{
					try
					{
						this.ReplicateFile_MT ();
					}
					catch (JPISException Jex)
					{
						// A JPISException that escapes the replication still leaves a failure
						// record for this site and sets the flag. The status list therefore gains
						// an entry for this thread either way.
						JPISDocRepStat docRepStat = new JPISDocRepStat ();

						docRepStat.m_sSiteId    = ReplicaSite;
						docRepStat.m_bDocStatus = false;
						docStatus.addElement (docRepStat);
						Error.setValue (true);
					}

					break;
				}
				else
				{
					// Without an image server, the file path only records a failure.
					this.ReplicateFile ();
					break;
				}
			}

			case REPLICATE_BUFFER:
			{
				if (JtsIsrvr != null)
				{
					try
					{
						this.ReplicateBuffer_MT ();
					}
					catch (JPISException Jex)
					{
						JPISDocRepStat docRepStat = new JPISDocRepStat ();

						docRepStat.m_sSiteId    = ReplicaSite;
						docRepStat.m_bDocStatus = false;
						docStatus.addElement (docRepStat);
						Error.setValue (true);
					}

					break;
				}
				else
				{
					// Without an image server, the buffer path only records a failure.
					this.ReplicateBuffer ();
					break;
				}
			}
		}
	}

    /**
     * No longer supported; marks the replication as failed
     */
    public void ReplicateFile ()
	{
		// Appends a failure record, logs code -6001 and sets the flag. No data is sent, and the
		// record's site id is not filled in here.
		JPISDocRepStat docRepStat = new JPISDocRepStat ();

		docRepStat.m_bDocStatus = false;
		docStatus.addElement (docRepStat);
		CPISGeneral.ErrorLog (3, -6001, "ReplicateFile", "This call is no longer Supported. Replication failed for Site :" + ReplicaSite);
		Error.setValue (true);

		return;
    }

    /**
     * No longer supported; marks the replication as failed
     */
    public void ReplicateBuffer ()
	{
		// Same failure handling as ReplicateFile, for buffer mode.
		JPISDocRepStat docRepStat = new JPISDocRepStat ();

		docRepStat.m_bDocStatus = false;
		docStatus.addElement (docRepStat);
		CPISGeneral.ErrorLog (3, -6001, "ReplicateBuffer", "This call is no longer Supported. Replication failed for Site :" + ReplicaSite);
		Error.setValue (true);

		return;
    }

    /**
     * Replicates the document file to the replica site
     *
     * @exception JPISException on unexpected failures
     */
    public void ReplicateFile_MT () throws JPISException
	{
		// The record starts as a success and is appended only at the very end. Every failure
		// branch sets it to false, appends it, sets the flag and returns.
		JPISDocRepStat      docRepStat      = new JPISDocRepStat ();
		// The same handle holders are passed to every database call below, from the first
		// replicate call through the retries to finalise.
		JPDBInteger         orclProcHandle  = new JPDBInteger ();
		JPDBShort           jcapiProcHandle = new JPDBShort ();
	
		docRepStat.m_sSiteId   = ReplicaSite;
		docRepStat.m_bDocStatus    = true;

		// Out-parameter holders. NGOISReplicateDocument fills them first, and each retry call
		// refills them.
		JPDBInteger        pnNewVolBlkId           = new JPDBInteger ();
		JPDBString         pstrVolumePath          = new JPDBString ();
		JPDBInteger        pnDocRecId              = new JPDBInteger ();
		JPDBInteger        pnDocSize               = new JPDBInteger ();
		JPDBString         pstrSiteAddress         = new JPDBString ();
		JPDBString         pstrVolumeName          = new JPDBString ();
		JPDBShort          pcBlockSize             = new JPDBShort ();
		JPDBChar           pstrRepType             = new JPDBChar ();
		JPDBInteger        pnOrclError             = new JPDBInteger ();
		JPDBChar           pcDocStatus             = new JPDBChar ();
		JPDBShort          pnPortId                = new JPDBShort ();
		JPDBString         pnUserIndex             = new JPDBString ();
		
		CPISIOInterface    ioIface                 = null;
		
		JPISRecoverVolBlock   stSyncRecVolBlk   = null;

		// These three values are passed as zero to every database call in this method.
		short   replicaHomeSite = 0;
		int     timeStamp       = 0;
		short   MvId	    	= 0;

		StringBuffer   DocStatMsg      = new StringBuffer ();
		// Set to 1 when the configured SMS port is not a valid short. The database address is then
		// used instead of the SMS address.
		int 				 invalidSMSPort = 0;
		short 				 DTAPort=0;
		

		try
		{
						
			// Context appended to most log messages from this method.
			DocStatMsg.append ("SiteId : " + docRepStat.m_sSiteId);
			DocStatMsg.append (" VolumeId : " + this.VolumeId);
			DocStatMsg.append (" DocIndex : " + this.DocIndex);
			DocStatMsg.append (" Port Id : " + this.PortId);
			DocStatMsg.append (" SMS Address : " + this.SiteAddress);

			try
			{

				// First database call. It fills the block id, volume path, record id, size,
				// status, site address, port, volume name, block size, replication type and user
				// index holders.
				JtsIsrvr.NGOISReplicateDocument (this.cabinetName, this.VolumeId, this.DocIndex, this.ReplicaSite, replicaHomeSite, timeStamp, MvId, pnNewVolBlkId, pstrVolumePath, pnDocRecId, pnDocSize, pcDocStatus, pstrSiteAddress, pnPortId, pstrVolumeName, pcBlockSize, pstrRepType, pnUserIndex, new JPDBShort (), pnOrclError, orclProcHandle, jcapiProcHandle);

				// Any code other than 0 and 60040 ends this site's replication. A 60040 code goes
				// on to the volume block creation loop.
				if (pnOrclError.value != 0 && pnOrclError.value != 60040)
				{
					docRepStat.m_bDocStatus = false;
					docStatus.addElement (docRepStat);
					CPISGeneral.ErrorLog_MT (2, pnOrclError.value, "AddDocument_MT/NGOISReplicateDocument->SQLReplicateDocument failed for Site " + this.ReplicaSite, pnOrclError.errorMsg + " " + DocStatMsg.toString (), false, null);
					Error.setValue (true);

					return;
				}
				else if (pnOrclError.value == 0 && (pnDocSize.value != this.DocSize || pstrSiteAddress.value.equals (this.SiteAddress) != true || pnPortId.value != this.PortId))
				{
					// The database reported success, but the returned document size, site address
					// or port differs from this thread's values, so the site fails with -6015. The
					// user index is not compared on this path.
					docRepStat.m_bDocStatus = false;
					docStatus.addElement (docRepStat);
					CPISGeneral.ErrorLog_MT (3, -6015, "AddDocument_MT on Site " + this.ReplicaSite, pnOrclError.errorMsg + "or Invalid values during replication " + DocStatMsg.toString (), false, null);
					Error.setValue (true);

					return;
				}
				else
				{
					// Block that receives the document unless the 60040 loop replaces it.
					int volBlockId = pnNewVolBlkId.value;
					stSyncRecVolBlk = new JPISRecoverVolBlock ();
					StringBuffer    VolBlkMsg       = new StringBuffer ();

					VolBlkMsg.append ("VolBlkId : " + volBlockId);
					VolBlkMsg.append ("VolBlkPath : " + pstrVolumePath.value);

				// DTA Params
					String homeAddress      = "4.0";
				// END DTA Params             			  

					// SMS address configured for the replica site, used instead of the database one when valid
					String DTAIP = CImageServer.readIniForSMS ("SMSIp", ReplicaSite, cabinetName);
					// If the IP or port is empty, or the port does not parse, the block is created
					// and the file sent using the database's address and port.
					String DTAPortString = CImageServer.readIniForSMS ("SMSPort", ReplicaSite, cabinetName);

					try
					{
						// For example, the string "abc" throws NumberFormatException, which sets
						// invalidSMSPort to 1 and forces use of the database address.
						DTAPort = Short.parseShort(DTAPortString);
					} catch (NumberFormatException nfex)
					{
						invalidSMSPort = 1;
					}
	
					// while there is no DTA to store the volblock or Replication to all FD fails.
					// Representates to error 60040 in database side			
					
					if (pnOrclError.value == 60040)
					{
						// Repeats until a database call returns something other than 60040. Each
						// round creates one block at the site and retries the replication with
						// that block.
						do {
						
						// The block description is rebuilt from the latest database answer. The
						// returned volume path serves as both the default path and the block path.
						stSyncRecVolBlk.m_sHomeSite         = HomeSite;
						stSyncRecVolBlk.m_strDefVolumePath  = pstrVolumePath.value;
						stSyncRecVolBlk.m_strVolumeName     = pstrVolumeName.value;
						stSyncRecVolBlk.m_sVolBlockSize     = pcBlockSize.value;
						stSyncRecVolBlk.m_cReplicateType    = pstrRepType.value;
						stSyncRecVolBlk.m_strVolBlockPath   = pstrVolumePath.value;

						try
						{
							// Uses the configured SMS address only when both strings are non-empty
							// and the port parsed. The same test chooses the address again when
							// the file is written.
							if (!DTAIP.equalsIgnoreCase("") && !DTAPortString.equalsIgnoreCase("") && invalidSMSPort == 0)
							{
								CPISGeneral.ErrorLog (6, 0, "RegisterConnection","Connecting to SMS using IP:" + DTAIP + ": Port :"+ DTAPort+":");
								ioIface = new CPISIOInterface ();
								ioIface.ISCreateIntermediateVolBlock1_MT (this.VolumeId,ReplicaSite,stSyncRecVolBlk,null,DTAIP,DTAPort,pnNewVolBlkId.value,homeAddress,false,null);
							}
							else
							{
							  ioIface = new CPISIOInterface ();
							  ioIface.ISCreateIntermediateVolBlock1_MT (this.VolumeId,ReplicaSite,stSyncRecVolBlk,null,pstrSiteAddress.value,pnPortId.value,pnNewVolBlkId.value,homeAddress,false,null);
							}					
						}
						catch (JPISException Jex)
						{
							// A failed block creation ends this site's replication, and both
							// message buffers are logged.
							docRepStat.m_bDocStatus = false;
							docStatus.addElement (docRepStat);
							CPISGeneral.ErrorLog_MT (2, Jex.m_nError, "AddDocument_MT", "ISCreateIntermediateVolBlock1_MT failed on Site " + this.ReplicaSite + " " + DocStatMsg.toString () + " " + VolBlkMsg.toString (), false, null, Jex);

							Error.setValue (true);

							return;
						}

						// Records the id of the block just created before a fresh holder receives
						// the next one. For example, if the first call returns 60040 with id 7,
						// block 7 is created, the retry names 7, and on success the file goes into
						// block 7.
						volBlockId = pnNewVolBlkId.value;
						pnNewVolBlkId = new JPDBInteger ();

						try
						{

							// Retries the replication against the created block. A new 60040
							// answer supplies a new id and runs the loop again.
							JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(this.cabinetName, this.VolumeId, this.DocIndex, this.ReplicaSite, volBlockId, replicaHomeSite, timeStamp, MvId, pnNewVolBlkId, pstrVolumePath, pnDocRecId, pnDocSize, pcDocStatus, pstrSiteAddress, pnPortId, pstrVolumeName, pcBlockSize, pstrRepType, pnUserIndex, pnOrclError, orclProcHandle, jcapiProcHandle);

							if (pnOrclError.value != 0 && pnOrclError.value != 60040)
							{
								docRepStat.m_bDocStatus = false;
								docStatus.addElement (docRepStat);
								CPISGeneral.ErrorLog_MT (2, pnOrclError.value, "AddDocument_MT", pnOrclError.errorMsg + " -> SQLRepDocWithVolBlockCreation failed on SiteId = " + this.ReplicaSite + " " + DocStatMsg.toString () + " " + VolBlkMsg.toString (), false, null);

								Error.setValue (true);

								return;
							}
						}
						catch (JtsException Jex)
						{
							int ExcpVal = 0;

							ExcpVal = Jex.getErrorCode ();

							docRepStat.m_bDocStatus = false;
							docStatus.addElement (docRepStat);
							CPISGeneral.ErrorLog_MT (5, ExcpVal, "AddDocument_MT", "SQLRepDocWithVolBlockCreation status on SiteId " + this.ReplicaSite + " : " + Jex.errorMsg + " " + DocStatMsg.toString () + " " + VolBlkMsg.toString (), false, null, Jex);

							Error.setValue (true);

							return;
						}
						catch (JPISException Jex)
						{
							// Rethrown JPISException is caught by the outermost Exception handler,
							// logged and wrapped in a new JPISException with code -1000.
							throw Jex;
						}

						}while(pnOrclError.value == 60040);
					}

					try
					{

						// Writes the file content into the chosen block and record at the site,
						// through the same address that the block creation used.
						if (!DTAIP.equalsIgnoreCase("") && !DTAPortString.equalsIgnoreCase("") && invalidSMSPort == 0)
						{
							ioIface = new CPISIOInterface ();
							ioIface.ISAddDoc1_MT (this.VolumeId, ReplicaSite, volBlockId, pstrVolumePath.value, this.DocInfo, this.DocDBInfo, this.FileName, pnDocRecId.value,DTAIP,DTAPort,homeAddress);
						}
						else
						{
							ioIface = new CPISIOInterface ();
							ioIface.ISAddDoc1_MT (this.VolumeId, ReplicaSite, volBlockId, pstrVolumePath.value, this.DocInfo, this.DocDBInfo, this.FileName, pnDocRecId.value, pstrSiteAddress.value, pnPortId.value, homeAddress);
						}

					}
					catch (JPISException Jex)
					{
						// A failed write skips finalising, and this site is recorded as failed.
						docRepStat.m_bDocStatus = false;
						docStatus.addElement (docRepStat);
						CPISGeneral.ErrorLog_MT (1, Jex.m_nError, "AddDocument_MT", pnOrclError.errorMsg + " SQLFinaliseDoc failed on Site " + this.ReplicaSite + " " + DocStatMsg.toString () + " " + VolBlkMsg.toString (), false, null, Jex);

						Error.setValue (true);

						return;
					}

					try
					{
						// Finalises the document using the status from the last database answer.
						// Any nonzero code counts as a failure.
						JtsIsrvr.NGOISFinaliseDoc(this.cabinetName, this.VolumeId, this.ReplicaSite, this.DocIndex, pcDocStatus.value, replicaHomeSite, timeStamp, MvId, orclProcHandle, jcapiProcHandle, pnOrclError);

						if (pnOrclError.value != 0)
						{
							docRepStat.m_bDocStatus = false;
							docStatus.addElement (docRepStat);
							CPISGeneral.ErrorLog_MT (2, pnOrclError.value, "AddDocument_MT", pnOrclError.errorMsg + "SQLFinaliseDoc failed on Site " + this.ReplicaSite + " " + DocStatMsg.toString (), false, null);

							Error.setValue (true);

							return;
						}
					}
					catch (JtsException Jex)
					{
					int ExcpVal = Jex.getErrorCode ();

					docRepStat.m_bDocStatus = false;
					docStatus.addElement (docRepStat);
					CPISGeneral.ErrorLog_MT (5, ExcpVal, "AddDocument_MT", "SQLFinaliseDoc status on SiteId " + this.ReplicaSite + " = " + Jex.errorMsg + " " + DocStatMsg.toString (), false, null, Jex);

						Error.setValue (true);

						return;
					}
					catch (JPISException Jex)
					{
						throw Jex;
					}
			}

				// Reached only after the write and finalise both succeed, and appends the record
				// still marked true.
				docStatus.addElement (docRepStat);

				return;
			}
			catch (JtsException Jex)
			{
				// A JtsException from the first replicate call, or from anything else in this try
				// that is not caught by an inner handler, marks the site as failed.
				int ExcpVal = 0;

				ExcpVal = Jex.getErrorCode ();

				docRepStat.m_bDocStatus = false;
				docStatus.addElement (docRepStat);
				CPISGeneral.ErrorLog_MT (5, ExcpVal, "AddDocument_MT", "SQLReplicateDocument status on Site " + this.ReplicaSite + " = " + Jex.errorMsg + " " + DocStatMsg.toString (), false, null, Jex);

				Error.setValue (true);

				return;
			}
			catch (OutOfMemoryError ofm)
			{
				// Running out of memory is recorded as a site failure with -6018 and is not
				// rethrown.
				docRepStat.m_bDocStatus = false;
				docStatus.addElement (docRepStat);
				CPISGeneral.ErrorLog_MT (3, -6018, "AddDocument_MT", "Unable to allocate memory to objects " + DocStatMsg.toString (), false, null, ofm);

				Error.setValue (true);

				return;
			}
			catch (JPISException Jex)
			{
				// This rethrow is still inside the outer try, so the Exception handler below wraps
				// it.
				throw Jex;
			}
		}
		
		catch (java.lang.Exception Excp)
		{
			// -1000 is passed as both the log level and the error code, and the wrapping exception
			// carries it to run.
			int retVal = -1000;
			CPISGeneral.ErrorLog_MT (retVal, retVal, "ReplicateFile_MT/Exception", Excp.getMessage (), false, null, Excp);
			
			String msg = "ReplicateFile_MT/Exception : " + Excp.getMessage ();
			throw new JPISException (retVal, msg);
		}
		catch (java.lang.Error Err)
		{
			// Any Error other than OutOfMemoryError is logged and converted to a JPISException in
			// the same way.
			int retVal = -1000;
			CPISGeneral.ErrorLog_MT (retVal, retVal, "ReplicateFile_MT/Error", Err.getMessage (), false, null, Err);
			
			String msg = "ReplicateFile_MT/Error : " + Err.getMessage ();
			throw new JPISException (retVal, msg);
		}
		
	}

    /**
     * Replicates the document buffer to the replica site
     *
     * @exception JPISException on unexpected failures
     */
    public void ReplicateBuffer_MT () throws JPISException
	{
		// Follows the same steps as ReplicateFile_MT, with these differences: the user index is
		// compared as well, the database's address is always used, the static buffer is written,
		// and a JPISException leaves without being wrapped.
		JPISDocRepStat      docRepStat      = new JPISDocRepStat ();
		JPDBInteger         orclProcHandle  = new JPDBInteger ();
		JPDBShort           jcapiProcHandle = new JPDBShort ();
		
		docRepStat.m_sSiteId   = ReplicaSite;
		docRepStat.m_bDocStatus    = true;

		JPDBInteger        pnNewVolBlkId           = new JPDBInteger ();
		JPDBString         pstrVolumePath          = new JPDBString ();
		JPDBInteger        pnDocRecId              = new JPDBInteger ();
		JPDBInteger        pnDocSize               = new JPDBInteger ();
		JPDBString         pstrSiteAddress         = new JPDBString ();
		JPDBString         pstrVolumeName          = new JPDBString ();
		JPDBShort          pcBlockSize             = new JPDBShort ();
		JPDBChar           pstrRepType             = new JPDBChar ();
		JPDBInteger        pnOrclError             = new JPDBInteger ();
		JPDBChar           pcDocStatus             = new JPDBChar ();
		JPDBShort          pnPortId                = new JPDBShort ();
		JPDBString         pnUserIndex             = new JPDBString ();

		short               replicaHomeSite = 0;
		int 			timeStamp = 0;
		short   		MvId	= 0;

		JPISRecoverVolBlock     stSyncRecVolBlk = null;

		try
		{
			// First database call, which fills the same out-parameter holders as on the file path.
			JtsIsrvr.NGOISReplicateDocument(this.cabinetName, this.VolumeId, this.DocIndex, this.ReplicaSite, replicaHomeSite, timeStamp, MvId, pnNewVolBlkId, pstrVolumePath, pnDocRecId, pnDocSize, pcDocStatus, pstrSiteAddress, pnPortId, pstrVolumeName, pcBlockSize, pstrRepType, pnUserIndex, new JPDBShort (), pnOrclError, orclProcHandle, jcapiProcHandle);

			// Codes other than 0 and 60040 end this site's replication. A 60040 code leads to
			// block creation.
			if (pnOrclError.value != 0 && pnOrclError.value != 60040)
			{
				docRepStat.m_bDocStatus = false;
				docStatus.addElement (docRepStat);
				CPISGeneral.ErrorLog_MT (2, pnOrclError.value, "ReplicateBuffer_MT", pnOrclError.errorMsg + " -> SQLReplicateDocument failed for Site " + this.ReplicaSite, false, null);
				Error.setValue (true);

				return;
			}
			else if (pnOrclError.value == 0 && (pnDocSize.value != this.DocSize || pstrSiteAddress.value.equals (this.SiteAddress) == false || pnPortId.value != this.PortId || this.UserIndex.equals (pnUserIndex.value) == false))
			{
				// Success with a returned size, address, port or user index that differs from this
				// thread's values is treated as failure with -6015.
				docRepStat.m_bDocStatus = false;
				docStatus.addElement (docRepStat);
				CPISGeneral.ErrorLog_MT (3, -6015, "ReplicateBuffer_MT", pnOrclError.errorMsg + "or Return values from database during replication not matching with Input values for Site " + this.ReplicaSite, false, null);
				Error.setValue (true);

				return;
			}
			else
			{
				// Block that receives the buffer unless the 60040 loop replaces it.
				int volBlockId = pnNewVolBlkId.value;
				stSyncRecVolBlk = new JPISRecoverVolBlock ();

			// DTA Params
				String homeAddress      = "4.0";
			// END DTA Params   		

				// 60040: no volume block available, create one and retry
				if (pnOrclError.value == 60040)
				{
					// Each round creates one block from the latest answer and retries with its id,
					// until the answer is no longer 60040.
					do {
					
					stSyncRecVolBlk.m_sHomeSite         = HomeSite;
					stSyncRecVolBlk.m_strDefVolumePath  = pstrVolumePath.value;
					stSyncRecVolBlk.m_strVolumeName     = pstrVolumeName.value;
					stSyncRecVolBlk.m_sVolBlockSize     = pcBlockSize.value;
					stSyncRecVolBlk.m_cReplicateType    = pstrRepType.value;
					stSyncRecVolBlk.m_strVolBlockPath   = pstrVolumePath.value;

					try
					{
						CPISIOInterface ioIface = new CPISIOInterface ();
						// Always uses the address and port the database returned. No SMS
						// configuration is read on this path.
						ioIface.ISCreateIntermediateVolBlock1_MT(this.VolumeId, ReplicaSite, stSyncRecVolBlk,null,pstrSiteAddress.value, pnPortId.value, pnNewVolBlkId.value, homeAddress, false, null);
					}
					catch (JPISException Jex)
					{
						docRepStat.m_bDocStatus = false;
						docStatus.addElement (docRepStat);
						CPISGeneral.ErrorLog_MT (2, Jex.m_nError, "ReplicateBuffer_MT", "ISCreateIntermediateVolBlock_MT failed on Site " + this.ReplicaSite, false, null, Jex);
						Error.setValue (true);

						return;
					}

					// Keeps the id of the block just created for the retry and for the final
					// write, then takes a fresh holder for the next answer.
					volBlockId = pnNewVolBlkId.value;
					pnNewVolBlkId = new JPDBInteger ();

				try
				{

					// Retries the replication against the created block. Another 60040 answer
					// repeats the loop.
					JtsIsrvr.NGOISReplicateDocWithVolBlockCreation(this.cabinetName, this.VolumeId, this.DocIndex, this.ReplicaSite, volBlockId, replicaHomeSite, timeStamp, MvId, pnNewVolBlkId, pstrVolumePath, pnDocRecId, pnDocSize, pcDocStatus, pstrSiteAddress, pnPortId, pstrVolumeName, pcBlockSize, pstrRepType, pnUserIndex, pnOrclError, orclProcHandle, jcapiProcHandle);

					if (pnOrclError.value != 0 && pnOrclError.value != 60040)
					{
						docRepStat.m_bDocStatus = false;
						docStatus.addElement (docRepStat);
						CPISGeneral.ErrorLog_MT (2, pnOrclError.value, "ReplicateBuffer_MT", pnOrclError.errorMsg + "->SQLRepDocWithVolBlockCreation failed on SiteId = " + this.ReplicaSite, false, null);
						Error.setValue (true);

						return;
					}
				}
				catch (JtsException Jex)
				{
					int ExcpVal = 0;

					ExcpVal = Jex.getErrorCode ();

					docRepStat.m_bDocStatus = false;
					docStatus.addElement (docRepStat);
					CPISGeneral.ErrorLog_MT (5, ExcpVal, "ReplicateBuffer_MT", "SQLRepDocWithVolBlockCreation status on SiteId " + this.ReplicaSite + " : " + Jex.errorMsg, false, null, Jex);
					Error.setValue (true);

					return;
				}
				catch (JPISException Jex)
				{
					// The surrounding try has its own JPISException handler that rethrows, so this
					// exception reaches run unwrapped.
					throw Jex;
				}

					}while(pnOrclError.value == 60040);
				}

			try
			{
				CPISIOInterface ioIface = new CPISIOInterface ();
				// Sends the shared buffer copy into the chosen block and record at the site.
				ioIface.ISAddDocFromBuffer1_MT (this.VolumeId, ReplicaSite, volBlockId, 
						pstrVolumePath.value, this.DocInfo, 
						this.DocDBInfo, this.buffer, pnDocRecId.value, 
						pstrSiteAddress.value, pnPortId.value, 
						homeAddress);
			}
			catch (JPISException Jex)
			{
				// A failed buffer write records the failure and sets the flag without logging, and
				// finalise is skipped.
				docRepStat.m_bDocStatus = false;
				docStatus.addElement (docRepStat);
				Error.setValue (true);

				return;
			}

			try
			{

				// Finalises the document using the last returned status. Any nonzero code counts
				// as a failure.
				JtsIsrvr.NGOISFinaliseDoc(this.cabinetName, this.VolumeId, this.ReplicaSite, this.DocIndex, pcDocStatus.value, replicaHomeSite, timeStamp, MvId, orclProcHandle, jcapiProcHandle, pnOrclError);

				if (pnOrclError.value != 0)
				{
					docRepStat.m_bDocStatus = false;
					docStatus.addElement (docRepStat);
					CPISGeneral.ErrorLog_MT (2, pnOrclError.value, "ReplicateBuffer_MT", pnOrclError.errorMsg + "->SQLFinaliseDoc failed on Site " + this.ReplicaSite, false, null);
					Error.setValue (true);

					return;
				}
			}
			catch (JtsException Jex)
			{
				int ExcpVal = 0;

				ExcpVal = Jex.getErrorCode ();

				docRepStat.m_bDocStatus = false;
				docStatus.addElement (docRepStat);
				CPISGeneral.ErrorLog_MT (5, ExcpVal, "ReplicateBuffer_MT", "SQLFinaliseDoc status on SiteId " + this.ReplicaSite + " = " + Jex.errorMsg, false, null, Jex);
				Error.setValue (true);

				return;
			}
			catch (JPISException Jex)
			{
				throw Jex;
			}
		}

			// Reached only on full success, and appends the record still marked true.
			docStatus.addElement (docRepStat);

			return;
		}
		catch (JtsException Jex)
		{
			// A JtsException from the first replicate call marks the site as failed.
			int ExcpVal = 0;

			ExcpVal = Jex.getErrorCode ();

			docRepStat.m_bDocStatus = false;
			docStatus.addElement (docRepStat);
			CPISGeneral.ErrorLog_MT (5, ExcpVal, "ReplicateBuffer_MT", "SQLReplicateDocument status on Site " + this.ReplicaSite + " = " + Jex.errorMsg, false, null, Jex);
			Error.setValue (true);

			return;
		}
		catch (OutOfMemoryError ofm)
		{
			// Running out of memory is recorded as a site failure with -6018 and is not rethrown.
			docRepStat.m_bDocStatus = false;
			docStatus.addElement (docRepStat);
			CPISGeneral.ErrorLog_MT (3, -6018, "ReplicateBuffer_MT", "Unable to allocate memory to objects", false, null, ofm);
			Error.setValue (true);

			return;
		}
		catch (JPISException Jex)
		{
			// A JPISException passes to run without logging here. In run, a failure record is
			// added and the flag is set.
			throw Jex;
		}
		catch (java.lang.Exception Excp)
		{
			// Other exceptions are logged and wrapped with code -1000, which is used both as the
			// log level and as the error code.
			int retVal = -1000;
			CPISGeneral.ErrorLog_MT (retVal, retVal, "ReplicateBuffer_MT/Exception", Excp.getMessage (), false, null, Excp);

			String msg = "ReplicateBuffer_MT/Exception : " + Excp.getMessage ();
			throw new JPISException (retVal, msg);
		}
		catch (java.lang.Error Err)
		{
			// Errors other than OutOfMemoryError are converted to a JPISException with code -1000
			// in the same way.
			int retVal = -1000;
			CPISGeneral.ErrorLog_MT (retVal, retVal, "ReplicateBuffer_MT/Error", Err.getMessage (), false, null, Err);
			
			String msg = "ReplicateBuffer_MT/Error : " + Err.getMessage ();
			throw new JPISException (retVal, msg);
		}
		
	}

}
