package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import java.io.ByteArrayOutputStream;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{ 
	// Timestamps of the stages of GetPage_MT, used for time logging
	public static long time1, time2, time3, time4, time5, time6;
	public static long endtime ;
    static public void GetPage_MT
    (
     JtsConnection objConnection , 
     String        sISHost , 
	 short         sPortId ,
     String        sCabinetName,
	 short         sSiteId ,
     short         m_sVolumeId ,
     int           m_nDocIndex ,
     String        DocRights,
     int           nStartPageNumber ,
     int           nEndPageNumber ,
	 ByteArrayOutputStream    buf
    ) throws JPISException
	  { 
		 time1 = System.currentTimeMillis(); 
		 
		 if (CImageServer.DebugLog.isDebugEnabled()) 
	    { 
		 CImageServer.DebugLog.debug("GetPage_MT = After entering GetPage_MT:\r\n"+
							    		"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
							    		" <SiteId>"+ sSiteId + "</SiteId>"+
							    		" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
							    		" <StartPageNumber>"+ nStartPageNumber + "</StartPageNumber>"+
							    		" <EndPageNumber>"+ nEndPageNumber + "</EndPageNumber>");}             
		
		// set when this call opened the connection itself and has to close it
		boolean NGOcon = false;
		JtsImgSrvr jts = null;
	
        JPISIsIndex smsIndex = new JPISIsIndex();
        JtsConnection jtscon = objConnection ;
		short         portId = sPortId;
		String encoding = CImageServer.ISEncoding;
		String cabinetName = sCabinetName;
        try 
	    {
			
           if ((jtscon == null) && (sISHost==null)) 
           {
				CPISGeneral.ErrorLog_MT(3,-6001,
								 "GetPage_MT",
								 "Invalid Socket Handle or Connection parameters "+
								 "to connect to Transaction Server.",false, null);

				throw new JPISException (-6001 ,
										 "GetPage_MT : Invalid Socket Handle or "+
									     "Connection parameters to connect to Transaction Server.");

			}
			if ((portId < 0) || (portId > 65535)) 
			{

				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid PortId specified.",false, null);

				String temp = "GetPage_MT : Invalid PortId : " +
							  portId + " specified.";

				throw new JPISException (-6001 ,
										 temp);

			}
		
			if (cabinetName == null) 
			{
			
				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid cabinet name specified.",false, null);

				String temp = "GetPage_MT : Invalid cabinetName : " +  
							  cabinetName + " specified ";

				throw new JPISException (-6001 ,
										 temp);
			}

			if (m_sVolumeId <= 0  ) 
			{

				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid VolumeId specified.",false, null);

				String temp = "GetPage_MT : Invalid VolumeId : "+m_sVolumeId +
								" specified "; 

				throw new JPISException (-6001,
										 temp);
			}
			
			if( sSiteId<= 0)
			{

				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid SiteId specified.",false, null);

				String temp = "GetPage_MT : Invalid SiteId : "+ sSiteId +
								" specified "; 

				throw new JPISException (-6001,
										 temp);
			}
			if (DocRights == null)
			{
				DocRights = new String("");
			}
			// Check for valid document indexes
			if (m_nDocIndex < 0)
			{
				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid DocIndex specified.",false, null);

				String temp = "GetPage_MT : Invalid DocIndex : "+ m_nDocIndex +
								" specified "; 

				throw new JPISException (-6001 , temp);
			}

			if(nStartPageNumber <=0)
			{
			CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Start Page number requested is not valid. It should be greater than 0",false, null);

				throw new JPISException (-6001 , "GetPage_MT : Start Page number requested is not valid. It should be greater than 0");
			} 
			if(nEndPageNumber<=0)
			{
			CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "End Page number requested is not valid. It should be greater than 0",false, null);

				throw new JPISException (-6001 , "GetPage_MT : End Page number requested is not valid. It should be greater than 0");
			}
			if(nStartPageNumber>nEndPageNumber)
			{
			CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT"
										 ,"Start Page can not greater than End Page",false, null);
				throw new JPISException (-6001 , "GetPage_MT : Start Page can not greater than End Page");
			}
			if(buf==null)
			{
				
				CPISGeneral.ErrorLog_MT(3,-6001,
										 "GetPage_MT",
										 "Invalid Output Parameter For Buf:NULL specified.",false, null);

				String temp = "GetPage_MT : Invalid Output Parameter For Buf: "+ buf+
								" specified "; 

				throw new JPISException (-6001,
										 temp);
			}
		
			time2 = System.currentTimeMillis();
			if (CImageServer.DebugLog.isDebugEnabled()) 
			{  
				CImageServer.DebugLog.debug("GetPage_MT = Before making JTS Conection:\r\n"+
												"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
												" <SiteId>"+ sSiteId + "</SiteId>"+
												" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
												" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
												" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                      
			}
			if (CImageServer.IsJNDI)
				{
					try
						{
							jts = new JtsImgSrvr(encoding);

							jts.NGOConnectToServer(CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean);
								NGOcon = true;
							} catch (JtsException jtsExcep) {
								jts = null;
								int jtsCode = jtsExcep.getErrorCode();
								if (CImageServer.DebugLog.isDebugEnabled()) 
								{ 
								CImageServer.DebugLog.debug("GetPage_MT =JTS Conection(IsJNDI) failed:\r\n"+
																"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
																" <SiteId>"+ sSiteId + "</SiteId>"+
																" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
																" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
																" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
																" <JtsCode>"+ jtsCode + "</JtsCode>");							                        
								}
								CPISGeneral.ErrorLog_MT(5,jtsCode,"GetPage_MT",jtsExcep.errorMsg,false, null, jtsExcep);
								String errorMsg = "GetPage_MT : " + jtsExcep.errorMsg;
								throw new JPISException(jtsCode, errorMsg);
								
							}

				}
			  else if(jtscon == null) 
				{ 
					try
						{
							jts = new JtsImgSrvr(encoding);
							jts.NGOConnectToServer(sISHost, portId, 0);
							NGOcon = true;
						} 
					catch (JtsException jtsExcep)
						{
							jts = null;
							int jtsCode = jtsExcep.getErrorCode();
							if (CImageServer.DebugLog.isDebugEnabled())
							{
							CImageServer.DebugLog.debug("GetPage_MT =JTS Conection failed:\r\n"+
															"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
															" <SiteId>"+ sSiteId + "</SiteId>"+
															" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
															" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
															" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
															" <JtsCode>"+ jtsCode + "</JtsCode>");							
							}
					   
							CPISGeneral.ErrorLog_MT(5,jtsCode,"GetPage_MT",
												   jtsExcep.errorMsg,false, null, jtsExcep);
							String errorMsg = "GetPage_MT : " + jtsExcep.errorMsg;
							throw new JPISException(jtsCode, errorMsg);
						}
					}
				else
					{
						 jts = new JtsImgSrvr (jtscon,encoding) ;
					}
			if (CImageServer.DebugLog.isDebugEnabled()) 
			{ 
				CImageServer.DebugLog.debug(
								"GetPage_MT =After JTS Conection and before NGOISGetDocument:\r\n"+
												"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
												" <SiteId>"+ sSiteId + "</SiteId>"+
												" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
												" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
												" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                     
			}   
			    JPDBInteger startSlot=new JPDBInteger();
            	JPDBInteger endSlot=new JPDBInteger();
            	JPDBString cabinetKey=new JPDBString();
            	JPDBInteger totalPages=new JPDBInteger();
            	JPDBInteger pgOffset=new JPDBInteger();
            	JPDBInteger SQLStat=new JPDBInteger();
            	JPDBShort ngoSite=new JPDBShort();
            	JPDBShort nSMSPort=new JPDBShort();
            	JPDBString sSMSHost=new JPDBString();
            	JPDBString IndexGroupName=new JPDBString();
            	
            	smsIndex.m_sVolumeId=m_sVolumeId;
            	smsIndex.m_nDocIndex=m_nDocIndex;
            	JPDBString userSession=new JPDBString();
            	JPDBShort finalPageNo=new JPDBShort();
            	JPDBShort isImageServer=new JPDBShort();
            	JPDBShort isEncryptedDataOnHDD=new JPDBShort();
            	JPDBShort isEncryptedDataOverLAN=new JPDBShort();
            	
				time3 = System.currentTimeMillis();
            	try
            	{	         	
            		jts.NGOISGetDocument(cabinetName,m_sVolumeId,sSiteId, m_nDocIndex, DocRights, startSlot, endSlot,
								   		 cabinetKey, totalPages,pgOffset,IndexGroupName,ngoSite,sSMSHost,nSMSPort,
								   		 userSession,finalPageNo,isImageServer,isEncryptedDataOnHDD,isEncryptedDataOverLAN,SQLStat);
            		if(SQLStat.value != 0)
					{
						CPISGeneral.ErrorLog_MT(2, SQLStat.value,
												"GetPage_MT", SQLStat.errorMsg, 
												false, null);
						if (CImageServer.DebugLog.isDebugEnabled()) 
						{ 
							CImageServer.DebugLog.debug("GetPage_MT =NGOISGetDocument failed:\r\n"+
															"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
															" <SiteId>"+ sSiteId + "</SiteId>"+
															" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
															" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
															" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
															" <SQLStat>"+ SQLStat.value + "</SQLStat>");                      
							
						}
         				String myError = "GetPage_MT : " + SQLStat.errorMsg;
         				if (NGOcon == true)
         				{
         					jts.NGOCloseConnection();
         				}
                     	throw new JPISException(SQLStat.value, myError);
					}
				}catch(JtsException jtsExcep){
						int jtsCode = jtsExcep.getErrorCode();
						CPISGeneral.ErrorLog_MT(5,jtsCode,"GetPage_MT",
											   jtsExcep.errorMsg,false, null, jtsExcep);
						if (CImageServer.DebugLog.isDebugEnabled())
						{
						CImageServer.DebugLog.debug("GetPage_MT =NGOISGetDocument failed:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
														" <JtsCode>"+ jtsCode + "</JtsCode>");							
						}
						String errorMsg = "GetPage_MT : " + jtsExcep.errorMsg;
						if (NGOcon == true)
         				{
         					jts.NGOCloseConnection();
         				}
						throw new JPISException(jtsCode, errorMsg);
					}
				time4 = System.currentTimeMillis();
				if (CImageServer.DebugLog.isDebugEnabled()) 
				{ 
					CImageServer.DebugLog.debug("GetPage_MT =After NGOISGetDocument:\r\n"+
													"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
													" <SiteId>"+ sSiteId + "</SiteId>"+
													" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
													" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
													" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                        
				}   
				totalPages.value = totalPages.value+finalPageNo.value;
				int startfileid=pgOffset.value;
				try
				{
					boolean flag=false;
					short smsPort=0;
					String smsIP=CImageServer.readIniForSMS("SMSIp",ngoSite.value,sCabinetName);
					String tempPort =CImageServer.readIniForSMS("SMSPort",ngoSite.value,sCabinetName);
					try
					{
						smsPort=Short.parseShort(tempPort);
					}catch(NumberFormatException numberFormatException)
					{
						flag=true;
					}
						time5 = System.currentTimeMillis();
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("GetPage_MT =Before ISGetPage_MT:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");             					
					}	
					// An SMS address configured for the site takes precedence over the one returned by the server
					if(!smsIP.equalsIgnoreCase("")&&!tempPort.equalsIgnoreCase("")&& flag==false)
					{
						CPISGeneral.ErrorLog(6,0,"RegisterConnection", "Connecting to SMS using IP:"+smsIP+
							": Port :"+smsPort+":");
						CPISIOInterface.ISGetPage_MT(smsIndex,ngoSite.value,smsIP,smsPort,endSlot.value,cabinetKey.value,startfileid,
								totalPages.value,nStartPageNumber,nEndPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataOnHDD.value,userSession.value);
					}
					else
					{
						CPISIOInterface.ISGetPage_MT(smsIndex,ngoSite.value,sSMSHost.value,nSMSPort.value,endSlot.value,
								cabinetKey.value,startfileid,totalPages.value,nStartPageNumber,nEndPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataOnHDD.value,userSession.value);
					}
						time6 = System.currentTimeMillis();
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("GetPage_MT =After ISGetPage_MT:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");             					
					}					   	
					
				}catch(JPISException e)
				{
					if (CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("GetPage_MT =ISGetPage_MT failed:\r\n"+
														"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
														" <SiteId>"+ sSiteId + "</SiteId>"+
														" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
														" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
														" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>"+
														" <ErrorCode>"+ e.m_nError + "</ErrorCode>");															
					}
               		if (NGOcon == true)
         			{
         				jts.NGOCloseConnection();
         			}
					throw e;
				}
				endtime = System.currentTimeMillis();			
		if (CImageServer.ISPACKTIMELOG) 
			CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", "Time taken by DocIndex: "+m_nDocIndex+" in GetPage_MT"+
										"\t\t" +(time2-time1) + "\t"+
										(time3-time2) + "\t"+
										(time4-time3) + "\t"+
										(time5-time4) + "\t"+
										(time6-time5) + "\t"+
										(endtime-time6) + "\tTotal Time : "+

										(endtime-time1), false, null);
		if (CImageServer.DebugLog.isDebugEnabled()) 
	    { 
			CImageServer.DebugLog.debug("GetPage_MT =Before returning from GetPage_MT:\r\n"+
											"\t<VolumeId>"+ m_sVolumeId + "</VolumeId>"+
											" <SiteId>"+ sSiteId + "</SiteId>"+
											" <DocIndex>"+ m_nDocIndex + "</DocIndex>"+
											" <StartPageNumber>"+nStartPageNumber+"</StartPageNumber>"+
											" <EndPageNumber>"+nEndPageNumber+"</EndPageNumber>");                        
		}    
		if (NGOcon == true)
		{
			jts.NGOCloseConnection();
		}
	    }
	    catch( Exception dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Exception",
									dbe.getMessage(),false, null, dbe);

			String myError = "GetPage_MT/Exception : " + dbe.getMessage();
			if (NGOcon == true)
			{
				jts.NGOCloseConnection();
			}


			throw new JPISException(errorCode1, myError);						  
		}
	    catch( Error dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Error",
				dbe.getMessage(),false, null, dbe);

			String myError ="GetPage_MT/Error : " + dbe.getMessage();
			if (NGOcon == true)
			{
				jts.NGOCloseConnection();
			}

			throw new JPISException(errorCode1, myError);						  
		}

	}

//---------------------------------- GetPage_MT -------------------------------//

/** Reads a page of a document from the SMS using document data that was
 * already fetched from the Transaction Server.
 * 
 * @exception JPISException If Error occurs 
 */
static public void GetPage_MT( 
							   short sVolumeId ,
							   int nDocIndex ,
							   int nStartPageNumber ,
							   String host,
							   ByteArrayOutputStream buf,
							   JPDBInteger startSlot,
							   JPDBString cabinetKey,
							   JPDBInteger totalPg,
							   JPDBInteger endSlot,
							   JPDBShort site,
							   JPDBString sSMSHost,JPDBShort sSMSPort,
							   JPDBString IndexGroupName,JPDBShort nfinalPages,
							   JPDBShort isEncryptedDataInHDD,JPDBShort isEncryptedDataOverLAN
							  )  throws JPISException
		  
	{ 
		time1 = System.currentTimeMillis();
		
		JPISIsIndex smsIndex = new JPISIsIndex();
		
		
		smsIndex.m_sVolumeId = sVolumeId;
		
		smsIndex.m_nDocIndex = nDocIndex;	
		
		totalPg.value += nfinalPages.value ;
		int startfileid = endSlot.value;
	    try
	    {
			int docTotalPages;
			docTotalPages = totalPg.value;

	    	boolean flag=false;
			short smsPort=0;
			
			String smsIP=CImageServer.readIniForSMS("SMSIp",site.value,host);
	    	
			String tempPort =CImageServer.readIniForSMS("SMSPort",site.value,host);
			try
			{
				smsPort=Short.parseShort(tempPort);
			}catch(NumberFormatException numberFormatException)
			{
				flag=true;
			}
			if(!smsIP.equalsIgnoreCase("")&&!tempPort.equalsIgnoreCase("")&& flag==false)
			{
				CPISGeneral.ErrorLog(6,0,"RegisterConnection", "Connecting to SMS using IP:"+smsIP+
						": Port :"+smsPort+":");
				CPISIOInterface.ISGetPage_MT(smsIndex,site.value,smsIP ,smsPort,startSlot.value,
						cabinetKey.value,startfileid,docTotalPages,nStartPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataInHDD.value,IndexGroupName.value);
			}
			else
			{
				CPISIOInterface.ISGetPage_MT(smsIndex,site.value,sSMSHost.value,sSMSPort.value,startSlot.value,
						cabinetKey.value,startfileid,docTotalPages,nStartPageNumber,buf,isEncryptedDataOverLAN.value,isEncryptedDataInHDD.value,IndexGroupName.value);
			}
			
			
			endtime = System.currentTimeMillis();			
			if (CImageServer.ISPACKTIMELOG) 
					CPISGeneral.ErrorLog_MT(0, 0, "GetPage_MT", "Time taken by DocIndex: "+nDocIndex+" in GetPage_MT"+
												"\t\t" +(endtime-time1) + "\tTotal Time : "+
												(endtime-time1), false, null);
	    }
	    catch( Exception dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Exception",
									dbe.getMessage(),false, null, dbe);

			String myError = "GetPage_MT/Exception : " + dbe.getMessage();
			throw new JPISException(errorCode1, myError);						  
		}
	    catch( Error dbe ) 
	    {
			int errorCode1 = -1000;
			CPISGeneral.ErrorLog_MT(-1000, errorCode1, "GetPage_MT/Error",
				dbe.getMessage(),false, null, dbe);

			String myError ="GetPage_MT/Error : " + dbe.getMessage();

			throw new JPISException(errorCode1, myError);						  
		}

	}

}
