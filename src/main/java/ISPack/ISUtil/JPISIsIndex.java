package ISPack.ISUtil;

public class JPISIsIndex
{
	/**
	 * Both fields default to -1 until they are assigned.
	 */
	public short m_sVolumeId = (short)-1;
	public int m_nDocIndex   = -1;

} // end of JPISIsIndex
