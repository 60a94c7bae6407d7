package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

public class CPISVolumeTxn implements JPISErrors, JPISConstants{
    /**
     * MoveVolBlock_MT Move a VolumeBlock
     * @param     ics           Connection To The Transaction Server
     * @param     strServer     Server Name
     * @param     sPort         Port number Of The Server
     * @param     szCabinet     Cabinet Name
     * @param     sVolumeId     Volume Id
     * @param     nVolBlockId   Vol Block Id
     * @param     sSiteId       Site Id
     * @param     szVolBlockPath   Path To Move the VolumeBlock to
     * @param     iFunctionId   FunctionId
     * @param     lockBy        OUT Lock Information
     * @param     procId        OUT Process Id
     * @exception JPISException  Throwed if any errors occurs
     */
    public static void MoveVolBlock_MT(JtsConnection ics,
                                       String     strServer,
                                       short    sPort,
                                       String     szCabinet,
                                       short    sVolumeId,
                                       int        nVolBlockId,
                                       short    sSiteId,
                                       String     szVolBlockPath,
                                       int        iFunctionId,
                                       JPDBInteger lockBy,
                                       JPDBShort   procId) throws JPISException
    {
        JtsImgSrvr g_nSession           = null;
        int        nJtsConnect          = 0;
        String     szEncoding           = CImageServer.ISEncoding;
        try 
        {
            // Either a connection or a server name is needed
            if (ics == null && strServer == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                          false,
                          null);
                throw new JPISException(-6001,
                                        "MoveVolBlock_MT : Invalid Socket Handle or Connection parameters to connect to " +
                                        "Transaction Server.");
            }

            // Check For The Port Id
            if (sPort < 0 || sPort > 0xffff)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid PortId specified for Transaction Server.",false, null);
                String szMsg = "MoveVolBlock_MT: Invalid PortId : " + sPort + " specified for Transaction Server.";
                throw new JPISException(-6001, szMsg);
            }

            // Cabinet name is not a NULL parameter
            if (szCabinet == null)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid cabinet name specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid Cabinet Name : " + szCabinet + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // VolumeId is a valid VolumeId
            if (sVolumeId <= 0) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid VolumeId specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid VolumeId : " + sVolumeId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // SiteId is a valid SiteId
            if (sSiteId <= 0)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid SiteId specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid SiteId : " + sSiteId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // Validate VolBlockId
            if (nVolBlockId < 0) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid VolBlockId specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid VolBlockId : " + nVolBlockId + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            // The new path must start with "SMS:" and be at most 35 characters long
            if (szVolBlockPath == null || szVolBlockPath.length() > 35 || szVolBlockPath.length() <= 4 || 
                !(szVolBlockPath.substring(0,4)).equalsIgnoreCase("SMS:")) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid NewVolBlockPath specified.",false, null);
                String szMsg = "MoveVolBlock_MT : Invalid NewVolBlockPath : " + szVolBlockPath + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            
            // if lockBy is NULL then fail
            if (lockBy == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid Output Parameter For LockBy:NULL specified.",false, null);
                String szMsg = "Invalid Output Parameter For LockBy : " + lockBy + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // if procId is NULL then fail
            if (procId == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "MoveVolBlock_MT",
                         "Invalid Output Parameter For ProcId:NULL specified.",false, null);
                String szMsg = "Invalid Output Parameter For ProcId: " + procId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            /**
             * -------------------------------------------------------------
             * Connect through JNDI, open a new connection to the server,
             * or reuse the connection that was passed in.
             * -------------------------------------------------------------
             */
            if (CImageServer.IsJNDI)
            {
                try
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory
                                                                 ,CImageServer.ISLookupBean);
                    nJtsConnect = 1;
                }
                catch(JtsException be)
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,er,"MoveVolBlock_MT/NGOConnectToServer",
                         be.errorMsg,false,null,be);                                 
                    String er1 = "MoveVolBlock_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
                }
            }
            else if (ics  == null) 
            {
                try 
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(strServer, sPort,0);
                    nJtsConnect = 1;
                } 
                catch (JtsException be) 
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,
                         er,
                         "MoveVolBlock_MT/NGOConnectToServer",
                         be.errorMsg,
                         false,
                         null,
                         be);                                 
                    String er1 = "MoveVolBlock_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
                }
            } 
            else 
            { 
                g_nSession = new JtsImgSrvr(ics, szEncoding);
            }
            // Perform the transaction
            // Get the current path and storage information of the volume block from the server
            JPDBInteger  statusFrmServer    = new JPDBInteger();
            JPDBString     szCurPath        = new JPDBString();
            JPDBString     strItemIndex     = new JPDBString();
            JPDBShort      nSType           = new JPDBShort();
            JPDBString   strVolBlockName  =  new JPDBString();
            JPDBShort      siHomeSite           = new JPDBShort ();
            JPDBShort      siReplicateSite      = new JPDBShort ();
            JPDBShort      siReplicateVolumeId  = new JPDBShort ();
            try 
            {
                g_nSession.NGOISGetMoveVolBlockInfo( szCabinet,
                                                     sVolumeId,
                                                     sSiteId,
                                                     nVolBlockId,
                                                     iFunctionId,
                                                     (short) 3,
                                                     szCurPath,
                                                     strItemIndex,
                                                     nSType,
                                                     strVolBlockName,
                                                     siHomeSite,
                                                     siReplicateSite,
                                                     siReplicateVolumeId,
                                                     statusFrmServer,
                                                     lockBy,
                                                     procId);
                if ( statusFrmServer.value != 0 )  
                {
                    CPISGeneral.ErrorLog_MT(2,
                             statusFrmServer.value,"MoveVolBlock_MT/NGOISGetMoveVolBlockInfo",statusFrmServer.errorMsg,false,null);                                 
                    String szMsg = "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo: " + statusFrmServer.errorMsg;
                    if ( nJtsConnect != 0 )  
                    {
                        g_nSession.NGOCloseConnection();
                    }
                    throw new JPISException(statusFrmServer.value, szMsg);
                }
            } 
            catch (JtsException be) 
            {
                // error messages
                int er = be.getErrorCode();
                String er1 = "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo: " + be.errorMsg;
                CPISGeneral.ErrorLog_MT(5,er, "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo",er1,false,null,be);                                 
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw new JPISException(er, er1);                            
            }
            if (szCurPath.value.equalsIgnoreCase(szVolBlockPath))
            {
                String er1 = "MoveVolBlock_MT/NGOISGetMoveVolBlockInfo: " +"Same VolBlock path specified";
                CPISGeneral.ErrorLog_MT(5,-6010,"MoveVolBlock_MT/NGOISGetMoveVolBlockInfo",
                    er1,false,null);
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw new JPISException(-6010,er1); 

            }
            // Move the volume block data to the new path
            try {
            CPISIOInterface.ISMoveVolBlock_MT(sVolumeId,
                                              sSiteId,
                                              nVolBlockId,
                                              szCurPath.value,
                                              szVolBlockPath,
                                              strItemIndex.value,
                                              nSType.value,
                                              siHomeSite.value,
                                              siReplicateSite.value,
                                              siReplicateVolumeId.value,
                                              strVolBlockName.value);
            }
            catch(JPISException e)
            {
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw e;
            }
            try 
            {
                g_nSession.NGOISMoveVolumeBlock( szCabinet,
                                                 sVolumeId,
                                                 sSiteId,
                                                 nVolBlockId,
                                                 iFunctionId,
                                                 (short) 3,
                                                 szVolBlockPath,
                                                 statusFrmServer,
                                                 lockBy,
                                                 procId);
                if (statusFrmServer.value != 0 )  
                {
                    if ( nJtsConnect != 0 )  
                    {
                        g_nSession.NGOCloseConnection();
                    }
                    CPISGeneral.ErrorLog_MT(2,statusFrmServer.value,"MoveVolBlock_MT/NGOISMoveVolumeBlock",
                         statusFrmServer.errorMsg,false,null);                                 
                    String szMsg = "MoveVolBlock_MT/NGOISMoveVolumeBlock: " + statusFrmServer.errorMsg;
                    // Remove the copy made at the new path
                    try
                    {
                    CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId,
                                                        sSiteId,
                                                        nVolBlockId,
                                                        szVolBlockPath,
                                                        strItemIndex.value,
                                                        nSType.value,
                                                        siReplicateVolumeId.value,
                                                        siReplicateSite.value,
                                                        strVolBlockName.value);
                    }
                    catch(JPISException e)
                    {
                        throw e;
                    }                                  
                    throw new JPISException(statusFrmServer.value, szMsg);
                } 
                else  
                {
                    //delete the VolBlock from the old path
                    try {
                    CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId,
                                                        sSiteId,
                                                        nVolBlockId,
                                                        szCurPath.value,
                                                        strItemIndex.value,
                                                        nSType.value,
                                                        siReplicateVolumeId.value,
                                                        siReplicateSite.value,
                                                        strVolBlockName.value);
                    } catch(JPISException e) {
                        if ( nJtsConnect != 0 )
                        {
                            g_nSession.NGOCloseConnection();
                        }
                        throw e;
                    }
                } 
            } 
            catch (JtsException e) 
            {
                // Error messages
                int er = e.getErrorCode();
                String er1 = "MoveVolBlock_MT/NGOISMoveVolumeBlock: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5,er, "MoveVolBlock_MT/NGOISMoveVolumeBlock",er1,false,null,e);                                 
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                // Remove the copy made at the new path
                try
                {
                    CPISIOInterface.ISDeleteVolBlock_MT(sVolumeId,
                                                        sSiteId,
                                                        nVolBlockId,
                                                        szVolBlockPath,
                                                        strItemIndex.value,
                                                        nSType.value,
                                                        siReplicateVolumeId.value,
                                                        siReplicateSite.value,
                                                        strVolBlockName.value);
                }
                catch(JPISException e1)
                {
                    throw e1;
                }
                throw new JPISException(er, er1);                            
            }
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            return;
        } 
        catch (Exception e) 
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"MoveVolBlock_MT/Exception",e.getMessage(),false,null,e);
            String er1 = "MoveVolBlock_MT/Exception : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
        catch (java.lang.Error e )
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"MoveVolBlock_MT/Error",e.getMessage(),false,null,e);
            String er1 = "MoveVolBlock_MT/Error : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
    }

    /**
     * <p>Change DefVolume Path. Get New VolBlockId, New Path and find homesite. Based on this information
     * create a new file and update the new path in database</P>
     * @param      connection     -- Socket Connection
     * @param      strServer      -- Server Name
     * @param      sPort          -- Port Number
     * @param      strCabinet     -- Cabinet Name
     * @param      sVolumeId      -- Volume ID
     * @param      sSiteId        -- Site ID
     * @param      strVolBlockPath -- New Default Volume Path
     * @exception JPISException - Throws JPISException
     */
    public static void ChangeDefVolumePath_MT(JtsConnection  connection,
                                              String             strServer,
                                              short            sPort,
                                              String             strCabinet,
                                              short            sVolumeId,
                                              short            sSiteId,
                                              String             strVolBlockPath)
        throws JPISException
    {
        JtsImgSrvr  g_nSession           = null;
        int         nJtsConnect          = 0;
        
        String     szEncoding           = CImageServer.ISEncoding;
        try 
        {
            // Either a connection or a server name is needed
            if (connection == null && strServer == null) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                          false,
                          null);
                throw new JPISException(-6001,
                                        "ChangeDefVolumePath_MT : Invalid Socket Handle or Connection parameters to connect to " +
                                        "Transaction Server.");
            }

            // Check For The Port Id
            if (sPort < 0 || sPort > 0xffff)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid PortId specified for Transaction Server.",false, null);
                String szMsg = "ChangeDefVolumePath_MT: Invalid PortId : " + sPort + " specified for Transaction Server.";
                throw new JPISException(-6001, szMsg);
            }

            // Cabinet name is not a NULL parameter
            if (strCabinet == null)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid cabinet name specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid Cabinet Name : " + strCabinet + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // VolumeId is a valid VolumeId
            if (sVolumeId <= 0) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid VolumeId specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid VolumeId : " + sVolumeId + " specified.";
                throw new JPISException(-6001, szMsg);
            }

            // SiteId is a valid SiteId
            if (sSiteId <= 0)  
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid SiteId specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid SiteId : " + sSiteId + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            // The new path must start with "SMS:" and be at most 35 characters long
            if (strVolBlockPath == null || strVolBlockPath.length() > 35 || strVolBlockPath.length() <= 4 || 
                !(strVolBlockPath.substring(0,4)).equalsIgnoreCase("SMS:")) 
            {
                CPISGeneral.ErrorLog_MT(3,
                         -6001,
                         "ChangeDefVolumePath_MT",
                         "Invalid NewVolBlockPath specified.",false, null);
                String szMsg = "ChangeDefVolumePath_MT : Invalid NewVolBlockPath : " + strVolBlockPath + " specified.";
                throw new JPISException(-6001, szMsg);
            }
            
            /**
             * -------------------------------------------------------------
             * Connect through JNDI, open a new connection to the server,
             * or reuse the connection that was passed in.
             * -------------------------------------------------------------
             */
             if (CImageServer.IsJNDI)
            {
            try
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory
                                                                 ,CImageServer.ISLookupBean);
                    nJtsConnect = 1;
                }
                catch(JtsException be)
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,er,"ChangeDefVolumePath_MT/NGOConnectToServer",
                         be.errorMsg,false,null,be);                                 
                    String er1 = "ChangeDefVolumePath_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
            }
            }
            else 
            if (connection  == null) 
            {
                try 
                {
                    g_nSession = new JtsImgSrvr(szEncoding);
                    g_nSession.NGOConnectToServer(strServer, sPort,0);
                    nJtsConnect = 1;
                } 
                catch (JtsException be) 
                {
                    g_nSession = null;
                    int er = be.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5,
                         er,
                         "ChangeDefVolumePath_MT/NGOConnectToServer",
                         be.errorMsg,
                         false,
                         null,
                         be);                                 
                    String er1 = "ChangeDefVolumePath_MT/NGOConnectToServer : " + be.errorMsg;
                    throw new JPISException(er,er1);
                }
            } 
            else 
            { 
                g_nSession = new JtsImgSrvr(connection, szEncoding);
            }
            // Perform the transaction
            JPDBString strVolumeName            = new JPDBString();
            JPDBShort    siVolumeBlockSize      = new JPDBShort();
            JPDBInteger  siVolumeBlockId        = new JPDBInteger();
            JPDBChar     cReplicateType         = new JPDBChar();

            JPDBString     strItemIndex             = new JPDBString();
            JPDBShort      nSType                   = new JPDBShort ();
            JPDBShort      siHomeSite               = new JPDBShort ();
            
            JPDBInteger  statusFrmServer        = new JPDBInteger();
            try 
            {
                g_nSession.NGOISChangeDefVolumePathExt( strCabinet,
                                                    sVolumeId,
                                                    sSiteId,
                                                    strVolBlockPath,
                                                    strVolumeName,
                                                    siVolumeBlockSize,
                                                    cReplicateType,
                                                    siVolumeBlockId,
                                                    strItemIndex,
                                                    nSType,
                                                    siHomeSite,
                                                    statusFrmServer);
                if ( statusFrmServer.value != 0 )  
                {
                    CPISGeneral.ErrorLog_MT(2,
                             statusFrmServer.value,"ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt",statusFrmServer.errorMsg,false,null);                                 
                    String szMsg = "ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt: " + statusFrmServer.errorMsg;
                    if ( nJtsConnect != 0 )  
                    {
                        g_nSession.NGOCloseConnection();
                    }
                    throw new JPISException(statusFrmServer.value, szMsg);
                }
              } 
              catch (JtsException be) 
              {
                // error messages
                int er = be.getErrorCode();
                String er1 = "ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt: " + be.errorMsg;
                CPISGeneral.ErrorLog_MT(5,er, "ChangeDefVolumePath_MT/NGOISChangeDefVolumePathExt",er1,false,null,be);                                 
                if ( nJtsConnect != 0 )
                {
                    g_nSession.NGOCloseConnection();
                }
                throw new JPISException(er, er1);                            
              }
            JPISRecoverVolBlock rvb   = new JPISRecoverVolBlock();
            rvb.m_sHomeSite           = siHomeSite.value;
            rvb.m_strDefVolumePath    = strVolBlockPath;
            rvb.m_strVolumeName       = strVolumeName.value;
            rvb.m_sVolBlockSize       = siVolumeBlockSize.value;
            rvb.m_cReplicateType      = cReplicateType.value;
            rvb.m_strVolBlockPath     = strVolBlockPath;
            String szVersionNeeded      = "4.0";
            try
            {
            CPISIOInterface.ISCreateRemoteVolBlock_MT(sVolumeId,
                                                                 sSiteId,
                                                                 rvb,
                                                                 strItemIndex.value,
                                                                 nSType.value,
                                                                 siVolumeBlockId.value,
                                                                 szVersionNeeded,
                                                                 false,
                                                                 null);
            }
            catch(JPISException e)
            {
                // Undo the volume block record created on the server
                    try
                    {
                        g_nSession.NGOISDeleteCreatedVolBlock(strCabinet,
                                                              sVolumeId,
                                                              sSiteId,
                                                              siVolumeBlockId.value,
                                                              statusFrmServer);
                        if ( statusFrmServer.value != 0 )  
                        {
                            CPISGeneral.ErrorLog_MT(2,
                                         statusFrmServer.value,"ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock",statusFrmServer.errorMsg,false,null);                                 
                            String szMsg = "ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock: " + statusFrmServer.errorMsg;
                            if ( nJtsConnect != 0 )  
                            {
                                g_nSession.NGOCloseConnection();
                            }
                            throw new JPISException(statusFrmServer.value, szMsg);
                        }
                    }
                    catch (JtsException be)
                    {
                        // error messages
                        int er = be.getErrorCode();
                        String er1 = "ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock: " + be.errorMsg;
                        CPISGeneral.ErrorLog_MT(5,er, "ChangeDefVolumePath_MT/NGOISDeleteCreatedVolBlock",
                             er1,false,null,be);                                 
                        if ( nJtsConnect != 0 )
                        {
                            g_nSession.NGOCloseConnection();
                        }
                        throw new JPISException(er, er1);                            
                    }
                    throw e;
            }
            
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            return;
        } 
        catch (Exception e) 
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"ChangeDefVolumePath_MT/Exception",e.getMessage(),false,null,e);
            String er1 = "ChangeDefVolumePath_MT/Exception : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
        catch (java.lang.Error e )
        {
            int er = -1000;
            CPISGeneral.ErrorLog_MT(-1000,er,"ChangeDefVolumePath_MT/Error",e.getMessage(),false,null,e);
            String er1 = "ChangeDefVolumePath_MT/Error : "+e.getMessage();
            if ( nJtsConnect != 0 )
            {
                g_nSession.NGOCloseConnection();
            }
            throw new JPISException(er, er1);                            
        }
    }
}
