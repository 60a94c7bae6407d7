package ISPack.ISUtil;

public class JPISSMSLabels 
{
	/**
	 * The count is stored apart from the array, and nothing here keeps the two in step.
	 */
	public int m_nNoOfVolumes;

	public String[] m_strVolumeList                             ;

} // end of class JPISSMSLabels
