package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.excp.JtsException;
import java.util.Vector;

/*!
	This class contains the main functions used by User Application to retrieve Periodic Data Report from 
	FaxServer or ImageServer.
	
	Exceptions :
	
	JPISException
	- If Invalid InputData is Passed
	- If There is an Exception during Method Call
	- If there is an Error during Method Call.
*/
public class CPISReportTxn implements JPISErrors, JPISConstants
{
	
	
	/*!
		Retrieves the Periodic Data Report of the given volume for the period from fromDate
		to toDate into dataSize. noOfDaysToRetrieve indicates the No of Days for
		which the Report is to be retrieved
		
		Requires	:	connection or HostName & PortNo, Valid cabName, VolumeId > 0,
					dataSize (not NULL)
*/
	public static void GetPeriodicDataReport_MT(JtsConnection connection,String hostName,short portNo,String cabinetName,short volumeId,short noOfDaysToRetrieve,String fromDate,String toDate,JPDBInteger dataSize) throws JPISException
	{
			JPDBInteger jpdbError = new JPDBInteger();	
			JtsImgSrvr imgServer = null;
			
			boolean needtoclosescon = false;
			int result = 0 ;
				String codePage = CImageServer.ISEncoding ;
			try
			{	
				//	Perform input validations.
				if ( connection == null && hostName == null)
				{
					String errorMsg = "Invalid Socket Handle or Connection parameters to connect to Transaction Server." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					throw new JPISException(-6001, "GetPeriodicDataReport_MT : " + errorMsg) ;
				}
				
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

				if (dataSize == null)
				{
					String errorMsg = "Invalid Output Parameter For DocSum:NULL specified." ;
					CPISGeneral.ErrorLog_MT(3,-6001,"GetPeriodicDataReport_MT",errorMsg,false,null);
					errorMsg = "GetPeriodicDataReport_MT: Invalid DocSum : " + dataSize + " specified." ;							
					throw new JPISException(-6001, errorMsg) ;
				}
				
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
				
							try
		            {
						//	Make a function call to retrieve the Periodic Data Report
						imgServer.NGOISGetPeriodicDataReport(cabinetName,volumeId,noOfDaysToRetrieve,fromDate,toDate,dataSize,jpdbError) ;
					
	            	//	Check for any error during method call
	            	if (jpdbError.value != 0 )
	            	{
	                	CPISGeneral.ErrorLog_MT(2, jpdbError.value,"GetPeriodicDataReport_MT",jpdbError.errorMsg,false,null) ;
	                	String	errorMsg = "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + jpdbError.errorMsg ;
					    if(needtoclosescon)
						imgServer.NGOCloseConnection();
	                	throw new JPISException(jpdbError.value, errorMsg) ;
	            	}
	            	
	            }
            	catch (JtsException excp)
            	{
            		result = excp.getErrorCode();
					CPISGeneral.ErrorLog_MT(5, result,"GetPeriodicDataReport_MT",excp.errorMsg,false,null,excp);
            		String	errorMsg = "GetPeriodicDataReport_MT/NGOISGetPeriodicDataReport : " + excp.errorMsg ;

				    if(needtoclosescon)
					imgServer.NGOCloseConnection();

					throw new JPISException(result, errorMsg) ;
            	}
            			
			    if(needtoclosescon)
				imgServer.NGOCloseConnection();
            }
            catch (Exception zzEx)
			{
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
										JPDBInteger jpdbError = new JPDBInteger();
										JtsImgSrvr imgServer = null;
										boolean	needtoclosescon = false;
										int result = 0 ;
										String codePage = CImageServer.ISEncoding;
	
	
	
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
															String errorMsg = "Invalid IsIndex specified" ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															errorMsg = "GetDocSize_MT : Invalid IsIndex (null) Specified." ;
															throw new JPISException(-6001, errorMsg) ;
														}

													//	Check the output parameter for DocSize
														if ( dataSize == null)
														{
															String errorMsg = "Invalid Output Parameter For DocSize:NULL specified." ;
															CPISGeneral.ErrorLog_MT(3,-6001,"GetDocSize_MT",errorMsg,false,null);
															errorMsg = "GetDocSize_MT: Invalid DocSize : " + dataSize + " specified." ;						
															throw new JPISException(-6001, errorMsg) ;
														}

				                        //	IF server Name Is JNDI Or No Connection Is Passed New Connection Needs To Be Established
				                        //	To the FaxServer/ImageServer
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
																		CPISGeneral.ErrorLog_MT(5, result,"GetDocSize_MT/NGOConnectToServer",errorMsg,false,null,excp);
																		errorMsg = "GetDocSize_MT/NGOConnectToServer : " + excp.errorMsg ;
																		throw new JPISException(result, errorMsg) ;
																}

														}
				                        else if ( connection == null )
				                        {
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
				                        
				                        try
				                        {
	                                                        //	Make a function call to retrieve DocSize
	                                        imgServer.NGOISGetDocSize(cabinetName,isindex.m_sVolumeId,isindex.m_nDocIndex,dataSize,jpdbError) ;
					
	                                //	Check for any error during method call
	                                if (jpdbError.value != 0 )
	                                {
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
							if(needtoclosescon)
							imgServer.NGOCloseConnection();
										}
								catch (Exception zzEx)
										{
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
			JPDBInteger jpdbError = new JPDBInteger();	
			JtsImgSrvr imgServer = null;
			boolean needtoclosescon = false;
			int result = 0 ;
                	String codePage = CImageServer.ISEncoding;	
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
						
                try
                {
                        //      Make a function call to retrieve Volume Blocks List
                        imgServer.NGOISGetVolBlocksList(cabinetName,volumeId,startBlock,noOfBlocks,jpdbError,vVolBlocksList) ;

                        //      Check for any error during method call
                        if (jpdbError.value != 0 )
                        {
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
		    	String errorMsg = "Invalid Vector returned by Transaction Server" ;
		    
		    	CPISGeneral.ErrorLog_MT(5, -6002,"GetVolumeBlocksList_MT",errorMsg,false,null);
		    	errorMsg = "GetVolumeBlocksList_MT : " + errorMsg ;

			    if(needtoclosescon)   imgServer.NGOCloseConnection();

		    	throw new JPISException(-6002, errorMsg) ;
	     	}
	      	
    		    if(needtoclosescon)   imgServer.NGOCloseConnection();
		}
			 catch (Exception zzEx)
				{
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
		
}
