// Stand-in for the transaction server's record of a document in a volume block (Jdts.DataObject).
package Jdts.DataObject;

public class JPDBISDoc
{
}
