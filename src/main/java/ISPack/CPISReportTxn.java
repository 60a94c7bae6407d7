package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn extends Object implements JPISErrors,JPISConstants
{
 private CPISReportTxn()
 {
 }

/*Function for getting the system volumes list*/
protected static void GetVolumesList(String cabinetName,JPDBInteger volumeCount,Vector volumeList) throws JPISException
{
 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumesList","Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeList==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumesList","Invalid Output Parameter For Volume List:NULL specified");
     throw CImageServer.oExcep;
 }
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumesList","No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
 
 JPDBInteger errorCode=new JPDBInteger();

 try
 {
  CImageServer.JtsIsrvr.NGOISGetVolumesList(cabinetName,volumeCount,errorCode,volumeList);

  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value,"GetVolumesList", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }/*End of try Block*/

 catch(JtsException e)
 {
  CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetVolumesList", e.errorMsg);
  throw CImageServer.oExcep;
 }
 if(volumeCount.value!=volumeList.size())
 {
     CPISGeneral.ErrorLog(5,-6002,"GetVolumesList", "Invalid Vector returned by Transaction Server");
     throw CImageServer.oExcep;
 }
}/*End of GetVolumesList*/

/*Function for Getting Sites List For A Volume*/
protected static void GetSitesForVolume(String cabinetName,short volumeId,JPDBInteger siteCount,Vector siteList) throws JPISException
{
 /*Variable Declaration Section starts*/
  JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration Section Ends*/

 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume","Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume","Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 if(siteCount==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume","Invalid Output Parameter for No Of Sites:NULL specified");
     throw CImageServer.oExcep;
 }
 if(siteList==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume","Invalid Output Parameter For Site Info List:NULL specified");
     throw CImageServer.oExcep;
 }
 siteCount.value=-1;
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetSitesForVolume","No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
 try
 {
  CImageServer.JtsIsrvr.NGOISGetSitesForVolume(cabinetName,volumeId,siteCount,errorCode,siteList);

  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetSitesForVolume", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }	
}/*End of try Block*/
 
catch(JtsException e)
{
	 CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetSitesForVolume", e.errorMsg);	
	  throw CImageServer.oExcep;
}
 
 if(siteCount.value!=siteList.size())
 {
  CPISGeneral.ErrorLog(5,-6002, "GetSitesForVolume", "Invalid Vector returned by Transaction Server");		
  throw CImageServer.oExcep;
 }
}/*End of GetSitesForVolume*/

/*Function for getting the sites list*/
protected static void GetSitesList(String cabinetName,JPDBInteger siteCount,Vector siteList) throws JPISException
{
 /*Variable Declaration section starts*/
 JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration section ends*/
 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(siteCount==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid Output Parameter for No of Sites :NULL specified");
     throw CImageServer.oExcep;
 }
 if(siteList==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid Output Parameter for Site List :NULL specified");
     throw CImageServer.oExcep;
 }

 siteCount.value=-1;
/************Checking for connection from starts***********************/
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetSitesList","No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
/************Checking for connection from ends*************************/

 //Calling Transaction Server function
 try
 {
  CImageServer.JtsIsrvr.NGOISGetSitesList(cabinetName,siteCount,errorCode,siteList);
  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetSitesList", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }
 catch(JtsException e)
 {    
    CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetSitesList",e.errorMsg);
	throw CImageServer.oExcep;
 }
 if(siteCount.value!=siteList.size())
 {
	CPISGeneral.ErrorLog(5,-6002, "GetSitesList","Invalid Vector returned by Transaction Server");
	throw CImageServer.oExcep;
 }
}/*End of GetsitesList*/

/*Function for getting the sites list for a given client type*/
protected static void  GetSitesList(String cabinetName,JPDBInteger siteCount,Vector siteList,int iClientType) throws JPISException
{
	/*Variable Declaration section starts*/
	 JPDBInteger errorCode=new JPDBInteger();
	 /*Variable Declaration section ends*/

	 if(cabinetName==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid cabinetName specified");
	     throw CImageServer.oExcep;
	 }
	 if(siteCount==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid Output Parameter for No of Sites :NULL specified");
	     throw CImageServer.oExcep;
	 }
	 if(siteList==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid Output Parameter for Site List :NULL specified");
	     throw CImageServer.oExcep;
	 }

	 siteCount.value=-1;
	/************Checking for connection from starts***********************/
	 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
	 {
	     CPISGeneral.ErrorLog(3, -6003, "GetSitesList","No connection with Transaction Server");
	     throw CImageServer.oExcep;
	 }
	/************Checking for connection from ends*************************/

	 //Calling Transaction Server function
	 try
	 {
	  CImageServer.JtsIsrvr.NGOISGetSitesList(cabinetName,siteCount,errorCode,siteList,iClientType);
	  if(errorCode.value!=0)
	  {
	      CPISGeneral.ErrorLog(2,errorCode.value, "GetSitesList", errorCode.errorMsg);
	      throw CImageServer.oExcep;
	  }
	 }
	 catch(JtsException e)
	 {    
	    CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetSitesList",e.errorMsg);
		throw CImageServer.oExcep;
	 }
	 if(siteCount.value!=siteList.size())
	 {
		CPISGeneral.ErrorLog(5,-6002, "GetSitesList","Invalid Vector returned by Transaction Server");
		throw CImageServer.oExcep;
	 }

}
/*Function for getting attributes for a given volumeId*/
protected static void GetVolumeAttributes(String cabinetName,short volumeId,JPDBShort siteId,JPDBString siteName,JPDBString volumeName,JPDBShort volumeBlockSize,JPDBChar volumeReplicateType,JPDBString volumePath) throws JPISException
{
 /*Variable Declaration Section starts*/
 JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration Section ends*/
 
 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 if(siteId==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Home Site:NULL specified");
     throw CImageServer.oExcep;
 }
 if(siteName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Site Name :NULL specified");
     throw CImageServer.oExcep;
 }
 if(volumeName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Volume Name:NULL specified");
     throw CImageServer.oExcep;
 }
 if(volumeBlockSize==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Volume Block Size :NULL specified");
     throw CImageServer.oExcep;
 }
 if(volumeReplicateType==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Volume Replicate Type:NULL specified");
     throw CImageServer.oExcep;
 }
 if(volumePath==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid Output Parameter for Default Volume Path :NULL specified");
     throw CImageServer.oExcep;
 }
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumeAttributes", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }

 try
 {
  CImageServer.JtsIsrvr.NGOISGetVolumeAttributes(cabinetName,volumeId,siteId,siteName,volumeName,volumeBlockSize,volumeReplicateType,volumePath,errorCode);
  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetVolumeAttributes", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }
 catch(JtsException e)
 {
	 CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetVolumeAttributes", e.errorMsg);
	 throw CImageServer.oExcep;
 }
}/*End of GetVolumeAttributes*/

/*Function for getting the volume replication status such as Replicated Sites and unreplicated for a given volume id*/
protected static void GetVolumeReplicationStatus(String cabinetName,short volumeId,JPDBShort volumeHomeSite,JPDBInteger noOfDocumentsOnHomeSite,JPDBInteger noOfVolumeReplicas,Vector volumeReplicaInfo) throws JPISException
{
 /*Variable Declaration Section starts*/
 JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration Section Ends*/

 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 if(volumeHomeSite==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for Volume Home Site:NULL specified");
     throw CImageServer.oExcep;
 }
 if(noOfDocumentsOnHomeSite==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for No of Documents on Home Site :NULL specified");
     throw CImageServer.oExcep;
 }
 if(noOfVolumeReplicas==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for No of Replica Sites :NULL specified");
     throw CImageServer.oExcep;
 }
 if(volumeReplicaInfo==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid Output Parameter for Replica Info List:NULL specified");
     throw CImageServer.oExcep;
 }
    
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumeReplicationStatus", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }

 try
 {
  CImageServer.JtsIsrvr.NGOISGetVolumeReplicationStatus(cabinetName,volumeId,volumeHomeSite,noOfDocumentsOnHomeSite,noOfVolumeReplicas,errorCode,volumeReplicaInfo);
  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetVolumeReplicationStatus", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }
 catch(JtsException e)
 {
	 CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetVolumeReplicationStatus", e.errorMsg);		
	 throw CImageServer.oExcep;
 }
 if(noOfVolumeReplicas.value!=volumeReplicaInfo.size())
 {
     CPISGeneral.ErrorLog(5,-6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server");
     throw CImageServer.oExcep;
 }
}/*End of GetVolumeReplicationStatus*/

/*Function for getting the volume id from volume name*/
protected static void GetVolumeIdFromName(String cabinetName,String volumeName,JPDBShort volumeId) throws JPISException
{
 /*Variable Declaration section starts*/
 JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration section ends*/

 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeName==null||volumeName.length()>35)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid VolumeName specified");
     throw CImageServer.oExcep;
 }
 if(volumeId==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid Output Parameter for Volume Id:NULL specified");
     throw CImageServer.oExcep;
 }
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumeIdFromName", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
        
 try
 {
  CImageServer.JtsIsrvr.NGOISGetVolumeId(cabinetName,volumeName,volumeId,errorCode);	
  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetVolumeIdFromName", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }
 catch(JtsException e)
 {
	 CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetVolumeIdFromName",e.errorMsg);		
	 throw CImageServer.oExcep;
 }
}/*End of GetVolumeIdFromName*/

/*Function for getting the document sum report for a volume*/
protected static void GetDataReport(String cabinetName,short volumeId,short type,JPDBInteger docSum) throws JPISException
{
 /*Variable Declaration section Starts*/
 JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration section Ends*/
 
 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(docSum==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid Output Parameter for Doc Sum:NULL specified");
     throw CImageServer.oExcep;
 }
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetDataReport", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
    
 try
 {
  CImageServer.JtsIsrvr.NGOISGetDataReport(cabinetName,volumeId,type,docSum,errorCode);
  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetDataReport", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }/*End of try Block*/
 catch(JtsException e)
 {
 	CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetDataReport", e.errorMsg);		
 	throw CImageServer.oExcep;
 }
}/*End of GetDataReport*/

/*Function for getting the document sum report for a volume between two dates*/
protected static void GetPeriodicDataReport(String cabinetName,short volumeId,short type,String strStartDate,String strEndDate,JPDBInteger docSum) throws JPISException
{
	JPDBInteger errorCode=new JPDBInteger();
	if(cabinetName==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport", "Invalid cabinetName specified");
	     throw CImageServer.oExcep;
	 }
	 if(volumeId<=0)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport", "Invalid VolumeId specified");
	     throw CImageServer.oExcep;
	 }
	 if(docSum==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport","Invalid Output Parameter for Doc Sum:NULL specified");
	     throw CImageServer.oExcep;
	 }
	 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
	 {
	     CPISGeneral.ErrorLog(3, -6003, "GetPeriodicDataReport","No connection with Transaction Server");
	     throw CImageServer.oExcep;
	 }
	 try
	 {
	  CImageServer.JtsIsrvr.NGOISGetPeriodicDataReport(cabinetName,volumeId,type,strStartDate,strEndDate,docSum,errorCode);
	  if(errorCode.value!=0)
	  {
	      CPISGeneral.ErrorLog(2,errorCode.value, "GetPeriodicDataReport", errorCode.errorMsg);
	      throw CImageServer.oExcep;
	  }
	 }
	 catch(JtsException e)
	 {
		 	CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetPeriodicDataReport", e.errorMsg);	
		 	throw CImageServer.oExcep;
	 }
}


/*Function for getting the size of a document given its index*/
protected static void GetDocSize(String cabinetName,JPISIsIndex oIsIndex,JPDBInteger docSize) throws JPISException
{  
  /*Variable Declaration Section Starts*/
  JPDBInteger errorCode=new JPDBInteger();
  /*Variable Declaration Section Ends*/
    
  if(cabinetName==null)
  {
      CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid cabinetName specified");
      throw CImageServer.oExcep;
  }
  if(oIsIndex==null)
  {
      CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid IsIndex specified");
      throw CImageServer.oExcep;
  }
  if(docSize==null)
  {
      CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid Output Parameter for Doc Size:NULL specified");
      throw CImageServer.oExcep;
  }
  if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
  {
      CPISGeneral.ErrorLog(3, -6003, "GetDocSize", "No connection with Transaction Server");
      throw CImageServer.oExcep;
  }
 
  try
  {
   CImageServer.JtsIsrvr.NGOISGetDocSize(cabinetName,oIsIndex.m_sVolumeId,oIsIndex.m_nDocIndex,docSize,errorCode);
   if(errorCode.value!=0)
   {
        CPISGeneral.ErrorLog(2,errorCode.value, "GetDocSize", errorCode.errorMsg);
        throw CImageServer.oExcep;
   }
  }
  catch(JtsException e)
  {
	CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetDocSize", e.errorMsg);
	throw CImageServer.oExcep;
  }
}/*End of GetDocSize*/

/*Function for getting volume blocks list for a given volume id*/
protected static void GetVolumeBlocksList(String cabinetName,short volumeId,short type,JPDBInteger noOfBlocks,Vector blockList) throws JPISException
{
 /*Variable Declaration Starts*/
 JPDBInteger errorCode=new JPDBInteger();
 /*Variable Declaration Ends*/

 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 if(noOfBlocks==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid Output Parameter for No of Blocks:NULL specified");
     throw CImageServer.oExcep;
 }
 if(blockList==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid Output Parameter for Volume Block List:NULL specified");
     throw CImageServer.oExcep;
 }
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksList", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
 try
 {
  CImageServer.JtsIsrvr.NGOISGetVolBlocksList(cabinetName,volumeId,type,noOfBlocks,errorCode,blockList);

  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value, "GetVolumeBlocksList", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }
 catch(JtsException e)
 {
  CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetVolumeBlocksList", e.errorMsg);
  throw CImageServer.oExcep;
 }

 if(noOfBlocks.value!=blockList.size())
 {
     CPISGeneral.ErrorLog(5,-6002, "GetVolumeBlocksList", "Invalid Vector returned by Transaction Server");
     throw CImageServer.oExcep;
 }
}/*End of GetVolumeBlocksList*/

/*Function for getting volume blocks list for a given volume id, passing an extra mode to the Transaction Server*/
protected static void GetVolumeBlocksList(String cabinetName,short volumeId,short type,JPDBInteger noOfBlocks,
		Vector blockList,int mode) throws JPISException
{
	JPDBInteger errorCode=new JPDBInteger();
	if(cabinetName==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid cabinetName specified");
	     throw CImageServer.oExcep;
	 }
	 if(volumeId<=0)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid VolumeId specified");
	     throw CImageServer.oExcep;
	 }
	 if(noOfBlocks==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid Output Parameter for No of Blocks:NULL specified");
	     throw CImageServer.oExcep;
	 }
	 if(blockList==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetVolumeBlocksList", "Invalid Output Parameter for Volume Block List:NULL specified");
	     throw CImageServer.oExcep;
	 }
	 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
	 {
	     CPISGeneral.ErrorLog(3, -6003, "GetVolumeBlocksList", "No connection with Transaction Server");
	     throw CImageServer.oExcep;
	 }
	 try
	 {
	  CImageServer.JtsIsrvr.NGOISGetVolBlocksList(cabinetName,volumeId,type,noOfBlocks,errorCode,blockList,mode);

	  if(errorCode.value!=0)
	  {
	      CPISGeneral.ErrorLog(2,errorCode.value, "GetVolumeBlocksList", errorCode.errorMsg);
	      throw CImageServer.oExcep;
	  }
	 }
	 catch(JtsException e)
	 {
	  CPISGeneral.ErrorLog(5,e.getErrorCode(), "GetVolumeBlocksList", e.errorMsg);
	  throw CImageServer.oExcep;
	 }

	 if(noOfBlocks.value!=blockList.size())
	 {
	     CPISGeneral.ErrorLog(5,-6002, "GetVolumeBlocksList", "Invalid Vector returned by Transaction Server");
	     throw CImageServer.oExcep;
	 }


}

}
