// Stand-in for the transaction server client's connection (Jdts.Client.JtsConnection): a connection that a
// caller of the _MT calls opens and hands in. The stand-in server (JtsImgSrvr) runs in this process, so the
// connection carries nothing but the home of the application server's service handler.
package Jdts.Client;

public class JtsConnection
{
	public static Object clientServiceHandlerHome = null;
}
