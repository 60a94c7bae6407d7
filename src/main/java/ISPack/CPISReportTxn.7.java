package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

/**
 * Static report transaction helpers. Each one validates its arguments, connects
 * to the image server, calls the server and closes the connection again when
 * it was opened by the helper itself.
 */
public class CPISReportTxn implements JPISErrors,JPISConstants
{
	/**
	 * <p>
	 * This <b>static</b> method fetches the blocks list of a volume from the transaction server.
	 * </p><br>
	 *
	 * <p>
	 * Users of this method need to provide the following input parameters:<br/>
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(a) <b>connection</b> : This object defines connection handle to the db.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(b) <b>host</b> : This parameter defines host where the transaction server is installed.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(c) <b>port</b> : This parameter defines port id on which the transaction server listens for client requests.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(d) <b>CabinetName</b> : This parameter defines the Cabinet name.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(e) <b>VolumeId</b> : This parameter defines the Volume id for which the blocks list is to be fetched.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(f) <b>startIndex</b> : Passed on to the transaction server.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(g) <b>filter1</b> : Passed on to the transaction server.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(h) <b>filter2</b> : Passed on to the transaction server.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(i) <b>startRecord</b> : This parameter defines the record from which the records are to be fetched.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(j) <b>recordCount</b> : This parameter defines the number of records to be fetched.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(k) <b>NoOfBlocks</b> : This parameter is an OUT parameter and returns the number of Blocks.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(l) <b>NoOfRecordsFetched</b> : This parameter is an OUT parameter.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(m) <b>TotalNoOfRecords</b> : This parameter is an OUT parameter.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(n) <b>vVolBlocksList</b> : This parameter is an OUT parameter and receives the volume blocks.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(o) <b>flags</b> : Passed on to the transaction server.
	 * </p><br>
	 *
	 * <p><b>Returns:</b> nothing; throws JPISException on failure.
	 * </p>
	 */
	 public static void GetVolumeBlocksList_MT	( 
												  JtsConnection connection,	String host, short port, String CabinetName,
												  short volumeId, short startIndex, String filter1, String filter2, int startRecord, 
												  int recordCount, JPDBInteger NoOfBlocks, JPDBInteger NoOfRecordsFetched,
												  JPDBInteger TotalNoOfRecords, Vector vVolBlocksList, int flags
												) 
	throws JPISException
	{	
	    JPDBInteger Result = new JPDBInteger(); 
		JtsImgSrvr JTSHandle = null;
		boolean blnOpenConnection = false;
		String ISEncoding = CImageServer.ISEncoding;

		try
		{
			/* Validation for input parameters */
			if(connection == null && host == null)
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if(port < 0 || port > 65535) 
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid PortId specified for Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid PortId : "+ port 
									+ " specified for Transaction Server.");
			}

			if(CabinetName == null) 
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid cabinetName specified",false,null) ;				   
				   throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
			}

			if (volumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid VolumeId specified",false,null) ;				   
			    throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid VolumeId :"+ volumeId +" specified.");
			}
			if( NoOfBlocks == null )
			{
			    CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For NoOfBlocks:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid NoOfBlocks : "+ NoOfBlocks +" specified.");
			}
			if( NoOfRecordsFetched == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For NoOfRecordsFetched:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid NoOfRecordsFetched : "+ NoOfRecordsFetched +" specified.");
			}
			if( TotalNoOfRecords == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For TotalNoOfRecords:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid TotalNoOfRecords : "+ TotalNoOfRecords +" specified.");
			}
			if( vVolBlocksList == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For vVolBlocksList:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : "+ vVolBlocksList +" specified.");
			}
			
			if(CImageServer.IsJNDI)			
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					blnOpenConnection = true;
				}
				catch (JtsException e) 
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetVolumeBlocksList_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetVolumeBlocksList_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else if(connection == null)
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(host, port, 0);
					blnOpenConnection = true;
				}
				catch (JtsException e)
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetVolumeBlocksList_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetVolumeBlocksList_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else
			{
				JTSHandle = new JtsImgSrvr(connection, ISEncoding);
			}

			/* Fetch the volume blocks list */
			try
			{ 
				JTSHandle.NGOISGetVolBlocksList(CabinetName, volumeId, startIndex, filter1, filter2, startRecord, recordCount, NoOfBlocks, Result, 
													NoOfRecordsFetched, TotalNoOfRecords, vVolBlocksList, flags);
				if(Result.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, Result.value,"GetVolumeBlocksList_MT",Result.errorMsg,false,null) ;				   
					if(blnOpenConnection)
						JTSHandle.NGOCloseConnection();
					throw new JPISException(Result.value,"GetVolumeBlocksList_MT/NGOISGetVolBlocksList : "+ Result.errorMsg);
				}
			}
			catch ( JtsException e )
			{
				int n = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,n,"GetVolumeBlocksList_MT",e.errorMsg,false,null,e);
				if(blnOpenConnection)
					JTSHandle.NGOCloseConnection();
				throw new JPISException(n,"GetVolumeBlocksList_MT/NGOISGetVolBlocksList : "+ e.errorMsg);
			}
			
			if(NoOfBlocks.value != vVolBlocksList.size())	// the returned list must hold exactly NoOfBlocks entries
			{
				CPISGeneral.ErrorLog_MT(5,-6002,"GetVolumeBlocksList_MT","Invalid Vector returned by Transaction Server",false,null) ;				   
				if(blnOpenConnection)
					JTSHandle.NGOCloseConnection();
				throw new JPISException(-6002,"GetVolumeBlocksList_MT : Invalid Vector returned by Transaction Server");
			}
				
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
		}
		catch (Exception ex)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetVolumeBlocksList_MT/Exception",ex.getMessage(),false,null,ex);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetVolumeBlocksList_MT/Exception : "+ ex.getMessage());
		}
		catch (Error er)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetVolumeBlocksList_MT/Error",er.getMessage(),false,null,er);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetVolumeBlocksList_MT/Error : "+ er.getMessage());
		}
	}	
	
	/**
	 * <p>
	 * This <b>static</b> method checks the site on the transaction server and then fetches the SMS labels of that site. 
	 * </p><br>
	 *
	 * <p>
	 * Users of this method need to provide the following input parameters:<br/>
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(a) <b>connection</b> : This object defines connection handle to the db.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(b) <b>host</b> : This parameter defines host where the transaction server is installed.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(c) <b>port</b> : This parameter defines port id on which the transaction server listens for client requests.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(d) <b>CabinetName</b> : This parameter defines the Cabinet name.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(e) <b>siteId</b> : This parameter defines a valid site id value.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(f) <b>noOfVol</b> : OUT parameter for the no of volumes.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(g) <b>volList</b> : OUT vector for the SMS labels.
	 * </p><br>
	 *
	 * <p><b>Returns:</b> nothing; throws JPISException on failure.</p>
	 */

	public static void GetSMSLabels_MT
													( 
													  JtsConnection connection,	String host, short port, String CabinetName,
													  short siteId, JPDBShort noOfVol, Vector volList
													)
	throws JPISException
	{
		JtsImgSrvr JTSHandle = null;
		boolean blnOpenConnection = false;
		String ISEncoding = CImageServer.ISEncoding;
		try
		{
			if(connection == null && host == null)
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetSMSLabels_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if(port < 0 || port > 65535) 
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid PortId specified for Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetSMSLabels_MT : Invalid PortId : "+ port +" specified for Transaction Server.");
			}

			if (CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
					"GetSMSLabels_MT","Invalid cabinet Name specified",false,null) ;				   
					throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid cabinet Name (null) specified.");
			}
			if (siteId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid SiteId specified",false,null) ;				   
				throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid SiteId :"+ siteId +" specified.");
			}
			if( noOfVol == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid Output Parameter For NoOfVol:NULL specified.",false,null);
				throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid NoOfVol : "+ noOfVol +" specified.");
			}
			if( volList == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid Output Parameter For VolList:NULL specified.",false,null);
				throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid VolList : "+ volList +" specified.");
			}
			
			if(CImageServer.IsJNDI)			
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					blnOpenConnection = true;
				}
				catch (JtsException e) 
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetSMSLabels_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetSMSLabels_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else if(connection == null)
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(host, port, 0);
					blnOpenConnection = true;
				}
				catch (JtsException e)
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetSMSLabels_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetSMSLabels_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else
			{
				JTSHandle = new JtsImgSrvr(connection, ISEncoding);
			}
			
			/* Check the site */			
			JPDBString siteName = new JPDBString();
			JPDBShort volCount = new JPDBShort();
			JPDBInteger Result = new JPDBInteger();
			try
			{
				JTSHandle.NGOISCheckSite(CabinetName,siteId,siteName,volCount,Result);
				if(Result.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, Result.value,"GetSMSLabels_MT",Result.errorMsg,false,null);
					if(blnOpenConnection)
						JTSHandle.NGOCloseConnection();
					throw new JPISException(Result.value,"GetSMSLabels_MT/NGOISCheckSite : "+ Result.errorMsg);
				}
			}
			catch ( JtsException e )
			{
				int n = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,n,"GetSMSLabels_MT",e.errorMsg,false,null,e);
				if(blnOpenConnection)
					JTSHandle.NGOCloseConnection();
				throw new JPISException(n,"GetSMSLabels_MT/NGOISCheckSite : "+ e.errorMsg);
			}

			try
			{
				CPISIOInterface.ISGetSMSLabels_MT( siteId, siteName.value, volCount.value, noOfVol, volList );
			}
			catch ( JPISException e )
			{
				if(blnOpenConnection)
					 JTSHandle.NGOCloseConnection();
				throw e;
			}
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
		}
		catch (Exception ex)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetSMSLabels_MT/Exception",ex.getMessage(),false,null,ex);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetSMSLabels_MT/Exception : "+ ex.getMessage());
		}
		catch (Error er)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetSMSLabels_MT/Error",er.getMessage(),false,null,er);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetSMSLabels_MT/Error : "+ er.getMessage());
		}    
	}
	
	/**deletes all documents contained in Vector Object

       Users need to provide the following parameters:
       
              connection     : This object defines connection handle to the db.
              host           : This parameter defines host where the transaction server is installed.
              port           : This parameter defines port id on which the transaction server listens for client requests.
              CabinetName    : This parameter defines the cabinet name.
              noOfDocuments  : This parameter defines list size.
              docList        : This vector contain the list of documents that are to be deleted.
 
	   @exception
        JPISException

       Returns:
       
              Throws JPISException on error.
	*/
	public static void DeleteDocumentList_MT( 
                                              JtsConnection connection, String host, 
                                              short port, String CabinetName, 
                                              int noOfDocuments, Vector docList 
                                            ) throws JPISException
	{
		JtsImgSrvr JTSHandle = null;
		boolean blnOpenConnection = false;
		String ISEncoding = CImageServer.ISEncoding;

		try
		{
			/* Validation for input parameters */
	        if( connection == null && host == null )
			{
		        CPISGeneral.ErrorLog_MT(3, -6001,
								   "DeleteDocumentList_MT",
								   "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
								   false,
								   null
					  	                ) ;				   
				throw new JPISException(-6001,
								  "DeleteDocumentList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if( port < 0 || port > 65535 ) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
								  "DeleteDocumentList_MT",
								  "Invalid PortId specified for Transaction Server.",
								  false,null) ;				   
				throw new JPISException(-6001,
								  "DeleteDocumentList_MT : Invalid PortId : "+ port +
								  " specified for Transaction Server.");
			}

			if( docList == null ) 
			{
		        CPISGeneral.ErrorLog_MT(3, -6001,
								   "DeleteDocumentList_MT",
								   "Invalid list specified",
								   false,null
					  ) ;				   
		        throw new JPISException(-6001,
								  "DeleteDocumentList_MT : Invalid list (null) specified.");
			}

     		if( noOfDocuments != docList.size() )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
								  "DeleteDocumentList_MT",
								  "NoOfDocuments and list size do not match",
								  false,
								  null);
		        throw new JPISException(-6001,
								  "DeleteDocumentList_MT : NoOfDocuments and list size do not match.");
			}
			
			if( CImageServer.IsJNDI )			
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(CImageServer.ISProviderURL,
                                                CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					blnOpenConnection = true;
				}
				catch (JtsException e) 
				{
			        JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"DeleteDocumentList_MT/NGOConnectToServer",
						e.errorMsg, false, null, e);
					throw new JPISException(n,
						"DeleteDocumentList_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else if( connection == null )
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(host, port, 0);
					blnOpenConnection = true;
				}
				catch (JtsException e)
				{
			        JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"DeleteDocumentList_MT/NGOConnectToServer",
                            e.errorMsg,false,null,e);
					throw new JPISException(n,"DeleteDocumentList_MT/NGOConnectToServer : "+ 
                        e.errorMsg);
				}
			}
			else
			{
				JTSHandle = new JtsImgSrvr(connection, ISEncoding);
			}

			/* Start deleting document lists */
			try
			{ 
				JTSHandle.NGOISDeleteDocumentList(CabinetName, docList);
			} 
			catch ( JtsException e )
			{
				int n = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,n,"DeleteDocumentList_MT",e.errorMsg,false,null,e);
				if( blnOpenConnection )
					JTSHandle.NGOCloseConnection();
				throw new JPISException(n,"DeleteDocumentList_MT/NGOISDeleteDocumentList : "+ e.errorMsg);
			}
				
			if( blnOpenConnection )
				JTSHandle.NGOCloseConnection();
		}
		catch (Exception ex)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"DeleteDocumentList_MT/Exception",ex.getMessage(),false,null,ex);
			if( blnOpenConnection )
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"DeleteDocumentList_MT/Exception : "+ ex.getMessage());
		}
		catch (Error er)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"DeleteDocumentList_MT/Error",er.getMessage(),false,null,er);
			if( blnOpenConnection )
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"DeleteDocumentList_MT/Error : "+ er.getMessage());
		}
	}	
}
