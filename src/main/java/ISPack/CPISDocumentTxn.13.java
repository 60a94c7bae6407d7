package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.io.RandomAccessFile;

/**
 * Performs document transactions like replication with the image server.
 *
 */
public class CPISDocumentTxn implements JPISErrors, JPISConstants {

    public static void ReplicateDocument_MT(CSMSRqstr cSrcSMSRqst, String sSrcHostId, short sSrcPort,
                                            String sTxnSvrHostId, short sTxnSvrPort, JtsImgSrvr ngTxnSvr,
                                            CSMSRqstr cDstSMSRqst, String sDstHostId, short sDstPort,
                                            String sCabinetId, JPISIsIndex IsIndex, short sRepSite,
                                            int nReplicaOption, boolean bIsTraceOn, RandomAccessFile TraceFp,
                                            JPDBString recoverFileName, JPDBInteger lockTime,
                                            JPDBShort lockByOut) throws JPISException {
        boolean bIsNGTxnSvrConnection = false, bSrcSMSSvrConnection = false, bDstSMSSvrConnection = false;
        JPDBInteger status = null;
        String encoding = CImageServer.ISEncoding;
        int nError=-1;
        String strErrorCode;
        try {
            if (ngTxnSvr == null && sTxnSvrHostId == null) {
                strErrorCode = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            //Messages for various error conditions
            if ((sTxnSvrPort < 0) || (sTxnSvrPort > 0xFFFF)) {
            	strErrorCode = "Invalid PortId specified for Transaction Server.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid PortId : " + (int) sTxnSvrPort +
                               " specified for Transaction Server.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (cSrcSMSRqst == null && sSrcHostId == null) {
            	strErrorCode = "Invalid Socket Handle or Connection parameters to connect to Source SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            if ((sSrcPort < 0) || (sSrcPort > 0xFFFF)) {
            	strErrorCode = "Invalid PortId specified for Source SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);

                strErrorCode = "Invalid PortId : " + (int) sSrcPort +
                               " specified for Source SMS.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (cDstSMSRqst == null && sDstHostId == null) {
            	strErrorCode = "Invalid Socket Handle or Connection parameters to connect to Destination SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT", strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            if ((sDstPort < 0) || (sDstPort > 0xFFFF)) {
            	strErrorCode = "Invalid PortId specified for Destination SMS.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);

                strErrorCode = "Invalid PortId : " + (int) sDstPort +
                               " specified for Destination SMS.";
                throw new JPISException(-6001, strErrorCode);
            }

            if (sCabinetId == null) {
            	strErrorCode = "Invalid cabinet name specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid Cabinet Name : " + sCabinetId +
                               " specified.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (IsIndex == null) {
            	strErrorCode = "Invalid IsIndex specified.";
                CPISGeneral.ErrorLog_MT(3, -6001, "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid IsIndex : NULL " + " specified.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (sRepSite <= 0) {
            	strErrorCode = "Invalid ReplicaSite specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);

                strErrorCode = "Invalid ReplicaSite : " + (int) sRepSite +
                               " specified.";
                throw new JPISException(-6001, strErrorCode);
            }

            if (recoverFileName == null) {
            	strErrorCode = "Invalid Output Parameter For SiteName:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                throw new JPISException(-6001, strErrorCode);
            }

            if (lockTime == null) {
            	strErrorCode = "Invalid Output Parameter For LockBy:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid Output Parameter For LockBy: " + lockTime + " specified.";

                throw new JPISException(-6001, strErrorCode);
            }

            if (lockByOut == null) {
            	strErrorCode = "Invalid Output Parameter For ProcId:NULL specified.";
                CPISGeneral.ErrorLog_MT(3, -6001,
                                        "ReplicateDocument_MT",
                                        strErrorCode, bIsTraceOn, TraceFp);
                strErrorCode = "Invalid Output Parameter For ProcId : " + lockByOut + " specified.";

                throw new JPISException(-6001, strErrorCode);
            }
            //Connect to Transaction server
            if (CImageServer.IsJNDI) {
                try {
                    ngTxnSvr = new JtsImgSrvr(encoding);
                    ngTxnSvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
                                                CImageServer.ISLookupBean);
                    bIsNGTxnSvrConnection = true;
                } catch (JtsException jdtsex) {
                    nError = jdtsex.getErrorCode();
                    ngTxnSvr = null;
                    CPISGeneral.ErrorLog_MT(5, nError , "ReplicateDocument_MT", jdtsex.errorMsg, false, null,jdtsex);
                    strErrorCode = "ReplicateDocument_MT : " + jdtsex.errorMsg;

                    throw new JPISException(nError,strErrorCode);
                }
            } else {
                if (ngTxnSvr == null) {
                    try {
                        ngTxnSvr = new JtsImgSrvr(encoding);
                        ngTxnSvr.NGOConnectToServer(sTxnSvrHostId, sTxnSvrPort, 0);
                        bIsNGTxnSvrConnection = true;
                    } catch (JtsException jdtsex) {
                        jdtsex.printStackTrace();
                        ngTxnSvr = null;
                        nError = jdtsex.getErrorCode();
                        CPISGeneral.ErrorLog_MT(5, nError, "ReplicateDocument_MT", jdtsex.errorMsg,
                                                bIsTraceOn, TraceFp,jdtsex);
                        strErrorCode = jdtsex.errorMsg;
                        throw new JPISException(nError, strErrorCode);
                    }
                }
            }

            //Connect to Source SMS
            CSMSRqstr cSrcSMSRequestor = null;

            if (cSrcSMSRqst == null) {
                try {
                    cSrcSMSRequestor = new CSMSRqstr();
                    CPISIOInterface.ISConnectToRemoteSMS_MT(cSrcSMSRequestor, sSrcHostId, sSrcPort, bIsTraceOn,
                    	    TraceFp);
                    bSrcSMSSvrConnection = true;
                } catch (JPISException ISex) {
                    ISex.printStackTrace();
                    cSrcSMSRequestor = null;
                    nError = ISex.m_nError;
                    CPISGeneral.ErrorLog_MT(1, nError, "ReplicateDocument_MT",
                                            ISex.m_strMsg, bIsTraceOn, TraceFp,ISex);
                    strErrorCode = ISex.m_strMsg;
                   if(bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    throw new JPISException(nError,strErrorCode);
                }
            } else if (cSrcSMSRqst != null) {
                cSrcSMSRequestor = cSrcSMSRqst;
            }

            //Connect to Destination SMS
            CSMSRqstr cRplSMSRequestor = null;

            if (cDstSMSRqst == null) {
                try {
                    cRplSMSRequestor = new CSMSRqstr();
                    CPISIOInterface.ISConnectToRemoteSMS_MT(cRplSMSRequestor, sDstHostId, sDstPort, bIsTraceOn,
                    	    TraceFp);
                    bDstSMSSvrConnection = true;
                } catch (JPISException ISex) {
                    ISex.printStackTrace();
                    cRplSMSRequestor = null;
                    nError = ISex.m_nError;
                    CPISGeneral.ErrorLog_MT(1, nError, "ReplicateDocument_MT",
                                            ISex.m_strMsg, bIsTraceOn, TraceFp,ISex);
                    strErrorCode = ISex.m_strMsg;
                    if(bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    if (bSrcSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                    throw new JPISException(nError,strErrorCode);
                }
            } else if (cDstSMSRqst != null) {
                cRplSMSRequestor = cDstSMSRqst;
            }

            /*------------------------------------------
             * Replicate the Document
             *----------------------------------------*/

            String sVersion = "4.0";

            status = new JPDBInteger();

            JPDBInteger testDocIndex = new JPDBInteger();
            JPDBString strVolPath = new JPDBString();
            JPDBInteger nVolLength = new JPDBInteger();
            JPDBInteger size = new JPDBInteger();
            JPDBString strRecoverVolPath = new JPDBString();
            JPDBShort sRecoverVolBlockSize = new JPDBShort();
            JPDBString strVolumeName = new JPDBString();
            JPDBShort sVolBlockSize = new JPDBShort();
            JPDBChar cVolBlockType = new JPDBChar();
            JPDBChar cRecover = new JPDBChar();
            JPDBString strRecoveryDocPath = new JPDBString();
            JPDBShort siteId = new JPDBShort();

            try {
                ngTxnSvr.NGOISReplicateDocument(sCabinetId, IsIndex.m_sVolumeId,
                                                IsIndex.m_nDocIndex, sRepSite, (short) 1,
                                                nReplicaOption, (short) 1,
                                                testDocIndex, strVolPath,nVolLength, size, cRecover,strRecoverVolPath,
                		sRecoverVolBlockSize, strVolumeName, sVolBlockSize, cVolBlockType,strRecoveryDocPath, siteId, status,lockTime,lockByOut);
                if (status.value != 0 && status.value != 60040) {
                    CPISGeneral.ErrorLog_MT(2, status.value,
                                            "ReplicateDocument_MT/NGOISReplicateDocument",
                                            status.errorMsg, bIsTraceOn,
                                            TraceFp);
                    strErrorCode = status.errorMsg;
                    if (bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    if (bSrcSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                    if (bDstSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
                    throw new JPISException(status.value,strErrorCode);
                }
            } catch (JtsException jtsex) {
            	nError = jtsex.getErrorCode();
            	strErrorCode = jtsex.errorMsg;
                CPISGeneral.ErrorLog_MT(5, nError,
                                        "ReplicateDocument_MT/NGOISReplicateDocument",
                                       strErrorCode, bIsTraceOn, TraceFp,jtsex);

                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

                throw new JPISException(nError,strErrorCode);
            }

            //while the remote volume block is full (60040), create a new one and replicate once again
			JPISRecoverVolBlock Vlinfo = new JPISRecoverVolBlock();
			int nDocIdx = testDocIndex.value;
			if (status.value == 60040) {
            do
            {
				Vlinfo.m_sHomeSite       = siteId.value;
				Vlinfo.m_strDefVolumePath = strVolPath.value;
				Vlinfo.m_strVolumeName   = strVolumeName.value;
				Vlinfo.m_sVolBlockSize   = sVolBlockSize.value;
				Vlinfo.m_cReplicateType  = cVolBlockType.value;
				Vlinfo.m_strVolBlockPath = strVolPath.value;

				try {
					new CPISIOInterface();
					CPISIOInterface.ISCreateIntermediateVolBlock1_MT (IsIndex.m_sVolumeId,
														sRepSite,
														Vlinfo,
														cRplSMSRequestor,
														null,
														(short)0,
														testDocIndex.value,
														sVersion,
														bIsTraceOn,
														TraceFp
														);
				} catch (JPISException ISex) {
					if (bIsNGTxnSvrConnection)
						ngTxnSvr.NGOCloseConnection();
					if (bSrcSMSSvrConnection)
						CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
					if (bDstSMSSvrConnection)
						CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
					throw ISex;
				}

				nDocIdx = testDocIndex.value;
				testDocIndex   = new JPDBInteger();

				try {
					ngTxnSvr.NGOISReplicateDocWithVolBlockCreation(sCabinetId, IsIndex.m_sVolumeId,
																	IsIndex.m_nDocIndex, sRepSite,
																	nDocIdx,
																	(short) 1,
																	nReplicaOption,
																	(short) 1,
																	testDocIndex, strVolPath,nVolLength, size,
																	cRecover,
																	strRecoverVolPath,
																	sRecoverVolBlockSize,
																	strVolumeName,
																	sVolBlockSize,
									             	 			    cVolBlockType,
									             	 			    strRecoveryDocPath,
									             	 			    status,lockTime,lockByOut
																   );
					if (status.value != 0 && status.value != 60040) {
						CPISGeneral.ErrorLog_MT( 2, status.value, "ReplicateDocument_MT/NGOISReplicateDocWithVolBlockCreation", status.errorMsg, bIsTraceOn, TraceFp );
						strErrorCode = status.errorMsg;
				   		if( bIsNGTxnSvrConnection )		ngTxnSvr.NGOCloseConnection();
				   		if( bSrcSMSSvrConnection )		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
				   		if( bDstSMSSvrConnection )		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

						throw new JPISException(status.value,strErrorCode);
					}
				} catch (JtsException jdtsex) {
					nError = jdtsex.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, nError,
										"ReplicateDocument_MT/NGOISReplicateDocWithVolBlockCreation",
										jdtsex.errorMsg, bIsTraceOn, TraceFp,jdtsex);
					strErrorCode = jdtsex.errorMsg;
					if( bIsNGTxnSvrConnection )
				   		ngTxnSvr.NGOCloseConnection();
					if (bSrcSMSSvrConnection)
				   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
					if (bDstSMSSvrConnection)
				   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

					throw new JPISException(nError, strErrorCode);
				}

            } while (status.value == 60040);
			}


            int l_nSizeToSend = size.value + 965;

            //create workfile
    		String tempFile = new String( new StringBuffer().append("C:\\WorkFile_").append(sCabinetId).append("_").append(IsIndex.m_sVolumeId)
					.append("_").append(IsIndex.m_nDocIndex).append("_").append(sRepSite).toString() );
        	try {
        		GetDocPartial_MT(
        				sCabinetId, IsIndex, strRecoveryDocPath.value,
        				0, size.value, tempFile, ngTxnSvr,
        				cSrcSMSRequestor, siteId.value, bIsTraceOn,
        				TraceFp, recoverFileName);
            } catch (JPISException ISex) {
                CPISGeneral.deleteFile(tempFile);
                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
                throw ISex;
            }

            /* Prepare the recovery data for the document */
            JPDBRecoverDocData recvDocData = new JPDBRecoverDocData();
            recvDocData.m_sVolumeId = IsIndex.m_sVolumeId;
            recvDocData.m_nDocIndex = IsIndex.m_nDocIndex;

            JPISRecoverDoc rcvDoc = new JPISRecoverDoc();
            rcvDoc.m_nDocIndex = IsIndex.m_nDocIndex;
            rcvDoc.m_nDocSize = size.value;

            //store the replica information in the destination site
            try {
                CPISIOInterface.ISReplicateDoc_MT(IsIndex, sRepSite, 
                        testDocIndex.value, strVolPath.value, nVolLength.value,
                        size.value, cRplSMSRequestor, rcvDoc, recvDocData, sVersion, sCabinetId, bIsTraceOn, TraceFp
                                                     );
            } catch (JPISException ISex) {
                CPISGeneral.deleteFile(tempFile);
                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);
                throw ISex;
            }

            /*------------------------------------------
             * Free read and write locks done on this document
             *----------------------------------------*/
            try {
                ngTxnSvr.NGOISFinaliseDoc(sCabinetId, IsIndex.m_sVolumeId, sRepSite, IsIndex.m_nDocIndex,
						cRecover.value, (short) 1,nReplicaOption,
						(short) 1, lockTime,lockByOut,status );
                if (status.value != 0) {
                    CPISGeneral.ErrorLog_MT(2,
                                            status.value,
                                            "ReplicateDocument_MT/NGOISFinaliseDoc",
                                            status.errorMsg, bIsTraceOn, TraceFp);

                    CPISGeneral.deleteFile(tempFile);
                    if (bIsNGTxnSvrConnection)
                        ngTxnSvr.NGOCloseConnection();
                    if (bSrcSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                    if (bDstSMSSvrConnection)
                   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

                    throw new JPISException(status.value, status.errorMsg);
                }
            } catch (JtsException jdtsex) {
                nError = jdtsex.getErrorCode();
                CPISGeneral.ErrorLog_MT(5, nError, "ReplicateDocument_MT/NGOISFinaliseDoc",
                                        jdtsex.errorMsg, bIsTraceOn, TraceFp,jdtsex);

                CPISGeneral.deleteFile(tempFile);
                if (bIsNGTxnSvrConnection)
                    ngTxnSvr.NGOCloseConnection();
                if (bSrcSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
                if (bDstSMSSvrConnection)
               		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);

                throw new JPISException(nError, jdtsex.errorMsg);
            }

            CPISGeneral.deleteFile(tempFile);
            if (bIsNGTxnSvrConnection)
                ngTxnSvr.NGOCloseConnection();
            if (bSrcSMSSvrConnection)
           		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cSrcSMSRequestor, bIsTraceOn, TraceFp);
            if (bDstSMSSvrConnection)
           		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(cRplSMSRequestor, bIsTraceOn, TraceFp);


        } catch (Exception ex) {
            strErrorCode = "ReplicateDocument_MT/Exception : " + ex.getMessage();
            CPISGeneral.ErrorLog_MT(-1000, -1000, "ReplicateDocument_MT/Exception", ex.getMessage(),
                                    false, null,ex);
            if (bIsNGTxnSvrConnection)
                ngTxnSvr.NGOCloseConnection();
            throw new JPISException(-1000, strErrorCode);
        } catch (Error err) {
            strErrorCode = "ReplicateDocument_MT/Error : " + err.getMessage();
            CPISGeneral.ErrorLog_MT(-1000, -1000, "ReplicateDocument_MT/Error", err.getMessage(),
                                    false, null,err);
            if (bIsNGTxnSvrConnection)
                ngTxnSvr.NGOCloseConnection();
            throw new JPISException(-1000, strErrorCode);
        }
    }

}
