/*
 * Wraps a ByteArrayOutputStream as a DataOutputStream and keeps that buffer, so callers can read
 * back the bytes written.
 */
package ISPack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ISStream extends DataOutputStream 
{
	private ByteArrayOutputStream oStream;

	public ISStream(ByteArrayOutputStream bStream) {
		super(bStream);
		oStream = bStream;
	}

	public ByteArrayOutputStream getOutputStream() {
		return oStream;
	}

} // end of class ISStream
