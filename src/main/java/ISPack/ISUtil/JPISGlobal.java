/*
 * Holds client-wide settings: a client site id, a replication-log flag and a RandomAccessFile that
 * is opened only on request.
 */
package ISPack.ISUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class JPISGlobal 
{
	/**
	 * Keeps -100 until setClientSite is called.
	 */
	public  short   m_sClientSite  = (short)-100;
	public	boolean GenerateRepLog ;
	public  RandomAccessFile pWriter;

	public void setClientSite(short pClientSite) {
		m_sClientSite = pClientSite;
	}

	public short getClientSite() {
		return m_sClientSite;
	}

	public void setRandomAccessFile(File f) throws IOException
	{
		pWriter = new RandomAccessFile(f,"rw");
	}

	public RandomAccessFile getRandomAccessFile()
	{
		return pWriter;
	}

	public void closeRandomAccessFile() throws IOException
	{
		// Needs setRandomAccessFile to have run first, or pWriter is null and this throws
		// NullPointerException.
		pWriter.close();
	}

	public void setReplicationFlag(boolean mFlag)
	{
		GenerateRepLog = mFlag;		
	}

	public boolean getReplicationFlag()
	{
		return GenerateRepLog;
	}

} // end of JPISGlobal
