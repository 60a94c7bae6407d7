/*
 * Exposes image-server operations (sites, volumes, documents, reports, recovery, locking and
 * pages) as instance methods that all follow one pattern. Each resets the shared result objects
 * with Init and checks that a Jts image-server handle exists. It then forwards to a CPIS
 * transaction class and turns a thrown JPISException into an int error code, or returns 1 on
 * success. All state is static, so every instance shares one connection handle, one SMS handle,
 * one pair of result objects and the settings loaded from IS.ini. The static initializer
 * configures log4j and reads IS.ini; after that a constructor or Switch must install a handle
 * before the non-_MT methods can succeed, while the _MT methods take a connection or server name
 * on each call.
 */
package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISGlobal;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISReturnValue;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.Parser.XMLParser;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

import com.newgen.omni.jts.txn.NGOClientServiceHandlerHome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

// Main class exposed to the client.
public class CImageServer implements JPISConstants, JPISErrors
{
	/**
	 * Shared exception object; Init replaces it before each operation, and the constructors
	 * replace it with the error they are about to throw.
	 */
	public static JPISException		oExcep;
	/**
	 * Preferred-site record; Switch replaces it with the one held by an IsrvrConnections.
	 */
	protected static JPISGlobal		oClientSite = null;
	/**
	 * Handle used by the non-_MT wrappers; while it is null those wrappers return -6020 without
	 * calling the transaction layer.
	 */
	protected static JtsImgSrvr		JtsIsrvr = null;
	/**
	 * Result of the current operation. Init replaces it at the start of each wrapper, and a
	 * wrapper returns its m_nErrorCode when the transaction layer throws, so an earlier call's
	 * code is not reported again.
	 */
	public static JPISReturnValue	oRetVal;
	public static File				logFile;
	public static RandomAccessFile	logRW;

	/**
	 * Only Switch assigns this handle in this class.
	 */
	protected static CSMSRqstr		hSMS = null; 
	// Connection handle to SMS. 

	protected static Hashtable		VolumeSites = new Hashtable();
	// Table having Names of all the sites in which the Volume is Located.

	public static String			ISEncoding = "ISO8859_1";
	/**
	 * Defaults that hold until readIni finds a non-negative integer under the matching IS.ini key;
	 * SMSTimeOut stays 60000 if its key is missing, not numeric or negative.
	 */
	public static int				SMSTimeOut = 60000;
 	/**
 	 * Set from the LogPath key of IS.ini and included in the settings summary that is logged.
 	 */
 	public static String			RepLog = "";
	/**
	 * Selects a JNDI connection over host and port in the constructors; readIni turns it on only
	 * for an IsJNDI value of "true" with all five JNDI keys non-empty.
	 */
	public static boolean			IsJNDI = false;
	public static String			ISLookupBean="";
	public static String			ISJndiContextFactory="";
	public static String			ISJndiServerPort="";
	public static String			ISJndiServerName="";
	/**
	 * ISIIOPURL, ISJndiServerName and ISJndiServerPort are joined by readIni into ISProviderURL as
	 * prefix, name, ":" and port, and only when IsJNDI ends up true.
	 */
	public static String			ISIIOPURL="";
	public static String			ISProviderURL="";
	/**
	 * Set true only by an IS.ini value of "true"; readIni never sets it back to false.
	 */
	public static boolean			ISPACKTIMELOG=false;

	/**
	 * Home interfaces that readIni looks up for each JNDI-enabled ServerInfo, keyed by that
	 * entry's jndiServerName; it must be created above the static block, because that block calls
	 * readIni.
	 */
	public static Hashtable AppServers = new Hashtable();

	/**
	 * SMS read interval and retry count, which SMSReadInterval and SMSRetryCount can override;
	 * SMS_GENERATE_LOG can only be switched off, by an SMSGenerateLog value of "false".
	 */
	public static int			SMS_READ_SLEEP_TIME = 30000;
	public static int			SMS_NO_OF_RETRYS = 3;
	public static boolean		SMS_GENERATE_LOG = true;
	/**
	 * JerrLog records exceptions raised while reading IS.ini; both loggers are fetched at the very
	 * start of the static block so they exist before readIni runs.
	 */
	public static Logger JerrLog;
	public static Logger	DebugLog;

	// The IS.ini settings are logged only on the first read.
	private static boolean GenerateISIniLog = true;

	/**
	 * Runs once when the class loads: fetches the loggers, configures log4j from
	 * ISlog4j.properties, creates the shared result objects and loads IS.ini. Static fields are
	 * initialized in textual order, so AppServers, GenerateISIniLog and the setting defaults must
	 * stay declared above this block; otherwise readIni would see null or default values here.
	 */
	static 
	{
		JerrLog = Logger.getLogger("JerrLog");
		DebugLog = Logger.getLogger("DebugLog");
		
		// readLog4j returns "" when no configured directory is found, and the properties file is
		// then opened relative to the working directory; otherwise a separator is appended, so a
		// directory cfg gives cfg/ISlog4j.properties where the separator is /.
		String sLog4jLocation = readLog4j();
	
		if (!(sLog4jLocation.equals("")))
			sLog4jLocation = sLog4jLocation + File.separator;
		PropertyConfigurator.configure(sLog4jLocation+ "ISlog4j.properties");
		oClientSite   = new JPISGlobal( );
		oRetVal       = new JPISReturnValue( );
		oExcep        = new JPISException( );

		// Loads every IS.ini setting as a side effect; the returned encoding is discarded because
		// ISEncoding itself has already been updated.
		readIni("Encoding");
				
		// The connect message carries the encoding that readIni has just loaded.
		Date		dToday = new Date();
		CPISGeneral.ErrorLog(6, 0, "Panorama Image Server", 
			"Connected with ImageServer on "+ dToday + " Encoding:" + ISEncoding);
	}//End Of static Block

	/**
	 * Switch copies this flag from an IsrvrConnections together with the handle, so ownership
	 * stays tied to the handle it describes.
	 */
	protected static boolean JtsCloseConFlag = false;
	// True only when the Jts connection was opened here; only then is it
	// closed here again.
	
	public CImageServer( ) 
	{
		// Opens no connection; the wrappers return -6020 until another constructor or Switch sets
		// JtsIsrvr.
		Init();
	}//End Of Constructor

	/**
	 * With no connection supplied, opens a new one (through JNDI or host and port, as IsJNDI
	 * selects) and marks it owned. With a connection supplied, wraps it and marks it not owned. In
	 * both cases the previous handle is first closed only if it is connected and was opened here.
	 * pIsCon.InitializeJts runs only after a handle is in place, because a failed connect throws
	 * before reaching it.
	 */
	public CImageServer(JtsConnection a_Jcon, String a_nJtifServerName, 
		short a_nJtifSrvrPortNo, IsrvrConnections pIsCon) throws JPISException
	{
		Init();
		JtsException	JtsExcep = null;
		if (a_Jcon == null )
		{ 
			try 
			{
				// Close the old connection only when this class opened it; a connection supplied
				// by a caller is left for that caller to close.
				if(JtsIsrvr != null && JtsIsrvr.getConnectionStatus() && JtsCloseConFlag)
					JtsIsrvr.NGOCloseConnection();
				JtsIsrvr = new JtsImgSrvr(ISEncoding);
				if(!IsJNDI)
				{
					JtsIsrvr.NGOConnectToServer( a_nJtifServerName, a_nJtifSrvrPortNo,
					(short) 0 );
				}
				else
				{
					// The JNDI connect uses ISProviderURL, which readIni built from the IS.ini
					// JNDI keys.
					JtsIsrvr.NGOConnectToServer(ISProviderURL, ISJndiContextFactory, ISLookupBean);
				}
				JtsCloseConFlag = true;
			}
			catch (JtsException jEx) 
			{
				// The Jts error code and message, with server name and port appended, are stored
				// in both oExcep and oRetVal, logged through CPISGeneral.ErrorLog and thrown. A
				// caller therefore sees the same code whether it catches the exception or reads
				// oRetVal.
				JtsExcep = jEx;
				int		nError = JtsExcep.getErrorCode();
				String  sErrorMsg = JtsExcep.errorMsg + " " + 
					a_nJtifServerName + " " + a_nJtifSrvrPortNo;
				oExcep = new JPISException(nError, sErrorMsg);
				oRetVal = new JPISReturnValue(5, nError, 
					"Initialization", sErrorMsg);
				CPISGeneral.ErrorLog(5, nError, 
					"Initialization", sErrorMsg);
				throw oExcep;
			}
		}//End of if ( a_Jcon == NULL) 
		else 
		{
			if(JtsIsrvr != null && JtsIsrvr.getConnectionStatus() && JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			// Wraps the caller's connection; with JtsCloseConFlag false, JPISUnRegisterConnection
			// and later constructors leave that connection open.
			JtsIsrvr = new JtsImgSrvr(a_Jcon, ISEncoding);
			JtsCloseConFlag = false; 
		}
		pIsCon.InitializeJts();
	}//End Of Contructor

	/**
	 * Makes the handles held by pIsCon the current ones for every instance, since all these fields
	 * are static. The current connection is not closed first, and JtsCloseConFlag is taken from
	 * pIsCon so that ownership follows the handle.
	 */
	public static void Switch(IsrvrConnections pIsCon)
	{
		Init();
		hSMS = pIsCon.handleToSMS ;
		JtsIsrvr = pIsCon.handleToJts ;
		oClientSite = pIsCon.PreferedSite ;
		VolumeSites = pIsCon.SitesForVolumes ;
		JtsCloseConFlag = pIsCon.JtsCloseConFlag ;
	}//End Of Switch 

	/**
	 * Unlike the four-argument constructor, this one checks IsJNDI first: when it is set, a new
	 * connection is opened from the JNDI settings even if a_Jcon is supplied. Otherwise a null
	 * a_Jcon opens a host and port connection, and a non-null one is wrapped without taking
	 * ownership.
	 */
	public CImageServer(JtsConnection a_Jcon,	String a_nJtifServerName, 
		short a_nJtifSrvrPortNo) throws JPISException
	{
		Init();
		JtsException	JtsExcep = null;
		if( IsJNDI)
		{
			try 
			{
				JtsIsrvr = new JtsImgSrvr(ISEncoding);
				
				// In this branch a_nJtifServerName and a_nJtifSrvrPortNo appear only in the error
				// message.
				JtsIsrvr.NGOConnectToServer(ISProviderURL, ISJndiContextFactory, ISLookupBean);
				JtsCloseConFlag = true;				
			}
			catch (JtsException jEx) 
			{
				JtsExcep = jEx;
				int		nError = JtsExcep.getErrorCode();
				String sErrorMsg = JtsExcep.errorMsg + " " + 
					a_nJtifServerName + " " + a_nJtifSrvrPortNo;
				oRetVal = new JPISReturnValue(5, nError, 
					"Initialization", sErrorMsg);
				oExcep = new JPISException(nError, sErrorMsg);
				CPISGeneral.ErrorLog(5, nError, 
					"Initialization", sErrorMsg);
				throw oExcep;
			}
		}
		else if ( a_Jcon == null ) 
		{
			try 
			{
				if(JtsIsrvr != null && JtsIsrvr.getConnectionStatus() && JtsCloseConFlag)
						JtsIsrvr.NGOCloseConnection();
				JtsIsrvr = new JtsImgSrvr(ISEncoding);
				JtsIsrvr.NGOConnectToServer( a_nJtifServerName, a_nJtifSrvrPortNo,
					(short) 0 );
				JtsCloseConFlag = true;
			}
  		     catch( JtsException jEx ) 
			{
				JtsExcep = jEx;
				int		nError = JtsExcep.getErrorCode();
				String sErrorMsg = JtsExcep.errorMsg + " " + 
					a_nJtifServerName + " " + a_nJtifSrvrPortNo;
				oRetVal = new JPISReturnValue(5, nError, 
					"Initialization", sErrorMsg);
				oExcep = new JPISException(nError, sErrorMsg);
				CPISGeneral.ErrorLog(5, nError, 
					"Initialization", sErrorMsg);
				throw oExcep;
			}
		}
		else 
		{
			if(JtsIsrvr != null && JtsIsrvr.getConnectionStatus() && JtsCloseConFlag)
				JtsIsrvr.NGOCloseConnection();
			JtsIsrvr = new JtsImgSrvr(a_Jcon, ISEncoding);
			JtsCloseConFlag = false;
		}

	}//End Of Constructor

	// Interface Functions for Site Management 
	public  int JPISRegisterSite
			( String		a_nPrefSiteName, 
			  String 	a_nPrefSiteLocation, 
			  short		a_nSiteId, 
			  String		a_nSiteDescription,
			  JPDBShort	a_nPrefSiteType )
	{
		// Each non-_MT wrapper follows this pattern. It calls Init, returns -6020 when no handle
		// exists, forwards the call, and returns 1 on success or oRetVal.m_nErrorCode when a
		// JPISException is thrown. Other exceptions propagate to the caller, including a
		// NullPointerException from trim() on a null string.
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// Location and description are trimmed before registration; the site name is passed as
			// given.
			CPISRegisterTxn.RegisterSite ( a_nPrefSiteName, 
				a_nPrefSiteLocation.trim(), a_nSiteId, a_nSiteDescription.trim(),
				a_nPrefSiteType );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISRegisterSite

	public  int JPISChangeSiteProperty
			( String		a_nSiteName, 
			  String 	a_nSiteLocation, 
			  short		a_nSiteId, 
			  String		a_nSiteDescription,
			  short		a_nSiteProperty,
			  Vector 	volNameList ) 
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// volNameList is forwarded unchanged; only location and description are trimmed.
			CPISRegisterTxn.ChangeSiteProperty ( a_nSiteName, 
				a_nSiteLocation.trim(), a_nSiteId, a_nSiteDescription.trim(),
				a_nSiteProperty, volNameList);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISChangeSiteProperty

	public  int JPISRegisterConnection( String a_nSiteName, short a_nSiteId)
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// Unlike the overload below, this one refreshes no IsrvrConnections after registering.
			CPISRegisterTxn.RegisterConnection( a_nSiteName, a_nSiteId );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISRegisterConnection

	public  int JPISRegisterConnection
			(String a_nSiteName, short a_nSiteId, IsrvrConnections pIsCon)
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			CPISRegisterTxn.RegisterConnection( a_nSiteName, a_nSiteId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		// Initialize runs only after a successful registration; on failure pIsCon is left as it
		// was.
		pIsCon.Initialize();
		return 1;
	}//End of JPISRegisterConnection

	public  int JPISUnRegisterConnection( ) 
	{
		// There is no -6020 check here, so the unregister transaction is attempted even without a
		// handle. If it throws, the method returns before touching the connection, and the handle
		// stays in place.
		Init();
		try 
		{
			CPISRegisterTxn.UnRegisterConnection( );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		// Only an owned connection is closed, but the handle is cleared either way, so later
		// wrappers return -6020 until a constructor or Switch runs again.
		if(JtsIsrvr != null && JtsIsrvr.getConnectionStatus() && JtsCloseConFlag )
		{
			JtsIsrvr.NGOCloseConnection();
			JtsCloseConFlag = false;
		}
		JtsIsrvr = null;
		return 1;
	}//End of JPISUnRegisterConnection
	//End Of Interface Functions for Site Management 

	// Interface Functions for Volume Management 
	public  int JPISCreateVolume
			( String 	a_nVolumeName,			
			  short		a_nVolumeId,			
			  String    a_nMainDrivePath,      
			  short		a_nSMSId,              
			  String 	a_nSMSLabels,          
			  char 	a_nReplicationStatus,   
			  short		a_nBlockSize,			
			  Vector 	a_nSites,			
			  JPDBShort	a_nPrefSiteName )		
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// Main drive path and SMS labels are trimmed; the volume name, a_nSites and
			// a_nPrefSiteName are forwarded as they are.
			CPISVolumeTxn.CreateVolume
				( a_nVolumeName,  
				  a_nVolumeId,
				  a_nMainDrivePath.trim(),
				  a_nSMSId,
				  a_nSMSLabels.trim(),
				  a_nReplicationStatus,
				  a_nBlockSize,
				  a_nSites,
				  a_nPrefSiteName );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;	
	}//End of JPISCreateVolume
	
	public  int JPISAddSiteForVolReplication
			(String a_nVolumeName, short a_nVolumeId, short a_nSiteId, 
			 String a_nMainDrivePath )
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// Only the drive path is trimmed.
			CPISVolumeTxn.AddSiteForVolReplication
				(	a_nVolumeName, a_nVolumeId, a_nSiteId, a_nMainDrivePath.trim() );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISAddSiteForVolReplication

	public  int JPISRenameVolume
			( String a_nSrcVolumeName, 
			  short a_nSrcVolumeId, 
			  String a_nDestVolumeName )
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// Only the destination name is trimmed; the source name reaches the transaction layer
			// exactly as passed.
			CPISVolumeTxn.RenameVolume(a_nSrcVolumeName,a_nSrcVolumeId,
				a_nDestVolumeName.trim());
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISRenameVolume

	public  int JPISChangeVolBlockSize
			( String 	a_nVolumeName, 
			  short		a_nVolumeId, 
			  short		a_nNewBlocksize )
	{
		Init();
		if (JtsIsrvr == null) 
			return -6020;
		
		try 
		{
			CPISVolumeTxn.ChangeVolBlockSize( a_nVolumeName, 
				a_nVolumeId, a_nNewBlocksize );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISChangeVolBlockSize

	public  int JPISReplicateVolume
			( String a_nVolumeName, 
			  short a_nVolumeId, 
			  short a_nReplicateOnSiteId )
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// Replicates the whole volume onto one site; the six-argument overload further down
			// also takes a_nBlockSisegemntId and two holder arguments.
			CPISVolumeTxn.ReplicateVolume
				( a_nVolumeName,a_nVolumeId,a_nReplicateOnSiteId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISReplicateVolume

	public  int JPISChangeReplicateType
			( String a_nVolumeName, 
			  short a_nVolumeId, 
			  char a_nNewReplicateType )
	{
			Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			CPISVolumeTxn.ChangeReplicateType
				( a_nVolumeName, a_nVolumeId, a_nNewReplicateType );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISChangeReplicateType

	public  int JPISDeleteVolumeReplica
			( String a_nVolumeName, 
			  short a_nVolumeId, 
			  short a_nDeleteFromSiteId )
	{
		Init();
		if (JtsIsrvr == null) 
			return -6020;
		
		try 
		{
			CPISVolumeTxn.DeleteVolumeReplica
				( a_nVolumeName, a_nVolumeId, a_nDeleteFromSiteId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISDeleteVolumeReplica
			
	public  int JPISDeleteVolume
			( String a_nVolumeName, short a_nVolumeId )
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			CPISVolumeTxn.DeleteVolume( a_nVolumeName, a_nVolumeId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISDeleteVolume

	public  int JPISCompactVolume
			(String a_nVolumeName, short a_nVolumeId, short a_nSegementType)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// Besides JPISException, any other Exception is caught here and its stack trace
			// printed, which most wrappers do not do.
			CPISVolumeTxn.CompactVolume(a_nVolumeName,a_nVolumeId,a_nSegementType);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		catch ( Exception oExcep)
		{
			oExcep.printStackTrace( );
		}
		return 1;
	}//End of JPISCompactVolume
	
	public  int JPISCompactVolumeBlock
			(String a_nVolumeName, short a_nVolumeId,
			int a_nBlockId, short a_nSegmentType)
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			CPISVolumeTxn.CompactVolumeBlock(a_nVolumeName,a_nVolumeId,a_nBlockId,a_nSegmentType);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISCompactVolumeBlock

	public  int JPISCreateVolBlock
			(String a_nVolumeName, short a_nVolumeId, short a_nBlockSize)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			CPISVolumeTxn.CreateVolBlock
				( a_nVolumeName,  a_nVolumeId, a_nBlockSize );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISCreateVolBlock

	public  int JPISMoveVolBlock
			(String a_nVolumeName, short a_nVolumeId, 
			int a_nBlockId, short a_nSourceSiteId, String a_nMoveToPath)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// The destination path is trimmed; on failure the stack trace is printed to standard
			// error before the code is returned.
			CPISVolumeTxn.MoveVolBlock
				( a_nVolumeName, a_nVolumeId, a_nBlockId, a_nSourceSiteId,a_nMoveToPath.trim());
		}
		catch( JPISException oIsExcep ) 
		{
			oIsExcep.printStackTrace( );
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISMoveVolBlock
	//End of Interface Functions for Volume Management 

	// Interface Functions for Document Management 
	public   int JPISAddDoc
			( String a_nVolumeName, short a_nVolumeId, String a_nDocPath,
			  JPDBRecoverDocData a_nRecovDocData, String a_nDocId, 
			  JPISIsIndex a_nIsIndex, JPDBInteger a_nSystemDefinedIndex, 
			  Vector a_nUserDefinedIndex )
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// Document path and document id are trimmed; the remaining arguments are passed
			// through unchanged.
			CPISDocumentTxn.AddDocument
				(	a_nVolumeName,						       
					a_nVolumeId,						       
					a_nDocPath.trim(),						       
					a_nRecovDocData,					       
					a_nDocId.trim(),						       
					a_nIsIndex,							       
					a_nSystemDefinedIndex,			       
					a_nUserDefinedIndex);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}

		return 1;
	}//End of JPISAddDoc

	public   int JPISAddDocFromBuffer
			( String				a_nVolumeName, 
			  short					a_nVolumeId, 
			  byte					a_nDocImage[],
			  JPDBRecoverDocData a_nRecovDocData, 
			  String 			a_nDocId, 
			  JPISIsIndex 		a_nIsIndex, 
			  JPDBInteger 		a_nSystemDefinedIndex, 
			  Vector 			a_nUserDefinedIndex )
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// Same as JPISAddDoc, except that the image comes from the a_nDocImage array, which is
			// handed on by reference; only the document id is trimmed.
			CPISDocumentTxn.AddDocumentFromBuffer
				(	a_nVolumeName,						       
					a_nVolumeId,						       
					a_nDocImage,						       
					a_nRecovDocData,					       
					a_nDocId.trim(),						       
					a_nIsIndex,							       
					a_nSystemDefinedIndex,			       
					a_nUserDefinedIndex);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}

		return 1;
	}//End of JPISAddDocFromBuffer

	public  int JPISDeleteDoc
			(String a_nFQVolName, JPISIsIndex a_nIsIndex )
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// The volume name is passed untrimmed, unlike the path arguments of the add wrappers.
			CPISDocumentTxn.DeleteDoc( a_nFQVolName, a_nIsIndex );
		}
		catch( JPISException oIsExcep )
		{
			return (oRetVal.m_nErrorCode);
		}		
		return 1;
	}//End of JPISDeleteDoc

	public  int JPISSalvageDoc
			(String a_nFQVolName, JPISIsIndex a_nIsIndex )
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			CPISDocumentTxn.SalvageDoc( a_nFQVolName, a_nIsIndex );
		}
		catch( JPISException oIsExcep )
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISSalvageDoc

	public  int JPISReplicateDoc
			(String a_nFQVolName, JPISIsIndex a_nIsIndex,
			short a_nTargetSiteName, JPDBString a_nErrorMsg )
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// a_nErrorMsg is handed to the transaction layer; this method never reads it.
			CPISDocumentTxn.ReplicateDocument
				(a_nFQVolName, a_nIsIndex, a_nTargetSiteName, a_nErrorMsg);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISReplicateDoc

	public  int JPISGetDocPartial
			(String a_nFQVolName, JPISIsIndex a_DocInfo,
			String a_nCompressedDocPath, int a_nStartOffset, int a_nTotalPages,
			String a_nTargetFilePath, JPDBString a_nCompressedDocSize)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// Both paths are trimmed; the start offset and page count are passed without any range
			// check here.
			CPISDocumentTxn.GetDocPartial
				(a_nFQVolName, a_DocInfo, a_nCompressedDocPath.trim(), a_nStartOffset, 
				a_nTotalPages, a_nTargetFilePath.trim(), a_nCompressedDocSize );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetDocPartial

	public  int JPISGetDocInFile
			(String a_nFQVolName, JPISIsIndex a_DocInfo,
			String a_nUnCompressFilePath, 
			String a_nAudit, JPDBString a_nCompressedDocSize)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// The uncompressed file path and the audit string are trimmed, so neither may be null.
			CPISDocumentTxn.GetDocInFile
				(a_nFQVolName,a_DocInfo,a_nUnCompressFilePath.trim(),
				a_nAudit.trim(), a_nCompressedDocSize);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetDocInFile

	public  int JPISGetVolumesList
			(String a_nSiteName, JPDBInteger a_nNoOfVols, Vector a_nVolArray)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// The report wrappers pass holder objects such as a_nNoOfVols and a_nVolArray straight
			// through; nothing here reads or clears them first.
			CPISReportTxn.GetVolumesList
				( a_nSiteName, a_nNoOfVols, a_nVolArray );
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetVolumesList

	public  int JPISGetSitesForVolume
			(String a_nVolumeName, short a_nVolumeId,
			JPDBInteger a_nNoOfSites, Vector a_nArrayOfSites)
	{	
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			CPISReportTxn.GetSitesForVolume(a_nVolumeName,a_nVolumeId,
				a_nNoOfSites,a_nArrayOfSites);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetSitesForVolume

	public  int JPISGetSitesList
			(String a_nSiteName, JPDBInteger a_nNoOfSites, Vector a_nArrayOfSites)
	{
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			CPISReportTxn.GetSitesList( a_nSiteName, a_nNoOfSites, a_nArrayOfSites);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetSitesList
	
	public  int JPISGetSitesList ( String a_nSiteName, JPDBInteger a_nNoOfSites, Vector a_nArrayOfSites, int siteType)
	{
		// The site type argument is not forwarded; 0 is always passed.
		int nSiteType = 0;
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			CPISReportTxn.GetSitesList( a_nSiteName, a_nNoOfSites, a_nArrayOfSites,nSiteType);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetSitesList

	public  int JPISGetVolumeAttributes
			(String a_nFQVolName, short a_nSiteName,
			JPDBShort a_nVolumeId, JPDBString a_nMainDrivePath, 
			JPDBString a_nSMSLabels, JPDBShort a_nSMSId,
			JPDBChar a_nReplicateStatus, JPDBString a_nDefaultSiteAt)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			CPISReportTxn.GetVolumeAttributes(a_nFQVolName,a_nSiteName,a_nVolumeId,
				a_nMainDrivePath,a_nSMSLabels,a_nSMSId,a_nReplicateStatus,
				a_nDefaultSiteAt);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetVolumeAttributes
	
	public  int JPISGetVolumeReplicationStatus
			(String a_nFQVolName, short a_nSiteId,  
			JPDBShort  a_nTotalBlocks, JPDBInteger  a_nBlockSize,
			JPDBInteger  a_sTotalSpaceInMB, Vector a_xSiteIdArray)
	{	
		Init();
		if (JtsIsrvr==null)
			return -6020;
		
		try
		{
			CPISReportTxn.GetVolumeReplicationStatus(a_nFQVolName,a_nSiteId, 
					a_nTotalBlocks,a_nBlockSize,a_sTotalSpaceInMB,a_xSiteIdArray) ;	
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetVolumeReplicationStatus

	public  int JPISGetVolumeIdFromName
			(String a_nSiteName, String a_nFQVolName, JPDBShort  a_nVolumeId)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			// Only the volume name is trimmed.
			CPISReportTxn.GetVolumeIdFromName
				(a_nSiteName, a_nFQVolName.trim(), a_nVolumeId);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetVolumeIdFromName

	public  int JPISGetDataReport
			(String a_nSiteName, short a_nSMSId, 
			short a_SiteId, JPDBInteger  a_nStatusClient)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			CPISReportTxn.GetDataReport
				(a_nSiteName, a_nSMSId, a_SiteId, a_nStatusClient);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetDataReport

	public  int JPISGetPeriodicDataReport
			(String szFQVol, short a_nSMSId, short a_SiteId,
			String a_sFromDate, String a_sToDate,
			JPDBInteger a_nStatusClient)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			// Both dates are trimmed; their format is not checked here.
			CPISReportTxn.GetPeriodicDataReport(szFQVol, a_nSMSId,
					a_SiteId, a_sFromDate.trim(), 
					a_sToDate.trim(),a_nStatusClient);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetPeriodicDataReport

	public  int JPISGetDocSize
			(String a_nFQVolName  , JPISIsIndex a_DocInfo ,
			JPDBInteger a_nCompressedDocSize)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			CPISReportTxn.GetDocSize(a_nFQVolName,a_DocInfo,
				a_nCompressedDocSize);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetDocSize

	public  int JPISGetVolumeBlocksList
			(String a_nSiteName, short a_nSiteId, 
			short a_nDrvId, JPDBInteger  a_nStatusClient0,
			Vector  a_nBlockList)
	{	
		Init();
		if( JtsIsrvr == null ) 
			return -6020;
		try
		{
			CPISReportTxn.GetVolumeBlocksList(a_nSiteName,a_nSiteId,a_nDrvId,a_nStatusClient0,a_nBlockList);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetVolumeBlocksList
	
	public  int JPISGetVolumeBlocksList
		(	String	a_nSiteName,
			short	a_nSiteId,
			short	a_nDrvId, 
			JPDBInteger	a_nStatusClient0, 
			Vector 		a_nBlockList, 
			int   			a_nBlockId)
	{	
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			// Identical to the five-argument overload, apart from forwarding a_nBlockId as an
			// extra argument.
			CPISReportTxn.GetVolumeBlocksList(a_nSiteName,a_nSiteId,a_nDrvId,a_nStatusClient0,a_nBlockList,a_nBlockId);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetVolumeBlocksList
	
	public  int JPISGetSMSLabels
(String a_nSiteName, short a_nSiteId, JPDBShort  a_nSMSId, Vector a_nSMSLabels)
	{
		Init();
		if(JtsIsrvr==null)
				return -6020;
		try
		{
			CPISReportTxn.GetSMSLabels(a_nSiteName, a_nSiteId, a_nSMSId, a_nSMSLabels);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISGetSMSLabels
	//Recovery
	public  int JPISRecoverSite(String a_nSiteName, short a_nSiteId, 
		String a_nRecoveryPath, short a_nVolSiteId, JPDBString a_nDocumentsRec)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			// The recovery path is trimmed.
			CPISRecoveryTxn.RecoverSite(a_nSiteName,a_nSiteId, 
				a_nRecoveryPath.trim(),a_nVolSiteId, a_nDocumentsRec);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISRecoverSite

	public  int JPISRecoverVolBlock
			(String a_nFQVolName, String a_nRecoveryPath)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			CPISRecoveryTxn.RecoverVolBlock(a_nFQVolName,a_nRecoveryPath.trim());
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISRecoverVolBlock

public  int  JPISAddAnnotationBuffer(String a_nFQVolName, 
		JPISIsIndex pDocInfo, byte Annotation[])
	{
		Init();
		if ( JtsIsrvr == null ) 
			return -6020;

		try 
		{
			// The annotation bytes are forwarded as given; nothing is trimmed in this wrapper.
			CPISDocumentTxn.AddAnnotationBuffer
				(	a_nFQVolName,						       
					pDocInfo,							       
					Annotation						       
					);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);

		}

		return 1;
	}

	public  int  JPISDeleteDocumentList
			(String a_nSiteName, int a_nNoOfRecovDocs, Vector a_DocList)
	{
		Init();
		if(JtsIsrvr==null)
			return -6020;
		try
		{
			// a_nNoOfRecovDocs is passed alongside a_DocList and is not compared with the list's
			// size here.
			CPISReportTxn.DeleteDocumentList(a_nSiteName,a_nNoOfRecovDocs, a_DocList);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
	}//End of JPISDeleteDocumentList

	/**
	 * Called first by every public entry point, so a code or exception left by an earlier call is
	 * never returned by a later one. Because both fields are static, overlapping calls on
	 * different instances replace each other's objects.
	 */
	private static void Init()
	{
		oRetVal = new JPISReturnValue();
		oExcep = new JPISException();
	}

//All the page related functions

public int JPISGetPage(String a_nFQVolName, JPISIsIndex a_DocInfo, 
					   String a_nTargetFilePath, int a_nPageNoToReturn,
					   ByteArrayOutputStream	pBAOSDocumentPage)
{
	// Unlike most document wrappers, this one does not trim the target path.
	Init();
	if( JtsIsrvr == null )
		return -6020;
	
	try
		{
			CPISDocumentTxn.GetPage(a_nFQVolName,a_DocInfo, a_nTargetFilePath,a_nPageNoToReturn,pBAOSDocumentPage);
		}
		catch(JPISException oIsExcep)
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
}

// ICS related functions; these return the error code of the thrown exception.

public int JPISAddDocument_MT(JtsConnection iConnection,String szDestVolName,short iNodeId,String szIndexValues,
				short a_nDocType,String a_sFolioNo,JPDBRecoverDocData a_nRecoveryData,
				String pDocId,JPISIsIndex a_IsIndex)
{
	// No -6020 check here, because the connection is passed in on each call; the error code comes
	// from the thrown exception's m_nError rather than from oRetVal.
	Init();
	try
	{
	CPISDocumentTxn.AddDocument_MT(iConnection,szDestVolName,iNodeId,szIndexValues,a_nDocType,a_sFolioNo,a_nRecoveryData,pDocId,a_IsIndex);
	}
	catch(JPISException oIsExcep)
	{
		return (oIsExcep.m_nError);
	}
	
	return 1;
}

public int JPISAddDocument_MT(String szServerName,String szDestVolName,String szIndexValues,String a_sAppType,
				short a_nDocType,String a_sFolioNo,JPDBRecoverDocData a_nRecoveryData,
				String pDocId,JPISIsIndex a_IsIndex)
{
	Init();
	try
	{
	// This overload names the server and application type as strings instead of passing a
	// connection and node id.
	CPISDocumentTxn.AddDocument_MT(szServerName,szDestVolName,szIndexValues,a_sAppType,a_nDocType,a_sFolioNo,a_nRecoveryData,pDocId,a_IsIndex);
	}
	catch(JPISException oIsExcep)
	{
		return (oIsExcep.m_nError);
	}
	
	return 1;
}

public int JPISGetDocInFile_MT(JtsConnection iConnection, String szVolName, short iNodeId, String pszDocName,
										short iDocType, short iNodeId1, int iDocId, String pszDocName1,
										String szAnnotations, JPDBString szCompressDocSize)
{
	Init();
	try
	{
		CPISDocumentTxn.GetDocInFile_MT(iConnection, szVolName,iNodeId,pszDocName,iDocType,iNodeId1,iDocId,pszDocName1,szAnnotations,szCompressDocSize);
	}
	catch(JPISException oIsExcep)
	{
		return (oIsExcep.m_nError);
	}
	return 1;
}

public int  JPISGetDocattrib_MT(JtsConnection iConnection, String szVolName, short iNodeId, String pszDocName,
				short iDocType, short iNodeId1, int iDocId, String pszDocName1,
				JPDBString szCompressDocSize, JPDBInteger nDocId,
				JPDBShort nDocType,JPDBShort nTotalPages,JPDBShort nNoOfAnnotations,
				JPDBShort nAnnotator,JPDBString szEntryDateTime,JPDBString szAnnotationDate,
				JPDBString szAppType,JPDBShort nReplication,JPDBInteger nDocSize,
				JPDBInteger nParentDocId,JPDBInteger nBlockId,JPDBShort nExportFlag)
{
	Init();
	try
	{
	 // A new JPDBInteger is created in the argument list between nParentDocId and nBlockId;
	 // whatever the transaction layer stores in it is discarded.
	 CPISDocumentTxn.GetDocattrib_MT(iConnection,szVolName,iNodeId,pszDocName,iDocType,iNodeId1,iDocId,pszDocName1,
 szCompressDocSize,nDocId,nDocType, nTotalPages, nNoOfAnnotations,nAnnotator,
 szEntryDateTime,szAnnotationDate,szAppType,nReplication,nDocSize,nParentDocId,new JPDBInteger(),nBlockId,nExportFlag);
	}
	catch(JPISException oIsExcep)
	{
		return (oIsExcep.m_nError);
	}
	return 1;
}

public int JPISGetDocInFile_MT(short iNodeId, OutputStream pDocStream, JPDBInteger nDocSize,
										JPDBShort nDocType, JPDBShort nTotalPages, JPDBString szEntryDateTime,
										JPDBString szAnnotationDate, JPDBString szAppType, JPDBShort nReplication,
										JPDBInteger nParentDocId, JPDBShort nNoOfAnnotations, JPDBInteger nBlockId,
										JPDBShort nExportFlag, int iDocId)
{
	Init();
	try
	{
		// Takes no connection or volume name; every argument is forwarded unchanged.
		CPISDocumentTxn.GetDocInFile_MT(iNodeId,pDocStream,nDocSize,nDocType,nTotalPages,szEntryDateTime,
										szAnnotationDate,szAppType,nReplication,nParentDocId,nNoOfAnnotations,
										nBlockId,nExportFlag,iDocId);
	}
	catch(JPISException oIsExcep)
	{
		return (oIsExcep.m_nError);
	}
	return 1;
}

public int JPISGetDocInFile_MT(JtsConnection iConnection, String szVolName, short iNodeId, String pszDocName,
										short iDocType, short iNodeId1, int iDocId, String pszDocName1,
										OutputStream pDocStream, JPDBString szCompressDocSize)
{
	Init();
	try
	{
		// Same inputs as the first GetDocInFile_MT overload, except that pDocStream is passed
		// where that one passes the annotations string.
		CPISDocumentTxn.GetDocInFile_MT(iConnection, szVolName,iNodeId,pszDocName,iDocType,iNodeId1,iDocId,pszDocName1,pDocStream,szCompressDocSize);
							}
							catch(JPISException oIsExcep)
							{
								return (oIsExcep.m_nError);
							}
							return 1;
}

public int JPISGetPage_MT(JtsConnection iConnection, String szVolName, short iNodeId, String pszDocName,
										short iDocType, short iNodeId1, int iDocId, String pszDocName1, int iPageNo,
										ByteArrayOutputStream pImage)
	{
		Init();
		try
		{
		 CPISDocumentTxn.GetPage_MT(iConnection, szVolName,iNodeId,pszDocName,iDocType,iNodeId1,iDocId,pszDocName1,iPageNo,pImage);
		}
		catch(JPISException oIsExcep)
		{
			return (oIsExcep.m_nError);
		}
		return 1;
	}

public int JPISGetPage_MT(short iNodeId,int iDocId,int iPageNo,ByteArrayOutputStream pImage,
							JPDBInteger nLength,JPDBString szDocType,
							JPDBInteger nTotalPage,JPDBInteger nParentDocId,
							JPDBShort nAnnotated,JPDBString szAnnotator,
							JPDBShort nDocFormatType,JPDBString szAppType,
							JPDBShort nAcknowledgeFlag,JPDBShort nReplication,
							JPDBShort nExportFlag)
{
	Init();
	try
	{
		 // Takes no connection; the image stream and the JPDB holders are forwarded unchanged.
		 CPISDocumentTxn.GetPage_MT(iNodeId,iDocId,iPageNo,pImage,nLength,szDocType,nTotalPage,nParentDocId,
										  nAnnotated,szAnnotator,nDocFormatType,szAppType,nAcknowledgeFlag,
										  nReplication,nExportFlag);
	}
	catch(JPISException oIsExcep)
	{
		return (oIsExcep.m_nError);
	}
	return 1;
}

public int JPISCreateVolume_MT(JtsConnection iConnection, String szVolName,short iNodeId,
								String szMainDrivePath, short iBlockSize, String szSiteName,
								short iSMSServerId, String szSMSLabel, char nReplicationStatus,
								JPDBShort iErrorCode) 
{
	Init();
	try
		{
			// Returns 1 from inside the try, so both success and failure leave through this
			// statement block; iErrorCode is forwarded and never read here.
			CPISVolumeTxn.CreateVolume_MT(iConnection,szVolName,iNodeId,
													szMainDrivePath,iBlockSize, szSiteName,
													iSMSServerId, szSMSLabel, nReplicationStatus,iErrorCode) ;
			return 1;
		 }
		catch(JPISException oIsExcep)
		{
			return (oIsExcep.m_nError);
		}
}

public int JPISDeleteDoc_MT(JtsConnection a_Con, String a_nFQVolName, 
						short a_nSiteId, String a_nDocName , JPISIsIndex a_nDocToDelete)
{
	Init();
	try
		{
			CPISDocumentTxn.DeleteDoc_MT(a_Con,a_nFQVolName,a_nSiteId,a_nDocName,a_nDocToDelete);
			return 1;
		}
		catch(JPISException oIsExcep)
		{
			return (oIsExcep.m_nError);
		}

}// End of Delete Doc

public int JPISSalvageDoc_MT(JtsConnection a_nICSConnection , String a_nFQVolName,
						short a_nSiteId, String a_nDocName,
						JPISIsIndex a_nDocToSalvage )
{
	Init();
	try
		{
			CPISDocumentTxn.SalvageDoc_MT(a_nICSConnection,a_nFQVolName,a_nSiteId,a_nDocName,a_nDocToSalvage);
			 return 1;
		}
		catch(JPISException oIsExcep)
		{
			return (oIsExcep.m_nError);
		}

}

//End ICS Related Functions
                           
public int JPISReplicateVolumeBlock
(String a_nVolumeName, short a_nVolumeId, short a_nRepSiteId, int a_nBlockId)
{
	Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		try
		{
			// Replicates a single block; the seven-argument overload at the end also forwards
			// a_nFromBlocksiSegemntId, a_CompactedDocument and a_nLockSiteId.
			CPISVolumeTxn.ReplicateVolumeBlock(
				a_nVolumeName,a_nVolumeId,a_nRepSiteId,a_nBlockId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;

}

public int JPISGetVolumeBlocksListForReplication
(String a_nSiteName, short a_nSiteId, short a_nDrvId, 
			 JPDBInteger  a_nStatusClient0, 
			 Vector             a_nBlockList)
{
	Init();
		if( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// Same call shape as JPISGetVolumeBlocksList without a block id.
			CPISReportTxn.GetVolumeBlocksListForReplication(a_nSiteName,a_nSiteId,a_nDrvId,a_nStatusClient0,a_nBlockList);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;

}

/**
 * Asks a configuration-locator class, found by name through reflection, for its configuration
 * directory. It calls getInstance, then loadProperty, then getStatus, and calls getLocation only
 * when the status reads "true". Through reflection the locator stays optional: if the class is
 * absent or any step throws, "" is returned and the caller falls back to the working directory.
 */
public static String readLog4j()
	{
		String logPath="";
		// One-element arrays describing the single String parameter of getLocation and its
		// argument.
		Object[] parameters = new Object[1];
		Class[] parameterTypes = new Class[1];
		try
		{
			Class cls = Class.forName("com.newgen.omni.jts.srvr.OmniConfigLocator");

			Method m = cls.getMethod("getInstance");

				// getInstance is static, so it is invoked with a null target.
				Object o = m.invoke(null);

			if (o != null)
			{
				Method mLoadProperty = cls.getDeclaredMethod("loadProperty");
				mLoadProperty.invoke(o);

				Method mGetStatus = cls.getDeclaredMethod("getStatus");
				String status = mGetStatus.invoke(o).toString();

				if (status == "true")
				{
					parameterTypes[0] = Class.forName("java.lang.String");

					Method mGetLocation = cls.getDeclaredMethod("getLocation", parameterTypes);

					parameters[0] = "Omni_Config_Location";
					logPath = mGetLocation.invoke(o, parameters).toString();
				}
			}
			
			return logPath;
		}
		catch (ClassNotFoundException e)
		{
			return "";
		}
		catch (Exception e)
		{
			return "";
		}
	}
/**
 * Re-reads IS.ini on every call and updates the static settings, then returns the requested value
 * from those fields. Only LogPath, Encoding, SMSTimeOut, SMSReadInterval, SMSRetryCount and
 * SMSGenerateLog can be requested, matched ignoring case; any other name returns "" but still
 * triggers the full reload. Any exception while reading or parsing is logged to JerrLog, and the
 * settings already read stay in effect.
 */
public static String readIni(String FieldName)
	{
		String sResult = "";
		Object[] parameters = new Object[1];
		Class[] parameterTypes = new Class[1];
		try
		{
			// The default is IS.ini in the working directory; it is replaced below when the
			// locator reports a configuration directory.
			File Jfile = new File("IS.ini");

			try
			{
				Class cls = Class.forName("com.newgen.omni.jts.srvr.OmniConfigLocator");

				Method m = cls.getMethod("getInstance");

					Object o = m.invoke(null);

				if (o != null)
				{
					Method mLoadProperty = cls.getDeclaredMethod("loadProperty");
					mLoadProperty.invoke(o);

					Method mGetStatus = cls.getDeclaredMethod("getStatus");
					String status = mGetStatus.invoke(o).toString();

					if (status == "true")
					{
						parameterTypes[0] = Class.forName("java.lang.String");

						Method mGetLocation = cls.getDeclaredMethod("getLocation", parameterTypes);

						parameters[0] = "Omni_Config_Location";
						String path = mGetLocation.invoke(o, parameters).toString();

						Jfile = new File(path + File.separator + "IS.ini");
					}
				}
			}
			catch (ClassNotFoundException e)
			{
			}
			// A missing locator class is ignored and the default file is used; other reflection
			// failures reach the outer catch, and no file is read. length() is taken before
			// exists() and is 0 for a missing file.
			long lFileSize = Jfile.length ();
			char chTemp[] = null;
				
			if(Jfile.exists ()) 
			{
				FileReader Istream = new FileReader (Jfile);
				// An empty file leaves every setting unchanged.
				if ( lFileSize != 0 )
				{
					// The buffer is sized from the file length in bytes and filled by a single
					// read call.
					chTemp = new char[ (int) lFileSize ];
					Istream.read( chTemp, 0, (int)lFileSize);
					Istream.close( );

					String strIni = new String( chTemp );

					XMLParser objXMLParser = new XMLParser ( strIni, true);

					String tempstrIni;
					tempstrIni = objXMLParser.getValueOf("LogPath",true);
					// LogPath replaces RepLog only when present.
					if (tempstrIni != "")  RepLog = tempstrIni;
					tempstrIni = objXMLParser.getValueOf("Encoding",true);
					// An empty Encoding keeps the previous ISEncoding, which defaults to
					// ISO8859_1.
					if (!tempstrIni.equalsIgnoreCase( "" ))
						ISEncoding = tempstrIni;
					int iVal;
					tempstrIni = objXMLParser.getValueOf("SMSTimeOut",true);
					// Each numeric key starts from the current value: a parse failure keeps that
					// value, and a negative result is rejected. For example, SMSTimeOut "30000"
					// sets 30000, while "-1" or "" keeps the old value.
					iVal = SMSTimeOut;
					try
					{
						iVal = Integer.parseInt( tempstrIni );
					}
					catch ( Exception e ) { } // Ignore Exception.
					if(iVal >= 0 ) { SMSTimeOut = iVal ; }

					tempstrIni = objXMLParser.getValueOf("SMSReadInterval",true);
					iVal = SMS_READ_SLEEP_TIME;
					try
					{
						iVal = Integer.parseInt( tempstrIni );
					}
					catch ( Exception e ) { } // Ignore Exception.
					if(iVal >= 0 ) { SMS_READ_SLEEP_TIME = iVal ; }

					tempstrIni = objXMLParser.getValueOf("SMSRetryCount",true);
					iVal = SMS_NO_OF_RETRYS;
					try
					{
						iVal = Integer.parseInt( tempstrIni );
					}
					catch ( Exception e ) { } // Ignore Exception.
					if(iVal >= 0 ) { SMS_NO_OF_RETRYS = iVal ; }

					tempstrIni = objXMLParser.getValueOf("SMSGenerateLog",true);
					// Only "false", in any case, changes this flag; any other value, including
					// "true", leaves it as it is.
					if(tempstrIni.equalsIgnoreCase( "false" )) SMS_GENERATE_LOG = false ;

					try
					{
						// IsJNDI can only be switched on here. The five checks below switch it
						// back off when ProviderUrl, jndiServerName, jndiServerPort,
						// JndiContextFactory or LookupBean is empty, while each non-empty value is
						// still stored.
						tempstrIni = objXMLParser.getValueOf("IsJNDI",true);
						if (tempstrIni.equalsIgnoreCase("true"))
							IsJNDI = true;
					}
					catch(Exception e)
					{
						IsJNDI = false;
					}

					tempstrIni = objXMLParser.getValueOf("ProviderUrl",true);
					if(tempstrIni.equalsIgnoreCase("")==false)
						ISIIOPURL = tempstrIni;
					else
						IsJNDI = false;

					tempstrIni = objXMLParser.getValueOf("jndiServerName",true);
					if(tempstrIni.equalsIgnoreCase("")==false)
						ISJndiServerName = tempstrIni;
					else
						IsJNDI = false;

					tempstrIni = objXMLParser.getValueOf("jndiServerPort",true);
					if(tempstrIni.equalsIgnoreCase("")==false)
						ISJndiServerPort = tempstrIni;
					else
						IsJNDI = false;

					tempstrIni = objXMLParser.getValueOf("JndiContextFactory",true);
					if(tempstrIni.equalsIgnoreCase("")==false)
						ISJndiContextFactory = tempstrIni;
					else
						IsJNDI = false;

					tempstrIni = objXMLParser.getValueOf("LookupBean",true);
					if(tempstrIni.equalsIgnoreCase("")==false)
						ISLookupBean = tempstrIni;
					else
						IsJNDI = false;

					// [ Source For Getting AppServer Ini Info ] --------

					String JInfo;

					JInfo = "";

					// J2eeServersList holds ServerInfo entries, and each entry is parsed on its
					// own below.
					JInfo=JInfo+new StringBuffer(objXMLParser.getValueOf("J2eeServersList",true)).toString();

					XMLParser objServersXMLParser = new XMLParser ( JInfo );

					String getXMLReplyString,XMLFieldName;
					// The number of ServerInfo fields bounds the loop; getNextValueOf walks the
					// entries in order, and an empty entry is skipped.
					int ServerNo=objServersXMLParser.getNoOfFields("ServerInfo");
				
					String ProviderURL = "";		//IIOP URL
					String JNDIServerName = "";
					String JNDIServerPort = "";
					String JNDIContext = "";
					String LookupBean = "";

					NGOClientServiceHandlerHome objServer = null;
					
					for(int start=1;start <= ServerNo;start++)
					{
						getXMLReplyString="";
				
						getXMLReplyString=objServersXMLParser.getNextValueOf("ServerInfo");

						if(getXMLReplyString.equalsIgnoreCase("")==true) {
							continue;
						}

						objServer = null;
						XMLParser objServerXMLParser=new XMLParser (getXMLReplyString, true);
						// Only entries whose own IsJNDI reads "true" after trimming, in any case,
						// are looked up; all other entries are ignored.
						if(objServerXMLParser.getValueOf("IsJNDI",true).trim().equalsIgnoreCase("true")==true)
						{

							ProviderURL=objServerXMLParser.getValueOf("ProviderUrl",true);
							JNDIServerName= objServerXMLParser.getValueOf("jndiServerName",true);
							JNDIServerPort= objServerXMLParser.getValueOf("jndiServerPort",true);
							JNDIContext= objServerXMLParser.getValueOf("JndiContextFactory",true);
							LookupBean= objServerXMLParser.getValueOf("LookupBean",true);

							// The home found for this entry is stored under its jndiServerName.
							XMLFieldName = JNDIServerName;
							try
							{
						        	Properties iniProp = new Properties();
							        iniProp.put(Context.INITIAL_CONTEXT_FACTORY, JNDIContext);
			        	
						        	// The provider URL is the ProviderUrl prefix followed by
						        	// server name, a colon and the port; prefix "p/", name "h" and
						        	// port "9" give "p/h:9".
						        	iniProp.put(Context.PROVIDER_URL, ProviderURL+JNDIServerName+":"+JNDIServerPort);
			            
					            Context ctx = new InitialContext(iniProp);
					            Object objRef = ctx.lookup(LookupBean);

	 				           // narrow converts the looked-up remote reference to the home
	 				           // interface type before the cast.
	 				           Object objRef1 = PortableRemoteObject.narrow(objRef, NGOClientServiceHandlerHome.class);
		
							    objServer = (NGOClientServiceHandlerHome)objRef1;
							}
							catch( NamingException e ) 
							{
								e.printStackTrace();
								throw new JtsException
									(-1012, "Lookup Fail."+e.getMessage() );
							}
							catch ( Exception e ) 
							{
								e.printStackTrace();

								throw new JtsException
									(-1012, "Lookup Error."+e.getMessage() );
							}
							catch( Error e )
							{
								System.out.println(e);
								throw new JtsException
									(-1012, "Lookup Error."+e.getMessage() );
							}
											
							// The first home stored under a name is kept; later entries, or later
							// readIni calls with the same name, do not replace it.
							if(AppServers.containsKey(XMLFieldName)==false)
							{
								AppServers.put(XMLFieldName,objServer);
								objServer = null;
							}
						}
					
						getXMLReplyString="";
					}

			// [ End ] --- AppServer Info Ini Source Code -----------

					tempstrIni = objXMLParser.getValueOf("ISPACKTIMELOG",true);
					if(tempstrIni.equalsIgnoreCase( "true" )) ISPACKTIMELOG = true;
				}
			}
		}
		catch( Exception e )
		{

			JerrLog.debug( "Exception in reading IS.ini",e);
		}
		// ISProviderURL is built after the try, so it is set whenever IsJNDI is true, even if
		// reading stopped partway.
		if(IsJNDI)
		ISProviderURL = ISIIOPURL+ISJndiServerName+":"+ISJndiServerPort;

		// The settings summary is logged only on the first call, which is the one made by the
		// static initializer.
		if ( GenerateISIniLog )
		{
			java.util.Date		dToday = new java.util.Date();
			CPISGeneral.ErrorLog(6, 0, "Panorama Image Server", 
				"Image Server Initialized on "+ dToday + 
				" Replication Log File:"+RepLog + ": Image Server Encoding :" 
				+ ISEncoding + ": SMS TimeOut :" + SMSTimeOut
				+ ": SMS Read Interval :" + SMS_READ_SLEEP_TIME
				+ ": SMS Retry Count :" + SMS_NO_OF_RETRYS
				+ ": SMS Generate Log Flag :" + SMS_GENERATE_LOG
				+ ": JNDI Lookup Enabled : "+IsJNDI
				+ ": ISLookupBean : "+ISLookupBean
				+ ": Provider URL :"+ISIIOPURL
				+ ": JNDI Server Name :"+ISJndiServerName
				+ ": JNDI Server Port :"+ISJndiServerPort
				+": Image Server JNDI ContextFactory :"+ISJndiContextFactory 
				+": ISPACKTIMELOG : "+ISPACKTIMELOG+" :"
				);	
			GenerateISIniLog = false;
		}

		// Values come from the static fields, so a missing file or key yields the current
		// defaults.
		if (FieldName.equalsIgnoreCase("LogPath"))
			return (RepLog);
		if (FieldName.equalsIgnoreCase("Encoding"))
			return (ISEncoding);
		if (FieldName.equalsIgnoreCase("SMSTimeOut")) { return ("" + SMSTimeOut ); }
		if (FieldName.equalsIgnoreCase("SMSReadInterval")) { return ("" + SMS_READ_SLEEP_TIME ); }
		if (FieldName.equalsIgnoreCase("SMSRetryCount")) { return ("" + SMS_NO_OF_RETRYS ); }
		if (FieldName.equalsIgnoreCase("SMSGenerateLog")) { return ("" + SMS_GENERATE_LOG ); }

		return (sResult);
	}


/**
 * Cache for readIniForSMS, mapping a cabinet name to a table from SiteId text to SMSSiteInfo.
 */
public static Hashtable SMSInfo = new Hashtable();

/**
 * Returns the IS.ini value a_sFieldName for site a_nLocalSiteId of cabinet a_sVolName. SMSIp and
 * SMSPort are answered from SMSInfo when an entry exists. Any other field, or a cache miss,
 * discards the cache and re-reads IS.ini from the working directory, caching the entries of the
 * matching cabinet. Returns "" when nothing matches or when any exception occurs.
 */
public static String readIniForSMS( String a_sFieldName, int a_nLocalSiteId, String a_sVolName )
{
	String sResult = "";

	Hashtable hVolSMSSites = (Hashtable)SMSInfo.get( a_sVolName );

	if( hVolSMSSites != null )
	{
		SMSSiteInfo objSiteInfo = 
			(SMSSiteInfo)hVolSMSSites.get( ""+a_nLocalSiteId );

		if( objSiteInfo != null )
		{
			if( a_sFieldName.equalsIgnoreCase( "SMSIp" ) )
				return objSiteInfo.SMSIPAddress;
			if( a_sFieldName.equalsIgnoreCase( "SMSPort" ) )
				return ""+objSiteInfo.Port;
		}
	}

	// Every cached cabinet is dropped before the reload, so afterwards the cache holds only
	// entries for the cabinet just requested.
	SMSInfo = new Hashtable();


	try
	{
		File Jfile = new File("IS.ini");
		if(Jfile.exists())
		{
			FileReader Istream = new FileReader (Jfile);

			long lFileSize = Jfile.length ();
			char chTemp[] = null;

			if ( lFileSize != 0 )
			{
				chTemp = new char[ (int) lFileSize ];
				Istream.read( chTemp, 0, (int)lFileSize);
				Istream.close ();

				String strIni = new String( chTemp );

				// The whole text, values included, is upper-cased before parsing; the cabinet
				// names stored as SMSInfo keys are therefore upper case.
				strIni = strIni.toUpperCase();

				XMLParser objAllCabinetsParser = new XMLParser( strIni );
				String sAllCabsList = objAllCabinetsParser.getValueOf("Cabinets");
				objAllCabinetsParser = new XMLParser( sAllCabsList );
				int nCabCount = objAllCabinetsParser.getNoOfFields("Cabinet");

				// Counts down over the Cabinet entries; the sites of each entry whose CabinetName
				// equals a_sVolName, ignoring case, are parsed.
				while( nCabCount > 0 )
				{
					String sCabInfo = new String();
					sCabInfo = objAllCabinetsParser.getNextValueOf("Cabinet");
					XMLParser objCabInfoParser = new XMLParser( sCabInfo );
					String sCabName = objCabInfoParser.getValueOf("CabinetName");

					if( sCabName.equalsIgnoreCase( a_sVolName ) )
					{
						String sSitesList = objCabInfoParser.getValueOf("Sites");
						XMLParser objSitesParser = new XMLParser( sSitesList );
						int nSiteCount = objSitesParser.getNoOfFields("Site");

						Hashtable hSiteTable = new Hashtable();

						while( nSiteCount > 0 )
						{
							String sSiteInfo = new String();
							sSiteInfo = objSitesParser.getNextValueOf("Site");
							XMLParser objSiteInfoParser = new XMLParser( sSiteInfo );
							String sSiteId = objSiteInfoParser.getValueOf("SiteId");
							int nSiteId = 0;
							try
							{
								nSiteId = Integer.parseInt( sSiteId );
							}
							catch ( NumberFormatException nfe ) { nSiteCount--; continue; }

							// sResult comes from the site matching a_nLocalSiteId, but every
							// parsed site is cached.
							if( nSiteId == a_nLocalSiteId )
								sResult = objSiteInfoParser.getValueOf( a_sFieldName );

							// IP and port text are stored for each site, so later SMSIp and
							// SMSPort requests for any site of this cabinet can be answered from
							// the cache.
							SMSSiteInfo objSiteInfo = 
								new SMSSiteInfo
									( objSiteInfoParser.getValueOf( "SMSIp" ), 
									  objSiteInfoParser.getValueOf( "SMSPort" ) );

							hSiteTable.put( sSiteId, objSiteInfo );

							nSiteCount--;
						}	/* while */

						SMSInfo.put( sCabName, hSiteTable );

					}	/* if */
					nCabCount--;
				}	/* while */
			}
		}	/* if */
	}
	catch( Exception e )
	{
	}

	// After an exception, whatever sResult held at that point is returned, possibly "".
	return sResult;
}

public int JPISLockObject (String  a_nFQVolName,short   a_nSiteId,int     a_nBlockId,short   a_nSegmentType,int     a_nSegmentId,
short   a_nRecoveryType, JPDBInteger  a_sNoOfLocks, JPDBShort a_sLockedSiteId, JPDBInteger  a_sLockedBlockId)
{
	Init();
		if ( JtsIsrvr == null ) 
			return -6020;
			try
			{
				// Segment type is passed ahead of site id, unlike this method's own parameter
				// order; both are short, so swapping them would still compile.
				CPISVolumeTxn.LockObject (a_nFQVolName,a_nSegmentType,a_nSiteId,a_nBlockId,a_nSegmentId,
				a_nRecoveryType,a_sNoOfLocks,a_sLockedSiteId, a_sLockedBlockId);
			}
			catch( JPISException oIsExcep ) 
			{
				oIsExcep.printStackTrace();
				return (oRetVal.m_nErrorCode);
			}
	return 1;

}

public int JPISUNLockObject (String  a_nFQVolName,short   a_nSiteId,int     a_nBlockId,short   a_nSegmentType,int     a_nSegmentId,JPDBInteger  a_sNoOfLocks)

{
	Init();
		if ( JtsIsrvr == null ) 
			return -6020;
			try
			{
				// Same order as JPISLockObject, with the segment type passed ahead of the site id.
				CPISVolumeTxn.UNLockObject (a_nFQVolName,a_nSegmentType,a_nSiteId,a_nBlockId,
				a_sNoOfLocks);
			}
			catch( JPISException oIsExcep ) 
			{
				oIsExcep.printStackTrace();
				return (oRetVal.m_nErrorCode);
			}
	return 1;

}

public int JPISCompactVolume(String a_nVolumeName, short a_nVolumeId, short a_nSegementType, int a_nToBlock, JPDBInteger  a_CompactedDocument, JPDBShort a_nLockSiteId)
{
	Init();
	if( JtsIsrvr == null ) 
		return -6020;
	
	try 
	{
		// Overload that also forwards a_nToBlock and the holders a_CompactedDocument and
		// a_nLockSiteId; its exception handling matches the three-argument version.
		CPISVolumeTxn.CompactVolume(a_nVolumeName,a_nVolumeId,a_nSegementType,a_nToBlock,a_CompactedDocument,a_nLockSiteId);
	}
	catch( JPISException oIsExcep ) 
	{
		return (oRetVal.m_nErrorCode);
	}
	catch ( Exception oExcep)
	{
		oExcep.printStackTrace( );
	}
	return 1;
}//End of JPISCompactVolume

public int JPISCompactVolumeBlock (String a_nVolumeName, short a_nVolumeId, int a_nSegementType, short a_nBlocksiSegemntId, int a_nFromBlocksiSegemntId, JPDBInteger a_CompactedDocument, JPDBShort a_nLockSiteId)
{
	Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		
		try 
		{
			// Overload that forwards a_nBlocksiSegemntId, a_nFromBlocksiSegemntId and two holders;
			// here a_nSegementType is an int.
			CPISVolumeTxn.CompactVolumeBlock(a_nVolumeName,a_nVolumeId,a_nSegementType,a_nBlocksiSegemntId,a_nFromBlocksiSegemntId,a_CompactedDocument,a_nLockSiteId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;
}//End of JPISCompactVolumeBlock

public int JPISMoveVolBlock(String a_nVolumeName, short a_nVolumeId, int a_nToSiteId, short a_nToBocksiSegemntId, String  a_nMoveToPath, int a_nFromBlocksiSegemntId, JPDBInteger     a_nDocumentsMoved,JPDBShort a_nLockSiteId)
{
	Init();
	if( JtsIsrvr == null ) 
		return -6020;
	
	try 
	{
		// Unlike the five-argument overload, a_nToSiteId is an int here and the holders
		// a_nDocumentsMoved and a_nLockSiteId are forwarded; the destination path is trimmed.
		CPISVolumeTxn.MoveVolBlock(a_nVolumeName,a_nVolumeId,a_nToSiteId,a_nToBocksiSegemntId,a_nMoveToPath.trim(),a_nFromBlocksiSegemntId,a_nDocumentsMoved,a_nLockSiteId);
	}
	catch( JPISException oIsExcep ) 
	{
		oIsExcep.printStackTrace( );
		return (oRetVal.m_nErrorCode);
	}
	return 1;
}//End of JPISMoveVolBlock



public int JPISChangeDefVolumePath(String a_nVolumeName, short a_nVolumeId, short  a_nSiteId, String  a_nNewDefaultPath)
{

	Init();
	if( JtsIsrvr == null ) 
		return -6020;
	
	try 
	{
		// The new default path is trimmed; on failure the stack trace is printed before the code
		// is returned.
		CPISVolumeTxn.ChangeDefVolumePath(a_nVolumeName,a_nVolumeId,a_nSiteId,a_nNewDefaultPath.trim());
	}
	catch( JPISException oIsExcep ) 
	{
		oIsExcep.printStackTrace( );
		return (oRetVal.m_nErrorCode);
	}
	return 1;
}//End of JPISChangeDefVolumePath

public int JPISReplicateVolume(String a_nVolumeName, short a_nVolumeId, short  a_nReplicateOnSiteId,int a_nBlockSisegemntId, JPDBInteger a_sNoOfBlocksReplicated,JPDBShort a_nLockSiteId )
{

	Init();
	if ( JtsIsrvr == null ) 
		return -6020;
	
	try 
	{
		// Forwards a_nBlockSisegemntId together with the holders a_sNoOfBlocksReplicated and
		// a_nLockSiteId; the error handling matches the three-argument overload.
		CPISVolumeTxn.ReplicateVolume(a_nVolumeName,a_nVolumeId,a_nReplicateOnSiteId,a_nBlockSisegemntId,a_sNoOfBlocksReplicated,a_nLockSiteId );
	}
	catch( JPISException oIsExcep ) 
	{
		return (oRetVal.m_nErrorCode);
	}
	return 1;
}//End of JPISReplicateVolume

public  int JPISReplicateVolumeBlock(String a_nVolumeName,short a_nVolumeId, short a_nToSiteId,int a_nBlockId, int a_nFromBlocksiSegemntId, JPDBInteger a_CompactedDocument, JPDBShort a_nLockSiteId)
{
	Init();
		if ( JtsIsrvr == null ) 
			return -6020;
		try
		{
			// Same as the four-argument overload, plus a_nFromBlocksiSegemntId and the two holder
			// arguments.
			CPISVolumeTxn.ReplicateVolumeBlock(a_nVolumeName,a_nVolumeId,a_nToSiteId,a_nBlockId,a_nFromBlocksiSegemntId,a_CompactedDocument,a_nLockSiteId);
		}
		catch( JPISException oIsExcep ) 
		{
			return (oRetVal.m_nErrorCode);
		}
		return 1;

}
}//End of of Class CImageServer
