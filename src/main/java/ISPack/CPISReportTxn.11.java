package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBFragment;
import Jdts.DataObject.JPDBISIdPath;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import NSMS.SMSFileInfo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class CPISReportTxn implements JPISErrors, JPISConstants
{
	public static void GetVolumesInfoForSite_MT(JtsConnection iconnection, String sIpAddress,
												short nPortId, String sCabinetName, short nSiteId,
												JPDBInteger poTotalNoOfRecords,
												Vector poVolBlocksList) throws JPISException
	{
		int nErrCode = 0;
		String sErrMsg = null;
		JPDBInteger poError = new JPDBInteger();
		JtsImgSrvr srvr = null;
		boolean bConnected = false;
		String sEncodingInfo = CImageServer.ISEncoding;

		try
		{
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

		int nErrCode = 0;
		String sErrMsg = null;
		JtsImgSrvr srvr = null;
		boolean bConnected = false;
		String sEncodingInfo = CImageServer.ISEncoding;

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
   	
			JPDBInteger poTotalNoOfRecords = new JPDBInteger(); 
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
			Vector poFileInfo = new Vector();
			JPDBString vBlockName = new JPDBString();
			JPDBShort vDirectoryNumber = new JPDBShort();
			JPDBShort vStartPointNumber = new JPDBShort();
			JPDBShort vStatusFlag = new JPDBShort();
			JPDBString vImageFileName = new JPDBString();

			for(int i = 0; i < poTotalNoOfRecords.value; i++)
				{	SMSFileInfo fi = new SMSFileInfo();
				
					JPDBFragment vp = (JPDBFragment)myEnum.nextElement();
		
					try
						{	//query the fragment (volume block) information for identified Fragment Id
							srvr.NGOISGetVolBlockInfo(	sCabinetName, nVolId, nSiteId, ((JPDBISIdPath) (Object) vp).m_nId, vBlockName,
																vStatusFlag, vDirectoryNumber, vStartPointNumber, poError);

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
									
							throw new JPISException(-6001,
								"Conversion failed while building Image File name");
						}

					//put the volumeBlock info in to the FileInfo structure to be sent to the 
					//  the actual lookup method
						fi.pnName = vImageFileName.value;
						fi.pnPath = ((JPDBISIdPath) (Object) vp).m_strPath;
						poFileInfo.addElement(fi);
				}
			
			JPDBString vSiteName = new JPDBString();
			JPDBShort vSiteStatus = new JPDBShort();
			JPDBInteger vError = new JPDBInteger();

			try
			{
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
				
			return;               
		}
		catch (Exception e)
		{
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

}
