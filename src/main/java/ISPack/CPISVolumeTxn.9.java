package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.util.Enumeration;
import java.util.Vector;

public class CPISVolumeTxn implements JPISErrors, JPISConstants 
{


    public static void ChangeReplicateType_MT(JtsConnection conn, String sSrvrAdrs, short sSrvrPort,
                                              String sCabName, short sVolId, char cRepType) throws JPISException
    {
        JtsImgSrvr  JIServer=null;
        boolean     bLocalTxn=false;
        CSMSRqstr   oISSrvrRec=new CSMSRqstr();
        String      strEncoding=CImageServer.ISEncoding;

        try
        {
            if((conn==null)&&(sSrvrAdrs==null))
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if (sSrvrPort<0 || sSrvrPort>65535)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid PortId specified for Transaction Server.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT: Invalid PortId : "+sSrvrPort+" specified for Transaction Server.");
            }

            if (sCabName==null)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid cabinet name specified.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid Cabinet Name : "+sCabName+" specified.");
            }

            if(sVolId<=0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid VolumeId specified.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid VolumeId : "+sVolId+" specified.");
            }

            if(cRepType!='A' && cRepType!='L')
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"ChangeReplicateType_MT", "Invalid ReplicateType specified.", false, null);
                throw new JPISException(-6001,"ChangeReplicateType_MT : Invalid ReplicateType : "+cRepType+" specified.");
            }


            if (CImageServer.IsJNDI)
            {
                try
                {
                    JIServer=new JtsImgSrvr(strEncoding);
                    JIServer.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    bLocalTxn=true;
                }
                catch(JtsException je)
                {
                    JIServer=null;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                    throw new JPISException(je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer : " + je.errorMsg);
                }
            }
            else
            {
                if(conn==null)
                {
                    try
                    {
                        JIServer=new JtsImgSrvr(strEncoding);
                        JIServer.NGOConnectToServer(sSrvrAdrs, sSrvrPort, 0);
                        bLocalTxn=true;
                    }
                    catch(JtsException je)
                    {
                        JIServer=null;
                        CPISGeneral.ErrorLog_MT(5,je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                        throw new JPISException(je.getErrorCode(),"ChangeReplicateType_MT/NGOConnectToServer : "+je.errorMsg);
                    }
                }
                else
                {

                    JIServer=new JtsImgSrvr(conn, strEncoding);
                }
            }

            JPDBInteger dlgReturn=new JPDBInteger();
            JPDBInteger cVolStatus=new JPDBInteger();  //out for altering replica
            JPDBShort   sCurVBSize=new JPDBShort();    // out for altering replica
            JPDBChar    cRType=new JPDBChar();         // out for altering replica

            JPDBString  VolName=new JPDBString();
            JPDBShort   sSrvrId=new JPDBShort();
            JPDBString  sSrvrIP=new JPDBString();
            
            try
            {
				JIServer.NGOISChangeReplicateType(sCabName, sVolId, cRepType, cVolStatus, VolName, cRType, sCurVBSize, sSrvrIP, sSrvrId, dlgReturn);
                if(dlgReturn.value!=0)
                {
                    CPISGeneral.ErrorLog_MT(2, dlgReturn.value,"ChangeReplicateType_MT/NGOISChangeReplicateType", dlgReturn.errorMsg, false, null);
                    String strCode="ChangeReplicateType_MT/NGOISChangeReplicateType: "+dlgReturn.errorMsg;
                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();
                    throw new JPISException(dlgReturn.value, strCode);
                }
            }
            catch(JtsException je)
            {
                String strCode="ChangeReplicateType_MT/NGOISChangeReplicateType: "+je.errorMsg;
                CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"ChangeReplicateType_MT/NGOISChangeReplicateType", strCode, false, null, je);
                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(je.getErrorCode(), strCode);
            }

            String sClientId="4.0";

            try
            {
                CPISIOInterface.ISConnectToRemoteSMS_MT(oISSrvrRec, sSrvrIP.value, sSrvrId.value, false, null);
            }
            catch(JPISException cStgEx)
            {
                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw cStgEx;
            }

            try
            {
				CPISIOInterface.ISChangeReplicateType_MT(sVolId, cVolStatus.value, sCurVBSize.value, VolName.value, sSrvrIP.value, sSrvrId.value,  cRepType, oISSrvrRec, sClientId);
            }
            catch(JPISException ex)
            {
                // the storage side failed: set the previous replicate type back in the database
                try
                {
                    JIServer.NGOISChangeReplicateType(sCabName, sVolId, cRType.value, cVolStatus, VolName, cRType, sCurVBSize, sSrvrIP, sSrvrId, dlgReturn);
                    if(dlgReturn.value!=0)
                    {
                        CPISGeneral.ErrorLog_MT(2, dlgReturn.value,"ChangeReplicateType_MT-> SQLChangeReplicateType failed after IO->Again change the VolBlockSize/NGOISChangeReplicateType", dlgReturn.errorMsg, false, null);
                        String strCode="ChangeReplicateType_MT-> SQLChangeReplicateType failed after IO->Again change the VolBlockSize/NGOISChangeReplicateType: "+dlgReturn.errorMsg;
                        if(bLocalTxn==true)
                            JIServer.NGOCloseConnection();
                        CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec, false, null);
                        throw new JPISException(dlgReturn.value, strCode);
                    }
                }
                catch(JtsException je)
                {
                    String strCode="ChangeReplicateType_MT/NGOISChangeReplicateType : "+je.errorMsg;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"ChangeReplicateType_MT-> SQLChangeReplicateType status after IO->Again change the VolumeName to the old one/NGOISChangeReplicateType ", strCode, false, null, je);
                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();
                    CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec, false, null);
                    throw new JPISException(je.getErrorCode(), strCode);
                }

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec, false, null);
                throw ex;
            }
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            CPISIOInterface.ISDisconnectFromRemoteSMS_MT(oISSrvrRec,false,null);
        }
        catch(Exception ex)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000,"ChangeReplicateType_MT/Exception", ex.getMessage(), false, null, ex);
            String strCode="ChangeReplicateType_MT/Exception : "+ex.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
        catch(Error er)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000,"ChangeReplicateType_MT/Error", er.getMessage(), false, null, er);
            String strCode="ChangeReplicateType_MT/Error : "+er.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
    }

    public static void DeleteVolumeReplica_MT(JtsConnection conn, String sSrvrAdrs, short sSrvrPort,
                                               String cabinetName, short volID, short sVolSite) throws JPISException
    {
        JtsImgSrvr  JIServer=null;
        boolean     bLocalTxn=false;
        String      strEncoding=CImageServer.ISEncoding;


        try
        {
            if((conn==null)&&(sSrvrAdrs==null))
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if (sSrvrPort<0 || sSrvrPort>65535)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid PortId specified for Transaction Server.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT: Invalid PortId : "+sSrvrPort+" specified for Transaction Server.");
            }

            if(cabinetName==null)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid cabinet name specified.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid Cabinet Name : "+cabinetName+" specified.");
            }

            if(volID<=0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid VolumeId specified.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid VolumeId : "+volID+" specified.");
            }

            if(sVolSite<=0)
            {
                CPISGeneral.ErrorLog_MT(3, -6001,"DeleteVolumeReplica_MT", "Invalid ReplicaSite specified.", false, null);
                throw new JPISException(-6001,"DeleteVolumeReplica_MT : Invalid ReplicaSite: "+sVolSite+" specified.");
            }

            if (CImageServer.IsJNDI)
            {
                try
                {
                    JIServer=new JtsImgSrvr(strEncoding);
                    JIServer.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
                    bLocalTxn=true;
                }
                catch(JtsException je)
                {
                    JIServer=null;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                    throw new JPISException(je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer : " + je.errorMsg);
                }
            }
            else
            {
                if(conn==null)
                {
                    try
                    {
                        JIServer=new JtsImgSrvr(strEncoding);
                        JIServer.NGOConnectToServer(sSrvrAdrs, sSrvrPort, 0);
                        bLocalTxn=true;
                    }
                    catch(JtsException je)
                    {
                        JIServer=null;
                        CPISGeneral.ErrorLog_MT(5,je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer", je.errorMsg, false, null, je);
                        throw new JPISException(je.getErrorCode(),"DeleteVolumeReplica_MT/NGOConnectToServer : "+je.errorMsg);
                    }
                }
                else
                {
                    JIServer=new JtsImgSrvr(conn, strEncoding);
                }
            }

            JPDBInteger dlgReturn=new JPDBInteger();

            JPDBInteger dlgTotalBlocks=new JPDBInteger();
            Vector  vSrvrIDPath=new Vector();
            JPDBISIdPath oSrvrIDPath=new JPDBISIdPath();
            JPDBString  sSrvrAdrsMainRep=new JPDBString();
            JPDBShort   sMainSrvrId=new JPDBShort();

            try
            {
				JIServer.NGOISGetDeleteVolumeReplicaInfo(cabinetName, volID, sVolSite, dlgTotalBlocks, sSrvrAdrsMainRep, sMainSrvrId, dlgReturn, vSrvrIDPath);

                if(dlgReturn.value!=0)
                {
                    CPISGeneral.ErrorLog_MT(2, dlgReturn.value,"DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo", dlgReturn.errorMsg, false, null);
                    String strCode="DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo: "+dlgReturn.errorMsg;

                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();

                    throw new JPISException(dlgReturn.value, strCode);
                }
            }
            catch(JtsException je)
            {
                String strCode="DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo: "+je.errorMsg;
                CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo", strCode, false, null, je);

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(je.getErrorCode(), strCode);
            }

            if(dlgTotalBlocks.value!=vSrvrIDPath.size())
            {
                String strCode="DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo: Invalid Vector returned by Transaction Server";
                CPISGeneral.ErrorLog_MT(5, -6002,"DeleteVolumeReplica_MT/NGOISGetDeleteVolumeReplicaInfo", strCode, false, null);

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(-6002, strCode);
            }

            Enumeration en=vSrvrIDPath.elements();
            JPDBString  sSrvrAdrsLocalRep=new JPDBString();
            JPDBShort   sLocalVolInfo=new JPDBShort();
            JPDBShort   sLocalSrvrId=new JPDBShort();

            int i=0;
            for(i=0; i<dlgTotalBlocks.value;i++)
            {
                oSrvrIDPath=(JPDBISIdPath)en.nextElement();
                JPDBInteger dlgReturnDeleteVolBlock=new JPDBInteger();

                try
                {
					JIServer.NGOISDeleteVolBlock(cabinetName, volID, sVolSite, oSrvrIDPath.m_nId, sSrvrAdrsLocalRep, sLocalSrvrId, sLocalVolInfo, dlgReturnDeleteVolBlock);

                    if(dlgReturnDeleteVolBlock.value!=0)
                    {
                        CPISGeneral.ErrorLog_MT(2, dlgReturnDeleteVolBlock.value,"DeleteVolumeReplica_MT/NGOISDeleteVolBlock", dlgReturnDeleteVolBlock.errorMsg, false, null);
                        String strCode="DeleteVolumeReplica_MT/NGOISDeleteVolBlock: "+dlgReturnDeleteVolBlock.errorMsg;

                        if(bLocalTxn==true)
                            JIServer.NGOCloseConnection();
                        throw new JPISException(dlgReturnDeleteVolBlock.value, strCode);
                    }
                }
                catch(JtsException je)
                {
                    String strCode="DeleteVolumeReplica_MT/NGOISDeleteVolBlock : "+je.errorMsg;
                    CPISGeneral.ErrorLog_MT(5, je.getErrorCode(),"DeleteVolumeReplica_MT/NGOISDeleteVolBlock", strCode, false, null, je);
                    if(bLocalTxn==true)
                        JIServer.NGOCloseConnection();
                    throw new JPISException(je.getErrorCode(), strCode);
                }

                try
                {

                    CPISIOInterface.ISDeleteRemoteVolBlock_MT(volID, sVolSite, sSrvrAdrsMainRep.value, sMainSrvrId.value, oSrvrIDPath.m_strPath, oSrvrIDPath.m_nId, sLocalVolInfo.value, sLocalSrvrId.value, sSrvrAdrsLocalRep.value);

                }
                catch(JPISException ex)
                {
                    CPISGeneral.ErrorLog_MT(1, ex.m_nError,"DeleteVolumeReplica_MT", "ISDeleteRemoteVolBlock failed for VolBlockId = "+oSrvrIDPath.m_nId+ " " + ex.m_strMsg, false, null, ex);
                }
            }

            if(i!=dlgTotalBlocks.value)     //All the blocks are not deleted
            {
                CPISGeneral.ErrorLog_MT(3, -6006,"DeleteVolumeReplica_MT", "Volume Replica not deleted completely", false, null);
                String strCode="DeleteVolumeReplica_MT: Volume Replica not deleted completely";

                if(bLocalTxn==true)
                    JIServer.NGOCloseConnection();
                throw new JPISException(-6006, strCode);
            }

            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
        }
        catch(Exception ex)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000,"DeleteVolumeReplica_MT/Exception", ex.getMessage(), false, null, ex);
            String strCode="DeleteVolumeReplica_MT/Exception : "+ex.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
        catch(Error er)
        {
            CPISGeneral.ErrorLog_MT(-1000, -1000, "DeleteVolumeReplica_MT/Error", er.getMessage(), false, null, er);
            String strCode="DeleteVolumeReplica_MT/Error : "+er.getMessage();
            if(bLocalTxn==true)
                JIServer.NGOCloseConnection();
            throw new JPISException(-1000, strCode);
        }
    }//end of method


}//end of class
