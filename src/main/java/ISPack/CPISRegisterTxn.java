/*
 * Adds and changes site records on the transaction server and keeps the matching SMS side in step,
 * and binds or releases this client's own SMS connection. The plain methods use the shared
 * CImageServer.JtsIsrvr connection, log through CPISGeneral.ErrorLog and throw the shared
 * CImageServer.oExcep. The _MT methods open or wrap a per-call JtsImgSrvr, log through ErrorLog_MT
 * and throw a new JPISException naming the failed step. Registration runs in a fixed order: open a
 * temporary CSMSRqstr to the site's SMS, get a site id from the server, record the site on the
 * SMS, and unregister on the server if that last step fails. RegisterConnection and
 * UnRegisterConnection read and change shared CImageServer state (hSMS, VolumeSites, oClientSite).
 */
package ISPack;

import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISRecoverSite;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;

import java.util.Vector;

/**
 * Implements JPISErrors and JPISConstants, so any constants they declare are reachable without
 * qualification; every member is static and the class declares no fields of its own.
 */
public class CPISRegisterTxn implements JPISErrors, JPISConstants {




   /**
    * Registers a new site and returns its id through siteIdHolder.value. The site's SMS at
    * siteAddress and m_sPortId is reached over a temporary CSMSRqstr that is opened before the
    * server call and disconnected on each failure branch and on success. If the SMS rejects the
    * site after the server has issued an id, the server entry is removed again so the two sides do
    * not keep different site lists.
    */
   protected static void RegisterSite (String cabinetName, String siteAddress,
                                       short m_sPortId, String siteName, JPDBShort siteIdHolder)
   throws JPISException {
      JPDBInteger status = null;
      // Each input check logs at level 3 with code -6001 and throws the shared CImageServer.oExcep
      // before any network work begins.
      if (cabinetName == null) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterSite", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      }

      // Addresses longer than 49 characters are refused; an empty string still passes this check.
      if (siteAddress == null || siteAddress.length() > 49) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterSite", "Invalid SiteAddress specified");
         throw CImageServer.oExcep;
      }

      // Negative port values are rejected here.
      if (!(m_sPortId >= 0 && m_sPortId <= 65535)) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterSite", "Invalid PortId specified");
         throw CImageServer.oExcep;
      }


      // Names of up to 34 characters are accepted, including the empty string.
      if (siteName == null || siteName.length() > 34) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterSite", "Invalid SiteName specified");
         throw CImageServer.oExcep;
      }

      // siteIdHolder is the slot the server fills with the new site id, so it must exist before
      // the call.
      if (siteIdHolder == null) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterSite", "Invalid Output Parameter For SiteId:NULL specified");
         throw CImageServer.oExcep;
      }

      // Fails with -6003 when the shared transaction-server connection is down, so no SMS link is
      // opened for a request that could not complete.
      if (!CImageServer.JtsIsrvr.getConnectionStatus()) {

         CPISGeneral.ErrorLog(3, -6003,
                              "RegisterSite", "No connection with Transaction Server");
         throw (CImageServer.oExcep);
      }

      status              = new JPDBInteger();
      // A temporary SMS requester, separate from the shared CImageServer.hSMS, used only for this
      // registration.
      CSMSRqstr   hSMSTmp = new CSMSRqstr();

      // Opened outside the try: if connecting fails, its exception propagates directly and there
      // is nothing yet to disconnect.
      CPISIOInterface.ISConnectToRemoteSMS(hSMSTmp, siteAddress, m_sPortId);
      try {


         // The server writes the new site id into siteIdHolder and its outcome into status; a
         // non-zero status.value is logged at level 2 with the server's own code and message.
         CImageServer.JtsIsrvr.NGOISRegisterSite(cabinetName, siteAddress, m_sPortId,
                                                 siteName, siteIdHolder, status);

         if (status.value != 0) {
            CPISGeneral.ErrorLog (2, status.value, "RegisterSite", status.errorMsg);
            CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
            throw CImageServer.oExcep;
         }
      } catch (JtsException jdex) {
         // Transport-level failures arrive as JtsException and are logged at level 5 with its
         // error code; both failure branches drop the temporary SMS link before throwing.
         CPISGeneral.ErrorLog (5, jdex.getErrorCode(), "RegisterSite",
                               jdex.errorMsg);

         CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);

         throw CImageServer.oExcep;
      }

      // The record sent to the SMS combines the id just issued with the caller's address, port and
      // name, so it can only be built after the server call succeeded.
      JPISRecoverSite  oISRecoverTmp = new JPISRecoverSite();

      oISRecoverTmp.m_sSiteId        = siteIdHolder.value;
      oISRecoverTmp.m_strSiteAddress = new String(siteAddress);
      oISRecoverTmp.m_sPortId        = m_sPortId;
      oISRecoverTmp.m_strSiteName    = new String(siteName);
      try {

         // Records the site on the SMS over the temporary link; any JPISException here starts the
         // rollback below.
         CPISIOInterface.ISRegisterSite(oISRecoverTmp, hSMSTmp);

      } catch (JPISException ISex) {
         // roll back the registration on the transaction server
         try {
            // Removes the id that was just issued. If this removal itself fails, its error is
            // logged and thrown in place of the original SMS error.
            CImageServer.JtsIsrvr.NGOISUnRegisterSite(cabinetName, siteIdHolder.value, status);

            if (status.value != 0) {
               CPISGeneral.ErrorLog (2, status.value, "RegisterSite", status.errorMsg);
               CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
               throw CImageServer.oExcep;
            }
         } catch (JtsException jdex) {
            CPISGeneral.ErrorLog (5, jdex.getErrorCode(), "RegisterSite",
                                  jdex.errorMsg);
            CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
            throw CImageServer.oExcep;
         }

         // After a successful rollback the link is closed and the original SMS exception is
         // rethrown, so the caller sees why registration failed.
         CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
         throw ISex;

      }
      // Success path: the temporary link is closed and the id in siteIdHolder is left for the
      // caller.
      CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
   }


   /**
    * Changes an existing site's name and, optionally, its address and port; SiteInfo is handed to
    * the server call as an output collection. It first loads the site's stored address and port,
    * replaces either only when the caller supplies one, then connects to the SMS at the resolved
    * address and sends the change with those values. Example: siteAddress "" with sitePortId 0
    * keeps both stored values; siteAddress "host-b" with sitePortId 0 changes only the address.
    */
   protected static void ChangeSiteProperty (String cabinetName, String siteAddress,
           short sitePortId, String newSiteName, short siteId,
           Vector SiteInfo)
   throws JPISException {
      // The holders start with the caller's values but are passed to NGOISCheckSite and read back
      // afterwards as the site's stored address and port.
      JPDBString   siteAddressTmp  = new JPDBString(siteAddress);
      JPDBShort    sitePortIdTmp   = new JPDBShort(sitePortId);
      JPDBInteger  status          = null;

      if (cabinetName == null) {
         CPISGeneral.ErrorLog (3, -6001,
                               "ChangeSiteProperty", "Invalid cabinetName specified");
         throw CImageServer.oExcep;

      }

      // Site id 0 passes this check, unlike RegisterConnection, where ids must be positive.
      if (siteId < 0) {
         CPISGeneral.ErrorLog (3, -6001,
                               "ChangeSiteProperty", "Invalid PortId specified");
         throw CImageServer.oExcep;
      }

      // SiteInfo must be a non-null Vector because the server call writes into it.
      if (SiteInfo == null) {
         CPISGeneral.ErrorLog (3, -6001,
                               "ChangeSiteProperty", "Invalid Output Parameter For SiteInfo:NULL specified");
         throw CImageServer.oExcep;
      }

      if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003,
                              "ChangeSiteProperty", "No connection with Transaction Server");
         throw(CImageServer.oExcep);
      }

      status                      = new JPDBInteger();
      // The temporary SMS requester is created now but only connected once the target address and
      // port are known.
      CSMSRqstr  hSMSTmp          = new CSMSRqstr();

      try {
         // Confirms the site exists and loads its stored address and port; no SMS link is open
         // yet, so failures here only log and throw.
         CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName, siteId, siteAddressTmp, sitePortIdTmp,
                                              status);

         if (status.value != 0) {

            CPISGeneral.ErrorLog (2, status.value,
                                  "ChangeSiteProperty", status.errorMsg);
            throw CImageServer.oExcep;
         }
      } catch (JtsException jdex) {
         CPISGeneral.ErrorLog (5, jdex.getErrorCode(),
                               "ChangeSiteProperty", jdex.errorMsg);
         throw CImageServer.oExcep;
      }

      String oldSiteAddress = siteAddressTmp.value;
      short  oldSitePortId  = sitePortIdTmp.value;
      // keep the stored address/port unless new ones were given
      if (siteAddress != null && siteAddress.length() > 0 &&
          siteAddress.charAt(0) != '\0')
         siteAddressTmp.value = siteAddress;
      // Only ports 1 to 65535 replace the stored one, so 0 or a negative value keeps it; the
      // address test above likewise treats null, empty, or a string starting with a NUL character
      // as absent.
      if ((sitePortId > 0) && (sitePortId <= 65535))
         sitePortIdTmp.value = sitePortId;
      // Connects outside any try, so a connect failure propagates unchanged and leaves nothing to
      // disconnect.
      CPISIOInterface.ISConnectToRemoteSMS(hSMSTmp, siteAddressTmp.value, sitePortIdTmp.value);

      try {
         // Sends the resolved address and port with the new name; a non-zero status or a
         // JtsException drops the temporary link before throwing.
         CImageServer.JtsIsrvr.NGOISChangeSiteProperty(cabinetName, siteAddressTmp.value, sitePortIdTmp.value, newSiteName,
                 siteId, status, SiteInfo);

         if (status.value != 0) {
            CPISGeneral.ErrorLog (2, status.value,
                                  "ChangeSiteProperty", status.errorMsg);
            CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
            throw CImageServer.oExcep;
         }

      } catch (JtsException jdex) {
         CPISGeneral.ErrorLog (5, jdex.getErrorCode(),
                               "ChangeSiteProperty", jdex.errorMsg);
         CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
         throw CImageServer.oExcep;
      }

      try {
         // A failure of the final disconnect is rethrown unchanged.
         CPISIOInterface.ISDisconnectFromRemoteSMS(hSMSTmp);
      } catch (JPISException ISex) {
         throw ISex;
      }

   }

   /**
    * Binds this client to site siteId. It looks up the site's stored address and port, loads the
    * site list for all volumes, then opens the client's SMS connection, either to the stored
    * address or to an SMS address configured for this site and cabinet in the ini data. The client
    * site is set to siteId only after the connection succeeds.
    */
   protected static void RegisterConnection (String cabinetName, short siteId)
   throws JPISException {


      if (cabinetName == null) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterConnection", "Invalid cabinetName specified");
         throw CImageServer.oExcep;
      }

      // Only positive site ids are accepted.
      if (siteId <= 0) {
         CPISGeneral.ErrorLog (3, -6001,
                               "RegisterConnection", "Invalid SiteId specified");
         throw CImageServer.oExcep;
      }


      if (!CImageServer.JtsIsrvr.getConnectionStatus()) {
         CPISGeneral.ErrorLog(3, -6003,
                              "RegisterConnection", "No connection with Transaction Server");
         throw(CImageServer.oExcep);
      }

      JPDBInteger   status      = new JPDBInteger();
      JPDBString    site_Name   = new JPDBString();
      JPDBShort     sitePortId  = new JPDBShort();
      Vector        oIsSites    = null;

      try {
         // The value filled into site_Name is later used as the host passed to ISConnectToSMS,
         // together with sitePortId.
         CImageServer.JtsIsrvr.NGOISCheckSite(cabinetName, siteId, site_Name, sitePortId, status);

         if (status.value != 0) {
            CPISGeneral.ErrorLog (2, status.value,
                                  "RegisterConnection", status.errorMsg);
            throw  CImageServer.oExcep;
         }
      } catch (JtsException jdex) {
         CPISGeneral.ErrorLog (5, jdex.getErrorCode(),
                               "RegisterConnection", jdex.errorMsg);
         throw (CImageServer.oExcep);
      }

      oIsSites          = new Vector();

      try {
         // Fills oIsSites with the sites for all volumes of the cabinet; it is then handed to
         // PrepareSitesForVolume.
         CImageServer.JtsIsrvr.NGOISGetSitesForAllVolumes(cabinetName, oIsSites, status);

         if (status.value != 0) {
            CPISGeneral.ErrorLog (2, status.value,
                                  "RegisterConnection", status.errorMsg);
            throw CImageServer.oExcep;
         }
      } catch (JtsException jdex) {
         CPISGeneral.ErrorLog (5, jdex.getErrorCode(),
                               "RegisterConnection", jdex.errorMsg);
         throw CImageServer.oExcep;
      }
      try {
         // Runs inside the try whose catch sets CImageServer.VolumeSites and hSMS to null, so
         // after a failure in this block both fields are null.
         CPISGeneral.PrepareSitesForVolume(oIsSites);

         // an SMS address configured in the ini file overrides the site's registered one
         short oISSMSPort = 0;
         String oISSMSIp;
         String oISSMSPortTmp;
         int  oISSMSPortErrFlag  = 0;
         // Both values are read for this site and cabinet; the ini address is used only when both
         // are non-empty and the port parses.
         oISSMSIp = CImageServer.readIniForSMS("SMSIp", siteId, cabinetName);
         oISSMSPortTmp  = CImageServer.readIniForSMS("SMSPort", siteId, cabinetName);
         try {
            // Short.parseShort accepts -32768 to 32767, so "40000" or "abc" sets the error flag
            // and the stored address and port are used instead, while "8080" parses and is used.
            oISSMSPort = (short)Short.parseShort(oISSMSPortTmp);
         } catch (java.lang.NumberFormatException ex) {
            oISSMSPortErrFlag = 1;
         }

         // An empty IP, empty port text or unparsable port each select the address and port loaded
         // by NGOISCheckSite.
         if (oISSMSIp.equalsIgnoreCase("") || oISSMSPortTmp.equalsIgnoreCase("")
             || (oISSMSPortErrFlag == 1)) {
            CPISIOInterface.ISConnectToSMS(site_Name.value, sitePortId.value);
         } else {
            // Logs the override at level 6 with code 0 so the chosen IP and port appear in the
            // log.
            CPISGeneral.ErrorLog (6, 0, "RegisterConnection",
                                  "Connecting to SMS using IP:" + oISSMSIp + ": Port :" + oISSMSPort + ":");
            CPISIOInterface.ISConnectToSMS(oISSMSIp,(short) oISSMSPort);
         }
      } catch (JPISException isex) {
         // With hSMS null, a later UnRegisterConnection reports the client as already
         // disconnected.
         CImageServer.hSMS           = null;
         CImageServer.VolumeSites    = null;
         throw isex;
      }
      // Reached only after the connection succeeded; no failure path changes the client site.
      CImageServer.oClientSite.setClientSite(siteId) ;
   }


   /**
    * Closes the client's SMS connection and resets the client site to -100. A null
    * CImageServer.hSMS is treated as already disconnected and reported with code -6017 instead of
    * attempting a second disconnect.
    */
   protected static void UnRegisterConnection() throws JPISException {

      if (CImageServer.hSMS == null) {
         CPISGeneral.ErrorLog(3, -6017,
                              "UnRegisterConnection", "Already disconnected from SMS");
         throw CImageServer.oExcep;
      }

      try {
         // If disconnecting fails, the exception is rethrown and the client site keeps its current
         // value.
         CPISIOInterface.ISDisconnectFromSMS();
      } catch (JPISException isex) {
         throw isex;
      }
      // mark the client as no longer registered with a site
      CImageServer.oClientSite.setClientSite((short)-100) ;
   }




/**
 * Follows the same registration sequence as RegisterSite, but on a transaction-server connection
 * chosen per call: a JNDI lookup when CImageServer.IsJNDI is set, otherwise a new connection to
 * hostName and port when hSock is null, otherwise a JtsImgSrvr wrapping the caller's hSock.
 * connectedToServer is set only when this method opened the connection, and each
 * NGOCloseConnection is guarded by it, so a caller-supplied socket stays open.
 */
public static void RegisterSite_MT (JtsConnection hSock, String hostName, 
									short port, String cabinetName, 
									String siteAddress, short m_sPortId, 
									String siteName, JPDBShort siteIdHolder)
									throws JPISException {

   boolean connectedToServer = false;		
   JPDBInteger   	status	= null;
   CSMSRqstr		hSMSTmp	= null;
   JtsImgSrvr 		JtsIs	= null;

   // The configured encoding is passed to each JtsImgSrvr this method creates.
   String Str_Encoding = CImageServer.ISEncoding;

   try {
	
	   // At least one of hSock or hostName must be given; this check runs even when IsJNDI leaves
	   // both unused.
	   if (hSock == null && hostName == null) {
	   	  String str = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
         CPISGeneral.ErrorLog_MT (3, -6001, "RegisterSite_MT", str, false, null);
		 throw (new JPISException(-6001, ("RegisterSite_MT"+" : "+str)));
	   }
	
	   if(cabinetName == null)
	   {
      	String str = "Invalid cabinet name specified.";
         CPISGeneral.ErrorLog_MT (3, -6001, "RegisterSite_MT", str, false, null);
         str = "RegisterSite_MT"+" : "+"Invalid Cabinet Name : " + cabinetName + " specified.";
         throw (new JPISException(-6001, str));
	   }
	
	   if (siteAddress == null || siteAddress.length() > 49)
	   {
	   	  String str = "Invalid SiteAddress specified.";
         CPISGeneral.ErrorLog_MT (3, -6001, "RegisterSite_MT", str, false, null);
         str = "RegisterSite_MT"+" : "+"Invalid SiteAddress : " + siteAddress + " specified.";
         throw (new JPISException(-6001, str));
	   }
	
       // port is the transaction server's port, used only for the hostName connection, not the SMS
       // port m_sPortId.
       if( (port > 65535 ) || (port < 0) )
       {
      	  String str = "Invalid PortId specified.";
          CPISGeneral.ErrorLog_MT (3, -6001, "RegisterSite_MT", str, false, null);
          str = "RegisterSite_MT"+" : "+"Invalid PortId : " + port + " specified.";
          throw (new JPISException(-6001, str));
       }
   
	   if (siteName == null || siteName.length() > 34)
	   {
	   	  String str = "Invalid SiteName specified.";
         CPISGeneral.ErrorLog_MT (3, -6001, "RegisterSite_MT", str, false, null);
         str = "RegisterSite_MT"+" : "+"Invalid SiteName : " + siteName + " specified.";
         throw (new JPISException(-6001, str));
      }
        
   
	   if (siteIdHolder == null)
	   {
		   String str = "Invalid Output Parameter For SiteId:NULL specified";
         CPISGeneral.ErrorLog_MT(3, -6001,"RegisterSite_MT", str, false, null);
         throw (new JPISException(-6001, ("RegisterSite_MT"+" : "+str)));
       }
   
       status 				= new JPDBInteger();
	   hSMSTmp 				= new CSMSRqstr();

       // The temporary SMS link is opened before the server connection, so each server-connect
       // failure branch below disconnects it before throwing.
       CPISIOInterface.ISConnectToRemoteSMS_MT(hSMSTmp,siteAddress,m_sPortId, false, null);
	
		if (CImageServer.IsJNDI)
		{
			try
			{
		  		JtsIs = new JtsImgSrvr(Str_Encoding);
		  		JtsIs.NGOConnectToServer (CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
		  		connectedToServer = true;		  				
		  	}
		  	catch (JtsException jdex) 
			{
                        // JtsIs is reset and connectedToServer stays false, so the outer catch
                        // handlers do not try to close this connection.
                        JtsIs = null;
			   	int errCode = jdex.getErrorCode();
			   	CPISGeneral.ErrorLog_MT (5,errCode, "RegisterSite_MT"+"/NGOConnectToServer", jdex.errorMsg, false, null,jdex);
			   	String str = "RegisterSite_MT"+"/NGOConnectToServer"+" : "+jdex.errorMsg;
		  	   	CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
			   	throw (new JPISException(errCode, str));
		  	} 
		}
		else if (hSock == null )
		{
		  
		  	try
		  	{
				JtsIs = new JtsImgSrvr(Str_Encoding);
				JtsIs.NGOConnectToServer (hostName,port, 0);
                connectedToServer = true;
			}					  
			catch (JtsException jdex) 
			{
                        JtsIs = null;
			   	int errCode = jdex.getErrorCode();
			   	CPISGeneral.ErrorLog_MT (5,errCode, "RegisterSite_MT"+"/NGOConnectToServer", jdex.errorMsg, false, null,jdex);
			   	String str = "RegisterSite_MT"+"/NGOConnectToServer"+" : "+jdex.errorMsg;
		  	   	CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
			   	throw (new JPISException(errCode, str));
		  	}
		}
		else
			JtsIs = new JtsImgSrvr(hSock, Str_Encoding);
	
		try
		{
	       		// The server writes the new id into siteIdHolder; on failure, the connection
	       		// opened here is closed and the SMS link dropped before a JPISException carrying
	       		// the server's code is thrown.
	       		JtsIs.NGOISRegisterSite(cabinetName, siteAddress, m_sPortId, siteName, siteIdHolder, status);
	
		   	if (status.value != 0) {
	           	CPISGeneral.ErrorLog_MT(2, status.value, "RegisterSite_MT"+"/NGOISRegisterSite", status.errorMsg, false, null);
		      	String str = "RegisterSite_MT"+"/NGOISRegisterSite" + ": " + status.errorMsg;
		     	if (connectedToServer) JtsIs.NGOCloseConnection();
		      	CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
		     	throw (new JPISException(status.value, str));
		   	}
		} 
		catch (JtsException jdex) 
		{
	  		int errCode = jdex.getErrorCode();
	  		String str = "RegisterSite_MT"+"/NGOISRegisterSite" + ": " + jdex.errorMsg;
	  		CPISGeneral.ErrorLog_MT (5,errCode, "RegisterSite_MT"+"/NGOISRegisterSite", str, false, null,jdex);
	  		if (connectedToServer) JtsIs.NGOCloseConnection();
		 	CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
	  		throw(new JPISException(errCode,str));
		}
	    // Built from the issued id and the caller's values, as in RegisterSite.
	    JPISRecoverSite  oISRecoverTmp =  new JPISRecoverSite();
	          
		oISRecoverTmp.m_sSiteId =  siteIdHolder.value;
	    oISRecoverTmp.m_strSiteAddress = new String(siteAddress);
	    oISRecoverTmp.m_sPortId = m_sPortId;
	    oISRecoverTmp.m_strSiteName= new String(siteName );
	
	    try 
		{
	    	// Records the site on the SMS; a failure starts the rollback below on the same JtsIs
	    	// connection, which is still open at this point.
	    	CPISIOInterface.ISRegisterSite_MT(oISRecoverTmp, hSMSTmp);
		} 
		catch (JPISException isex)
		{
	    	// roll back the registration on the transaction server
	    	try
			{
		    	// Removes the just-issued id; if this removal fails, its error replaces the SMS
		    	// error.
		    	JtsIs.NGOISUnRegisterSite(cabinetName, siteIdHolder.value, status);
		    	if (status.value != 0) 
				{
			   		CPISGeneral.ErrorLog_MT(2, status.value, "RegisterSite_MT"+"/NGOISUnRegisterSite", status.errorMsg, false, null);
			   		String str = "RegisterSite_MT"+"/NGOISUnRegisterSite" + ": " + status.errorMsg;
			   		if (connectedToServer) JtsIs.NGOCloseConnection();
			   		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
			   		throw (new JPISException(status.value, str));
				}
			} 
			catch (JtsException jdex) 
			{
		 		int errCode = jdex.getErrorCode();
		 		String str = "RegisterSite_MT"+"/NGOISUnRegisterSite" + ": " + jdex.errorMsg;
		 		CPISGeneral.ErrorLog_MT(5,errCode, "RegisterSite_MT"+"/NGOISUnRegisterSite", str, false, null,jdex);
		 		if (connectedToServer) JtsIs.NGOCloseConnection();
		 		CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
		 		throw(new JPISException(errCode, str));
			}
			// After a successful rollback, the connection and SMS link are released and the
			// original SMS exception is rethrown.
			if (connectedToServer) JtsIs.NGOCloseConnection();
			CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
		 	throw(isex);
	       	}
	
		// Success path: release the connection if this method opened it, then drop the temporary
		// SMS link.
		if (connectedToServer) JtsIs.NGOCloseConnection();
	   	CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);

	} 
	catch ( Exception e) {
		 
		// Anything of type Exception escaping the body is logged with -1000 as both of the first
		// two ErrorLog_MT arguments and rethrown as a new JPISException carrying the caught
		// message; the server connection is closed only if this method opened it.
		int errCode = -1000;
		CPISGeneral.ErrorLog_MT(errCode, errCode, "RegisterSite_MT"+"/Exception", e.getMessage(), false, null,e);
		String str = "RegisterSite_MT"+"/Exception" + " : " + e.getMessage();
		if (connectedToServer) JtsIs.NGOCloseConnection();
		throw(new JPISException(errCode, str));
	
	}
	catch ( Error e) {
	 
		// Errors are handled the same way and converted to a JPISException with code -1000.
		int errCode = -1000;
		CPISGeneral.ErrorLog_MT(errCode, errCode, "RegisterSite_MT"+"/Error", e.getMessage(), false, null,e);
		String str = "RegisterSite_MT"+"/Error" + " : " + e.getMessage();
		if (connectedToServer) JtsIs.NGOCloseConnection();
		throw(new JPISException(errCode, str));
		
	}
	
}


/**
 * Per-call version of ChangeSiteProperty, using the same three-way choice of server connection as
 * RegisterSite_MT. Here the server connection is opened first and the SMS link only after the
 * stored address and port are resolved, so failures in the existence check only need to close the
 * server connection.
 */
public static void ChangeSiteProperty_MT( JtsConnection hSock, 
								  		  String hostName, short port,
				                          String cabinetName, 
								  		  String siteAddress,
										  short sitePortId, 
										  String newSiteName,
										  short siteId, Vector SiteInfo) 
										  throws JPISException
{
     	
   // The holders are passed to NGOISCheckSite and read back as the site's stored address and port.
   JPDBString    siteAddressTmp    = new JPDBString(siteAddress);        
   JPDBShort     sitePortIdTmp	 = new JPDBShort(sitePortId);
   JPDBInteger   status    		 = null;
   
   boolean connectedToServer = false;		
   JtsImgSrvr JtsIs	= null;
   CSMSRqstr hSMSTmp	= null;

   String Str_Encoding = CImageServer.ISEncoding;

  try {
		
   if (hSock == null && hostName == null) 
   {
   	  String str = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
      CPISGeneral.ErrorLog_MT (3, -6001, "ChangeSiteProperty_MT", str, false, null);
      throw (new JPISException(-6001, ("ChangeSiteProperty_MT"+" : "+str)));
   }
		
   // Checks the transaction server's port; the site's sitePortId is only filtered later, when
   // deciding whether to replace the stored port.
   if( (port > 65535 ) || (port < 0) )
   {
   	  String str = "Invalid PortId specified for Transaction Server.";
      CPISGeneral.ErrorLog_MT (3, -6001, "ChangeSiteProperty_MT", str, false, null);
      str = "ChangeSiteProperty_MT"+": Invalid Invalid PortId : " + port + " specified for Transaction Server.";   
      throw (new JPISException(-6001, str));
   } 
	
   if(cabinetName == null)
   {
   	  String str = "Invalid cabinet name specified.";
      CPISGeneral.ErrorLog_MT (3, -6001, "ChangeSiteProperty_MT", str, false, null);
      str = "ChangeSiteProperty_MT"+" : "+ "Invalid Cabinet Name : " + cabinetName + " specified.";
      throw (new JPISException(-6001, str));
   }

   // Site id 0 passes, as in ChangeSiteProperty.
   if (siteId < 0)
   {
   	  String str = "Invalid SiteId specified.";
      CPISGeneral.ErrorLog_MT (3, -6001, "ChangeSiteProperty_MT", str, false, null);
      str = "ChangeSiteProperty_MT"+" : "+"Invalid SiteId : " + siteId + " specified.";
      throw (new JPISException(-6001, str));
   }

   if (SiteInfo == null)
   {
   	  String str ="Invalid Output Parameter For SiteInfo:NULL specified";
   	  CPISGeneral.ErrorLog_MT (3, -6001, "ChangeSiteProperty_MT", str, false, null);
      throw (new JPISException(-6001,("ChangeSiteProperty_MT"+" : "+str)));
   }

   status        			= new JPDBInteger();
   hSMSTmp 				= new CSMSRqstr();
   
   // No SMS link is open yet, so a connect failure in either branch needs no SMS cleanup.
   if (CImageServer.IsJNDI) {
		try {
	  		JtsIs = new JtsImgSrvr(Str_Encoding);
	  		JtsIs.NGOConnectToServer (CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
	  		connectedToServer = true;		  				
	  	}
	  	catch (JtsException jdex) {
                        JtsIs = null;
		   	int errCode = jdex.getErrorCode();
		   	CPISGeneral.ErrorLog_MT (5,errCode, "ChangeSiteProperty_MT"+"/NGOConnectToServer", jdex.errorMsg, false, null,jdex);
		   	String str = "ChangeSiteProperty_MT"+"/NGOConnectToServer"+" : "+jdex.errorMsg;
		   	throw (new JPISException(errCode, str));
	  	} 
   }
   else if (hSock == null ) {
	  	try 
		{
			JtsIs = new JtsImgSrvr(Str_Encoding);
			JtsIs.NGOConnectToServer (hostName,port, 0);
            connectedToServer = true;
		}					  
		catch (JtsException jdex) {
                        JtsIs = null;
		   	int errCode = jdex.getErrorCode();
		   	CPISGeneral.ErrorLog_MT (5,errCode, "ChangeSiteProperty_MT"+"/NGOConnectToServer", jdex.errorMsg, false, null,jdex);
		   	String str = "ChangeSiteProperty_MT"+"/NGOConnectToServer"+" : "+jdex.errorMsg;
		   	throw (new JPISException(errCode, str));
	  	}
	
	}
   else JtsIs = new JtsImgSrvr(hSock, Str_Encoding);
   
   
   try { 
        // Confirms the site exists and loads its stored address and port; failures close only the
        // server connection.
        JtsIs.NGOISCheckSite(cabinetName, siteId, siteAddressTmp, sitePortIdTmp, status);
        if (status.value != 0)
        {
         CPISGeneral.ErrorLog_MT(2, status.value, "ChangeSiteProperty_MT"+"/NGOISCheckSite", status.errorMsg, false, null);
         String str =  "ChangeSiteProperty_MT"+"/NGOISCheckSite" + ": " + status.errorMsg;
		 if (connectedToServer) JtsIs.NGOCloseConnection();
         throw (new JPISException(status.value, str));
        }
	 } catch (JtsException jdex) {
       	  int errCode = jdex.getErrorCode();
          String str =  "ChangeSiteProperty_MT"+"/NGOISCheckSite" + ": " + jdex.errorMsg;
          CPISGeneral.ErrorLog_MT (5,errCode, "ChangeSiteProperty_MT"+"/NGOISCheckSite", str, false, null,jdex);
		  if (connectedToServer) JtsIs.NGOCloseConnection();
          throw (new JPISException(errCode, str));
   }


   String oldSiteAddress = siteAddressTmp.value;
   short oldSitePortId = sitePortIdTmp.value;
   // keep the stored address/port unless new ones were given
   if (siteAddress != null && siteAddress.length() > 0 && siteAddress.charAt(0) != '\0')
     {siteAddressTmp.value = siteAddress; }
   // A sitePortId of 0 or below keeps the stored port; for example, sitePortId 0 with a stored
   // port of 5000 sends 5000.
   if ((sitePortId > 0) && (sitePortId <= 65535))
	{
     	sitePortIdTmp.value = sitePortId;
    }
   try {
      // A connect failure closes the server connection this method opened and rethrows the SMS
      // error unchanged.
      CPISIOInterface.ISConnectToRemoteSMS_MT(hSMSTmp, siteAddressTmp.value, sitePortIdTmp.value, false, null);
   } catch(JPISException ISex) {
      if (connectedToServer) JtsIs.NGOCloseConnection();
      throw (ISex);
   }

   try{
	// Sends the resolved address and port with the new name; failures close the connection and
	// drop the SMS link before throwing.
	JtsIs.NGOISChangeSiteProperty(cabinetName, siteAddressTmp.value, sitePortIdTmp.value,
                                    newSiteName, siteId, status, SiteInfo);

       if (status.value != 0) {
                CPISGeneral.ErrorLog_MT(2, status.value, "ChangeSiteProperty_MT"+"/NGOISChangeSiteProperty", status.errorMsg, false, null);
                String str =  "ChangeSiteProperty_MT"+"/NGOISChangeSiteProperty" + ": " + status.errorMsg;
		
				if (connectedToServer) JtsIs.NGOCloseConnection();
				CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
                throw (new JPISException(status.value, str));
       }
    } catch (JtsException jdex) {
       	  int errCode = jdex.getErrorCode();
          String str =  "ChangeSiteProperty_MT"+"/NGOISChangeSiteProperty" + ": " + jdex.errorMsg;
          CPISGeneral.ErrorLog_MT (5,errCode, "ChangeSiteProperty_MT"+"/NGOISChangeSiteProperty", str, false, null,jdex);
		  if (connectedToServer) JtsIs.NGOCloseConnection();
		  CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
          throw (new JPISException(errCode, str));
	}

   try 
   {
      // The SMS link is dropped before the server connection; if the disconnect fails, the
      // connection is still closed before rethrowing.
      CPISIOInterface.ISDisconnectFromRemoteSMS_MT(hSMSTmp, false, null);
   } catch(JPISException ISex) 
   {
   	  if (connectedToServer) JtsIs.NGOCloseConnection();
      throw (ISex);
   }
	// Success path: release the server connection if this method opened it.
	if (connectedToServer) JtsIs.NGOCloseConnection();

 } catch ( Exception e) {
	 
	// Anything of type Exception escaping the body is logged with -1000 and rethrown as a new
	// JPISException carrying its message, closing the connection only if this method opened it.
	int errCode = -1000;
	CPISGeneral.ErrorLog_MT(errCode, errCode, "ChangeSiteProperty_MT"+"/Exception", e.getMessage(), false, null,e);
	String str = "ChangeSiteProperty_MT"+"/Exception" + " : " + e.getMessage();
	if (connectedToServer) JtsIs.NGOCloseConnection();
	throw(new JPISException(errCode, str));
	
  }
  	catch ( Error e) {
	 
		int errCode = -1000;
		CPISGeneral.ErrorLog_MT(errCode, errCode, "ChangeSiteProperty_MT"+"/Error", e.getMessage(), false, null,e);
		String str = "ChangeSiteProperty_MT"+"/Error" + " : " + e.getMessage();
		if (connectedToServer) JtsIs.NGOCloseConnection();
		throw(new JPISException(errCode, str));
		
	}

}

/**
 * Calls NGOISWebProcessForSite for site siteId_Target and returns a site name and a site id
 * through sSiteName_Target and siteId_Return. It uses the same per-call connection choice as
 * RegisterSite_MT but opens no SMS link, so cleanup consists only of closing a connection this
 * method opened.
 */
public static void WebProcessForSite_MT( JtsConnection hSock, 
						   				 String hostName, short port,
						   				 String cabinetName, 
										 short siteId_Target,
                                         String sWebAddress,
                                         short webPortId,
										 short webId,
                                         JPDBString sSiteName_Target, 
                                         JPDBShort siteId_Return)
                                         throws JPISException
{

	JPDBInteger status	= null;
	boolean connectedToServer = false;
	JtsImgSrvr JtsIs = null;
	
	String Str_Encoding = CImageServer.ISEncoding;
		
try {
	
	if (hSock == null && hostName == null)
   {
   	  String str = "Invalid Socket Handle or Connection parameters to connect to Transaction Server.";
      CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
      throw (new JPISException(-6001, ("WebProcessForSite_MT"+" : "+str)));
   }
		
   if( (port > 65535 ) || (port < 0) )
   {
   	  String str = "Invalid PortId specified for Transaction Server.";
      CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
      str = "WebProcessForSite_MT"+": Invalid Invalid PortId : " + port + " specified for Transaction Server.";   
      throw (new JPISException(-6001, str));
   } 
	
   if(cabinetName == null)
   {
   	  String str = "Invalid cabinet name specified.";
      CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
      str = "WebProcessForSite_MT"+" : "+ "Invalid Cabinet Name : " + cabinetName + " specified.";
      throw (new JPISException(-6001, str));
   }

   // Only positive site ids are accepted.
   if (siteId_Target <= 0)
   {
   	  String str = "Invalid SiteId specified.";
      CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
      str = "WebProcessForSite_MT"+" : "+"Invalid SiteId  : " + siteId_Target + "specified .";
      throw (new JPISException(-6001, str));
   }

	// webId must be 1, 2 or 3; any other value is refused before connecting.
	if (webId < 1 || webId > 3)
	{
		String str = "Invalid Web Id specified.";
      	CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
      	str = "Invalid Web Id : " + webId + " specified.";
      	throw (new JPISException(-6001, str));
	}
	
	// web ids 1 and 3 need a web address and port
	if (webId == 1 || webId == 3)
	{   
		   // For webId 2, neither sWebAddress nor webPortId is checked, and both are passed to the
		   // server as given, possibly null.
		   if (sWebAddress == null || sWebAddress.length() > 49)
		   {
		   	  String str = "Invalid SiteAddress specified.";
	         CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
	         str = "WebProcessForSite_MT"+" : "+"Invalid WebAddress : " + sWebAddress + " specified.";
	         throw (new JPISException(-6001, str));
		   }
		
	       if( (webPortId > 65535 ) || (webPortId < 0) )
	       {
	      	  String str = "Invalid PortId specified.";
	          CPISGeneral.ErrorLog_MT (3, -6001, "WebProcessForSite_MT", str, false, null);
	          str = "WebProcessForSite_MT"+" : "+"Invalid PortId : " + webPortId + " specified.";
	          throw (new JPISException(-6001, str));
	       }
	}
   
   // Both output holders must exist because the server call writes into them.
   if (sSiteName_Target == null)
   {
	   String str = "Invalid Output Parameter For SiteName:NULL specified.";
         CPISGeneral.ErrorLog_MT(3, -6001,"WebProcessForSite_MT", str, false, null);
         str = "WebProcessForSite_MT"+" : "+"Invalid Output Parameter For SiteName: " + sSiteName_Target+"specified .";
         throw (new JPISException(-6001, str));
       }

	if (siteId_Return == null)
   {
	   String str = "Invalid Output Parameter For SiteName:NULL specified.";
         CPISGeneral.ErrorLog_MT(3, -6001,"WebProcessForSite_MT", str, false, null);
         str = "WebProcessForSite_MT"+" : "+"Invalid Output Parameter For SiteName: " + siteId_Return+"specified .";
         throw (new JPISException(-6001, str));
   }
       
   status = new JPDBInteger();
	 
   // A connect failure in either branch only logs and throws, since nothing else is open yet.
   if (CImageServer.IsJNDI) {
	  try {
	  	JtsIs = new JtsImgSrvr(Str_Encoding);
	   	JtsIs.NGOConnectToServer (CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
		connectedToServer = true;
		  				
 	  } catch (JtsException jdex) {
              JtsIs = null;
		  int errCode = jdex.getErrorCode();
		  CPISGeneral.ErrorLog_MT (5,errCode, "WebProcessForSite_MT"+"/NGOConnectToServer", jdex.errorMsg, false, null,jdex);
		  String str = "WebProcessForSite_MT"+"/NGOConnectToServer"+" : "+jdex.errorMsg;
		  
		  throw (new JPISException(errCode, str));
	  } 
	} else if (hSock == null ) {
	  	try {
           JtsIs = new JtsImgSrvr(Str_Encoding);
           JtsIs.NGOConnectToServer (hostName,port, 0);
           connectedToServer = true;
		} catch (JtsException jdex) {
                        JtsIs = null;
			   	int errCode = jdex.getErrorCode();
			   	CPISGeneral.ErrorLog_MT (5,errCode, "WebProcessForSite_MT"+"/NGOConnectToServer", jdex.errorMsg, false, null,jdex);
			   	String str = "WebProcessForSite_MT"+"/NGOConnectToServer"+" : "+jdex.errorMsg;
			   	throw (new JPISException(errCode, str));
		  }
	} else JtsIs = new JtsImgSrvr(hSock, Str_Encoding);
   
	  try {
	  	// The server writes the resulting site name and id into the two holders; a non-zero status
	  	// closes the connection and throws with the server's code.
	  	JtsIs.NGOISWebProcessForSite(cabinetName, siteId_Target, sWebAddress, webPortId, webId,  
									 sSiteName_Target, siteId_Return, status); 
	  	if (status.value != 0) {
          CPISGeneral.ErrorLog_MT(2, status.value, "WebProcessForSite_MT"+"/NGOISWebProcessForSite", status.errorMsg, false, null);
          String str =  "WebProcessForSite_MT"+"/NGOISWebProcessForSite" + " : " + status.errorMsg;
		  if (connectedToServer) JtsIs.NGOCloseConnection();
		  throw (new JPISException(status.value, str));
		}
	 } catch (JtsException jdex) {
		  int errCode2 = jdex.getErrorCode();
          String str2 =  "WebProcessForSite_MT"+"/NGOISWebProcessForSite" + ": " + jdex.errorMsg;
          CPISGeneral.ErrorLog_MT (5,errCode2, "WebProcessForSite_MT"+"/NGOISWebProcessForSite", str2, false, null,jdex);
		  if (connectedToServer) JtsIs.NGOCloseConnection();
		  throw (new JPISException(errCode2, str2));
	}
	// Success path: release the connection if this method opened it.
	if (connectedToServer) JtsIs.NGOCloseConnection();
} catch ( Exception e) {
	// Anything of type Exception escaping the body is logged with -1000 and rethrown as a new
	// JPISException carrying its message.
	int errCode = -1000;
	CPISGeneral.ErrorLog_MT(errCode, errCode, "WebProcessForSite_MT"+"/Exception", e.getMessage(), false, null,e);
	String str = "WebProcessForSite_MT"+"/Exception" + " : " + e.getMessage();
	if (connectedToServer) JtsIs.NGOCloseConnection();
	throw(new JPISException(errCode, str));
	
} catch ( Error e) {
	int errCode = -1000;
	CPISGeneral.ErrorLog_MT(errCode, errCode, "WebProcessForSite_MT"+"/Error", e.getMessage(), false, null,e);
	String str = "WebProcessForSite_MT"+"/Error" + " : " + e.getMessage();
	if (connectedToServer) JtsIs.NGOCloseConnection();
	throw(new JPISException(errCode, str));
	
}
	 
}
}
