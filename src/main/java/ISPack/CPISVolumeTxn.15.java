package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISAddress;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * <b>CPISVolumeTxn</b><BR><BR>
 * This class encapsulates various methods to handle transactions on Volumes/VolumeBlocks on a document server.
 * <ul>
 * <li> Each method insulates the client from the implementation details of the Communications between the Client
 * and the Image Server and also between two Image Servers (in the Replication process)</li>
 * <li> If a method fails then it throws a (JPISException)corresponding Error Code with a Custom Message.<br></li>
 * </ul>
 * <b>See Also:</b>  JPISException, JtsException
 */
public class CPISVolumeTxn implements JPISErrors, JPISConstants
{
	/**This Method replicates the VolumeBlock mentioned in the input parameter to the Cabinet on the Site specified
	 * in the Input parameter, reading the documents from the HomeSite of the Volume.
	 * If the method fails then a (JPISException)corresponding Error Code and Custom Message are returned back to the Client.
	 * If the Client specifies illegal values for any of the input fields for this method , then a (JPISException) Error Code
	 * is returned to the Client with the custom message.
	 *
 	 * @param connection	: Client has the option of passing a already open socket connection in the form of a
 	 * 						  JtsConnection. If JtsConnection is null, then hostName and portId will be used for
 	 *						  connecting to the Image Server
 	 * @param hostName		: Will be used for connecting to the Image Server if JtsConnection is null.
 	 * @param	portId			: PortId Used for connecting to the Image Server (in the absence of JtsConnection)
 	 * @param	volumeName		: Name of the Cabinet from which the Volume block is to be picked and Replicated
 	* @param	volumeId		: VolumeId of the Volume of which the Volume Block has to be replicated
 	* @param	volumeSite		: Site ID of the Site to which the Volume Block has to be replicated to
 	* @param	vBlockId		: VolumeBlock Id of the VolumeBlock which has to be replicated
 	 * @param replicateMode :  Identifier to tell which type of volume we are creating
 	 * @param	lockedBy		: Transfers the userId of the user who has locked the volume for creation
 	 * @param	lockProcId		: Transfers the Process Id of the session holding a lock on the volume
 	 * @exception JPISException	Thrown if the method fails/aborts.
 	 */
	public static void ReplicateVolumeBlock_MT(JtsConnection connection, 
												String hostName , short portId,
												String volumeName , short volumeId,
												short volumeSite , int vBlockId,
												int replicateMode, 
												JPDBInteger lockedBy , JPDBShort	lockProcId )
												throws JPISException
	{
		JtsImgSrvr  objServer = null ;
		boolean		localConnection = false ;
		
		try
		{
			RandomAccessFile fd = null;
			boolean toLog = false;
			Vector DocIdx = new Vector();
			JPDBShort CreatedBlock = new JPDBShort();
			int NoOfDocs = 0;
			int NoOfDocsFailed = 0;
			String encoding = CImageServer.ISEncoding;
			String ReplicaVolSite=null, DocVolSite=null, HomeSitePort=null;
			JPDBInteger Status = new JPDBInteger();

			String SMSIP = "", SMSPort = "" ;
			String dstSite = "" , dstHost = "" ;
			
			if( connection == null && hostName == null )
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.") ;
			}
			if( portId < 0 || portId > 65535 )
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid PortId specified for Transaction Server." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT: Invalid PortId : "+portId+" specified for Transaction Server.") ;
			}
			if(volumeName == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid cabinet name specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid Cabinet Name : "+volumeName+" specified.") ;
			}
			if(volumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid VolumeId specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid VolumeId : "+volumeId+" specified.") ;
			}
			if(volumeSite <= 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid ReplicaSite specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid ReplicaSite : "+volumeSite+" specified.") ;
			}
			if(vBlockId < 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Volume BlockId specified." , toLog , fd );
				throw new JPISException(-6001 ,
						"ReplicateVolumeBlock_MT : Invalid Volume BlockId : "+vBlockId+" specified.") ;
			}
			if(lockedBy == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Output Parameter For LockBy:NULL specified." , toLog , fd );
				throw new JPISException(-6001 , "Invalid Output Parameter For LockBy : "+lockedBy+" specified.") ;
			}
							
			if(lockProcId == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001 , "ReplicateVolumeBlock_MT" ,
						"Invalid Output Parameter For ProcId:NULL specified." , toLog , fd );
				throw new JPISException(-6001 , "Invalid Output Parameter For ProcId: "+lockProcId+" specified.") ;
			}

			if(CImageServer.IsJNDI)
			{
				try
				{
					objServer = new JtsImgSrvr( encoding );
					objServer.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
												CImageServer.ISLookupBean );
					localConnection = true ;
				}
				catch (JtsException e)
				{
					objServer = null;
					int err = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,err, "ReplicateVolumeBlock_MT/NGOConnectToServer" , e.errorMsg , toLog, fd , e);
					throw new JPISException(err , "ReplicateVolumeBlock_MT/NGOConnectToServer : "+e.errorMsg);
				}
			}
			else if ( connection == null )
			{
				try
				{
					objServer = new JtsImgSrvr( encoding );
					objServer.NGOConnectToServer( hostName , portId , 0 ) ;
					localConnection = true ;
				}
				catch (JtsException e)
				{
					objServer = null;
					int err = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,err, "ReplicateVolumeBlock_MT/NGOConnectToServer" , e.errorMsg , toLog, fd , e);
					throw new JPISException(err , "ReplicateVolumeBlock_MT/NGOConnectToServer : "+e.errorMsg);
				}
			}
			else
			{
				objServer = new JtsImgSrvr( connection, encoding );
			}
			
			JPDBString cVolumeName = new JPDBString();
			JPDBShort cVolBlockSize = new JPDBShort();
			JPDBChar cReplicateType = new JPDBChar();
			JPDBInteger cNoVolBlocks = new JPDBInteger();
			JPDBInteger cNoBlocks = new JPDBInteger();
			JPDBInteger cNoDocs = new JPDBInteger();
			JPDBString cVolumeLabel = new JPDBString();  
			JPDBString cVolHostAddress = new JPDBString();
			JPDBShort cVolHostPort = new JPDBShort();
			JPDBShort cHomeSite = new JPDBShort();
			
			JPDBString cStorageGroup = new JPDBString();
			JPDBString cCreationDate = new JPDBString();
			JPDBInteger BlockCount = new JPDBInteger();
			JPDBInteger SiteCount = new JPDBInteger();
			
			try
			{
				String FileName = CImageServer.RepLog;
				if( FileName.length() > 0 )
				{
					fd = new RandomAccessFile(FileName,"rw");
					toLog=true;
				}
			}
			catch (FileNotFoundException e)
			{
				CPISGeneral.ErrorLog_MT(4,-6012, "ReplicateVolumeBlock_MT/Replication Log Initialization",
														e.getMessage(), toLog, fd, e);
			}
			catch (SecurityException e)
			{
				CPISGeneral.ErrorLog_MT(4,-6012, "ReplicateVolumeBlock_MT/Replication Log Initialization",
														e.getMessage(), toLog, fd, e);
			}

			JPDBFragment vdFragment = new JPDBFragment();
			String Version="4.0";
			vdFragment.m_nId = vBlockId;			//Initialising the JPDBFragment .
			try
			{
				objServer.NGOISReplicateVolBlock(volumeName, volumeId,
					vdFragment.m_nId , volumeSite, replicateMode, (short)1,
					cVolumeName , cVolBlockSize,
					cReplicateType , cNoVolBlocks, cNoBlocks, cNoDocs, 
					cVolumeLabel, cVolHostAddress,
					cVolHostPort, cHomeSite,Status,DocIdx , lockedBy , lockProcId , CreatedBlock);
				if(Status.value != 0)
				{
					if(localConnection)objServer.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT/NGOISReplicateVolBlock" , Status.errorMsg , toLog,fd);
					String s = "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock: "+Status.errorMsg;
					CPISGeneral.CloseReplicationLog_MT(fd);
					throw new JPISException(Status.value,s);
				}
			}
			catch(JtsException e)
			{
				if(localConnection) objServer.NGOCloseConnection();
				int err = e.getErrorCode();
				String s = "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock: "+e.errorMsg;
				CPISGeneral.ErrorLog_MT(5, err , "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock" , s , toLog,fd , e);
				CPISGeneral.CloseReplicationLog_MT(fd);
				throw new JPISException(err,s);
			}

			if(cNoDocs.value != DocIdx.size())
			{
				String s = "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock: Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5,-6002, "ReplicateVolumeBlock_MT/NGOISReplicateVolBlock" , s , toLog,fd);

				if(CreatedBlock.value == 1 )			/* If the creation succeded then only call delete CreatedBlock*/
				{	 			
					try
					{
						objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , Status );
						if(Status.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
								Status.errorMsg , toLog, fd);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(-6002, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :"+ Status.errorMsg+" ["+"Invalid Vector returned by Transaction Server"+"]" );
						}
					}
					catch(JtsException e)
					{
						CPISGeneral.ErrorLog_MT(5, e.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
							e.errorMsg , toLog , fd , e);
						if(localConnection) objServer.NGOCloseConnection();
						CPISGeneral.CloseReplicationLog_MT(fd);
						throw new JPISException(-6002, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :"+ e.errorMsg+" ["+"Invalid Vector returned by Transaction Server"+"]" );
					}
				}
				if(localConnection) objServer.NGOCloseConnection();
				CPISGeneral.CloseReplicationLog_MT(fd);
				throw new JPISException(-6002,s);
			}
			
			Vector Sites = new Vector();

			String s=null;
			try
			{
				objServer.NGOISGetSitesList(volumeName ,SiteCount, Status, Sites,1);
				if(Status.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2,Status.value , "ReplicateVolumeBlock_MT/NGOISGetSitesList" , Status.errorMsg , toLog , fd);
					s=  "ReplicateVolumeBlock_MT/NGOISGetSitesList: "+Status.errorMsg ;

					if( CreatedBlock.value == 1 )			/* If the creation succeded then only call delete CreatedBlock*/
					{	 			
						try
						{
							JPDBInteger PStatus = new JPDBInteger();
							objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , PStatus );
							if(PStatus.value != 0)
							{
								CPISGeneral.ErrorLog_MT(2, PStatus.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
									PStatus.errorMsg , toLog, fd);
								if(localConnection) objServer.NGOCloseConnection();
								CPISGeneral.CloseReplicationLog_MT(fd);
								throw new JPISException(Status.value, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :"
										+ PStatus.errorMsg+" ["+Status.errorMsg+"]" );
							}
						}
						catch(JtsException e)
						{
							CPISGeneral.ErrorLog_MT(5, e.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
								e.errorMsg , toLog , fd , e);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(Status.value, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
									+ e.errorMsg+" ["+Status.value+"]" );
						}
					}
					if(localConnection) objServer.NGOCloseConnection();
					CPISGeneral.CloseReplicationLog_MT(fd);
					throw new JPISException(Status.value,s);
				}
				for(int i=0;i < SiteCount.value ; i++)
				{
					JPDBISAddress temp = (JPDBISAddress)Sites.elementAt(i);
					if (temp.m_nId == volumeSite)
					{
						ReplicaVolSite = new String(temp.m_strAddress);
					}
					if (temp.m_nId == cHomeSite.value)
					{
						DocVolSite = new String(temp.m_strAddress);
						HomeSitePort = new String(temp.m_strPort);
					}
				}
				
			}
			catch(JtsException e)
			{
				int err = e.getErrorCode();
				String msg = "ReplicateVolumeBlock_MT/NGOISGetSitesList: "+e.errorMsg ;
				CPISGeneral.ErrorLog_MT(5, err , "ReplicateVolumeBlock_MT/NGOISGetSitesList" , msg , toLog ,fd, e);
				if( CreatedBlock.value == 1 )			/* If the creation succeded then only call delete CreatedBlock*/
				{	 			
					try
					{
						objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , Status );
						if(Status.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
								Status.errorMsg , toLog, fd);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(err, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
									+ Status.errorMsg+" ["+e.errorMsg+"]" );
						}
					}
					catch(JtsException ee)
					{
						CPISGeneral.ErrorLog_MT(5, ee.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
							ee.errorMsg , toLog , fd , ee);
						if(localConnection) objServer.NGOCloseConnection();
						CPISGeneral.CloseReplicationLog_MT(fd);
						throw new JPISException(err, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
								+ ee.errorMsg+" ["+e.errorMsg+"]" );
					}
				}
				if(localConnection) objServer.NGOCloseConnection();
				CPISGeneral.CloseReplicationLog_MT(fd);
				throw new JPISException(err, msg);
			}
			
			if(toLog == true)
			{
				GregorianCalendar today = new GregorianCalendar();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a");
				String sdt = sdf.format(today.getTime());
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT("Replication started on Cabinet: "+volumeName+" at "+sdt+" for Volume "
						+volumeId+" on Site "+volumeSite+" ("+ReplicaVolSite+")",fd);
				CPISGeneral.ReplicationLog_MT("Volume's Home Site is "+DocVolSite,fd);
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT(" ",fd);
				CPISGeneral.ReplicationLog_MT("VolBlock "+vdFragment.m_nId+" replication started to Label: "+cVolumeLabel.value,fd);
				CPISGeneral.ReplicationLog_MT("No of documents to be replicated in this Volume Block: "+cNoDocs.value,fd);
			}

			String sSMSIP = CImageServer.readIniForSMS( "SMSIp" , volumeSite,volumeName ) ;
			String sSMSPort = CImageServer.readIniForSMS( "SMSPort" , volumeSite,volumeName ) ;
			String sDstSMSIP = CImageServer.readIniForSMS( "SMSIp" ,cHomeSite.value,volumeName) ;
			String sDstSMSPort = CImageServer.readIniForSMS( "SMSPort" ,cHomeSite.value,volumeName) ;
			short nSMSPort = 0 ;
			short nDstSMSPort = 0 ;
			boolean invalid_port_nbr = false ;
			boolean invalid_dst_port_nbr = false ;
			try
			{ 
				nSMSPort = Short.parseShort( sSMSPort ) ;
			} 
			catch ( NumberFormatException nfe )
			{
				invalid_port_nbr = true ;
			}
			try
			{
				nDstSMSPort = Short.parseShort( sDstSMSPort ) ;
			}
			catch ( NumberFormatException nfe1 )
			{
				invalid_dst_port_nbr = true ;
			}

			//Recovery incase of Failure during creation of VolBlock.
			if( CreatedBlock.value == 1 )
			{
				//Create the Vol Block on the replica site
				JPISRecoverVolBlock cRecVolBlock = new JPISRecoverVolBlock();
				cRecVolBlock.m_sHomeSite = cHomeSite.value;
				cRecVolBlock.m_strDefVolumePath = cVolumeLabel.value;
				cRecVolBlock.m_strVolumeName = cVolumeName.value;
				cRecVolBlock.m_sVolBlockSize = cVolBlockSize.value;
				cRecVolBlock.m_cReplicateType = cReplicateType.value;
				cRecVolBlock.m_strVolBlockPath = cVolumeLabel.value;
				try
				{
					if ( !(sSMSIP.equalsIgnoreCase( "" )) && !(sSMSPort.equalsIgnoreCase( "" )) && !invalid_port_nbr ) 
					{	
						CPISGeneral.ErrorLog( 6, 0, "RegisterConnection",
							"Connecting to SMS using IP:"+sSMSIP+": Port :"+nSMSPort+":");
						CPISIOInterface.ISCreateRemoteVolBlock_MT( volumeId,volumeSite, cRecVolBlock,sSMSIP,nSMSPort ,cNoVolBlocks.value, Version,toLog,fd);
					} 
					else 
					{
						CPISIOInterface.ISCreateRemoteVolBlock_MT( volumeId, volumeSite, cRecVolBlock,cVolHostAddress.value,
							cVolHostPort.value,cNoVolBlocks.value, Version,toLog,fd);
					}
				}
				catch( JPISException je)
				{
					CPISGeneral.ErrorLog_MT( 1 , je.m_nError,
					"ReplicateVolumeBlock_MT/ISCreateRemoteVolBlock_MT" ,je.m_strMsg,toLog,fd,je);
					CPISGeneral.ReplicationLog_MT("Error in Creating Volume Block. "+ je.m_strMsg,fd);
					try	//Try Recovering
					{
						objServer.NGOISDeleteCreatedVolBlock(volumeName, volumeId, volumeSite , 0 , Status );
						if(Status.value != 0)
						{
							CPISGeneral.ErrorLog_MT(2, Status.value,"ReplicateVolumeBlock_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed" ,
								Status.errorMsg , toLog, fd);
							if(localConnection) objServer.NGOCloseConnection();
							CPISGeneral.CloseReplicationLog_MT(fd);
							throw new JPISException(je.m_nError, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
									+ Status.errorMsg+" ["+je.m_strMsg+"]" );
						}
					}
					catch(JtsException ee)
					{
						CPISGeneral.ErrorLog_MT(5, ee.getErrorCode() , "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error" ,
							ee.errorMsg , toLog , fd , ee);
						if(localConnection) objServer.NGOCloseConnection();
						CPISGeneral.CloseReplicationLog_MT(fd);
						throw new JPISException(je.m_nError, "ReplicateVolumeBlock_MT->SQLDeleteCreateVolBlock Fatal Error :" 
								+ ee.errorMsg+" ["+je.m_strMsg+"]" );
					}
					if(localConnection) objServer.NGOCloseConnection();
					CPISGeneral.CloseReplicationLog_MT(fd);
					throw je;	
				}
			}

			JPDBInteger [] Index = new JPDBInteger[ DocIdx.size() ] ;
			DocIdx.copyInto( Index );

			CSMSRqstr dstSMSServices = null ;
			try
			{
				dstSMSServices = new CSMSRqstr();
				if ( !(sSMSIP.equalsIgnoreCase( "" )) && !(sSMSPort.equalsIgnoreCase( "" )) && !invalid_port_nbr ) 
				{
					CPISGeneral.ErrorLog( 6, 0, "RegisterConnection",
						"Connecting to SMS using IP:"+sSMSIP+": Port :"+nSMSPort+":");
					CPISIOInterface.ISConnectToRemoteSMS_MT( dstSMSServices, sSMSIP, nSMSPort, toLog, fd ) ;
				} 
				else 
				{
					CPISIOInterface.ISConnectToRemoteSMS_MT( dstSMSServices, cVolHostAddress.value.trim() , cVolHostPort.value, toLog, fd ) ;
				}
			}
			catch (JPISException jpe)
			{
				if(localConnection) objServer.NGOCloseConnection() ;
				CPISGeneral.ErrorLog_MT(  1 , jpe.m_nError,
				"ReplicateVolumeBlock_MT/ISConnectToRemoteSMS_MT" ,jpe.m_strMsg,toLog,fd ,jpe);
				CPISGeneral.ReplicationLog_MT("Error in Connecting to SMS. "+ jpe.m_strMsg,fd);
				CPISGeneral.CloseReplicationLog_MT( fd );
				throw jpe ;
			}

			CSMSRqstr smsSMSServices = null ;
			try
			{
				smsSMSServices = new CSMSRqstr();
				if ( !(sDstSMSIP.equalsIgnoreCase( "" )) && !(sDstSMSPort.equalsIgnoreCase( "" )) && !invalid_dst_port_nbr ) 
				{	
					CPISGeneral.ErrorLog( 6, 0, "RegisterConnection",
						"Connecting to SMS using IP:"+sDstSMSIP+": Port :"+nDstSMSPort+":");				
					CPISIOInterface.ISConnectToRemoteSMS_MT( smsSMSServices, sDstSMSIP, nDstSMSPort, toLog, fd ) ;
				}
				else 
				{	
					CPISIOInterface.ISConnectToRemoteSMS_MT( smsSMSServices, DocVolSite.trim() , Short.parseShort( HomeSitePort.trim() ), toLog, fd ) ;
				}
			}
			catch (JPISException jpe)
			{           
				CPISGeneral.ErrorLog_MT( 1 , jpe.m_nError,
 				"ReplicateVolumeBlock_MT/ISConnectToRemoteSMS_MT" ,jpe.m_strMsg,toLog,fd ,jpe);
				CPISGeneral.ReplicationLog_MT("Error in Connecting to SMS. "+ jpe.m_strMsg,fd);
				if(localConnection) objServer.NGOCloseConnection();
				CPISIOInterface.ISDisconnectFromRemoteSMS_MT( dstSMSServices, toLog, fd );
				CPISGeneral.CloseReplicationLog_MT( fd );				
				throw jpe ;
			}
			/* Replication of Documents */

 			for(int i=0; i <  DocIdx.size() ; i++)
			{ 
				JPISIsIndex DocId = new JPISIsIndex();
				JPDBString TRspStr = new JPDBString();
				DocId.m_sVolumeId=volumeId;
				DocId.m_nDocIndex=Index[i].value;
				
				try
				{
					CPISDocumentTxn.ReplicateDocument_MT( smsSMSServices , null , (short) 0, 
						null , (short) 0 , objServer,
						dstSMSServices,null, (short) 0 ,									
						volumeName,DocId, volumeSite,replicateMode,toLog,fd,TRspStr , lockedBy, lockProcId);

					CPISGeneral.ReplicationLog_MT("Document Index: "+DocId.m_nDocIndex+" Replicated successfully.",fd);
                    NoOfDocs++;
				}
				catch(JPISException je)
				{
					CPISGeneral.ErrorLog_MT( 3 , je.m_nError,
											"ReplicateVolumeBlock_MT/ReplicateDocument_MT",je.m_strMsg,toLog,fd,je);
					
					NoOfDocsFailed++;
					CPISGeneral.ReplicationLog_MT("Error in Replicating document Index: "+DocId.m_nDocIndex+
									". ["+ je.m_strMsg+"] ",fd);
					CPISGeneral.ReplicationLog_MT(" ",fd);
					continue;
				}	
	   		}

   			CPISIOInterface.ISDisconnectFromRemoteSMS_MT( dstSMSServices, toLog, fd ) ;
   			CPISIOInterface.ISDisconnectFromRemoteSMS_MT( smsSMSServices, toLog, fd ) ;
				
			CPISGeneral.ReplicationLog_MT("VolBlock "+vdFragment.m_nId+" replication complete.",fd);
			CPISGeneral.ReplicationLog_MT("Number of Documents Replicated in this Volume Block :" +NoOfDocs,fd);
			CPISGeneral.ReplicationLog_MT("Number of Documents Failed in this Volume Block :" +NoOfDocsFailed,fd);
			CPISGeneral.ReplicationLog_MT(" ",fd);
			CPISGeneral.ReplicationLog_MT(" ",fd);
			
			if(toLog == true)
			{
				GregorianCalendar today = new GregorianCalendar();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a");
				String sdt = sdf.format(today.getTime());
				CPISGeneral.ReplicationLog_MT("Replication completed at "+sdt,fd);
				CPISGeneral.CloseReplicationLog_MT(fd);
			}
			
			/*Close Connection */
			if(localConnection) objServer.NGOCloseConnection();
			if(NoOfDocsFailed > 0)
				throw new JPISException(-6000,"Not all Documnts Replicated. Please check Jerr.log for more details.");
			
		}
		catch( Exception e )
		{
			int    nErrorCode = -1000 ;
			String sTempErrLogString = "" ;

			CPISGeneral.ErrorLog_MT(-1000 , nErrorCode,
					"ReplicateVolumeBlock_MT/Exception" ,
					e.getMessage() , false, null , e ) ;

			sTempErrLogString = "ReplicateVolumeBlock_MT/Exception : "
						+ e.getMessage() ;
			if(localConnection)
				objServer.NGOCloseConnection();
			throw new JPISException(nErrorCode,sTempErrLogString);
		}
        catch (Error e)
        {
			int    nErrorCode = -1000 ;
			String sTempErrLogString = "" ;

			CPISGeneral.ErrorLog_MT(-1000 , nErrorCode,
					"ReplicateVolumeBlock_MT/Error" ,
					e.getMessage() , false, null , e ) ;

			sTempErrLogString = "ReplicateVolumeBlock_MT/Error : "
						+ e.getMessage() ;
			if(localConnection)
				objServer.NGOCloseConnection();
			throw new JPISException(nErrorCode,sTempErrLogString);
        }

	}

	
}
