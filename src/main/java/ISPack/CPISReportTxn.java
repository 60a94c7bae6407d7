/*
 * Static wrappers that query and update an image server's transaction server for volumes, sites,
 * volume blocks, documents, replication, compaction and audit data; results come back through
 * caller-supplied JPDB holder objects and Vectors that the calls fill in place. Methods without
 * the _MT suffix use the shared connection in CImageServer.JtsIsrvr, log failures with
 * CPISGeneral.ErrorLog and throw the shared CImageServer.oExcep object. The _MT methods build
 * their own JtsImgSrvr for each call: through JNDI when CImageServer.IsJNDI is set, otherwise over
 * host and port, or around a connection the caller passes. They close only a connection they
 * opened themselves and throw a new JPISException carrying a code and message. Every method
 * validates its arguments first, then makes the server call and checks the returned status, and
 * for list results it checks that the reported count equals the Vector's size.
 */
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
import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISReplicate;
import Jdts.DataObject.JPDBISReplicateDoc;
import Jdts.DataObject.JPDBISVolReplica;
import Jdts.DataObject.JPDBISVolume;
import Jdts.DataObject.JPDBLong;
import NSMS.CSMSRqstr;
import NSMS.SMSVolumeInfo;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISIdPath;
import NSMS.SMSFileInfo;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Holds only static methods and no state of its own; implementing JPISErrors and JPISConstants
 * brings whatever constants those interfaces declare into scope without qualification.
 */
public class CPISReportTxn extends Object implements JPISErrors,JPISConstants
{
 /**
  * Private so the class cannot be instantiated; every member is static and is called through the
  * class name.
  */
 private CPISReportTxn()
 {
 }

/*Function for getting the system volumes list*/
protected static void GetVolumesList(String cabinetName,JPDBInteger volumeCount,Vector volumeList) throws JPISException
{
 // Argument checks run before the connection check, so a null cabinet name is reported as -6001
 // even when the shared connection is down. Each failure is logged at level 3 and then throws the
 // single shared object CImageServer.oExcep rather than a new instance, so every error path in the
 // non-threaded methods surfaces as that same object.
 if(cabinetName==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumesList","Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 // The list must exist because the server adds the volumes to it and the size check at the end
 // reads it; volumeCount is handed to the server as given.
 if(volumeList==null)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumesList","Invalid Output Parameter For Volume List:NULL specified");
     throw CImageServer.oExcep;
 }
 // The non-threaded methods never open a connection themselves; they depend on the shared
 // CImageServer.JtsIsrvr having been connected elsewhere and report -6003 when its status is
 // false.
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumesList","No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
 
 // Status holder that the server fills: zero means success, and any other value is logged at level
 // 2 together with the holder's errorMsg before the shared exception is thrown.
 JPDBInteger errorCode=new JPDBInteger();

 try
 {
  // The server writes the number of volumes into volumeCount and adds one entry per volume to
  // volumeList; unlike the site lists, the count is not preset here.
  CImageServer.JtsIsrvr.NGOISGetVolumesList(cabinetName,volumeCount,errorCode,volumeList);

  if(errorCode.value!=0)
  {
      CPISGeneral.ErrorLog(2,errorCode.value,"GetVolumesList", errorCode.errorMsg);
      throw CImageServer.oExcep;
  }
 }/*End of try Block*/

 catch(JtsException e)
 {
  // A JtsException signals a failure of the call itself rather than a refused request; its code
  // and message are logged at level 5 before the shared exception is thrown.
  CPISGeneral.ErrorLog(5,e.getErrorCode(),"GetVolumesList", e.errorMsg);
  throw CImageServer.oExcep;
 }
 // The reported count must match what actually arrived: volumeCount 5 with a 5-element Vector
 // passes, while 5 with 4 elements is treated as a corrupt reply and reported with -6002.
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
     // Returns the sites holding one volume over the shared connection; the cabinet, the volume id
     // and both outputs are validated before anything is sent.
     CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume","Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 // Volume ids are treated as strictly positive throughout this class, so 0 is rejected exactly
 // like a negative id.
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetSitesForVolume","Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 // The count holder is required before the call because the method writes a sentinel into it
 // below, which would fail on null.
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
 // Preset to -1 so a count the server never sets cannot pass the final comparison: a Vector's size
 // is at least 0, so -1 always ends in the -6002 error.
 siteCount.value=-1;
 // The connection check comes after the preset, so even a -6003 failure leaves siteCount at -1 for
 // the caller to see.
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetSitesForVolume","No connection with Transaction Server");
     throw CImageServer.oExcep;
 }
 try
 {
  // Asks for the sites that hold volumeId; the server fills siteCount and adds one element per
  // site to siteList.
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
 
 // siteCount must equal the number of elements returned; for example 2 sites reported with 2
 // elements passes, while 2 reported with 3 elements is rejected with -6002.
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
     // Lists every site of the cabinet over the shared connection; the three parameters are all
     // required and are checked in order.
     CPISGeneral.ErrorLog(3, -6001, "GetSitesList","Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 // siteCount is checked because the method writes the -1 sentinel into it before the server call.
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

 // Same -1 sentinel as in GetSitesForVolume, so a count the server leaves untouched can never
 // equal the list size at the end.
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
  // Requests all sites of the cabinet with no volume filter; the results go into siteCount and
  // siteList.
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
 // A mismatch between siteCount and the list size means the reply cannot be relied on, so the
 // method fails with -6002 instead of returning the partial data.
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
	     // Validation mirrors the overload without a client type; iClientType itself is not
	     // checked and reaches the server as given.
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

	 // Sentinel reset; as in the other overload, a count the server leaves at -1 cannot equal any
	 // list size.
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
	  // The only difference from the other overload: iClientType is passed as the trailing int
	  // argument of NGOISGetSitesList.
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
	 // Count and list must agree exactly, the same rule as in every list call of this class.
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
     // Reads the attributes of one volume over the shared connection; all six output holders must
     // be supplied because the server writes each of them.
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 // A volume id of 0 or below is rejected before any output holder is inspected.
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeAttributes", "Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 // The holders are checked in parameter order, so when several are null the first one is the one
 // named in the log.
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
 // Connection state is checked only after every argument has passed, so argument errors are
 // reported even without a connection.
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumeAttributes", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }

 try
 {
  // Writes the home site id, site name, volume name, block size, replicate type and default path
  // into the caller's holders. The status holder is the last argument here, and since no list is
  // returned there is no count check after the call.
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
     // Reads the replication state of one volume over the shared connection; four output holders
     // are required, three counters and the list of replica entries.
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 if(volumeId<=0)
 {
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeReplicationStatus", "Invalid VolumeId specified");
     throw CImageServer.oExcep;
 }
 // The home site, the document count on it, the replica-site count and the replica list are all
 // written by the server, so none may be null.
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
    
 // Checked last, after all arguments, so argument errors take precedence over a missing
 // connection.
 if(CImageServer.JtsIsrvr.getConnectionStatus()==false)
 {
     CPISGeneral.ErrorLog(3, -6003, "GetVolumeReplicationStatus", "No connection with Transaction Server");
     throw CImageServer.oExcep;
 }

 try
 {
  // The server fills the three counters and adds one entry per replica site to volumeReplicaInfo.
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
 // Only noOfVolumeReplicas is tied to the list; for example 3 replicas must come with 3 entries
 // whatever noOfDocumentsOnHomeSite says.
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
     // Resolves a volume name to its id over the shared connection.
     CPISGeneral.ErrorLog(3, -6001, "GetVolumeIdFromName", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 // Names are capped at 35 characters here: a 35-character name passes, a 36-character name fails
 // with -6001 without reaching the server, and an empty name passes this check.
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
  // Looks the name up within the cabinet and writes the numeric id into volumeId; any refusal
  // comes back through errorCode.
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
     // Fetches one summary figure for a volume; which figure is chosen by type, which is passed
     // through unchecked.
     CPISGeneral.ErrorLog(3, -6001, "GetDataReport", "Invalid cabinetName specified");
     throw CImageServer.oExcep;
 }
 // Here the output holder is checked before the volume id, so a call with both a null docSum and a
 // bad id is reported as the null holder.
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
  // The server computes the figure for this type and volume and writes it into docSum; success is
  // decided only by errorCode.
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
	// Same validation as GetDataReport in a different order; the two date strings are not
	// inspected and reach the server as given, null included.
	JPDBInteger errorCode=new JPDBInteger();
	if(cabinetName==null)
	 {
	     CPISGeneral.ErrorLog(3, -6001, "GetPeriodicDataReport", "Invalid cabinetName specified");
	     throw CImageServer.oExcep;
	 }
	 // The volume id must be positive, as in every volume-based call of this class.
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
	  // Same request as GetDataReport bounded by strStartDate and strEndDate, passed in that order
	  // after type; docSum receives the result.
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
      // Reads the size of one document over the shared connection; the document is identified by
      // the index object rather than by separate ids.
      CPISGeneral.ErrorLog(3, -6001, "GetDocSize", "Invalid cabinetName specified");
      throw CImageServer.oExcep;
  }
  // The index object carries both parts of the document key, so a null index is rejected before
  // its fields are read in the call below.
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
   // The document is addressed by m_sVolumeId and m_nDocIndex from the index object; the server
   // writes the size into docSize.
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
     // Lists the blocks of a volume over the shared connection; the count and the list are both
     // required outputs.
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
  // Fills noOfBlocks and adds the volume's blocks to blockList; type is forwarded unchecked.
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

 // noOfBlocks must equal the number of block entries returned, for example 12 and 12; any
 // difference fails with -6002.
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
	// Same checks, codes and log names as the overload above, so a logged failure does not show
	// which overload produced it.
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
	  // Identical request with mode appended as the last argument of NGOISGetVolBlocksList; mode
	  // itself is not checked here.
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

	 // The count check is the same as in the overload without mode.
	 if(noOfBlocks.value!=blockList.size())
	 {
	     CPISGeneral.ErrorLog(5,-6002, "GetVolumeBlocksList", "Invalid Vector returned by Transaction Server");
	     throw CImageServer.oExcep;
	 }


}



     //Method to get individual volume label information
    protected static void GetSMSLabels(String cabinetName,
                                     short siteId,
                                     JPDBShort noOfVolumes,
                                     Vector smsInfo) throws JPISException {

        // Returns the SMS labels of a site in two stages: the site is first confirmed through the
        // shared transaction-server connection, then the labels are read through CPISIOInterface.
        if(cabinetName == null){
           CPISGeneral.ErrorLog(3,-6001,"GetSMSLabels","Invalid cabinetName specified");
           throw CImageServer.oExcep;
        }
        // Site ids must be positive, the same rule as for volume ids.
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
        // CPISGeneral.ValidateSMS must return true before any server traffic; when it does not,
        // the shared exception is thrown without a log call in this method.
        if(!CPISGeneral.ValidateSMS()) throw CImageServer.oExcep;

        // Holders for the outputs of NGOISCheckSite: the site name and a short value, both passed
        // on unchanged to the label lookup.
        JPDBString name = new JPDBString();
        JPDBShort noOfSites = new JPDBShort();
        JPDBInteger returnCode = new JPDBInteger();
        try {
            // Confirms the site in this cabinet and obtains the values the label lookup takes as
            // input, so this call has to come first.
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
            // The labels come from CPISIOInterface rather than the transaction server; it fills
            // noOfVolumes and smsInfo, and no count-versus-size check is made here. A
            // JPISException from it is rethrown unchanged.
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

        // The list is checked first because its size is compared with noOfDocuments below.
        if(documentList == null){
           CPISGeneral.ErrorLog(3,-6001,"DeleteDocumentList","Invalid list specified");
           throw CImageServer.oExcep;
        }

        if(!CImageServer.JtsIsrvr.getConnectionStatus()) {
           CPISGeneral.ErrorLog(3,-6003,"DeleteDocumentList","No connection with Transaction Server");
           throw CImageServer.oExcep;
        }
        // noOfDocuments serves only as a consistency check and is not sent to the server: 3 with a
        // 3-element list passes, 3 with a 2-element list fails with -6001 before the server is
        // contacted.
        if(noOfDocuments != documentList.size()) {
           CPISGeneral.ErrorLog(3,-6001,"DeleteDocumentList","NoOfDocuments and list size do not match");
           throw CImageServer.oExcep;
        }
        try {
           // This server call has no status holder, so a failure shows up only as a JtsException;
           // a normal return means the request completed without one.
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
        
        // Public, but it uses the shared connection like the other non-threaded methods. It needs
        // the volume's home site before it can ask for the blocks, so it makes two server calls in
        // a fixed order.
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

	// These holders occupy the same positions as the outputs of GetVolumeAttributes; the call is
	// made for volumeHomeSiteId, which the block-list request needs, and status serves as the
	// status of both calls.
	JPDBString serverPath = new JPDBString();
	JPDBString replicatePath = new JPDBString();
	JPDBInteger status = new JPDBInteger();
	JPDBString replicaSiteAddress = new JPDBString();
        JPDBShort volumeBlockSize = new JPDBShort();
        JPDBChar replicateType = new JPDBChar();
	JPDBShort volumeHomeSiteId = new JPDBShort();

    	try {
		// The attributes call must run first because the block-list request below takes the
		// volume's home site as an input.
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
			// Unlike the argument checks, a server failure here also closes the replication log
			// before the shared exception is thrown.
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
		// Requests the blocks of volumeId between the home site just found and replicaSite; status
		// is reused, its previous zero value having already been checked.
		CImageServer.JtsIsrvr.NGOISGetVolBlockListForReplication(cabinetName,
						volumeId,
						volumeHomeSiteId.value,
						replicaSite,
						noOfBlocks,
						status,
						blockList);
		// A non-zero status from the second call gets the same treatment as one from the first: it
		// is logged with the combined method name and the replication log is closed.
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
        
        // noOfBlocks and blockList must agree, for example 8 and 8; a difference is reported with
        // -6002.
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

		// All inputs and all thirteen output holders are checked before any server work, each with
		// its own -6001 message, because NGOISReplicateVolBlock writes every one of them.
		if(cabinetName == null){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid cabinetName specified");
           throw CImageServer.oExcep;
        }
        if(volumeId <=0 ){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid VolumeId specified");
           throw CImageServer.oExcep;
        }
        // The replica site must be positive; replicaBlockId, by contrast, is passed as given.
        if(replicaSite <=0 ){
           CPISGeneral.ErrorLog(3,-6001,"GetDocListForRepForVolumeBlock","Invalid ReplicaSite specified");
           throw CImageServer.oExcep;
        }
        // A block id of 0 is accepted; only negative block ids are rejected, whereas volume and
        // site ids must be strictly positive.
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
        // status is the caller's own holder here, so the caller can read the server's status code
        // and message after the call, including after a failure.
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
        
        // The local client must have a positive site id, taken from CImageServer.oClientSite;
        // otherwise the code -6013 is reported.
        if(CImageServer.oClientSite.getClientSite()<= 0) {
           CPISGeneral.ErrorLog(3,-6013,"GetDocListForRepForVolumeBlock","Invalid Client Site");
           throw CImageServer.oExcep;
        }
        
        
        // As in GetSMSLabels, ValidateSMS must succeed before the request is made.
        if(!CPISGeneral.ValidateSMS()) throw CImageServer.oExcep;

        JPDBInteger  replicaBlockIdOut = new JPDBInteger();
	JPDBShort	 volumeBlockSizeOut = new JPDBShort();
	String 	  clientVersion = "4.0";
	    
        // Passed to the server directly after replicaBlockId; it is always 1 in this method.
        short deteledFlag = 1;
	
        try {
	
          // One request returns the block's path and size, its replicate type, the new block id,
          // the document counts, the replica path, the replica site address and port, the home
          // site and the document list. replicaBlockId is an input here, while newVolumeBlockId
          // and replicaBlockIdOut are outputs.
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
	    // The failing status stays in the caller's holder, so its value and message remain visible
	    // after the shared exception is thrown.
	    if(status.value != 0) {
              CPISGeneral.ErrorLog(2,status.value,"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",status.errorMsg);
              throw CImageServer.oExcep;
        	}
           }
           catch (JtsException je) {
              CPISGeneral.ErrorLog(5,je.getErrorCode(),"GetDocListForRepForVolumeBlock/NGOISReplicateVolBlock",je.errorMsg);
              throw CImageServer.oExcep;

           }
	     
          // serverBlockIndexSize, not docCount, is the figure matched against documentList; for
          // example 20 reported with 20 documents passes, 20 with 19 fails with -6002.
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
                // Holds the code of the JtsException being handled so it can be logged and reused
                // in the JPISException thrown in its place.
                int     errorCode = 0;
                JtsImgSrvr tempServerHandle = null;
                // Set to 1 only when this method opened the connection itself; a connection passed
                // in by the caller is never closed here.
                int freeSocketFlag = 0;
                // Encoding taken once from CImageServer and handed to every JtsImgSrvr built
                // below.
                String ISEncoding = CImageServer.ISEncoding;

                try
                {
                        // Either an existing connection or a server name is needed; when both are
                        // given and JNDI is off, the existing connection is used.
                        if (connSocket == null && serverName == null)
                        {
                                CPISGeneral.ErrorLog_MT(3,(-6001),"GetVolumeBlocksListForReplication_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
                                throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
                        }

                        // A negative port is rejected even when a ready connection is supplied and
                        // the port would not be used.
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

                        // Both output holders are required because the server writes the count and
                        // the list, and the final check reads both.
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
                                // In JNDI mode a new connection is always made through
                                // ISProviderURL, ISJndiContextFactory and ISLookupBean, and any
                                // connSocket passed in is ignored.
                                try
                                {
                                        tempServerHandle = new JtsImgSrvr(ISEncoding);

                                        tempServerHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);

                                        // Set only after the connect succeeds, so a failed connect
                                        // never leads to a close call.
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

                                                // Host and port connection; the trailing 0 is the
                                                // same third argument every host-and-port connect in
                                                // this class passes.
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
                                        // Wraps the caller's connection; freeSocketFlag stays 0,
                                        // so the connection is still open when the method returns.
                                        tempServerHandle = new JtsImgSrvr(connSocket,ISEncoding);
                                }

                        JPDBString serverPath = new JPDBString();
                        JPDBString replicatePath = new JPDBString();
                        JPDBInteger status = new JPDBInteger();
                        JPDBString replicaSiteAddress = new JPDBString();
						JPDBShort volumeBlockSize = new JPDBShort();
						JPDBChar replicateType = new JPDBChar();
						JPDBShort homeSiteId = new JPDBShort();


			            // The attributes call supplies the home site that the block-list request
			            // needs, so it must come first on the same connection.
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
                                // An owned connection is closed before logging and throwing; every
                                // failure path below follows the same order.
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
                                // Uses the home site found by the attributes call; the status
                                // holder from that call is reused for this one.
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

	    		// Block count and list size must agree before the data is returned; a mismatch is
	    		// logged and thrown with -6002.
	    		if(noOfBlocks.value != blockList.size())
		    	{

				    if(freeSocketFlag == 1)
						tempServerHandle.NGOCloseConnection();

			    	CPISGeneral.ErrorLog_MT(2,(-6002),"GetVolumeBlocksListForReplication_MT","Invalid Vector returned by Transaction Server",false,null);
                    throw new JPISException(-6002, "Invalid Vector returned by Transaction Server");
		    	}

                        // On the normal path only an owned connection is closed; a borrowed one
                        // stays open for the caller.
                        if(freeSocketFlag == 1)
                                tempServerHandle.NGOCloseConnection();

        }
	catch(Exception  e)
	{
		// Any Exception or Error reaching these handlers is logged with -1000 as both level and
		// code, the method name is prefixed to its message, and a new JPISException with code
		// -1000 is thrown.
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
	


	/**
	* Gets a list of documents for the specified volume block and
	* returns the document properties in <I>docList</I> and information
	* about the volume block (such as the number of docs to replicate for
	* this volume block and the new volume block id) in various Output variables.
	* @param <B>connection</B> (Input) A <I>JtsConnection</I> object to pass in to avoid reconnecting.
	* This must be a valid connection to the server if specified. New connections to the server
	* will not be created and the socket handle reused. NULL indicates that a new direct
	connection to the server has to be made using the other parameters.
	* @param <B>host</B> (Input) The TCP/IP host address or IP address of the machine running
	* the server.
	* @param <B>port</B> (Input) The port on which the server is listening.
	* @param <B>cabinetName</B> (Input)	Specifies the name of the cabinet.
	* @param <B>volumeId</B> (Input)	Specifies the volume id of the current site for which documents
	* have to be replicated.
	* @param <B>replicaSite</B> (Input)	Specifies the siteid of the replica site.
	* @param <B>volumeBlockId</B> (Input) 	Specifies the volume block id for which
	  document list would be retrieved.
	* @param <B>docCount</B> (Input)	Specifies the number of documents in this volume block
    * for which information is required.
	* @param <B>volumeBlockSize</B> (Output)	Receives the size of the volume block.
    *	@throws JPISException If an invalid parameter
	* is passed, a communication error occurs or if an exception is thrown
	* from the server.
	*/
	public static void GetDocListForRepForVolumeBlock_MT(JtsConnection connection,
					 String host, short port, String cabinetName, short volumeId,
					 short replicaSite, int volumeBlockId, int docCount,
					 JPDBShort volumeBlockSize, JPDBString volumeName,
					 JPDBChar replicateType, JPDBInteger newVolumeBlockId,
					 JPDBInteger noOfDocsReplicated, JPDBInteger noOfDocsToReplicate,
					 JPDBString replicatePath, JPDBString replicaSiteAddress,
					 JPDBShort replicaSitePortId, JPDBShort volumeHomeSiteId, 
					 JPDBInteger status, Vector docList, JPDBShort createVolumeBlockFlag) throws JPISException
	{
		// Connection handle for this call only; it is built below from JNDI, from host and port,
		// or around the caller's connection.
		JtsImgSrvr srvr = null; /* Image Server client */
		// True only after this method connects on its own; every close call below is guarded by
		// it.
		boolean connectedHere = false;
		/* initialisations */
		String encodingScheme = CImageServer.ISEncoding;
		// Used only for messages that embed a value; fixed messages are passed as literals.
		String errorDetails = null;

		// All argument checks run inside the try, so they share the outer Exception and Error
		// handlers with the server work.
		try
		{
			/* check input parameters */
			if (connection == null && host == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001,"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			// A negative port is rejected even when an existing connection makes the port
			// irrelevant.
			if (port < 0 || port > 65535)
			{
				/* invalid value of port */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid PortId specified for Transaction Server.",false,null);
				errorDetails = new String("Invalid PortId : "+port+" specified for Transaction Server.");
				throw new JPISException(-6001,errorDetails);
			}

			if (cabinetName == null)
			{
				/* invalid cabinet name */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid cabinet name specified.",false,null);
				errorDetails = new String("Invalid Cabinet Name : "+cabinetName+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (volumeId <= 0)
			{
				/* invalid volume id */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid VolumeId specified.",false,null);
				errorDetails = new String("Invalid VolumeId : "+volumeId+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (replicaSite <= 0)
			{
				/* invalid value for replica site */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid ReplicaSite specified.",false,null);
				errorDetails = new String("Invalid ReplicaSite : "+replicaSite+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			// Block id 0 is allowed; only negative block ids fail, unlike volume and replica site
			// ids, which must be positive.
			if (volumeBlockId < 0)
			{
				/* invalid volume block id */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Volume BlockId specified.",false,null);
				errorDetails = new String("Invalid Volume BlockId : "+volumeBlockId+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			// Every output holder is required because the single server call below writes all of
			// them.
			if (volumeBlockSize == null)
			{
				/* Null variable for volume block size specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Block Size:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Block Size:NULL specified.");
			}

			if (volumeName == null)
			{
				/* Null variable for volume name specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Name:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Name:NULL specified.");
			}

			if (replicateType == null)
			{
				/* Null variable for volume replicate type specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Replicate Type:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Replicate Type:NULL specified.");
			}

			if (newVolumeBlockId == null)
			{
				/* Null variable for new volume block id specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for New Volume Block Id:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for New Volume Block Id:NULL specified.");
			}

			if (noOfDocsReplicated == null)
			{
				/* Null variable for number of docs replicated specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for No of Documents Replicated:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for No of Documents Replicated:NULL specified.");
			}

			if (noOfDocsToReplicate == null)
			{
				/* Null variable for number of docs to replicate specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for No of Documents to Replicate:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for No of Documents to Replicate:NULL specified.");
			}

			if (replicatePath == null)
			{
				/* Null variable for replicate path specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Block Replicate Path:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Block Replicate Path:NULL specified.");
			}

			if (replicaSiteAddress == null)
			{
				/* Null variable for replica site address specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Replica Site Address:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Replica Site Address:NULL specified.");
			}

			if (replicaSitePortId == null)
			{
				/* Null variable for replica site port id specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Replica Site Port Id:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Replica Site Port Id:NULL specified.");
			}

			if (volumeHomeSiteId == null)
			{
				/* Null variable for volume home site id specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Volume Home Site Id:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Volume Home Site Id:NULL specified.");
			}

			if (status == null)
			{
				/* Null variable for status specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Status:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Status:NULL specified.");
			}

			if (docList == null)
			{
				/* Null variable for docList specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Document List:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Document List:NULL specified.");
			}

			// The flag holder is the last of the required outputs; after this point all holders
			// are known to be non-null.
			if (createVolumeBlockFlag == null)
			{
				/* Null variable for create volume block flag specified */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetDocListForRepForVolumeBlock_MT","Invalid Output Parameter for Create Volume Block Flag:NULL specified",false,null);
				throw new JPISException(-6001,"Invalid Output Parameter for Create Volume Block Flag:NULL specified.");
			}

			/* get connection to the server */
			if (CImageServer.IsJNDI == true)
			{
				// In JNDI mode the caller's connection and host are ignored and a new connection
				// is made from the CImageServer settings.
				try
				{
					srvr = new JtsImgSrvr(encodingScheme);
					srvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					// Marked as owned only after the connect succeeds, so the handlers below never
					// close a connection that was not opened.
					connectedHere = true;
				}
				catch (JtsException jdtse)
				{
					/* failed to connect to server */
					srvr = null;
					int errorCode = jdtse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,errorCode,
						"GetDocListForRepForVolumeBlock_MT",jdtse.errorMsg,false,null,jdtse);
					throw new JPISException(errorCode,jdtse.errorMsg);
				}
			}
			else
			{
				/* check if connection object is null */
				if (connection == null)
				{
					/* connection not passed in by user ; so connect */
					try
					{
						// No connection was passed, so one is opened to host and port and closed
						// again before the method returns.
						srvr = new JtsImgSrvr(encodingScheme);
						srvr.NGOConnectToServer(host,port,0);
						connectedHere = true;
					}
					catch (JtsException jdtse)
					{
						/* failed to connect to server */
						srvr = null;
						int errorCode = jdtse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,errorCode,
							"GetDocListForRepForVolumeBlock_MT",jdtse.errorMsg,false,null,jdtse);
						throw new JPISException(errorCode,jdtse.errorMsg);
					}
				}
				else
				{
					/* user has passed in a connection object;so use it */
					srvr = new JtsImgSrvr(connection,encodingScheme);
				}
			}

			/* temporary variable used to hold returned necessary and excess property count */
			JPDBInteger necessaryPropertyCount = new JPDBInteger();
			// Holders for the two extra outputs that NGOISReplicateVolBlock writes.
			JPDBShort excessPropertyCount = new JPDBShort();
			String serverVer = "4.0";

			// docCount fills the slot where the non-threaded method passes replicaBlockId, and the
			// literal 1 the slot of its flag argument; everything else maps one to one onto the
			// caller's holders.
			try
			{
				/* calling server API to get document list */
				srvr.NGOISReplicateVolBlock(cabinetName, volumeId, volumeBlockId,
							replicaSite, docCount, (short) 1,
							volumeName, volumeBlockSize, replicateType,
							newVolumeBlockId, noOfDocsReplicated, noOfDocsToReplicate,
							replicatePath, replicaSiteAddress, replicaSitePortId, volumeHomeSiteId,
							status,docList,necessaryPropertyCount,excessPropertyCount,createVolumeBlockFlag);

							// A non-zero status means the server refused the request; the owned
							// connection is closed before logging and throwing with the server's
							// own code.
							if (status.value != 0)
							{
								if (connectedHere == true)
									srvr.NGOCloseConnection();

								/* request failed */
								CPISGeneral.ErrorLog_MT(2,status.value,
									"GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock",status.errorMsg,false,null);
								throw new JPISException(status.value,status.errorMsg);
							}
			}
			catch (JtsException jdtse)
			{
				/* request failed */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				// Transport failures keep the JtsException's code in the new JPISException.
				int errorCode = jdtse.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,errorCode,
					"GetDocListForRepForVolumeBlock_MT/NGOISReplicateVolBlock",jdtse.errorMsg,false,null,jdtse);
				throw new JPISException(errorCode,jdtse.errorMsg);
			}

			/* check if number of docs in docList is exactly equal to noOfDocsToReplicate */
			if(noOfDocsToReplicate.value!=docList.size())
			{
				/* invalid vector returned by txn server ; so throw error */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				// Reached when noOfDocsToReplicate differs from the number of documents appended,
				// for example 10 reported but 9 received.
				CPISGeneral.ErrorLog_MT(2,-6002,
					"GetDocListForRepForVolumeBlock_MT","Invalid Vector returned by Transaction Server",false,null);
				throw new JPISException(-6002,"Invalid Vector returned by Transaction Server");
			}

			// Normal exit: an owned connection is closed, and the caller's holders and docList
			// keep what the server wrote.
			if (connectedHere == true)
				srvr.NGOCloseConnection();
		}
		catch (Exception e)
		{
			/* Exception while doing tasks for fetching document list */
			int errorCode = -1000;
			// Unexpected failures are logged with -1000 as both level and code and rethrown with
			// the method name in front of the message.
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
					"GetDocListForRepForVolumeBlock_MT/Exception", e.getMessage(),false,null,e);
			errorDetails = new String("GetDocListForRepForVolumeBlock_MT/Exception : " + e.getMessage());
			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
		catch (Error e)
		{
			/* Error while doing tasks for fetching document list */
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
					"GetDocListForRepForVolumeBlock_MT/Error", e.getMessage(),false,null,e);
			errorDetails = new String("GetDocListForRepForVolumeBlock_MT/Error : " + e.getMessage());
			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
	}


	/**
	* Gets the site information for the specified volume from the server
	* into the vector passed to the method (<I>vSiteInfoList</I>).
   * @param <B>connection</B> (Input) A <I>JtsConnection</I> object to pass in to avoid reconnecting.
   *							This must be a valid connection to the server if specified. New connections to the
   *							server will not be created and the socket handle reused. NULL indicates
   *							that a new direct connection to the server has to be made using the other parameters.
   * @param <B>host</B> (Input) The TCP/IP host address or IP address of the machine running
   *							the server.
   * @param <B>port</B> (Input) The port on which the server is listening.
   * @param <B>cabinetName</B> (Input)	Specifies the name of the cabinet.
   * @param <B>volumeId</B> (Input)	Specifies the volume id for which the sites
   *							have to be found out.
   * @param <B>NoOfSitesFnd</B> (Output)	Receives the no of sites found for the specified volume.
   * @param <B>vSiteInfoList</B> (Output)  A valid non-NULL <I>Vector</I> that receives
   *							 the site information. If
   *                         the parameters passed are invalid then call fails with error.
   *    @throws JPISException If an invalid parameter
   *                            is passed, a communication error occurs or if an exception
   *                            is thrown from the server.
   */
	public static void GetSitesForVolume_MT
						(JtsConnection connection,String host,short port,String cabinetName,short volumeId,
						 JPDBInteger NoOfSitesFnd,Vector vSiteInfoList) throws JPISException
	{
		// Instantiate the output variables
		JPDBInteger Status = new JPDBInteger();
		// Handle for this call; it is either freshly connected or wraps the caller's connection.
		JtsImgSrvr srvr = null; /* Image Server client */
		// Guards every close so that only a connection opened here is released.
		boolean connectedHere = false;
		String errorDetails = null;

		// Fetching the Encoding Scheme.
		String encodingScheme = CImageServer.ISEncoding;
		// Validation, connection, request and count check all sit inside one try, so anything
		// unexpected ends in the -1000 handlers below.
		try
		{
			/* check input parameters */
			if (connection == null && host == null)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null);
				throw new JPISException(-6001,"GetSitesForVolume_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}

			if (port < 0 || port > 65535)
			{
				/* invalid value of port */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid PortId specified for Transaction Server.",false,null);
				errorDetails = new String("GetSitesForVolume_MT: Invalid PortId : "+port+" specified for Transaction Server.");
				throw new JPISException(-6001,errorDetails);
			}

			if (cabinetName == null)
			{
				/* invalid cabinet name */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid cabinet name specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid Cabinet Name : "+cabinetName+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (volumeId <= 0)
			{
				/* invalid volume id */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid VolumeId specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid VolumeId : "+volumeId+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (NoOfSitesFnd == null)
			{
				/* invalid NoOfSitesFnd */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid Output Parameter For NoOfSitesFnd:NULL specified.",false,null);
				// Concatenating the null holder makes this message read "Invalid NoOfSitesFnd :
				// null specified."
				errorDetails = new String("GetSitesForVolume_MT : Invalid NoOfSitesFnd : "+NoOfSitesFnd+" specified.");
				throw new JPISException(-6001,errorDetails);
			}

			if (vSiteInfoList == null)
			{
				/* invalid vector */
				CPISGeneral.ErrorLog_MT(3,-6001,
					"GetSitesForVolume_MT","Invalid Output Parameter For vSiteInfoList:NULL specified.",false,null);
				errorDetails = new String("GetSitesForVolume_MT : Invalid vSiteInfoList : "+vSiteInfoList+" specified.");
				throw new JPISException(-6001,errorDetails);
			}
			// Reset the value of NoOfSitesFnd
			NoOfSitesFnd.value = -1;
			/* get connection to the server */
			if (CImageServer.IsJNDI == true)
			{
				// The JNDI path takes precedence over both the caller's connection and the host
				// and port.
				try
				{
					srvr= new JtsImgSrvr(encodingScheme);
					srvr.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					connectedHere = true;
				}
				catch (JtsException jdtse)
				{
					/* failed to connect to server */
					srvr = null;
					int errorCode = jdtse.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,errorCode,
						"GetSitesForVolume_MT/NGOConnectToServer",jdtse.errorMsg,false,null,jdtse);
					// The message carries the failing step's name so the caller can tell a connect
					// failure from a request failure.
					errorDetails = new String("GetSitesForVolume_MT/NGOConnectToServer : " + jdtse.errorMsg);
					throw new JPISException(errorCode,errorDetails);
				}
			}
			else
			{
				/* check if connection object is null */
				if (connection == null)
				{
					/* connection not passed in by user ; so connect */
					try
					{
						// Host and port connection, used only when no connection was passed and
						// JNDI is off.
						srvr= new JtsImgSrvr(encodingScheme);
						srvr.NGOConnectToServer(host,port,0);
						connectedHere = true;
					}
					catch (JtsException jdtse)
					{
						/* failed to connect to server */
						srvr = null;
						int errorCode = jdtse.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,errorCode,
							"GetSitesForVolume_MT/NGOConnectToServer",jdtse.errorMsg,false,null,jdtse);
						errorDetails = new String("GetSitesForVolume_MT/NGOConnectToServer : " + jdtse.errorMsg);
						throw new JPISException(errorCode,errorDetails);
					}
				}
				else
				{
					/* user has passed in a connection object;so use it */
					srvr = new JtsImgSrvr(connection,encodingScheme);
				}
			}

			try
			{
				// NoOfSitesFnd was preset to -1 before connecting, so if the server leaves it
				// unset the size check below fails with -6002.
				srvr.NGOISGetSitesForVolume(cabinetName,volumeId,NoOfSitesFnd,Status,vSiteInfoList);
				if(Status.value!=0)
				{
					/* get info failed */
					if (connectedHere == true)
						srvr.NGOCloseConnection();

					// The server's own status code becomes the code of the thrown JPISException.
					CPISGeneral.ErrorLog_MT(2,Status.value,
						"GetSitesForVolume_MT/NGOISGetSitesForVolume",Status.errorMsg,false,null);
					errorDetails = new String("GetSitesForVolume_MT/NGOISGetSitesForVolume: " + Status.errorMsg);
					throw new JPISException(Status.value,errorDetails);
				}
			}
			catch (JtsException jdtse)
			{
				/* get info failed because of an exception */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				int errorCode = jdtse.getErrorCode();
				errorDetails = new String("GetSitesForVolume_MT/NGOISGetSitesForVolume: " + jdtse.errorMsg);

				CPISGeneral.ErrorLog_MT(5,errorCode,
					"GetSitesForVolume_MT/NGOISGetSitesForVolume",errorDetails,false,null,jdtse);
				throw new JPISException(errorCode,errorDetails);
			}

			/* check if number of site infos returned is equal to NoOfSitesFnd */
			if(NoOfSitesFnd.value!=vSiteInfoList.size())
			{
				/* invalid vector returned by txn server ; so throw error */
				if (connectedHere == true)
					srvr.NGOCloseConnection();

				// Count and list disagree, for example 3 sites reported with 2 entries; the reply
				// is rejected.
				errorDetails = new String("GetSitesForVolume_MT/NGOISGetSitesForVolume: Invalid Vector returned by Transaction Server");
				CPISGeneral.ErrorLog_MT(5,-6002,
					"GetSitesForVolume_MT/NGOISGetSitesForVolume",errorDetails,false,null);
				throw new JPISException(-6002,errorDetails);
			}



			// Normal exit; a caller-supplied connection is left open.
			if (connectedHere == true)
				srvr.NGOCloseConnection();
		}
		catch (Exception e)
		{
			/* Exception while doing tasks for fetching site list */
			int errorCode = -1000;
			// Logs with -1000 and wraps the original message with the method name.
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
				"GetSitesForVolume_MT/Exception", e.getMessage(),false,null,e);
			errorDetails = new String("GetSitesForVolume_MT/Exception : " + e.getMessage());

			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
		catch (Error e)
		{
			/* Error while doing tasks for fetching site list */
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,errorCode,
				"GetSitesForVolume_MT/Error", e.getMessage(),false,null,e);
			errorDetails = new String("GetSitesForVolume_MT/Error : " + e.getMessage());

			if (connectedHere == true)
				srvr.NGOCloseConnection();
			throw new JPISException(errorCode,errorDetails);
		}
	}

/**
 * Lists the cabinet's sites over a per-call connection. lSessionId fills the same trailing int
 * slot of NGOISGetSitesList that the non-threaded overload uses for iClientType.
 */
public static void GetSitesList_MT( JtsConnection oConnection, String oServerName, short siPort, String ocabinetName, 
                                    JPDBInteger oNoOfSitesFnd, Vector vSiteList, int lSessionId )  
                                        throws JPISException
{
	// Status holder for the server call; zero means success.
	JPDBInteger										iReturnValue	=	new JPDBInteger();
	int oRetVal										=	0;
	JtsImgSrvr										oJtsImgSrvr		=	null; 
	// Becomes true once this method has opened its own connection; only then is the connection
	// closed here.
	boolean bBeanConn								=	false;
	// Value of CImageServer.ISEncoding, handed to each JtsImgSrvr constructor below.
	String oEncrytPswd								= CImageServer.ISEncoding;
	
		try {
				
			// At least one of an existing connection or a server name is required; without either
			// there is no way to reach the server.
			if((oConnection == null) && (oServerName == null)) {
					String oDesc	=	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetSitesList_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						oDesc );
			}
					
			if((siPort < 0) || (siPort > 65535)) {
					String oDesc	=	"Invalid PortId specified for Transaction Server.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetSitesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"Invalid PortId : " + siPort + " specified for Transaction Server.");
			}
					
			if(ocabinetName == null) {
					String oDesc	=	"Invalid cabinet name specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetSitesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"Invalid Cabinet Name : " + ocabinetName + " specified.");
			}
					
			if(oNoOfSitesFnd == null) {
					String oDesc	=	"Invalid Output Parameter For NoOfSitesFnd:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetSitesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetSitesList_MT : Invalid NoOfSitesFnd : " + oNoOfSitesFnd + " specified.");
			}
					
			if(vSiteList == null) {
					String oDesc	=	"Invalid Output Parameter For vSiteList:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetSitesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetSitesList_MT : Invalid vSiteList : " + vSiteList + " specified.");
			}
					
			// Preset to -1 so that a count left unset by the server cannot match the list size in
			// the check below.
			oNoOfSitesFnd.value = -1;

			// JNDI mode always opens a new connection and ignores oConnection.
			if (CImageServer.IsJNDI) {
				try {
					oJtsImgSrvr	=	new JtsImgSrvr(oEncrytPswd);
					oJtsImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					bBeanConn	= true; // Bean connection obtained

				} catch(JtsException oXcp) 	{
					oJtsImgSrvr = null;		
					int oCode				=	oXcp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, oCode, "GetSitesList_MT/NGOConnectToServer", oXcp.errorMsg, false, null, oXcp );
					throw new JPISException(oCode, oXcp.errorMsg);
				}
			}			
			else {
				if (oConnection == null) 
				{
					try {
						oJtsImgSrvr	=	new	JtsImgSrvr(oEncrytPswd);
						oJtsImgSrvr.NGOConnectToServer( oServerName, siPort, 0 );
						bBeanConn	= true;
					} catch(JtsException oXcp) {
						oJtsImgSrvr = null;					
						int oCode				=	oXcp.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, oCode, "GetSitesList_MT/NGOConnectToServer", oXcp.errorMsg, false, null, oXcp );
						throw new JPISException(oCode, oXcp.errorMsg);
					}
				}
				else {	
					// The caller's connection is wrapped and bBeanConn stays false, so it is not
					// closed here.
					oJtsImgSrvr =	new JtsImgSrvr(oConnection,oEncrytPswd);
				}
			}
								
			try {
				// The server fills oNoOfSitesFnd and vSiteList; lSessionId is forwarded unchecked.
				oJtsImgSrvr.NGOISGetSitesList ( 	ocabinetName,
								oNoOfSitesFnd, 
								iReturnValue, 
								vSiteList,
								lSessionId);

				// A non-zero status closes an owned connection first, then is logged and thrown
				// with the server's code.
				if (iReturnValue.value != 0) {
					if (bBeanConn)
						oJtsImgSrvr.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, iReturnValue.value, "GetSitesList_MT/NGOISGetSitesList", iReturnValue.errorMsg, false, null );
					throw new JPISException(iReturnValue.value, iReturnValue.errorMsg);
				}
			} catch(JtsException oJtsXcp) {
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				int oCode				=	oJtsXcp.getErrorCode();
				String oDesc			=	oJtsXcp.errorMsg;
				CPISGeneral.ErrorLog_MT(5, oCode, "GetSitesList_MT/NGOISGetSitesList", oDesc, false, null, oJtsXcp );
				throw new JPISException(oCode, oDesc);
			} 
					
			// The reported count must equal the list size, for example 4 and 4; otherwise -6002.
			if (oNoOfSitesFnd.value != vSiteList.size()) {
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				String oDesc			=	"Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5, -6002, "GetSitesList_MT/NGOISGetSitesList", oDesc, false, null);
				throw new JPISException(-6002, oDesc);
			}
			// Normal exit releases only a connection this method opened.
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
		} catch (Exception oExcp) {
			// Unexpected failures become -1000, with the method name prefixed to the message.
			oRetVal	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, oRetVal, "GetSitesList_MT/Exception", oExcp.getMessage(), false, null, oExcp );
			String oDesc			=	"GetSitesList_MT/Exception : " + oExcp.getMessage();
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
			throw new JPISException(oRetVal, oDesc);
		} catch (Error oErr) {
			oRetVal	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, oRetVal, "GetSitesList_MT/Error", oErr.getMessage(), false, null, oErr );
			String oDesc			=	"GetSitesList_MT/Error : " + oErr.getMessage();
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
			throw new JPISException(oRetVal, oDesc);
		}

} // GetSitesList_MT

/**
 * Reads the attributes of one volume over a per-call connection; apart from the connection
 * handling it matches GetVolumeAttributes and requires all six output holders.
 */
public static void GetVolumeAttributes_MT(	JtsConnection	oConnection, 
										String	oServerName, 
										short	siPort, 
										String 	ocabinetName,
										short 	siVolId,
										JPDBShort oHomeSite,
										JPDBString oSiteName,
										JPDBString oVolumeName,
										JPDBShort	oVolBlockSize,
										JPDBChar	oRepType,
										JPDBString	oDefVolumePath ) 
										throws JPISException
{

	// Status holder for the attributes request.
	JPDBInteger										oReturnValue	=	new JPDBInteger();
	int oRetVal										=	0;
	JtsImgSrvr										oJtsImgSrvr		=	null; 
	boolean bBeanConn								=	false;
	String	oEncrytPswd			= CImageServer.ISEncoding;

	try {
			
		// Either a connection or a server name must be supplied; otherwise the method cannot reach
		// the server.
		if((oConnection == null) && (oServerName == null)) {
				String oDesc	=	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
			throw new JPISException(	-6001,
					oDesc );
		}
					
			if((siPort < 0) || (siPort > 65535)) {
				String oDesc	=	"Invalid PortId specified for Transaction Server.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"Invalid PortId : " + siPort + " specified for Transaction Server.");
			}
					
			if(ocabinetName == null) {
				String oDesc	=	"Invalid cabinet name specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"Invalid Cabinet Name : " + ocabinetName + " specified.");
			}
					
			if(siVolId <= 0) {
				String oDesc	=	"Invalid VolumeId specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"Invalid VolumeId : " + siVolId + " specified.");
			}
					
			// Each output holder is required because the server writes all six; the first null one
			// is the one reported.
			if(oHomeSite == null) {
				String oDesc	=	"Invalid Output Parameter For HomeSite:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"GetVolumeAttributes_MT : Invalid HomeSite : " + oHomeSite + " specified.");
			}
					
			if(oSiteName == null) {
				String oDesc	=	"Invalid Output Parameter For SiteName:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"GetVolumeAttributes_MT : Invalid SiteName : " + oSiteName + " specified.");
			}
					
			if(oVolumeName == null) {
					String oDesc	=	"Invalid Output Parameter For VolumeName:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetVolumeAttributes_MT : Invalid VolumeName : " + oVolumeName + " specified.");
			}
					
			if(oVolBlockSize == null) {
					String oDesc	=	"Invalid Output Parameter For VolBlockSizee:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"GetVolumeAttributes_MT : Invalid VolBlockSize : " + oVolBlockSize + " specified.");
			}
					
			if(oRepType == null) {
					String oDesc	=	"Invalid Output Parameter For RepType:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);	
				throw new JPISException(	-6001,
						"GetVolumeAttributes_MT : Invalid RepType : " + oRepType + " specified.");
			}
					
			if(oDefVolumePath == null) {
					String oDesc	=	"Invalid Output Parameter For DefVolumePath:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeAttributes_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetVolumeAttributes_MT : Invalid DefVolumePath : " + oDefVolumePath + " specified.");
			}

		// JNDI mode opens a new connection from the CImageServer settings and ignores oConnection.
		if (CImageServer.IsJNDI) 	{
			try {
				oJtsImgSrvr	=	new JtsImgSrvr(oEncrytPswd);
				oJtsImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
				bBeanConn	= true; // Bean connection obtained

			} catch(JtsException oXcp) 	{ 
				oJtsImgSrvr = null;		
				int oCode				=	oXcp.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, oCode, "GetVolumeAttributes_MT/NGOConnectToServer", oXcp.errorMsg, false, null, oXcp);
				throw new JPISException(oCode, oXcp.errorMsg);
			}
		}			
		else {
			
			if (oConnection == null) 
			{
				try {
					oJtsImgSrvr	=	new JtsImgSrvr(oEncrytPswd);
					oJtsImgSrvr.NGOConnectToServer( oServerName, siPort, 0 );
					bBeanConn	= true;
				} catch(JtsException oXcp) {
					oJtsImgSrvr = null;						
					int oCode				=	oXcp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, oCode, "GetVolumeAttributes_MT/NGOConnectToServer", oXcp.errorMsg, false, null, oXcp);
					throw new JPISException(oCode, oXcp.errorMsg);
				}
			}
			else {
				// The caller's connection is used as is and left open afterwards.
				oJtsImgSrvr = new JtsImgSrvr(oConnection,oEncrytPswd);
			}
		}
			
		try {
			// Writes home site, site name, volume name, block size, replicate type and default
			// path into the caller's holders; no list is returned, so no count check follows.
			oJtsImgSrvr.NGOISGetVolumeAttributes ( 	ocabinetName, 
										siVolId, 
										oHomeSite, 
										oSiteName,
										oVolumeName,
										oVolBlockSize,
										oRepType,
										oDefVolumePath,
										oReturnValue);

			// A non-zero status is logged at level 2 after any owned connection is closed.
			if (oReturnValue.value != 0) {

				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				CPISGeneral.ErrorLog_MT(2, oReturnValue.value, "GetVolumeAttributes_MT/NGOISGetVolumeAttributes", oReturnValue.errorMsg, false, null );
				throw new JPISException(oReturnValue.value, oReturnValue.errorMsg);
			}

			} catch(JtsException oJtsXcp) {
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				int oCode				=	oJtsXcp.getErrorCode();
				String oDesc			=	oJtsXcp.errorMsg;
				CPISGeneral.ErrorLog_MT(5, oCode, "GetVolumeAttributes_MT/NGOISGetVolumeAttributes", oDesc, false, null, oJtsXcp);
				throw new JPISException(oCode, oDesc);
			} // try catch

				// Normal exit closes only a connection opened in this method.
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				
 	} catch (Exception oExcp) 	{
		// Anything unexpected is reported with -1000 and the method name in front of the message.
		oRetVal	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, oRetVal, "GetVolumeAttributes_MT/Exception", oExcp.getMessage(), false, null, oExcp );
		String oDesc			=	"GetVolumeAttributes_MT/Exception : " + oExcp.getMessage();
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
		throw new JPISException(oRetVal, oDesc);
	} catch (Error oErr) 	{
		oRetVal	=	-1000;
			CPISGeneral.ErrorLog_MT(-1000, oRetVal, "GetVolumeAttributes_MT/Error", oErr.getMessage(), false, null, oErr );
		String oDesc			=	"GetVolumeAttributes_MT/Error : " + oErr.getMessage();
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
		throw new JPISException(oRetVal, oDesc);
	} // try catch

} // GetVolumeAttributes_MT


	// ------------------------------------------------------
	// This function returns the list of volumes for a
	// cabinet.
	// Basic Steps:
	// 			1. Make sure that cabinet name is not null
	// 			2. Open a connection to the transaction server
	//			   on the specified socket 
	// 			3. Call the method from JtsImgSrvr class to 
	// 			   fetch the list of volumes
	// ------------------------------------------------------
public static 	void 	GetVolumesList_MT( JtsConnection	oConnection,
											String	oServerName,
											short	siPort,
											String	ocabinetName,
											JPDBInteger	oiNoOfVolumes,
											Vector	vVolumeList ) throws JPISException
{
	// Assigned only in the handlers at the end, where it is always -1000.
	int								oRetVal;
	JtsImgSrvr						oJtsImgSrvr		=	null;
	boolean bBeanConn								=	false;
	String oEncrytPswd								= CImageServer.ISEncoding;

	try {
			
			// A connection or a server name is required; the message is prefixed with the method
			// name.
			if((oConnection == null) && (oServerName== null)) {
					String oDesc	=	"Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetVolumesList_MT : " +
						oDesc);
			}
					
			if((siPort < 0) || (siPort > 65535)) {
					String oDesc	=	"Invalid PortId specified for Transaction Server.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetVolumesList_MT : " + "Invalid PortId : " +
						siPort + " specified for Transaction Server.");
			}					


			// The cabinet name is required; the message states it was null rather than embedding
			// the value.
			if(ocabinetName == null) {
					String oDesc	=	"Invalid cabinetName specified";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumesList_MT", oDesc, false, null);
				throw new JPISException(	-6001,
						"GetVolumesList_MT : " + "Invalid cabinetName (null) specified.");
			}


			if(oiNoOfVolumes == null) {
					String oDesc	=	"Invalid Output Parameter For oNoOfVolumes:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumesList_MT", oDesc, false, null);
				
				throw new JPISException(	-6001,
						"GetVolumesList_MT : " + "Invalid oNoOfVolumes : " + oiNoOfVolumes + " specified.");
			}

			if(vVolumeList == null) {
				String oDesc	=	"Invalid Output Parameter For vVolumeList:NULL specified.";
					CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumesList_MT", oDesc, false, null);
				
				throw new JPISException(	-6001,
						"GetVolumesList_MT : " + "Invalid vVolumeList : " + vVolumeList + " specified.");
			}

		// JNDI mode always uses a new connection built from the CImageServer settings.
		if (CImageServer.IsJNDI) {
				try 
				{
					oJtsImgSrvr	=	new JtsImgSrvr(oEncrytPswd);

					oJtsImgSrvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					bBeanConn	= true; 
				} catch(JtsException oXcp) {
					oJtsImgSrvr = null;
					int oCode				=	oXcp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, oCode, "GetVolumesList_MT/NGOConnectToServer", oXcp.errorMsg, false, null, oXcp);
					throw new JPISException(oCode,  
						"GetVolumesList_MT/NGOConnectToServer : " + oXcp.errorMsg);
				}
		}	
		else
		{
			if (oConnection == null)
			{
				try
				{
					oJtsImgSrvr	=	new	JtsImgSrvr(oEncrytPswd);
					oJtsImgSrvr.NGOConnectToServer( oServerName, siPort, 0 );
					bBeanConn	= true;
				} catch(JtsException oXcp) {
					oJtsImgSrvr = null;
					int oCode				=	oXcp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, oCode, "GetVolumesList_MT/NGOConnectToServer", oXcp.errorMsg, false, null, oXcp);
					throw new JPISException(oCode,  
						"GetVolumesList_MT/NGOConnectToServer : " + oXcp.errorMsg);
				}
			}
			else
			{
				// Wraps the caller's connection; bBeanConn stays false so it is not closed.
				oJtsImgSrvr = new JtsImgSrvr(oConnection,oEncrytPswd);
			}
		}

		// Status holder, created only once a connection exists.
		JPDBInteger oReturnValue							=	new JPDBInteger();

		try {
			// The server fills oiNoOfVolumes and adds the volumes to vVolumeList.
			oJtsImgSrvr.NGOISGetVolumesList ( 	ocabinetName, 
								oiNoOfVolumes, 
								oReturnValue, 
								vVolumeList);

			// Here the status is logged before an owned connection is closed; both happen before
			// the throw.
			if ( oReturnValue.value != 0 ) {
				CPISGeneral.ErrorLog_MT(2, oReturnValue.value, "GetVolumesList_MT", oReturnValue.errorMsg, false, null );
				String oDesc	=	"GetVolumesList_MT/NGOISGetVolumesList : " + oReturnValue.errorMsg;
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				throw new JPISException( oReturnValue.value, oDesc);
			}
		} catch(JtsException oJtsXcp) {
			int oCode				=	oJtsXcp.getErrorCode();
			CPISGeneral.ErrorLog_MT(5, oCode, "GetVolumesList_MT", oJtsXcp.errorMsg, false, null, oJtsXcp);
			String oDesc	=	"GetVolumesList_MT/NGOISGetVolumesList : " +  oJtsXcp.errorMsg;
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
			throw new JPISException(	oCode, oDesc);
		}

		// The volume count must equal the list size, for example 6 and 6; otherwise -6002.
		if ( oiNoOfVolumes.value != vVolumeList.size() ) {
				String oDesc	=	"Invalid Vector returned by Transaction Server";
					CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumesList_MT", oDesc, false, null);
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				throw new JPISException(	-6002,  
						"GetVolumesList_MT : " +  oDesc);
		}

			// Normal exit releases only a connection opened here.
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();

	} catch(Exception oExcp) 	{
		// Unexpected failures are logged with -1000 as level and code, then rethrown with the
		// method name prefixed.
		oRetVal	=	-1000;
		CPISGeneral.ErrorLog_MT(-1000, oRetVal, "GetVolumesList_MT/Exception", oExcp.getMessage(), false, null, oExcp );
		String oDesc			=	"GetVolumesList_MT/Exception : " + oExcp.getMessage();
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
		throw new JPISException(oRetVal, oDesc);
	}
	catch (Error oErr) 	{
		oRetVal	=	-1000;
		CPISGeneral.ErrorLog_MT(-1000, oRetVal, "GetVolumesList_MT/Error", oErr.getMessage(), false, null, oErr);
		String oDesc			=	"GetVolumesList_MT/Error : " + oErr.getMessage();
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
		throw new JPISException(oRetVal, oDesc);
	}

}


	/**
	 * This method gets volume replication Status
	 * 
	 * @param p_SockReadHandle
	 *            represents an existing connection to the Transaction Server.
	 * @param p_hostName
	 *            represents the host name for Transaction Server.
	 * @param p_PortId
	 *            represents the port id for Transaction Server.
	 * @param p_CabinetName
	 *            represents the cabinet name to get the volume replication
	 *            status
	 * @param p_VolumeId
	 *            represents the volume id to get the replication status
	 * @param p_VolHomeSite
	 *            represents the home site of the volume.
	 * @param p_NoOfDocsOnHomeSite
	 *            represents the no of docs on the home site
	 * @param p_NoOfRepSites
	 *            represents the no of sites to which replication is happening.
	 * @param p_vReplicaStatList
	 *            represents the vector of Replication status objects
	 * 
	 * @exception JPISException
	 *                accessing Image Server.
	 * 
	 * 
	 */

	public static void GetVolumeReplicationStatus_MT(JtsConnection p_SockReadHandle, String p_hostName, short p_PortId, String p_CabinetName, short p_VolumeId, JPDBShort p_VolHomeSite,
			JPDBInteger p_NoOfDocsOnHomeSite, JPDBInteger p_NoOfRepSites, Vector p_vReplicaStatList) throws JPISException {

		// Status holder for the replication-status request.
		JPDBInteger Retstatus = new JPDBInteger(); /* return status structure */
		JtsImgSrvr TxnConHandle = null;
		int iStat = 0;
		// Set to 1 only when this method opened the connection; every close below checks it.
		int valid = 0;
		String ISEncoding = CImageServer.ISEncoding;
		try {
			// A connection or a host name is required to reach the server.
			if (p_SockReadHandle == null && p_hostName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,
						null);
				throw new JPISException(-6001, "GetVolumeReplicationStatus_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (p_PortId < 0 || p_PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid PortId specified for Transaction Server.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid PortId : " + p_PortId + " specified for Transaction Server.";
				throw new JPISException(-6001, errString);
			}

			if (p_CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, "GetVolumeReplicationStatus_MT : Invalid Cabinet Name (null) specified.");
			}
			if (p_VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid VolumeId specified", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid VolumeId : " + p_VolumeId + " specified.";
				throw new JPISException(-6001, errString);
			}
			if (p_VolHomeSite == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For VolHomeSite:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid VolHomeSite : " + p_VolHomeSite + " specified.";
				throw new JPISException(-6001, errString);
			}

			if (p_NoOfDocsOnHomeSite == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For NoOfDocsOnHomeSite:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid NoOfDocsOnHomeSite : " + p_NoOfDocsOnHomeSite + " specified.";
				throw new JPISException(-6001, errString);
			}

			if (p_NoOfRepSites == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For NoOfRepSites:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid NoOfRepSites : " + p_NoOfRepSites + " specified.";
				throw new JPISException(-6001, errString);
			}

			if (p_vReplicaStatList == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeReplicationStatus_MT", "Invalid Output Parameter For vReplicaStatList:NULL specified.", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid vReplicaStatList : " + p_vReplicaStatList + " specified.";
				throw new JPISException(-6001, errString);
			}

			/* Obtain the connection through JNDI, a new socket connection or the given handle */
			if (CImageServer.IsJNDI) {
				// JNDI mode opens a new connection and ignores p_SockReadHandle and the host.
				try {
					TxnConHandle = new JtsImgSrvr(ISEncoding);
					TxnConHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					valid = 1;
				} catch (JtsException JtsEx) {
					iStat = JtsEx.getErrorCode();
					TxnConHandle = null;

					CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeReplicationStatus_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
					String errString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + JtsEx.errorMsg;

					throw new JPISException(iStat, errString);
				}

			} else {
				if (p_SockReadHandle == null) {
					try {
						TxnConHandle = new JtsImgSrvr(ISEncoding);
						TxnConHandle.NGOConnectToServer(p_hostName, p_PortId, 0);
						valid = 1;
					} catch (JtsException JtsEx) {
						iStat = JtsEx.getErrorCode();
						TxnConHandle = null;

						CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeReplicationStatus_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
						String errString = "GetVolumeReplicationStatus_MT/NGOConnectToServer : " + JtsEx.errorMsg;

						throw new JPISException(iStat, errString);
					}

				} else {
					// The caller's connection is wrapped and valid stays 0, so it remains open
					// afterwards.
					TxnConHandle = new JtsImgSrvr(p_SockReadHandle, ISEncoding);
				}
			}

			try {
				// Fills the home site, the document count on it, the number of replica sites and
				// one entry per replica site.
				TxnConHandle.NGOISGetVolumeReplicationStatus(p_CabinetName, p_VolumeId, p_VolHomeSite, p_NoOfDocsOnHomeSite, p_NoOfRepSites, Retstatus, p_vReplicaStatList);
				// A refused request is logged, an owned connection closed, and the server's code
				// thrown with the step name.
				if (Retstatus.value != 0) {
					CPISGeneral.ErrorLog_MT(2, Retstatus.value, "GetVolumeReplicationStatus_MT", Retstatus.errorMsg, false, null);

					String errString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + Retstatus.errorMsg;

					if (valid != 0) {
						TxnConHandle.NGOCloseConnection();
					}

					throw new JPISException(Retstatus.value, errString);
				}
			} catch (JtsException JtsEx) {
				iStat = JtsEx.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeReplicationStatus_MT", JtsEx.errorMsg, false, null, JtsEx);
				String errString = "GetVolumeReplicationStatus_MT/NGOISGetVolumeReplicationStatus : " + JtsEx.errorMsg;

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(iStat, errString);
			}
			// Only the replica-site count is matched against the list; for example 2 replicas must
			// come with 2 entries.
			if (p_NoOfRepSites.value != p_vReplicaStatList.size()) {
				CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeReplicationStatus", "Invalid Vector returned by Transaction Server", false, null);
				String errString = "GetVolumeReplicationStatus_MT : Invalid Vector returned by Transaction Server";

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(-6002, errString);
			}
			// Normal exit closes only an owned connection.
			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
		} catch (Exception e) {
			// Unexpected failures are logged with -1000 and rethrown with a prefixed message.
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeReplicationStatus/Exception", e.getMessage(), false, null, e);
			String errString = "GetVolumeReplicationStatus/Exception : " + e.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		} catch (Error err) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeReplicationStatus/Error", err.getMessage(), false, null, err);
			String errString = "GetVolumeReplicationStatus/Error : " + err.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		}
	}

	/**
	 * This method gets volume Id from the specified volume Name.
	 * 
	 * @param p_SockReadHandle
	 *            represents an existing connection to the Transaction Server.
	 * @param p_hostName
	 *            represents the host name for Transaction Server.
	 * @param p_PortId
	 *            represents the port id for Transaction Server.
	 * @param p_CabinetName
	 *            represents the cabinet name containing the volume whose volume
	 *            id is to be fetched
	 * @param p_VolumeName
	 *            represents the volume name of which volume id is to be
	 *            fetched.
	 * @param p_VolumeId
	 *            represents the id of the specified volume name.
	 * 
	 * @exception JPISException
	 *                accessing Image Server.
	 * 
	 */

	public static void GetVolumeIdFromName_MT(JtsConnection p_SockReadHandle, String p_hostName, short p_PortId, String p_CabinetName, String p_VolumeName, JPDBShort p_VolumeId)
			throws JPISException {

		// Status holder for the name lookup.
		JPDBInteger Retstatus = new JPDBInteger(); /* return status structure */
		JtsImgSrvr TxnConHandle = null;
		int iStat = 0;
		int valid = 0;
		String ISEncoding = CImageServer.ISEncoding;

		try {
			if (p_SockReadHandle == null && p_hostName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "GetVolumeIdFromName_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (p_PortId < 0 || p_PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid PortId specified for Transaction Server.", false, null);
				String errString = "GetVolumeIdFromName_MT : Invalid PortId : " + p_PortId + " specified for Transaction Server.";
				throw new JPISException(-6001, errString);
			}
			if (p_CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, "GetVolumeIdFromName_MT : Invalid cabinetName (null) specified.");
			}
			// The same 35-character limit as in GetVolumeIdFromName: 35 characters pass, 36 fail
			// with -6001, and the offending name is embedded in the message.
			if (p_VolumeName == null || p_VolumeName.length() > 35) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid VolumeName specified", false, null);
				String errString = "GetVolumeIdFromName_MT : Invalid VolumeName :" + p_VolumeName + " specified.";
				throw new JPISException(-6001, errString);
			}
			// The output holder is required because the server writes the id into it.
			if (p_VolumeId == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeIdFromName_MT", "Invalid Output Parameter For VolumeId:NULL specified.", false, null);
				String errString = "GetVolumeIdFromName_MT: Invalid VolumeId : " + p_VolumeId + " specified.";
				throw new JPISException(-6001, errString);
			}

			/* Obtain the connection through JNDI, a new socket connection or the given handle */
			if (CImageServer.IsJNDI) {
				try {
					TxnConHandle = new JtsImgSrvr(ISEncoding);
					TxnConHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					valid = 1;
				} catch (JtsException JtsEx) {
					iStat = JtsEx.getErrorCode();
					TxnConHandle = null;

					CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeIdFromName_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
					String errString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + JtsEx.errorMsg;

					throw new JPISException(iStat, errString);
				}

			} else {
				if (p_SockReadHandle == null) {
					try {
						TxnConHandle = new JtsImgSrvr(ISEncoding);
						TxnConHandle.NGOConnectToServer(p_hostName, p_PortId, 0);
						valid = 1;
					} catch (JtsException JtsEx) {
						iStat = JtsEx.getErrorCode();
						TxnConHandle = null;

						CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeIdFromName_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
						String errString = "GetVolumeIdFromName_MT/NGOConnectToServer : " + JtsEx.errorMsg;

						throw new JPISException(iStat, errString);
					}

				} else {
					// Uses the caller's connection and leaves it open.
					TxnConHandle = new JtsImgSrvr(p_SockReadHandle, ISEncoding);
				}
			}

			try {
				// Looks the name up within the cabinet and writes the numeric id into p_VolumeId.
				TxnConHandle.NGOISGetVolumeId(p_CabinetName, p_VolumeName, p_VolumeId, Retstatus);
				if (Retstatus.value != 0) {
					CPISGeneral.ErrorLog_MT(2, Retstatus.value, "GetVolumeIdFromName_MT", Retstatus.errorMsg, false, null);

					String errString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + Retstatus.errorMsg;

					if (valid != 0) {
						TxnConHandle.NGOCloseConnection();
					}

					throw new JPISException(Retstatus.value, errString);
				}
			} catch (JtsException JtsEx) {
				iStat = JtsEx.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iStat, "GetVolumeIdFromName_MT", JtsEx.errorMsg, false, null, JtsEx);
				String errString = "GetVolumeIdFromName_MT/NGOISGetVolumeId : " + JtsEx.errorMsg;

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(iStat, errString);
			}

			// No list is returned, so after a zero status the only remaining step is closing an
			// owned connection.
			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
		} catch (Exception e) {
			// Unexpected failures are reported with -1000 and the method name.
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeIdFromName_MT/Exception", e.getMessage(), false, null, e);
			String errString = "GetVolumeIdFromName_MT/Exception : " + e.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		} catch (Error err) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetVolumeIdFromName_MT/Error", err.getMessage(), false, null, err);
			String errString = "GetVolumeIdFromName_MT/Error : " + err.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		}
	}

	/**
	 * This method is used to retrieve various reports related information for
	 * the given volume Id which depends on the given report type.
	 * 
	 * @param p_SockReadHandle
	 *            represents an existing connection to the Transaction Server.
	 * @param p_hostName
	 *            represents the host name for Transaction Server.
	 * @param p_PortId
	 *            represents the port id for Transaction Server.
	 * @param p_CabinetName
	 *            represents the cabinet name for the volume whose volume id is
	 *            given
	 * @param p_VolumeId
	 *            represents the volume Id for which the report is to be
	 *            retrieved
	 * @param p_ReportType
	 *            represents the type of report desired
	 * @param p_DocSummary
	 *            represents the report item.
	 * 
	 * 
	 * @exception JPISException
	 *                accessing Image Server.
	 * 
	 **/
	public static void GetDataReport_MT(JtsConnection p_SockReadHandle, String p_hostName, short p_PortId, String p_CabinetName, short p_VolumeId, short p_ReportType, JPDBInteger p_DocSummary)
			throws JPISException {

		// Status holder for the report request.
		JPDBInteger Retstatus = new JPDBInteger(); /* return status structure */
		JtsImgSrvr TxnConHandle = null;
		int iStat = 0;
		int valid = 0;
		String ISEncoding = CImageServer.ISEncoding;

		try {
			if (p_SockReadHandle == null && p_hostName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw new JPISException(-6001, "GetDataReport_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			if (p_PortId < 0 || p_PortId > 65535) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid PortId specified for Transaction Server.", false, null);
				String errString = "GetDataReport_MT : Invalid PortId : " + p_PortId + " specified for Transaction Server.";
				throw new JPISException(-6001, errString);
			}
			if (p_CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid cabinetName specified", false, null);
				throw new JPISException(-6001, "GetDataReport_MT : Invalid Cabinet Name (null) Specified.");
			}
			// The volume id must be positive; the value is embedded in the message.
			if (p_VolumeId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid VolumeId specified", false, null);
				String errString = "GetDataReport_MT : Invalid VolumeId :" + p_VolumeId + "specified Specified.";
				throw new JPISException(-6001, errString);
			}
			// The output holder is required because the server writes the summary figure into it.
			if (p_DocSummary == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetDataReport_MT", "Invalid Output Parameter For DocSum:NULL specified.", false, null);
				String errString = "GetDataReport_MT: Invalid DocSum : " + p_DocSummary + " specified.";
				throw new JPISException(-6001, errString);
			}

			/* Obtain the connection through JNDI, a new socket connection or the given handle */
			if (CImageServer.IsJNDI) {
				// JNDI mode opens its own connection and ignores the caller's one.
				try {
					TxnConHandle = new JtsImgSrvr(ISEncoding);
					TxnConHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					valid = 1;
				} catch (JtsException JtsEx) {
					iStat = JtsEx.getErrorCode();
					TxnConHandle = null;

					CPISGeneral.ErrorLog_MT(5, iStat, "GetDataReport_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
					String errString = "GetDataReport_MT/NGOConnectToServer : " + JtsEx.errorMsg;

					throw new JPISException(iStat, errString);
				}

			} else {
				if (p_SockReadHandle == null) {
					try {
						TxnConHandle = new JtsImgSrvr(ISEncoding);
						TxnConHandle.NGOConnectToServer(p_hostName, p_PortId, 0);
						valid = 1;
					} catch (JtsException JtsEx) {
						iStat = JtsEx.getErrorCode();
						TxnConHandle = null;

						CPISGeneral.ErrorLog_MT(5, iStat, "GetDataReport_MT/NGOConnectToServer", JtsEx.errorMsg, false, null, JtsEx);
						String errString = "GetDataReport_MT/NGOConnectToServer : " + JtsEx.errorMsg;

						throw new JPISException(iStat, errString);
					}

				} else {
					// The caller's connection is used and not closed here.
					TxnConHandle = new JtsImgSrvr(p_SockReadHandle, ISEncoding);
				}
			}

			try {
				// p_ReportType is forwarded unchecked; the server writes the figure for that type
				// into p_DocSummary.
				TxnConHandle.NGOISGetDataReport(p_CabinetName, p_VolumeId, p_ReportType, p_DocSummary, Retstatus);
				if (Retstatus.value != 0) {
					CPISGeneral.ErrorLog_MT(2, Retstatus.value, "GetDataReport_MT/NGOISGetDataReport", Retstatus.errorMsg, false, null);

					String errString = "GetDataReport_MT/NGOISGetDataReport : " + Retstatus.errorMsg;

					if (valid != 0) {
						TxnConHandle.NGOCloseConnection();
					}

					throw new JPISException(Retstatus.value, errString);
				}
			} catch (JtsException JtsEx) {
				iStat = JtsEx.getErrorCode();
				CPISGeneral.ErrorLog_MT(5, iStat, "GetDataReport_MT", JtsEx.errorMsg, false, null, JtsEx);
				String errString = "GetDataReport_MT/NGOISGetDataReport : " + JtsEx.errorMsg;

				if (valid != 0) {
					TxnConHandle.NGOCloseConnection();
				}

				throw new JPISException(iStat, errString);
			}

			// Normal exit closes only an owned connection.
			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
		} catch (Exception e) {
			// Unexpected failures become -1000 with a prefixed message.
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetDataReport_MT/Exception", e.getMessage(), false, null, e);
			String errString = "GetDataReport_MT/Exception : " + e.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		} catch (Error err) {
			CPISGeneral.ErrorLog_MT(-1000, -1000, "GetDataReport_MT/Error", err.getMessage(), false, null, err);
			String errString = "GetDataReport_MT/Error : " + err.getMessage();

			if (valid != 0) {
				TxnConHandle.NGOCloseConnection();
			}
			throw new JPISException(-1000, errString);
		}
	}

	
	
	/*!
		Retrieves the Periodic Data Report of the given volume for the period from fromDate
		to toDate into dataSize. noOfDaysToRetrieve indicates the No of Days for
		which the Report is to be retrieved
		
		Requires	:	connection or HostName & PortNo, Valid cabName, VolumeId > 0,
					dataSize (not NULL)
*/
	public static void GetPeriodicDataReport_MT(JtsConnection connection,String hostName,short portNo,String cabinetName,short volumeId,short noOfDaysToRetrieve,String fromDate,String toDate,JPDBInteger dataSize) throws JPISException
	{
			// Status holder for the periodic report request.
			JPDBInteger jpdbError = new JPDBInteger();	
			JtsImgSrvr imgServer = null;
			
			// True only once this method has opened its own connection.
			boolean needtoclosescon = false;
			int result = 0 ;
				// Encoding taken from CImageServer for the JtsImgSrvr built below.
				String codePage = CImageServer.ISEncoding ;
			// Validation, connection and request share one try, so anything unexpected ends in the
			// -1000 handlers.
			try
			{	
				//	Perform input validations.
				if ( connection == null && hostName == null)
				{
					String errorMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					throw new JPISException(-6001, "GetPeriodicDataReport_MT : " + errorMsg) ;
				}
				
				// A negative port is rejected even when a connection is supplied.
				if ( portNo < 0 || portNo > 65535 )
				{ 
					String errorMsg = "Invalid PortId specified for Transaction Server." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					errorMsg = "GetPeriodicDataReport_MT : Invalid PortId : " +portNo +" specified for Transaction Server." ;
					throw new JPISException(-6001, errorMsg) ;
				}
				
				if (cabinetName == null)
				{
					String errorMsg = "Invalid cabinetName specified" ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					errorMsg = "GetPeriodicDataReport_MT : Invalid cabinetName (null) specified." ;
					throw new JPISException(-6001, errorMsg) ;
				}

				if (volumeId <= 0)
				{
					String errorMsg = "Invalid VolumeId specified" ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					errorMsg = "GetPeriodicDataReport_MT : Invalid VolumeId :" + volumeId  + " specified." ;
					throw new JPISException(-6001, errorMsg) ;
				}

				// The output holder is required because the server writes the result into it.
				if (dataSize == null)
				{
					String errorMsg = "Invalid Output Parameter For DocSum:NULL specified." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					errorMsg = "GetPeriodicDataReport_MT: Invalid DocSum : " + dataSize + " specified." ;							
					throw new JPISException(-6001, errorMsg) ;
				}
				
				// JNDI mode opens a new connection and ignores both the caller's connection and
				// the host.
				if ( CImageServer.IsJNDI)
				{
					try
					{	
						imgServer = new JtsImgSrvr(codePage) ;
						imgServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						needtoclosescon = true;
					}
					catch (JtsException excp)
					{
						imgServer = null;
						result = excp.getErrorCode();
						String errorMsg = excp.errorMsg;
						CPISGeneral.ErrorLog_MT(5, result,"GetPeriodicDataReport_MT/NGOConnectToServer",errorMsg,false,null,excp);
						errorMsg = "GetPeriodicDataReport_MT/NGOConnectToServer : " + excp.errorMsg ;
						throw new JPISException(result, errorMsg) ;
					}
				}
				else if ( connection == null )
				{
					
					//	Connect to the Image Server at the specified HostName,PortNo
					try
					{	
						// Host and port connection, used only when JNDI is off and no connection
						// was passed.
						imgServer = new JtsImgSrvr(codePage) ;
						//	Connect To Image Server
						imgServer.NGOConnectToServer(hostName,portNo,0);
						needtoclosescon = true;
					}
					catch (JtsException excp)
					{
						imgServer = null;
						result = excp.getErrorCode();
						String errorMsg = excp.errorMsg;
						CPISGeneral.ErrorLog_MT(5, result,"GetPeriodicDataReport_MT/NGOConnectToServer",errorMsg,false,null,excp);
						errorMsg = "GetPeriodicDataReport_MT/NGOConnectToServer : " + excp.errorMsg ;
						throw new JPISException(result, errorMsg) ;
					}
				}
				/*	use the connection passed by the caller */
				else
					imgServer = new JtsImgSrvr(connection,codePage);
				
							// noOfDaysToRetrieve fills the slot where GetPeriodicDataReport passes
							// its type, and fromDate and toDate follow in that order; the result
							// goes into dataSize.
							try
		            {
						//	Make a function call to retrieve the Periodic Data Report
						imgServer.NGOISGetPeriodicDataReport(cabinetName,volumeId,noOfDaysToRetrieve,fromDate,toDate,dataSize,jpdbError) ;
					
	            	//	Check for any error during method call
	            	if (jpdbError.value != 0 )
	            	{
	                	// A non-zero status is logged, an owned connection closed, and the
	                	// server's code thrown.
	                	CPISGeneral.ErrorLog_MT(2, jpdbError.value,"GetPeriodicDataReport_MT",jpdbError.errorMsg,false,null) ;
	                	String	errorMsg = "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + jpdbError.errorMsg ;
					    if(needtoclosescon)
						imgServer.NGOCloseConnection();
	                	throw new JPISException(jpdbError.value, errorMsg) ;
	            	}
	            	
	            }
            	catch (JtsException excp)
            	{
            		// Transport failures keep the JtsException's code.
            		result = excp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, result,"GetPeriodicDataReport_MT",excp.errorMsg,false,null,excp);
            		String	errorMsg = "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + excp.errorMsg ;

				    if(needtoclosescon)
					imgServer.NGOCloseConnection();

					throw new JPISException(result, errorMsg) ;
            	}
            			
			    // Normal exit closes only an owned connection.
			    if(needtoclosescon)
				imgServer.NGOCloseConnection();
            }
            catch (Exception zzEx)
			{
				// Unexpected failures are logged with -1000 and rethrown with the method name
				// prefixed.
				result = -1000 ;
				CPISGeneral.ErrorLog_MT(-1000, result,"GetPeriodicDataReport_MT/Exception",zzEx.getMessage(),false,null,zzEx);
				String errorMsg = "GetPeriodicDataReport_MT/Exception : " + zzEx.getMessage();

			    if(needtoclosescon)
			imgServer.NGOCloseConnection();

				throw new JPISException(result,errorMsg);
			}
			catch (Error zrEx)
			{
				result = -1000 ;
				CPISGeneral.ErrorLog_MT(-1000, result,"GetPeriodicDataReport_MT/Error",zrEx.getMessage(),false,null,zrEx);
				String errorMsg = "GetPeriodicDataReport_MT/Error : " + zrEx.getMessage();

			    if(needtoclosescon)
			imgServer.NGOCloseConnection();

				throw new JPISException(result,errorMsg);
			}
	}

/*!
		Retrieves the size of the document identified by isindex into dataSize.
		
		Requires	:	connection or HostName & PortNo, Valid cabName, isindex,
					dataSize (not NULL)
*/
	public static void GetDocSize_MT(	JtsConnection	connection,
										String			hostName,
										short			portNo,
										String			cabinetName,
										JPISIsIndex		isindex,
										JPDBInteger		dataSize ) throws JPISException
	{
										// Status holder for the size request.
										JPDBInteger jpdbError = new JPDBInteger();
										JtsImgSrvr imgServer = null;
										// True only once this method has opened its own
										// connection.
										boolean	needtoclosescon = false;
										int result = 0 ;
										String codePage = CImageServer.ISEncoding;
	
	
	
										// All checks run inside the try, so they share the -1000
										// handlers at the end.
										try			{
														//	Perform input validations.
													//	Check the socket Handle or HostName & portNo availability
														if ( connection == null && hostName == null)
														{
															String errorMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server." ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															throw new JPISException(-6001, "GetDocSize_MT : " + errorMsg) ;
														}

														//	Check the Validity Of PortNo
														if ( portNo < 0 || portNo > 65535 )
														{
																																	 
															String errorMsg = "Invalid PortId specified for Transaction Server." ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															errorMsg = "GetDocSize_MT : Invalid PortId : " + portNo + " specified for Transaction Server." ;
															throw new JPISException(-6001, errorMsg) ;
														}

														//	Check the Validity of CabinetName
														if (cabinetName == null)
														{
															String errorMsg = "Invalid cabinetName specified" ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															errorMsg = "GetDocSize_MT : Invalid Cabinet Name (null) Specified." ;
															throw new JPISException(-6001, errorMsg) ;

														}

														//	Check the Validity of isindex
														if (isindex == null)
														{
															// A null index is rejected before its fields are
															// read in the request below.
															String errorMsg = "Invalid IsIndex specified" ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															errorMsg = "GetDocSize_MT : Invalid IsIndex (null) Specified." ;
															throw new JPISException(-6001, errorMsg) ;
														}

													//	Check the output parameter for DocSize
														if ( dataSize == null)
														{
															// The output holder is required because the server
															// writes the size into it.
															String errorMsg = "Invalid Output Parameter For DocSize:NULL specified." ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															errorMsg = "GetDocSize_MT: Invalid DocSize : " + dataSize + " specified." ;						
															throw new JPISException(-6001, errorMsg) ;
														}

				                        //	IF server Name Is JNDI Or No Connection Is Passed New Connection Needs To Be Established
				                        //	To the FaxServer/ImageServer
				                        if ( CImageServer.IsJNDI)
														{
																// JNDI mode opens a new connection and ignores the
																// caller's connection.
																try
																{
																		//	Create Connection And Connect Through the JNDI Provider
																		imgServer = new JtsImgSrvr(codePage) ;
																		imgServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
																		needtoclosescon = true;
																}
																catch (JtsException excp)
																{
																		imgServer = null;
																		result = excp.getErrorCode();
																		String errorMsg = excp.errorMsg ;
																		CPISGeneral.ErrorLog_MT(5, result,"GetDocSize_MT/NGOConnectToServer",errorMsg,false,null,excp);
																		errorMsg = "GetDocSize_MT/NGOConnectToServer : " + excp.errorMsg ;
																		throw new JPISException(result, errorMsg) ;
																}

														}
				                        else if ( connection == null )
				                        {
				                                // No connection was passed and JNDI is off, so the
				                                // method connects to hostName and portNo.
				                                try
				                                {
				                                                         //	Create Connection And Connect To Specified HostName,PortNo
				                                        imgServer = new JtsImgSrvr(codePage) ;
				                                        imgServer.NGOConnectToServer(hostName,portNo,0);
				                                        needtoclosescon = true;
				                                }
				                                catch (JtsException excp)
				                                {
				                                        imgServer = null;
				                                        result = excp.getErrorCode();
				                                        String errorMsg = excp.errorMsg ;
				                                        CPISGeneral.ErrorLog_MT(5, result,"GetDocSize_MT/NGOConnectToServer",errorMsg,false,null,excp);
				                                        errorMsg = "GetDocSize_MT/NGOConnectToServer : " + excp.errorMsg ;
				                                        throw new JPISException(result, errorMsg) ;
				                                }
				                        }
										else
											imgServer = new JtsImgSrvr(connection,codePage);
				                        
				                        // The document is addressed by m_sVolumeId and m_nDocIndex
				                        // of the index object; the size goes into dataSize.
				                        try
				                        {
	                                                        //	Make a function call to retrieve DocSize
	                                        imgServer.NGOISGetDocSize(cabinetName,isindex.m_sVolumeId,isindex.m_nDocIndex,dataSize,jpdbError) ;
					
	                                //	Check for any error during method call
	                                if (jpdbError.value != 0 )
	                                {
	                                        // A refused request is logged, an owned connection
	                                        // closed, and the server's code thrown.
	                                        CPISGeneral.ErrorLog_MT(2, jpdbError.value,"GetDocSize_MT",jpdbError.errorMsg,false,null) ;
	                                        String	errorMsg = "GetDocSize_MT/NGOISGetDocSize : " + jpdbError.errorMsg ;

										    if(needtoclosescon)
									imgServer.NGOCloseConnection();

	                                        throw new JPISException(jpdbError.value, errorMsg) ;

	                                }
				            	
		                }
		                catch (JtsException excp)
		                {
		                		result = excp.getErrorCode();
								CPISGeneral.ErrorLog_MT(5, result,"GetDocSize_MT",excp.errorMsg,false,null,excp);
		                        String errorMsg = "GetDocSize_MT/NGOISGetDocSize : " + excp.errorMsg ;

							    if(needtoclosescon)
						imgServer.NGOCloseConnection();

		                        throw new JPISException(result, errorMsg) ;
        	       			}
							// Normal exit releases only a connection opened here.
							if(needtoclosescon)
							imgServer.NGOCloseConnection();
										}
								catch (Exception zzEx)
										{
												// Unexpected failures are reported with -1000 and
												// the method name.
												result = -1000 ;
												CPISGeneral.ErrorLog_MT(-1000, result,"GetDocSize_MT/Exception",zzEx.getMessage(),false,null,zzEx);
												String errorMsg = "GetDocSize_MT/Exception : " + zzEx.getMessage() ;

											    if(needtoclosescon)
										imgServer.NGOCloseConnection();

												throw new JPISException(result,errorMsg);
										}
										catch (Error zrEx)
										{
												result = -1000 ;
												CPISGeneral.ErrorLog_MT(-1000, result,"GetDocSize_MT/Error",zrEx.getMessage(),false,null,zrEx);
												String errorMsg = "GetDocSize_MT/Error : " + zrEx.getMessage() ;

											    if(needtoclosescon)
										imgServer.NGOCloseConnection();

												throw new JPISException(result,errorMsg);
										}
			}
/*!
		Retrieves the Volume Blocks List of the given volume starting from startBlock into
		vVolBlocksList; noOfBlocks receives the number of blocks returned.
		
		Requires	:	connection or HostName & PortNo, Valid cabName, VolumeId > 0, start Block,
					noOfBlocks (not NULL),
					vVolBlocksList (not NULL)
		Throws		:	JPISException if noOfBlocks and the size of vVolBlocksList differ
*/
          	public static void GetVolumeBlocksList_MT(JtsConnection connection,String hostName,short portNo,String cabinetName,short volumeId,short startBlock,JPDBInteger noOfBlocks,Vector vVolBlocksList) throws JPISException
		{
			// Status holder for the block-list request.
			JPDBInteger jpdbError = new JPDBInteger();	
			JtsImgSrvr imgServer = null;
			boolean needtoclosescon = false;
			int result = 0 ;
                	// Encoding taken from CImageServer for the JtsImgSrvr built below.
                	String codePage = CImageServer.ISEncoding;	
			// Validation, connection and request share one try and its -1000 handlers.
			try
			{
				//	Perform input validations.
				//	Check the socket Handle or HostName & portNo availability
				if ( connection == null && hostName == null)
				{
					String errorMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetVolumeBlocksList_MT",errorMsg,false,null);
					throw new JPISException(-6001, "GetVolumeBlocksList_MT : " + errorMsg) ;
				}

				//	Check the Validity Of PortNo
				if ( portNo < 0 || portNo > 65535 )
				{
					 
					String errorMsg = "Invalid PortId specified for Transaction Server." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetVolumeBlocksList_MT",errorMsg,false,null);
					errorMsg = "GetVolumeBlocksList_MT : Invalid PortId : " + portNo + " specified for Transaction Server." ;
					throw new JPISException(-6001, errorMsg) ;
				}

				//	Check the Validity of CabinetName
				if (cabinetName == null)
				{
					String errorMsg = "Invalid cabinetName specified" ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetVolumeBlocksList_MT",errorMsg,false,null);
					errorMsg = "GetVolumeBlocksList_MT : Invalid cabinetName (null) specified." ;
					throw new JPISException(-6001, errorMsg) ;
				}
		
				//	Check validity Of VolumeId		
				if (volumeId <= 0)
				{
					String errorMsg = "Invalid VolumeId specified" ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetVolumeBlocksList_MT",errorMsg,false,null);
					errorMsg = "GetVolumeBlocksList_MT : Invalid VolumeId :" + volumeId  + " specified." ;
					throw new JPISException(-6001, errorMsg) ;
				}

					//	Check the output parameter NoOfBlocks
				if (noOfBlocks == null)
				{
					// Both outputs are required because the server writes the count and the list
					// and the final check reads both.
					String errorMsg = "Invalid Output Parameter For NoOfBlocks:NULL specified." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetVolumeBlocksList_MT",errorMsg,false,null);
					errorMsg = "GetVolumeBlocksList_MT : Invalid NoOfBlocks : " + noOfBlocks + " specified." ;							
					throw new JPISException(-6001, errorMsg) ;
				}
				

					//	Check vector Which will hold Volume Blocks List
				if (vVolBlocksList == null)
				{
					String errorMsg = "Invalid Output Parameter For vVolBlocksList:NULL specified." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetVolumeBlocksList_MT",errorMsg,false,null);
					errorMsg = "GetVolumeBlocksList_MT : Invalid vVolBlocksList : " + vVolBlocksList + " specified." ;											
					throw new JPISException(-6001, errorMsg) ;
				}

                // JNDI mode takes precedence over the caller's connection and the host.
                if ( CImageServer.IsJNDI)
				{
					try
					{
						//	Create Connection And Connect Through the JNDI Provider
						imgServer = new JtsImgSrvr(codePage) ;
						imgServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						needtoclosescon = true;
					}
					catch (JtsException excp)
					{
						imgServer = null;
						result = excp.getErrorCode();
						String errorMsg = excp.errorMsg ;
						CPISGeneral.ErrorLog_MT(5, result,"GetVolumeBlocksList_MT/NGOConnectToServer",errorMsg,false,null,excp);
						errorMsg = "GetVolumeBlocksList_MT/NGOConnectToServer : " + excp.errorMsg ;
						throw new JPISException(result, errorMsg) ;
					}
				}
                else if ( connection == null )
                {
                        // Host and port connection, used only when JNDI is off and no connection
                        // was passed.
                        try
                        {
                                //    Create Connection And Connect To Specified HostName,PortNo
                                imgServer = new JtsImgSrvr(codePage) ;
                                imgServer.NGOConnectToServer(hostName,portNo,0);
                                needtoclosescon = true;
                        }
                        catch (JtsException excp)
                        {
                                imgServer = null;
                                result = excp.getErrorCode();
                                String errorMsg = excp.errorMsg ;
                                CPISGeneral.ErrorLog_MT(5, result,"GetVolumeBlocksList_MT/NGOConnectToServer",errorMsg,false,null,excp);
                                errorMsg = "GetVolumeBlocksList_MT/NGOConnectToServer : " + excp.errorMsg ;
                                throw new JPISException(result, errorMsg) ;
                        }
                }
                else
					imgServer = new JtsImgSrvr(connection,codePage);
						
                // startBlock fills the slot where GetVolumeBlocksList passes its type; the server
                // fills noOfBlocks and vVolBlocksList.
                try
                {
                        //      Make a function call to retrieve Volume Blocks List
                        imgServer.NGOISGetVolBlocksList(cabinetName,volumeId,startBlock,noOfBlocks,jpdbError,vVolBlocksList) ;

                        //      Check for any error during method call
                        if (jpdbError.value != 0 )
                        {
                                // A non-zero status is logged, an owned connection closed, and the
                                // server's code thrown.
                                CPISGeneral.ErrorLog_MT(2, jpdbError.value,"GetVolumeBlocksList_MT",jpdbError.errorMsg,false,null) ;
                                String  errorMsg = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + jpdbError.errorMsg ;

							    if(needtoclosescon)
                                imgServer.NGOCloseConnection();

                                throw new JPISException(jpdbError.value, errorMsg) ;
                        }
             }
             catch (JtsException excp)
             {
             		result = excp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, result,"GetVolumeBlocksList_MT",excp.errorMsg,false,null,excp);
        			String errorMsg = "GetVolumeBlocksList_MT/NGOISGetVolBlocksList : " + excp.errorMsg ;

				    if(needtoclosescon)
               	    imgServer.NGOCloseConnection();

               	    throw new JPISException(result, errorMsg) ;
             }
	
			//	Check Whether rNoOfBlocks And vVolBlocks Are In Sync Or Not
			if ( 	noOfBlocks.value != vVolBlocksList.size() )
		    {
		    	// Reached when the count and list disagree, for example 10 blocks reported with 9
		    	// entries.
		    	String errorMsg = "Invalid Vector returned by Transaction Server" ;
		    
		    	CPISGeneral.ErrorLog_MT(5, -6002,"GetVolumeBlocksList_MT",errorMsg,false,null);
		    	errorMsg = "GetVolumeBlocksList_MT : " + errorMsg ;

			    if(needtoclosescon)   imgServer.NGOCloseConnection();

		    	throw new JPISException(-6002, errorMsg) ;
	     	}
	      	
    		    // Normal exit closes only an owned connection.
    		    if(needtoclosescon)   imgServer.NGOCloseConnection();
		}
			 catch (Exception zzEx)
				{
					// Unexpected failures become -1000 with a prefixed message.
					result = -1000 ;
					CPISGeneral.ErrorLog_MT(-1000, result,"GetVolumeBlocksList_MT/Exception",zzEx.getMessage(),false,null,zzEx);
					String errorMsg = "GetVolumeBlocksList_MT/Exception : " + zzEx.getMessage() ;

				    if(needtoclosescon)     imgServer.NGOCloseConnection();

					throw new JPISException(result,errorMsg);
				}
				catch (Error zrEx)
				{
					result = -1000 ;
					CPISGeneral.ErrorLog_MT(-1000, result,"GetVolumeBlocksList_MT/Error",zrEx.getMessage(),false,null,zrEx);
					String errorMsg = "GetVolumeBlocksList_MT/Error : " + zrEx.getMessage() ;

				    if(needtoclosescon)     imgServer.NGOCloseConnection();

					throw new JPISException(result,errorMsg);
				}
		}
		

	/**
	 * <p>
	 * This <b>static</b> method fetches the blocks list of a volume from the transaction server.
	 * </p><br>
	 *
	 * <p>
	 * Users of this method need to provide the following input parameters:<br/>
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(a) <b>connection</b> : This object defines connection handle to the db.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(b) <b>host</b> : This parameter defines host where the transaction server is installed.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(c) <b>port</b> : This parameter defines port id on which the transaction server listens for client requests.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(d) <b>CabinetName</b> : This parameter defines the Cabinet name.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(e) <b>VolumeId</b> : This parameter defines the Volume id for which the blocks list is to be fetched.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(f) <b>startIndex</b> : Passed on to the transaction server.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(g) <b>filter1</b> : Passed on to the transaction server.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(h) <b>filter2</b> : Passed on to the transaction server.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(i) <b>startRecord</b> : This parameter defines the record from which the records are to be fetched.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(j) <b>recordCount</b> : This parameter defines the number of records to be fetched.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(k) <b>NoOfBlocks</b> : This parameter is an OUT parameter and returns the number of Blocks.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(l) <b>NoOfRecordsFetched</b> : This parameter is an OUT parameter.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(m) <b>TotalNoOfRecords</b> : This parameter is an OUT parameter.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(n) <b>vVolBlocksList</b> : This parameter is an OUT parameter and receives the volume blocks.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(o) <b>flags</b> : Passed on to the transaction server.
	 * </p><br>
	 *
	 * <p><b>Returns:</b> nothing; throws JPISException on failure.
	 * </p>
	 */
	 public static void GetVolumeBlocksList_MT	( 
												  JtsConnection connection,	String host, short port, String CabinetName,
												  short volumeId, short startIndex, String filter1, String filter2, int startRecord, 
												  int recordCount, JPDBInteger NoOfBlocks, JPDBInteger NoOfRecordsFetched,
												  JPDBInteger TotalNoOfRecords, Vector vVolBlocksList, int flags
												) 
	throws JPISException
	{	
	    // Status holder for the paged block-list request.
	    JPDBInteger Result = new JPDBInteger(); 
		JtsImgSrvr JTSHandle = null;
		// True only when this method opened the connection; guards every close.
		boolean blnOpenConnection = false;
		String ISEncoding = CImageServer.ISEncoding;

		// All checks sit in the try so that anything unexpected is reported with -1000.
		try
		{
			/* Validation for input parameters */
			if(connection == null && host == null)
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if(port < 0 || port > 65535) 
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid PortId specified for Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid PortId : "+ port 
									+ " specified for Transaction Server.");
			}

			if(CabinetName == null) 
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid cabinetName specified",false,null) ;				   
				   throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid cabinetName (null) specified.");
			}

			if (volumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid VolumeId specified",false,null) ;				   
			    throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid VolumeId :"+ volumeId +" specified.");
			}
			// Three output counters and the list are all required because the server writes each
			// of them.
			if( NoOfBlocks == null )
			{
			    CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For NoOfBlocks:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid NoOfBlocks : "+ NoOfBlocks +" specified.");
			}
			if( NoOfRecordsFetched == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For NoOfRecordsFetched:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid NoOfRecordsFetched : "+ NoOfRecordsFetched +" specified.");
			}
			if( TotalNoOfRecords == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For TotalNoOfRecords:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid TotalNoOfRecords : "+ TotalNoOfRecords +" specified.");
			}
			if( vVolBlocksList == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetVolumeBlocksList_MT","Invalid Output Parameter For vVolBlocksList:NULL specified.",false,null) ;				   
				throw new JPISException(-6001,"GetVolumeBlocksList_MT : Invalid vVolBlocksList : "+ vVolBlocksList +" specified.");
			}
			
			// JNDI mode opens a new connection from the CImageServer settings and ignores the
			// caller's connection.
			if(CImageServer.IsJNDI)			
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					blnOpenConnection = true;
				}
				catch (JtsException e) 
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetVolumeBlocksList_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetVolumeBlocksList_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else if(connection == null)
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(host, port, 0);
					blnOpenConnection = true;
				}
				catch (JtsException e)
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetVolumeBlocksList_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetVolumeBlocksList_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else
			{
				// The caller's connection is wrapped and left open.
				JTSHandle = new JtsImgSrvr(connection, ISEncoding);
			}

			/* Fetch the volume blocks list */
			try
			{ 
				// startIndex, filter1, filter2, startRecord, recordCount and flags are forwarded
				// unchecked; the server fills NoOfBlocks, NoOfRecordsFetched, TotalNoOfRecords and
				// vVolBlocksList.
				JTSHandle.NGOISGetVolBlocksList(CabinetName, volumeId, startIndex, filter1, filter2, startRecord, recordCount, NoOfBlocks, Result, 
													NoOfRecordsFetched, TotalNoOfRecords, vVolBlocksList, flags);
				// A non-zero status is logged, an owned connection closed, and the server's code
				// thrown with the step name.
				if(Result.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, Result.value,"GetVolumeBlocksList_MT",Result.errorMsg,false,null) ;				   
					if(blnOpenConnection)
						JTSHandle.NGOCloseConnection();
					throw new JPISException(Result.value,"GetVolumeBlocksList_MT/NGOISGetVolBlocksList : "+ Result.errorMsg);
				}
			}
			catch ( JtsException e )
			{
				int n = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,n,"GetVolumeBlocksList_MT",e.errorMsg,false,null,e);
				if(blnOpenConnection)
					JTSHandle.NGOCloseConnection();
				throw new JPISException(n,"GetVolumeBlocksList_MT/NGOISGetVolBlocksList : "+ e.errorMsg);
			}
			
			if(NoOfBlocks.value != vVolBlocksList.size())	// the returned list must hold exactly NoOfBlocks entries
			{
				CPISGeneral.ErrorLog_MT(5,-6002,"GetVolumeBlocksList_MT","Invalid Vector returned by Transaction Server",false,null) ;				   
				if(blnOpenConnection)
					JTSHandle.NGOCloseConnection();
				throw new JPISException(-6002,"GetVolumeBlocksList_MT : Invalid Vector returned by Transaction Server");
			}
				
			// Normal exit closes only an owned connection.
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
		}
		catch (Exception ex)
		{
			// Unexpected failures are logged with -1000 as level and code and rethrown with the
			// method name prefixed.
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetVolumeBlocksList_MT/Exception",ex.getMessage(),false,null,ex);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetVolumeBlocksList_MT/Exception : "+ ex.getMessage());
		}
		catch (Error er)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetVolumeBlocksList_MT/Error",er.getMessage(),false,null,er);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetVolumeBlocksList_MT/Error : "+ er.getMessage());
		}
	}	
	
	/**
	 * <p>
	 * This <b>static</b> method checks the site on the transaction server and then fetches the SMS labels of that site. 
	 * </p><br>
	 *
	 * <p>
	 * Users of this method need to provide the following input parameters:<br/>
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(a) <b>connection</b> : This object defines connection handle to the db.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(b) <b>host</b> : This parameter defines host where the transaction server is installed.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(c) <b>port</b> : This parameter defines port id on which the transaction server listens for client requests.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(d) <b>CabinetName</b> : This parameter defines the Cabinet name.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(e) <b>siteId</b> : This parameter defines a valid site id value.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(f) <b>noOfVol</b> : OUT parameter for the no of volumes.
	 * <br/>&nbsp;&nbsp;&nbsp;&nbsp;(g) <b>volList</b> : OUT vector for the SMS labels.
	 * </p><br>
	 *
	 * <p><b>Returns:</b> nothing; throws JPISException on failure.</p>
	 */

	public static void GetSMSLabels_MT
													( 
													  JtsConnection connection,	String host, short port, String CabinetName,
													  short siteId, JPDBShort noOfVol, Vector volList
													)
	throws JPISException
	{
		// Handle for this call; built from JNDI, host and port, or the caller's connection.
		JtsImgSrvr JTSHandle = null;
		boolean blnOpenConnection = false;
		String ISEncoding = CImageServer.ISEncoding;
		// Validation, the site check and the label lookup all share this try and its -1000
		// handlers.
		try
		{
			if(connection == null && host == null)
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid Socket Handle or Connection parameters to connect to Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetSMSLabels_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if(port < 0 || port > 65535) 
			{
				   CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid PortId specified for Transaction Server.",false,null) ;				   
				   throw new JPISException(-6001,"GetSMSLabels_MT : Invalid PortId : "+ port +" specified for Transaction Server.");
			}

			if (CabinetName == null) {
				CPISGeneral.ErrorLog_MT(3, -6001,
					"GetSMSLabels_MT","Invalid cabinet Name specified",false,null) ;				   
					throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid cabinet Name (null) specified.");
			}
			// Site ids must be positive; the value is embedded in the message.
			if (siteId <= 0) {
				CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid SiteId specified",false,null) ;				   
				throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid SiteId :"+ siteId +" specified.");
			}
			if( noOfVol == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid Output Parameter For NoOfVol:NULL specified.",false,null);
				throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid NoOfVol : "+ noOfVol +" specified.");
			}
			if( volList == null )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,"GetSMSLabels_MT","Invalid Output Parameter For VolList:NULL specified.",false,null);
				throw new JPISException(-6001,
					"GetSMSLabels_MT : Invalid VolList : "+ volList +" specified.");
			}
			
			// JNDI mode opens a new connection and ignores the caller's one.
			if(CImageServer.IsJNDI)			
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					blnOpenConnection = true;
				}
				catch (JtsException e) 
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetSMSLabels_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetSMSLabels_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else if(connection == null)
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(host, port, 0);
					blnOpenConnection = true;
				}
				catch (JtsException e)
				{
					JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"GetSMSLabels_MT/NGOConnectToServer",e.errorMsg,false,null,e);
					throw new JPISException(n,"GetSMSLabels_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else
			{
				JTSHandle = new JtsImgSrvr(connection, ISEncoding);
			}
			
			/* Check the site */			
			JPDBString siteName = new JPDBString();
			// Holders for NGOISCheckSite: the site name and a short value that are passed on to
			// the label lookup.
			JPDBShort volCount = new JPDBShort();
			JPDBInteger Result = new JPDBInteger();
			try
			{
				// Confirms the site in this cabinet and obtains the values the label lookup needs,
				// so it must come first.
				JTSHandle.NGOISCheckSite(CabinetName,siteId,siteName,volCount,Result);
				if(Result.value != 0)
				{
					CPISGeneral.ErrorLog_MT(2, Result.value,"GetSMSLabels_MT",Result.errorMsg,false,null);
					if(blnOpenConnection)
						JTSHandle.NGOCloseConnection();
					throw new JPISException(Result.value,"GetSMSLabels_MT/NGOISCheckSite : "+ Result.errorMsg);
				}
			}
			catch ( JtsException e )
			{
				int n = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,n,"GetSMSLabels_MT",e.errorMsg,false,null,e);
				if(blnOpenConnection)
					JTSHandle.NGOCloseConnection();
				throw new JPISException(n,"GetSMSLabels_MT/NGOISCheckSite : "+ e.errorMsg);
			}

			try
			{
				// The labels are read through CPISIOInterface, which fills noOfVol and volList
				// from the site id, the site name and the short value just fetched.
				CPISIOInterface.ISGetSMSLabels_MT( siteId, siteName.value, volCount.value, noOfVol, volList );
			}
			catch ( JPISException e )
			{
				// An owned connection is closed before the lookup's exception is rethrown
				// unchanged.
				if(blnOpenConnection)
					 JTSHandle.NGOCloseConnection();
				throw e;
			}
			// Normal exit closes only an owned connection.
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
		}
		catch (Exception ex)
		{
			// Unexpected failures are reported with -1000 and the method name.
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetSMSLabels_MT/Exception",ex.getMessage(),false,null,ex);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetSMSLabels_MT/Exception : "+ ex.getMessage());
		}
		catch (Error er)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"GetSMSLabels_MT/Error",er.getMessage(),false,null,er);
			if(blnOpenConnection)
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"GetSMSLabels_MT/Error : "+ er.getMessage());
		}    
	}
	
	/**deletes all documents contained in Vector Object

       Users need to provide the following parameters:
       
              connection     : This object defines connection handle to the db.
              host           : This parameter defines host where the transaction server is installed.
              port           : This parameter defines port id on which the transaction server listens for client requests.
              CabinetName    : This parameter defines the cabinet name.
              noOfDocuments  : This parameter defines list size.
              docList        : This vector contain the list of documents that are to be deleted.
 
	   @exception
        JPISException

       Returns:
       
              Throws JPISException on error.
	*/
	public static void DeleteDocumentList_MT( 
                                              JtsConnection connection, String host, 
                                              short port, String CabinetName, 
                                              int noOfDocuments, Vector docList 
                                            ) throws JPISException
	{
		// Handle for this call; only a connection opened here is closed.
		JtsImgSrvr JTSHandle = null;
		boolean blnOpenConnection = false;
		String ISEncoding = CImageServer.ISEncoding;

		// Validation, connection and deletion share one try and its -1000 handlers.
		try
		{
			/* Validation for input parameters */
	        if( connection == null && host == null )
			{
		        CPISGeneral.ErrorLog_MT(3, -6001,
								   "DeleteDocumentList_MT",
								   "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
								   false,
								   null
					  	                ) ;				   
				throw new JPISException(-6001,
								  "DeleteDocumentList_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			
			if( port < 0 || port > 65535 ) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
								  "DeleteDocumentList_MT",
								  "Invalid PortId specified for Transaction Server.",
								  false,null) ;				   
				throw new JPISException(-6001,
								  "DeleteDocumentList_MT : Invalid PortId : "+ port +
								  " specified for Transaction Server.");
			}

			// The list is checked before its size is compared with noOfDocuments.
			if( docList == null ) 
			{
		        CPISGeneral.ErrorLog_MT(3, -6001,
								   "DeleteDocumentList_MT",
								   "Invalid list specified",
								   false,null
					  ) ;				   
		        throw new JPISException(-6001,
								  "DeleteDocumentList_MT : Invalid list (null) specified.");
			}

     		// noOfDocuments is only a consistency check: 3 with a 3-element list passes, 3 with 2
     		// fails with -6001 before any connection is made.
     		if( noOfDocuments != docList.size() )
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
								  "DeleteDocumentList_MT",
								  "NoOfDocuments and list size do not match",
								  false,
								  null);
		        throw new JPISException(-6001,
								  "DeleteDocumentList_MT : NoOfDocuments and list size do not match.");
			}
			
			// JNDI mode opens a new connection and ignores the caller's connection.
			if( CImageServer.IsJNDI )			
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(CImageServer.ISProviderURL,
                                                CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
					blnOpenConnection = true;
				}
				catch (JtsException e) 
				{
			        JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"DeleteDocumentList_MT/NGOConnectToServer",
						e.errorMsg, false, null, e);
					throw new JPISException(n,
						"DeleteDocumentList_MT/NGOConnectToServer : "+ e.errorMsg);
				}
			}
			else if( connection == null )
			{
				try
				{
					JTSHandle = new JtsImgSrvr(ISEncoding);
					JTSHandle.NGOConnectToServer(host, port, 0);
					blnOpenConnection = true;
				}
				catch (JtsException e)
				{
			        JTSHandle = null;
					int n = e.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,n,"DeleteDocumentList_MT/NGOConnectToServer",
                            e.errorMsg,false,null,e);
					throw new JPISException(n,"DeleteDocumentList_MT/NGOConnectToServer : "+ 
                        e.errorMsg);
				}
			}
			else
			{
				// Uses the caller's connection and leaves it open.
				JTSHandle = new JtsImgSrvr(connection, ISEncoding);
			}

			/* Start deleting document lists */
			try
			{ 
				// The deletion call has no status holder, so only a JtsException marks failure.
				JTSHandle.NGOISDeleteDocumentList(CabinetName, docList);
			} 
			catch ( JtsException e )
			{
				// The transport code is kept in the new JPISException, with the step name in the
				// message.
				int n = e.getErrorCode();
				CPISGeneral.ErrorLog_MT(5,n,"DeleteDocumentList_MT",e.errorMsg,false,null,e);
				if( blnOpenConnection )
					JTSHandle.NGOCloseConnection();
				throw new JPISException(n,"DeleteDocumentList_MT/NGOISDeleteDocumentList : "+ e.errorMsg);
			}
				
			// Normal exit closes only an owned connection.
			if( blnOpenConnection )
				JTSHandle.NGOCloseConnection();
		}
		catch (Exception ex)
		{
			// Unexpected failures become -1000 with a prefixed message.
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"DeleteDocumentList_MT/Exception",ex.getMessage(),false,null,ex);
			if( blnOpenConnection )
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"DeleteDocumentList_MT/Exception : "+ ex.getMessage());
		}
		catch (Error er)
		{
			int n = -1000;
			CPISGeneral.ErrorLog_MT(-1000,n,"DeleteDocumentList_MT/Error",er.getMessage(),false,null,er);
			if( blnOpenConnection )
				JTSHandle.NGOCloseConnection();
			throw new JPISException(n,"DeleteDocumentList_MT/Error : "+ er.getMessage());
		}
	}	

		/*************************************************************************************************************
		 *				CPISReportTxn::GetReplicationReport_MT()
		 *				To get Replication Summary Report
		 *
		 * In	: JtsConn 					= Connection to Transaction Server
		 * 		  Host						= Host
		 * 		  Port						= Port
		 * 		  Cabinet					= Cabinet (Library)
		 * 		  DateFrom					= Start Date
		 * 		  DateTo					= End Date
		 *
		 * Out	: DocsForRep				= Total no. of Docs eligible for Replication
		 * 		  DocsForRepPerVol			= List of Vols where there are Docs which are eligible for Replication
		 * 		  DocsForRepPerVolPerSite	= List of Vols & Dest. Site where there are Docs which are eligible for Replication
		 * 		  DocsForRepSize			= Size of Docs that are eligible for Replication
		 * 		  DocsRepBwDat				= Total no. of Docs eligible for Replication b/w the specified Date Range
		 *		  DocsRepPerVolBwDat		= List of Vols where there are Docs which are eligible for Replication b/w the specified Date Range
		 *		  DocsRepPerVolPerSiteBwDat	= List of Vols & Dest. Site where there are Docs which are eligible for Replication b/w the specified Date Range
		 *		  DocsRepBwDatSize			= Size of Docs that are eligible for Replication b/w the specified Date Range
		 *
		 * Returns 	: Void
		 *
		 * Throws	: JPISException
		 *
		 *************************************************************************************************************/ 
		public static void GetReplicationReport_MT(JtsConnection JtsConn,String Host,short Port,String Cabinet,String DateFrom,
	                         					   String DateTo,JPDBInteger DocsForRep,Vector DocsForRepPerVol,Vector DocsForRepPerVolPerSite,
	                         					   JPDBLong DocsForRepSize,JPDBInteger DocsRepBwDat, Vector DocsRepPerVolBwDat,
	                         					   Vector DocsRepPerVolPerSiteBwDat,JPDBLong DocsRepBwDatSize) throws JPISException
 		{
 			// True only when this method opened the connection; a caller's JtsConn is left open.
 			boolean Connected=false;
 			// Handle for the single report request made below.
 			JtsImgSrvr JS = null;
 			String FnName = null;
 			String Encoding = CImageServer.ISEncoding;
 			
 			// Checks run in the order connection parameters, port, cabinet, then the eight output
 			// holders; the date strings are not inspected and reach the server as given.
 			try
 			{
 				/**********************************************************************************
 				 | Check for valid connection Handle to be passed to server for Tx Calls.			  |
 				 **********************************************************************************/
 				if (JtsConn==null && Host==null)
 				{
 					// The exception is built first so its message can be logged and the same
 					// object thrown.
 					JPISException EObj= new JPISException(-6001,
 					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ",EObj.getMessage(), false, null);
					throw EObj;
				} /* Invalid Socket Handle or Connection parameters to connect to Transaction Server */
								
				/**********************************************************************************
 				 | Check for valid Port to be passed to server for Tx Calls.					  |
 				 **********************************************************************************/
				if (Port<0 || Port>65535)
				{
 					JPISException EObj= new JPISException(-6001,
 					"Invalid PortId : "+Port+" specified for Transaction Server.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid PortId specified for Transaction Server.", false, null);
					throw EObj;
				} /* Invalid PortId specified for Transaction Server */
				
				/**********************************************************************************
 				 | Check for Valid Cabinet.
 				 **********************************************************************************/
				if (Cabinet==null)
				{
 					JPISException EObj= new JPISException(-6001,
 					"Invalid cabinet Name (null) specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT ","Invalid cabinet Name specified", false, null);
					throw EObj;
				} /* Invalid cabinet Name specified */
				
				/**********************************************************************************
 				 | Validate Output Parameters.
 				 **********************************************************************************/
 				if (DocsForRep==null)
 				{
 					// Each of the eight outputs is required because the aggregation below writes
 					// every one of them.
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsForRep : "+DocsForRep+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRep:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsForRep specified */
				
				if (DocsForRepPerVol==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsForRepPerVol : "+DocsForRepPerVol+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepPerVol:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsForRepPerVol specified */
				
				if (DocsForRepPerVolPerSite==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsForRepPerVolPerSite : "+DocsForRepPerVolPerSite+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepPerVolPerSite:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsForRepPerVolPerSite specified */

				if (DocsForRepSize==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsForRepSize : "+DocsForRepSize+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsForRepSize:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsForRepSize specified */
				
				if (DocsRepBwDat==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsRepBwDat : "+DocsRepBwDat+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepBwDat:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsRepBwDat specified */
				
				if (DocsRepPerVolBwDat==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsRepPerVolBwDat : "+DocsRepPerVolBwDat+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepPerVolBwDat:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsRepPerVolBwDat specified */
				
				if (DocsRepPerVolPerSiteBwDat==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsRepPerVolPerSiteBwDat : "+DocsRepPerVolPerSiteBwDat+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepPerVolPerSiteBwDat:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsRepPerVolPerSiteBwDat specified */
				
				if (DocsRepBwDatSize==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetReplicationReport_MT : Invalid DocsRepBwDatSize : "+DocsRepBwDatSize+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetReplicationReport_MT","Invalid Output Parameter For DocsRepBwDatSize:NULL specified.", false, null);
					throw EObj;
				} /* Invalid DocsRepBwDatSize specified */
 				
 				/**************************************************************
 				 | Tx call goes here
 				 **************************************************************/   							
 				if (CImageServer.IsJNDI)
				{
					/*********************************************************
					 | Tx in JNDI MODE.
					 *********************************************************/
					try
					{
						/*********************************************************
					 	 | Create JtsImgSrvr() homogenous Object .
						 *********************************************************/
						JS = new JtsImgSrvr(Encoding);
						
						/*********************************************************
						 | make a connection. 
						 *********************************************************/
						JS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						// Marked as owned only after the JNDI connect succeeds, so a failed
						// connect is never closed.
						Connected=true;	
					}
					catch (JtsException JtsE)
					{ 
						JS=null;
						int ErrorCode = JtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,ErrorCode,"GetReplicationReport_MT /NGOConnectToServer",JtsE.errorMsg, false,null,JtsE);
						throw new JPISException(ErrorCode,JtsE.errorMsg);
					} /* end of try & catch for JS.NGOConnectToServer() */
		
				} /* end of if block for JNDI */
				else
				{/*************************************************************** 
					| Tx over Host/Port or an existing connection.
					***************************************************************/
 					if (JtsConn==null) /* If the connection handle is null.. */
					{  /*Creating fresh connection */ 	
					 	try
						{
							/*********************************************************
							 | Create JtsImgSrvr() homogenous Object .
							 *********************************************************/
							JS = new JtsImgSrvr(Encoding);
									
							/*********************************************************
							 | make a connection. 
							 *********************************************************/
							JS.NGOConnectToServer(Host,Port,0);
							Connected=true;	
						} /* End of try block for JS.NGOConnectToServer()*/
						catch (JtsException JtsE)
						{ 
							JS=null;
							int ErrorCode = JtsE.getErrorCode();
							CPISGeneral.ErrorLog_MT(5,ErrorCode,"GetReplicationReport_MT /NGOConnectToServer",JtsE.errorMsg, false,null,JtsE);
							throw new JPISException(ErrorCode,JtsE.errorMsg);
						} /* end of try & catch for JS.NGOConnectToServer() */
					} /*End of if connection handle is null*/
					else 
					{
						/*********************************************************
						 | Create JtsImgSrvr() homogenous Object .
						 *********************************************************/
						JS = new JtsImgSrvr(JtsConn,Encoding);
								
					} /* End of else of if connection handle is null */
				} /* End of else of if IsJNDI */
				
		
                JPDBInteger Count = new JPDBInteger();
				
				try
				{
					// Local lists the server fills with the raw data: volumes with their home
					// sites, volume-to-replica-site pairs, per-volume per-site document totals,
					// and the same totals for the date range.
					Vector Volume=new Vector();
					Vector VolReplica=new Vector();
					Vector ReplicateDoc=new Vector();
					Vector BwDatReplicateDoc=new Vector();
					
					// One request supplies all the raw data; the caller's output Vectors are
					// filled only by the loops below, which add rows and never clear them.
					JS.NGOISReplicationReport(Cabinet,DateFrom,DateTo,Volume,VolReplica,ReplicateDoc,BwDatReplicateDoc);
			
					// Running totals across all volumes for the pending part of the report; they
					// are copied to the output holders only after every volume has been processed.
					int TmpDocsForRep=0;			
					int TmpDocsForRepPerVol =0;
					int TmpDocsForRepPerVolPerSite=0;
					int TotalVolForRep=0;
					long TmpDocsForRepSize=0;
					long TmpDocsForRepPerVolSize=0;
					long TmpDocsForRepPerVolPerSiteSize=0;
			
					// Running totals for the date-range part of the report, kept separately from
					// the pending totals.
					int TmpDocsBwRep=0;
					int TmpDocsPerVolBwRep=0;
					int TmpDocsForRepPerVolPerSiteBwRep=0;
					long TmpDocsBwRepSize=0;
					long TmpDocsPerVolBwRepSize=0;
					long TmpDocsForRepPerVolPerSiteBwRepSize=0;
			
					// Current volume element, replaced on each pass of the loop below.
					JPDBISVolume ObjVolume = new JPDBISVolume();
			
		 //	start of for block Home Volume
			for (int Home=0; Home<Volume.size();Home++)
			{    
					  // Per-volume totals are reset for each home volume so its figures start from
					  // zero.
					  TmpDocsForRepPerVol =0;
					  TmpDocsForRepPerVolSize=0;
					  TmpDocsPerVolBwRep=0;
					  TmpDocsPerVolBwRepSize=0;
			  
					   
					  ObjVolume = (JPDBISVolume)Volume.elementAt(Home);
					  
					  // The volume id and its home site drive every match below: the entry for the
					  // home site gives the base figures, entries for other sites are compared
					  // against it.
					  short HomeVolumeId = ((JPDBISVolume)Volume.elementAt(Home)).m_nVolumeId;
					  short HomeSite = ((JPDBISVolume)Volume.elementAt(Home)).m_nHomeSite;
					  
					  
					  // Set once at least one per-site row is produced for this volume; only then
					  // is a per-volume row added to DocsForRepPerVol.
					  boolean AddVolume = false;      
					  JPDBISReplicateDoc ObjReplicate = new JPDBISReplicateDoc();   
					  
					  
					  // Document count and size recorded for this volume on its home site; they
					  // stay 0 when ReplicateDoc has no home-site entry for the volume.
					  int TmpVolDocsForRepPerVol=0;
					  int TmpVolDocsForRepPerVolPerSite=0;
					  int TmpHomeVolDocsForRepPerVolPerSite=0;
					  
					  long TmpVolDocsForRepPerVolSize=0;
					  long TmpVolDocsForRepPerVolPerSiteSize=0;
					  long TmpHomeVolDocsForRepPerVolPerSiteSize=0;
					  
						
					 //	start of for block SiteId
					 for (int j=0; j<ReplicateDoc.size();j++)
					 {    
								   
						  ObjReplicate = (JPDBISReplicateDoc)ReplicateDoc.elementAt(j);
						   
						  // The first entry matching both this volume and its home site gives the
						  // base figures; any later duplicate is ignored because of the break.
						  if (HomeVolumeId == ObjReplicate.m_nVolumeId &&
							   HomeSite == ObjReplicate.m_nSiteId)  
						  {
							 TmpVolDocsForRepPerVolPerSite = ObjReplicate.m_nDocsReplicated;
							 TmpVolDocsForRepPerVolPerSiteSize = ObjReplicate.m_nSumDocSize; 
							 break;  
						  }
					 
					} //	end of for block SiteId     
				   
			   
					JPDBISReplicateDoc ObjRepDoc = null;  
			 //	start of for block SiteId
					 for (int j=0; j<ReplicateDoc.size();j++)
					 {    
								   
						  ObjRepDoc = (JPDBISReplicateDoc)ReplicateDoc.elementAt(j);	  					   
						  JPDBISReplicateDoc Site = new JPDBISReplicateDoc();
				 
						  // Each entry for this volume on another site yields a pending figure:
						  // home count minus the count already at that site. Example: 100
						  // documents of 1000 bytes at home and 60 documents of 600 bytes at site
						  // 2 give 40 documents and 400 bytes pending for site 2.
						  if (HomeVolumeId == ObjRepDoc.m_nVolumeId && HomeSite != ObjRepDoc.m_nSiteId )  
						  {
							    AddVolume = true;
								TmpDocsForRepPerVolPerSite = TmpVolDocsForRepPerVolPerSite - ObjRepDoc.m_nDocsReplicated;
								TmpDocsForRepPerVolPerSiteSize = TmpVolDocsForRepPerVolPerSiteSize - ObjRepDoc.m_nSumDocSize; 
								
								Site.m_nVolumeId = HomeVolumeId;
								Site.m_nSiteId = ObjRepDoc.m_nSiteId;
								Site.m_nDocsReplicated = TmpDocsForRepPerVolPerSite;
								Site.m_nSumDocSize = TmpDocsForRepPerVolPerSiteSize;
								
								// The per-site row records the volume id, the destination site and
								// the pending count and size in the fields of JPDBISReplicateDoc.
								DocsForRepPerVolPerSite.addElement(Site);
								// Pending figures of every destination site are summed into the
								// volume's totals.
								TmpDocsForRepPerVol = TmpDocsForRepPerVol + TmpDocsForRepPerVolPerSite;
								TmpDocsForRepPerVolSize = TmpDocsForRepPerVolSize + TmpDocsForRepPerVolPerSiteSize;  
						  }
					 
					} //	end of for block SiteId
					
					
					JPDBISVolReplica ObjVolReplica = new JPDBISVolReplica();
					
        //	start of for block Volume Replica		
					for (int r=0; r<VolReplica.size();r++)
					{ 
						 ObjVolReplica = (JPDBISVolReplica)VolReplica.elementAt(r);
						 boolean SiteExist = false;
						 
						 // Replica sites configured for this volume but absent from ReplicateDoc
						 // are found here; the inner search looks for an entry with this volume
						 // and the replica's m_nId as its site.
						 if (ObjVolReplica.m_nVolumeId == HomeVolumeId)
						 {
							 for (int p=0;p<ReplicateDoc.size();p++)
							 {
								JPDBISReplicateDoc VolReplica1 = (JPDBISReplicateDoc)ReplicateDoc.elementAt(p);
								
								// The first entry for the same volume and site is enough to treat
								// the site as already counted by the loop above.
								if (ObjVolReplica.m_nVolumeId == HomeVolumeId && ObjVolReplica.m_nId == VolReplica1.m_nSiteId && VolReplica1.m_nVolumeId == HomeVolumeId)  
								{
									SiteExist = true;
									break;
								} 							
							
							 } //	end of for block   					
							
							 JPDBISReplicateDoc Site1 = new JPDBISReplicateDoc();
							 
							// If site does not exist on the Volume, all docs of the home site are pending for it
							 if (SiteExist==false && ObjVolReplica.m_nVolumeId == HomeVolumeId)  
							 {
									// A replica site with no entry gets the whole home figure as
									// pending. Continuing the example, a replica site 3 with no
									// entry adds 100 documents and 1000 bytes, bringing the volume
									// to 140 documents and 1400 bytes.
									AddVolume = true;
									TmpDocsForRepPerVolPerSite = TmpVolDocsForRepPerVolPerSite;
									TmpDocsForRepPerVolPerSiteSize = TmpVolDocsForRepPerVolPerSiteSize;
									
									Site1.m_nVolumeId = HomeVolumeId;
									Site1.m_nSiteId = ObjVolReplica.m_nId;
									Site1.m_nDocsReplicated = TmpDocsForRepPerVolPerSite;
									Site1.m_nSumDocSize = TmpDocsForRepPerVolPerSiteSize; 
									
									DocsForRepPerVolPerSite.addElement(Site1);
									
									TmpDocsForRepPerVol = TmpDocsForRepPerVol + TmpDocsForRepPerVolPerSite;
									TmpDocsForRepPerVolSize = TmpDocsForRepPerVolSize + TmpDocsForRepPerVolPerSiteSize; 								   
							 }
							
						
						  }					 
						 						
					}  //	end of for block Volume Replica
					
					// Only volumes with at least one per-site row get a per-volume row.
					if (AddVolume == true)
					{
						JPDBISReplicate VolDocs = new JPDBISReplicate();
						// The per-volume row is a JPDBISReplicate whose m_nSiteId field carries
						// the volume id.
						VolDocs.m_nSiteId = HomeVolumeId;  
						VolDocs.m_nDocsReplicated = TmpDocsForRepPerVol; 
						VolDocs.m_nSumDocSize = TmpDocsForRepPerVolSize; 
						
						DocsForRepPerVol.addElement(VolDocs);
					}
					
					
					// A volume without rows adds 0 here, since its per-volume totals were reset at
					// the top of the loop.
					TmpDocsForRep = TmpDocsForRep + TmpDocsForRepPerVol;                                               // Updating TmpDocsForRep
					TmpDocsForRepSize = TmpDocsForRepSize + TmpDocsForRepPerVolSize; 
					
					///////////////////////////////////////////////////////////////////////////////////////////////////
					
					 //Start for Bw TimePeriod
					  
					 // the flag carries over from the pending-replication part above
					 boolean BwDatAddVolume = AddVolume;  
								
					 // Base figures for the date-range part; both stay 0 in this method, so the
					 // date-range rows take their values directly from the entries.
					 int TmpVolDocsForRepPerVolPerSiteBwRep=0;
					 int TmpHomeVolDocsForRepPerVolPerSiteBwRep=0;
					
					 long TmpVolDocsForRepPerVolPerSiteBwRepSize=0;
					 long TmpHomeVolDocsForRepPerVolPerSiteBwRepSize=0;
					
					 JPDBISReplicateDoc ObjBwRepDoc = null;  
					
					 
					 //	start of for block SiteId
					 for (int i=0; i<BwDatReplicateDoc.size();i++)
					 {
						 // Current date-range entry; a fresh row object is created for each one so
						 // rows already added are not changed later.
						 ObjBwRepDoc = (JPDBISReplicateDoc)BwDatReplicateDoc.elementAt(i);	  					   
						 JPDBISReplicateDoc BwSite = new JPDBISReplicateDoc();
		 
						 // Each date-range entry for this volume on a non-home site becomes a row
						 // with that entry's own count and size, because the base added to it is
						 // 0. Example: an entry of 25 documents and 250 bytes for site 2 yields a
						 // row of 25 and 250.
						 if (HomeVolumeId == ObjBwRepDoc.m_nVolumeId && HomeSite != ObjBwRepDoc.m_nSiteId )  
						 {
								BwDatAddVolume = true;
								TmpDocsForRepPerVolPerSiteBwRep = TmpVolDocsForRepPerVolPerSiteBwRep + ObjBwRepDoc.m_nDocsReplicated;
								TmpDocsForRepPerVolPerSiteBwRepSize = TmpVolDocsForRepPerVolPerSiteBwRepSize + ObjBwRepDoc.m_nSumDocSize; 
								
								BwSite.m_nVolumeId = HomeVolumeId;
								BwSite.m_nSiteId = ObjBwRepDoc.m_nSiteId;
								BwSite.m_nDocsReplicated = TmpDocsForRepPerVolPerSiteBwRep;
								BwSite.m_nSumDocSize = TmpDocsForRepPerVolPerSiteBwRepSize;
								
								// Rows go to DocsRepPerVolPerSiteBwDat, and their figures are
								// summed into the volume's date-range totals.
								DocsRepPerVolPerSiteBwDat.addElement(BwSite);
								TmpDocsPerVolBwRep = TmpDocsPerVolBwRep + TmpDocsForRepPerVolPerSiteBwRep;
								TmpDocsPerVolBwRepSize = TmpDocsPerVolBwRepSize + TmpDocsForRepPerVolPerSiteBwRepSize;  
						 }
					
					} //	end of for block SiteId   
					
					//Replication Start Bw Date  
			//	start of for block Volume Replica
					for (int r=0; r<VolReplica.size();r++)
					{ 
						// Every replica pair is visited for every home volume; the volume test
						// inside the inner search keeps pairs of other volumes from matching.
						ObjVolReplica = (JPDBISVolReplica)VolReplica.elementAt(r);
						boolean BwDatSiteExist = false;
						
						for (int w=0;w<BwDatReplicateDoc.size();w++)
						{ 
							JPDBISReplicateDoc BwDatVolReplica = (JPDBISReplicateDoc)BwDatReplicateDoc.elementAt(w);
							
							// A pair for another volume never matches, so its flag stays false;
							// the test after the search also checks the volume, so such pairs add
							// no row.
							if (ObjVolReplica.m_nVolumeId == HomeVolumeId && ObjVolReplica.m_nId == BwDatVolReplica.m_nSiteId && BwDatVolReplica.m_nVolumeId == HomeVolumeId)  
							{
								BwDatSiteExist = true;
								break;
							} 							
							
						} //	end of for block
				   
						JPDBISReplicateDoc BwDatSite1 = new JPDBISReplicateDoc();
							
						// If site does not exist on the Volume
						if (BwDatSiteExist==false && ObjVolReplica.m_nVolumeId == HomeVolumeId)  
						{
							// A replica site with no date-range entry gets a row of 0 documents
							// and 0 bytes, since the values copied here are always 0, and the
							// volume is still marked for a per-volume row.
							BwDatAddVolume = true;
								
							// Copies the date-range base figures, which are 0 as noted above.
							TmpDocsForRepPerVolPerSiteBwRep = TmpHomeVolDocsForRepPerVolPerSiteBwRep;
							TmpDocsForRepPerVolPerSiteBwRepSize = TmpHomeVolDocsForRepPerVolPerSiteBwRepSize;
									
							BwDatSite1.m_nVolumeId = HomeVolumeId;
							BwDatSite1.m_nSiteId = ObjVolReplica.m_nId;
							BwDatSite1.m_nDocsReplicated = TmpDocsForRepPerVolPerSiteBwRep;
							BwDatSite1.m_nSumDocSize = TmpDocsForRepPerVolPerSiteBwRepSize; 
									
							DocsRepPerVolPerSiteBwDat.addElement(BwDatSite1);
									
							TmpDocsPerVolBwRep = TmpDocsPerVolBwRep + TmpDocsForRepPerVolPerSiteBwRep;
							TmpDocsPerVolBwRepSize = TmpDocsPerVolBwRepSize + TmpDocsForRepPerVolPerSiteBwRepSize; 
								   
						}
					}   //	end of for block to serch volume in Bw date
					
					// The flag started from AddVolume, so a volume with pending rows also gets a
					// date-range row even when nothing matched the range, with totals of 0.
					if (BwDatAddVolume == true)
					{
						JPDBISReplicate BwDatVolDocs = new JPDBISReplicate();
						// As in the pending part, the volume id is stored in m_nSiteId of the
						// per-volume row.
						BwDatVolDocs.m_nSiteId = HomeVolumeId;  
						BwDatVolDocs.m_nDocsReplicated = TmpDocsPerVolBwRep; 
						BwDatVolDocs.m_nSumDocSize = TmpDocsPerVolBwRepSize; 
						                        

						DocsRepPerVolBwDat.addElement(BwDatVolDocs);
						
					}
	   
					// Adds this volume's date-range totals to the overall figures; a volume
					// without rows adds 0.
					TmpDocsBwRep = TmpDocsBwRep + TmpDocsPerVolBwRep;                                               // Updating TmpDocsBwRep
					TmpDocsBwRepSize = TmpDocsBwRepSize + TmpDocsPerVolBwRepSize; 
					
				} //	end of for Block Home Volume
				// Updating the output parameters
				DocsForRep.value = TmpDocsForRep;
				// The output holders are written only after all volumes are processed, so a
				// failure part-way leaves them unchanged while the output Vectors may already hold
				// rows.
				DocsRepBwDat.value = TmpDocsBwRep;
				DocsForRepSize.value = TmpDocsForRepSize; 
				DocsRepBwDatSize.value = TmpDocsBwRepSize; 
				
				}catch(JtsException JtsE)
				{
					// Only a JtsException from the report request lands here; failures in the
					// loops, such as an element of an unexpected class, go to the outer handlers.
					int ErrorCode = JtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,ErrorCode,"GetReplicationReport_MT ",JtsE.errorMsg,false,null,JtsE);
					if (Connected)
						JS.NGOCloseConnection();
					throw new JPISException(ErrorCode,JtsE.errorMsg);
				} /* end of try & catch for Tx */
				
 				/**************************************************************
 				 | Close the connection, if you made a new connection inside this method.
 				 **************************************************************/
 				if (Connected)
					JS.NGOCloseConnection();
			}
			catch(Exception E)
			{
				// Unexpected failures are logged with -1000 as level and code, and the method name
				// is prefixed to the message.
				FnName = "GetReplicationReport_MT/Exception";
				CPISGeneral.ErrorLog_MT(-1000,-1000,FnName,E.getMessage(), false,null,E);
				FnName = FnName+" : "+E.getMessage();
				if (Connected)
					JS.NGOCloseConnection();
				throw new JPISException(-1000,FnName);
			} /* end of catch block for Exception */
			catch(Error E)
			{
				FnName = "GetReplicationReport_MT/Error";
				CPISGeneral.ErrorLog_MT(-1000,-1000,FnName,E.getMessage(), false,null,E);
				FnName = FnName+" : "+E.getMessage();
				if (Connected)
					JS.NGOCloseConnection();
				throw new JPISException(-1000,FnName);
			} /* end of catch block for Error */
		}
						/*************************************************************************************************************
						 *				CPISReportTxn::GetLockedVolBlockList_MT()
						 *				To get the list of VolBlocks which are locked.
						 *
						 * In	: JtsConn 		= Connection to Transaction Server
						 * 		  Host			= Host
						 * 		  Port			= Port
    					 * 		  Cabinet		= Cabinet (Library)
						 *
						 * Out	: NoOfVolBlks	= Total no. of VolBlks locked
						 * 		  Vec			= Vector with the VolBlk ids locks
						 *
    					 * Returns 	: Void
 						 * 
						 * Throws	: JPISException
    					 *
 						 *************************************************************************************************************/ 
								 
public static void GetLockedVolBlockList_MT(JtsConnection JtsConn,String Host,short Port,String Cabinet,
	             										JPDBInteger NoOfVolBlks/*No Of.VolBlocks locked*/,Vector Vec) throws JPISException
 		{
 			// True only when this method opened the connection; a caller's JtsConn stays open.
 			boolean Connected=false;
 			JtsImgSrvr JS = null;
 			String FnName = null;
 			String Encoding = CImageServer.ISEncoding;
 			
 			try
 			{
 				/**********************************************************************************
 				 | Check for valid connection Handle to be passed to server for Tx Calls.			  |
 				 **********************************************************************************/
 				if (JtsConn==null && Host==null)
 				{
 					// The exception is created first so its message can be logged before the same
 					// object is thrown.
 					JPISException EObj= new JPISException(-6001,
 					"Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ",EObj.getMessage(), false, null);
					throw EObj;
				} /* Invalid Socket Handle or Connection parameters to connect to Transaction Server */
								
				/**********************************************************************************
 				 | Check for valid Port to be passed to server for Tx Calls.					  |
 				 **********************************************************************************/
				if (Port<0 || Port>65535)
				{
 					JPISException EObj= new JPISException(-6001,
 					"Invalid PortId : "+Port+" specified for Transaction Server.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid PortId specified for Transaction Server.", false, null);
					throw EObj;
				} /* Invalid PortId specified for Transaction Server */
				
				/**********************************************************************************
 				 | Check for Valid Cabinet. Should not be null
 				 **********************************************************************************/
				if (Cabinet==null)
				{
 					JPISException EObj= new JPISException(-6001,
 					"Invalid cabinet Name (null) specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT ","Invalid cabinet Name specified", false, null);
					throw EObj;
				} /* Invalid cabinet Name null specified */				
				
				/**********************************************************************************
 				 | Validate Output Parameters.
 				 **********************************************************************************/
 				if (NoOfVolBlks==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetLockedVolBlockList_MT : Invalid NoOfVolBlks : "+NoOfVolBlks+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT","Invalid Output Parameter For NoOfVolBlks:NULL specified.", false, null);
					throw EObj;
				} /* Invalid NoOfVolBlks specified */				

				if (Vec==null)
 				{
 					JPISException EObj= new JPISException(-6001,
 					"GetLockedVolBlockList_MT : Invalid Result : "+Vec+" specified.");
					CPISGeneral.ErrorLog_MT(3,-6001,"GetLockedVolBlockList_MT","Invalid Output Parameter For Result:NULL specified.", false, null);
					throw EObj;
				} /* Invalid Vec specified */				

 				/**************************************************************
 				 | Tx call gose here
 				 **************************************************************/   							
 				if (CImageServer.IsJNDI)
				{
					/*********************************************************
					 | Tx in JNDI MODE.
					 *********************************************************/
					try
					{
						/*********************************************************
					 	 | Create JtsImgSrvr() homogenous Object .
						 *********************************************************/
						JS = new JtsImgSrvr(Encoding);
						
						/*********************************************************
						 | make a connection. 
						 *********************************************************/
						JS.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
						// Marked as owned only after the JNDI connect succeeds.
						Connected=true;	
					}
					catch (JtsException JtsE)
					{ 
						JS=null;
						int ErrorCode = JtsE.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,ErrorCode,"GetLockedVolBlockList_MT /NGOConnectToServer",JtsE.errorMsg, false,null,JtsE);
						throw new JPISException(ErrorCode,JtsE.errorMsg);
					} /* end of try & catch for JS.NGOConnectToServer() */
		
				} /* end of if block for JNDI */
				else
				{/*************************************************************** 
					| Tx over Host/Port or an existing connection.
					***************************************************************/
 					if (JtsConn==null) /* If the connection handle is null.. */
					{  /*Creating fresh connection */ 	
					 	try
						{
							/*********************************************************
							 | Create JtsImgSrvr() homogenous Object .
							 *********************************************************/
							JS = new JtsImgSrvr(Encoding);
									
							/*********************************************************
							 | make a connection. 
							 *********************************************************/
							JS.NGOConnectToServer(Host,Port,0);
							// Marked as owned only after the host and port connect succeeds, so a
							// failed connect is never closed.
							Connected=true;	
						} /* End of try block for JS.NGOConnectToServer()*/
						catch (JtsException JtsE)
						{ 
							JS=null;
							int ErrorCode = JtsE.getErrorCode();
							CPISGeneral.ErrorLog_MT(5,ErrorCode,"GetLockedVolBlockList_MT /NGOConnectToServer",JtsE.errorMsg, false,null,JtsE);
							throw new JPISException(ErrorCode,JtsE.errorMsg);
						} /* end of try & catch for JS.NGOConnectToServer() */
					} /*End of if connection handle is null*/
					else
					{
						/*********************************************************
						 | Create JtsImgSrvr() homogenous Object .
						 *********************************************************/
						JS = new JtsImgSrvr(JtsConn,Encoding);
								
					} /* End of else of if connection handle is null */
				} /* End of else of if IsJNDI */
									
				/**********************************************************************************
 				 | Tx call.
 				 **********************************************************************************/
				try
				{
					// This request has no status holder, so failure shows only as a JtsException;
					// NoOfVolBlks and Vec are returned as the server fills them.
					JS.NGOISGetLockedVolBlockList(Cabinet,NoOfVolBlks,Vec);
				}
				catch (JtsException JtsE)
				{ 
					// The transport code is reused in the new JPISException.
					int ErrorCode = JtsE.getErrorCode();
					CPISGeneral.ErrorLog_MT(5,ErrorCode,"GetLockedVolBlockList_MT ",JtsE.errorMsg,false,null,JtsE);
					if (Connected)
						JS.NGOCloseConnection();
					throw new JPISException(ErrorCode,JtsE.errorMsg);
				} /* end of try & catch for Tx */
							
 				/**************************************************************
 				 | Close the connection, if you made a new connection inside this method.
 				 **************************************************************/
 				if (Connected)
					JS.NGOCloseConnection();
			}
			catch(Exception E)
			{
				// Unexpected failures are logged with -1000 and rethrown with the method name
				// prefixed.
				FnName = "GetLockedVolBlockList_MT/Exception";
				CPISGeneral.ErrorLog_MT(-1000,-1000,FnName,E.getMessage(), false,null,E);
				FnName = FnName+" : "+E.getMessage();
				if (Connected)
					JS.NGOCloseConnection();
				throw new JPISException(-1000,FnName);
			} /* end of catch block for Exception */
			catch(Error E)
			{
				FnName = "GetLockedVolBlockList_MT/Error";
				CPISGeneral.ErrorLog_MT(-1000,-1000,FnName,E.getMessage(), false,null,E);
				FnName = FnName+" : "+E.getMessage();
				if (Connected)
					JS.NGOCloseConnection();
				throw new JPISException(-1000,FnName);
			} /* end of catch block for Error */
		}
		 		

    /*******************************************************************************************************/
    /* NAME             : GetDocForRemoteAccess_MT                                                         */
    /*                    This function is used for getting the file name and Volume Block Path for        */
    /* The File in the specified Cabinet given the docIndex                                                */
    /*                                                                                                     */
    /* INPUT PARAMETERS:                                                                                   */
    /*                                                                                                     */
    /*                    :  conn - already established connection to the Transaction Server, or null     */
    /*                                                                                                     */
    /*                    :  hostname - hostname for the connection to be established                      */
    /*                                                                                                     */
    /*                    :  portid - portid for the connection to be established                          */
    /*                                                                                                     */
    /*                    :  cabName - Name of the Cabinet                                                 */
    /*                                                                                                     */
    /*                    :  pIsIndex - Pointer to JPISIsIndex                                             */
    /*                                                                                                     */
    /* OUTPUT PARAMETERS:                                                                                  */
    /*                                                                                                     */
    /*                    :  imgFilename - Filename                                                        */
    /*                                                                                                     */
    /*                    :  VolBlockPath - Volume Block PathName                                          */
    /*                                                                                                     */
    /*                    :  DocOffset - Offset to the Document                                            */
    /*                                                                                                     */
    /*                    :  DocSize - Size of the Document                                                */
    /*                                                                                                     */
    /* ERRORS           : throws JPISException on failure                                                  */
    /*******************************************************************************************************/

public static void GetDocForRemoteAccess_MT(
        JtsConnection   conn,
        String          hostname,
        short           portid,
        String          cabName,
        JPISIsIndex     pIsIndex,
        JPDBString      VolBlockPath,
        JPDBString      imgFilename,
        JPDBInteger     DocSize,
        JPDBInteger     DocOffset)
        throws JPISException
{

	// Handle for this call; only a connection opened here is closed.
	JtsImgSrvr	tServer				  = null;
	// Set to 1 only after this method's own connect succeeds; checked before every close.
	int         isConnected           = 0;
	// Message buffer built anew for each failure; only its string form is passed to JPISException.
	StringBuffer	tErrorMsg		  = null;
        String encoding = CImageServer.ISEncoding;

	// Validation, connection, request and name building all share this try and its -1000 handlers.
	try{

	        if(conn == null && hostname == null)
	        {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                            "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                             false, null);

	                  tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");

        	          throw new JPISException(-6001, (String)tErrorMsg.toString());
        	} 

        	if( portid < 0 ||  portid > 65535)
        	{
        	        	  CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
				   "Invalid PortId specified for Transaction Server.",
				     			 false,null);

                	  tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid PortId : ");
                	  tErrorMsg.append(portid);
                	  tErrorMsg.append(" specified for Transaction Server.");

	                  throw new JPISException(-6001, 
        				(String)tErrorMsg.toString());
	        }               

                if(cabName == null)	
                {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid cabinet Name specified",
                                             false, null);
                          tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
                          throw new JPISException(-6001, (String)tErrorMsg.toString());
                }               

                // A null index is rejected before its fields are read in the request below.
                if(pIsIndex == null)
                {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid Parameter For IsIndex:NULL specified.",
                                             false, null);
			  tErrorMsg = new StringBuffer();
                	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid IsIndex : ");
                	  tErrorMsg.append(pIsIndex);
                	  tErrorMsg.append(" specified.");

			  throw new JPISException(-6001, 
				(String)tErrorMsg.toString());
                 } 

		 // The caller's holders for path, file name, size and offset are all required because the
		 // request and the name building write into them.
		 if(VolBlockPath == null)
		 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                         "Invalid Output Parameter For VolBlockPath:NULL specified.",
                                             false, null);
			  tErrorMsg = new StringBuffer();
		 	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid VolBlockPath : ");	 
			  tErrorMsg.append(VolBlockPath);
			  tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
		 }                

                 if(imgFilename == null)
                 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For ImgFilename:NULL specified.",
                                              false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid ImgFilename : ");
                          tErrorMsg.append(imgFilename);
                          tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
                 }                

                 if(DocSize == null)
                 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocSize:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocSize : ");
                          tErrorMsg.append(DocSize);
                          tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
                 }

		if(DocOffset == null)
		{
				 CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocOffset:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocOffset : ");
                          tErrorMsg.append(DocOffset);
                          tErrorMsg.append(" specified.");

                          throw new JPISException(-6001,
                                (String)tErrorMsg.toString());
		}
		
		 // JNDI mode opens a new connection from the CImageServer settings and ignores conn.
		 if(CImageServer.IsJNDI )
		{
				try
				{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					isConnected=1;
				}
				catch(JtsException conErr)
				{

	                           tServer = null;
	                           int error =conErr.getErrorCode();

                                   CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                                   tErrorMsg = new StringBuffer();
                                   tErrorMsg.append("GetDocForRemoteAccess_MT/NGOConnectToServer : ");
                                   tErrorMsg.append(conErr.errorMsg);

                                   throw new JPISException(error, (String)tErrorMsg.toString());

				}
		} 
		else
		if(conn==null)
		{
				try
    	                    	{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(hostname, portid, 0);
			   		isConnected = 1;	
		     		}
		     		catch(JtsException conErr)
            		     	{
					tServer = null;
                     			int error = conErr.getErrorCode();

                             		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);

                            		throw new JPISException(error,conErr.errorMsg);
                     		}
		} 
		else
		{
                     	// Wraps the caller's connection; isConnected stays 0 so it is left open.
                     	tServer=new JtsImgSrvr(conn,encoding);
		} 

           	// Holders for the storage details of the document; several feed BuildImageFileName
           	// below.
           	JPDBInteger dbDocSize   = new JPDBInteger();
           	JPDBInteger dbDocOffset = new JPDBInteger();
           	JPDBString dbImagePath = new JPDBString();
           	JPDBShort dbDiskNum = new JPDBShort();
           	JPDBString dbRemoteHost = new JPDBString();
           	JPDBShort dbRemotePort = new JPDBShort();
           	JPDBString dbFileName  = new JPDBString();
           	JPDBShort dbFileType  = new JPDBShort();
           	JPDBShort dbSiteFlag = new JPDBShort();
           	JPDBShort dbDriveId = new JPDBShort();
           	JPDBShort dbVolumeId = new JPDBShort(); 
           	JPDBInteger dbErrorCode = new JPDBInteger();

	   	// The request passes the literal 1 and an empty string as fixed arguments. It writes
	   	// VolBlockPath, DocOffset and DocSize straight into the caller's holders and the remaining
	   	// location details into the db holders.
	   	try{

              		tServer.NGOISGetDocument(
				cabName,
				pIsIndex.m_sVolumeId,
                 		(short)1,
                 		pIsIndex.m_nDocIndex,
                 		"",
                 		dbDocSize,
                 		dbDocOffset,
                 		VolBlockPath,
                 		DocOffset,
                 		DocSize,
                 		dbImagePath,           			
				dbDiskNum,
                 		dbRemoteHost,
                 		dbRemotePort,
                 		dbFileName,
                 		dbFileType,   
				dbSiteFlag,
				dbDriveId, 
				dbVolumeId,   
				dbErrorCode);           
           			// A non-zero status is logged, an owned connection closed, and the server's
           			// code thrown with the method name.
           			if(dbErrorCode.value !=0)
           			{
                     			CPISGeneral.ErrorLog_MT(2, dbErrorCode.value, "GetDocForRemoteAccess_MT" ,
                                     			dbErrorCode.errorMsg, false, null);
                     			if(isConnected == 1)
							tServer.NGOCloseConnection();
                     			tErrorMsg = new StringBuffer();
                     			tErrorMsg.append("GetDocForRemoteAccess_MT: ");
                     			tErrorMsg.append(dbErrorCode.errorMsg);
                     			throw new JPISException(dbErrorCode.value, (String)tErrorMsg.toString());
           			}  

	   		}
	   		catch(JtsException nError)
           		{   
                     		// Transport failures keep the JtsException's code.
                     		int error = nError.getErrorCode();
                    
                     		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT" ,
                                      	nError.errorMsg, false, null, nError);
                     		if(isConnected == 1)
                     				tServer.NGOCloseConnection();
		     		tErrorMsg = new StringBuffer();
                     		tErrorMsg.append("GetDocForRemoteAccess_MT : ");
                     		tErrorMsg.append(nError.errorMsg);

             		       	throw new JPISException(error, (String)tErrorMsg.toString());
           		}  

           		// The image file name is built on the client from the volume id of the index and
           		// the returned offset, disk number, volume id, drive id and file name; a false
           		// return is reported as -6001.
           		if(!CPISGeneral.BuildImageFileName (
                    		pIsIndex.m_sVolumeId,
                    		dbDocOffset.value,
				 dbDiskNum.value, 
				 dbVolumeId.value, 
				 dbDriveId.value, 
				 dbFileName.value, 
				 imgFilename)) 
           		{   
                     		CPISGeneral.ErrorLog_MT(3, -6001, "GetDocForRemoteAccess_MT",
                                     		"Conversion failed while building Image File name", false, null);
                   		throw new JPISException(-6001,"GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
           		}   
           
           		// Normal exit closes only an owned connection.
           		if(isConnected == 1)
           				tServer.NGOCloseConnection();

	}
	catch(Exception ex)
	{   
        	// Unexpected failures are reported with -1000 and the method name.
        	int errorCode = -1000;
     		CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Exception",
                     			ex.getMessage(), false, null, ex);
     		tErrorMsg = new StringBuffer();
     		tErrorMsg.append("GetDocForRemoteAccess_MT/Exception : ");
     		tErrorMsg.append(ex.getMessage());
     		if(isConnected == 1)
     				tServer.NGOCloseConnection();
		 throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	catch(Error er)
   	{   
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Error",
                    er.getMessage(), false, null, er);
		tErrorMsg = new StringBuffer();
		tErrorMsg.append("GetDocForRemoteAccess_MT/Error : ");
		tErrorMsg.append(er.getMessage());
		if(isConnected == 1) tServer.NGOCloseConnection();
		 throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
	return;
}

    /*******************************************************************************************************/
    /* NAME             : GetDocForRemoteAccess_MT                                                         */
    /*                    This function is used for getting the file name and Volume Block Path for        */
    /* The File in the specified Cabinet given the docIndex, together with the complete volume             */
    /* information from the remote SMS                                                                     */
    /*                                                                                                     */
    /* INPUT PARAMETERS:                                                                                   */
    /*                                                                                                     */
    /*                    :  conn - already established connection to the Transaction Server, or null     */
    /*                                                                                                     */
    /*                    :  hostname - hostname for the connection to be established                      */
    /*                                                                                                     */
    /*                    :  portid - portid for the connection to be established                          */
    /*                                                                                                     */
    /*                    :  cabName - Name of the Cabinet                                                 */
    /*                                                                                                     */
    /*                    :  pIsIndex - Pointer to JPISIsIndex                                             */
    /*                                                                                                     */
    /* OUTPUT PARAMETERS:                                                                                  */
    /*                                                                                                     */
    /*                    :  imgFilename - Filename                                                        */
    /*                                                                                                     */
    /*                    :  VolBlockPath - Volume Block PathName                                          */
    /*                                                                                                     */
    /*                    :  VolInfoOut - Complete volume information returned by the remote SMS          */
    /*                                                                                                     */
    /*                    :  DocOffset - Offset to the Document                                            */
    /*                                                                                                     */
    /*                    :  DocSize - Size of the Document                                                */
    /*                                                                                                     */
    /* ERRORS           : throws JPISException on failure                                                  */
    /*******************************************************************************************************/

public static void GetDocForRemoteAccess_MT(
        JtsConnection   conn,
        String          hostname,
        short           portid,
        String          cabName,
        JPISIsIndex     pIsIndex,
        JPDBString      VolBlockPath,
        JPDBString 		VolInfoOut,
        JPDBString      imgFilename,
        JPDBInteger     DocSize,
        JPDBInteger     DocOffset)
        throws JPISException
{
	// Handle for the transaction-server part of this call; the SMS part below uses its own
	// requester.
	JtsImgSrvr		tServer            = null;
	int             isConnected        = 0;
	StringBuffer    tErrorMsg         = null;
	String encoding = CImageServer.ISEncoding;
	try
	{
	        // Same argument checks as the overload without VolInfoOut; VolInfoOut itself is not
	        // checked here and is passed to the SMS as given.
	        if(conn == null && hostname == null)
	        {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                            "Invalid Socket Handle or Connection parameters to connect to Transaction Server.",
                                             false, null);
	                  tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
        	          throw new JPISException(-6001, (String)tErrorMsg.toString());
        	} 
        	if( portid < 0 ||  portid > 65535)
        	{
        	  CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
				   "Invalid PortId specified for Transaction Server.",
				     			 false,null);
                	  tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid PortId : ");
                	  tErrorMsg.append(portid);
                	  tErrorMsg.append(" specified for Transaction Server.");
	                  throw new JPISException(-6001, (String)tErrorMsg.toString());
	        }               
            if(cabName == null)	
            {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid cabinet Name specified",
                                             false, null);
                          tErrorMsg = new StringBuffer("GetDocForRemoteAccess_MT: Invalid cabinet Name (null) specified.");
                          throw new JPISException(-6001, (String)tErrorMsg.toString());
             }               
             if(pIsIndex == null)
             {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                        "Invalid Parameter For IsIndex:NULL specified.",
                                             false, null);
			  tErrorMsg = new StringBuffer();
                	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid IsIndex : ");
                	  tErrorMsg.append(pIsIndex);
                	  tErrorMsg.append(" specified.");
			  throw new JPISException(-6001, (String)tErrorMsg.toString());
             } 
			 if(VolBlockPath == null)
			 {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                         "Invalid Output Parameter For VolBlockPath:NULL specified.",false, null);
			  tErrorMsg = new StringBuffer();
		 	  tErrorMsg.append("GetDocForRemoteAccess_MT: Invalid VolBlockPath : ");	 
			  tErrorMsg.append(VolBlockPath);
			  tErrorMsg.append(" specified.");
                          throw new JPISException(-6001,(String)tErrorMsg.toString());
			 }                
             if(imgFilename == null)
             {
                          CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For ImgFilename:NULL specified.",
                                              false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid ImgFilename : ");
                          tErrorMsg.append(imgFilename);
                          tErrorMsg.append(" specified.");
                          throw new JPISException(-6001,(String)tErrorMsg.toString());
             }                
             if(DocSize == null)
             {
                        CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocSize:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocSize : ");
                          tErrorMsg.append(DocSize);
                          tErrorMsg.append(" specified.");
                          throw new JPISException(-6001,(String)tErrorMsg.toString());
             }
			if(DocOffset == null)
			{
				 CPISGeneral.ErrorLog_MT(3, -6001,"GetDocForRemoteAccess_MT",
                          "Invalid Output Parameter For DocOffset:NULL specified.",
                                               false, null);
                          tErrorMsg = new StringBuffer();
                          tErrorMsg.append("GetDocForRemoteAccess_MT : Invalid DocOffset : ");
                          tErrorMsg.append(DocOffset);
                          tErrorMsg.append(" specified.");
                          throw new JPISException(-6001, (String)tErrorMsg.toString());
			}
				
		// JNDI mode opens a new connection and ignores conn.
		if(CImageServer.IsJNDI)
		{
				try
				{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					isConnected=1;
				}
				catch(JtsException conErr)
				{

	                           tServer = null;
	                           int error =conErr.getErrorCode();

                                   CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                                   tErrorMsg = new StringBuffer();
                                   tErrorMsg.append("GetDocForRemoteAccess_MT/NGOConnectToServer : ");
                                   tErrorMsg.append(conErr.errorMsg);
                                   throw new JPISException(error, (String)tErrorMsg.toString());
				}
		} 
		else if(conn==null)
		{
				try
    	                    	{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(hostname, portid, 0);
			   		isConnected = 1;	
		     		}
		     		catch(JtsException conErr)
            		     	{
					tServer = null;
                     			int error = conErr.getErrorCode();
                             		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                            		throw new JPISException(error,conErr.errorMsg);
                     		}
		} 
		else
		{
                     	tServer=new JtsImgSrvr(conn,encoding);
		} 
           	// Holders for the storage details; besides the name building, dbRemoteHost and
           	// dbRemotePort are used to reach the SMS later.
           	JPDBInteger dbDocSize   = new JPDBInteger();
           	JPDBInteger dbDocOffset = new JPDBInteger();
           	JPDBString dbImagePath = new JPDBString();
           	JPDBShort dbDiskNum = new JPDBShort();
           	JPDBString dbRemoteHost = new JPDBString();
           	JPDBShort dbRemotePort = new JPDBShort();
           	JPDBString dbFileName  = new JPDBString();
           	JPDBShort dbFileType  = new JPDBShort();
           	JPDBShort dbSiteFlag = new JPDBShort();
           	JPDBShort dbDriveId = new JPDBShort();
           	JPDBShort dbVolumeId = new JPDBShort(); 
           	JPDBInteger dbErrorCode = new JPDBInteger();
	   		// Same request as in the first overload, with the same fixed arguments 1 and the empty
	   		// string.
	   		try
			{
				tServer.NGOISGetDocument(
				cabName,
				pIsIndex.m_sVolumeId,
                 		(short)1,
                 		pIsIndex.m_nDocIndex,
                 		"",
                 		dbDocSize,
                 		dbDocOffset,
                 		VolBlockPath,
                 		DocOffset,
                 		DocSize,
                 		dbImagePath,           			
				dbDiskNum,
                 		dbRemoteHost,
                 		dbRemotePort,
                 		dbFileName,
                 		dbFileType,   
				dbSiteFlag,
				dbDriveId, 
				dbVolumeId,   
				dbErrorCode);           
           			// A refused request is logged, an owned connection closed, and the server's
           			// code thrown.
           			if(dbErrorCode.value !=0)
           			{
		                     CPISGeneral.ErrorLog_MT(2, dbErrorCode.value, "GetDocForRemoteAccess_MT" ,
                                     		dbErrorCode.errorMsg, false, null);
                     			if(isConnected == 1)
							tServer.NGOCloseConnection();
                     			tErrorMsg = new StringBuffer();
                     			tErrorMsg.append("GetDocForRemoteAccess_MT: ");
                     			tErrorMsg.append(dbErrorCode.errorMsg);
                     			throw new JPISException(dbErrorCode.value, (String)tErrorMsg.toString());
           			}  
	   		}
	   		catch(JtsException nError)
           		{   
                     		int error = nError.getErrorCode();
                     		CPISGeneral.ErrorLog_MT(5, error, "GetDocForRemoteAccess_MT" ,
                                      	nError.errorMsg, false, null, nError);
                     		if(isConnected == 1)
                     				tServer.NGOCloseConnection();
		     		tErrorMsg = new StringBuffer();
                     		tErrorMsg.append("GetDocForRemoteAccess_MT : ");
                     		tErrorMsg.append(nError.errorMsg);
             		       	throw new JPISException(error, (String)tErrorMsg.toString());
           		}  
           		// The image file name is built exactly as in the first overload; a false return is
           		// reported as -6001.
           		if(!CPISGeneral.BuildImageFileName (
                    		pIsIndex.m_sVolumeId,dbDocOffset.value, dbDiskNum.value, dbVolumeId.value, dbDriveId.value, 
                    		dbFileName.value, 
				    imgFilename)) 
           		{   
                     		CPISGeneral.ErrorLog_MT(3, -6001, "GetDocForRemoteAccess_MT",
                                     		"Conversion failed while building Image File name", false, null);
                   		throw new JPISException(-6001,"GetDocForRemoteAccess_MT: Conversion failed while building Image File name");
           		}   
           		// The transaction-server connection is closed before the SMS is contacted, so the
           		// SMS step runs without it.
           		if(isConnected == 1)
           			tServer.NGOCloseConnection();
	   		// Fetch the complete volume information for the volume block from the remote SMS
	   		SMSVolumeInfo smsinfo=new SMSVolumeInfo();
	   		// Requester for the remote SMS at the host and port that NGOISGetDocument returned.
	   		CSMSRqstr smsrqst = new CSMSRqstr();
 	   		// The volume block path returned above is set as the label in the request to the SMS.
 	   		smsinfo.label= VolBlockPath.value;
	   		try
	   		{
				// Connects to the SMS at dbRemoteHost and dbRemotePort; a JPISException from the
				// connect is rethrown as is.
				CPISIOInterface.ISConnectToRemoteSMS_MT(smsrqst,dbRemoteHost.value,dbRemotePort.value,false,null);
	   		}
	   		catch(JPISException icr){throw icr;}
	   		// Fills VolInfoOut with the complete volume information; a non-zero return is the
	   		// SMS's error code.
	   		int iRetValue = smsrqst.GetCompleteVolumeInfo(smsinfo, VolInfoOut);
	   		if (iRetValue != 0) 
	   		{
				// The SMS error text is copied before disconnecting so the logged message is the
				// one set by the failed request.
				String tempErrStr = new String(smsrqst.m_errStr); 
	       			// The SMS connection is released before logging and throwing, so it is not
	       			// left open on failure.
	       			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsrqst,false,null);
	       		CPISGeneral.ErrorLog_MT(1, iRetValue,"GetDocForRemoteAccess_MT/GetCompleteVolumeInfo",tempErrStr, false, null);
		       throw new JPISException(iRetValue,"Error in GetDocForRemoteAccess_MT/GetCompleteVolumeInfo.");
	   		}
	   		// Normal path: the SMS connection is released once VolInfoOut has been filled.
	   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(smsrqst,false,null);
	}
	catch(Exception ex)
	{   
        	int errorCode = -1000;
     		CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Exception",ex.getMessage(), false, null, ex);
     		tErrorMsg = new StringBuffer();
     		tErrorMsg.append("GetDocForRemoteAccess_MT/Exception : ");
     		tErrorMsg.append(ex.getMessage());
     		if(isConnected == 1)
     				tServer.NGOCloseConnection();
		throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	catch(Error er)
   	{   
			int errorCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetDocForRemoteAccess_MT/Error", er.getMessage(), false, null, er);
		tErrorMsg = new StringBuffer();
		tErrorMsg.append("GetDocForRemoteAccess_MT/Error : ");
		tErrorMsg.append(er.getMessage());
		if(isConnected == 1) tServer.NGOCloseConnection();
		 throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
	return;
}


/***************************************************************************************************************/
/* NAME                :        GetSiteAttributes_MT                                                            */
/*             This function queries the Transaction Server for the attributes of the Site Id specified.      */
/*                                                                                                             */
/* INPUT PARAMETERS :                                                                                          */
/*                                                                                                             */
/*                 : conn - already established connection to the Transaction Server, or null                 */
/*                                                                                                             */
/*                 : hostname, portid - used to connect when no connection is given                           */
/*                                                                                                             */
/*                 : cabName - Name of the Cabinet                                                             */
/*                                                                                                             */
/*                 : siteId - Siteid for which the attributes needs to be retrieved                            */
/*                                                                                                             */
/* OUTPUT PARAMETERS:                                                                                          */
/*                 : siteInfo - Site information returned by the server                                        */
/*                 : siteFlag - Bit position specifies the site attribues.                                     */
/*                                                                                                             */
/* ERRORS           :  throws JPISException on failure                                                         */
/***************************************************************************************************************/
public static void GetSiteAttributes_MT(
        JtsConnection   conn,
        String          hostname,
        short           portid,
        String          cabName,
        short           siteId,
        JPDBString      siteInfo,
        JPDBShort       siteFlag)
        throws JPISException
{
        // Status holder for the site check.
        JPDBInteger dbCheckStatus = new JPDBInteger();
        JtsImgSrvr tServer = null;
        int isConnected = 0;
        StringBuffer tErrorMsg = null;
        String encoding = CImageServer.ISEncoding;

	   	// Validation, connection and request share one try and its -1000 handlers.
	   	try
	   	{
	        if(conn == null && hostname == null)
	        {
                	CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
			   "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, 	null);
        	        throw new JPISException(-6001, "Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
        	} 

        	if( portid < 0 ||  portid > 65535)
        	{
        	          CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
				   "Invalid PortId specified for Transaction Server.",false,null);
                	  tErrorMsg = new StringBuffer();
                	  tErrorMsg.append("Invalid PortId : ");
                	  tErrorMsg.append(portid);
                	  tErrorMsg.append(" specified for Transaction Server.");
	                  throw new JPISException(-6001, (String)tErrorMsg.toString());
        	}
		   
        	if(cabName == null)	
        	{
                	CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
					"Invalid cabinet name specified.", false,	null);
                	tErrorMsg = new StringBuffer();
                        tErrorMsg.append("Invalid Cabinet Name : ");
                	tErrorMsg.append(cabName);
                	tErrorMsg.append(" specified.");
	        	throw new JPISException(-6001, (String)tErrorMsg.toString());
        	}

        	// Site ids must be positive; the value is both logged and embedded in the thrown
        	// message.
        	if(siteId <= 0)
		{
                	          CPISGeneral.ErrorLog_MT(3, -6001,"GetSiteAttributes_MT",
					   "Invalid SiteId specified :"+siteId, false,null);
                	  tErrorMsg = new StringBuffer();
	                  tErrorMsg.append("Invalid SiteId : ");
        	          tErrorMsg.append(siteId);
                	  tErrorMsg.append(" specified.");
	                  throw new JPISException(-6001, (String)tErrorMsg.toString());
		} 
		
		 // JNDI mode opens a new connection and ignores conn.
		 if(CImageServer.IsJNDI)
		{
				try
				{
					tServer = new JtsImgSrvr(encoding);
					tServer.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					isConnected=1;
				}
				catch(JtsException conErr)
				{

	                           tServer = null;
	                           int error =conErr.getErrorCode();

                                   CPISGeneral.ErrorLog_MT(5, error, "GetSiteAttributes_MT/NGOConnectToServer" ,conErr.errorMsg, false,null, conErr);
                                   throw new JPISException(error, conErr.errorMsg);

				}
		} 
		else if(conn==null)
		{	 
	        	  try
	        	  {
		    		tServer=new JtsImgSrvr(encoding);
		    		tServer.NGOConnectToServer(hostname,portid,0);
				isConnected = 1;
			  }
			  catch(JtsException conErr)
			  {
		    		tServer=null;
		    		int error = conErr.getErrorCode();
                      		CPISGeneral.ErrorLog_MT(5, error, "GetSiteAttributes_MT/NGOConnectToServer",
                             	   conErr.errorMsg, false, null, conErr);
		    		throw new JPISException(error,conErr.errorMsg);
			  }
 		}
		else
		{
			// Uses the caller's connection and leaves it open.
			tServer=new JtsImgSrvr(conn,encoding);
		}
          	try
		  {
        	 	// siteInfo and siteFlag are the output holders of NGOISCheckSite itself, so the
        	 	// caller receives the server's values without any copying.
        	 	tServer.NGOISCheckSite(cabName,siteId,siteInfo,siteFlag,dbCheckStatus);	
           	 	if(dbCheckStatus.value !=0)
           	 	{
				if(isConnected == 1)
                	 		tServer.NGOCloseConnection();
                 	 	CPISGeneral.ErrorLog_MT(2, dbCheckStatus.value, "GetSiteAttributes_MT/NGOISCheckSite",dbCheckStatus.errorMsg, false, null);
               		 	throw new JPISException(dbCheckStatus.value, dbCheckStatus.errorMsg);
           		 	}
          	}
          	catch(JtsException conErr)
         	{   
			if(isConnected == 1)
             			tServer.NGOCloseConnection();
           		int error =conErr.getErrorCode();
          	 	CPISGeneral.ErrorLog_MT(5, error, 
                   	  "GetSiteAttributes_MT/NGOISCheckSite", conErr.errorMsg, false, null, conErr);
                  	throw new JPISException(error,conErr.errorMsg);
         	}	 	

          	// Normal exit closes only an owned connection.
          	if(isConnected == 1)
			tServer.NGOCloseConnection();

	}
	catch(Exception ex)
	{   
        	// Unexpected failures are logged with -1000 and rethrown with the method name
        	// prefixed.
        	int errorCode = -1000;
     		CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetSiteAttributes_MT/Exception",
				ex.getMessage(), false, null, ex);
     		tErrorMsg = new StringBuffer();
     		tErrorMsg.append("GetSiteAttributes_MT/Exception : ");
     		tErrorMsg.append(ex.getMessage());
     		if(isConnected == 1) tServer.NGOCloseConnection();
		throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	catch(Error er)
   	{   
	        int errorCode = -1000;
	        CPISGeneral.ErrorLog_MT(-1000, errorCode, "GetSiteAttributes_MT/Error",
				er.getMessage(), false, null, er);
	        tErrorMsg = new StringBuffer();
	        tErrorMsg.append("GetSiteAttributes_MT/Error : ");
	        tErrorMsg.append(er.getMessage());
	        if(isConnected == 1)
        	        tServer.NGOCloseConnection();
		throw new JPISException(errorCode, (String)tErrorMsg.toString());
   	}
   	return;
}


	/**
	* Description			: To Get Version of Image Server
	* @param			JtsConnection		connection		: The JtsConnection object which will be used
	*														  to make transaction with Image Server Openwas.
	*					Or
	*					String				serverName		: Name of the server, to which the connection 
	*					  									  is to be dynamically made.
	*					short				serverPort		: Port Number of the server, to which the connection 
	*														  is to be dynamically made.
	*					String				cabName			: Name of Cabinet
	*					JPDBInteger			version			: Output parameter containing the version number 
	*														  of image server.
    * @return		void
    * @Exception	JPISException
    */	
    public static void GetImageServerVersion_MT(JtsConnection connection, String serverName, short serverPort, String cabName,
    									JPDBInteger version)throws JPISException{
    	// Status holder for the version request.
    	JPDBInteger status = new JPDBInteger();
    	JtsImgSrvr jtsImgSrv	= null;
        // True only when this method opened the connection, so that it alone is closed.
        boolean createdConnInt	= false;
        String encoding			= CImageServer.ISEncoding;
    	// The port check is an else-if of the connection check, so it is reached whenever at least
    	// one of connection or serverName is given.
    	try{
	        // Check if either connection is specified or servername and portnumber are specified and valid
			if ((connection == null) && (serverName == null)){
				CPISGeneral.ErrorLog_MT(3, -6001, 
										"GetImageServerVersion_MT",  
										 "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
										 false, null);
				throw( new JPISException(-6001, 
							"Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			} else if((serverPort < 0) || (serverPort > 65535)){
				CPISGeneral.ErrorLog_MT(3, -6001, 
										"GetImageServerVersion_MT", 
										"Invalid PortId specified for Transaction Server.", 
										false, null);
				throw( new JPISException(-6001, 
										"Invalid PortId : " + serverPort + " specified for Transaction Server."));
			}		
			// The cabinet name is required; the message embeds the null value.
			if (cabName == null){
				CPISGeneral.ErrorLog_MT(3, -6001, 
										"GetImageServerVersion_MT", 
										"Invalid cabinet name specified.", 
										false, null);
				throw( new JPISException(-6001, 
										"Invalid Cabinet Name : " + cabName + " specified."));
			}
			// JNDI mode opens a new connection from the CImageServer settings and ignores the
			// caller's connection.
			if (CImageServer.IsJNDI){
				try{
					jtsImgSrv = new JtsImgSrvr(encoding);
					jtsImgSrv.NGOConnectToServer(CImageServer.ISProviderURL,
										CImageServer.ISJndiContextFactory,
										CImageServer.ISLookupBean);
					createdConnInt = true;
				}catch(JtsException jtsExc){
					jtsImgSrv= null;
					CPISGeneral.ErrorLog_MT(5, 
										jtsExc.getErrorCode(),
										"GetImageServerVersion_MT/NGOConnectToServer",
										jtsExc.errorMsg, false, null, jtsExc);
					throw( new JPISException(jtsExc.getErrorCode(), jtsExc.errorMsg));
				}
			}else{
				// With JNDI off, a missing connection means connecting to serverName and
				// serverPort.
				if (connection == null){
					try{
						jtsImgSrv = new JtsImgSrvr(encoding);
						jtsImgSrv.NGOConnectToServer(serverName, serverPort, 0);
						// Set internal connection to true, to close internal socket explicitly
						createdConnInt = true;
					} catch(JtsException jtsExc){
						jtsImgSrv = null;
						CPISGeneral.ErrorLog_MT(5, 
											jtsExc.getErrorCode(),
											"GetImageServerVersion_MT/NGOConnectToServer",
											jtsExc.errorMsg, false, null, jtsExc);
						throw( new JPISException(jtsExc.getErrorCode(), jtsExc.errorMsg));
					}
				} else {
					// Make the connection object to the JtsConnection
					jtsImgSrv = new JtsImgSrvr(connection,encoding);
			    }
			}		    // Inital Validations complete, Now Call the Openwas method
	    	try{
	    		// Writes the server's version number into version; status carries the outcome.
	    		jtsImgSrv.NGOISGetVersion(cabName, version, status);
	    		// A refused request closes an owned connection before logging and throwing the
	    		// server's code.
	    		if(status.value != 0){	// Transaction not Successful
                    if (createdConnInt)
						jtsImgSrv.NGOCloseConnection();
					CPISGeneral.ErrorLog_MT(2, status.value,
									"GetImageServerVersion_MT/NGOISGetVersion", 
									status.errorMsg,
									false, null);	    			
					throw(new JPISException(status.value, status.errorMsg));
	    		}				
	    	} catch(JtsException jtsExc){
	    		if (createdConnInt)
					jtsImgSrv.NGOCloseConnection();
	    		CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(),		    										    
							"GetImageServerVersion_MT/NGOISGetVersion", 
							jtsExc.errorMsg, false, null, jtsExc);
	    		throw(new JPISException(jtsExc.getErrorCode(), jtsExc.errorMsg));
	    	}
			// Close the Opened Connection.
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
		}catch(Exception excp){
			// Unexpected failures become -1000 with the method name prefixed.
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,
							excpCode, "GetImageServerVersion_MT/Exception", excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetImageServerVersion_MT/Exception : " + excp.getMessage()));		
		}catch(Error excp){
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,  excpCode, "GetImageServerVersion_MT/Error", excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetImageServerVersion_MT/Error : " + excp.getMessage()));
		}		
	}
	
	// For Compaction Process
	/**
	 * Method to retrive the list of all the volume Block names.
	 * 
	 * @param JtsConnection	connection - The JtsConnection object which will be used to make 
	 *								transaction with Image Server Openwas.
	 *	Or
	 * @param String	serverName - Name of the server, to which the connection is to be dynamically made.
	 * @param short 	serverPort - Port Number of the server, to which the connection 
	 *								is to be dynamically made.		
	 * @param String	cabName		Name of Cabinet to which this volume belongs.
	 * @param short 	volumeID	Id of Volume for which block files are required.
	 * @param int		maxBlocks	Maximum no. of records to be returned by this call.
	 * @param int		startIndex	Row Number from where records should be returned. 
	 * @param JPDBInteger	noOfBlocks	Contains No. of blocks returned by this method.
	 * @param JPDBInteger	noOfRecordsFetched	Number of records fetched by this method.
	 * @param JPDBInteger	totalNoOfRecords	Total Number of Records that fulfill the user's this condition.
	 * @param Vector	vBlocksList	Output vector filled by the server with the block list
	 * @exception JPISException
	 */
	public static void GetVolumeBlocksListForCompaction_MT(JtsConnection connection, String serverName, 
		short serverPort, String cabName, short volumeID, short boolVolumeBlk, String srtDate, 
		String endDate, int maxBlocks, int startIndex, JPDBInteger noOfBlocks, 
		JPDBInteger noOfRecordsFetched, JPDBInteger totalNoOfRecords, Vector vBlocksList) throws JPISException {

		// Status holder for the compaction block-list request.
		JPDBInteger status = new JPDBInteger();		
		JtsImgSrvr jtsImgSrv	= null;
		boolean	createdConnInt	= false;
		String encoding			= CImageServer.ISEncoding;
		// Validation, connection and request share one try and its -1000 handlers.
		try{
			// Check if either connection is specified or servername and portnumber are specified and valid
			if ((connection == null) && (serverName == null)){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + 
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			} else if((serverPort < 0) || (serverPort > 65535)){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid PortId specified for Transaction Server.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + 
								"Invalid PortId : " + serverPort + " specified for Transaction Server."));
		}		
			if (cabName == null){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid cabinetName specified", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid cabinetName (null) specified."));
			}
			if (volumeID <= 0){
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid VolumeId specified", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid VolumeId :" + volumeID + " specified."));
			}
			// All four outputs are required because the server writes each of them and the final
			// check reads the count and the list.
			if (noOfBlocks == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid NoOfBlocks : " + noOfBlocks + " specified."));
			}
			if (noOfRecordsFetched == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid NoOfBlocks : " + noOfRecordsFetched + " specified."));
			}
			if (totalNoOfRecords == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);
				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid TotalNoOfRecords : " + totalNoOfRecords + " specified."));
			}
			if (vBlocksList == null) {
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);
				throw(	new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " +
								"Invalid vVolBlocksList : " + vBlocksList + " specified."));
			}

		// JNDI mode opens its own connection and ignores the caller's.
		if (CImageServer.IsJNDI){
			try{
				jtsImgSrv = new JtsImgSrvr(encoding);
				jtsImgSrv.NGOConnectToServer(CImageServer.ISProviderURL,
									CImageServer.ISJndiContextFactory,
									CImageServer.ISLookupBean);
				createdConnInt = true;
			}catch(JtsException jtsExc){
				jtsImgSrv = null;
				CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
									jtsExc.errorMsg, false, null, jtsExc);
				throw( new JPISException(jtsExc.getErrorCode(), 
									"GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
			}
		}else{
			// Without JNDI and without a connection, the method connects to serverName and
			// serverPort.
			if (connection == null) {
				try{
					jtsImgSrv = new JtsImgSrvr(encoding);
					jtsImgSrv.NGOConnectToServer(serverName, serverPort, 0);					
					// Set internal connection to true, to close internal socket explicitly
					createdConnInt = true;
				} catch(JtsException jtsExc){
					jtsImgSrv = null;
					CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
									jtsExc.errorMsg, false, null, jtsExc);
					throw( new JPISException(jtsExc.getErrorCode(), 
											"GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
				}
			} else {
				// Make the connection object to the JtsConnection
				jtsImgSrv = new JtsImgSrvr(connection,encoding);
			}
		}
			// Inital Validations complete, Now Call the Openwas method
			try{
				// boolVolumeBlk, the two date strings, maxBlocks and startIndex are forwarded
				// unchecked; the server fills noOfBlocks, noOfRecordsFetched, totalNoOfRecords and
				// vBlocksList.
				jtsImgSrv.NGOISGetVolBlockListForCompaction(cabName, volumeID, boolVolumeBlk, srtDate, endDate, maxBlocks, 
					startIndex, noOfBlocks, status, noOfRecordsFetched, totalNoOfRecords, vBlocksList);
				// A non-zero status is logged, an owned connection closed, and the server's code
				// thrown.
				if(status.value != 0){
					CPISGeneral.ErrorLog_MT(2, status.value, "GetVolumeBlocksListForCompaction_MT", 
							status.errorMsg, false, null);	    			
					String errStr = "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + status.errorMsg;
					if (createdConnInt)
						jtsImgSrv.NGOCloseConnection();
					throw( new JPISException(status.value, errStr));
	    		}
			} catch(JtsException jtsExc){
				CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT", 
							jtsExc.errorMsg, false, null, jtsExc);
				String errStr = "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + jtsExc.errorMsg;
				if (createdConnInt)
					jtsImgSrv.NGOCloseConnection();
				throw(new JPISException(jtsExc.getErrorCode(), errStr));
			}
			// Only noOfBlocks is compared with the list size; noOfRecordsFetched and
			// totalNoOfRecords are returned as the server sets them.
			if (noOfBlocks.value != vBlocksList.size()){
				// Invalid Vector returned by Transaction Server
				CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksListForCompaction_MT", 
								"Invalid Vector returned by Transaction Server", false, null);
				String errStr = "GetVolumeBlocksListForCompaction_MT : Invalid Vector returned by Transaction Server";
				if (createdConnInt)
					jtsImgSrv.NGOCloseConnection();
				throw(new JPISException(-6002, errStr));
			}
			// Close the Opened Connection.
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
		}catch(Exception excp){
			// Unexpected failures are reported with -1000 and the method name.
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,  excpCode, "GetVolumeBlocksListForCompaction_MT/Exception", 
				excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetVolumeBlocksListForCompaction_MT/Exception : " + excp.getMessage()));		
		}catch(Error excp){
			int excpCode = -1000;
			CPISGeneral.ErrorLog_MT(-1000,  excpCode, "GetVolumeBlocksListForCompaction_MT/Error", 
				excp.getMessage(), false, null, excp);
			// Close the Connection About to be Opened within this method. 
			if (createdConnInt)
				jtsImgSrv.NGOCloseConnection();
			throw(new JPISException(excpCode, "GetVolumeBlocksListForCompaction_MT/Error : " + excp.getMessage()));
		}
	}
	
	/**
	 * Method to retrive the list of all the volume Block names.
	 * 
	 * @param JtsConnection	conn	The JtsConnection object which will be used to make 
	 *								transaction with Image Server Openwas.
	 *	Or
	 * @param String	serverName 		Name of the server, to which the connection is to be dynamically made.
	 * @param short 	serverPort 		Port Number of the server, to which the connection 
	 *										is to be dynamically made.		
	 * @param String	cabinetName		Name of Cabinet
	 * @param short 	volumeId		Id of Volume for which block files are required.
	 * @param int		maxRecordsToFetch	Maximum no. of records to be returned by this call.
	 * @param int		rowStartIndex		Row Number from where records should be returned. 
	 * @param char		orderBy				Sort order specifier passed to the server
	 * @param JPDBInteger	noOfBlocks			Contains No. of blocks returned by this method.
	 * @param JPDBInteger	noOfRecordsFetched	Number of records fetched by this method.
	 * @param JPDBInteger	totalNoOfRecords	Total Number of Records that fulfill the user's this condition.
	 * @param Vector		vVolBlocksList		Output vector filled by the server with the block list
	 * @return	void
	 * @excp	JPISException
	 */
	public static void GetVolumeBlocksListForCompaction_MT(	JtsConnection 	conn		, String serverName 	, short serverPort		, String cabinetName,
																							short volumeId 						, short 	boolVolumeBlk 		, String srtDate 						, String endDate,
																							int maxRecordsToFetch 			, int 		rowStartIndex 			, int 	maxNoOfRec, char orderBy,
																							JPDBInteger noOfBlocks 		, JPDBInteger noOfRecordsFetched		,
																							JPDBInteger totalNoOfRecords, Vector vVolBlocksList ) throws JPISException {

		// Status holder for the compaction request with ordering.
		JPDBInteger status			= new JPDBInteger();
		JtsImgSrvr jtsImgSrv		= null;
		boolean	createdConnInt		= false;
		String encoding = CImageServer.ISEncoding;

		// Same validation and connection handling as the overload above.
		try{
			// Check if either connection is specified or servername and portnumber are specified and valid
			if ((conn == null) && (serverName == null))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT",
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : "		+ 
																 "Invalid Socket Handle or Connection parameters to connect to Transaction Server."));
			}
			else if((serverPort < 0) || (serverPort > 65535))
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid PortId specified for Transaction Server.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid PortId : " + serverPort + " specified for Transaction Server."));
			}
		
			// The cabinet name is required; the message states it was null.
			if (cabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid cabinetName specified", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid cabinetName (null) specified."));
			}

			if (volumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid VolumeId specified", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid VolumeId :" + volumeId + " specified."));
			}

			if (noOfBlocks == null) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For NoOfBlocks:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid NoOfBlocks : " + noOfBlocks + " specified."));
			}

			if (noOfRecordsFetched == null) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For NoOfRecordsFetched:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid NoOfBlocks : " + noOfRecordsFetched + " specified."));
			}
		
			if (totalNoOfRecords == null) 
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid TotalNoOfRecords : " + totalNoOfRecords + " specified."));
			}

			if (vVolBlocksList == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001, "GetVolumeBlocksListForCompaction_MT", "Invalid Output Parameter For vVolBlocksList:NULL specified.", false, null);

				throw( new JPISException(-6001, "GetVolumeBlocksListForCompaction_MT : " + "Invalid vVolBlocksList : " + vVolBlocksList + " specified."));
			}
				
				
	        // JNDI mode opens a new connection and ignores conn.
	        if (CImageServer.IsJNDI)
	        {
	            try
	            {
	            	jtsImgSrv = new JtsImgSrvr(encoding);
		            jtsImgSrv.NGOConnectToServer(CImageServer.ISProviderURL,
		                                          	CImageServer.ISJndiContextFactory,
		                                           	CImageServer.ISLookupBean);
		            createdConnInt = true;
	            }
	            catch(JtsException jtsExc)
	            {
	            	jtsImgSrv = null;
	            	CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
	            																																jtsExc.errorMsg, false, null, jtsExc);
		            throw( new JPISException(jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
	            }
	        }
	        else {
	            
		        // Without JNDI and without a connection, the method connects to serverName and
		        // serverPort; otherwise conn is wrapped and left open.
		        if (conn == null) 
		        {
		        	try
		        	{
		        		jtsImgSrv = new JtsImgSrvr(encoding);
			            jtsImgSrv.NGOConnectToServer(serverName, serverPort, 0);
			            createdConnInt = true;
		        	}
		        	catch(JtsException jtsExc)
		        	{
		        		jtsImgSrv = null;
		        		CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer", 
		        																																								jtsExc.errorMsg, false, null, jtsExc);
		        		throw( new JPISException(jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOConnectToServer : " + jtsExc.errorMsg));
		        	}
		        }
		        else jtsImgSrv = new JtsImgSrvr(conn,encoding);
			}

		    try
		    {
		    	// Adds maxNoOfRec and orderBy after rowStartIndex to the arguments of the first
		    	// overload; the outputs are the same four.
		    	jtsImgSrv.NGOISGetVolBlockListForCompaction(cabinetName , volumeId, boolVolumeBlk , srtDate			, endDate		, maxRecordsToFetch,
		                                                  														rowStartIndex,		maxNoOfRec	, orderBy		, noOfBlocks, status,
		                                                  														noOfRecordsFetched	, totalNoOfRecords, vVolBlocksList	);

		    	// A refused request is logged, an owned connection closed, and the server's code
		    	// thrown.
		    	if(status.value != 0)      
		    	{
		    		CPISGeneral.ErrorLog_MT(2, status.value, "GetVolumeBlocksListForCompaction_MT", status.errorMsg, false, null);

		    		if (createdConnInt) jtsImgSrv.NGOCloseConnection();

		    		throw(new JPISException(status.value, "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + status.errorMsg));
		   		}
		    }
		    catch(JtsException jtsExc)
			{
				CPISGeneral.ErrorLog_MT(5, jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT", jtsExc.errorMsg, false, null, jtsExc);

				if (createdConnInt) jtsImgSrv.NGOCloseConnection();

		    	throw(new JPISException(jtsExc.getErrorCode(), "GetVolumeBlocksListForCompaction_MT/NGOISGetVolBlocksList : " + jtsExc.errorMsg));
		    }

	        // As in the first overload, only noOfBlocks is matched against the list size.
	        if (noOfBlocks.value != vVolBlocksList.size())
	        {                        
	        	CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumeBlocksListForCompaction_MT", "Invalid Vector returned by Transaction Server", false, null);
	        	if (createdConnInt) jtsImgSrv.NGOCloseConnection();
		    	throw(new JPISException(-6002, "GetVolumeBlocksListForCompaction_MT : Invalid Vector returned by Transaction Server"));
	        }

	        if (createdConnInt) jtsImgSrv.NGOCloseConnection();
		}
		catch(Exception excp)
		{
			// Unexpected failures are logged with -1000 and rethrown with a prefixed message.
			CPISGeneral.ErrorLog_MT(-1000,  -1000, "GetVolumeBlocksListForCompaction_MT/Exception", excp.getMessage(), false, null, excp);

			if (createdConnInt) jtsImgSrv.NGOCloseConnection();

			throw(new JPISException(-1000, "GetVolumeBlocksListForCompaction_MT/Exception : " + excp.getMessage()));
		}
		catch(Error excp)
		{
			CPISGeneral.ErrorLog_MT(-1000,  -1000, "GetVolumeBlocksListForCompaction_MT/Error", excp.getMessage(), false, null, excp);

			if (createdConnInt) jtsImgSrv.NGOCloseConnection();

			throw(new JPISException(-1000, "GetVolumeBlocksListForCompaction_MT/Error : " + excp.getMessage()));
		}
	}

	/**
	 * Reads the volume information of one site over a per-call connection; the total count the
	 * server reports must match the size of the list it fills.
	 */
	public static void GetVolumesInfoForSite_MT(JtsConnection iconnection, String sIpAddress,
												short nPortId, String sCabinetName, short nSiteId,
												JPDBInteger poTotalNoOfRecords,
												Vector poVolBlocksList) throws JPISException
	{
		// Code of the failure being reported, set just before each throw.
		int nErrCode = 0;
		String sErrMsg = null;
		// Status holder for the site request.
		JPDBInteger poError = new JPDBInteger();
		JtsImgSrvr srvr = null;
		boolean bConnected = false;
		String sEncodingInfo = CImageServer.ISEncoding;

		try
		{
			// A connection or a server address is required to reach the server.
			if ((iconnection == null) && (sIpAddress == null))
			{
				nErrCode = -6001;
				sErrMsg = "GetVolumesInfoForSite_MT : "+
				"Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3, nErrCode, "GetVolumesInfoForSite_MT",
						"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false ,null); 
				throw new JPISException(nErrCode, sErrMsg);
			}
			
			//Check for PortId
			if ((nPortId < 0) || (nPortId > 0xFFFF))
			{
				// A negative port is rejected even when a connection is supplied.
				nErrCode = -6001;
				sErrMsg = "GetVolumesInfoForSite_MT : "+ "Invalid PortId : "+nPortId+" specified for "+
				"Transaction Server.";
				CPISGeneral.ErrorLog_MT(3, nErrCode, "GetVolumesInfoForSite_MT",
						"Invalid PortId specified for Transaction Server.", false ,null);				
				throw new JPISException(nErrCode, sErrMsg);
			}
			
			//Check for pointers passed
			//Check For CabinetName
			if (sCabinetName == null)
			{
				nErrCode = -6001;
				sErrMsg = "GetVolumesInfoForSite_MT : "+
						"Invalid cabinetName (null) specified.";
				CPISGeneral.ErrorLog_MT(3, nErrCode, "GetVolumesInfoForSite_MT", 
								"Invalid cabinetName specified", false , null);                
				throw new JPISException(nErrCode, sErrMsg);
			}

			//Check For TotalNoOfRecords
			if (poTotalNoOfRecords == null)
			{
				nErrCode = -6001;
				sErrMsg = "GetVolumesInfoForSite_MT : "+
						  "Invalid TotalNoOfRecords : "+ poTotalNoOfRecords + " specified.";
				CPISGeneral.ErrorLog_MT(3, nErrCode, "GetVolumesInfoForSite_MT", 
									"Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false , null);				
				
				throw new JPISException(nErrCode, sErrMsg);       
			}

			//Check For VolBlocksList
			if (poVolBlocksList == null)
			{
				nErrCode = -6001;
				sErrMsg = "GetVolumesInfoForSite_MT : "+ "Invalid vVolBlocksList : "+ poVolBlocksList + " specified."; 					
				CPISGeneral.ErrorLog_MT(3, nErrCode, "GetVolumesInfoForSite_MT", 
										"Invalid Output Parameter For vVolBlocksList:NULL specified.", false , null);				
										
				throw new JPISException(nErrCode, sErrMsg);
			}
			
			// JNDI mode opens its own connection and ignores iconnection.
			if (CImageServer.IsJNDI)
			{
				try 
				{
					srvr= new JtsImgSrvr(sEncodingInfo);
					srvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
							CImageServer.ISLookupBean);
					bConnected = true;
				} catch (JtsException excp) 
				{
					srvr = null;
					nErrCode = excp.getErrorCode();
					sErrMsg =  "GetVolumesInfoForSite_MT/NGOConnectToServer : "+ excp.errorMsg;
					CPISGeneral.ErrorLog_MT(5, nErrCode, "GetVolumesInfoForSite_MT/NGOConnectToServer", 
										excp.errorMsg, false , null, excp);				
					throw new JPISException(nErrCode, sErrMsg);    
				} 
			}
			else
			{
			
				if (iconnection == null)
				{                         
					try 
					{
						srvr= new JtsImgSrvr(sEncodingInfo);
						srvr.NGOConnectToServer(sIpAddress, nPortId, 0);
						bConnected = true;
					} catch (JtsException excp) 
					{
						srvr = null;
						nErrCode = excp.getErrorCode();
						sErrMsg =  "GetVolumesInfoForSite_MT/NGOConnectToServer : "+ excp.errorMsg;
						CPISGeneral.ErrorLog_MT(5, nErrCode, "GetVolumesInfoForSite_MT/NGOConnectToServer", 
											excp.errorMsg, false , null, excp);				
						throw new JPISException(nErrCode, sErrMsg);    
					} 
				}
				else
					srvr= new JtsImgSrvr(iconnection, sEncodingInfo);                             
			}

			try
			{
				// nSiteId is forwarded as given; the server fills poTotalNoOfRecords and
				// poVolBlocksList.
				srvr.NGOISGetVolumesInfoForSite(sCabinetName, nSiteId, poError, poTotalNoOfRecords, poVolBlocksList);               

				if (poError.value != 0)
				{
					sErrMsg = "GetVolumesInfoForSite_MT/NGOISGetVolumesInfoForSite : "+ poError.errorMsg;
					CPISGeneral.ErrorLog_MT(2, poError.value, "GetVolumesInfoForSite_MT", 
											poError.errorMsg, false , null);				
						
					if (bConnected)
						srvr.NGOCloseConnection();
					throw new JPISException(poError.value, sErrMsg);
				}
			} catch (JtsException excp) 
			{
				nErrCode = excp.getErrorCode();
				sErrMsg =  "GetVolumesInfoForSite_MT/NGOISGetVolumesInfoForSite : "+ excp.errorMsg;
				CPISGeneral.ErrorLog_MT(5, nErrCode, "GetVolumesInfoForSite_MT", 
										excp.errorMsg, false , null, excp);				
				if (bConnected)
					srvr.NGOCloseConnection();
				throw new JPISException(nErrCode, sErrMsg);
			}
			
			// The total must equal the list size, for example 7 and 7; otherwise -6002.
			if (poTotalNoOfRecords.value != poVolBlocksList.size())
			{
				nErrCode = -6002; 
				sErrMsg = "GetVolumesInfoForSite_MT : "+
						   "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5, nErrCode, "GetVolumesInfoForSite_MT", 
										"Invalid Vector returned by Transaction Server", false , null);				
										
				if (bConnected)
					srvr.NGOCloseConnection();					
				throw new JPISException(nErrCode,sErrMsg);
			}

			if (bConnected)
				srvr.NGOCloseConnection();
		}
		catch (Exception e)
		{
			// 0xfffffc18 is the 32-bit two's-complement form of -1000, so this code matches the
			// one the other methods use.
			nErrCode = 0xfffffc18; // -1000 unknown error
			sErrMsg ="GetVolumesInfoForSite_MT/Exception : "+ e.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, nErrCode, "GetVolumesInfoForSite_MT/Exception", 
										e.getMessage(), false , null, e);				
			if (bConnected)
				srvr.NGOCloseConnection();		
			throw new JPISException(nErrCode, sErrMsg);    
		}
		catch (Error err)
		{
			nErrCode = 0xfffffc18; // -1000 unknown error
			sErrMsg ="GetVolumesInfoForSite_MT/Error : "+ err.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, nErrCode, "GetVolumesInfoForSite_MT/Error", 
										err.getMessage(), false , null, err);				
			if (bConnected)
				srvr.NGOCloseConnection();
			throw new JPISException(nErrCode, sErrMsg);    
		}    
	}
	
	// Get All Missing Files for a Site Id
	public static void GetMissFileList_MT(JtsConnection iconnection, String sIpAddress, short nPortId,
										String sCabinetName, short nVolId, short nSiteId, JPDBShort poTotalNumberOfFiles,
										HashMap poListOfFiles) throws JPISException
	{

		// Builds the list of missing files for a volume on a site in four steps on one connection:
		// list the volume's blocks, query each block and build its image file name, check the
		// site, then hand the names and paths to CPISIOInterface, which fills the count and the
		// HashMap.
		int nErrCode = 0;
		String sErrMsg = null;
		JtsImgSrvr srvr = null;
		boolean bConnected = false;
		String sEncodingInfo = CImageServer.ISEncoding;

		// Every step, including argument checks, sits in this try so that anything unexpected is
		// reported with -1000.
		try
		{
			//check for connection parameters
			if ((iconnection == null) && (sIpAddress == null))
				{	nErrCode = -6001;
					sErrMsg = "GetMissFileList_MT : "+
								"Invalid Socket Handle or Connection parameters to connect to Transaction Server.";		
					CPISGeneral.ErrorLog_MT(3, nErrCode, "GetMissFileList_MT", 
									"Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false, null);                                          
					throw new JPISException(nErrCode,sErrMsg);
				}

			if ((nPortId < 0) || (nPortId > 0xFFFF))        
				{	nErrCode = -6001;
					sErrMsg = "GetMissFileList_MT : "+
								"Invalid PortId : "+nPortId+" specified for "+
					  			"Transaction Server.";
					CPISGeneral.ErrorLog_MT(3, nErrCode, "GetMissFileList_MT", 
									"Invalid PortId specified for Transaction Server.", false, null);                                          							
					throw new JPISException(nErrCode,sErrMsg);
				}

			if (sCabinetName == null)
				{	nErrCode = -6001;                        
					sErrMsg =  "GetMissFileList_MT : "+
								"Invalid cabinetName (null) specified.";       
					CPISGeneral.ErrorLog_MT(3, nErrCode, "GetMissFileList_MT", 
									"Invalid cabinetName specified", false, null);                     
					throw new JPISException(nErrCode,sErrMsg);                          
				}
			//Check For VolumeId
			if(nVolId <= 0)
				{	nErrCode = -6001;                        
					// The volume id must be positive; nSiteId is not checked here.
					sErrMsg =  "GetMissFileList_MT : "+
								"Invalid VolumeId :"+nVolId+" specified.";       
					CPISGeneral.ErrorLog_MT(3, nErrCode, "GetMissFileList_MT", 
									"Invalid VolumeId specified", false, null);                     
					throw new JPISException(nErrCode,sErrMsg);                          
				}

			//Check For TotalNoOfFiles
			if (poTotalNumberOfFiles == null)
				{	nErrCode = -6001;
	
					sErrMsg = "GetMissFileList_MT : "+
								"Invalid TotalNoOfRecords : "+ poTotalNumberOfFiles + " specified.";

					CPISGeneral.ErrorLog_MT(3, nErrCode, "GetMissFileList_MT", 
						  	"Invalid Output Parameter For TotalNoOfRecords:NULL specified.", false , null);						  
					throw new JPISException(nErrCode,sErrMsg);
				}

			//Check For listOfFiles
			if (poListOfFiles == null)
				{	nErrCode = -6001;
			
					sErrMsg = "GetMissFileList_MT : "+
								"Invalid vFileList : "+ poListOfFiles + " specified.";                                      
			
					CPISGeneral.ErrorLog_MT(3, nErrCode, "GetMissFileList_MT", 
							"Invalid Output Parameter For vFileList:NULL specified.", false , null);
					throw new JPISException(nErrCode,sErrMsg);
				}                                           
													
			// JNDI mode opens its own connection and ignores iconnection.
			if (CImageServer.IsJNDI)
			{
				try 
				{
					srvr= new JtsImgSrvr(sEncodingInfo);
					srvr.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory,
							CImageServer.ISLookupBean);
					bConnected = true;
				} catch (JtsException excp) 
				{
					srvr = null;
					nErrCode = excp.getErrorCode();
					sErrMsg =  "GetMissFileList_MT/NGOConnectToServer : "+ excp.errorMsg;
					CPISGeneral.ErrorLog_MT(5, nErrCode, "GetMissFileList_MT/NGOConnectToServer", 
										excp.errorMsg, false , null, excp);									
					throw new JPISException(nErrCode, sErrMsg);    
				} 
			}
			else
			{
				if (iconnection == null)
				{                
					try 
					{
						srvr= new JtsImgSrvr(sEncodingInfo);
						srvr.NGOConnectToServer(sIpAddress, nPortId, 0);
						bConnected = true;
					} catch (JtsException excp) 
					{
						srvr = null;
						nErrCode = excp.getErrorCode();
						sErrMsg =  "GetMissFileList_MT/NGOConnectToServer : "+ excp.errorMsg;
						CPISGeneral.ErrorLog_MT(5, nErrCode, "GetMissFileList_MT/NGOConnectToServer", 
											excp.errorMsg, false , null, excp);									
						throw new JPISException(nErrCode, sErrMsg);    
					} 
				} 
				else
					srvr= new JtsImgSrvr(iconnection, sEncodingInfo);
			}

			
			JPDBInteger poError = new JPDBInteger(); 
			Vector poVolBlocksList = new Vector(); // in this object, the de facto Fragment list is returned
   	
			// Local count of blocks, matched against the local list before the loop relies on it.
			JPDBInteger poTotalNoOfRecords = new JPDBInteger(); 
			// nSiteId goes in the third argument and 1 in the last argument of
			// NGOISGetVolBlocksList; the count and the list are local to this method, not the
			// caller's.
			try
			{
				//fire the query for Fragment (volume block) information on site nSiteId
				srvr.NGOISGetVolBlocksList ( sCabinetName, nVolId, nSiteId, poTotalNoOfRecords,  
		                                  poError, poVolBlocksList, 1);               

				if (poError.value != 0)
				{
					sErrMsg = "GetMissFileList_MT/NGOISGetVolBlocksList: "+ poError.errorMsg;
					CPISGeneral.ErrorLog_MT(2, poError.value, "GetMissFileList_MT/NGOISGetVolBlocksList", 
											poError.errorMsg, false , null); 	
											
					if (bConnected)
						srvr.NGOCloseConnection();    								
					throw new JPISException(poError.value, sErrMsg);      
				}
			} catch (JtsException excp) 
			{
				nErrCode = excp.getErrorCode();
				sErrMsg =  "GetMissFileList_MT/NGOISGetVolBlocksList : "+ excp.errorMsg;
				CPISGeneral.ErrorLog_MT(5, nErrCode, "GetMissFileList_MT", 
										excp.errorMsg, false , null, excp); 								
				if (bConnected)
					srvr.NGOCloseConnection(); 								
				throw new JPISException(nErrCode, sErrMsg);
			}

			// The count must match the list, because the loop below takes exactly that many
			// elements from it.
			if (poTotalNoOfRecords.value != poVolBlocksList.size())
			{
				nErrCode = -6002; 
				sErrMsg = "GetMissFileList_MT/NGOISGetVolBlocksList: "+
						   "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5, nErrCode, "GetMissFileList_MT/NGOISGetVolBlocksList", 
										sErrMsg, false , null); 	
										
				if (bConnected)
					srvr.NGOCloseConnection();    										
				throw new JPISException(nErrCode,sErrMsg); 
			}
	

			//Fetching Fragment information to build the image file names
			Enumeration myEnum = poVolBlocksList.elements();
			// Entries built by the loop, one per block, later handed to the file lookup.
			Vector poFileInfo = new Vector();
			// Holders shared by all iterations of the loop below.
			JPDBString vBlockName = new JPDBString();
			JPDBShort vDirectoryNumber = new JPDBShort();
			JPDBShort vStartPointNumber = new JPDBShort();
			JPDBShort vStatusFlag = new JPDBShort();
			JPDBString vImageFileName = new JPDBString();

			// Runs poTotalNoOfRecords.value times, which the check above tied to the list size, so
			// nextElement never runs past the end.
			for(int i = 0; i < poTotalNoOfRecords.value; i++)
				{	SMSFileInfo fi = new SMSFileInfo();
				
					// Each element is cast to JPDBFragment and is then read as JPDBISIdPath
					// through an Object cast; an element that is not an instance of both types
					// raises a ClassCastException, which the outer handler reports as -1000.
					JPDBFragment vp = (JPDBFragment)myEnum.nextElement();
		
					try
						{	//query the fragment (volume block) information for identified Fragment Id
							// One server round trip per block: using the block's m_nId it returns
							// the block name, status flag, directory number and start point
							// number.
							srvr.NGOISGetVolBlockInfo(	sCabinetName, nVolId, nSiteId, ((JPDBISIdPath) (Object) vp).m_nId, vBlockName,
																vStatusFlag, vDirectoryNumber, vStartPointNumber, poError);

							// A refused block query ends the whole lookup after closing an owned
							// connection.
							if (poError.value != 0)
							{
								sErrMsg = "GetMissFileList_MT/NGOISGetVolBlockInfo: "+ poError.errorMsg;
								CPISGeneral.ErrorLog_MT(2, poError.value, "GetMissFileList_MT/NGOISGetVolBlockInfo", 
											poError.errorMsg, false , null);

								if (bConnected)
									srvr.NGOCloseConnection();													
								throw new JPISException(poError.value, sErrMsg);							
							}
						} 
						catch (JtsException excp) 
						{
							nErrCode = excp.getErrorCode();
							sErrMsg =  "GetMissFileList_MT/NGOISGetVolBlockInfo : "+ excp.errorMsg;
							CPISGeneral.ErrorLog_MT(5, nErrCode, "GetMissFileList_MT", 
										excp.errorMsg, false , null, excp);
										
							if (bConnected)
								srvr.NGOCloseConnection();
							throw new JPISException(nErrCode, sErrMsg);
						}

					//building the name of the image file
					if(CPISGeneral.BuildImageFileName(nVolId, ((JPDBISIdPath) (Object) vp).m_nId, nSiteId, vDirectoryNumber.value, 
							vStartPointNumber.value, vBlockName.value, vImageFileName) == false)
						{	CPISGeneral.ErrorLog(3, -6001, 
									"GetMissFileList_MT/BuildImageFileName", "Conversion failed while building Image File Name");
									
							// Reached when BuildImageFileName returns false for this block's
							// volume, block id, site, directory, start point and name; the whole
							// lookup is abandoned rather than skipping the block.
							throw new JPISException(-6001,
								"Conversion failed while building Image File name");
						}

					//put the volumeBlock info in to the FileInfo structure to be sent to the 
					//  the actual lookup method
						fi.pnName = vImageFileName.value;
						// Each entry pairs the built image file name with the block's path from
						// the list element.
						fi.pnPath = ((JPDBISIdPath) (Object) vp).m_strPath;
						// Entries keep the order of the block list.
						poFileInfo.addElement(fi);
				}
			
			// Holders for the site name and status, fetched after all file names are built.
			JPDBString vSiteName = new JPDBString();
			JPDBShort vSiteStatus = new JPDBShort();
			JPDBInteger vError = new JPDBInteger();

			try
			{
				// The site's name and status are passed to the file lookup together with the
				// entries.
				srvr.NGOISCheckSite(sCabinetName, nSiteId, vSiteName, vSiteStatus, vError);
				
				if (vError.value != 0)
					{
						sErrMsg = "GetMissFileList_MT/NGOISCheckSite : "+ vError.errorMsg;
						CPISGeneral.ErrorLog_MT(2, vError.value, "GetMissFileList_MT", 
											vError.errorMsg, false, null);
						if (bConnected)
							srvr.NGOCloseConnection();						
						throw new JPISException(vError.value, sErrMsg);
					}
			} catch (JtsException excp) 
				{
					nErrCode = excp.getErrorCode();
					sErrMsg =  "GetMissFileList_MT/NGOISCheckSite : "+ excp.errorMsg;
					CPISGeneral.ErrorLog_MT(5, nErrCode, "GetMissFileList_MT", 
								excp.errorMsg, false, null, excp);
					if (bConnected)
						srvr.NGOCloseConnection();						
					throw new JPISException(nErrCode, sErrMsg);
				}


			try
			{
				// The check of which files are missing happens in CPISIOInterface, which fills
				// poTotalNumberOfFiles and poListOfFiles; its JPISException is rethrown after
				// closing an owned connection.
				CPISIOInterface.ISGetMissingFiles_MT(nSiteId, vSiteName.value, vSiteStatus.value,
										poFileInfo, poTotalNumberOfFiles, poListOfFiles);	
			} catch (JPISException excp)
				{
					if (bConnected)
						srvr.NGOCloseConnection();						
					throw excp;
				}

			if (bConnected)
				srvr.NGOCloseConnection();
				
			// Normal exit after the owned connection has been closed.
			return;               
		}
		catch (Exception e)
		{
			// Unexpected failures become -1000, written in its two's-complement hexadecimal form,
			// with the method name prefixed.
			nErrCode = 0xfffffc18; // -1000 unknown error
			sErrMsg =  "GetMissFileList_MT/Exception : "+ e.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, nErrCode, "GetMissFileList_MT/Exception", 
								e.getMessage(), false , null, e);

			if (bConnected)
				srvr.NGOCloseConnection();								
			throw new JPISException(nErrCode,sErrMsg);
		}
		catch (Error err)
		{
			nErrCode = 0xfffffc18; // -1000 unknown error
			sErrMsg =  "GetMissFileList_MT/Error : "+ err.getMessage();
			CPISGeneral.ErrorLog_MT(-1000, nErrCode, "GetMissFileList_MT/Error", 
								err.getMessage(), false , null, err);
			if (bConnected)
				srvr.NGOCloseConnection();								
			throw new JPISException(nErrCode,sErrMsg);
		}
	}




	/**
	 * Obtains the INI details of a site: the site is checked on the transaction server, then the
	 * details are read through CPISIOInterface.
	 */
	static public void GetIniDetails_MT(JtsConnection jts, String ServerIP,short ServerPort,String cabinetName,
			short sSiteId,JPDBString aIniDetails)	throws JPISException
	{
		// The handle lives in element 0 of a one-element array; every use goes through sktImg[0].
		JtsImgSrvr[] sktImg = new JtsImgSrvr[1];
		sktImg[0]=null;
		// True only when this method opened the connection itself.
		boolean bCloseConnection = false;
		String encodeflag = CImageServer.ISEncoding;

		try
		{
			if( (jts == null)&&(ServerIP == null) )
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + logMsg);
			}
			if( (ServerPort < 0)||(ServerPort > 65535) )
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid PortId : " + ServerPort + " specified for Transaction Server.");
			}
			if(cabinetName == null)
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid cabinet Name specified" ;
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid cabinet Name (null) specified.");
			}
			// Site ids must be positive; the value is embedded in the message.
			if(sSiteId <= 0)
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid SiteId specified";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid SiteId :" + sSiteId + " specified.");
			}
			if(aIniDetails == null)
			{
				String myMethod = "GetIniDetails_MT";
				String logMsg = "Invalid Output Parameter For IniDetails:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetIniDetails_MT : " + "Invalid IniDetails : " + aIniDetails + " specified.");
			}

			// JNDI mode opens a new connection and ignores jts.
			if ( CImageServer.IsJNDI == true )
			{							
				try
				{
					sktImg[0] = new JtsImgSrvr(encodeflag);
					sktImg[0].NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);				
					bCloseConnection=true;
				}catch (JtsException exception) 
				{
					sktImg[0]=null;
					String myMethod = "GetIniDetails_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"GetIniDetails_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else if ( jts == null )
			{
				try
				{
					sktImg[0] = new JtsImgSrvr(encodeflag);
					sktImg[0].NGOConnectToServer(ServerIP,ServerPort,0);
					bCloseConnection = true;
				}catch (JtsException exception) 
				{
					sktImg[0]=null;
					String myMethod = "GetIniDetails_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"GetIniDetails_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else
			{
				// Wraps the caller's connection and leaves it open.
				sktImg[0] = new JtsImgSrvr(jts,encodeflag);
			}
			
			// Holders for the two values NGOISCheckSite returns; both feed the INI lookup below.
			JPDBString lpszSiteDBName=new JPDBString();
			JPDBShort  pusSiteDataEngine = new JPDBShort();	
			JPDBInteger result=new JPDBInteger();
			try
			{
				// Confirms the site and fills lpszSiteDBName and pusSiteDataEngine, so this call
				// must precede the INI lookup.
				sktImg[0].NGOISCheckSite(cabinetName,sSiteId,lpszSiteDBName,pusSiteDataEngine,result);
				if(result.value != 0)
				{
					String myMethod = "GetIniDetails_MT";
					CPISGeneral.ErrorLog_MT(2,result.value,myMethod,result.errorMsg,false,null);
					if(bCloseConnection == true)
						sktImg[0].NGOCloseConnection();
					throw new JPISException(result.value,"GetIniDetails_MT/NGOISCheckSite : " + result.errorMsg);
				}
			}
			catch (JtsException exception) 
			{
				String myMethod = "GetIniDetails_MT";
				CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
				if(bCloseConnection == true)
					sktImg[0].NGOCloseConnection();
				throw new JPISException(exception.getErrorCode(),"GetIniDetails_MT/NGOISCheckSite : " + exception.errorMsg);
			}

			try
			{
				// CPISIOInterface produces the INI details from the site id and the two values
				// just fetched and writes them into aIniDetails; its JPISException is rethrown
				// after closing an owned connection.
				CPISIOInterface.ISGetIniDetails_MT(sSiteId,lpszSiteDBName.value,pusSiteDataEngine.value,aIniDetails);
			}catch(JPISException exception)
			{
				if(bCloseConnection == true)
					sktImg[0].NGOCloseConnection();
				throw exception;
			}

			if(bCloseConnection == true)
				sktImg[0].NGOCloseConnection();
				
				// Normal exit after the owned connection has been closed.
				return;
		}
		catch(Exception excp)
		{
			// Unexpected failures are logged with -1000 and rethrown with the method name
			// prefixed.
			String myMethod = "GetIniDetails_MT/Exception";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,excp.getMessage(),false,null,excp);
			if(bCloseConnection == true)
				sktImg[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetIniDetails_MT/Exception : " + excp.getMessage());
		}
		catch(Error err)
		{
			String myMethod = "GetIniDetails_MT/Error";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,err.getMessage(),false,null,err);
			if(bCloseConnection == true)
				sktImg[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetIniDetails_MT/Error : " + err.getMessage());
		}
	}

	/**
	 * Reads pre-compaction sizes for the cabinet in one request and checks each returned count
	 * against its own Vector.
	 */
	static public void GetPreCompactionInfo_MT(JtsConnection aAppJtsCon,String sServerIP, short usServerPort,String aCabinetName,Vector SitVolTotalSize,Vector SitVolFreeSize,
			JPDBInteger NoOfVolumes,JPDBInteger NoOfEntries) throws JPISException
	{
		// Status holder for the request.
		JPDBInteger result=new JPDBInteger();
		// The handle is kept in element 0 of a one-element array and used only through it.
		JtsImgSrvr  myJtsImgObj[] = new JtsImgSrvr[1];
		myJtsImgObj[0]=null;
		boolean Close_Connection = false;
		String encodeflag = CImageServer.ISEncoding;

		try
		{
			if((aAppJtsCon == null)&&(sServerIP == null))
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,logMsg);
			}

			// A negative port is rejected even when a connection is supplied.
			if((usServerPort < 0)||(usServerPort > 65535))
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"Invalid PortId : " + usServerPort + " specified for Transaction Server.");
			}
			if(aCabinetName == null)
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid cabinet name specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"Invalid Cabinet Name : " + aCabinetName + " specified.");
			}
			// NoOfVolumes and NoOfEntries must be non-null as well, because their values are read
			// after the call.
			if(SitVolTotalSize == null)
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid Output Parameter For SitVolTotalSize:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetPreCompactionInfo_MT : " + "Invalid SitVolTotalSize : " + SitVolTotalSize + " specified.");
			}
			if(SitVolFreeSize == null)
			{
				String myMethod = "GetPreCompactionInfo_MT";
				String logMsg = "Invalid Output Parameter For SitVolFreeSize:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"GetPreCompactionInfo_MT : " + "Invalid SitVolFreeSize : " + SitVolFreeSize + " specified.");
			}

			// JNDI mode opens a new connection and ignores aAppJtsCon.
			if ( CImageServer.IsJNDI == true )
			{							
				try
				{
					myJtsImgObj[0]=new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "GetPreCompactionInfo_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),exception.errorMsg);
				}
			}
			else if ( aAppJtsCon == null )
			{
				try
				{
					myJtsImgObj[0]=new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(sServerIP,usServerPort,0);
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "GetPreCompactionInfo_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),exception.errorMsg);
				}

			}
			else
			{
				myJtsImgObj[0]=new JtsImgSrvr(aAppJtsCon,encodeflag);
			}

			try
			{
				// The server fills both Vectors and both counts in one request.
				myJtsImgObj[0].NGOISGetPreCompactionInfo(aCabinetName,result,SitVolTotalSize,SitVolFreeSize,NoOfVolumes,NoOfEntries);
				if(result.value != 0)
				{
					if(Close_Connection == true)
						myJtsImgObj[0].NGOCloseConnection();
					String myMethod = "GetPreCompactionInfo_MT/NGOISPreCompactionInfo";
					CPISGeneral.ErrorLog_MT(2,result.value,myMethod,result.errorMsg,false,null);
					throw new JPISException(result.value,result.errorMsg);
				}
			}
			catch (JtsException exception) 
			{
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				String myMethod = "GetPreCompactionInfo_MT/NGOISPreCompactionInfo";
				CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
				throw new JPISException(exception.getErrorCode(),exception.errorMsg);
			}

			// Each count pairs with its own Vector: NoOfVolumes with SitVolTotalSize and
			// NoOfEntries with SitVolFreeSize; either mismatch fails with -6002.
			if(NoOfVolumes.value != SitVolTotalSize.size())
			{
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				String logMsg = "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5,-6002,"GetPreCompactionInfo_MT/NGOISGetPreCompactionInfo",logMsg,false,null);
				throw new JPISException(-6002, logMsg);
			}
			if(NoOfEntries.value != SitVolFreeSize.size())
			{
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				String logMsg = "Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5,-6002,"GetPreCompactionInfo_MT/NGOISGetPreCompactionInfo",logMsg,false,null);
				throw new JPISException(-6002, logMsg);
			}

			// Normal exit closes only an owned connection.
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();

			return;
		}
		catch(Exception excp)
		{
			// Unexpected failures are reported with -1000 and the method name.
			String myMethod = "GetPreCompactionInfo_MT/Exception"; 
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,excp.getMessage(),false,null,excp);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetPreCompactionInfo_MT/Exception : " + excp.getMessage());
		}
		catch(Error err)
		{
			String myMethod = "GetPreCompactionInfo_MT/Error";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,err.getMessage(),false,null,err);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"GetPreCompactionInfo_MT/Error : " + err.getMessage());
		}
	}

	/**
	 * Fetches audit records for a site and date range over a per-call connection and checks the
	 * record count against the list.
	 */
	static public void FetchAuditReport_MT(JtsConnection aAppJtsCon,String sServerIP, short usServerPort,String cabinetName,short usSiteId,
			short usSessionId, String szFromDate, String szToDate, JPDBInteger NoOfRecords, Vector vReport) throws JPISException
	{
		// Status holder for the audit request.
		JPDBInteger result=new JPDBInteger();
		JtsImgSrvr  myJtsImgObj[] = new JtsImgSrvr[1];
		myJtsImgObj[0] = null;
		boolean Close_Connection = false;
		String encodeflag = CImageServer.ISEncoding;

		try
		{

			// A connection or a server address is required to reach the server.
			if((aAppJtsCon == null)&&(sServerIP == null))
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + logMsg);
			}
			if((usServerPort < 0)||(usServerPort > 65535))
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid PortId specified for Transaction Server.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + "Invalid PortId : " + usServerPort + " specified for Transaction Server.");
			}
			if(cabinetName == null)
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid cabinetName specified";
				CPISGeneral.ErrorLog_MT( 3,-6001,myMethod,logMsg,false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + "Invalid cabinetName (null) specified.");
			}
			// Both outputs are required because the server writes the count and the records and
			// the final check reads both.
			if(NoOfRecords == null)
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid Output Parameter For NoOfRecords:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001, myMethod,logMsg, false,null);
				throw new JPISException(-6001,"FetchAuditReport_MT : " + "Invalid NoOfRecords : " + NoOfRecords + " specified.");
			}
			if(vReport == null)
			{
				String myMethod = "FetchAuditReport_MT";
				String logMsg = "Invalid Output Parameter For vReport:NULL specified.";
				CPISGeneral.ErrorLog_MT(3,-6001,myMethod,logMsg, false, null);
				throw new JPISException(-6001, "FetchAuditReport_MT : "  + "Invalid vReport : " + vReport + " specified.");
			}

			// JNDI mode opens a new connection and ignores aAppJtsCon.
			if ( CImageServer.IsJNDI == true )
			{							
				try
				{
					myJtsImgObj[0] = new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "FetchAuditReport_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"FetchAuditReport_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else if ( aAppJtsCon == null )
			{
				try
				{					
					myJtsImgObj[0] = new JtsImgSrvr(encodeflag);
					myJtsImgObj[0].NGOConnectToServer(sServerIP,usServerPort,0);	
					Close_Connection=true;
				}catch (JtsException exception) 
				{
					myJtsImgObj[0]=null;
					String myMethod = "FetchAuditReport_MT/NGOConnectToServer";
					CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
					throw new JPISException(exception.getErrorCode(),"FetchAuditReport_MT/NGOConnectToServer : " + exception.errorMsg);
				}
			}
			else
			{
				myJtsImgObj[0] = new JtsImgSrvr(aAppJtsCon,encodeflag);
			}

			try
			{
				// usSiteId, usSessionId and the two date strings are forwarded unchecked; the
				// server fills NoOfRecords and vReport.
				myJtsImgObj[0].NGOISFetchAuditReport(cabinetName,usSiteId,usSessionId,szFromDate,szToDate,result,NoOfRecords,vReport); 
				// A refused request is logged, an owned connection closed, and the server's code
				// thrown with the step name.
				if(result.value != 0)
				{
					String myMethod = "FetchAuditReport_MT";
					CPISGeneral.ErrorLog_MT(2,result.value,myMethod,result.errorMsg,false,null);
					if(Close_Connection == true)
						myJtsImgObj[0].NGOCloseConnection();
					throw new JPISException(result.value,"FetchAuditReport_MT/NGOISFetchAuditReport : " + result.errorMsg);
				}
			}
			catch (JtsException exception) 
			{
				String myMethod = "FetchAuditReport_MT";
				CPISGeneral.ErrorLog_MT(5,exception.getErrorCode(),myMethod,exception.errorMsg,false,null,exception);
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				throw new JPISException(exception.getErrorCode(),"FetchAuditReport_MT/NGOISFetchAuditReport : " + exception.errorMsg);
			}

			// The record count must equal the list size, for example 15 and 15; otherwise -6002.
			if(NoOfRecords.value != vReport.size())
			{
				String myMethod = "FetchAuditReport_MT";
				CPISGeneral.ErrorLog_MT(5,-6002,myMethod,"Invalid Vector returned by Transaction Server",false,null);
				String logMsg = "FetchAuditReport_MT : " + "Invalid Vector returned by Transaction Server";
				if(Close_Connection == true)
					myJtsImgObj[0].NGOCloseConnection();
				throw new JPISException(-6002, logMsg);
			}

			// Normal exit closes only an owned connection.
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();

			return;
		}
		catch(Exception excp)
		{
			// Unexpected failures are logged with -1000 as level and code and rethrown with the
			// method name prefixed.
			String myMethod = "FetchAuditReport_MT/Exception";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod, excp.getMessage(),false,null,excp);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"FetchAuditReport_MT/Exception : " + excp.getMessage());
		}
		catch(Error err)
		{
			String myMethod = "FetchAuditReport_MT/Error";
			CPISGeneral.ErrorLog_MT(-1000,-1000,myMethod,err.getMessage(),false,null,err);
			if(Close_Connection == true)
				myJtsImgObj[0].NGOCloseConnection();
			throw new JPISException(-1000,"FetchAuditReport_MT/Error : " + err.getMessage());
		}
	}
}
