package ISPack;

import ISPack.ISUtil.JPDBRecoverDocData;
import ISPack.ISUtil.JPISBoolean;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISDocRepStat;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;
import ISPack.ISUtil.JPISRecoverDoc;
import ISPack.ISUtil.JPISRecoverVolBlock;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBChar;
import Jdts.DataObject.JPDBISSite;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{
    public static long			time1 = 0 ,time2 = 0 ,time3 = 0 ,time4 = 0, time5 = 0, time6 =0, endtime = 0;

	private static int NO_OF_RETRYS = 5;

	public static void AddDocument1_MT(String serverName, String serverPort,String serverLogin,
   						String cabinetName,short m_sVolumeId, String fileName, JPDBRecoverDocData data,
   									String documentKey,JPISIsIndex newDocIndex) throws JPISException
   {
		time1 = System.currentTimeMillis();
		if(CImageServer.DebugLog.isDebugEnabled())
		{
			CImageServer.DebugLog.debug("AddDocument_MT = After entering AddDocument_MT:\r\n\t<VolumeId>"
					+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
		}

   		int				replicationResult = 0;
   		int				volBlockId = -1;

   		Vector			newSites = new Vector();
   		Vector			sites = new Vector();
   		JtsImgSrvr		clientServiceHandler = null;
   		boolean			bValidClient = false;
   		JPISBoolean		threadStatus = null;
		Hashtable		m_SiteIdVector = new Hashtable();
		String			m_strCharEncoding = CImageServer.ISEncoding;
		/**
		 * Validation Of Input Parameters.
		 */
		try
		{
			/**
			 * Validation of cabinetName.
			 */
			if(cabinetName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid cabinet name specified."),
										false,null);

				String strErrMsg = new String("AddDocument_MT : Invalid Cabinet Name : " + cabinetName + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}

			/**
			 * Validation of Volume Id.
			 */
			if(m_sVolumeId <= 0)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid VolumeId specified."),
										false,null);
				String	strErrMsg = new String("AddDocument_MT : Invalid Volume ID : " + m_sVolumeId + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}

			/**
			 * Default value for an unspecified document key.
			 */
			if(documentKey == null)
			{
				documentKey = new String("");
			}

			/**
			 * Validation of Document Location.
			 */
			if(fileName == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid Filename specified."),
										false,null);
				String	strErrMsg = new String("AddDocument_MT : Invalid File Name : " + fileName + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}

			/**
			 * Validation of ISIndex specified
			 */
			if(newDocIndex == null)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("Invalid Output Parameter For NewIsIndex:NULL specified."),
										false,null);
				String	strErrMsg = new String("AddDocument_MT : Invalid Output Parameter For NewIsIndex : " + newDocIndex + " specified.");
				throw new JPISException(-6001,strErrMsg);
			}
			/**
			 * Calculating the Size of the File.
			 */
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before opening document file:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
			int	docSize = 0;
			try
			{
				File file = new File( fileName );
				if( !file.isFile() )
				{
					CPISGeneral.ErrorLog_MT(4, -6004,
										new String("AddDocument_MT"),
										new String("Specified file " + fileName + " not found."),
										false,null);
					String	strErrMsg = new String("AddDocument_MT : Specified File : " + fileName + " not found.");
					throw new JPISException(-6004,strErrMsg);
				}
				int nSize = ( int ) file.length();
				docSize = nSize;
				if( nSize == 0 )
				{
					CPISGeneral.ErrorLog_MT(4, -7000,
										new String("AddDocument_MT"),
										new String("Unable to find the size of source file." + fileName),
										false,null);
					String	strErrMsg = new String("AddDocument_MT : Unable to find the size of source file : " + fileName);
					throw new JPISException(-7000,strErrMsg);
				}
			}
			catch(NullPointerException npe)
			{
				CPISGeneral.ErrorLog_MT(3, -6001,
										new String("AddDocument_MT"),
										new String("FileName cannot be NULL."),
										false,null,npe);
				throw new JPISException(-6001,"AddDocument_MT : FileName cannot be NULL.");
			}
			catch(SecurityException se)
			{
				String	strErrMsg = se.getMessage();
				CPISGeneral.ErrorLog_MT(4, -7000,
										new String("AddDocument_MT"),
										strErrMsg,
										false,null,se);
				strErrMsg = new String("AddDocument_MT : " + strErrMsg);
				throw new JPISException(-7000,strErrMsg);
			}
			time2 = System.currentTimeMillis();

			/**
			 * Opening The connection to the Jts Server.
			 */
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before connecting JTS:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
			JtsConnection.clientServiceHandlerHome = null;

			try
			{
				clientServiceHandler = new JtsImgSrvr(m_strCharEncoding);
				clientServiceHandler.NGOConnectToServer(serverName,serverPort,serverLogin);
				bValidClient = true;
			}
			catch(JtsException ne)
			{
				clientServiceHandler = null;
				int	nErrorNo = ne.getErrorCode();
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = JTS Connection failed:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
					 + nErrorNo + "</JtsCode>");
				}

				CPISGeneral.ErrorLog_MT(5, nErrorNo,
										new String("AddDocument_MT"),
										ne.errorMsg,
										false,null,ne);
				String	strErrMsg = new String("AddDocument_MT : " + ne.errorMsg);
				throw new JPISException(nErrorNo,strErrMsg);
			}

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After connecting JTS and before NGOISAddDocument call:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			JPISRecoverVolBlock vb = new JPISRecoverVolBlock();
   			JPISRecoverDoc docInfo = new JPISRecoverDoc();

			JPDBInteger		nSQLError = new JPDBInteger();
			JPDBInteger		nVolBlockId = new JPDBInteger();
			JPDBInteger		JPDBInt_docIndex = new JPDBInteger();
			JPDBString		JPDBStr_volumePath = new JPDBString();
			JPDBInteger		JPDBInt_docOffset = new JPDBInteger();
			JPDBString		JPDBStr_volumeName = new JPDBString();
			JPDBShort		JPDBShort_volBlockSize = new JPDBShort();
			JPDBChar		JPDBChar_repType = new JPDBChar();
			JPDBShort		JPDBShort_homeSite = new JPDBShort();
			JPDBString		JPDBStr_siteHost = new JPDBString();
			JPDBShort		JPDBShort_sitePort = new JPDBShort();
			time3 = System.currentTimeMillis();

			try
			{
				clientServiceHandler.NGOISAddDocument(cabinetName,m_sVolumeId,docSize,documentKey,
													JPDBInt_docIndex,nVolBlockId,
													JPDBStr_volumePath,JPDBInt_docOffset,
													JPDBStr_volumeName,JPDBShort_volBlockSize,
													JPDBChar_repType,JPDBShort_homeSite,
													JPDBStr_siteHost,JPDBShort_sitePort,
													nSQLError);


				if(nSQLError.value != 0 && nSQLError.value != 60040)
				{
					CPISGeneral.ErrorLog_MT(2, nSQLError.value, 
												new String("AddDocument_MT/NGOISAddDocument"),
												nSQLError.errorMsg,
												false,null);
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"
								+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <SQLStat>"
						 + nSQLError.value + "</SQLStat>");
					}

					if(bValidClient)
						clientServiceHandler.NGOCloseConnection();

					String strErrMsg = new String("AddDocument_MT/NGOISAddDocument : " + nSQLError.errorMsg);
					throw new JPISException(nSQLError.value,strErrMsg);
				}
			}
			catch(JtsException j)
			{
				int	nErrorNo = j.getErrorCode();
				
				CPISGeneral.ErrorLog_MT(5, nErrorNo, 
											new String("AddDocument_MT/NGOISAddDocument"),
											j.errorMsg,
											false,null,j);
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocument failed:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
					 + nSQLError.value + "</JtsCode>");
				}
				String	strErrMsg = new String("AddDocument_MT/NGOISAddDocument : " + j.errorMsg);
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();

				throw new JPISException(nErrorNo,strErrMsg);
			}
			time4 = System.currentTimeMillis();
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocument:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <DocOffset>"
				 + JPDBInt_docOffset.value + "</DocOffset> <DocIndex>" + JPDBInt_docIndex.value
				 + "</DocIndex> <VolBlockId>" + nVolBlockId.value + "</VolBlockId>");
			}

			String		strIOVersion = "4.0";
			volBlockId	= nVolBlockId.value;

			if(nSQLError.value == 60040)
			{
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = In CreateVolBlock:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
				}
				do
				{
					vb.m_sHomeSite = JPDBShort_homeSite.value;
					vb.m_strDefVolumePath = JPDBStr_volumePath.value;
					vb.m_strVolumeName = JPDBStr_volumeName.value;
					vb.m_sVolBlockSize = JPDBShort_volBlockSize.value;
					vb.m_cReplicateType = JPDBChar_repType.value;
					vb.m_strVolBlockPath = JPDBStr_volumePath.value;
					int nforms=0;
					short m_SMSPort=0;
					String m_SMSPortString="";
					String m_SMSIpString="";
					try
					{
						m_SMSIpString = CImageServer.readIniForSMS("SMSIp",JPDBShort_homeSite.value,cabinetName);
						m_SMSPortString = CImageServer.readIniForSMS("SMSPort",JPDBShort_homeSite.value,cabinetName);
						try
						{
							m_SMSPort = Short.parseShort(m_SMSPortString);
						}
						catch(NumberFormatException ne)
						{
							nforms=1;
						}
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = Before ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
						}
						if(!m_SMSIpString.equalsIgnoreCase("") && !m_SMSPortString.equalsIgnoreCase("") && nforms == 0)
						{
							CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+m_SMSIpString+": Port :"+m_SMSPort+":");
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(m_sVolumeId,
																			JPDBShort_homeSite.value,
																			vb,
																			m_SMSIpString,
																			m_SMSPort,
																			nVolBlockId.value,
																			strIOVersion);
						}
						else
						{
							CPISIOInterface.ISCreateIntermediateVolBlock_MT(m_sVolumeId,
																			JPDBShort_homeSite.value,
																			vb,
																			JPDBStr_siteHost.value,
																			JPDBShort_sitePort.value,
																			nVolBlockId.value,
																			strIOVersion);
						}
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = After ISCreateIntermediateVolBlock_MT:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <VolBlockId>"
							 + nVolBlockId.value + "</VolBlockId>");
						}
					}
					catch(JPISException ve)
					{
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = ISCreateIntermediateVolBlock_MT failed:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <ErrorCode>"
							 + ve.m_nError + "</ErrorCode>");
						}
						if(bValidClient)
							clientServiceHandler.NGOCloseConnection();
						throw ve;
					}
					volBlockId = nVolBlockId.value;
					nVolBlockId = new JPDBInteger();				
					try
					{
						clientServiceHandler.NGOISAddDocWithVolBlockCreation(cabinetName,m_sVolumeId,docSize,documentKey,
																				volBlockId,JPDBInt_docIndex,nVolBlockId,
																				JPDBStr_volumePath,JPDBInt_docOffset,
																				JPDBStr_volumeName,JPDBShort_volBlockSize,
																				JPDBChar_repType,JPDBShort_homeSite,
																				JPDBStr_siteHost,JPDBShort_sitePort,
																				nSQLError);


						if(nSQLError.value != 0 && nSQLError.value != 60040)
						{
							CPISGeneral.ErrorLog_MT(2, nSQLError.value,
														new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation"),
														nSQLError.errorMsg,
														false,null);
							if(CImageServer.DebugLog.isDebugEnabled())
							{
								CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed:\r\n\t<VolumeId>"
										+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <SQLStat>"
								 + nSQLError.value + "</SQLStat>");
							}
							if(bValidClient)
								clientServiceHandler.NGOCloseConnection();
							String strErrMsg = new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + nSQLError.errorMsg);
							throw new JPISException(nSQLError.value,strErrMsg);
						}
					}
					catch(JtsException j)
					{
						int	nErrorNo = j.getErrorCode();
						CPISGeneral.ErrorLog_MT(5, nErrorNo,
													new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation"),
													j.errorMsg,
													false,null,j);
						if(CImageServer.DebugLog.isDebugEnabled())
						{
							CImageServer.DebugLog.debug("AddDocument_MT = NGOISAddDocWithVolBlockCreation failed Deleting VolBlock:\r\n\t<VolumeId>"
									+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
							 + nErrorNo + "</JtsCode>");
						}
						try
						{
							if(!m_SMSIpString.equalsIgnoreCase("") && !m_SMSPortString.equalsIgnoreCase("") && nforms == 0)
							{
								CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+m_SMSIpString+": Port :"+m_SMSPort+":");
								CPISIOInterface.ISDeleteVolBlock_MT(m_sVolumeId,
																	JPDBShort_homeSite.value,
																	volBlockId,
																	JPDBStr_volumePath.value,
																	m_SMSIpString,
																	m_SMSPort,
																	(short)-1,
																	(short)-1,
																	strIOVersion);
							}
							else
							{
								CPISIOInterface.ISDeleteVolBlock_MT(m_sVolumeId,
																	JPDBShort_homeSite.value,
																	volBlockId,
																	JPDBStr_volumePath.value,
																	JPDBStr_siteHost.value,
																	JPDBShort_sitePort.value,
																	(short)-1,
																	(short)-1,
																	strIOVersion);
							}
						}
						catch(JPISException ie)
						{
							CPISGeneral.ErrorLog_MT(1,ie.m_nError,
													new String("AddDocument_MT/DeleteVolume_MT"),
													new String("ISDeleteVolBlock failed for VolBlockId = " + nVolBlockId.value + " " + ie.m_strMsg),
													false,null,ie);
						}

						String strErrMsg = new String("AddDocument_MT/NGOISAddDocWithVolBlockCreation : " + j.errorMsg);
						if(bValidClient)
							clientServiceHandler.NGOCloseConnection();

						throw new JPISException(nErrorNo,strErrMsg);
					}
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = After NGOISAddDocWithVolBlockCreation :\r\n\t<VolumeId>"
								+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
					}
				}
				while (nSQLError.value == 60040);
			}

			docInfo.m_nDocIndex = JPDBInt_docIndex.value;
			docInfo.m_nDocSize = docSize;

   			try
   			{
				int nforms=0;
				String m_SMSPortString="";
				String m_SMSIpString="";
				short m_SMSPort=0;
				m_SMSIpString = CImageServer.readIniForSMS("SMSIp",JPDBShort_homeSite.value,cabinetName);
				m_SMSPortString = CImageServer.readIniForSMS("SMSPort",JPDBShort_homeSite.value,cabinetName);
				try
				{
					m_SMSPort = Short.parseShort(m_SMSPortString);
				}
				catch(NumberFormatException ne)
				{
					nforms=1;
				}
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = Before ISAddDoc_MT:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
				}
				time5 = System.currentTimeMillis();
				if(!m_SMSIpString.equalsIgnoreCase("") && !m_SMSPortString.equalsIgnoreCase("") && nforms == 0)
				{
					CPISGeneral.ErrorLog(6,0,"RegisterConnection","Connecting to SMS using IP:"+m_SMSIpString+": Port :"+m_SMSPort+":");
					CPISIOInterface.ISAddDoc_MT(m_sVolumeId,
												JPDBShort_homeSite.value,
												volBlockId,
												JPDBStr_volumePath.value,
												docInfo,
												data,
												fileName,
												JPDBInt_docOffset.value,
												m_SMSIpString,
												m_SMSPort,strIOVersion);
				}
				else
				{
					CPISIOInterface.ISAddDoc_MT(m_sVolumeId,
												JPDBShort_homeSite.value,
												volBlockId,
												JPDBStr_volumePath.value,
												docInfo,
												data,
												fileName,
												JPDBInt_docOffset.value,
												JPDBStr_siteHost.value,
												JPDBShort_sitePort.value,strIOVersion);
				}
				time6 = System.currentTimeMillis();
   				if(CImageServer.DebugLog.isDebugEnabled())
   				{
   					CImageServer.DebugLog.debug("AddDocument_MT = After ISAddDoc_MT:\r\n\t<VolumeId>"
   							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
   				}
   			}
   			catch(JPISException ve)
   			{
   				if(CImageServer.DebugLog.isDebugEnabled())
   				{
   					CImageServer.DebugLog.debug("AddDocument_MT = ISAddDoc_MT failed Deleting Doc from DB:\r\n\t<VolumeId>"
   							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <ErrorCode>"
   					 + ve.m_nError + "</ErrorCode>");
   				}
   				try
   				{
   					clientServiceHandler.NGOISDeleteDoc(cabinetName,m_sVolumeId,
   														JPDBInt_docIndex.value, nSQLError);

   					if(nSQLError.value != 0)
   					{
   						CPISGeneral.ErrorLog_MT(2, nSQLError.value,
   													new String("AddDocument_MT/NGOISDeleteDoc"),
   													nSQLError.errorMsg,
   													false,null);
   					}
   				}
   				catch(JtsException j)
   				{
   					CPISGeneral.ErrorLog_MT(5, j.getErrorCode(),
   												new String("AddDocument_MT/NGOISDeleteDoc"),
  												j.errorMsg,
  												false,null,j);
   				}
   				if(bValidClient)
   					clientServiceHandler.NGOCloseConnection();
   				throw ve;
   			}

   			newDocIndex.m_sVolumeId = m_sVolumeId;
   			newDocIndex.m_nDocIndex = JPDBInt_docIndex.value;
   			

			if(JPDBChar_repType.value == 'L')
			{
				endtime = System.currentTimeMillis();
				
				if(CImageServer.ISPACKTIMELOG)
				{
					CPISGeneral.ErrorLog_MT(0,0,new String("AddDocument_MT"),"Time taken by file: " + fileName +
											 " in AddDocument_MT" +
										"\t\t" + (time2 - time1) + 
										"\t" + (time3 - time2) +
										"\t" + (time4 - time3) + 
										"\t" + (time5 - time4) + 
										"\t" + (time6 - time5) + 
										"\t" + (endtime - time6) + 
										"\tTotal Time : " + (endtime - time1),
											false,null);
				}

				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'L':\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <DocIndex>" + JPDBInt_docIndex.value + "</DocIndex> <FileName>" + fileName + "</FileName>");
				}
	   			if(bValidClient)
	   				clientServiceHandler.NGOCloseConnection();
				return;
			}
			try
			{
				clientServiceHandler.NGOISGetSitesForAllVolumes(cabinetName,
																		sites,
																		nSQLError);

				if(nSQLError.value != 0)
				{
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"
								+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <ErrorCode>"
						 + nSQLError.value + "</ErrorCode>");
					}
					CPISGeneral.ErrorLog_MT(2, nSQLError.value,
												new String("AddDocument_MT/NGOISGetSitesForAllVolumes"),
												nSQLError.errorMsg,
												false,null);
					if(bValidClient)
		   				clientServiceHandler.NGOCloseConnection();
					throw new JPISException(nSQLError.value,nSQLError.errorMsg);
				}
			}
			catch(JtsException j)
			{
				int nErrorNo = j.getErrorCode();
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT = NGOISGetSitesForAllVolumes failed:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <JtsCode>"
					 + nErrorNo + "</JtsCode>");
				}
				CPISGeneral.ErrorLog_MT(5,nErrorNo,
											new String("AddDocument_MT/NGOISGetSitesForAllVolumes"),
											j.errorMsg,
											false,null,j);
								
				String strErrMsg = new String("AddDocument_MT/NGOISGetSitesForAllVolumes : " + j.errorMsg);
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();
				throw new JPISException(nErrorNo,strErrMsg);
			}
			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After NGOISGetSitesForAllVolumes:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
			CPISGeneral.PrepareSitesForVolume(sites,m_SiteIdVector);
			Vector VectorOfSitesForVolume = (Vector)m_SiteIdVector.get(new Short(m_sVolumeId));
			
			
			
			if(VectorOfSitesForVolume == null || VectorOfSitesForVolume.size() == 0)
			{
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();
				return ;
			}

			JPDBISSite[] remSites = new JPDBISSite[VectorOfSitesForVolume.size()];
			if(VectorOfSitesForVolume != null)
			{
				remSites = new JPDBISSite[VectorOfSitesForVolume.size()];
				VectorOfSitesForVolume.copyInto(remSites);
			}

			JPISDocRepStat[] docRepStat = new JPISDocRepStat[remSites.length];

			for(int i=0; i < docRepStat.length; i++)
			{
				docRepStat[i] = new JPISDocRepStat();
				docRepStat[i].m_sSiteId = remSites[i].m_nId;
				docRepStat[i].m_bDocStatus = false;
			}

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before CPISReplication:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			CPISReplication replication = new CPISReplication(clientServiceHandler,cabinetName,
																m_sVolumeId,JPDBInt_docIndex.value,
																docSize,JPDBShort_homeSite.value,
																documentKey,docInfo,data,fileName,null,1);

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			CPISReplication[] rep = new CPISReplication[docRepStat.length];
			threadStatus = new JPISBoolean(false);

			for( int i = 0; i < docRepStat.length; i++ )
    		{
    			rep[i] = new CPISReplication(	clientServiceHandler,
    											docRepStat[i].m_sSiteId,
												remSites[i].m_strPath,
												remSites[i].m_nPortId,
												threadStatus);
    			rep[i].start();
    		}

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = After CPISReplication loop:\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}

			// Wait until all replication threads have finished
			while(CPISReplication.replicationGroup.activeCount() != 0)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
   			if(bValidClient)
   				clientServiceHandler.NGOCloseConnection();

			if(threadStatus.getValue())
			{
				JPISException e = new JPISException(-6025,"Error in document addition");
				CPISGeneral.ErrorLog_MT(3,-6025,new String("AddDocument_MT"),"Error in document addition",false,null);
				if(CImageServer.DebugLog.isDebugEnabled())
				{
					CImageServer.DebugLog.debug("AddDocument_MT =Error in document addition:\r\n\t<VolumeId>"
							+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName> <Error>"
					 + threadStatus.getValue() + "</Error>");
				}
				if(bValidClient)
					clientServiceHandler.NGOCloseConnection();
				throw e;
			}

			if(bValidClient)
				clientServiceHandler.NGOCloseConnection();

			if(CImageServer.DebugLog.isDebugEnabled())
			{
				CImageServer.DebugLog.debug("AddDocument_MT = Before returning from AddDocument_MT for replication type 'A':\r\n\t<VolumeId>"
						+ m_sVolumeId + "</VolumeId> <FileName>" + fileName + "</FileName>");
			}
		}
		catch(Exception e)	
		{
			int	nErrorNo = -1000;
			CPISGeneral.ErrorLog_MT(-1000, nErrorNo,
											new String("AddDocument_MT/Exception"),
											e.getMessage(),
											false,null,e);

			String strErrMsg = new String("AddDocument_MT/Exception : " + e.getMessage());
			if(bValidClient)
				clientServiceHandler.NGOCloseConnection();
			throw new JPISException(nErrorNo,strErrMsg);
		}
		catch(Error e)	
		{
			int	nErrorNo = -1000;
			CPISGeneral.ErrorLog_MT(-1000, nErrorNo,
											new String("AddDocument_MT/Error"),
											e.getMessage(),
											false,null,e);

			String strErrMsg = new String("AddDocument_MT/Error : " + e.getMessage());
			if(bValidClient)
				clientServiceHandler.NGOCloseConnection();
			throw new JPISException(nErrorNo,strErrMsg);
		}

   }

    public static void AddDocument_MT(JtsConnection invocHandler,String serverName,short serverPort,String serverLogin,
    								short volId, String docLocation,
									JPDBRecoverDocData recoverData,String docEncoding,
									JPISIsIndex newIsIndex,
									String cabinetName) throws JPISException
	{
		
		/**
		 * Call AddDocument1_MT in try catch block to handle error -10156.
		 * In this case retry up to NO_OF_RETRYS attempts in total.
		 */
		int num_retries = 0;
		while(num_retries < NO_OF_RETRYS)
		{
			try
			{
				AddDocument1_MT(invocHandler, serverName, serverPort, serverLogin,volId,docLocation,recoverData,docEncoding,newIsIndex,cabinetName);

				return;
			}
			catch(JPISException ie)
			{
				if(ie.m_nError == -10156 && num_retries < (NO_OF_RETRYS-1))
				{
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = Error -10156 in AddDocument1_MT retrying...:\r\n\t<VolumeId>"
								+ volId + "</VolumeId> <FileName>" + docLocation + "</FileName> <NoOfAttemptsSoFar>"
						 + (num_retries+1) + "</NoOfAttemptsSoFar>");
					}
					num_retries++;
				}
				else
				{
					CPISGeneral.ErrorLog_MT(3, ie.m_nError,
												new String("AddDocument_MT"),
												ie.m_strMsg,
												false,null,ie);
					if(CImageServer.DebugLog.isDebugEnabled())
					{
						CImageServer.DebugLog.debug("AddDocument_MT = Exception in AddDocument1_MT:\r\n\t<VolumeId>"
								+ volId + "</VolumeId> <FileName>" + docLocation + "</FileName> <ErrorCode>"
						 + ie.m_nError + "</ErrorCode>");
					}
					throw ie;
				}
			}
		}
	}

}
