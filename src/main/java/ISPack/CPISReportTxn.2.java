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

/*
*Class to handle Report Module of ImageServer
* 
*/

public class CPISReportTxn implements JPISErrors, JPISConstants {

     //Method to get individual volume label information
    protected static void GetSMSLabels(String cabinetName,
                                     short siteId,
                                     JPDBShort noOfVolumes,
                                     Vector smsInfo) throws JPISException {

        if(cabinetName == null){
           CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid cabinetName specified");
           throw CImageServer.oExcep;
        }
        if(siteId <= 0){
           CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid SiteId specified");
           throw CImageServer.oExcep;
        }
        if(noOfVolumes == null){
           CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid Output Parameter for No of Volumes:NULL specified");
           throw CImageServer.oExcep;
        }
        if(smsInfo == null){
           CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid Output Parameter for SMS Label List:NULL specified");
           throw CImageServer.oExcep;
        }

        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
           CPISGeneral.ErrorLog(3,-6003,"GetSMSLabels","No connection with Transaction Server");
           throw CImageServer.oExcep;
        }
        if(!CPISGeneral.ValidateSMS()) throw CImageServer.oExcep;

        JPDBString name = new JPDBString();
        JPDBShort noOfSites = new JPDBShort();
        JPDBInteger returnCode = new JPDBInteger();
        try {
            CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName,siteId,name,noOfSites,returnCode);
            if(returnCode.value != 0) {
               CPISGeneral.ErrorLog(2,returnCode.value,"GetSMSLabels",returnCode.errorMsg);
               throw CImageServer.oExcep;
            }
        }
        catch (JtsException je) {
            CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetSMSLabels",je.errorMsg);
            throw CImageServer.oExcep;

        }

        try{
            CPISIOInterface.ISGetSMSLabels(siteId,name.value,noOfSites.value,noOfVolumes,smsInfo);
        }
        catch(JPISException e) {
              throw e;
          }

    }
     //Method to delete Document List
    protected static void DeleteDocumentList(String cabinetName,
                                    int noOfDocuments,
                                    Vector documentList) throws JPISException {

        if(documentList == null){
           CPISGeneral.ErrorLog(3,-6001,"DeleteDocumentList","Invalid list specified");
           throw CImageServer.oExcep;
        }

        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
           CPISGeneral.ErrorLog(3,-6003,"DeleteDocumentList","No connection with Transaction Server");
           throw CImageServer.oExcep;
        }
        if(noOfDocuments != documentList.size()) {
           CPISGeneral.ErrorLog(3,-6001,"DeleteDocumentList","NoOfDocuments and list size do not match");
           throw CImageServer.oExcep;
        }
        try {
           CImageServer.JtsIsrvr.NGOISDeleteDocumentList(cabinetName,documentList);
        }
        catch (JtsException je) {
            CPISGeneral.ErrorLog(5,je.getErrorCode(),"DeleteDocumentList",je.errorMsg);
            throw CImageServer.oExcep;

        }
    }
    
    	//Method to get List of VolumeBlocks for Replication
	public static void GetVolumeBlocksListForReplication(String cabinetName,
						 short volumeId,
						 short replicaSite,
						 JPDBInteger noOfBlocks,
						 Vector blockList)
						 throws JPISException {
        
        JPDBInteger     volumeHighMark = new JPDBInteger();
        
        if(cabinetName == null){
           CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid cabinetName specified");
           throw CImageServer.oExcep;
        }
        if(volumeId <= 0){
           CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid VolumeId specified");
           throw CImageServer.oExcep;
        }
        if(noOfBlocks == null){
           CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid Output Parameter for No of Blocks:NULL specified");
           throw CImageServer.oExcep;
        }
        if(blockList == null){
           CPISGeneral.ErrorLog(3,-6001,"GetVolumeBlocksListForReplication","Invalid Output Parameter for Volume Block List:NULL specified");
           throw CImageServer.oExcep;
        }

        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
           CPISGeneral.ErrorLog(3,-6003,"GetVolumeBlocksListForReplication","No connection with Transaction Server");
           throw CImageServer.oExcep;
        }

	JPDBString serverPath = new JPDBString();
	JPDBString replicatePath = new JPDBString();
	JPDBInteger status = new JPDBInteger();
	JPDBString replicaSiteAddress = new JPDBString();
        JPDBShort volumeBlockSize = new JPDBShort();
        JPDBChar replicateType = new JPDBChar();
	JPDBShort volumeHomeSiteId = new JPDBShort();

    	try {
		CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(cabinetName,
							volumeId,
							volumeHomeSiteId,
							serverPath,
							replicaSiteAddress,
							volumeBlockSize,
							replicateType,
							replicatePath,
							status);
		if(status.value != 0) {
			CPISGeneral.ErrorLog(2,status.value,"GetVolumeBlocksListForReplication/NGOISGetVolumeAttributes",status.errorMsg);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
        }
        catch (JtsException je) {
            CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetVolumeBlocksListForReplication/NGOISGetVolumeAttributes",je.errorMsg);
            CPISGeneral.CloseReplicationLog();
            throw CImageServer.oExcep;

        }
	
	try					
	{
		CImageServer.JtsIsrvr.NGOISGetVolBlockListForReplication(cabinetName,
						volumeId,
						volumeHomeSiteId.value,
						replicaSite,
						noOfBlocks,
						status,
						blockList);
		if(status.value != 0) {
			CPISGeneral.ErrorLog(2,status.value,"GetVolumeBlocksListForReplication/NGOISGetVolBlockListForReplication",status.errorMsg);
			CPISGeneral.CloseReplicationLog();
			throw CImageServer.oExcep;
		}
        }
        catch (JtsException je) {
            CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetVolumeBlocksListForReplication/NGOISGetVolBlockListForReplication",je.errorMsg);
            CPISGeneral.CloseReplicationLog();
            throw CImageServer.oExcep;

        }
        
        if(noOfBlocks.value != blockList.size()) {
           CPISGeneral.ErrorLog(5,-6002,"GetVolumeBlocksListForReplication","Invalid Vector returned by Transaction Server");
           throw CImageServer.oExcep;
        }
	

	}
	
	//Method to get List of DocumentList for Replication
	public static void GetDocListForRepForVolumeBlock	(
	String cabinetName,
	short volumeId,
	short replicaSite,
	int volumeBlockId,
	int replicaBlockId,
	JPDBShort volumeBlockSize,
	JPDBString serverPath,
	JPDBChar replicateType,
	JPDBInteger newVolumeBlockId,
	JPDBInteger docCount,
	JPDBInteger serverBlockIndexSize,
	JPDBString replicatePath,
	JPDBString replicaSiteAddress,
	JPDBShort replicaSitePortId,
	JPDBShort volumeHomeSiteId,
	JPDBInteger status,
	Vector documentList,
	JPDBShort	createVolumeBlockFlag)
	throws JPISException {

		if(cabinetName == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid cabinetName specified");
           throw CImageServer.oExcep;
        }
        if(volumeId <=0 ){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid VolumeId specified");
           throw CImageServer.oExcep;
        }
        if(replicaSite <=0 ){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid ReplicaSite specified");
           throw CImageServer.oExcep;
        }
        if(volumeBlockId <0 ){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Volume BlockId specified");
           throw CImageServer.oExcep;
        }
        if(volumeBlockSize == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Volume Block Size:NULL specified");
           throw CImageServer.oExcep;
        }
        if(serverPath == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Volume Name:NULL specified");
           throw CImageServer.oExcep;
        }
        if(replicateType == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Volume Replicate Type:NULL specified");
           throw CImageServer.oExcep;
        }
        if(newVolumeBlockId == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for New Volume Block Id:NULL specified");
           throw CImageServer.oExcep;
        }
        if(docCount == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for No of Documents Replicated:NULL specified");
           throw CImageServer.oExcep;
        }
        if(serverBlockIndexSize == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for No of Documents to Replicate:NULL specified");
           throw CImageServer.oExcep;
        }
        if(replicatePath == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Volume Block Replicate Path:NULL specified");
           throw CImageServer.oExcep;
        }
        if(replicaSiteAddress == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Replica Site Address:NULL specified");
           throw CImageServer.oExcep;
        }
        if(replicaSitePortId == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Replica Site Port Id:NULL specified");
           throw CImageServer.oExcep;
        }
        if(volumeHomeSiteId == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Volume Home Site Id:NULL specified");
           throw CImageServer.oExcep;
        }
        if(status == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Status:NULL specified");
           throw CImageServer.oExcep;
        }
        if(documentList == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Document List:NULL specified");
           throw CImageServer.oExcep;
        }
        if(createVolumeBlockFlag == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid Output Parameter for Create Volume Block Flag:NULL specified");
           throw CImageServer.oExcep;
        }
  	  
        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
           CPISGeneral.ErrorLog(3,-6003,"GetDocListForRepForVolumeBlock","No connection with Transaction Server");
           throw CImageServer.oExcep;
        }
        
        if(CImageServer.oClientSite.getClientSite()<= 0) {
           CPISGeneral.ErrorLog(3,-6013,"GetDocListForRepForVolumeBlock","Invalid Client Site");
           throw CImageServer.oExcep;
        }
        
        
        if(!CPISGeneral.ValidateSMS()) throw CImageServer.oExcep;

        JPDBInteger  replicaBlockIdOut = new JPDBInteger();
	JPDBShort	 volumeBlockSizeOut = new JPDBShort();
	String 	  clientVersion = "4.0";
	    
        short deteledFlag = 1;
	
        try {
	
          CImageServer.JtsIsrvr.NGOISReplicateVolBlock(
				cabinetName,
				volumeId,
				volumeBlockId,
				replicaSite,
				replicaBlockId,
				deteledFlag,
				serverPath,
				volumeBlockSize,
				replicateType,
				newVolumeBlockId,
				docCount,
				serverBlockIndexSize,
				replicatePath,
				replicaSiteAddress,
				replicaSitePortId,
				volumeHomeSiteId,
				status,
				documentList,
				replicaBlockIdOut,
				volumeBlockSizeOut,
				createVolumeBlockFlag);
	    if(status.value != 0) {
              CPISGeneral.ErrorLog(2,status.value,"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",status.errorMsg);
              throw CImageServer.oExcep;
        	}
           }
           catch (JtsException je) {
              CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",je.errorMsg);
              throw CImageServer.oExcep;

           }
	     
          if(serverBlockIndexSize.value != documentList.size()) {
              CPISGeneral.ErrorLog(5,-6002,"GetDocListForRepForVolumeBlock","Invalid Vector returned by Transactioon Server");
              throw CImageServer.oExcep;
          }
         
}
	
	//Multi-Threaded Methods
	//Method to get List of VolumeBlocks for Replication
	public static void GetVolumeBlocksListForReplication_MT
       (
                JtsConnection connSocket,
                String serverName,
                short portId,
                String cabinetName,
                short volumeId,
                short replicaSite,
                JPDBInteger noOfBlocks,
                Vector blockList) throws JPISException
        {
                JPDBInteger     volumeHighMark = new JPDBInteger();
                int     errorCode = 0;
                JtsImgSrvr tempServerHandle = null;
                int freeSocketFlag = 0;
                String ISEncoding = CImageServer.ISEncoding;

                try
                {
                        if (connSocket == null && serverName == null)
                        {
                                CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
                                throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
                        }

                        if(portId < 0 || portId > 65535)
                        {
                                 CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid PortId specified for Transaction Server.",false,null);
                                 String str = "Invalid PortId : " + portId + " specified for Transaction Server." ;

                                 throw new JPISException(-6001, str);
                        }

                        if(cabinetName == null)
                        {
                                CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid cabinet name specified.",false,null);
                                String str = "Invalid Cabinet Name : " + cabinetName + " specified." ;

                                throw new JPISException(-6001, str);
                        }

                        if(volumeId <= 0)
                        {
                                CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid VolumeId specified.",false,null);
                                String str = "Invalid VolumeId : " + volumeId + " specified." ;

                                throw new JPISException(-6001, str);
                        }

                        if(replicaSite <= 0)
                        {
                                CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid ReplicaSite specified.",false,null);
                                String str = "Invalid ReplicaSite : " + replicaSite + " specified." ;

                                throw new JPISException(-6001, str);
                        }

                        if(noOfBlocks == null)
						{
							CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid Output Parameter for No of Volume Blocks:NULL specified",false,null);
							throw new JPISException(-6001, "Invalid Output Parameter for No of Volume Blocks:NULL specified");
						}

                        if(blockList == null)
                        {
                                CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid Output Parameter for Volume Block List:NULL specified",false,null);
                                throw new JPISException(-6001, "Invalid Output Parameter for Volume Block List:NULL specified." );
                        }
                        //Create JtsImgSrvr
                        if (CImageServer.IsJNDI)
                        {
                                try
                                {
                                        tempServerHandle = new JtsImgSrvr(ISEncoding);

                                        tempServerHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);

                                        freeSocketFlag = 1;
                                }
                                catch(JtsException  je)
                                {
                                        tempServerHandle = null;

                                        errorCode = je.getErrorCode();
                                        CPISGeneral.ErrorLog_MT(5,(errorCode),"GetVolumeBlocksListForReplication_MT",je.errorMsg,false,null,je);

                                        throw new JPISException(errorCode, je.errorMsg);
                                }
                        }
                        else
                                if (connSocket == null)
                                {
                                        try
                                        {

                                                tempServerHandle = new JtsImgSrvr(ISEncoding);

                                                tempServerHandle.NGOConnectToServer(serverName, portId, 0);
                                                freeSocketFlag = 1;
                                        }
                                        catch(JtsException  je)
                                        {
                                                tempServerHandle = null;

                                                errorCode = je.getErrorCode();
                                                CPISGeneral.ErrorLog_MT(5,(errorCode),"GetVolumeBlocksListForReplication_MT",je.errorMsg,false,null,je);
                                                throw new JPISException(errorCode, je.errorMsg);
                                        }
                                }
                                else
                                {
                                        tempServerHandle = new JtsImgSrvr(connSocket,ISEncoding);
                                }

                        JPDBString serverPath = new JPDBString();
                        JPDBString replicatePath = new JPDBString();
                        JPDBInteger status = new JPDBInteger();
                        JPDBString replicaSiteAddress = new JPDBString();
						JPDBShort volumeBlockSize = new JPDBShort();
						JPDBChar replicateType = new JPDBChar();
						JPDBShort homeSiteId = new JPDBShort();


			            try
				        {
		            		tempServerHandle.NGOISGetVolumeAttributes(cabinetName,
									volumeId,
									homeSiteId,
									serverPath,
									replicaSiteAddress,
									volumeBlockSize,
									replicateType,
									replicatePath,
									status);
		            		if(status.value != 0)
				            {
                                if(freeSocketFlag == 1)
                                       tempServerHandle.NGOCloseConnection();

                                CPISGeneral.ErrorLog_MT(2,(status.value),"GetVolumeBlocksListForReplication_MT /NGOISGetVolumeAttributes",status.errorMsg,false,null);
                                throw new JPISException(status.value, status.errorMsg);
		            		}
		        	}
				        catch(JtsException e)
			        	{
                                if(freeSocketFlag == 1)
                                        tempServerHandle.NGOCloseConnection();

                                errorCode = e.getErrorCode();

                                CPISGeneral.ErrorLog_MT(5,(errorCode),"GetVolumeBlocksListForReplication_MT/NGOISGetVolumeAttributes",e.errorMsg,false,null,e);
                                throw new JPISException(errorCode,e.errorMsg);

                                }


                        try
                        {
                                tempServerHandle.NGOISGetVolBlockListForReplication(cabinetName,
						volumeId,
						homeSiteId.value,
						replicaSite,
						noOfBlocks,
						status,
						blockList);

				if(status.value != 0)
				{
				            if(freeSocketFlag == 1)
							tempServerHandle.NGOCloseConnection();

					    CPISGeneral.ErrorLog_MT(2,(status.value),"GetVolumeBlocksListForReplication_MT /NGOISGetVolBlockListForReplication",status.errorMsg,false,null);
					    String errMessage = "GetVolumeBlocksListForReplication_MT /NGOISGetVolBlockListForReplication : "+status.errorMsg ;
				            throw new JPISException(status.value,status.errorMsg);
				}
                        }
                        catch (JtsException je)
                        {
				            if(freeSocketFlag == 1)
						tempServerHandle.NGOCloseConnection();

                            errorCode = je.getErrorCode();

                            CPISGeneral.ErrorLog_MT(5,(errorCode),"GetVolumeBlocksListForReplication_MT/NGOISGetVolBlockListForReplication",je.errorMsg,false,null,je);

                            throw new JPISException(errorCode,je.errorMsg);
				}

	    		if(noOfBlocks.value != blockList.size())
		    	{

				    if(freeSocketFlag == 1)
						tempServerHandle.NGOCloseConnection();

			    	CPISGeneral.ErrorLog_MT(2,(-6002),"GetVolumeBlocksListForReplication_MT","Invalid Vector returned by Transaction Server",false,null);
                    throw new JPISException(-6002, "Invalid Vector returned by Transaction Server");
		    	}

                        if(freeSocketFlag == 1)
                                tempServerHandle.NGOCloseConnection();

        }
	catch(Exception  e)
	{
		errorCode = -1000;

		CPISGeneral.ErrorLog_MT((errorCode),errorCode,"GetVolumeBlocksListForReplication_MT/Exception",e.getMessage(),false,null,e);
        
        String errStr = "GetVolumeBlocksListForReplication_MT/Exception : " +e.getMessage();
        
        if(freeSocketFlag == 1)
				tempServerHandle.NGOCloseConnection();
        
		throw new JPISException(errorCode,errStr);
	}
	catch (Error e)
	{
		errorCode = -1000;

		CPISGeneral.ErrorLog_MT((errorCode),errorCode,"GetVolumeBlocksListForReplication_MT/Error",e.getMessage(),false,null,e);
        
        String errStr = "GetVolumeBlocksListForReplication_MT/Error : " + e.getMessage();
        
        if(freeSocketFlag == 1)
				tempServerHandle.NGOCloseConnection();
        
		throw new JPISException(errorCode,errStr);
	}

	}
	
}
