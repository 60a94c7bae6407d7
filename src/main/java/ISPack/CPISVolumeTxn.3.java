package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISDoc;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.util.Enumeration;
import java.util.Vector;

//	This class encapsulates all the functionality which deals with the volume and
//	volume block.
//
public class CPISVolumeTxn  implements JPISErrors, JPISConstants
{
	/**************************************************************************
	FUNCTION           :	LockObject

	ARGUMENT LIST      :	strCabinetName : Name of the cabinet.
						nSiteId : Specifies Site id in distributed environment
							  	  Each site is unique
						nVolId : Specifies volume Id
						nVolumeBlockId : Specifies Serial Number of volume block.
						nLockMode : Mode in which lock is to be acquired
						sAppName : Process Id, valid range 1 to 3
						oLockBy : Application handle
						oAppName : Id for process
						oSQLStat :	Specifies the pointer to the Error code which during any error
									condition contains the DBMS-specific error code
	RETURN             :	None

	FUNCTION DETAILS   :	Validates the parameters and asks the Transaction Server
				to lock the given volume block.
***************************************************************************/

protected static void LockObject(	String	 strCabinetName,
									short  	 nSiteId,
									short 	 nVolId, 
									int 	 nVolumeBlockId,
									int 	 nLockMode,
									short 	 sAppName,
									JPDBInteger oLockBy,
									JPDBShort   oAppName,
									JPDBInteger oSQLStat) throws JPISException
{
// Verify the input parameters.

	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid cabinetName specified");
		throw  (CImageServer.oExcep);
	}
   
	if ( nSiteId <= 0 )
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid SiteId specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( nVolId <= 0 )
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid VolumeId specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( nVolumeBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3, -6001,
						"LockObject", "Invalid VolumeBlockId specified");
	     throw  (CImageServer.oExcep);
   	}

	if ((sAppName < 1) || (sAppName > 3))
	{
		CPISGeneral.ErrorLog( 	3, -6001,
								"LockObject", "Invalid Process Id specified");
		throw  (CImageServer.oExcep);
	}

	if ( oSQLStat == null )
	{
		CPISGeneral.ErrorLog( 	3, -6001,
					"LockObject", "Invalid Output Parameter For oSQLStat:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( oLockBy == null )
	{
		CPISGeneral.ErrorLog( 	3, -6001,
					"LockObject", "Invalid Output Parameter For LockBy:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

	if ( oAppName == null )
	{
		CPISGeneral.ErrorLog( 	3, -6001,
				"LockObject", "Invalid Output Parameter For ForProcId:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

// check if im server Transaction Server is alive
   	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
   		CPISGeneral.ErrorLog( 3, -6003, 
							"LockObject",
        					"No connection with Transaction Server");
   		throw (CImageServer.oExcep);
	}
// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3, -6013, 
							"LockObject",
        						"Invalid Client Site");
		throw (CImageServer.oExcep);
	}

	try{
		CImageServer.JtsIsrvr.NGOISLockObject( 
										strCabinetName,
										nSiteId,
										nVolId,
										nVolumeBlockId,
										nLockMode,
										sAppName,
										oLockBy,
										oAppName,
										oSQLStat);
		if ( oSQLStat.value != 0)
		{
			CPISGeneral.ErrorLog( 2, 
						oSQLStat.value,
						"LockObject",
							oSQLStat.errorMsg);
			throw (CImageServer.oExcep);
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog (5, 
							oExcep.getErrorCode(),
							"LockObject",
							oExcep.errorMsg);
		throw (CImageServer.oExcep);
	}
}



/**************************************************************************
FUNCTION           :	UNLockObject

ARGUMENT LIST      :	strCabinetName : Name of the cabinet.
						sSiteId : Specifies Site id in distributed environment
							  	  Each site is unique
						sVolId : Specifies volume Id
						nVolumeBlockId : Specifies Serial Number of volume block.
						oSQLStat :	Specifies the pointer to the Error code which during any error
									condition contains the DBMS-specific error code
RETURN             :	None

FUNCTION DETAILS   :	Validates the parameters and asks the Transaction Server
			to unlock the given volume block.
***************************************************************************/
protected static void UNLockObject(	String	strCabinetName,
									short sSiteId,
									short sVolId, 
									int 	nVolumeBlockId,
									JPDBInteger oSQLStat) throws JPISException
{
// Verify the input parameters.
	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
				-6001,
          		"UNLockObject",
					"Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
		CPISGeneral.ErrorLog(3,
				-6001,
				"UNLockObject",
				"Invalid SiteId specified");
		throw (CImageServer.oExcep);
	}

	if ( sVolId <= 0 )
	{
		CPISGeneral.ErrorLog(3, 
				-6001,
				"UNLockObject",
				"Invalid VolumeId specified");
	    throw (CImageServer.oExcep);
	}

	if ( nVolumeBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3,
				-6001,
				"UNLockObject",
				"Invalid VolumeBlockId specified");
	    throw (CImageServer.oExcep);
	}

	if ( oSQLStat == null )
	{
		CPISGeneral.ErrorLog( 3,
			-6001,
			"UNLockObject",
			"Invalid Output Parameter For oSQLStat:NULL specified");
	     throw  (CImageServer.oExcep);
   	}

// check if im server Transaction Server is alive
   	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
   		CPISGeneral.ErrorLog( 3, -6003, 
						"UNLockObject",
        				"No connection with Transaction Server");
   		throw (CImageServer.oExcep);
	}
// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3, -6013,
							 "UNLockObject",
        					 "Invalid Client Site");
		throw (CImageServer.oExcep);
	}

	try{
		CImageServer.JtsIsrvr.NGOISUNLockObject( strCabinetName,
		                                   sSiteId,
		                                   sVolId,
		                                   nVolumeBlockId,
		                                   oSQLStat);
		if (oSQLStat.value != 0)
		{
			CPISGeneral.ErrorLog( 2, 
								oSQLStat.value,
								"UNLockObject",
								 oSQLStat.errorMsg);
	    	throw  (CImageServer.oExcep);
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog (5, 
							oExcep.getErrorCode(),
							"UNLockObject", 
							oExcep.errorMsg);
		throw  (CImageServer.oExcep);
	}
}

/**************************************************************************
FUNCTION           :	CreateVolBlock

ARGUMENT LIST      :	cabinetName:Name of the cabinet
						nVolumeId: Specifies volume Id
						sSiteId: Specifies Site id in distributed environment
								 Each site is unique
						oNewBlockId:Specifies the id of newly created volblock
RETURN             :	void

FUNCTION DETAILS   :	Creates the volume block in the database and then the
			volume block file at the remote path. If the remote file
			cannot be created, the database entry is removed again.
***************************************************************************/
protected static void CreateVolBlock( 	String cabinetName,
										short nVolumeId,
										short sSiteId,
										JPDBInteger oNewBlockId) throws JPISException
{
// Verify the input parameters.
	if ( cabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,-6001,
				"CreateVolBlock",
				 "Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( nVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,	-6001,
								"CreateVolBlock",
								"Invalid VolumeId specified");
		throw  (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CreateVolBlock",
							"Invalid SiteId specified");
		throw  (CImageServer.oExcep);
	}

	if ( oNewBlockId == null )
	{
		CPISGeneral.ErrorLog(3, -6001,
							"CreateVolBlock",
    	             		"Invalid Output Parameter For oNewBlockId:NULL specified");
		throw  (CImageServer.oExcep);
	}

// check if im server Transaction Server is alive
   	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
   		CPISGeneral.ErrorLog(3, -6003, 
						"CreateVolBlock","No connection with Transaction Server");
   		throw  (CImageServer.oExcep);
	}
// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3,-6013, "CreateVolBlock",
							"Invalid Client Site");
		throw  (CImageServer.oExcep);
	}

	// Define JavaToJdts data types now
      	JPDBString volumeName 	 = new JPDBString();
	JPDBShort volBlockSize   = new JPDBShort();
	JPDBChar replicateType   = new JPDBChar();
	JPDBInteger oSQLStat = new JPDBInteger();
	JPDBString oDefVolPath  = new JPDBString();
	JPDBString strSitePath = new JPDBString();
	JPDBShort sSiteType = new JPDBShort();
	JPDBShort sHomeSite = new JPDBShort();

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

// Create the internal volumeblock in the database and get the volblock id, other details
	try{
		CImageServer.JtsIsrvr.NGOISCreateVolBlock(	cabinetName,
		                                	nVolumeId,
		                                	sSiteId,
		                                	oDefVolPath,
		                                	volumeName,
		                                	volBlockSize,
		                                	replicateType,
												oNewBlockId,
		                                	strSitePath,
		                                	sSiteType,
		                                	sHomeSite,
		                                	oSQLStat);
		if (oSQLStat.value != 0 )
		{
			CPISGeneral.ErrorLog(2,	oSQLStat.value,
				  "CreateVolBlock", oSQLStat.errorMsg);
	    	throw  (CImageServer.oExcep);
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog(5,
							 oExcep.getErrorCode(),
							 "CreateVolBlock",
							 oExcep.errorMsg);
		throw  (CImageServer.oExcep);
	}

// Build the JPISRecoverVolBlock object to pass to create remote VolBlock
JPISRecoverVolBlock oRecVolBlock = new JPISRecoverVolBlock();
	oRecVolBlock.m_sHomeSite     	= sHomeSite.value;
	oRecVolBlock.m_strDefVolumePath = oDefVolPath.value;
	oRecVolBlock.m_strVolumeName    = volumeName.value;
	oRecVolBlock.m_sVolBlockSize     = volBlockSize.value;
	oRecVolBlock.m_cReplicateType   = replicateType.value;
	oRecVolBlock.m_strVolBlockPath   = oDefVolPath.value;

	// Create a File in the remote path now
	String strVersion = "4.0";
	try{
		 CPISIOInterface.ISCreateRemoteVolBlock (nVolumeId,
	                                  		 sSiteId,
											 oRecVolBlock,
											 strSitePath.value,
											 sSiteType.value,
											 oNewBlockId.value,
											 strVersion);
	}catch (JPISException oExcep)	{
		// Remove the volblock created in the database
		try{
			CImageServer.JtsIsrvr.NGOISDeleteCreatedVolBlock(cabinetName, nVolumeId, 
			                                sSiteId, oNewBlockId.value, oSQLStat);
			if (oSQLStat.value != 0 )
			{
				CPISGeneral.ErrorLog(	2, 
										oSQLStat.value,
										"CreateVolBlock -> Fatal Error : SQLDeleteCreatedVolBlock failed",
			    	                     oSQLStat.errorMsg);
	    		throw  (CImageServer.oExcep);
			}
		}catch(JtsException oExcep1)
		{
			CPISGeneral.ErrorLog(5, oExcep1.getErrorCode(),
			                     "CreateVolBlock->SQLDeleteCreateVolBlock Fatal Error",
			                     oExcep1.errorMsg);
			throw  (CImageServer.oExcep);
		}
		throw oExcep;
	}
}

 /**************************************************************************
 FUNCTION           :	CompactVolume

 ARGUMENT LIST      :	strCabinetName:Name of the cabinet
					sVolumeId:Specifies volume Id
					sSiteId:Specifies Site id in distributed environment
							Each site is unique
					nLockMode:Specifies mode in which lock is to be acquired
					oLockBy:Specifies Application Handle
					sForProcId:Specifies procId
 RETURN             :	void

 FUNCTION DETAILS   :	Creates a new volume block and compacts every older
					volume block of the volume into it.
 ***************************************************************************/
protected static void CompactVolume( 	String strCabinetName,
									 	short sVolumeId,
									 	short sSiteId,
									 	int nLockMode,
									 	JPDBInteger oLockBy,
									 	JPDBShort sForProcId) throws JPISException
{
	int blockCount = 0;
	
// Verify the input parameters.
	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CompactVolume",
							 "Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( sVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog(3,
				-6001,
				"CompactVolume",
				"Invalid VolumeId specified");
		throw  (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,
							 -6001,
							 "CompactVolume",
							  "Invalid SiteId specified");
		throw  (CImageServer.oExcep);
	}

	if ( oLockBy == null )
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CompactVolume",
              	       		"Invalid Output Parameter For LockBy:NULL specified");
		throw  (CImageServer.oExcep);
	}

	if ( sForProcId==null)
	{
		CPISGeneral.ErrorLog( 3,
							-6001,
							"CompactVolume",
              	       		"Invalid Output Parameter For ProcId:NULL specified");
		throw  (CImageServer.oExcep);
	}

// check if im server Transaction Server is alive
	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
		CPISGeneral.ErrorLog( 3, -6003,
				 			 "CompactVolume", "No connection with Transaction Server");
		throw  (CImageServer.oExcep);
	}

// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
		CPISGeneral.ErrorLog(3, -6013,
							 "CompactVolume",
							 "Invalid Client Site");
		throw (CImageServer.oExcep);
	}

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

// Create the new volblock 
	// Define a newblockId of type JPDBInteger
	JPDBInteger nNewBlockId = new JPDBInteger();
	CreateVolBlock(strCabinetName,sVolumeId, sSiteId,nNewBlockId);

	// First identify the volblocks pertaining to this volume
	JPDBInteger oSQLStat = new JPDBInteger();
	Vector oVblVector = new Vector();
	JPDBInteger oNoRecords = new JPDBInteger();
	short sSite = sSiteId;
	try{
		CImageServer.JtsIsrvr.NGOISGetVolBlocksList( 	strCabinetName,
		                                        sVolumeId,
		                                        sSite,
		                                        oNoRecords,
		                                        oSQLStat,
		                                        oVblVector);
		if (oSQLStat.value != 0 ) {
			CPISGeneral.ErrorLog(2,oSQLStat.value,
					 "CompactVolume", oSQLStat.errorMsg);
			throw (CImageServer.oExcep);
   		}
	}catch (JtsException oExcep) {
		CPISGeneral.ErrorLog( 5,oExcep.getErrorCode(), "CompactVolume",
				               oExcep.errorMsg);
		throw (CImageServer.oExcep);
	}

	// Check if oNoRecords is equal to the number of records returned
	if (oNoRecords.value != oVblVector.size()){
			CPISGeneral.ErrorLog(5,-6002,
				"CompactVolume","Invalid Vector returned by Transaction Server");
		throw (CImageServer.oExcep);
	}

	// Compact every volblock older than the new one; count those needing no compaction
	int nRecordsSeen = 0;
	Enumeration oVectorEnum = oVblVector.elements();
	
	for (int i = 0; i < oNoRecords.value; i++)
   	{
		JPDBFragment fragment = ((JPDBFragment)oVectorEnum.nextElement());
		JPDBISIdPath idPath = ((JPDBISIdPath)(Object)fragment);
		if (idPath.m_nId  < nNewBlockId.value) {
			try {
				CompactVolumeBlock( strCabinetName,sVolumeId, idPath.m_nId ,
	                             sSite,nLockMode,oLockBy,sForProcId);
			} catch (JPISException oExcep) {
			   if (oExcep.m_nError != 60012)	{throw oExcep;}
				else{nRecordsSeen++;}
			}
    	}
    }
 	if (nRecordsSeen == oNoRecords.value){
		CPISGeneral.ErrorLog(3, -6008,
			"CompactVolume",
			"Volume is already compacted");
		throw (CImageServer.oExcep);    
	}
}

	
/**************************************************************************
FUNCTION           :	CompactVolumeBlock

ARGUMENT LIST      :	strCabinetName:Name of the cabinet
						nVolumeId:Specifies volume Id
						nVolBlockId:Specifies volblock Id
						sSiteId:Specifies Site id in distributed environment
								Each site is unique
						nLockMode:Specifies mode in which lock is to be acquired
						oLockBy:Specifies Application Handle
						sForProcId:Specifies procId
RETURN             :	void

FUNCTION DETAILS   :	Gets the compaction report of the volume block, compacts
			its active documents and registers the compaction with the
			Transaction Server. The files left over are deleted afterwards.
***************************************************************************/
public static void CompactVolumeBlock( 	String strCabinetName,
										short nVolumeId,
										int nVolBlockId,
										short sSiteId,
										int nLockMode,
										JPDBInteger oLockBy,
										JPDBShort sForProcId) throws JPISException
{
// External call. Check for is parameters specified
	if ( strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
        				-6001,
		                "CompactVolumeBlock",
        		        "Invalid cabinetName specified");
    	throw (CImageServer.oExcep);
	}

	if ( nVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog( 3,
    				-6001,
            		"CompactVolumeBlock",
              		"Invalid VolumeId specified");
      		throw  (CImageServer.oExcep);
	}

	if ( nVolBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3,
    				-6001,
             		"CompactVolumeBlock",
              		"Invalid VolBlockId specified");
      		throw  (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
    	CPISGeneral.ErrorLog(3,-6013,
            	"CompactVolumeBlock",
              	"Invalid Site specified");
      	throw (CImageServer.oExcep);
	}

	if ( oLockBy ==null)
	{
		CPISGeneral.ErrorLog(3,-6001,
						"CompactVolumeBlock",
              	        "Invalid Output Parameter For LockBy:NULL specified");
		throw (CImageServer.oExcep);
	}

	if (sForProcId==null)
	{
		CPISGeneral.ErrorLog(3,-6001,
							"CompactVolumeBlock",
              	       		"Invalid Output Parameter For ProcId:NULL specified");
		throw  (CImageServer.oExcep);
	}

// check if im server Transaction Server is alive
	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{	
		CPISGeneral.ErrorLog(3, -6003,
				"CompactVolumeBlock", "No connection with Transaction Server");
		throw  (CImageServer.oExcep);
	}

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

	Vector oVblVector= new Vector();
	JPDBString strvolblockPath = new JPDBString();
	JPDBInteger oNoRecords = new JPDBInteger();
	JPDBInteger oSQLStat = new JPDBInteger();
	JPDBString strSMSPath = new JPDBString();
	JPDBShort sSMSType = new JPDBShort();
	JPDBString strSitePath = new JPDBString();
	JPDBShort sReplicateType = new JPDBShort();
	JPDBShort sVbblSize = new JPDBShort();
	JPDBShort sOldLeader = new JPDBShort();
	JPDBShort sOldLeadActive = new JPDBShort();

	try{
		CImageServer.JtsIsrvr.NGOISGetCompactionReport(	strCabinetName,
		                                       nVolumeId,
		                                       sSiteId,
		                                       nVolBlockId,
		                                       nLockMode,
		                                       (short) 2,
		                                       strvolblockPath,
		                                       oNoRecords,
		                                       strSMSPath,
		                                       sSMSType,
		                                       strSitePath,
		                                       sReplicateType,
		                                       sVbblSize,
		                                       sOldLeader,
		                                       sOldLeadActive,
		                                       oSQLStat,
		                                       oVblVector,
		                                       oLockBy,
		                                       sForProcId);
		if (oSQLStat.value != 0 )	{
			CPISGeneral.ErrorLog( 2, oSQLStat.value,
		  						  "CompactVolumeBlock",
                     			   oSQLStat.errorMsg);
			throw  (CImageServer.oExcep);              
		}
	}
	catch (JtsException oExcep){
		CPISGeneral.ErrorLog(5,oExcep.getErrorCode(),
							 "CompactVolumeBlock",
		                     oExcep.errorMsg);
		throw  (CImageServer.oExcep);            
	}
	

	//Check if oNoRecords is equal to the number of records returned
	if (oNoRecords.value != oVblVector.size())
	{
			CPISGeneral.ErrorLog(5,-6002,
					             "CompactVolumeBlock",
                			     "Invalid Vector returned by Transaction Server");
			throw (CImageServer.oExcep);	
	}

	JPDBISDoc pActiveDocuments[] = new JPDBISDoc[oNoRecords.value];
	oVblVector.copyInto(pActiveDocuments);

	// Paths filled in by the compaction
	JPDBString strTempCompactPath 	= new JPDBString();
	JPDBString strNewVblockPath 		= new JPDBString();
	JPDBString strOldVblockPath 		= new JPDBString();

	CPISIOInterface oIO = new CPISIOInterface();
    	CSMSRqstr iSMSRequester = oIO.GetSMSHandle( sSiteId, strSMSPath.value, sSMSType.value);
	try   {
			CPISIOInterface.ISCompactVolumeBlock( nVolumeId, sSiteId,
											  nVolBlockId,
											  strvolblockPath.value,
											  pActiveDocuments,
											  iSMSRequester,
											  strTempCompactPath,
											  strNewVblockPath,
											  strOldVblockPath,
											  sOldLeader.value,
											  sOldLeadActive.value,
											  sReplicateType.value,
											  sVbblSize.value,
												strSitePath.value);
	}catch(JPISException oExcep){
		oIO.FreeSMSHandle(iSMSRequester);
		throw oExcep;
	}
	
// Register the compaction with the Transaction Server

	JPDBInteger oSQLStat2 = new JPDBInteger();
	try{
		CImageServer.JtsIsrvr.NGOISCompactVolumeBlock( strCabinetName,nVolumeId,sSiteId,
			nVolBlockId,nLockMode,(short) 2,
			oSQLStat2,oLockBy,sForProcId);
		if (oSQLStat2.value != 0){
			CPISGeneral.ErrorLog(	2,oSQLStat2.value,
				  				   	"CompactVolumeBlock",
			                     	oSQLStat2.errorMsg);
			// The transaction failed so delete all the partial creation
			try{
			     CPISIOInterface.ISDeleteImgFile(strNewVblockPath.value,
                                    strOldVblockPath.value,
                                    strTempCompactPath.value,
                                    'T',
                                    iSMSRequester);
			}
			catch(JPISException oExcep){
				oIO.FreeSMSHandle(iSMSRequester);
				throw oExcep;
			}
			oIO.FreeSMSHandle(iSMSRequester);
	    	throw  (CImageServer.oExcep);            
		}
	}catch(JtsException oExcep){
		CPISGeneral.ErrorLog(	5,oExcep.getErrorCode(),
					  			"CompactVolumeBlock",
			        			oExcep.errorMsg);

		// The transaction failed so delete all the partial creation
		try{
		     CPISIOInterface.ISDeleteImgFile(strNewVblockPath.value,
		                                    strOldVblockPath.value,   
		                                    strTempCompactPath.value,
		                                    'T',
		                                    iSMSRequester);
		}catch(JPISException oExcep1){
			oIO.FreeSMSHandle(iSMSRequester);
			throw oExcep1;
		}

  		oIO.FreeSMSHandle(iSMSRequester);		// get rid of the sms connection

		throw  (CImageServer.oExcep);           
	}
	// The transaction successfully executed.
	// Delete the old files and free the SMS connection
	try{
		CPISIOInterface.ISDeleteImgFile(strNewVblockPath.value,
	                                    strOldVblockPath.value,
	                                    strTempCompactPath.value,
	                                    'O',
	                                    iSMSRequester);
	}catch(JPISException oExcep){
		oIO.FreeSMSHandle(iSMSRequester);
		throw oExcep;
	}
	oIO.FreeSMSHandle(iSMSRequester);		// get rid of the sms connection
}

/**************************************************************************
FUNCTION		   :	MoveVolBlock

ARGUMENT LIST      :	strCabinetName:Name of the cabinet
					nVolumeId:Specifies volume Id
					nVolBlockId:Specifies volblock id
					sSiteId:Specifies Site id in distributed environment
							Each site is unique
					strnewvolblockPath:New path of the volblock, starting with "SMS:"
					nLockMode:Specifies mode in which lock is to be acquired
					oLockBy:Specifies Application Handle
					sForProcId:Specifies procId
RETURN             :	void

FUNCTION DETAILS   :	Moves the volume block to the new path and registers the
					move with the Transaction Server. On failure the copy at
					the new path is removed; on success the old one is.
***************************************************************************/
protected static void MoveVolBlock( 	String strCabinetName,
										short nVolumeId,
										int nVolBlockId,
										short sSiteId,
										String strnewvolblockPath,
										int nLockMode,
										JPDBInteger oLockBy,
										JPDBShort sForProcId) throws JPISException
{
// External call. Check for is parameters specified
	if (strCabinetName == null)
	{
		CPISGeneral.ErrorLog( 3,
						-6001,
						"MoveVolBlock",
						"Invalid cabinetName specified");
		throw (CImageServer.oExcep);
	}

	if ( nVolumeId <= 0 )
	{
		CPISGeneral.ErrorLog(3,-6001,
                            "MoveVolBlock",
                            "Invalid VolumeId specified");
    	throw (CImageServer.oExcep);
	}

	if ( nVolBlockId < 0 )
	{
		CPISGeneral.ErrorLog( 3,-6001,
                            "MoveVolBlock",
							"Invalid VolBlockId specified");
	    throw (CImageServer.oExcep);
	}

	if ( sSiteId <= 0 )
	{
        CPISGeneral.ErrorLog( 3,-6001, "MoveVolBlock",
                             "Invalid SiteId specified");
	    throw (CImageServer.oExcep);
    }

	if ((strnewvolblockPath == null) || ((strnewvolblockPath.length()) > 35) )
	{
		CPISGeneral.ErrorLog(3,-6001, "MoveVolBlock","Invalid NewVolBlockPath specified");
		throw (CImageServer.oExcep);
	}

	if ((strnewvolblockPath == null) 
				|| (strnewvolblockPath.length() <= 4) 
				|| !(strnewvolblockPath.substring(0,4).equalsIgnoreCase("SMS:"))){
		CPISGeneral.ErrorLog(3,-6001, "MoveVolBlock",
                            "Invalid NewVolBlockPath specified");
		throw (CImageServer.oExcep);
	}

	if ( oLockBy == null)
	{
		CPISGeneral.ErrorLog(3,-6001,	"MoveVolBlock",
			                       "Invalid Output Parameter For LockBy:NULL specified");
		throw (CImageServer.oExcep);
	}


	if (sForProcId==null)
	{
		CPISGeneral.ErrorLog(3,-6001, "MoveVolBlock",
			                           "Invalid Output Parameter For ProcId:NULL specified");
		throw (CImageServer.oExcep);
	}


// check if im server Transaction Server is alive
	if (! CImageServer.JtsIsrvr.getConnectionStatus())
	{
		CPISGeneral.ErrorLog(3, 	-6003,
			                       "MoveVolBlock",
			                       "No connection with Transaction Server");
   		throw (CImageServer.oExcep);
	}

// Ensure that ims is initialised for this client
	if ( CImageServer.oClientSite.getClientSite() <= 0)
	{
    	CPISGeneral.ErrorLog( 3,-6013,
			                  "MoveVolBlock",
        		              "Invalid Client Site");
 	    throw (CImageServer.oExcep);
	}

// Validate the SMS connection first
	if (!CPISGeneral.ValidateSMS())
	{
		throw  (CImageServer.oExcep);
	}

// External call. Parameters specified seem all right.

	JPDBInteger oSQLStat = new JPDBInteger();
	JPDBString strOldPath = new JPDBString();
	JPDBString strDefVolPath = new JPDBString();
	JPDBShort sVbblSize = new JPDBShort();
	JPDBString strSitePath = new JPDBString();
	JPDBShort sReplicateType = new JPDBShort();
	JPDBShort sHomeSite = new JPDBShort();
	JPDBShort sSiteType = new JPDBShort();
	try{
		CImageServer.JtsIsrvr.NGOISGetMoveVolBlockInfo( 	strCabinetName, 
			                           nVolumeId, 
			                           sSiteId,
			                           nVolBlockId, 
			                           nLockMode, 
			                           (short) 3, 
			                           strOldPath, 
			                           strDefVolPath, 
			                           sVbblSize, 
			                           strSitePath, 
			                           sReplicateType, 
			                           sHomeSite, 
			                           sSiteType, 
			                           oSQLStat, 
			                           oLockBy, sForProcId);
		if (oSQLStat.value != 0 )
		{
			CPISGeneral.ErrorLog(	2,
					oSQLStat.value, "MoveVolBlock",	oSQLStat.errorMsg);
			throw  (CImageServer.oExcep);
		}
	}
	catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog(5,
				  oExcep.getErrorCode(),
				  "MoveVolBlock", oExcep.errorMsg);
		throw  (CImageServer.oExcep);
	}

// Volblock path specified and the old volblock path should not be the same. Time to check that now.
	if (strOldPath.value.equalsIgnoreCase(strnewvolblockPath))
	{
		CPISGeneral.ErrorLog(3,-6010,	"MoveVolBlock",
				"Same VolBlock path specified");
		throw  (CImageServer.oExcep);
	}

	try{
		CPISIOInterface.ISMoveVolBlock (nVolumeId,
  				   						sSiteId,
				   						nVolBlockId,
				   						strOldPath.value,
				   						strnewvolblockPath,
				   						strDefVolPath.value,
				   						sVbblSize.value,
				   						sReplicateType.value,
				   						sHomeSite.value,
				   						sSiteType.value,
				   						strSitePath.value);

	}catch(JPISException oExcep)
	{
		throw  oExcep;
	}

// Copy successful, now need to register this change in the database
	try{
		CImageServer.JtsIsrvr.NGOISMoveVolumeBlock(	strCabinetName, nVolumeId, sSiteId, nVolBlockId, 
			                                nLockMode, (short) 3, 
			                                strnewvolblockPath, oSQLStat, oLockBy, sForProcId);

		if (oSQLStat.value != 0 )	{
			CPISGeneral.ErrorLog( 	2, oSQLStat.value,
									"MoveVolBlock",
				 					oSQLStat.errorMsg);
			// Fault tolerance code. Remove the volblock at the new location now
			try{
				CPISIOInterface.ISDeleteVolBlock(	nVolumeId,
												sSiteId,
												nVolBlockId,
												strnewvolblockPath,
												strDefVolPath.value,
												sVbblSize.value,
												sSiteType.value,
												sHomeSite.value,
												strSitePath.value);
			}catch(JPISException oExcep)	{
				throw oExcep;
			}
			
    		throw  (CImageServer.oExcep);
	    } else	{
		// Fully successful so all that is needed now is to delete the volblock
		// at the old location
			try{
				CPISIOInterface.ISDeleteVolBlock(nVolumeId,
												sSiteId,
												nVolBlockId,
												strOldPath.value,
												strDefVolPath.value,
												sVbblSize.value,
												sSiteType.value,
												sHomeSite.value,
												strSitePath.value);
			}catch(JPISException oExcep)	{
				throw oExcep;
			}
		}
	}catch(JtsException oExcep)
	{
		CPISGeneral.ErrorLog( 5, oExcep.getErrorCode(),
			                       "MoveVolBlock",
			                       oExcep.errorMsg);
		// Fault tolerance code. Remove the volblock at the new location now
		try{
				CPISIOInterface.ISDeleteVolBlock(	nVolumeId,
												sSiteId,
												nVolBlockId,
												strnewvolblockPath,
												strDefVolPath.value,
												sVbblSize.value,
												sSiteType.value,
												sHomeSite.value,
												strSitePath.value);
			}catch(JPISException oExcep1)	{
				throw oExcep1;
			}
			
	    throw  (CImageServer.oExcep);
	}
}

}
