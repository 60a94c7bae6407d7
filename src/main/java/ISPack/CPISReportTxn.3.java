package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

/**
 * Report transaction routines. Each routine validates its arguments, opens a
 * connection to the transaction server when needed, calls the server and logs errors.
 */
public class CPISReportTxn implements JPISErrors, JPISConstants	
{

	/**
	* Gets a list of documents for the specified volume block and
	* returns the document properties in <I>docList</I> and information
	* about the volume block (such as the number of docs to replicate for
	* this volume block and the new volume block id) in various Output variables.
	* @param <B>connection</B> (Input) A <I>JtsConnection</I> object to pass in to avoid reconnecting.
	* This must be a valid connection to the server if specified. New connections to the server
	* will not be created and the socket handle reused. NULL indicates that a new direct
	connection to the server has to be made using the other parameters.
	* @param <B>host</B> (Input) The TCP/IP host address or IP address of the machine running
	* the server.
	* @param <B>port</B> (Input) The port on which the server is listening.
	* @param <B>cabinetName</B> (Input)	Specifies the name of the cabinet.
	* @param <B>volumeId</B> (Input)	Specifies the volume id of the current site for which documents
	* have to be replicated.
	* @param <B>replicaSite</B> (Input)	Specifies the siteid of the replica site.
	* @param <B>volumeBlockId</B> (Input) 	Specifies the volume block id for which
	  document list would be retrieved.
	* @param <B>docCount</B> (Input)	Specifies the number of documents in this volume block
    * for which information is required.
	* @param <B>volumeBlockSize</B> (Output)	Receives the size of the volume block.
    *	@throws JPISException If an invalid parameter
	* is passed, a communication error occurs or if an exception is thrown
	* from the server.
	*/
	public static void GetDocListForRepForVolumeBlock_MT(JtsConnection connection,
					 String host, short port, String cabinetName, short volumeId,
					 short replicaSite, int volumeBlockId, int docCount,
					 JPDBShort volumeBlockSize, JPDBString volumeName,
					 JPDBChar replicateType, JPDBInteger newVolumeBlockId,
					 JPDBInteger noOfDocsReplicated, JPDBInteger noOfDocsToReplicate,
					 JPDBString replicatePath, JPDBString replicaSiteAddress,
					 JPDBShort replicaSitePortId, JPDBShort volumeHomeSiteId, 
					 JPDBInteger status, Vector docList, JPDBShort createVolumeBlockFlag) throws JPISException
	{
		JtsImgSrvr srvr = null; /* Image Server client */
		boolean connectedHere = false;
		/* initialisations */
		String encodingScheme = CImageServer.ISEncoding;
		String errorDetails = null;

		try
		{
			/* check input parameters */
			if (connection == null && host == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001,"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if (port < 0 || port > 65535)
			{
				/* invalid value of port */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid PortId specified for Transaction Server.",false,null);
				errorDetails = new String("Invalid PortId : "+port+" specified for Transaction Server.");
				throw new JPISException(-6001,errorDetails);
			}

			if (cabinetName == null)
			{
				/* invalid cabinet name */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid cabinet name specified.",false,null);
				errorDetails = new String("Invalid Cabinet Name : "+cabinetName+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (volumeId <= 0)
			{
				/* invalid volume id */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid VolumeId specified.",false,null);
				errorDetails = new String("Invalid VolumeId : "+volumeId+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (replicaSite <= 0)
			{
				/* invalid value for replica site */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid ReplicaSite specified.",false,null);
				errorDetails = new String("Invalid ReplicaSite : "+replicaSite+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (volumeBlockId < 0)
			{
				/* invalid volume block id */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Volume BlockId specified.",false,null);
				errorDetails = new String("Invalid Volume BlockId : "+volumeBlockId+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (volumeBlockSize == null)
			{
				/* Null variable for volume block size specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Block Size:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Block Size:NULL specified.");
			}

			if (volumeName == null)
			{
				/* Null variable for volume name specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Name:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Name:NULL specified.");
			}

			if (replicateType == null)
			{
				/* Null variable for volume replicate type specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Replicate Type:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Replicate Type:NULL specified.");
			}

			if (newVolumeBlockId == null)
			{
				/* Null variable for new volume block id specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for New Volume Block Id:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for New Volume Block Id:NULL specified.");
			}

			if (noOfDocsReplicated == null)
			{
				/* Null variable for number of docs replicated specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for No of Documents Replicated:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for No of Documents Replicated:NULL specified.");
			}

			if (noOfDocsToReplicate == null)
			{
				/* Null variable for number of docs to replicate specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for No of Documents to Replicate:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for No of Documents to Replicate:NULL specified.");
			}

			if (replicatePath == null)
			{
				/* Null variable for replicate path specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Block Replicate Path:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Block Replicate Path:NULL specified.");
			}

			if (replicaSiteAddress == null)
			{
				/* Null variable for replica site address specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Replica Site Address:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Replica Site Address:NULL specified.");
			}

			if (replicaSitePortId == null)
			{
				/* Null variable for replica site port id specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Replica Site Port Id:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Replica Site Port Id:NULL specified.");
			}

			if (volumeHomeSiteId == null)
			{
				/* Null variable for volume home site id specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Home Site Id:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Home Site Id:NULL specified.");
			}

			if (status == null)
			{
				/* Null variable for status specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Status:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Status:NULL specified.");
			}

			if (docList == null)
			{
				/* Null variable for docList specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Document List:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Document List:NULL specified.");
			}

			if (createVolumeBlockFlag == null)
			{
				/* Null variable for create volume block flag specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Create Volume Block Flag:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Create Volume Block Flag:NULL specified.");
			}

			/* get connection to the server */
			if (CImageServer.IsJNDI == true)
			{
				try
				{
					srvr = new JtsImgSrvr(encodingScheme);
					srvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					connectedHere = true;
				}
				catch (JtsException jdtse)
				{
					/* failed to connect to server */
					srvr = null;
					int errorCode = jdtse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,errorCode,
						"GetDocListForRepForVolumeBlock_MT",jdtse.errorMsg,false,null,jdtse);
					throw new JPISException(errorCode,jdtse.errorMsg);
				}
			}
			else
			{
				/* check if connection object is null */
				if (connection == null)
				{
					/* connection not passed in by user ; so connect */
					try
					{
						srvr = new JtsImgSrvr(encodingScheme);
						srvr.NGOConnectToServer(host,port,0);
						connectedHere = true;
					}
					catch (JtsException jdtse)
					{
						/* failed to connect to server */
						srvr = null;
						int errorCode = jdtse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,errorCode,
							"GetDocListForRepForVolumeBlock_MT",jdtse.errorMsg,false,null,jdtse);
						throw new JPISException(errorCode,jdtse.errorMsg);
					}
				}
				else
				{
					/* user has passed in a connection object;so use it */
					srvr = new JtsImgSrvr(connection,encodingScheme);
				}
			}

			/* temporary variable used to hold returned necessary and excess property count */
			JPDBInteger necessaryPropertyCount = new JPDBInteger();
			JPDBShort excessPropertyCount = new JPDBShort();
			String serverVer = "4.0";

			try
			{
				/* calling server API to get document list */
				srvr.NGOISReplicateVolBlock(cabinetName, volumeId, volumeBlockId,
							replicaSite, docCount, (short) 1,
							volumeName, volumeBlockSize, replicateType,
							newVolumeBlockId, noOfDocsReplicated, noOfDocsToReplicate,
							replicatePath, replicaSiteAddress, replicaSitePortId, volumeHomeSiteId,
							status,docList,necessaryPropertyCount,excessPropertyCount,createVolumeBlockFlag);

							if (status.value != 0)
							{
								if (connectedHere == true)
									srvr.NGOCloseConnection();

								/* request failed */
								CPISGeneral.ErrorLog_MT(2,status.value,
									"GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock",status.errorMsg,false,null);
								throw new JPISException(status.value,status.errorMsg);
							}
			}
			catch (JtsException jdtse)
			{
				/* request failed */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				int errorCode = jdtse.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,errorCode,
					"GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock",jdtse.errorMsg,false,null,jdtse);
				throw new JPISException(errorCode,jdtse.errorMsg);
			}

			/* check if number of docs in docList is exactly equal to noOfDocsToReplicate */
			if(noOfDocsToReplicate.value!=docList.size())
			{
				/* invalid vector returned by txn server ; so throw error */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				CPISGeneral.ErrorLog_MT(2,-6002,
					"GetDocListForRepForVolumeBlock_MT","Invalid Vector returned by Transaction Server",false,null);
				throw new JPISException(-6002,"Invalid Vector returned by Transaction Server");
			}

			if (connectedHere == true)
				srvr.NGOCloseConnection();
		}
		catch (Exception e)
		{
			/* Exception while doing tasks for fetching document list */
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
					"GetDocListForRepForVolumeBlock_MT/Exception", e.getMessage(),false,null,e);
			errorDetails = new String("GetDocListForRepForVolumeBlock_MT/Exception : " + e.getMessage());
			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
		catch (Error e)
		{
			/* Error while doing tasks for fetching document list */
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
					"GetDocListForRepForVolumeBlock_MT/Error", e.getMessage(),false,null,e);
			errorDetails = new String("GetDocListForRepForVolumeBlock_MT/Error : " + e.getMessage());
			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
	}


	/**
	* Gets the site information for the specified volume from the server
	* into the vector passed to the method (<I>vSiteInfoList</I>).
   * @param <B>connection</B> (Input) A <I>JtsConnection</I> object to pass in to avoid reconnecting.
   *							This must be a valid connection to the server if specified. New connections to the
   *							server will not be created and the socket handle reused. NULL indicates
   *							that a new direct connection to the server has to be made using the other parameters.
   * @param <B>host</B> (Input) The TCP/IP host address or IP address of the machine running
   *							the server.
   * @param <B>port</B> (Input) The port on which the server is listening.
   * @param <B>cabinetName</B> (Input)	Specifies the name of the cabinet.
   * @param <B>volumeId</B> (Input)	Specifies the volume id for which the sites
   *							have to be found out.
   * @param <B>NoOfSitesFnd</B> (Output)	Receives the no of sites found for the specified volume.
   * @param <B>vSiteInfoList</B> (Output)  A valid non-NULL <I>Vector</I> that receives
   *							 the site information. If
   *                         the parameters passed are invalid then call fails with error.
   *    @throws JPISException If an invalid parameter
   *                            is passed, a communication error occurs or if an exception
   *                            is thrown from the server.
   */
	public static void GetSitesForVolume_MT
						(JtsConnection connection,String host,short port,String cabinetName,short volumeId,
						 JPDBInteger NoOfSitesFnd,Vector vSiteInfoList) throws JPISException
	{
		// Instantiate the output variables
		JPDBInteger Status = new JPDBInteger();
		JtsImgSrvr srvr = null; /* Image Server client */
		boolean connectedHere = false;
		String errorDetails = null;

		// Fetching the Encoding Scheme.
		String encodingScheme = CImageServer.ISEncoding;
		try
		{
			/* check input parameters */
			if (connection == null && host == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001,"GetSitesForVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if (port < 0 || port > 65535)
			{
				/* invalid value of port */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid PortId specified for Transaction Server.",false,null);
				errorDetails = new String("GetSitesForVolume_MT: Invalid PortId : "+port+" specified for Transaction Server.");
				throw new JPISException(-6001,errorDetails);
			}

			if (cabinetName == null)
			{
				/* invalid cabinet name */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid cabinet name specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid Cabinet Name : "+cabinetName+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (volumeId <= 0)
			{
				/* invalid volume id */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid VolumeId specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid VolumeId : "+volumeId+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (NoOfSitesFnd == null)
			{
				/* invalid NoOfSitesFnd */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid Output Parameter For NoOfSitesFnd:NULL specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid NoOfSitesFnd : "+NoOfSitesFnd+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (vSiteInfoList == null)
			{
				/* invalid vector */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid Output Parameter For vSiteInfoList:NULL specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid vSiteInfoList : "+vSiteInfoList+" specified.");
				throw new JPISException(-6001,errorDetails);
			}
			// Reset the value of NoOfSitesFnd
			NoOfSitesFnd.value = -1;
			/* get connection to the server */
			if (CImageServer.IsJNDI == true)
			{
				try
				{
					srvr= new JtsImgSrvr(encodingScheme);
					srvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					connectedHere = true;
				}
				catch (JtsException jdtse)
				{
					/* failed to connect to server */
					srvr = null;
					int errorCode = jdtse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,errorCode,
						"GetSitesForVolume_MT/NGOConnectToServer",jdtse.errorMsg,false,null,jdtse);
					errorDetails = new String("GetSitesForVolume_MT/NGOConnectToServer : " + jdtse.errorMsg);
					throw new JPISException(errorCode,errorDetails);
				}
			}
			else
			{
				/* check if connection object is null */
				if (connection == null)
				{
					/* connection not passed in by user ; so connect */
					try
					{
						srvr= new JtsImgSrvr(encodingScheme);
						srvr.NGOConnectToServer(host,port,0);
						connectedHere = true;
					}
					catch (JtsException jdtse)
					{
						/* failed to connect to server */
						srvr = null;
						int errorCode = jdtse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,errorCode,
							"GetSitesForVolume_MT/NGOConnectToServer",jdtse.errorMsg,false,null,jdtse);
						errorDetails = new String("GetSitesForVolume_MT/NGOConnectToServer : " + jdtse.errorMsg);
						throw new JPISException(errorCode,errorDetails);
					}
				}
				else
				{
					/* user has passed in a connection object;so use it */
					srvr = new JtsImgSrvr(connection,encodingScheme);
				}
			}

			try
			{
				srvr.NGOISGetSitesForVolume(cabinetName,volumeId,NoOfSitesFnd,Status,vSiteInfoList);
				if(Status.value!=0)
				{
					/* get info failed */
					if (connectedHere == true)
						srvr.NGOCloseConnection();

					CPISGeneral.ErrorLog_MT(2,Status.value,
						"GetSitesForVolume_MT/NGOISGetSitesForVolume",Status.errorMsg,false,null);
					errorDetails = new String("GetSitesForVolume_MT/NGOISGetSitesForVolume: " + Status.errorMsg);
					throw new JPISException(Status.value,errorDetails);
				}
			}
			catch (JtsException jdtse)
			{
				/* get info failed because of an exception */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				int errorCode = jdtse.getErrorCode();
				errorDetails = new String("GetSitesForVolume_MT/NGOISGetSitesForVolume: " + jdtse.errorMsg);

				CPISGeneral.ErrorLog_MT(5,errorCode,
					"GetSitesForVolume_MT/NGOISGetSitesForVolume",errorDetails,false,null,jdtse);
				throw new JPISException(errorCode,errorDetails);
			}

			/* check if number of site infos returned is equal to NoOfSitesFnd */
			if(NoOfSitesFnd.value!=vSiteInfoList.size())
			{
				/* invalid vector returned by txn server ; so throw error */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				errorDetails = new String("GetSitesForVolume_MT/NGOISGetSitesForVolume: Invalid Vector returned by Transaction Server");
				CPISGeneral.ErrorLog_MT(5,-6002,
					"GetSitesForVolume_MT/NGOISGetSitesForVolume",errorDetails,false,null);
				throw new JPISException(-6002,errorDetails);
			}



			if (connectedHere == true)
				srvr.NGOCloseConnection();
		}
		catch (Exception e)
		{
			/* Exception while doing tasks for fetching site list */
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
				"GetSitesForVolume_MT/Exception", e.getMessage(),false,null,e);
			errorDetails = new String("GetSitesForVolume_MT/Exception : " + e.getMessage());

			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
		catch (Error e)
		{
			/* Error while doing tasks for fetching site list */
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
				"GetSitesForVolume_MT/Error", e.getMessage(),false,null,e);
			errorDetails = new String("GetSitesForVolume_MT/Error : " + e.getMessage());

			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
	}
}
