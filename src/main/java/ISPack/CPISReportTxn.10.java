package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.excp.JtsException;
import java.util.Vector;

/**
* Class	:	CPISReportTxn
* Description	:	To make transaction to the Image Server for Report Generation
*
*/
public class CPISReportTxn implements JPISErrors,JPISConstants{

	/**
	* Description			: To Get Version of Image Server
	* @param			JtsConnection		connection		: The JtsConnection object which will be used
	*														  to make transaction with Image Server Openwas.
	*					Or
	*					String				serverName		: Name of the server, to which the connection 
	*					  									  is to be dynamically made.
	*					short				serverPort		: Port Number of the server, to which the connection 
	*														  is to be dynamically made.
	*					String				cabName			: Name of Cabinet
	*					JPDBInteger			version			: Output parameter containing the version number 
	*														  of image server.
    * @return		void
    * @Exception	JPISException
    */	
    public static void GetImageServerVersion_MT(JtsConnection connection, String serverName, short serverPort, String cabName,
    									JPDBInteger version)throws JPISException{
    	JPDBInteger status = new JPDBInteger();
    	JtsImgSrvr jtsImgSrv	= null;
        boolean createdConnInt	= false;
        String encoding			= CImageServer.ISEncoding;
    	try{
	        // Check if either connection is specified or servername and portnumber are specified and valid
			if ((connection == null) && (serverName == null)){
				CPISGeneral.ErrorLog_MT(3, -6001, 
										"GetImageServerVersion_MT",  
										 "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
										 false, null);
				throw( new JPISException(-6001, 
							"Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			} else if((serverPort < 0) || (serverPort > 65535)){
				CPISGeneral.ErrorLog_MT(3, -6001, 
										"GetImageServerVersion_MT", 
										"Invalid PortId specified for Transaction Server.", 
										false, null);
				throw( new JPISException(-6001, 
										"Invalid PortId : " + serverPort + " specified for Transaction Server."));
			}		
			if (cabName == null){
				CPISGeneral.ErrorLog_MT(3, -6001, 
										"GetImageServerVersion_MT", 
										"Invalid cabinet name specified.", 
										false, null);
				throw( new JPISException(-6001, 
										"Invalid Cabinet Name : " + cabName + " specified."));
			}
			if (CImageServer.IsJNDI){
				try{
					jtsImgSrv = new JtsImgSrvr(encoding);
					jtsImgSrv.NGOConnectToServer(CImageServer.ISProviderURL,
										CImageServer.ISJndiContextFactory,
										CImageServer.ISLookupBean);
					createdConnInt = true;
				}catch(JtsException jtsExc){
					jtsImgSrv= null;
					CPISGeneral.ErrorLog_MT(5, 
										jtsExc.getErrorCode(),
										"GetImageServerVersion_MT/NGOConnectToServer",
										jtsExc.errorMsg, false, null, jtsExc);
					throw( new JPISException(jtsExc.getErrorCode(), jtsExc.errorMsg));
				}
			}else{
				if (connection == null){
					try{
						jtsImgSrv = new JtsImgSrvr(encoding);
						jtsImgSrv.NGOConnectToServer(serverName, serverPort, 0);
						// Set internal connection to true, to close internal socket explicitly
						createdConnInt = true;
					} catch(JtsException jtsExc){
						jtsImgSrv = null;
						CPISGeneral.ErrorLog_MT(5, 
											jtsExc.getErrorCode(),
											"GetImageServerVersion_MT/NGOConnectToServer",
											jtsExc.errorMsg, false, null, jtsExc);
						throw( new JPISException(jtsExc.getErrorCode(), jtsExc.errorMsg));
					}
				} else {
					// Make the connection object to the JtsConnection
					jtsImgSrv = new JtsImgSrvr(connection,encoding);
			    }
			}		    // Inital Validations complete, Now Call the Openwas method
	    	try{
	    		jtsImgSrv.NGOISGetVersion(cabName, version, status);
	    		if(status.value != 0){	// Transaction not Successful
                    if (createdConnInt)
						jtsImgSrv.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, status.value,
									"GetImageServerVersion_MT/NGOISGetVersion", 
									status.errorMsg,
									false, null);	    			
					throw(new JPISException(status.value, status.errorMsg));
	    		}				
	    	} catch(JtsException jtsExc){
	    		if (createdConnInt)
					jtsImgSrv.NGOCloseConnection();
	    		CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(),		    										    
							"GetImageServerVersion_MT/NGOISGetVersion", 
							jtsExc.errorMsg, false, null, jtsExc);
	    		throw(new JPISException(jtsExc.getErrorCode(), jtsExc.errorMsg));
	    	}
			// Close the Opened Connection.
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
		}catch(Exception excp){
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
							excpCode, "GetImageServerVersion_MT/Exception", excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetImageServerVersion_MT/Exception : " + excp.getMessage()));		
		}catch(Error excp){
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,  excpCode, "GetImageServerVersion_MT/Error", excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetImageServerVersion_MT/Error : " + excp.getMessage()));
		}		
	}
	
	// For Compaction Process
	/**
	 * Method to retrive the list of all the volume Block names.
	 * 
	 * @param JtsConnection	connection - The JtsConnection object which will be used to make 
	 *								transaction with Image Server Openwas.
	 *	Or
	 * @param String	serverName - Name of the server, to which the connection is to be dynamically made.
	 * @param short 	serverPort - Port Number of the server, to which the connection 
	 *								is to be dynamically made.		
	 * @param String	cabName		Name of Cabinet to which this volume belongs.
	 * @param short 	volumeID	Id of Volume for which block files are required.
	 * @param int		maxBlocks	Maximum no. of records to be returned by this call.
	 * @param int		startIndex	Row Number from where records should be returned. 
	 * @param JPDBInteger	noOfBlocks	Contains No. of blocks returned by this method.
	 * @param JPDBInteger	noOfRecordsFetched	Number of records fetched by this method.
	 * @param JPDBInteger	totalNoOfRecords	Total Number of Records that fulfill the user's this condition.
	 * @param Vector	vBlocksList	Output vector filled by the server with the block list
	 * @exception JPISException
	 */
	public static void GetVolumeBlocksListForCompaction_MT(JtsConnection connection, String serverName, 
		short serverPort, String cabName, short volumeID, short boolVolumeBlk, String srtDate, 
		String endDate, int maxBlocks, int startIndex, JPDBInteger noOfBlocks, 
		JPDBInteger noOfRecordsFetched, JPDBInteger totalNoOfRecords, Vector vBlocksList) throws JPISException {

		JPDBInteger status = new JPDBInteger();		
		JtsImgSrvr jtsImgSrv	= null;
		boolean	createdConnInt	= false;
		String encoding			= CImageServer.ISEncoding;
		try{
			// Check if either connection is specified or servername and portnumber are specified and valid
			if ((connection == null) && (serverName == null)){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + 
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			} else if((serverPort < 0) || (serverPort > 65535)){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid PortId specified for Transaction Server.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + 
								"Invalid PortId : " + serverPort + " specified for Transaction Server."));
		}		
			if (cabName == null){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid cabinetName specified", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid cabinetName (null) specified."));
			}
			if (volumeID <= 0){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid VolumeId specified", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid VolumeId :" + volumeID + " specified."));
			}
			if (noOfBlocks == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid NoOfBlocks : " + noOfBlocks + " specified."));
			}
			if (noOfRecordsFetched == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid NoOfBlocks : " + noOfRecordsFetched + " specified."));
			}
			if (totalNoOfRecords == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid TotalNoOfRecords : " + totalNoOfRecords + " specified."));
			}
			if (vBlocksList == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);
				throw(	new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid vVolBlocksList : " + vBlocksList + " specified."));
			}

		if (CImageServer.IsJNDI){
			try{
				jtsImgSrv = new JtsImgSrvr(encoding);
				jtsImgSrv.NGOConnectToServer(CImageServer.ISProviderURL,
									CImageServer.ISJndiContextFactory,
									CImageServer.ISLookupBean);
				createdConnInt = true;
			}catch(JtsException jtsExc){
				jtsImgSrv = null;
				CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
									jtsExc.errorMsg, false, null, jtsExc);
				throw( new JPISException(jtsExc.getErrorCode(), 
									"GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
			}
		}else{
			if (connection == null) {
				try{
					jtsImgSrv = new JtsImgSrvr(encoding);
					jtsImgSrv.NGOConnectToServer(serverName, serverPort, 0);					
					// Set internal connection to true, to close internal socket explicitly
					createdConnInt = true;
				} catch(JtsException jtsExc){
					jtsImgSrv = null;
					CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
									jtsExc.errorMsg, false, null, jtsExc);
					throw( new JPISException(jtsExc.getErrorCode(), 
											"GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
				}
			} else {
				// Make the connection object to the JtsConnection
				jtsImgSrv = new JtsImgSrvr(connection,encoding);
			}
		}
			// Inital Validations complete, Now Call the Openwas method
			try{
				jtsImgSrv.NGOISGetVolBlockListForCompaction(cabName, volumeID, boolVolumeBlk, srtDate, endDate, maxBlocks, 
					startIndex, noOfBlocks, status, noOfRecordsFetched, totalNoOfRecords, vBlocksList);
				if(status.value != 0){
					CPISGeneral.ErrorLog_MT(2, status.value, "GetVolumeBlocksListForCompaction_MT", 
							status.errorMsg, false, null);	    			
					String errStr = "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + status.errorMsg;
					if (createdConnInt)
						jtsImgSrv.NGOCloseConnection();
					throw( new JPISException(status.value, errStr));
	    		}
			} catch(JtsException jtsExc){
				CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT", 
							jtsExc.errorMsg, false, null, jtsExc);
				String errStr = "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + jtsExc.errorMsg;
				if (createdConnInt)
					jtsImgSrv.NGOCloseConnection();
				throw(new JPISException(jtsExc.getErrorCode(), errStr));
			}
			if (noOfBlocks.value != vBlocksList.size()){
				// Invalid Vector returned by Transaction Server
				CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Vector returned by Transaction Server", false, null);
				String errStr = "GetVolumeBlocksListForCompaction_MT : Invalid Vector returned by Transaction Server";
				if (createdConnInt)
					jtsImgSrv.NGOCloseConnection();
				throw(new JPISException(-6002, errStr));
			}
			// Close the Opened Connection.
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
		}catch(Exception excp){
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,  excpCode, "GetVolumeBlocksListForCompaction_MT/Exception", 
				excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetVolumeBlocksListForCompaction_MT/Exception : " + excp.getMessage()));		
		}catch(Error excp){
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,  excpCode, "GetVolumeBlocksListForCompaction_MT/Error", 
				excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetVolumeBlocksListForCompaction_MT/Error : " + excp.getMessage()));
		}
	}
	
	/**
	 * Method to retrive the list of all the volume Block names.
	 * 
	 * @param JtsConnection	conn	The JtsConnection object which will be used to make 
	 *								transaction with Image Server Openwas.
	 *	Or
	 * @param String	serverName 		Name of the server, to which the connection is to be dynamically made.
	 * @param short 	serverPort 		Port Number of the server, to which the connection 
	 *										is to be dynamically made.		
	 * @param String	cabinetName		Name of Cabinet
	 * @param short 	volumeId		Id of Volume for which block files are required.
	 * @param int		maxRecordsToFetch	Maximum no. of records to be returned by this call.
	 * @param int		rowStartIndex		Row Number from where records should be returned. 
	 * @param char		orderBy				Sort order specifier passed to the server
	 * @param JPDBInteger	noOfBlocks			Contains No. of blocks returned by this method.
	 * @param JPDBInteger	noOfRecordsFetched	Number of records fetched by this method.
	 * @param JPDBInteger	totalNoOfRecords	Total Number of Records that fulfill the user's this condition.
	 * @param Vector		vVolBlocksList		Output vector filled by the server with the block list
	 * @return	void
	 * @excp	JPISException
	 */
	public static void GetVolumeBlocksListForCompaction_MT(	JtsConnection 	conn		, String serverName 	, short serverPort		, String cabinetName,
																							short volumeId 						, short 	boolVolumeBlk 		, String srtDate 						, String endDate,
																							int maxRecordsToFetch 			, int 		rowStartIndex 			, int 	maxNoOfRec, char orderBy,
																							JPDBInteger noOfBlocks 		, JPDBInteger noOfRecordsFetched		,
																							JPDBInteger totalNoOfRecords, Vector vVolBlocksList ) throws JPISException {

		JPDBInteger status			= new JPDBInteger();
		JtsImgSrvr jtsImgSrv		= null;
		boolean	createdConnInt		= false;
		String encoding = CImageServer.ISEncoding;

		try{
			// Check if either connection is specified or servername and portnumber are specified and valid
			if ((conn == null) && (serverName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : "		+ 
																 "Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			}
			else if((serverPort < 0) || (serverPort > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid PortId specified for Transaction Server.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid PortId : " + serverPort + " specified for Transaction Server."));
			}
		
			if (cabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid cabinetName specified", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid cabinetName (null) specified."));
			}

			if (volumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid VolumeId specified", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid VolumeId :" + volumeId + " specified."));
			}

			if (noOfBlocks == null) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid NoOfBlocks : " + noOfBlocks + " specified."));
			}

			if (noOfRecordsFetched == null) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid NoOfBlocks : " + noOfRecordsFetched + " specified."));
			}
		
			if (totalNoOfRecords == null) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid TotalNoOfRecords : " + totalNoOfRecords + " specified."));
			}

			if (vVolBlocksList == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid vVolBlocksList : " + vVolBlocksList + " specified."));
			}
				
				
	        if (CImageServer.IsJNDI)
	        {
	            try
	            {
	            	jtsImgSrv = new JtsImgSrvr(encoding);
		            jtsImgSrv.NGOConnectToServer(CImageServer.ISProviderURL,
		                                          	CImageServer.ISJndiContextFactory,
		                                           	CImageServer.ISLookupBean);
		            createdConnInt = true;
	            }
	            catch(JtsException jtsExc)
	            {
	            	jtsImgSrv = null;
	            	CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
	            																																jtsExc.errorMsg, false, null, jtsExc);
		            throw( new JPISException(jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
	            }
	        }
	        else {
	            
		        if (conn == null) 
		        {
		        	try
		        	{
		        		jtsImgSrv = new JtsImgSrvr(encoding);
			            jtsImgSrv.NGOConnectToServer(serverName, serverPort, 0);
			            createdConnInt = true;
		        	}
		        	catch(JtsException jtsExc)
		        	{
		        		jtsImgSrv = null;
		        		CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
		        																																								jtsExc.errorMsg, false, null, jtsExc);
		        		throw( new JPISException(jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
		        	}
		        }
		        else jtsImgSrv = new JtsImgSrvr(conn,encoding);
			}

		    try
		    {
		    	jtsImgSrv.NGOISGetVolBlockListForCompaction(cabinetName , volumeId, boolVolumeBlk , srtDate			, endDate		, maxRecordsToFetch,
		                                                  														rowStartIndex,		maxNoOfRec	, orderBy		, noOfBlocks, status,
		                                                  														noOfRecordsFetched	, totalNoOfRecords, vVolBlocksList	);

		    	if(status.value != 0)      
		    	{
		    		CPISGeneral.ErrorLog_MT(2, status.value, "GetVolumeBlocksListForCompaction_MT", status.errorMsg, false, null);

		    		if (createdConnInt) jtsImgSrv.NGOCloseConnection();

		    		throw(new JPISException(status.value, "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + status.errorMsg));
		   		}
		    }
		    catch(JtsException jtsExc)
			{
				CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT", jtsExc.errorMsg, false, null, jtsExc);

				if (createdConnInt) jtsImgSrv.NGOCloseConnection();

		    	throw(new JPISException(jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + jtsExc.errorMsg));
		    }

	        if (noOfBlocks.value != vVolBlocksList.size())
	        {                        
	        	CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksListForCompaction_MT", "Invalid Vector returned by Transaction Server", false, null);
	        	if (createdConnInt) jtsImgSrv.NGOCloseConnection();
		    	throw(new JPISException(-6002, "GetVolumeBlocksListForCompaction_MT : Invalid Vector returned by Transaction Server"));
	        }

	        if (createdConnInt) jtsImgSrv.NGOCloseConnection();
		}
		catch(Exception excp)
		{
			CPISGeneral.ErrorLog_MT(-1000,  -1000, "GetVolumeBlocksListForCompaction_MT/Exception", excp.getMessage(), false, null, excp);

			if (createdConnInt) jtsImgSrv.NGOCloseConnection();

			throw(new JPISException(-1000, "GetVolumeBlocksListForCompaction_MT/Exception : " + excp.getMessage()));
		}
		catch(Error excp)
		{
			CPISGeneral.ErrorLog_MT(-1000,  -1000, "GetVolumeBlocksListForCompaction_MT/Error", excp.getMessage(), false, null, excp);

			if (createdConnInt) jtsImgSrv.NGOCloseConnection();

			throw(new JPISException(-1000, "GetVolumeBlocksListForCompaction_MT/Error : " + excp.getMessage()));
		}
	}
}
