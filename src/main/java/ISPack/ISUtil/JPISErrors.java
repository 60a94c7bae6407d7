/*
 * Numeric error codes: negative SMS codes from -6000, a general DOS code of -7000 and one positive
 * server code.
 */
package ISPack.ISUtil;

public interface JPISErrors
{
	/**
	 * WriteJava sets this value on the shared return value for an SMS error whose number is not
	 * -1.
	 */
	final static int JPIS_ERR_GENERAL_SMS	                    = -6000;
	final static int JPIS_ERR_INVALID_PARAM	                        = -6001;
	final static int JPIS_ERR_INVALID_VECTOR				     		= -6002;
	final static int JPIS_ERR_NOT_CONNECTED_TO_SERVER	        = -6003;
	final static int JPIS_ERR_FILE_NOT_FOUND	                = -6004;
	final static int JPIS_ERR_VOL_NOT_DEL_CMPLTLY	                = -6005;
	final static int JPIS_ERR_VOLREP_NOT_DEL_CMPLTLY	            = -6006;
	final static int JPIS_ERR_NPREF_NREP_SITE_FOR_VOL			    = -6007;
	final static int JPIS_ERR_VOLUME_ALREADY_COMPACTED	        = -6008;
	/**
	 * The sequence has gaps, since -6009 and -6022 have no constant.
	 */
	final static int JPIS_ERR_SAME_BLKPATH_SPECIFIED	        = -6010;
	final static int JPIS_ERR_INVALID_RANGE_PASSED	                = -6011;
	final static int JPIS_ERR_IO_ERROR	                        	= -6012;
	final static int JPIS_ERR_CLIENT_NOT_REGISTERED	            = -6013;
	final static int JPIS_ERR_OUT_OF_SPACE                          = -6014;
	final static int JPIS_ERR_INAVLID_VALUES_FOR_REPLICATION        = -6015;
	final static int JPIS_ERR_CONNECTED_TO_SMS                      = -6016;
	final static int JPIS_ERR_CLIENT_NOTCONN_TOSMS                  = -6017;
	final static int JPIS_ERR_OUT_OF_MEMORY                         = -6018;
	final static int JPIS_ERR_UNKNOWNHOST_ERROR			    		= -6019;
	final static int JPIS_ERR_NULL							        = -6020;
	final static int JPIS_ERR_FILE_ALREADY_EXISTS				    = -6021;
	final static int JPIS_ERR_NO_SMS_LABELS_FOUND				    = -6023;
	final static int JPIS_ERR_VOLUME_CREATION_ERROR                 = -6024;
	final static int JPIS_ERR_DOC_ADDITION_ERROR                    = -6025;

	/**
	 * WriteJava sets this value on the shared return value in its fallback DOS branch.
	 */
	final static int	JPIS_ERR_GENERAL_DOS			                = -7000;
                                                   
	/**
	 * Because 60012 is at least 60000, WriteJava's server branch labels it "Server Error
	 * Internal".
	 */
	final static int JPIS_ERR_VOLBLK_ALREADY_CMPACTED = 60012;
        
	                                               
                                                   
} // end of JPISErrors
