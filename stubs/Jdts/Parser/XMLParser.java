// Stand-in for the transaction server client's XML parser (Jdts.Parser): reads the value between <Tag> and </Tag>
// of XML-like text such as IS.ini. Tags match whatever their case; the boolean arguments are accepted as the
// callers pass them and change nothing.
package Jdts.Parser;

public class XMLParser
{
	private String m_strText;
	private String m_strLower;
	private int m_nNext = 0;

	public XMLParser(String a_strText)
	{
		m_strText = (a_strText == null) ? "" : a_strText;
		m_strLower = m_strText.toLowerCase();
	}

	public XMLParser(String a_strText, boolean a_bFlag)
	{
		this(a_strText);
	}

	public String getValueOf(String a_strTag)
	{
		return valueFrom(a_strTag, 0, false);
	}

	public String getValueOf(String a_strTag, boolean a_bFlag)
	{
		return getValueOf(a_strTag);
	}

	// Each call gives the next value of the tag, from where the last one ended.
	public String getNextValueOf(String a_strTag)
	{
		return valueFrom(a_strTag, m_nNext, true);
	}

	public int getNoOfFields(String a_strTag)
	{
		String strOpen = "<" + a_strTag.toLowerCase() + ">";
		int nCount = 0;
		for (int nAt = m_strLower.indexOf(strOpen); nAt != -1; nAt = m_strLower.indexOf(strOpen, nAt + strOpen.length()))
			nCount++;
		return nCount;
	}

	private String valueFrom(String a_strTag, int a_nFrom, boolean a_bMove)
	{
		String strOpen = "<" + a_strTag.toLowerCase() + ">";
		String strClose = "</" + a_strTag.toLowerCase() + ">";
		int nStart = m_strLower.indexOf(strOpen, a_nFrom);
		if (nStart == -1)
			return "";
		nStart += strOpen.length();
		int nEnd = m_strLower.indexOf(strClose, nStart);
		if (nEnd == -1)
			return "";
		if (a_bMove)
			m_nNext = nEnd + strClose.length();
		return m_strText.substring(nStart, nEnd);
	}
}
