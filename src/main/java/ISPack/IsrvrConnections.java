/*
 * Holds connection handles copied from CImageServer's static fields: the SMS requester, the
 * preferred site settings and the volume-to-site table, plus the JTS handle and its close flag.
 */
package ISPack;

import ISPack.ISUtil.JPISGlobal;

import Jdts.Client.JtsImgSrvr;

import NSMS.CSMSRqstr;

import java.util.Hashtable;

public class IsrvrConnections
{
	CSMSRqstr handleToSMS        = null;
	JtsImgSrvr  handleToJts      = null;
	JPISGlobal  PreferedSite     = new JPISGlobal();
	Hashtable  SitesForVolumes   = new Hashtable(); 
	boolean    JtsCloseConFlag   = false;
	public     String CabinetName;

	/**
	 * Copies references only, so a later reassignment of CImageServer's fields is not seen until
	 * this is called again; until then handleToSMS stays null.
	 */
	protected void Initialize()
	{
		handleToSMS      = CImageServer.hSMS;
		PreferedSite     = CImageServer.oClientSite;
		SitesForVolumes  = CImageServer.VolumeSites;
	} // end of Initialize method

	/**
	 * Separate from Initialize, and handleToJts stays null until this runs.
	 */
	protected void InitializeJts()
	{
		handleToJts     = CImageServer.JtsIsrvr;
		JtsCloseConFlag = CImageServer.JtsCloseConFlag;
	} // end of InitializeJts method

} // end of class IsrvrConnections
