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
import java.io.OutputStream;

public class CPISDocumentTxn implements JPISErrors, JPISConstants
{
	public static long time1, time2, time3, time4, time5, time6, endtime;

	public static void  GetDocInFile_MT(
		short 		p_sVolId,
		OutputStream 	httpStream,
		JPDBInteger 	p_length,
		JPDBShort 	p_portid,
		JPDBShort 	p_siteid,
		JPDBString 	p_username,
		JPDBString 	p_hostname,
		JPDBString 	p_cabinetName,
		JPDBShort 	p_pageCount,
		JPDBInteger 	p_startloc,
		JPDBShort 	p_skipBytes,
		JPDBInteger 	p_numBytes,
		JPDBShort 	p_flags,
		int 		p_sDocIndex
	) throws JPISException
	{
		time1 = System.currentTimeMillis();
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

		String 		  errMessage = null;

		try
		{
			JPISIsIndex i_DocIndex = new JPISIsIndex();

			i_DocIndex.m_sVolumeId = p_sVolId;
			i_DocIndex.m_nDocIndex = p_sDocIndex;

			p_startloc.value += p_skipBytes.value;

			int i_PageCount = p_numBytes.value;

			CPISIOInterface.ISGetRemoteDocInFile_MT( i_DocIndex,
								p_siteid.value,
								p_hostname.value,
								p_portid.value,
								p_length.value,
								p_username.value,
								i_PageCount,
								p_startloc.value,
								httpStream,
								p_flags.value,
								p_pageCount.value,
								p_cabinetName.value );
			endtime = System.currentTimeMillis();
		
			if( CImageServer.ISPACKTIMELOG)
			{

			CPISGeneral.ErrorLog_MT(
				0, 0,
				"GetDocInFile_MT",
				new StringBuffer().append( "Time taken by DocIndex: " + p_sDocIndex + " in GetDocInFile_MT" ).append("\t\t")
				.append(endtime - time1 )
				.append( "\tTotal Time : " )
				.append( endtime - time1).toString(), false, null);
			}
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}
		}
		catch(Exception genEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Exception",
					     genEx.getMessage(),
					     false, null, genEx );
			errMessage = "GetDocInFile_MT/Exception : "+genEx.getMessage();

			throw new JPISException( -1000, errMessage );
		}
		catch(Error serEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Error",
					     serEx.getMessage(),
					     false, null, serEx );
			errMessage = "GetDocInFile_MT/Error : "+serEx.getMessage();

			throw new JPISException( -1000, errMessage);
		}
	}

	public static void  GetDocInFile_MT(
		short 		p_sVolId,
		String 		p_iniFileLoc,
		OutputStream 	httpStream,
		JPDBInteger 	p_length,
		JPDBShort 	p_portid,
		JPDBShort 	p_siteid,
		JPDBString 	p_username,
		JPDBString 	p_hostname,
		JPDBString 	p_cabinetName,
		JPDBShort 	p_pageCount,
		JPDBInteger 	p_startloc,
		JPDBShort 	p_skipBytes,
		JPDBInteger 	p_numBytes,
		JPDBShort 	p_flags,
		int 		p_sDocIndex
	) throws JPISException
	{
		time1 = System.currentTimeMillis();
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

		String 		  errMessage = null;
		JPISIsIndex 	  i_DocIndex = new JPISIsIndex();

		i_DocIndex.m_sVolumeId = p_sVolId;
		i_DocIndex.m_nDocIndex = p_sDocIndex;

		p_startloc.value += p_skipBytes.value;

		int i_PageCount = p_numBytes.value;

		String s_smsIP;
		String s_smsPort;
		short  s_siteId = 0;
		boolean b_smsPort = true;

		try
		{
			//Get the SMS IP and Port for Site Id

			s_smsIP =   CImageServer.readIniForSMS(
				"SMSIp", p_siteid.value, p_iniFileLoc ) ;


			s_smsPort = CImageServer.readIniForSMS(
				"SMSPort", p_siteid.value, p_iniFileLoc ) ;


			try
			{
				s_siteId = Short.parseShort(s_smsPort);
			}
			catch( NumberFormatException nEx)
			{
				b_smsPort = false;
			}

			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

			if( !(s_smsIP.equalsIgnoreCase("")) &&
		    	    !(s_smsPort.equalsIgnoreCase("")) &&
		 	    ( b_smsPort ) ) //data enetred for SMS IP and PORT
			{
				CPISGeneral.ErrorLog ( 6,
						       0,
						       "RegisterConnection",
						       "Connecting to SMS using IP:"+s_smsIP+": Port :"+s_siteId+":" );



			// Passing SiteId, SMS IP, SMS Port
			CPISIOInterface.ISGetRemoteDocInFile_MT( i_DocIndex,
								p_siteid.value,
								s_smsIP,
								s_siteId,
								p_length.value,
								p_username.value,
								i_PageCount,
								p_startloc.value,
								httpStream,
								p_flags.value,
								p_pageCount.value,
								p_cabinetName.value );

			}
			else
			{
			// Passing SiteId, SiteIP, SitePortId
				CPISIOInterface.ISGetRemoteDocInFile_MT( 
								i_DocIndex,
								p_siteid.value,
								p_hostname.value,
								p_portid.value,
								p_length.value,
								p_username.value,
								i_PageCount,
								p_startloc.value,
								httpStream,
								p_flags.value,
								p_pageCount.value,
								p_cabinetName.value );
			}
		
			endtime = System.currentTimeMillis();
		
			if( CImageServer.ISPACKTIMELOG)
			{
			CPISGeneral.ErrorLog_MT( 0,	0,
				"GetDocInFile_MT",
				new StringBuffer().append( "Time taken by DocIndex: " + p_sDocIndex + " in GetDocInFile_MT" )
				.append("\t\t").append( endtime - time1 )
				.append( "\tTotal Time : " )
				.append( endtime - time1).toString(), false, null);
			}
				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}
		}
		catch(Exception genEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Exception",
					     genEx.getMessage(),
					     false, null, genEx );
			errMessage = "GetDocInFile_MT/Exception : "+genEx.getMessage();

			throw new JPISException( -1000, errMessage );
		}
		catch(Error serEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     -1000,
					     "GetDocInFile_MT/Error",
					     serEx.getMessage(),
					     false, null, serEx );
			errMessage = "GetDocInFile_MT/Error : "+serEx.getMessage();

			throw new JPISException( -1000, errMessage);
		}
	}

	public static void GetDocInFile_MT(
		JtsConnection	p_jConn,
		String 			p_jtsIP,
		short 			p_jtsPort, 
		String 			p_cabName,
		short		 	p_sSiteId,
		short 			p_sVolId,
		int 			p_sDocIndex,
		String 			p_pDocName,
		OutputStream 		p_httpStream,
		JPDBString 		p_pSiteName
	) throws JPISException
	{

		time1 = System.currentTimeMillis();
			if( CImageServer.DebugLog.isDebugEnabled() )
			{
				StringBuffer sbuffMsg = new StringBuffer();
				sbuffMsg.append("GetDocInFile_MT = After entering GetDocInFile_MT:\r\n")
					.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
					.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
					.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
				CImageServer.DebugLog.debug(sbuffMsg.toString());
			}

		JtsImgSrvr pJTSSErverConn = null;
		JPISIsIndex m_DocIndex = new JPISIsIndex();
		String errMessage;
		int i_jtsClose = 0;
		String s_encoding = CImageServer.ISEncoding;

		try
		{
			if( (p_jConn == null) && (p_jtsIP == null ) )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", 
					     false, null );

				throw new JPISException(-6001,
				"GetDocInFile_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
			}
			// Port:
			if( (p_jtsPort < 0) || (p_jtsPort > 65535) )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid PortId specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid PortId : "+p_jtsPort+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// CabName:
			if( p_cabName == null )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid cabinet name specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid cabinetName : "+p_cabName+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// VolumeId:
			if( p_sVolId <= 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid VolumeId specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid VolumeId : "+p_sVolId+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// SiteId:
			if( p_sSiteId <= 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid SiteId specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid SiteId : "+p_sSiteId+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// pDocName:
			if( p_pDocName == null )
			{
				p_pDocName = new String( "" );
			}
			// DocIndex:
			if( p_sDocIndex < 0 )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid DocIndex specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid DocIndex : "+p_sDocIndex+" specified.";

				throw new JPISException(-6001, errMessage);
			}
			// pSiteName:
			if( p_pSiteName == null )
			{
				CPISGeneral.ErrorLog_MT( 3, -6001, "GetDocInFile_MT",
					     "Invalid Output Parameter For SiteName:NULL specified.", 
					     false, null );

				errMessage = "GetDocInFile_MT : Invalid Output Parameter For SiteName: "+
						p_pSiteName+"specified .";

				throw new JPISException(-6001, errMessage);
			}

			time2 = System.currentTimeMillis();
				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = Before making JTSConnection:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}
			// Making connection to JTS
			if( CImageServer.IsJNDI )
			{
				try
				{
					pJTSSErverConn = new JtsImgSrvr( s_encoding );
					pJTSSErverConn.NGOConnectToServer( CImageServer.ISProviderURL, CImageServer.ISJndiContextFactory, CImageServer.ISLookupBean );
					i_jtsClose = 1;
				}
				catch( JtsException jt)
				{
					errMessage = "GetDocInFile_MT : " + jt.errorMsg;
					pJTSSErverConn = null;
					int code = jt.getErrorCode();
		
					CPISGeneral.ErrorLog_MT( 5, code ,"GetDocInFile_MT" , 
							jt.errorMsg, 
							false, null, jt );
	
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = JTSConnection failed:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
							.append("<JtsCode>").append( code ).append("</JtsCode>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}

					throw new JPISException( code, errMessage);
				}
			}
			else
			{
				if( p_jConn == null )
				{
					try
					{
						pJTSSErverConn = new JtsImgSrvr( s_encoding );
						pJTSSErverConn.NGOConnectToServer( p_jtsIP, p_jtsPort, 0 );
						i_jtsClose = 1;
					}
					catch( JtsException jt)
					{
						errMessage = "GetDocInFile_MT : " + jt.errorMsg;
						pJTSSErverConn = null;
						int code = jt.getErrorCode();
		
						CPISGeneral.ErrorLog_MT( 5, code ,"GetDocInFile_MT" , 
								jt.errorMsg, 
								false, null, jt );
	
						if( CImageServer.DebugLog.isDebugEnabled() )
						{
							StringBuffer sbuffMsg = new StringBuffer();
							sbuffMsg.append("GetDocInFile_MT = JTSConnection failed:\r\n")
								.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
								.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
								.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
								.append("<JtsCode>").append( code ).append("</JtsCode>");
							CImageServer.DebugLog.debug(sbuffMsg.toString());
						}

						throw new JPISException( code, errMessage);
					}
				}
				else
				{
					pJTSSErverConn = new JtsImgSrvr(p_jConn,s_encoding);
				}
			}

				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = After JTSConnection and before NGOISGetDocument:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

			// declaring the variable for reveiving the data from jts
			JPDBInteger pStartLocation = new JPDBInteger();
			JPDBInteger pLength = new JPDBInteger();
			JPDBString  pServerName = new JPDBString();
			JPDBInteger p_acTime = new JPDBInteger();
			JPDBInteger p_pageCount = new JPDBInteger();
			JPDBInteger pSQLStatus = new JPDBInteger();
			JPDBShort pSite = new JPDBShort();
			JPDBShort pPort = new JPDBShort();
			JPDBString pNTIP = new JPDBString();

			// putting Volume Id, DocIndex into JPIsIndex
			m_DocIndex.m_sVolumeId = p_sVolId;
			m_DocIndex.m_nDocIndex = p_sDocIndex;

			JPDBString pVTLName = new JPDBString();
			JPDBShort pJdtsSkipLen = new JPDBShort();
			JPDBShort pNumPages = new JPDBShort();
			JPDBShort pFlags = new JPDBShort();
			JPDBShort pExtFlags = new JPDBShort();

			time3 = System.currentTimeMillis();
			//calling the JTS server
			try
			{
				pJTSSErverConn.NGOISGetDocument( p_cabName,
								 p_sVolId,
								 p_sSiteId,
								 p_sDocIndex,
								 p_pDocName,
								 pStartLocation,
								 pLength,
								 pServerName,
								 p_acTime,
								 p_pageCount,
								 p_pSiteName,
								 pSite,
								 pNTIP,
								 pPort,
								 pVTLName,
								 pNumPages,
								 pJdtsSkipLen,
								 pFlags,
								 pExtFlags,
								 pSQLStatus );
								 
				if( pSQLStatus.value != 0 )
				{
					CPISGeneral.ErrorLog_MT( 2, pSQLStatus.value,
							"GetDocInFile_MT", pSQLStatus.errorMsg,
							false, null );
	
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = NGOISGetDocument failed:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
							.append("<SQLStat>").append(pSQLStatus.value).append("</SQLStat>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}
					errMessage = "GetDocInFile_MT : "+pSQLStatus.errorMsg;
					if( i_jtsClose != 0 )
					{
						pJTSSErverConn.NGOCloseConnection();
					}

					throw new JPISException( pSQLStatus.value, errMessage);
				}
			}
			catch( JtsException eJTS )
			{
				errMessage = "GetDocInFile_MT : "+eJTS.errorMsg;

                                int code = eJTS.getErrorCode();

				CPISGeneral.ErrorLog_MT( 5, code,
						"GetDocInFile_MT", eJTS.errorMsg,
						false, null, eJTS );

				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = NGOISGetDocument failed:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
						.append("<JtsCode>").append( code ).append("</JtsCode>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

				if( i_jtsClose != 0 )
				{
					pJTSSErverConn.NGOCloseConnection();
				}
				throw new JPISException( code, errMessage);
			}

			time4 = System.currentTimeMillis();
				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = After NGOISGetDocument:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

			p_acTime.value += pNumPages.value;
			int i_PageCount = p_pageCount.value;

			String s_smsIP;
			String s_smsPort;
			short  s_siteId = 0;
			boolean b_smsPort = true;

			try
			{
				//Get the SMS IP and Port for Site Id

				s_smsIP =   CImageServer.readIniForSMS(
					"SMSIp",pSite.value,  p_cabName ) ;

				s_smsPort = CImageServer.readIniForSMS(
					"SMSPort", pSite.value, p_cabName ) ;

				try
				{
					s_siteId = Short.parseShort(s_smsPort);
				}
				catch( NumberFormatException nEx)
				{
					b_smsPort = false;
				}


				time5 = System.currentTimeMillis();

					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = Before ISGetRemoteDocInFile_MT:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}

				if( !(s_smsIP.equalsIgnoreCase("")) &&
		     		!(s_smsPort.equalsIgnoreCase("")) &&
		     		( b_smsPort ) )
				{
	                        	CPISGeneral.ErrorLog ( 6,0 ,"RegisterConnection" ,
						"Connecting to SMS using IP:"+s_smsIP+": Port :"+s_siteId+":" );

					CPISIOInterface.ISGetRemoteDocInFile_MT( 
								m_DocIndex,
								pSite.value,
								s_smsIP,
								s_siteId,
								pLength.value, pServerName.value, 
								i_PageCount, p_acTime.value,
								p_httpStream, pExtFlags.value, 
								pFlags.value,
								pVTLName.value );

				}
				else
				{
					CPISIOInterface.ISGetRemoteDocInFile_MT( 
								m_DocIndex,
								pSite.value,
								pNTIP.value,
								pPort.value,
								pLength.value, pServerName.value, 
								i_PageCount, p_acTime.value,
								p_httpStream, pExtFlags.value, pFlags.value,
								pVTLName.value );
				} // End of if else

				time6 = System.currentTimeMillis();
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = After ISGetRemoteDocInFile_MT:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}
			}
			catch( JPISException e )
			{
					if( CImageServer.DebugLog.isDebugEnabled() )
					{
						StringBuffer sbuffMsg = new StringBuffer();
						sbuffMsg.append("GetDocInFile_MT = ISGetRemoteDocInFile_MT failed:\r\n")
							.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
							.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
							.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex> ")
							.append("<ErrorCode>").append(e.m_nError).append("</ErrorCode>");
						CImageServer.DebugLog.debug(sbuffMsg.toString());
					}
				if( i_jtsClose != 0 )
				{
					pJTSSErverConn.NGOCloseConnection();
				}

				throw (e);
			}
			endtime = System.currentTimeMillis();

			if( CImageServer.ISPACKTIMELOG)
			{

			CPISGeneral.ErrorLog_MT( 0,	0,
				"GetDocInFile_MT",
				new StringBuffer().append( "Time taken by DocIndex: " + p_sDocIndex + " in GetDocInFile_MT" )
				.append("\t\t").append( time2 - time1 )
				.append("\t").append( time3 - time2)
				.append("\t").append( time4 - time3)
				.append("\t").append( time5 - time4)
				.append("\t").append( time6 - time5)
				.append("\t").append( endtime - time6 )
				.append( "\tTotal Time : " )
				.append( endtime - time1).toString(), false, null);

			}


				if( CImageServer.DebugLog.isDebugEnabled() )
				{
					StringBuffer sbuffMsg = new StringBuffer();
					sbuffMsg.append("GetDocInFile_MT = Before returning from GetDocInFile_MT:\r\n")
						.append("\t<VolumeId>").append(p_sVolId).append("</VolumeId> ")
						.append("<SiteId>").append(p_sSiteId).append("</SiteId> ")
						.append("<DocIndex>").append(p_sDocIndex).append("</DocIndex>");
					CImageServer.DebugLog.debug(sbuffMsg.toString());
				}

			if( i_jtsClose != 0 )
			{
				pJTSSErverConn.NGOCloseConnection();
			}
			return;
		}
		catch(Exception genEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     	-1000,
					     	"GetDocInFile_MT/Exception",
					     	genEx.getMessage(),
					     	false, null,genEx );
			errMessage = "GetDocInFile_MT/Exception : "+genEx.getMessage();
			if( i_jtsClose != 0 )
			{
				pJTSSErverConn.NGOCloseConnection();
			}
			throw new JPISException(-1000,errMessage);

		}
		catch(Error serEx)
		{
			CPISGeneral.ErrorLog_MT( -1000,
					     	-1000,
					     	"GetDocInFile_MT/Error",
					     	serEx.getMessage(),
						false, null,serEx );
			errMessage = "GetDocInFile_MT/Error : "+serEx.getMessage();
			if( i_jtsClose != 0 )
			{
				pJTSSErverConn.NGOCloseConnection();
			}

			throw new JPISException(-1000,errMessage);
		}
	}

}
