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

public class CPISVolumeTxn implements JPISErrors, JPISConstants
{

    /**
     * Replicates a volume to another site.
     *
     * @param jtsConnect      Instance of JtsConnection. If not null and not in JNDI mode, it is used instead of m_strServer and m_ushPort to connect to TXN Server.
     * @param m_strServer     Server IPAddress to which the connection has to be established.
     * @param m_ushPort       PortId of Transaction Server.
     * @param m_strCabinet    Cabinet Name.
     * @param m_sVolumeId     VolumeId which to be replicated
     * @param m_sReplicaSite  Remote Site id to which the volume to be replicated.
     * @param m_nFlags        Replication flags.
     * @param LockBy          out parameter, must not be null.
     * @param ProcId          out parameter, must not be null.
     * @throws ISPack.ISUtil.JPISException
     */
    public static void ReplicateVolume_MT(JtsConnection jtsConnect, String m_strServer, short m_ushPort, String m_strCabinet,
            short m_sVolumeId, short m_sReplicaSite, int m_nFlags, JPDBInteger LockBy, JPDBShort ProcId) throws JPISException
    {

        String SMSIp ;
        String SMSPort ;
        String homeSMSIp ;
        String homeSMSPort ;
        short SMSPortNumber = 0;
        short homeSMSPortNumber = 0;
        boolean isSMSPortNumber = true;
        boolean isHomeSMSPortNumber = true;

        Vector hVec = new Vector();

        String strErrString;
        int nDocReplicatedSuccess = 0;
        int nDocReplicatedFailed = 0;
        JtsImgSrvr l_CTxnSrvr = null;
        boolean bInJndiMode = false;
        boolean IsLogOn = false;
        RandomAccessFile fLog = null;
        String strRetString = null;
        String strEncoding = CImageServer.ISEncoding;
        String strLog = null;
        int nTotalDocSuccess = 0;
        int nTotalDocFailed = 0;
        String HomeSiteIP = null;
        String HomeSitePort = null;

        try
        {
            if (jtsConnect == null && m_strServer == null)
            {
                strErrString = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                throw new JPISException(-6001, "ReplicateVolume_MT : " + strErrString);
            }

            if (m_ushPort < 0 || m_ushPort > 65535)
            {
                strErrString = "Invalid PortId specified for Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT: Invalid PortId : " + m_ushPort + " specified for Transaction Server.";
                throw new JPISException(-6001, strRetString);
            }

            if (m_strCabinet == null)
            {
                strErrString = "Invalid cabinet name specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT : Invalid Cabinet Name : " + m_strCabinet + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (m_sVolumeId <= 0)
            {
                strErrString = "Invalid VolumeId specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT : Invalid VolumeId : " + m_sVolumeId + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (m_sReplicaSite <= 0)
            {
                strErrString = "Invalid ReplicaSite specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "ReplicateVolume_MT : Invalid ReplicaSite : " + m_sReplicaSite + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (LockBy == null)
            {
                strErrString = "Invalid Output Parameter For LockBy:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "Invalid Output Parameter For LockBy : " + LockBy + " specified.";
                throw new JPISException(-6001, strRetString);
            }
            if (ProcId == null)
            {
                strErrString = "Invalid Output Parameter For ProcId:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateVolume_MT", strErrString, IsLogOn, fLog);
                strRetString = "Invalid Output Parameter For ProcId: " + ProcId + " specified.";
                throw new JPISException(-6001, strRetString);
            }

            if (CImageServer.IsJNDI)
            {
                try
                {
                    l_CTxnSrvr = new JtsImgSrvr(strEncoding);
                    l_CTxnSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    bInJndiMode = true;
                }
                catch (JtsException ex)
                {
                    l_CTxnSrvr = null;
                    CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "ReplicateVolume_MT/NGOConnectToServer", ex.errorMsg, IsLogOn, fLog, ex);
                    strRetString = "ReplicateVolume_MT/NGOConnectToServer : " + ex.errorMsg;
                    throw new JPISException(ex.getErrorCode(), strRetString);
                }

            }
            else
            {
                if (jtsConnect == null)
                {
                    try
                    {
                        l_CTxnSrvr = new JtsImgSrvr(strEncoding);
                        l_CTxnSrvr.NGOConnectToServer(m_strServer, m_ushPort, 0);
                        bInJndiMode = true;
                    }
                    catch (JtsException ex)
                    {
                        l_CTxnSrvr = null;
                        CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "ReplicateVolume_MT/NGOConnectToServer", ex.errorMsg, IsLogOn, fLog, ex);
                        strRetString = "ReplicateVolume_MT/NGOConnectToServer : " + ex.errorMsg;
                        throw new JPISException(ex.getErrorCode(), strRetString);
                    }

                }
                else
                    l_CTxnSrvr = new JtsImgSrvr(jtsConnect, strEncoding);
            }

            JPDBInteger l_nError = new JPDBInteger();
            JPDBString l_strVolumeName = new JPDBString();
            JPDBShort l_sVolumeMbs = new JPDBShort();
            JPDBChar l_sOverwrite = new JPDBChar();
            JPDBInteger VolBlockId = new JPDBInteger(); //VOL BLOCK VALUE
            JPDBInteger VolBlockMbs = new JPDBInteger(); //VOL BLOCK VALUE
            JPDBInteger DocCount = new JPDBInteger(); //VOL BLOCK VALUE
            JPDBString PrimaryPath = new JPDBString(); //VOL BLOCK VALUE
            JPDBString ReplicaSMSIp = new JPDBString(); //VOL BLOCK VALUE
            JPDBShort ReplicaSMSPort = new JPDBShort(); //VOL BLOCK VALUE
            JPDBShort HomeSite = new JPDBShort();
            JPDBString DefRetention = new JPDBString();
            JPDBString VolumePath = new JPDBString();
            JPDBInteger nCount = new JPDBInteger();
            JPDBInteger nSiteCount = new JPDBInteger();

            try
            {
                strLog = CImageServer.RepLog;
                if (strLog.length() > 0)
                {
                    fLog = new RandomAccessFile(strLog, "rw");
                    IsLogOn = true;
                }
            }
            catch (FileNotFoundException ex)
            {
                CPISGeneral.ErrorLog_MT(4, -6012, "ReplicateVolume_MT/Replication Log Initialization", ex.getMessage(), IsLogOn, fLog, ex);
            }
            catch (SecurityException ex)
            {
                CPISGeneral.ErrorLog_MT(4, -6012, "ReplicateVolume_MT/Replication Log Initialization", ex.getMessage(), IsLogOn, fLog, ex);
            }

            try
            {

                l_CTxnSrvr.NGOISGetVolumeAttributes(
                        m_strCabinet,// IN
                        m_sVolumeId, // IN
                        HomeSite,// OUT
                        DefRetention,// OUT
                        l_strVolumeName,// OUT
                        l_sVolumeMbs,// OUT
                        l_sOverwrite,// OUT
                        VolumePath,// OUT
                        l_nError);// OUT

                if (l_nError.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISGetVolumeAttributes", l_nError.errorMsg, IsLogOn, fLog);
                    strRetString = "ReplicateVolume_MT/NGOISGetVolumeAttributes: " + l_nError.errorMsg;
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    throw new JPISException(l_nError.value, strRetString);
                }
            }
            catch (JtsException e)
            {
                strRetString = "ReplicateVolume_MT/NGOISGetVolumeAttributes: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISGetVolumeAttributes", e.errorMsg, IsLogOn, fLog, e);
                CPISGeneral.CloseReplicationLog_MT(fLog);
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                throw new JPISException(e.getErrorCode(), strRetString);
            }

            Vector l_vVolBlockVector = new Vector();
            Vector l_vSitesVector = new Vector();

            try
            {
                l_CTxnSrvr.NGOISGetVolBlockListForReplication(
                        m_strCabinet,// IN
                        m_sVolumeId, // IN
                        HomeSite.value, // IN
                        m_sReplicaSite,// IN
                        nCount,// OUT
                        l_nError,// OUT
                        l_vVolBlockVector); // OUT
                if (l_nError.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISGetVolBlockListForReplication", l_nError.errorMsg, IsLogOn, fLog);
                    strRetString = "ReplicateVolume_MT/NGOISGetVolBlockListForReplication: " + l_nError.errorMsg;
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    throw new JPISException(l_nError.value, strRetString);
                }
            }
            catch (JtsException e)
            {
                strRetString = "ReplicateVolume_MT/NGOISGetVolBlockListForReplication: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISGetVolBlockListForReplication", strRetString, IsLogOn, fLog, e);
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                CPISGeneral.CloseReplicationLog_MT(fLog);
                throw new JPISException(e.getErrorCode(), strRetString);
            }

            String strReplicaSite = null;
            try
            {
                l_CTxnSrvr.NGOISGetSitesList(
                        m_strCabinet,// IN
                        nSiteCount,// OUT
                        l_nError,// OUT
                        l_vSitesVector,// OUT
                        1); // IN

                if (l_nError.value != 0)
                {
                    CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISGetSitesList", l_nError.errorMsg, IsLogOn, fLog);
                    strRetString = "ReplicateVolume_MT/NGOISGetSitesList: " + l_nError.errorMsg;
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw new JPISException(l_nError.value, strRetString);
                }
                else
                {
                    JPDBISAddress JPSt = null;
                    for (int ix = 0; ix < nSiteCount.value; ix++)
                    {
                        JPSt = (JPDBISAddress) l_vSitesVector.elementAt(ix);
                        if (JPSt.m_nId == m_sReplicaSite)
                            strReplicaSite = new String(JPSt.m_strAddress);
                        if (JPSt.m_nId == HomeSite.value)
                        {
                            HomeSiteIP = JPSt.m_strAddress;
                            HomeSitePort = JPSt.m_strPort;
                        }
                    }
                }
            }
            catch (JtsException e)
            {
                strRetString = "ReplicateVolume_MT/NGOISGetSitesList: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISGetSitesList", strRetString, IsLogOn, fLog, e);
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                CPISGeneral.CloseReplicationLog_MT(fLog);
                throw new JPISException(e.getErrorCode(), strRetString);
            }

            if (IsLogOn)
            {
                GregorianCalendar calendar = new GregorianCalendar();
                String strTime = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a").format(calendar.getTime());
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.ReplicationLog_MT("******************************************************************************************", fLog);
                CPISGeneral.ReplicationLog_MT("Replication started on Cabinet: " + m_strCabinet + " at " + strTime + " for Volume " + m_sVolumeId + " on Site " + m_sReplicaSite + " (" + strReplicaSite + ")", fLog);
                CPISGeneral.ReplicationLog_MT("Volume's Home Site is " + HomeSiteIP, fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
            }

            JPISIsIndex IsIndex = null;

            String strClientVersion = "4.0";
            JPDBShort NewVolBlockFlag = new JPDBShort();
            for (int i = 0; i < nCount.value; i++)
            {
                JPDBFragment CurrentVolBlock = (JPDBFragment) l_vVolBlockVector.elementAt(i);


                try
                {
                    l_CTxnSrvr.NGOISReplicateVolBlock(m_strCabinet,
                            m_sVolumeId,
                            CurrentVolBlock.m_nId,
                            m_sReplicaSite,
                            m_nFlags,
                            (short) 1,
                            l_strVolumeName,
                            l_sVolumeMbs,
                            l_sOverwrite,
                            VolBlockId,
                            VolBlockMbs,
                            DocCount,
                            PrimaryPath,
                            ReplicaSMSIp,
                            ReplicaSMSPort,
                            HomeSite,
                            l_nError,
                            hVec,
                            LockBy,
                            ProcId,
                            NewVolBlockFlag);

                    if (l_nError.value != 0)
                    {
                        CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT/NGOISReplicateVolBlock", l_nError.errorMsg, IsLogOn, fLog);
                        strRetString = "ReplicateVolume_MT/NGOISReplicateVolBlock: " + l_nError.errorMsg;
                        CPISGeneral.CloseReplicationLog_MT(fLog);
                        if (bInJndiMode)
                            l_CTxnSrvr.NGOCloseConnection();
                        throw new JPISException(l_nError.value, strRetString);
                    }
                }
                catch (JtsException e)
                {
                    strRetString = "ReplicateVolume_MT/NGOISReplicateVolBlock: " + e.errorMsg;
                    CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT/NGOISReplicateVolBlock", strRetString, IsLogOn, fLog, e);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw new JPISException(e.getErrorCode(), strRetString);
                }

                CPISGeneral.ReplicationLog_MT("VolBlock " + CurrentVolBlock.m_nId + " replication started to Label: " + PrimaryPath.value, fLog);

                if (DocCount.value != hVec.size())
                {
                    String strOutPutVectorError = "ReplicateVolume_MT/NGOISReplicateVolBlock: Invalid Vector returned by Transaction Server";
                    CPISGeneral.ErrorLog_MT(5, -6002, "ReplicateVolume_MT/NGOISReplicateVolBlock", strOutPutVectorError, IsLogOn, fLog);
                    if (NewVolBlockFlag.value == 1)
                    {
                        // Remove the volume block created for this replication
                        try
                        {
                            l_CTxnSrvr.NGOISDeleteCreatedVolBlock(
                                    m_strCabinet,// IN
                                    m_sVolumeId, // IN
                                    m_sReplicaSite, // IN
                                    0,
                                    l_nError);// OUT
                            if (l_nError.value != 0)
                            {
                                strRetString = "ReplicateVolume_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed";
                                CPISGeneral.ErrorLog_MT(2, l_nError.value, strRetString, l_nError.errorMsg, IsLogOn, fLog);
                                if (bInJndiMode)
                                    l_CTxnSrvr.NGOCloseConnection();
                                CPISGeneral.CloseReplicationLog_MT(fLog);
                                throw new JPISException(-6002, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + l_nError.errorMsg + " [" + "Invalid Vector returned by Transaction Server" + "]");
                            }
                        }
                        catch (JtsException e)
                        {
                            CPISGeneral.ErrorLog_MT(5, e.getErrorCode(), "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error", e.errorMsg, IsLogOn, fLog, e);
                            if (bInJndiMode)
                                l_CTxnSrvr.NGOCloseConnection();
                            CPISGeneral.CloseReplicationLog_MT(fLog);
                            throw new JPISException(-6002, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + e.errorMsg + " [" + "Invalid Vector returned by Transaction Server" + "]");
                        }
                    }
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    throw new JPISException(-6002, strOutPutVectorError);
                }

                SMSIp = CImageServer.readIniForSMS("SMSIp", m_sReplicaSite, m_strCabinet);
                SMSPort = CImageServer.readIniForSMS("SMSPort", m_sReplicaSite, m_strCabinet);
                homeSMSIp = CImageServer.readIniForSMS("SMSIp", HomeSite.value, m_strCabinet);
                homeSMSPort = CImageServer.readIniForSMS("SMSPort", HomeSite.value, m_strCabinet);

                try {
                    SMSPortNumber = Short.parseShort(SMSPort);
                } catch (NumberFormatException nmb) {
                    isSMSPortNumber = false;
                }
                try {
                    homeSMSPortNumber = Short.parseShort(homeSMSPort);
                } catch (NumberFormatException nmb) {
                    isHomeSMSPortNumber = false;
                }

                if (NewVolBlockFlag.value == 1)
                {
                    JPISRecoverVolBlock RecVol = new JPISRecoverVolBlock();
                    RecVol.m_sHomeSite = HomeSite.value;
                    RecVol.m_strDefVolumePath = PrimaryPath.value;
                    RecVol.m_strVolumeName = l_strVolumeName.value;
                    RecVol.m_sVolBlockSize = l_sVolumeMbs.value;
                    RecVol.m_cReplicateType = l_sOverwrite.value;
                    RecVol.m_strVolBlockPath = PrimaryPath.value;

                    try
                    {
                        // Use the configured SMS address of the replica site when available
                        if(!SMSIp.equalsIgnoreCase("") &&  !SMSPort.equalsIgnoreCase("") && isSMSPortNumber)
                        {
                            CPISGeneral.ErrorLog(6,0, "RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+SMSPortNumber+":");
                            CPISIOInterface.ISCreateRemoteVolBlock_MT(m_sVolumeId, m_sReplicaSite, RecVol, SMSIp, SMSPortNumber, VolBlockId.value, strClientVersion,IsLogOn, fLog);
                        }
                        else
                        {
                            CPISIOInterface.ISCreateRemoteVolBlock_MT(m_sVolumeId, m_sReplicaSite, RecVol, ReplicaSMSIp.value, ReplicaSMSPort.value, VolBlockId.value, strClientVersion,IsLogOn, fLog);
                        }
                    }
                    catch (JPISException e)
                    {
                        CPISGeneral.ErrorLog_MT(1, e.m_nError, "ReplicateVolume_MT/ISCreateRemoteVolBlock_MT", e.m_strMsg, IsLogOn, fLog, e);
                        CPISGeneral.ReplicationLog_MT("Error in creating Volume Block. " + e.m_strMsg, fLog);
                        try
                        {
                            l_CTxnSrvr.NGOISDeleteCreatedVolBlock(
                                    m_strCabinet,// IN
                                    m_sVolumeId, // IN
                                    m_sReplicaSite, // IN
                                    0,
                                    l_nError);// OUT
                            if (l_nError.value != 0)
                            {
                                CPISGeneral.ErrorLog_MT(2, l_nError.value, "ReplicateVolume_MT -> Fatal Error : SQLDeleteCreatedVolBlock failed", l_nError.errorMsg, IsLogOn, fLog);
                                if (bInJndiMode)
                                    l_CTxnSrvr.NGOCloseConnection();
                                CPISGeneral.CloseReplicationLog_MT(fLog);
                                throw new JPISException(e.m_nError, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + l_nError.errorMsg + " [" + e.m_strMsg + "]");
                            }
                        }
                        catch (JtsException ex)
                        {
                            CPISGeneral.ErrorLog_MT(5, ex.getErrorCode(), "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error", ex.errorMsg, IsLogOn, fLog, ex);
                            if (bInJndiMode)
                                l_CTxnSrvr.NGOCloseConnection();
                            CPISGeneral.CloseReplicationLog_MT(fLog);
                            throw new JPISException(e.m_nError, "ReplicateVolume_MT->SQLDeleteCreateVolBlock Fatal Error :" + ex.errorMsg + " [" + e.m_strMsg + "]");
                        }
                        if (bInJndiMode)
                            l_CTxnSrvr.NGOCloseConnection();
                        CPISGeneral.CloseReplicationLog_MT(fLog);
                        throw e;
                    }
                }

                JPDBInteger DIndex1[] = new JPDBInteger[hVec.size()];
                hVec.copyInto(DIndex1);

                CSMSRqstr l_cRemoteSMSRqstr = null;
                CSMSRqstr l_cRemoteSMSRqstrForHome = null;
                try
                {
                    l_cRemoteSMSRqstr = new CSMSRqstr();
                    if (!SMSIp.equalsIgnoreCase("") && !SMSPort.equalsIgnoreCase("") && isSMSPortNumber)
                    {
                        CPISGeneral.ErrorLog(6,0, "RegisterConnection","Connecting to SMS using IP:"+SMSIp+": Port :"+SMSPortNumber+":");
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstr, SMSIp, SMSPortNumber, IsLogOn, fLog);
                    }
                    else
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstr, ReplicaSMSIp.value.trim(), ReplicaSMSPort.value, IsLogOn, fLog);

                }
                catch (JPISException ex)
                {
                    CPISGeneral.ErrorLog_MT(1, ex.m_nError, "ReplicateVolume_MT/ISConnectToRemoteSMS_MT", ex.m_strMsg, IsLogOn, fLog, ex);
                    if (bInJndiMode)
                        l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.ReplicationLog_MT("Error in connecting to SMS. " + ex.m_strMsg, fLog);
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw ex;

                }

                // Connect to the SMS of the volume's home site
                try
                {
                    l_cRemoteSMSRqstrForHome = new CSMSRqstr();
                    if(!homeSMSIp.equalsIgnoreCase("") && !homeSMSPort.equalsIgnoreCase("") && isHomeSMSPortNumber){
                        CPISGeneral.ErrorLog(6,0, "RegisterConnection","Connecting to SMS using IP:"+homeSMSIp+": Port :"+homeSMSPortNumber+":");
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstrForHome, homeSMSIp, homeSMSPortNumber, IsLogOn, fLog);
                    }
                    else
                        CPISIOInterface.ISConnectToRemoteSMS_MT(l_cRemoteSMSRqstrForHome,  HomeSiteIP.trim(), Short.parseShort(HomeSitePort.trim()), IsLogOn, fLog);
                }
                catch (JPISException ex)
                {
                    CPISGeneral.ErrorLog_MT(1, ex.m_nError, "ReplicateVolume_MT/ISConnectToRemoteSMS_MT", ex.m_strMsg, IsLogOn, fLog, ex);
                    if (bInJndiMode) l_CTxnSrvr.NGOCloseConnection();
                    CPISGeneral.ReplicationLog_MT("Error in connecting to SMS. " + ex.m_strMsg, fLog);
                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(l_cRemoteSMSRqstr, IsLogOn, fLog);
                    CPISGeneral.CloseReplicationLog_MT(fLog);
                    throw  ex;
                }

                for (int k = 0; k < hVec.size(); k++)
                {
                    IsIndex = new JPISIsIndex();
                    JPDBString l_strBatchId = new JPDBString();
                    IsIndex.m_sVolumeId = m_sVolumeId;
                    IsIndex.m_nDocIndex = DIndex1[k].value;

                    try
                    {

                        CPISDocumentTxn.ReplicateDocument_MT(l_cRemoteSMSRqstrForHome, null, (short) 0, null, (short) 0, l_CTxnSrvr,
                                l_cRemoteSMSRqstr, null, (short) 0, m_strCabinet, IsIndex, m_sReplicaSite, m_nFlags, IsLogOn, fLog, l_strBatchId, LockBy, ProcId);
                        CPISGeneral.ReplicationLog_MT("Document Index: " + IsIndex.m_nDocIndex + " Replicated successfully.", fLog);
                        nDocReplicatedSuccess++;
                    }
                    catch (JPISException ex)
                    {

                        CPISGeneral.ErrorLog_MT(3, ex.m_nError, "ReplicateVolume_MT/ReplicateDocument_MT", ex.m_strMsg, IsLogOn, fLog, ex);
                        nDocReplicatedFailed++;
                        CPISGeneral.ReplicationLog_MT("Error in Replicating document Index: " + IsIndex.m_nDocIndex + ". [" + ex.m_strMsg + " ]", fLog);
                        CPISGeneral.ReplicationLog_MT(" ", fLog);
                    }
                }
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(l_cRemoteSMSRqstr, IsLogOn, fLog);
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(l_cRemoteSMSRqstrForHome, IsLogOn, fLog);
                CPISGeneral.ReplicationLog_MT("VolBlock " + CurrentVolBlock.m_nId + " replication complete.", fLog);
                CPISGeneral.ReplicationLog_MT("Number of Documents Replicated in this Volume Block :" + nDocReplicatedSuccess, fLog);
                CPISGeneral.ReplicationLog_MT("Number of Documents Failed in this Volume Block :" + nDocReplicatedFailed, fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
                CPISGeneral.ReplicationLog_MT(" ", fLog);
                nTotalDocSuccess = nTotalDocSuccess + nDocReplicatedSuccess;
                nTotalDocFailed = nTotalDocFailed + nDocReplicatedFailed;
                nDocReplicatedSuccess = 0;
                nDocReplicatedFailed = 0;
            }
            if (IsLogOn)
            {
                GregorianCalendar calendar = new GregorianCalendar();
                String strTime = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss a").format(calendar.getTime());
                CPISGeneral.ReplicationLog_MT("Replication completed at " + strTime, fLog);
                CPISGeneral.ReplicationLog_MT("Total Number of Documents Replicated in this Replication activity :" + nTotalDocSuccess, fLog);
                CPISGeneral.ReplicationLog_MT("Total Number of Documents Failed in this Replication activity :" + nTotalDocFailed, fLog);
                CPISGeneral.ReplicationLog_MT("******************************************************************************************", fLog);
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.ReplicationLog_MT("", fLog);
                CPISGeneral.CloseReplicationLog_MT(fLog);
                fLog = null;
            }
            if (nTotalDocFailed > 0)
            {
                strRetString = "Not all Documnts Replicated. Please check Jerr.log for more details.";
                throw new JPISException(-6000, strRetString);
            }
            else
            {
                if (bInJndiMode)
                    l_CTxnSrvr.NGOCloseConnection();
                return;
            }
        }
        catch (Exception e)
        {
            int nErrorCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, nErrorCode, "ReplicateVolume_MT/Exception", e.getMessage(), false, null, e);
            strRetString = "ReplicateVolume_MT/Exception : " + e.getMessage();
            if (bInJndiMode)
                l_CTxnSrvr.NGOCloseConnection();
            throw new JPISException(nErrorCode, strRetString);
        }
        catch (Error e)
        {
            int nErrorCode = -1000;
            CPISGeneral.ErrorLog_MT(-1000, nErrorCode, "ReplicateVolume_MT/Error", e.getMessage(), false, null, e);
            strRetString = "ReplicateVolume_MT/Error : " + e.getMessage();
            if (bInJndiMode)
                l_CTxnSrvr.NGOCloseConnection();
            throw new JPISException(nErrorCode, strRetString);
        }

    }

}
