// Stand-in for the transaction server's record of a document in a volume block (Jdts.DataObject): the documents
// that stay in a block that is compacted.
package Jdts.DataObject;

public class JPDBISDoc
{
	public int m_nDocIndex;
	public int m_nDocSize;
	public int m_nVolBlockOffset;
}
