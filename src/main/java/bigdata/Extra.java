/*
 * Carries four ints for column family "e" and keeps them matched to a 16-byte big-endian array:
 * RPM at offset 0, then Speeding, Duration and BrakingLevel at 4, 8 and 12. The value constructor
 * encodes through setBytes, and the byte constructor decodes the same slots.
 */
package bigdata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Extra extends HBaseField {
    	private final int RPM; 
        private final int Speeding;
        private final int Duration;
        private final int BrakingLevel;
         
    	public Extra(int rpm, int speeding, int duration, int brakinglevel)  throws Exception 
    	{
    		this.RPM = rpm;
    		this.Speeding = speeding;
    		this.Duration = duration;
    		this.BrakingLevel = brakinglevel;
    		this.setBytes();
    		
    	}
    	
    	/**
    	 * The array needs at least 16 bytes, or getBuffer throws ArrayIndexOutOfBoundsException.
    	 */
    	public Extra(byte[] bytes)
    	{
    		this.Bytes = bytes;
    		this.RPM 		  = this.getBuffer(bytes,  0, 4).getInt(0);
    		this.Speeding 	  = this.getBuffer(bytes,  4, 4).getInt(0);
    		this.Duration     = this.getBuffer(bytes,  8, 4).getInt(0);
    		this.BrakingLevel = this.getBuffer(bytes, 12, 4).getInt(0);
    	}
    	
    	@Override
        protected void setBytes() throws Exception 
        {
    		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
    		DataOutputStream data = new DataOutputStream(byteOutput);
    		try 
    		{
    			// This write order has to match the offsets the byte constructor reads.
    			data.writeInt(this.RPM);
    			data.writeInt(this.Speeding);
    			data.writeInt(this.Duration);
    			data.writeInt(this.BrakingLevel);
    		} 
    		catch (IOException e) 
    		{
    			throw new Exception("Problem setting bytes of Data field", e);
    		}
    		
    		this.Bytes = byteOutput.toByteArray();
        }

    	@Override
    	public String getColumnFamily() 
    	{
    		return "e";
    	}


    /**
     * Returns false only when all four values are zero. One nonzero value, such as RPM 1, gives
     * true.
     */
    public Boolean hasValue() 
    {
    	if	(
    		(this.RPM  == 0) &&
    		(this.Speeding  == 0) &&
    		(this.Duration  == 0) &&
    		(this.BrakingLevel   == 0)
    		) 	
    	{
    	return false;
    	}
		return true;
	}
    
	public int getRPM() {
		return RPM;
	}
	
	public int getSpeeding() {
		return Speeding;
	}
	
	public int getDuration() {
		return Duration;
	}
	
	public int getBrakingLevel() {
		return BrakingLevel;
	}
	
	
}
