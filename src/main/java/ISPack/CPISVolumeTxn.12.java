package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISDoc;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors, JPISConstants {

    public static void CompactVolumeBlock_MT(JtsImgSrvr tsHandle,
            String JtsServerAddr,
            short JtsServerPort,
            String CabinetName,
            short VolumeId,
            int VolBlock,
            short SiteId,
            int LockFlag,
            JPDBInteger LockBy,
            JPDBShort procId)
            throws JPISException {

        boolean fHaveConnection = false;
        JtsException excp = null;
        String encoding = CImageServer.ISEncoding;


        try {

            if (tsHandle == null && JtsServerAddr == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                        false, null);
                throw new JPISException(-6001,
                        "CompactVolumeBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if (JtsServerPort < 0 || JtsServerPort > 65535) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid PortId specified for Transaction Server.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT: Invalid PortId : " +
                        JtsServerPort + " specified for Transaction Server.";
                throw new JPISException(-6001, errStr);
            }

            if (CabinetName == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid cabinet name specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid Cabinet Name : " +
                        CabinetName + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (VolumeId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001, "CompactVolumeBlock_MT",
                        "Invalid VolumeId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolumeId : " +
                        VolumeId + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (SiteId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid SiteId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid SiteId : " +
                        SiteId + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (VolBlock < 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid VolBlockId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolBlockId : " +
                        VolBlock + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (LockBy == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For LockBy:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For LockBy : " +
                        LockBy + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (procId == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For ProcId:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For ProcId: " +
                        procId + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (CImageServer.IsJNDI == true) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
                            CImageServer.ISLookupBean);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);
                    throw new JPISException(err, e.errorMsg);
                }
            } else if (tsHandle == null) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(JtsServerAddr, JtsServerPort, 0);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);

                    String errStr = "CompactVolumeBlock_MT/NGOConnectToServer : " + e.errorMsg;
                    throw new JPISException(err, errStr);
                }
            }

            // send request to JTS to get compaction report

            Vector mDocs = new Vector();
            JPDBString mCabinetName = new JPDBString();
            JPDBInteger mStatus = new JPDBInteger();
            JPDBInteger mNoOfDocs = new JPDBInteger();
            JPDBString mSMSAddress = new JPDBString();
            JPDBShort mSMSPort = new JPDBShort();
            JPDBString mVolumeName = new JPDBString();
            JPDBShort mVolumeCount = new JPDBShort();
            JPDBShort mVolumeSize = new JPDBShort();
            JPDBShort mStartVolumeId = new JPDBShort();
            JPDBShort mEndVolumeId = new JPDBShort();

            try {
                tsHandle.NGOISGetCompactionReport(CabinetName,
                        VolumeId,
                        SiteId,
                        VolBlock,
                        LockFlag,
                        (short) 2,
                        mCabinetName,
                        mNoOfDocs,
                        mSMSAddress,
                        mSMSPort,
                        mVolumeName,
                        mVolumeCount,
                        mVolumeSize,
                        mStartVolumeId,
                        mEndVolumeId,
                        mStatus,
                        mDocs,
                        LockBy,
                        procId);

            } catch (JtsException e) {

                int err = e.getErrorCode();
                String errStr = "CompactVolumeBlock_MT/NGOISGetCompactionReport: " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5,
                        err,
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport",
                        errStr,
                        false,
                        null,
                        e);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw new JPISException(err, errStr);
            }

            if (mStatus.value != 0) {
                CPISGeneral.ErrorLog_MT(2,
                        mStatus.value,
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport",
                        mStatus.errorMsg,
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT/NGOISGetCompactionReport: " + mStatus.errorMsg;
                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw new JPISException(mStatus.value, errStr);
            }

            if (mNoOfDocs.value != mDocs.size()) {
                String errStr =
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport: Invalid Vector returned by Transaction Server";
                CPISGeneral.ErrorLog_MT(5,
                        -6002,
                        "CompactVolumeBlock_MT/NGOISGetCompactionReport",
                        errStr,
                        false,
                        null);
                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw new JPISException(-6002, errStr);
            }
            JPDBISDoc mDocsArray[] = new JPDBISDoc[mNoOfDocs.value];
            mDocs.copyInto(mDocsArray);

            JPDBString mNewFileName = new JPDBString();
            JPDBString mNewHost = new JPDBString();
            JPDBString mNewFolder = new JPDBString();

            // connect to the remote SMS

            CSMSRqstr smsRequester = new CSMSRqstr();

            try {
                CPISIOInterface.ISConnectToRemoteSMS_MT(smsRequester, mSMSAddress.value, mSMSPort.value, false, null);
            } catch (JPISException e) {
                int err = e.m_nError;
                String errStr = "CompactVolumeBlock_MT/ISConnectToRemoteSMS_MT: " + e.m_strMsg;
                CPISGeneral.ErrorLog_MT(5,
                        err,
                        "CompactVolumeBlock_MT/ISConnectToRemoteSMS_MT",
                        errStr,
                        false,
                        null,
                        e);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }

                throw new JPISException(err, errStr);
            }

            try {
                CPISIOInterface.ISCompactVolumeBlock_MT(VolumeId, SiteId, VolBlock, mCabinetName.value, mDocsArray,
                        smsRequester, mNewFileName, mNewHost, mNewFolder, mStartVolumeId.value, mEndVolumeId.value,
                        mVolumeCount.value, mVolumeSize.value, mVolumeName.value);
            } catch (JPISException e) {

                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }

                throw e;
            }

            // send request to compact volume block to Transaction Server

            JPDBInteger volBlockStatus = new JPDBInteger();

            try {
                tsHandle.NGOISCompactVolumeBlock(CabinetName,
                        VolumeId,
                        SiteId,
                        VolBlock,
                        LockFlag,
                        (short) 2,
                        volBlockStatus,
                        LockBy,
                        procId);

                if (volBlockStatus.value != 0) {
                    if (fHaveConnection == true) {
                        tsHandle.NGOCloseConnection();
                    }

                    CPISGeneral.ErrorLog_MT(2,
                            volBlockStatus.value,
                            "CompactVolumeBlock_MT/NGOISCompactVolumeBlock",
                            volBlockStatus.errorMsg,
                            false,
                            null);
                    String errStr = "CompactVolumeBlock_MT/NGOISCompactVolumeBlock: " + volBlockStatus.errorMsg;

                    try {

                        CPISIOInterface.ISDeleteImgFile_MT(mNewHost.value, mNewFolder.value, mNewFileName.value, 'T', smsRequester);

                    } catch (JPISException JPise) {

                        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);
                        throw JPise;
                    }

                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                    throw new JPISException(volBlockStatus.value, errStr);

                }
            } catch (JtsException e) {

                int err = e.getErrorCode();
                String errStr = "CompactVolumeBlock_MT/NGOISCompactVolumeBlock : " + e.errorMsg;
                CPISGeneral.ErrorLog_MT(5,
                        err,
                        "CompactVolumeBlock_MT/NGOISCompactVolumeBlock ",
                        errStr,
                        false,
                        null,
                        e);

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }

                try {

                    CPISIOInterface.ISDeleteImgFile_MT(mNewHost.value, mNewFolder.value, mNewFileName.value, 'T', smsRequester);

                } catch (JPISException JPise) {

                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                    throw JPise;
                }
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                throw new JPISException(err, errStr);
            }

            try {

                CPISIOInterface.ISDeleteImgFile_MT(mNewHost.value, mNewFolder.value, mNewFileName.value, 'O', smsRequester);

            } catch (JPISException JPise) {

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

                throw JPise;
            }

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsRequester, false, null);

        } catch (Exception JJ) {
            int errNumber = -1000;
            String errString = JJ.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Exception",
                    errString,
                    false,
                    null,
                    JJ);

            errString = "CompactVolumeBlock_MT/Exception : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);

        } catch (Error AA) {

            int errNumber = -1000;
            String errString = AA.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Error",
                    errString,
                    false,
                    null,
                    AA);

            errString = "CompactVolumeBlock_MT/Error : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);
        }

    }

    public static void CompactVolumeBlock_MT(short fConnPortNo,
            String ServerAddr,
            JtsConnection Conn,
            String CabinetName,
            short VolumeId,
            int VolBlock,
            short SiteId,
            int LockFlag,
            JPDBInteger LockBy,
            JPDBShort procId)
            throws JPISException {

        JtsImgSrvr tsHandle = null;
        boolean fHaveConnection = false;
        JtsException excp = null;
        String encoding = CImageServer.ISEncoding;

        try {

            if (Conn == null && ServerAddr == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                        false, null);
                throw new JPISException(-6001,
                        "CompactVolumeBlock_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }


            if (fConnPortNo < 0 || fConnPortNo > 65535) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid PortId specified for Transaction Server.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT: Invalid PortId : " +
                        fConnPortNo + " specified for Transaction Server.";
                throw new JPISException(-6001, errStr);
            }

            if (CabinetName == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid cabinet name specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid Cabinet Name : " +
                        CabinetName + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (VolumeId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001, "CompactVolumeBlock_MT",
                        "Invalid VolumeId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolumeId : " +
                        VolumeId + " specified.";
                throw new JPISException(-6001, errStr);
            }

            if (SiteId <= 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid SiteId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid SiteId : " +
                        SiteId + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (VolBlock < 0) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid VolBlockId specified.",
                        false,
                        null);
                String errStr = "CompactVolumeBlock_MT : Invalid VolBlockId : " +
                        VolBlock + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (LockBy == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For LockBy:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For LockBy : " +
                        LockBy + " specified.";
                throw new JPISException(-6001, errStr);
            }
            if (procId == null) {
                CPISGeneral.ErrorLog_MT(3,
                        -6001,
                        "CompactVolumeBlock_MT",
                        "Invalid Output Parameter For ProcId:NULL specified.",
                        false,
                        null);
                String errStr = "Invalid Output Parameter For ProcId: " +
                        procId + " specified.";
                throw new JPISException(-6001, errStr);
            }


            if (CImageServer.IsJNDI == true) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
                            CImageServer.ISLookupBean);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);
                    String errStr = "CompactVolumeBlock_MT/NGOConnectToServer : " + e.errorMsg;
                    throw new JPISException(err, errStr);
                }

            } else if (Conn == null) {
                try {
                    tsHandle = new JtsImgSrvr(encoding);
                    tsHandle.NGOConnectToServer(ServerAddr, fConnPortNo, 0);
                    fHaveConnection = true;

                } catch (JtsException e) {
                    tsHandle = null;
                    int err = e.getErrorCode();
                    CPISGeneral.ErrorLog_MT(5, err, "CompactVolumeBlock_MT/NGOConnectToServer",
                            e.errorMsg, false, null, e);
                    String errStr = "CompactVolumeBlock_MT/NGOConnectToServer : " + e.errorMsg;
                    throw new JPISException(err, errStr);
                }
            } else {
                tsHandle = new JtsImgSrvr(Conn, encoding);
            }

            // delegate to the overload that takes a server handle

            try {
                CompactVolumeBlock_MT(tsHandle, null, (short) 0,
                        CabinetName, VolumeId, VolBlock,
                        SiteId, LockFlag, LockBy, procId);
            } catch (JPISException JPise) {

                if (fHaveConnection == true) {
                    tsHandle.NGOCloseConnection();
                }
                throw JPise;
            }

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

        } catch (Exception JJ) {
            int errNumber = -1000;
            String errString = JJ.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Exception",
                    errString,
                    false,
                    null,
                    JJ);

            errString = "CompactVolumeBlock_MT/Exception : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);

        } catch (Error AA) {

            int errNumber = -1000;
            String errString = AA.getMessage();

            CPISGeneral.ErrorLog_MT(errNumber,
                    errNumber,
                    "CompactVolumeBlock_MT/Error",
                    errString,
                    false,
                    null,
                    AA);

            errString = "CompactVolumeBlock_MT/Error : " + errString;

            if (fHaveConnection == true) {
                tsHandle.NGOCloseConnection();
            }

            throw new JPISException(errNumber, errString);
        }

    }

}
