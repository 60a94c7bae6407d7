// Stand-in for the application server's home interface of the transaction service, which
// CImageServer.readIni looks up through JNDI for each J2EE server that IS.ini lists.
package com.newgen.omni.jts.txn;

public interface NGOClientServiceHandlerHome
{
}
