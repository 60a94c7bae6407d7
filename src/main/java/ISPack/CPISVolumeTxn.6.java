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

import NSMS.CSMSRqstr;
import NSMS.SMSVolumeInfo;
import java.util.Vector;

/**
 *This class has methods to handle volumes and locks
 *on ImageServer.
 *
 */
public class CPISVolumeTxn implements JPISErrors, JPISConstants
{

    /**
     * This method creates a volume.
     * This method connects to the ImageServer and makes a call
     * to ImageServer to create a volume. It then creates the volume
     * on the NSMS Server and finalises it; if the NSMS creation fails
     * the volume is deleted from the database again.
     */
    public static synchronized void CreateVolume_MT( JtsConnection conn, String ISServerName,
                                                     short ISPortID, String strCabinetName,
                                                     short m_sHomeSite, String m_strVolumeName,
                                                     short m_sVolBlockSize, String m_strDefVolumePath,
                                                     char m_cReplicateType, JPDBShort pnNewVolumeId )
     throws JPISException
     {
         int nStatus = 0;
         JPDBInteger nSQLStat = null;
         JtsImgSrvr jImgSrvr	      = null;
         boolean bIsConnected = false;
         Object xfileobj = null;
         String encoding = CImageServer.ISEncoding;

         try {

             if(m_strVolumeName!= null)
                 m_strVolumeName = m_strVolumeName.trim();

             if(m_strDefVolumePath!= null)
                 m_strDefVolumePath = m_strDefVolumePath.trim();

             // check the volume creation validity
             if((conn == null) && (ISServerName == null))
             {
                 CPISGeneral.ErrorLog_MT( 3, -6001,
                                          "CreateVolume_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server. ");
                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if (( ISPortID  < 0 ) || (ISPortID > 65535))
             {
                 CPISGeneral.ErrorLog_MT( 3, -6001,
                                          "CreateVolume_MT","Invalid PortId specified.", false,null);
                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid PortId : ");
                 strbuf.append(ISPortID );
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }


             if(strCabinetName == null)
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid cabinet name specified.", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid cabinetName : ");
                 strbuf.append(strCabinetName );
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }
             if( m_sHomeSite <= 0)
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid HomeSite Specified", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid HomeSite : ");
                 strbuf.append(m_sHomeSite);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( m_strVolumeName != null)
             {
                 if(m_strVolumeName.length() > 34)
                 {
                     CPISGeneral.ErrorLog_MT(3, -6001,
                                             "CreateVolume_MT","Invalid VolumeName Specified", false,null);

                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : Invalid VolumeName : ");
                     strbuf.append(m_strVolumeName );
                     strbuf.append("specified");

                     JPISException jpe = new JPISException(-6001, strbuf.toString());
                     throw jpe;

                 }
             }
             if(( m_sVolBlockSize >= 2048) || (m_sVolBlockSize <= 0))
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Volume Block Size is beyond the limits. It should be greater than 0 and less than 2048", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid VolBlockSize : ");
                 strbuf.append(m_sVolBlockSize);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( m_cReplicateType != 'A' && m_cReplicateType != 'L')
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid ReplicateType Specified", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : Invalid RepType : ");
                 strbuf.append(m_cReplicateType);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( pnNewVolumeId == null )
             {
                 CPISGeneral.ErrorLog_MT(3, -6001,
                                         "CreateVolume_MT","Invalid Output Parameter For NewVolumeId:NULL specified", false,null);

                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT :Invalid Output Parameter For NewVolumeId: ");
                 strbuf.append(pnNewVolumeId);
                 strbuf.append("specified");

                 JPISException jpe = new JPISException(-6001, strbuf.toString());
                 throw jpe;
             }

             if( (CImageServer.IsJNDI )) {
                 try {
                     jImgSrvr = new JtsImgSrvr(encoding);
                     jImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL,
                                                 CImageServer.ISJndiContextFactory,
                                                 CImageServer.ISLookupBean);
                     bIsConnected = true;
                 }
                 catch( JtsException jmgse ) {
                     jImgSrvr = null;
                     CPISGeneral.ErrorLog_MT(5,
                                             jmgse.getErrorCode(),
                                             "CreateVolume_MT",
                                             jmgse.errorMsg, false,null,
                                             (Throwable)jmgse);
                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : ");
                     strbuf.append(jmgse.errorMsg);

                     JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strbuf.toString());
                     throw jpisexc;
                 }
             }
             else
             {
                 if( conn == null )
                 {
                     try
                     {
                         jImgSrvr = new JtsImgSrvr(encoding);
                         jImgSrvr.NGOConnectToServer( ISServerName, ISPortID ,0);
                         bIsConnected = true;
                     }
                     catch( JtsException jmgse )
                     {
                         jImgSrvr = null;
                         CPISGeneral.ErrorLog_MT(5,
                                                 jmgse.getErrorCode(),
                                                 "CreateVolume_MT",
                                                 jmgse.errorMsg, false,null,
                                                 (Throwable)jmgse);
                         StringBuffer strbuf = new StringBuffer();
                         strbuf.append(" CreateVolume_MT : ");
                         strbuf.append(jmgse.errorMsg);

                         JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strbuf.toString());
                         throw jpisexc;
                     }
                 }
                 else
                 {
                     jImgSrvr = new JtsImgSrvr( conn,encoding );
                 }
             }

             JPDBString hostname = new JPDBString();
             JPDBShort   portId = new JPDBShort();

             //
             // Check validity of the specified site Id
             //
             nSQLStat = new JPDBInteger();
             try
             {
                 jImgSrvr.NGOISCheckSite(strCabinetName, m_sHomeSite, hostname,portId, nSQLStat );
                 if( nSQLStat.value != 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 2, nSQLStat.value,
                                              "CreateVolume_MT",nSQLStat.errorMsg, false,null);


                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : ");
                     strbuf.append(nSQLStat.errorMsg);

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException(nSQLStat.value,strbuf.toString());
                     throw jpisexc;
                 }
             }
             catch( JtsException jmgse )
             {
                 CPISGeneral.ErrorLog_MT(5,
                                         jmgse.getErrorCode(),
                                         "CreateVolume_MT",
                                         jmgse.errorMsg, false,null,
                                         (Throwable)jmgse);
                 StringBuffer strbuf = new StringBuffer();
                 strbuf.append(" CreateVolume_MT : ");
                 strbuf.append(jmgse.errorMsg);

                 if(bIsConnected == true)
                     jImgSrvr.NGOCloseConnection();

                 JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strbuf.toString());
                 throw jpisexc;

             }

             if(m_strDefVolumePath == null)
                 //
                 // request NSMS server to give label for volume
                 //
             {
                 CSMSRqstr nsms = new CSMSRqstr();
                 try
                 {
                     /* connect to the SMS of the home site to
                        get the label of a volume
                     */
                     CPISIOInterface.ISConnectToRemoteSMS_MT( nsms, hostname.value,
                                                   portId.value,
                                                   false,null);
                 }
                 catch( JPISException jpe )
                 {
                     if(bIsConnected == true)
                         jImgSrvr.NGOCloseConnection();

                     throw jpe;
                 }

                 JPDBShort libCount  = new JPDBShort();
                 Vector volInfoLst = new Vector();

                 try
                 {
                     /* get the Labels of the volumes on the machine */
                     CPISIOInterface.ISGetSMSLabels( m_sHomeSite,hostname.value,
                                                     portId.value,
                                                     libCount,
                                                     volInfoLst);

                 }
                 catch(JPISException jpe)
                 {
                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();
                     CPISIOInterface.ISDisconnectFromRemoteSMS_MT(nsms,false,null);
                     throw jpe;
                 }

                 CPISIOInterface.ISDisconnectFromRemoteSMS_MT( nsms,false,null );
                 JPISException jpe;

                 if( libCount.value == 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 3, -6023,
                                              "CreateVolume_MT","No labels found on SMS.",false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append("No labels found on SMS. ");
                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     jpe = new JPISException(-6023 ,strBuffer.toString());
                     throw jpe;
                 }
                 m_strDefVolumePath = "SMS:";
                 m_strDefVolumePath += ((SMSVolumeInfo)volInfoLst.elementAt(0)).label;
             }
             else
                 //
                 //  if VolBlockPath starts with SMS: it is OK.
                 //
             {
                 if( ! ( (m_strDefVolumePath.length() <= 35)  &&
                         (m_strDefVolumePath.length() > 4 ) &&
                         (m_strDefVolumePath.substring(0,4).equalsIgnoreCase("SMS:" )) ))
                 {
                     //  otherwise, log the error and throw
                     CPISGeneral.ErrorLog_MT( 3, -6001,
                                              "CreateVolume_MT","Invalid VolBlockPath Specified",false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append("Invalid VolBlockPath Specified ");
                     if(bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException( -6001,  strBuffer.toString());
                     throw jpisexc;
                 }
             }

             /* create volume */
             nSQLStat = new JPDBInteger();
             JPDBString strDefIP = new JPDBString();
             JPDBShort sDefPort = new JPDBShort();

             try
             {
                 jImgSrvr.NGOISCreateVolume( strCabinetName, m_sHomeSite, m_strVolumeName,
                                             m_sVolBlockSize, m_strDefVolumePath, m_cReplicateType,
                                             pnNewVolumeId, strDefIP, sDefPort, nSQLStat );

                 if( nSQLStat.value != 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 2, nSQLStat.value,
                                     "CreateVolume_MT",nSQLStat.errorMsg, false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append(nSQLStat.errorMsg);

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException( nSQLStat.value, strBuffer.toString());
                     throw jpisexc;
                 }
             }
             catch( JtsException jmgse )
             {
                 CPISGeneral.ErrorLog_MT(5,
                                         jmgse.getErrorCode(),
                                         "CreateVolume_MT",
                                         jmgse.errorMsg, false,null,
                                         (Throwable)jmgse);

                 StringBuffer strBuffer = new StringBuffer();
                 strBuffer.append(" CreateVolume_MT : ");
                 strBuffer.append(jmgse.errorMsg);

                 if(bIsConnected == true)
                     jImgSrvr.NGOCloseConnection();

                 JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strBuffer.toString());
                 throw jpisexc;

             }

             //
             // Create volume on the NSMS server.
             //
             JPISRecoverVolBlock recVolBlock = new JPISRecoverVolBlock();
             JPDBString strNdiUser = new JPDBString();
             JPDBShort sSiteId = new JPDBShort();
             JPDBString strVolName = new JPDBString();
             JPDBShort sBlkSize = new JPDBShort();
             JPDBChar   cReplType = new JPDBChar();
             JPDBString volumePath=new JPDBString();

             if((m_strVolumeName == null)||(m_strVolumeName.length() == 0))
             {
                 strNdiUser = new JPDBString();
                 sSiteId = new JPDBShort();
                 strVolName = new JPDBString();
                 sBlkSize = new JPDBShort();
                 cReplType = new JPDBChar();
                 volumePath=new JPDBString();
                 try
                 {
                     // get volume attributes
                     jImgSrvr.NGOISGetVolumeAttributes( strCabinetName,
                                                        pnNewVolumeId.value,
                                                        sSiteId,
                                                        strNdiUser,
                                                        strVolName,
                                                        sBlkSize,
                                                        cReplType,
                                                        volumePath,
                                                        nSQLStat );
                     if( nSQLStat.value != 0 )
                     {
                         CPISGeneral.ErrorLog_MT( 2,
                                                  nSQLStat.value,
                                                  "CreateVolume_MT",
                                                  nSQLStat.errorMsg, false,null);

                         StringBuffer strBuffer =  new StringBuffer();
                         strBuffer.append(" CreateVolume_MT : ");
                         strBuffer.append(nSQLStat.errorMsg );

                         if( bIsConnected == true )
                             jImgSrvr.NGOCloseConnection();

                         JPISException jpisexc = new JPISException( nSQLStat.value,  strBuffer.toString());
                         throw jpisexc;
                     }

                     m_strVolumeName = strVolName.value;
                 }
                 catch( JtsException jmgse )
                 {
                     CPISGeneral.ErrorLog_MT(5,
                                             jmgse.getErrorCode(),
                                             "CreateVolume_MT",
                                             jmgse.errorMsg, false,null,
                                             (Throwable)jmgse);
                     StringBuffer strbuf = new StringBuffer();
                     strbuf.append(" CreateVolume_MT : ");
                     strbuf.append(jmgse.errorMsg);

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException( jmgse.getErrorCode() , strbuf.toString()) ;
                     throw jpisexc;
                 }
             }

             recVolBlock.m_sHomeSite = m_sHomeSite;
             recVolBlock.m_strDefVolumePath = m_strDefVolumePath;
             recVolBlock.m_strVolumeName = m_strVolumeName;
             recVolBlock.m_sVolBlockSize = m_sVolBlockSize;
             recVolBlock.m_cReplicateType  = m_cReplicateType;
             recVolBlock.m_strVolBlockPath = m_strDefVolumePath;

             String strcmdLine = "4.0";

             try
             {  /* ISCreateVolume_MT of IO called */
                 CPISIOInterface.ISCreateVolume_MT( recVolBlock,
                                      pnNewVolumeId.value,
                                      strDefIP.value,
                                      sDefPort.value,
                                      strcmdLine );

             }
             catch(JPISException jpe)
             {
                 /* Error occured while creating volume. So delete the volume
                					  from the database.
                */

                 CPISGeneral.ErrorLog_MT( 1, jpe.m_nError,
                                 "CreateVolume_MT/ISCreateVolume_MT",jpe.m_strMsg,false,null,
                                 (Throwable)jpe);

                 try
                 {
                     /* delete the volume */
                     jImgSrvr.NGOISDeleteVolumeFromDB( strCabinetName,
                                                pnNewVolumeId.value,
                                                nSQLStat );

                     if( nSQLStat.value != 0 )
                     {
                         CPISGeneral.ErrorLog_MT( 2,
                                                  nSQLStat.value,
                                                  "CreateVolume_MT",
                                                  nSQLStat.errorMsg, false,null);

                         StringBuffer strBuffer = new StringBuffer();
                         strBuffer.append(" CreateVolume_MT : ");
                         strBuffer.append(nSQLStat.errorMsg);

                         if( bIsConnected == true )
                             jImgSrvr.NGOCloseConnection();

                         JPISException jpisexc = new JPISException( nSQLStat.value, strBuffer.toString());
                         throw jpisexc;
                     }
                 }
                 catch( JtsException jmgse )
                 {
                     CPISGeneral.ErrorLog_MT(5,
                                             jmgse.getErrorCode(),
                                             "CreateVolume_MT",
                                             jmgse.errorMsg, false,null,
                                             (Throwable)jmgse);
                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append(jmgse.errorMsg );

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException(jmgse.getErrorCode(),strBuffer.toString());
                     throw jpisexc;

                 }

                 if( bIsConnected == true )
                     jImgSrvr.NGOCloseConnection();

                 throw jpe;
             }

             try
             {
                 /* Finalise volume */
                 jImgSrvr.NGOISFinaliseVolume( strCabinetName,
                                               pnNewVolumeId.value,
                                                nSQLStat );

                 if( nSQLStat.value != 0 )
                 {
                     CPISGeneral.ErrorLog_MT( 2,
                                              nSQLStat.value,
                                              "CreateVolume_MT",
                                              nSQLStat.errorMsg, false,null);

                     StringBuffer strBuffer = new StringBuffer();
                     strBuffer.append(" CreateVolume_MT : ");
                     strBuffer.append(nSQLStat.errorMsg );

                     if( bIsConnected == true )
                         jImgSrvr.NGOCloseConnection();

                     JPISException jpisexc = new JPISException(nSQLStat.value,strBuffer.toString());
                     throw jpisexc;
                 }
             }
             catch( JtsException jmgse )
             {
                 CPISGeneral.ErrorLog_MT(5,
                                         jmgse.getErrorCode(),
                                         "CreateVolume_MT",
                                         jmgse.errorMsg, false,null,
                                         (Throwable)jmgse);
                 StringBuffer strBuffer = new StringBuffer();
                 strBuffer.append(" CreateVolume_MT : ");
                 strBuffer.append(jmgse.errorMsg);

                 if( bIsConnected == true )
                     jImgSrvr.NGOCloseConnection();

                 JPISException jpisexc = new JPISException( jmgse.getErrorCode() , strBuffer.toString() );
                 throw jpisexc;

             }

             if( bIsConnected == true )
                 jImgSrvr.NGOCloseConnection();

         }
         catch ( Exception ex)
         {
             CPISGeneral.ErrorLog_MT(-1000, -1000,
                                     "CreateVolume_MT/Exception",
                                     ex.getMessage(), false,null,
                                     (Throwable)ex);

             StringBuffer strBuffer = new StringBuffer();
             strBuffer.append("CreateVolume_MT/Exception : ");
             strBuffer.append(ex.getMessage() );

             if( bIsConnected == true )
                 jImgSrvr.NGOCloseConnection();

             JPISException jpe = new JPISException( -1000,
                                                    strBuffer.toString() );
             throw jpe;
         }
         catch ( java.lang.Error ex)
         {
             StringBuffer strBuffer = new StringBuffer();

             CPISGeneral.ErrorLog_MT(-1000, -1000,
                                     "CreateVolume_MT/Error",
                                     ex.getMessage(), false,null,
                                     (Throwable)ex);

             strBuffer.append("CreateVolume_MT/Error : ");
             strBuffer.append(ex.getMessage());

             if( bIsConnected == true )
                 jImgSrvr.NGOCloseConnection();

             JPISException jpe = new JPISException(-1000,
                                                   strBuffer.toString());
             throw jpe;
         }

     }

 public static void LockObject_MT( JtsConnection conn, String ISServerName,
                                   short ISPortID, String strCabinetName,
                                   short m_sSiteId, short m_sVolumeId,
                                   int m_ulBlockNo, int m_ulArchTime,
                                   short m_sProcId, JPDBInteger pnLockedBy,
                                   JPDBShort pLockProcId, JPDBInteger pSQLStat )
    throws JPISException
{
    JtsImgSrvr jImgSrvr		= null;
    boolean bIsConnected        = false;
    String encoding = CImageServer.ISEncoding;
    Object xfileobj = null;
    try
    {
        // check parameter validity
        if( (conn == null) && (ISServerName == null))
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Socket Handle or Connection parameters to connect to Transaction Server." );
            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;

        }

        if ((ISPortID  < 0) || ( ISPortID  > 65535))
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid PortId specified for Transaction Server.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid PortId : ");
            strBuffer.append(ISPortID);
            strBuffer.append(" specified for Transaction Server.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if(strCabinetName == null)
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid cabinet name specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Cabinet Name : ");
            strBuffer.append(strCabinetName);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( m_sSiteId <= 0)
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid SiteId specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid SiteId : ");
            strBuffer.append(m_sSiteId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }
        if( m_sVolumeId <= 0 )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid VolumeId specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid VolumeId : ");
            strBuffer.append(m_sVolumeId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( m_ulBlockNo < 0 )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Volume BlockId specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Volume BlockId : ");
            strBuffer.append(m_ulBlockNo);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( ( m_sProcId < 1 ) || ( m_sProcId > 3))
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Process Id specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Process Id : ");
            strBuffer.append(m_sProcId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( pSQLStat == null )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Output Parameter For oSQLStat:NULL specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Output Parameter For oSQLStat : ");
            strBuffer.append(pSQLStat);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( pnLockedBy == null )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Output Parameter For LockBy:NULL specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Output Parameter For LockBy : ");
            strBuffer.append(pnLockedBy);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( pLockProcId == null )
        {
            CPISGeneral.ErrorLog_MT( 3, -6001,
                                     "LockObject_MT","Invalid Output Parameter For ForProcId:NULL specified.", false,null);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Invalid Output Parameter For ForProcId: ");
            strBuffer.append(pLockProcId);
            strBuffer.append(" specified.");

            JPISException jpe = new JPISException( -6001,strBuffer.toString() );
            throw jpe;
        }

        if( (CImageServer.IsJNDI )) {
            try
            {
                jImgSrvr = new JtsImgSrvr(encoding);
                jImgSrvr.NGOConnectToServer( CImageServer.ISProviderURL,
                                             CImageServer.ISJndiContextFactory,
                                             CImageServer.ISLookupBean);
                bIsConnected = true;
            }
            catch( JtsException jmgse )
            {
                jImgSrvr = null;

                CPISGeneral.ErrorLog_MT(5,
                                        jmgse.getErrorCode(),
                                        "LockObject_MT",
                                        jmgse.errorMsg, false,null,
                                        (Throwable)jmgse);

                JPISException jpe = new JPISException( jmgse.getErrorCode(),
                                                       jmgse.errorMsg );

                throw jpe;
            }
        }
        else
        {
            if( conn == null )
            {
                try
                {
                    jImgSrvr = new JtsImgSrvr(encoding);
                    jImgSrvr.NGOConnectToServer( ISServerName, ISPortID ,0);
                    bIsConnected = true;
                }
                catch( JtsException jmgse )
                {
                    jImgSrvr = null;

                    CPISGeneral.ErrorLog_MT(5,
                                            jmgse.getErrorCode(),
                                            "LockObject_MT",
                                            jmgse.errorMsg, false,null,
                                            (Throwable)jmgse);

                    JPISException jpe = new JPISException( jmgse.getErrorCode(),
                                                           jmgse.errorMsg );
                    throw jpe;
                }
            }
            else
            {
                jImgSrvr = new JtsImgSrvr( conn,encoding );
            }
        }

        try
        {
            jImgSrvr.NGOISLockObject( strCabinetName, m_sSiteId, m_sVolumeId,
                                      m_ulBlockNo, m_ulArchTime, m_sProcId,
                                      pnLockedBy, pLockProcId, pSQLStat );

            if( pSQLStat.value != 0 )
            {
                CPISGeneral.ErrorLog_MT(2,
                                        pSQLStat.value,
                                        "LockObject_MT/NGOISLockObject",
                                        pSQLStat.errorMsg, false,null);

                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append(pSQLStat.errorMsg);

                if( bIsConnected  )
                    jImgSrvr.NGOCloseConnection();

                JPISException jpe = new JPISException( pSQLStat.value,strBuffer.toString() );
                throw jpe;
            }
        }
        catch( JtsException jmgse )
        {
            CPISGeneral.ErrorLog_MT(5,
                                    jmgse.getErrorCode(),
                                    "LockObject_MT/NGOISLockObject",
                                    jmgse.errorMsg, false,null,
                                    (Throwable)jmgse);

            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append(jmgse.errorMsg);

            if( bIsConnected  )
                jImgSrvr.NGOCloseConnection();

            JPISException jpe = new JPISException( jmgse.getErrorCode(),strBuffer.toString() );
            throw jpe;
        }

        if( bIsConnected  )
            jImgSrvr.NGOCloseConnection();
    }
    catch ( Exception ex)
    {
        CPISGeneral.ErrorLog_MT(-1000, -1000,
                                "LockObject_MT/Exception",
                                ex.getMessage(), false,null,
                                (Throwable)ex);

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("LockObject_MT/Exception : ");
        strBuffer.append(ex.getMessage());

        if( bIsConnected  )
            jImgSrvr.NGOCloseConnection();

        JPISException jpe = new JPISException( -1000,strBuffer.toString() );
        throw jpe;

    }
    catch ( java.lang.Error ex)
    {
        StringBuffer strBuffer = new StringBuffer();

        CPISGeneral.ErrorLog_MT(-1000,
                                -1000,
                                "LockObject_MT/Error",
                                ex.getMessage(), false,null,
                                (Throwable)ex);

        strBuffer.append("LockObject_MT/Error : ");
        strBuffer.append(ex.getMessage());

        if( bIsConnected  )
            jImgSrvr.NGOCloseConnection();

        JPISException jpe = new JPISException( -1000,strBuffer.toString() );
        throw jpe;

    }
}
}
