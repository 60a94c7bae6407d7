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

public class CPISReportTxn implements JPISErrors, JPISConstants {
public static void GetSitesList_MT( JtsConnection oConnection, String oServerName, short siPort, String ocabinetName, 
                                    JPDBInteger oNoOfSitesFnd, Vector vSiteList, int lSessionId )  
                                        throws JPISException
{
	JPDBInteger										iReturnValue	=	new JPDBInteger();
	int oRetVal										=	0;
	JtsImgSrvr										oJtsImgSrvr		=	null; 
	boolean bBeanConn								=	false;
	String oEncrytPswd								= CImageServer.ISEncoding;
	
		try {
				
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
					
			oNoOfSitesFnd.value = -1;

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
					oJtsImgSrvr =	new JtsImgSrvr(oConnection,oEncrytPswd);
				}
			}
								
			try {
				oJtsImgSrvr.NGOISGetSitesList ( 	ocabinetName,
								oNoOfSitesFnd, 
								iReturnValue, 
								vSiteList,
								lSessionId);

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
					
			if (oNoOfSitesFnd.value != vSiteList.size()) {
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				String oDesc			=	"Invalid Vector returned by Transaction Server";
				CPISGeneral.ErrorLog_MT(5, -6002, "GetSitesList_MT/NGOISGetSitesList", oDesc, false, null);
				throw new JPISException(-6002, oDesc);
			}
			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();
		} catch (Exception oExcp) {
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

	JPDBInteger										oReturnValue	=	new JPDBInteger();
	int oRetVal										=	0;
	JtsImgSrvr										oJtsImgSrvr		=	null; 
	boolean bBeanConn								=	false;
	String	oEncrytPswd			= CImageServer.ISEncoding;

	try {
			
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
				oJtsImgSrvr = new JtsImgSrvr(oConnection,oEncrytPswd);
			}
		}
			
		try {
			oJtsImgSrvr.NGOISGetVolumeAttributes ( 	ocabinetName, 
										siVolId, 
										oHomeSite, 
										oSiteName,
										oVolumeName,
										oVolBlockSize,
										oRepType,
										oDefVolumePath,
										oReturnValue);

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

				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				
 	} catch (Exception oExcp) 	{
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
	int								oRetVal;
	JtsImgSrvr						oJtsImgSrvr		=	null;
	boolean bBeanConn								=	false;
	String oEncrytPswd								= CImageServer.ISEncoding;

	try {
			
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
				oJtsImgSrvr = new JtsImgSrvr(oConnection,oEncrytPswd);
			}
		}

		JPDBInteger oReturnValue							=	new JPDBInteger();

		try {
			oJtsImgSrvr.NGOISGetVolumesList ( 	ocabinetName, 
								oiNoOfVolumes, 
								oReturnValue, 
								vVolumeList);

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

		if ( oiNoOfVolumes.value != vVolumeList.size() ) {
				String oDesc	=	"Invalid Vector returned by Transaction Server";
					CPISGeneral.ErrorLog_MT(5, -6002, "GetVolumesList_MT", oDesc, false, null);
				if (bBeanConn)
					oJtsImgSrvr.NGOCloseConnection();
				throw new JPISException(	-6002,  
						"GetVolumesList_MT : " +  oDesc);
		}

			if (bBeanConn)
				oJtsImgSrvr.NGOCloseConnection();

	} catch(Exception oExcp) 	{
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
} // CPISReportTxn
