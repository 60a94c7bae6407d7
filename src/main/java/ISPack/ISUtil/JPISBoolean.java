/*
 * Holds one mutable boolean that threads read and write under the same object lock.
 */
package ISPack.ISUtil;

public class JPISBoolean
{
	private boolean m_bValue;

	public JPISBoolean(boolean bValue)
	{
		m_bValue = bValue;
	}

	public synchronized boolean getValue()
	{
		return m_bValue;
	}

	public synchronized void setValue(boolean bValue)
	{
		m_bValue = bValue;
	}

} // end of class JPISBoolean
