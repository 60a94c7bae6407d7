/*
 * Shared constants for field sizes, error categories, success and failure codes, recovery request
 * codes, version strings and read and write limits.
 */
package ISPack.ISUtil;

public interface JPISConstants 
{
	final static int  SITE_ADD_SIZE         = 50;
	final static int  SITE_NAME_SIZE        = 35; 
	/**
	 * Each byte size is four times its character count, for example 35 characters give 140 bytes.
	 */
	final static int  SITE_NAME_BYTE_SIZE   = (SITE_NAME_SIZE * 4 );

	final static int  VOL_NAME_SIZE         = 35; 
	final static int  VOL_NAME_BYTE_SIZE    = (VOL_NAME_SIZE * 4 );

	final static int  BLOCK_PATH_SIZE      = 36;
	final static int  BLOCK_PATH_BYTE_SIZE  = (BLOCK_PATH_SIZE * 4 );

	final static int  SMS_LABEL_SIZE        = 32; 
	final static int  SMS_LABEL_BYTE_SIZE   = (SMS_LABEL_SIZE * 4 );

	/**
	 * JPISErrorLog.WriteJava uses these categories to pick the message prefix, and any value it
	 * does not match falls into its DOS branch.
	 */
	final static int JP_IS_ERR_SMS = 1;
	final static int JP_IS_ERR_SERVER = 2;
	final static int JP_IS_ERR_GENERAL = 3;
	final static int JP_IS_ERR_DOS = 4;
	final static int JP_IS_ERR_JTS = 5;
	final static int JP_IS_ERR_WARN = 6;

	public final static int JP_SP_SUCCESS      = 0;
	public final static int SMS_SUCCESS        = 0;
	public final static int SUCCESS            = 0;
	/**
	 * JP_IS_SUCCESS is 1 while the other success codes are 0, so they cannot be swapped for one
	 * another.
	 */
	public final static int JP_IS_SUCCESS  = 1;
	public final static int FAIL               = -1;

	public final static int RECOVER_DOC_3_0           = 965;
	public final static int RECOVER_DOC           = 8;
	public final static int RECOVER_DOCDB            = 952;

	public final static String DOCUMENT_TAG = "ISDOC";

	public final static String VERSION3_5   = "3.5";
	public final static String VERSION3_0   = "3.0";
	public final static String VERSION2_0   = "2.0";
	public final static String VERSION4_0   = "4.0";

	/**
	 * Points at the "4.0" string, so changing it changes every user of CURRENT_VERSION.
	 */
	public final static String CURRENT_VERSION  = VERSION4_0;

	public final static int RECOVER_SITE_SIZE       = 89;
	/**
	 * Works out to 89 * 2 + 16 = 194.
	 */
	public final static int RECOVER_SITE_BYTE_SIZE  = (RECOVER_SITE_SIZE * 2 )+ 16;

	public final static int RECOVER_VOLBLOCK = 433;
	public final static int RECOVER_VOLBLOCK_3_0 = 112;

	/**
	 * Matches the five characters of DOCUMENT_TAG, "ISDOC".
	 */
	public final static int TAGSIZE = 5;

	public final static int MaxWriteSize = 634880;

	/**
	 * Equal to MaxWriteSize.
	 */
	public final static int SMSMaxReadSize = 634880;

	public final static int DB_MAX_STR_SIZE= 255;

	public final static int MAX_VOLBLOCK_SIZE = 2048;

	public final static int  USER_INDEX_SIZE = 20;

	public final static short REPLICATION_PROCESS = 1;
	public final static short COMPACTION_PROCESS = 2;
	public final static short MOVE_PROCESS       = 3;
	                                              
 	public final static short REGISTER_WEB       = 1;
	public final static short GET_WEB            = 2;
	public final static short CHANGE_WEB         = 3;

} // end of JPISConstants
