package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBISReplicate;
import Jdts.DataObject.JPDBISReplicateDoc;
import Jdts.DataObject.JPDBISVolReplica;
import Jdts.DataObject.JPDBISVolume;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBLong;
import Jdts.excp.JtsException;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors,JPISConstants
{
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
					Vector Volume=new Vector();
					Vector VolReplica=new Vector();
					Vector ReplicateDoc=new Vector();
					Vector BwDatReplicateDoc=new Vector();
					
					JS.NGOISReplicationReport(Cabinet,DateFrom,DateTo,Volume,VolReplica,ReplicateDoc,BwDatReplicateDoc);
			
					int TmpDocsForRep=0;			
					int TmpDocsForRepPerVol =0;
					int TmpDocsForRepPerVolPerSite=0;
					int TotalVolForRep=0;
					long TmpDocsForRepSize=0;
					long TmpDocsForRepPerVolSize=0;
					long TmpDocsForRepPerVolPerSiteSize=0;
			
					int TmpDocsBwRep=0;
					int TmpDocsPerVolBwRep=0;
					int TmpDocsForRepPerVolPerSiteBwRep=0;
					long TmpDocsBwRepSize=0;
					long TmpDocsPerVolBwRepSize=0;
					long TmpDocsForRepPerVolPerSiteBwRepSize=0;
			
					JPDBISVolume ObjVolume = new JPDBISVolume();
			
		 //	start of for block Home Volume
			for (int Home=0; Home<Volume.size();Home++)
			{    
					  TmpDocsForRepPerVol =0;
					  TmpDocsForRepPerVolSize=0;
					  TmpDocsPerVolBwRep=0;
					  TmpDocsPerVolBwRepSize=0;
			  
					   
					  ObjVolume = (JPDBISVolume)Volume.elementAt(Home);
					  
					  short HomeVolumeId = ((JPDBISVolume)Volume.elementAt(Home)).m_nVolumeId;
					  short HomeSite = ((JPDBISVolume)Volume.elementAt(Home)).m_nHomeSite;
					  
					  
					  boolean AddVolume = false;      
					  JPDBISReplicateDoc ObjReplicate = new JPDBISReplicateDoc();   
					  
					  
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
				 
						  if (HomeVolumeId == ObjRepDoc.m_nVolumeId && HomeSite != ObjRepDoc.m_nSiteId )  
						  {
							    AddVolume = true;
								TmpDocsForRepPerVolPerSite = TmpVolDocsForRepPerVolPerSite - ObjRepDoc.m_nDocsReplicated;
								TmpDocsForRepPerVolPerSiteSize = TmpVolDocsForRepPerVolPerSiteSize - ObjRepDoc.m_nSumDocSize; 
								
								Site.m_nVolumeId = HomeVolumeId;
								Site.m_nSiteId = ObjRepDoc.m_nSiteId;
								Site.m_nDocsReplicated = TmpDocsForRepPerVolPerSite;
								Site.m_nSumDocSize = TmpDocsForRepPerVolPerSiteSize;
								
								DocsForRepPerVolPerSite.addElement(Site);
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
						 
						 if (ObjVolReplica.m_nVolumeId == HomeVolumeId)
						 {
							 for (int p=0;p<ReplicateDoc.size();p++)
							 {
								JPDBISReplicateDoc VolReplica1 = (JPDBISReplicateDoc)ReplicateDoc.elementAt(p);
								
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
					
					if (AddVolume == true)
					{
						JPDBISReplicate VolDocs = new JPDBISReplicate();
						VolDocs.m_nSiteId = HomeVolumeId;  
						VolDocs.m_nDocsReplicated = TmpDocsForRepPerVol; 
						VolDocs.m_nSumDocSize = TmpDocsForRepPerVolSize; 
						
						DocsForRepPerVol.addElement(VolDocs);
					}
					
					
					TmpDocsForRep = TmpDocsForRep + TmpDocsForRepPerVol;                                               // Updating TmpDocsForRep
					TmpDocsForRepSize = TmpDocsForRepSize + TmpDocsForRepPerVolSize; 
					
					///////////////////////////////////////////////////////////////////////////////////////////////////
					
					 //Start for Bw TimePeriod
					  
					 // the flag carries over from the pending-replication part above
					 boolean BwDatAddVolume = AddVolume;  
								
					 int TmpVolDocsForRepPerVolPerSiteBwRep=0;
					 int TmpHomeVolDocsForRepPerVolPerSiteBwRep=0;
					
					 long TmpVolDocsForRepPerVolPerSiteBwRepSize=0;
					 long TmpHomeVolDocsForRepPerVolPerSiteBwRepSize=0;
					
					 JPDBISReplicateDoc ObjBwRepDoc = null;  
					
					 
					 //	start of for block SiteId
					 for (int i=0; i<BwDatReplicateDoc.size();i++)
					 {
						 ObjBwRepDoc = (JPDBISReplicateDoc)BwDatReplicateDoc.elementAt(i);	  					   
						 JPDBISReplicateDoc BwSite = new JPDBISReplicateDoc();
		 
						 if (HomeVolumeId == ObjBwRepDoc.m_nVolumeId && HomeSite != ObjBwRepDoc.m_nSiteId )  
						 {
								BwDatAddVolume = true;
								TmpDocsForRepPerVolPerSiteBwRep = TmpVolDocsForRepPerVolPerSiteBwRep + ObjBwRepDoc.m_nDocsReplicated;
								TmpDocsForRepPerVolPerSiteBwRepSize = TmpVolDocsForRepPerVolPerSiteBwRepSize + ObjBwRepDoc.m_nSumDocSize; 
								
								BwSite.m_nVolumeId = HomeVolumeId;
								BwSite.m_nSiteId = ObjBwRepDoc.m_nSiteId;
								BwSite.m_nDocsReplicated = TmpDocsForRepPerVolPerSiteBwRep;
								BwSite.m_nSumDocSize = TmpDocsForRepPerVolPerSiteBwRepSize;
								
								DocsRepPerVolPerSiteBwDat.addElement(BwSite);
								TmpDocsPerVolBwRep = TmpDocsPerVolBwRep + TmpDocsForRepPerVolPerSiteBwRep;
								TmpDocsPerVolBwRepSize = TmpDocsPerVolBwRepSize + TmpDocsForRepPerVolPerSiteBwRepSize;  
						 }
					
					} //	end of for block SiteId   
					
					//Replication Start Bw Date  
			//	start of for block Volume Replica
					for (int r=0; r<VolReplica.size();r++)
					{ 
						ObjVolReplica = (JPDBISVolReplica)VolReplica.elementAt(r);
						boolean BwDatSiteExist = false;
						
						for (int w=0;w<BwDatReplicateDoc.size();w++)
						{ 
							JPDBISReplicateDoc BwDatVolReplica = (JPDBISReplicateDoc)BwDatReplicateDoc.elementAt(w);
							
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
							BwDatAddVolume = true;
								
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
					
					if (BwDatAddVolume == true)
					{
						JPDBISReplicate BwDatVolDocs = new JPDBISReplicate();
						BwDatVolDocs.m_nSiteId = HomeVolumeId;  
						BwDatVolDocs.m_nDocsReplicated = TmpDocsPerVolBwRep; 
						BwDatVolDocs.m_nSumDocSize = TmpDocsPerVolBwRepSize; 
						                        

						DocsRepPerVolBwDat.addElement(BwDatVolDocs);
						
					}
	   
					TmpDocsBwRep = TmpDocsBwRep + TmpDocsPerVolBwRep;                                               // Updating TmpDocsBwRep
					TmpDocsBwRepSize = TmpDocsBwRepSize + TmpDocsPerVolBwRepSize; 
					
				} //	end of for Block Home Volume
				// Updating the output parameters
				DocsForRep.value = TmpDocsForRep;
				DocsRepBwDat.value = TmpDocsBwRep;
				DocsForRepSize.value = TmpDocsForRepSize; 
				DocsRepBwDatSize.value = TmpDocsBwRepSize; 
				
				}catch(JtsException JtsE)
				{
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
					JS.NGOISGetLockedVolBlockList(Cabinet,NoOfVolBlks,Vec);
				}
				catch (JtsException JtsE)
				{ 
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
		 		
} /*End of CPISReportTxn Class */
