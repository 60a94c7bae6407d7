/*
 * Wraps a ByteArrayInputStream as a DataInputStream and keeps that buffer so callers can reach it
 * directly.
 */
package ISPack;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class SMSStream extends DataInputStream 
{
	private ByteArrayInputStream iStream;
	
	public SMSStream(ByteArrayInputStream bStream) {
		super(bStream);
		iStream = bStream;
	}

	public ByteArrayInputStream getInputStream() {
		return iStream;
	}
	
}
