package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.excp.JtsException;

public class CPISVolumeTxn implements JPISErrors, JPISConstants {

  // Unlocks the object identified by SiteId, VolumeId and BlockId in the
  // given cabinet on the Transaction Server.
  // Following arguments should be specified by calling application.
  // hSocket       : Pass a valid connection if a connection to the
  //                 ImgSrvr is already established. If NULL, a new connection
  //                 is made, through the JNDI naming service when
  //                 CImageServer.IsJNDI is set, otherwise to szServerName on
  //                 wTSServerPort.
  // szServerName  : Server name used when hSocket is NULL and JNDI is not used.
  //                 hSocket and szServerName may not both be NULL.
  // wTSServerPort : Port of the Transaction Server, in the range 0..65535.
  // szCabinetName : Should be set to valid value indicating the CabinetName to
  //                 which current user has logged on.
  // wSiteId       : Should be set to a positive value.
  // wVolumeId     : Should be set to a positive value.
  // dwBlockId     : Should be set to a non negative value.
  // PnSQLStatus   : For receiving SQL Status after the call is made.
  public static void UNLockObject_MT(JtsConnection hSocket, String szServerName,
                                     short wTSServerPort, String szCabinetName,
                                     short wSiteId, short wVolumeId,
                                     int dwBlockId, JPDBInteger PnSQLStatus)
    throws JPISException
  {
    JtsImgSrvr jNGOISImgSrvr = null;
    boolean bIsNewConnection = false;
    final String szAPIName = "UNLockObject_MT";
    int nRet = 0;
    String szENVISEncoding = CImageServer.ISEncoding;
    String szLocalSubAPIName = null;
    JPISException tmpExp = null;
    String szErrMsg = null;

    try {
      // Check connection params
      if (hSocket == null && szServerName == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                false, null);
        throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
      }
      // Check server port param
      if (wTSServerPort < 0 || wTSServerPort > 65535) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid PortId specified for Transaction Server.",
                                false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid PortId : " +
                                   wTSServerPort + " specified for Transaction Server.");
        throw tmpExp;
      }
      // Check cabinet name param
      if (szCabinetName == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid cabinet name specified.",
                                false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid Cabinet Name : " +
                                   szCabinetName + " specified." );
        throw tmpExp;
      }
      // Check SiteId parameter
      if (wSiteId <= 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid SiteId specified.", false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid SiteId : " +
                                   wSiteId + " specified.");
        throw tmpExp;
      }
      // Check VolumeId parameter
      if (wVolumeId <= 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid VolumeId specified.", false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid VolumeId : " +
                                   wVolumeId + " specified.");
        throw tmpExp;
      }
      // Check volume blockid param
      if (dwBlockId < 0) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid Volume BlockId specified.", false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid Volume BlockId : " +
                                   dwBlockId + " specified.");
        throw tmpExp;
      }
      // Check Output Return parameter null
      if (PnSQLStatus == null) {
        CPISGeneral.ErrorLog_MT(3, -6001,
                                szAPIName, "Invalid Output Parameter For oSQLStat:NULL specified.",
                                false, null);
        tmpExp = new JPISException(-6001,
                                   "Invalid Output Parameter For oSQLStat" +
                                   " : " + PnSQLStatus + " specified.");
        throw tmpExp;
      }
      // Connect through JNDI naming service if configured
      if (CImageServer.IsJNDI == true) {
        // Then Try Making Server Connection with JtsImgSrvr constructor
        try {
          szLocalSubAPIName = "NGOConnectToServer";
          jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
          jNGOISImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                           CImageServer.ISJndiContextFactory,
                                           CImageServer.ISLookupBean);
          bIsNewConnection = true;
        }
        catch (JtsException jJtsExp) {
          jNGOISImgSrvr = null;
          nRet = jJtsExp.getErrorCode();
          CPISGeneral.ErrorLog_MT(5,
                                  nRet, szAPIName, jJtsExp.errorMsg,
                                  false, null, jJtsExp);
          throw new JPISException(nRet, jJtsExp.errorMsg);
        }
      }
      else {
        if (hSocket == null) {
          try {
            szLocalSubAPIName = "NGOConnectToServer";
            jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
            jNGOISImgSrvr.NGOConnectToServer(szServerName, wTSServerPort, 0);
            bIsNewConnection = true;
          }
          catch (JtsException jJtsExp) {
            jNGOISImgSrvr = null;
            nRet = jJtsExp.getErrorCode();
            CPISGeneral.ErrorLog_MT(5,
                                    nRet, szAPIName, jJtsExp.errorMsg,
                                    false, null, jJtsExp);
            throw new JPISException(nRet, jJtsExp.errorMsg);
          }
        }
        else {
          jNGOISImgSrvr = new JtsImgSrvr(hSocket,szENVISEncoding);
        }
      }
      try {
        szLocalSubAPIName = "NGOISUNLockObject";
        jNGOISImgSrvr.NGOISUNLockObject(szCabinetName, wSiteId, wVolumeId,
                                        dwBlockId, PnSQLStatus);
        if (PnSQLStatus.value != 0) {
          CPISGeneral.ErrorLog_MT(2, PnSQLStatus.value,
                                  szAPIName + "/" + szLocalSubAPIName,
                                  PnSQLStatus.errorMsg, false, null);
          szErrMsg = PnSQLStatus.errorMsg;
          if (bIsNewConnection) {
            jNGOISImgSrvr.NGOCloseConnection();
          }
          throw new JPISException(PnSQLStatus.value, szErrMsg);
        }
      }
      catch (JtsException jJtsExp) {
        nRet = jJtsExp.getErrorCode();
        CPISGeneral.ErrorLog_MT(5, nRet,
                                szAPIName + "/" + szLocalSubAPIName,
                                jJtsExp.errorMsg,  false, null, jJtsExp);
        if (bIsNewConnection) {
          jNGOISImgSrvr.NGOCloseConnection();
        }
        throw new JPISException(nRet, jJtsExp.errorMsg);
      }
      // Release connection
      if (bIsNewConnection) {
        jNGOISImgSrvr.NGOCloseConnection();
      }
    }
    catch(Exception jExp) {
      nRet = -1000;
      CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Exception",
                              jExp.getMessage(), false, null, jExp);
      if (bIsNewConnection) {
        jNGOISImgSrvr.NGOCloseConnection();
      }
      throw new JPISException(nRet,
                              szAPIName + "/Exception" + " : " +
                              jExp.getMessage());
    }
    catch(Error jErr) {
      nRet = -1000;
      CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Error",
                              jErr.getMessage(), false, null, jErr);
      if (bIsNewConnection) {
        jNGOISImgSrvr.NGOCloseConnection();
      }
      throw new JPISException(nRet,
                              szAPIName + "/Error" + " : " +
                              jErr.getMessage());
    }
  }

     // Adds a replica site for the volume; szreplicaPath must start with "SMS:"
     // and be 5 to 35 characters long.
     public static void AddSiteForVolReplication_MT(JtsConnection hSocket,
                                              String szServerName,
                                              short wTSServerPort,
                                              String szCabinetName,
                                               short wVolumeId,
                                               short oldReplicaSite,
                                               String szreplicaPath)
       throws JPISException
     {
       final String szAPIName = "AddSiteForVolReplication_MT";
       JPISException tmpExp = null;
       String szLocalSubAPIName = null;
       String szErrMsg = null;
       JtsImgSrvr jNGOISImgSrvr = null;
       boolean bIsNewConnection = false;
       int nRet = 0;
       String szENVISEncoding = CImageServer.ISEncoding;
       try {
         // Check connection params
         if (hSocket == null && szServerName == null) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                   false, null);
           throw new JPISException(-6001,
                                   szAPIName + " : " + "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
         }
         // Check server port param
         if (wTSServerPort < 0 || wTSServerPort > 65535) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid PortId specified for Transaction Server.",
                                   false, null);
           tmpExp = new JPISException(-6001,
                                    szAPIName + ": Invalid PortId : " +
                                      wTSServerPort + " specified for Transaction Server.");
           throw tmpExp;
         }
         // Check cabinet name param
         if (szCabinetName == null) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid cabinet name specified.",
                                   false, null);
           tmpExp = new JPISException(-6001,
                                   szAPIName + " : Invalid Cabinet Name : " +
                                   szCabinetName + " specified." );
           throw tmpExp;
         }
         // Check VolumeId parameter
         if (wVolumeId <= 0) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid VolumeId specified.", false, null);
           tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid VolumeId : " +
                                     wVolumeId + " specified.");
           throw tmpExp;
         }
         // Check ReplicaSite parameter
         if (oldReplicaSite <= 0) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid ReplicaSite specified.", false, null);
           tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid ReplicaSite : " +
                                     oldReplicaSite + " specified.");
           throw tmpExp;
         }
         if (szreplicaPath == null
             || szreplicaPath.length() > 35
             || szreplicaPath.length() <= 4
             || (!szreplicaPath.substring(0, 4).equalsIgnoreCase("SMS:"))) {
           CPISGeneral.ErrorLog_MT(3, -6001,
                                   szAPIName, "Invalid ReplicaPath specified.", false, null);
           tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid ReplicaPath : " +
                                     szreplicaPath + " specified.");
           throw tmpExp;
         }
         // Connect through JNDI naming service if configured
         if (CImageServer.IsJNDI == true) {
           // Then Try Making Server Connection with JtsImgSrvr constructor
           try {
             szLocalSubAPIName = "NGOConnectToServer";
             jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
             jNGOISImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                              CImageServer.ISJndiContextFactory,
                                              CImageServer.ISLookupBean);
             bIsNewConnection = true;
           }
           catch (JtsException jJtsExp) {
             jNGOISImgSrvr = null;
             nRet = jJtsExp.getErrorCode();
             CPISGeneral.ErrorLog_MT(5, nRet,
                                     szAPIName + "/" + szLocalSubAPIName,
                                     jJtsExp.errorMsg, false, null, jJtsExp);
             throw new JPISException(nRet,
                                     szAPIName + "/" + szLocalSubAPIName +
                                     " : " + jJtsExp.errorMsg);
           }
         }
         else { // Direct socket connection is needed.
           if (hSocket == null) {
             try {
               szLocalSubAPIName = "NGOConnectToServer";
               jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
               jNGOISImgSrvr.NGOConnectToServer(szServerName, wTSServerPort, 0);
               bIsNewConnection = true;
             }
             catch (JtsException jJtsExp) {
               jNGOISImgSrvr = null;
               nRet = jJtsExp.getErrorCode();
               CPISGeneral.ErrorLog_MT(5, nRet,
                                       szAPIName + "/" + szLocalSubAPIName,
                                       jJtsExp.errorMsg, false, null, jJtsExp);
               throw new JPISException(nRet,
                                       szAPIName + "/" + szLocalSubAPIName +
                                       " : " + jJtsExp.errorMsg);
             }
           }
           else {
             jNGOISImgSrvr = new JtsImgSrvr(hSocket,szENVISEncoding);
           }
         }
        // Call the add replication site transaction
        JPDBInteger PnSQLStatus  = new JPDBInteger();
         try {
           szLocalSubAPIName = "NGOISAddSiteForVolReplication";
           jNGOISImgSrvr.NGOISAddSiteForVolReplication(szCabinetName, wVolumeId,
                                                       oldReplicaSite,
                                                       szreplicaPath,
                                                       PnSQLStatus);
           if (PnSQLStatus.value != 0) {
             CPISGeneral.ErrorLog_MT(2, PnSQLStatus.value,
                                     szAPIName + "/" + szLocalSubAPIName,
                                     PnSQLStatus.errorMsg, false, null);
             szErrMsg = PnSQLStatus.errorMsg;
             if (bIsNewConnection) {
               jNGOISImgSrvr.NGOCloseConnection();
             }
             throw new JPISException(PnSQLStatus.value,
                                     szAPIName + "/" + szLocalSubAPIName +
                                     " : " + szErrMsg);
            }
          }
          catch (JtsException jJtsExp) {
            nRet = jJtsExp.getErrorCode();
            szErrMsg = szAPIName + "/" + szLocalSubAPIName +
                       " : " + jJtsExp.errorMsg;
            CPISGeneral.ErrorLog_MT(5, nRet,
                                    szAPIName + "/" + szLocalSubAPIName, szErrMsg,
                                    false, null, jJtsExp);
            if (bIsNewConnection) {
              jNGOISImgSrvr.NGOCloseConnection();
            }
            throw new JPISException(nRet, szErrMsg);
         }

        // Release connection
        if (bIsNewConnection) {
          jNGOISImgSrvr.NGOCloseConnection();
        }
       }
       catch(Exception jExp) {
         nRet = -1000;
         CPISGeneral.ErrorLog_MT(-1000, nRet,
                                 szAPIName + "/Exception", jExp.getMessage(),
                                 false, null, jExp);
         if (bIsNewConnection) {
           jNGOISImgSrvr.NGOCloseConnection();
         }
         throw new JPISException(nRet, szAPIName + "/Exception" +
                                 " : " + jExp.getMessage());
       }
       catch(Error jErr) {
         nRet = -1000;
         CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Error",
                                 jErr.getMessage(), false, null, jErr);
         if (bIsNewConnection) {
           jNGOISImgSrvr.NGOCloseConnection();
         }
         throw new JPISException(nRet, szAPIName + "/Error" + " : " + jErr.getMessage());
       }
     }

     public static void DeleteSiteForVolReplication_MT(JtsConnection hSocket,
                                                String szServerName,
                                                short wTSServerPort,
                                                String szCabinetName,
                                                 short wVolumeId,
                                                 short oldReplicaSite)

         throws JPISException
     {
         final String szAPIName = "DeleteSiteForVolReplication_MT";
         JPISException tmpExp = null;
         String szLocalSubAPIName = null;
         String szErrMsg = null;
         JtsImgSrvr jNGOISImgSrvr = null;
         boolean bIsNewConnection = false;
         int nRet = 0;
         String szENVISEncoding = CImageServer.ISEncoding;
         try {
           // Check connection params
           if (hSocket == null && szServerName == null) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                     false, null);
             throw new JPISException(-6001,
                                     szAPIName + " : " + "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
           }
           // Check server port param
           if (wTSServerPort < 0 || wTSServerPort > 65535) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid PortId specified for Transaction Server.",
                                     false, null);
             tmpExp = new JPISException(-6001,
                                      szAPIName + ": Invalid PortId : " +
                                        wTSServerPort + " specified for Transaction Server.");
             throw tmpExp;
           }
           // Check cabinet name param
           if (szCabinetName == null) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid cabinet name specified.",
                                     false, null);
             tmpExp = new JPISException(-6001,
                                     szAPIName + " : Invalid Cabinet Name : " +
                                     szCabinetName + " specified." );
             throw tmpExp;
           }
           // Check VolumeId parameter
           if (wVolumeId <= 0) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid VolumeId specified.", false, null);
             tmpExp = new JPISException(-6001,
                                       szAPIName + " : Invalid VolumeId : " +
                                       wVolumeId + " specified.");
             throw tmpExp;
           }
           // Check ReplicaSite parameter
           if (oldReplicaSite <= 0) {
             CPISGeneral.ErrorLog_MT(3, -6001,
                                     szAPIName, "Invalid ReplicaSite specified.", false, null);
             tmpExp = new JPISException(-6001,
                                       szAPIName + " : Invalid ReplicaSite : " +
                                       oldReplicaSite + " specified.");
             throw tmpExp;
           }
           // Connect through JNDI naming service if configured
           if (CImageServer.IsJNDI == true) {
             // Then Try Making Server Connection with JtsImgSrvr constructor
             try {
               szLocalSubAPIName = "NGOConnectToServer";
               jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
               jNGOISImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                                CImageServer.ISJndiContextFactory,
                                                CImageServer.ISLookupBean);
               bIsNewConnection = true;
             }
             catch (JtsException jJtsExp) {
               jNGOISImgSrvr = null;
               nRet = jJtsExp.getErrorCode();
               CPISGeneral.ErrorLog_MT(5, nRet,
                                       szAPIName + "/" + szLocalSubAPIName,
                                       jJtsExp.errorMsg, false, null, jJtsExp);
               throw new JPISException(nRet,
                                       szAPIName + "/" + szLocalSubAPIName +
                                       " : " + jJtsExp.errorMsg);
             }
           }
           else { // Direct socket connection is needed.
             if (hSocket == null) {
               try {
                 szLocalSubAPIName = "NGOConnectToServer";
                 jNGOISImgSrvr = new JtsImgSrvr(szENVISEncoding);
                 jNGOISImgSrvr.NGOConnectToServer(szServerName, wTSServerPort, 0);
                 bIsNewConnection = true;
               }
               catch (JtsException jJtsExp) {
                 jNGOISImgSrvr = null;
                 nRet = jJtsExp.getErrorCode();
                 CPISGeneral.ErrorLog_MT(5, nRet,
                                         szAPIName + "/" + szLocalSubAPIName,
                                         jJtsExp.errorMsg, false, null, jJtsExp);
                 throw new JPISException(nRet,
                                         szAPIName + "/" + szLocalSubAPIName +
                                         " : " + jJtsExp.errorMsg);
               }
             }
             else {
               jNGOISImgSrvr = new JtsImgSrvr(hSocket, szENVISEncoding);
             }
           }
          // Call the delete replication site transaction
          JPDBInteger PnSQLStatus  = new JPDBInteger();
           try {
             szLocalSubAPIName = "NGOISDeleteSiteForVolReplication";
             jNGOISImgSrvr.NGOISDeleteSiteForVolReplication(szCabinetName, wVolumeId,
                                                            oldReplicaSite,
                                                            PnSQLStatus);
             if (PnSQLStatus.value != 0) {
               CPISGeneral.ErrorLog_MT(2, PnSQLStatus.value,
                                       szAPIName + "/" + szLocalSubAPIName,
                                       PnSQLStatus.errorMsg, false, null);
               szErrMsg = PnSQLStatus.errorMsg;
               if (bIsNewConnection) {
                 jNGOISImgSrvr.NGOCloseConnection();
               }
               throw new JPISException(PnSQLStatus.value,
                                       szAPIName + "/" + szLocalSubAPIName +
                                       " : " + szErrMsg);
              }
            }
            catch (JtsException jJtsExp) {
              nRet = jJtsExp.getErrorCode();
              szErrMsg = szAPIName + "/" + szLocalSubAPIName +
                         " : " + jJtsExp.errorMsg;
              CPISGeneral.ErrorLog_MT(5, nRet,
                                      szAPIName + "/" + szLocalSubAPIName, szErrMsg,
                                      false, null, jJtsExp);
              if (bIsNewConnection) {
                jNGOISImgSrvr.NGOCloseConnection();
              }
              throw new JPISException(nRet, szErrMsg);
           }

          // Release connection
          if (bIsNewConnection) {
            jNGOISImgSrvr.NGOCloseConnection();
          }
         }
         catch(Exception jExp) {
           nRet = -1000;
           CPISGeneral.ErrorLog_MT(-1000, nRet,
                                   szAPIName + "/Exception", jExp.getMessage(),
                                   false, null, jExp);
           if (bIsNewConnection) {
             jNGOISImgSrvr.NGOCloseConnection();
           }
           throw new JPISException(nRet, szAPIName + "/Exception" +
                                   " : " + jExp.getMessage());
         }
         catch(Error jErr) {
           nRet = -1000;
           CPISGeneral.ErrorLog_MT(-1000, nRet, szAPIName + "/Error",
                                   jErr.getMessage(), false, null, jErr);
           if (bIsNewConnection) {
             jNGOISImgSrvr.NGOCloseConnection();
           }
           throw new JPISException(nRet, szAPIName + "/Error" + " : " + jErr.getMessage());
         }



     }
  }
