package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Enumeration;
import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors,JPISConstants
{

	public static void CreateVolBlock_MT( JtsImgSrvr oSocketHandle, String Host, short iPortId,String sCabinetName,short iVolumeId,short iSiteId ,JPDBInteger oNewBlockId ) throws JPISException
	{
		int dwStat = 0;
		JtsImgSrvr server = oSocketHandle;
		boolean fClose = false;
		int errcode = -1000;
		String encoding = CImageServer.ISEncoding;

		try
		{
			//
			// Validate Input Parameters
			//
			if( oSocketHandle == null && Host == null )
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( dwStat, sError );
			}
			if( iPortId < 0 || iPortId > 65535 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid PortId specified for Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT: Invalid PortId : " + iPortId + " specified for Transaction Server.";
				throw new JPISException( dwStat, sError );
			}

			if( sCabinetName == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid cabinet name specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid Cabinet Name : " + sCabinetName + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iVolumeId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid VolumeId specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid VolumeId : " + iVolumeId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iSiteId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid SiteId specified.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid SiteId : " + iSiteId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( oNewBlockId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Output Parameter For oNewBlockId:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For oNewBlockId : " + oNewBlockId + " specified.";
				throw new JPISException( dwStat, sError );
			}


			if(CImageServer.IsJNDI) {
				try 
				{
					server = new JtsImgSrvr(encoding);
					server.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					fClose = true;
				}
				catch( JtsException jtsE ) 
				{
					server = null;
					dwStat = jtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT( 5, dwStat, 
							"CreateVolBlock_MT/NGOConnectToServer",		
							jtsE.errorMsg, 
							false, null, jtsE );
					throw new JPISException( dwStat, jtsE.errorMsg );
				} // end catch
			}
			else
			{
				if( ( server == null ) )
				{
					try 
					{
						server = new JtsImgSrvr(encoding);
						server.NGOConnectToServer( Host, iPortId, 0 );
						fClose = true;
					}
					catch( JtsException jtsE ) 
					{
						server = null;
						dwStat = jtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT( 5, dwStat, 
								"CreateVolBlock_MT/NGOConnectToServer",		
								jtsE.errorMsg, 
								false, null, jtsE );
						String sError = "CreateVolBlock_MT/NGOConnectToServer : " + jtsE.errorMsg;
						throw new JPISException( dwStat, sError );
					} // end catch
				} 
			}

			JPDBString szDefVolumePath = new  JPDBString();
			JPDBString szVolBlockName  = new  JPDBString(); 

			JPDBShort     iVolBlkSize         =  new  JPDBShort();
			JPDBChar      cReplType           = new JPDBChar();

			JPDBInteger oRetCode = new JPDBInteger();
			JPDBString szRemoteWarpPath = new JPDBString();
			JPDBShort   iRemoteWarpPort = new JPDBShort();
			JPDBShort   iHomeSite       = new JPDBShort();
			try
			{
				server.NGOISCreateVolBlock( sCabinetName, iVolumeId, iSiteId, szDefVolumePath, szVolBlockName, iVolBlkSize, cReplType, oNewBlockId, szRemoteWarpPath, iRemoteWarpPort, iHomeSite, oRetCode );
			}
			catch( JtsException jtsE ) 
			{
				dwStat = jtsE.getErrorCode();
				String sError = "CreateVolBlock_MT/NGOISCreateVolBlock: " + jtsE.errorMsg;
				CPISGeneral.ErrorLog_MT( 5, dwStat,
						"CreateVolBlock_MT/NGOISCreateVolBlock", 
						sError, 
						false, null, jtsE );
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( dwStat, sError );
			}
			if( oRetCode.value != 0 )
			{
				dwStat = oRetCode.value;
				CPISGeneral.ErrorLog_MT( 2, dwStat, 
						"CreateVolBlock_MT/NGOISCreateVolBlock",		
						oRetCode.errorMsg, 
						false, null );
				String sError = "CreateVolBlock_MT/NGOISCreateVolBlock: " + oRetCode.errorMsg;
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( dwStat, sError );
			}
			JPISRecoverVolBlock oVolBlock = new JPISRecoverVolBlock();
			oVolBlock.m_sHomeSite = iHomeSite.value;
			oVolBlock.m_strDefVolumePath = szDefVolumePath.value;
			oVolBlock.m_strVolumeName = szVolBlockName.value;
			oVolBlock.m_sVolBlockSize = iVolBlkSize.value;
			oVolBlock.m_cReplicateType = cReplType.value;
			oVolBlock.m_strVolBlockPath = szDefVolumePath.value;
			String sVersion = "4.0";
			try
			{
				CPISIOInterface.ISCreateRemoteVolBlock_MT( iVolumeId, iSiteId, oVolBlock, szRemoteWarpPath.value, iRemoteWarpPort.value, oNewBlockId.value, sVersion, false, null );
			}
			catch( JPISException e )
			{
				// Remove the block entry again when the remote block could not be created
				try
				{
					server.NGOISDeleteCreatedVolBlock( sCabinetName, iVolumeId, iSiteId, oNewBlockId.value, oRetCode );
					if( oRetCode.value != 0 )
					{
						dwStat = oRetCode.value;
						CPISGeneral.ErrorLog_MT( 2, dwStat, 
								"CreateVolBlock_MT/NGOISDeleteCreatedVolBlock",		
								oRetCode.errorMsg, 
								false, null );
						String sError = "CreateVolBlock_MT/NGOISDeleteCreatedVolBlock: " + oRetCode.errorMsg;
						if( fClose ) server.NGOCloseConnection();
						throw new JPISException( dwStat, sError );
					}
				}
				catch( JtsException jtsE ) 
				{
					dwStat = jtsE.getErrorCode();
					String sError = "CreateVolBlock_MT/NGOISDeleteCreatedVolBlock: " + jtsE.errorMsg;
					CPISGeneral.ErrorLog_MT( 5, dwStat,
							"CreateVolBlock_MT/NGOISDeleteCreatedVolBlock", 
							sError, 
							false, null, jtsE );
					if( fClose ) server.NGOCloseConnection();
					throw new JPISException( dwStat, sError );
				}
				if( fClose ) server.NGOCloseConnection();
				throw e;
			}
			if( fClose ) server.NGOCloseConnection();
		}
		catch( Exception e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Exception",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Exception : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch...
		catch( Error e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Error",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Error : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch

	}

	public static void CreateVolBlock_MT( short iPortId,String Host, JtsConnection oSocketHandle ,String sCabinetName,short iVolumeId,short iSiteId ,JPDBInteger oNewBlockId ) throws JPISException
	{
		int dwStat = 0;
		JtsImgSrvr server = null;
		boolean fClose = false;
		int errcode = -1000;
		String encoding = CImageServer.ISEncoding;

		try
		{
			//
			// Validate Input Parameters
			//
			if( oSocketHandle == null && Host == null )
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( dwStat, sError );
			}
			if( iPortId < 0 || iPortId > 65535 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid PortId specified for Transaction Server.", 
						false, null );
				String sError = "CreateVolBlock_MT: Invalid PortId : " + iPortId + " specified for Transaction Server.";
				throw new JPISException( dwStat, sError );
			}

			if( sCabinetName == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid cabinet name specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid Cabinet Name : " + sCabinetName + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iVolumeId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid VolumeId specified.", false, null );
				String sError = "CreateVolBlock_MT : Invalid VolumeId : " + iVolumeId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iSiteId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid SiteId specified.", 
						false, null );
				String sError = "CreateVolBlock_MT : Invalid SiteId : " + iSiteId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( oNewBlockId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						"CreateVolBlock_MT",		
						"Invalid Output Parameter For oNewBlockId:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For oNewBlockId : " + oNewBlockId + " specified.";
				throw new JPISException( dwStat, sError );
			}


			if(CImageServer.IsJNDI) {
				try 
				{
					server = new JtsImgSrvr(encoding);
					server.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					fClose = true;
				}
				catch( JtsException jtsE ) 
				{
					server = null;
					dwStat = jtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT( 5, dwStat, 
							"CreateVolBlock_MT/NGOConnectToServer",		
							jtsE.errorMsg, 
							false, null, jtsE );
					String sError = "CreateVolBlock_MT/NGOConnectToServer : " + jtsE.errorMsg;
					throw new JPISException( dwStat, sError );
				} // end catch
			}
			else
			{
				if( ( oSocketHandle == null ) )
				{
					try 
					{
						server = new JtsImgSrvr(encoding);
						server.NGOConnectToServer( Host, iPortId, 0 );
						fClose = true;
					}
					catch( JtsException jtsE ) 
					{
						server = null;
						dwStat = jtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT( 5, dwStat, 
								"CreateVolBlock_MT/NGOConnectToServer",		
								jtsE.errorMsg, 
								false, null, jtsE );
						String sError = "CreateVolBlock_MT/NGOConnectToServer : " + jtsE.errorMsg;
						throw new JPISException( dwStat, sError );
					} // end catch
				} 
				else
				{

					server = new JtsImgSrvr(oSocketHandle, encoding);
					
				}
			}

			try
			{
				CreateVolBlock_MT( server, null, (short)0, sCabinetName, iVolumeId, iSiteId, oNewBlockId );
			}
			catch( JPISException e )
			{
				if( fClose ) server.NGOCloseConnection();
				throw e;
			}
			if( fClose ) server.NGOCloseConnection();
		}
		catch( Exception e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Exception",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Exception : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch...
		catch( Error e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CreateVolBlock_MT/Error",
					e.getMessage(), 
					false, null, e );
			String sError = "CreateVolBlock_MT/Error : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch

	}

	/**
	 * This is used to compact volume blocks. When JNDI is configured a new connection is made through it;
	 * otherwise, if no socket handle is passed in, a connection to the Transaction Server is made from
	 * Host and iPortId. The process involves the following steps,
	 *
	 * a) Create the next volume block by calling CreateVolBlock_MT
	 * b) Get the volume blocks list by invoking the method NGOISGetVolBlocksList and call
	 *    CompactVolumeBlock_MT for each volume block whose id is lower than that of the new block
	 * c) Close the connection, if it was opened here
	 *
	 * @param oSocketHandle	Connection to the Transaction Server that is already open, or null
	 * @param Host         Transaction Server host, used when oSocketHandle is null
	 * @param iPortId      Port Id of the Transaction Server
	 * @param sCabinetName Cabinet name
	 * @param iVolumeId        Volume Id whose volume blocks to be compacted
	 * @param iSiteId          site id of the volume
	 * @param iFlags		Flags passed on to CompactVolumeBlock_MT
	 * @param oLockId		Output parameter for LockBy
	 * @param oProcId	    Output parameter for ProcId
	 * @exception JPISException Throws IS specific exception when any error occurs
	 */
	public static void CompactVolume_MT( JtsConnection  oSocketHandle, String       Host,    short          iPortId, String       sCabinetName,
			short          iVolumeId, short          iSiteId, int          iFlags,    JPDBInteger    oLockId, JPDBShort oProcId ) throws JPISException
	{
		int dwStat = 0;
		int iNum_Blks_Compacted_Failed  = 0;
		JtsImgSrvr server = null;
		boolean fClose = false;
		int errcode = -1000;
		String szLoggingObject   = "CompactVolume_MT";
		String encoding = CImageServer.ISEncoding;

		try
		{
			//
			// Validate Input Parameters for NULL
			//
			if( oSocketHandle == null && Host == null )
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
						false, null );
				String sError = "CompactVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				throw new JPISException( dwStat, sError );
			}
			if( iPortId < 0  || iPortId > 65535 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid PortId specified for Transaction Server.", 
						false, null );
				String sError = "CompactVolume_MT: Invalid PortId : " + iPortId + " specified for Transaction Server.";
				throw new JPISException( dwStat, sError );
			}

			if( sCabinetName == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid cabinet name specified.", false, null );
				String sError = "CompactVolume_MT : Invalid Cabinet Name : " + sCabinetName + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iVolumeId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid VolumeId specified.", false, null );
				String sError = "CompactVolume_MT : Invalid VolumeId : " + iVolumeId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( iSiteId <= 0 ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid SiteId specified.", 
						false, null );
				String sError = "CompactVolume_MT : Invalid SiteId : " + iSiteId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if( oLockId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid Output Parameter For LockBy:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For LockBy : " + oLockId + " specified.";
				throw new JPISException( dwStat, sError );
			}

			if( oProcId == null ) 
			{
				dwStat = -6001;
				CPISGeneral.ErrorLog_MT( 3, dwStat, 
						szLoggingObject,		
						"Invalid Output Parameter For ProcId:NULL specified.", 
						false, null );
				String sError = "Invalid Output Parameter For ProcId: " + oProcId + " specified.";
				throw new JPISException( dwStat, sError );
			}
			if(CImageServer.IsJNDI) {
				try 
				{
					server = new JtsImgSrvr(encoding);
					server.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					fClose = true;
				}
				catch( JtsException jtsE ) 
				{
					server = null;
					dwStat = jtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT( 5, dwStat, 
							szLoggingObject+"/NGOConnectToServer",		
							jtsE.errorMsg, 
							false, null, jtsE );
					String sError = szLoggingObject+"/NGOConnectToServer : " + jtsE.errorMsg;
					throw new JPISException( dwStat, sError );
				} // end catch
			}
			else
			{
				if( ( oSocketHandle == null ) )
				{
					try 
					{
						server = new JtsImgSrvr(encoding);
						server.NGOConnectToServer( Host, iPortId, 0 );
						fClose = true;
					}
					catch( JtsException jtsE ) 
					{
						server = null;
						dwStat = jtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT( 5, dwStat, 
								szLoggingObject+"/NGOConnectToServer",		
								jtsE.errorMsg, 
								false, null, jtsE );
						String sError = szLoggingObject+"/NGOConnectToServer : " + jtsE.errorMsg;
						throw new JPISException( dwStat, sError );
					} // end catch
				} 
				else
				{	
					server = new JtsImgSrvr(oSocketHandle, encoding);
				}
			}

			//
			// Create a new volume block; the blocks before it get compacted below
			JPDBInteger oNewBlockId = new JPDBInteger();
			try {
				CreateVolBlock_MT( server, null, (short)0, sCabinetName, iVolumeId, iSiteId, oNewBlockId );
			} catch( JPISException e ) {

				CPISGeneral.ErrorLog_MT( 3, e.m_nError, szLoggingObject+"/CreateVolBlock_MT", 
						"CompactVolume_MT/CreateVolBlock_MT: " + e.m_strMsg, 
						false, null, e );
				if( fClose ) server.NGOCloseConnection();
				throw e;
			}

			JPDBInteger oErrorCode      = new JPDBInteger();
			Vector vecBlksList    = new Vector();
			JPDBInteger iNumOfBlocks    = new JPDBInteger(); 

			//
			// Get All Volume Block Ids. This list will have all volume blocks in the Volume Id passed in.
			try
			{
				server.NGOISGetVolBlocksList( sCabinetName, iVolumeId, iSiteId, iNumOfBlocks, oErrorCode, vecBlksList );
				if( oErrorCode.value != 0 )
				{
					dwStat = oErrorCode.value;
					CPISGeneral.ErrorLog_MT( 2, dwStat, szLoggingObject+"/NGOISGetVolBlocksList",		
							oErrorCode.errorMsg, false, null );
					String sError = szLoggingObject+"/NGOISGetVolBlocksList: " + oErrorCode.errorMsg;
					if( fClose ) server.NGOCloseConnection();
					throw new JPISException( dwStat, sError );
				}
			}
			catch( JtsException jtsE ) 
			{
				dwStat = jtsE.getErrorCode();
				String errorMsg = szLoggingObject+"/NGOISGetVolBlocksList: " + jtsE.errorMsg;
				CPISGeneral.ErrorLog_MT( 5, dwStat, szLoggingObject+"/NGOISGetVolBlocksList",		
						errorMsg, 
						false, null, jtsE );
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( dwStat, errorMsg );
			} // end catch

			if( iNumOfBlocks.value != vecBlksList.size() )
			{
				String errorMsg = szLoggingObject+"/NGOISGetVolBlocksList: Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT( 5, -6002, szLoggingObject+"/NGOISGetVolBlocksList",		
						errorMsg, 
						false, null );
				if( fClose ) server.NGOCloseConnection();
				throw new JPISException( -6002, errorMsg );
			}

			// Compact every block older than the newly created one.
			Enumeration enumfilesystem = vecBlksList.elements();
			for( int i =0; i < iNumOfBlocks.value; i++ )
			{
				JPDBFragment objFragment		     = (JPDBFragment)enumfilesystem.nextElement();

				if( ((JPDBISIdPath)(Object)objFragment).m_nId < oNewBlockId.value )
				{
					try
					{
						CompactVolumeBlock_MT( server, null,(short)0, sCabinetName, iVolumeId,((JPDBISIdPath)(Object)objFragment).m_nId, iSiteId, iFlags, oLockId, oProcId );
					}
					catch( JPISException e )
					{
						if( e.m_nError == 60012 )
						{
							iNum_Blks_Compacted_Failed++;
							continue;
						}
						else
							throw e;
					}
				}
			}

			if( iNum_Blks_Compacted_Failed == iNumOfBlocks.value )
			{
				if( fClose ) server.NGOCloseConnection();
				String sError = "CompactVolume_MT: Volume is already compacted";
				CPISGeneral.ErrorLog_MT( 3, -6008, szLoggingObject, sError, false, null );
				throw new JPISException( -6008, sError );
			}
			if( fClose ) server.NGOCloseConnection();
		}
		catch( Exception e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CompactVolume_MT/Exception",
					e.getMessage(), 
					false, null, e );
			String sError = "CompactVolume_MT/Exception : " + e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch...
		catch( Error e )
		{
			errcode = -1000;
			CPISGeneral.ErrorLog_MT( -1000, errcode, 
					"CompactVolume_MT/Error",
					e.getMessage(), 
					false, null, e );
			String sError = "CompactVolume_MT/Error : " +  e.getMessage();
			if( fClose ) server.NGOCloseConnection();
			throw new JPISException( errcode, sError );
		} // end catch        
	}
	
	
}
