/*
 * Holds seven ints for column family "d" and keeps them matched to a 28-byte big-endian array in
 * the inherited Bytes field. The value constructor sets the fields and then encodes them with
 * setBytes. The byte constructor keeps the given array and decodes each field from its 4-byte
 * slot, Data1 at offset 0 through Data7 at offset 24.
 */
package bigdata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Data extends HBaseField {
    	private final int Data1; 
        private final int Data2;
        private final int Data3;
        private final int Data4;
        private final int Data5;
        private final int Data6;
        private final int Data7;
         
    	/**
    	 * setBytes reads all seven fields, so it has to run after every assignment.
    	 */
    	public Data(int data1, int data2, int data3, int data4, int data5, int data6, int data7)  throws Exception 
    	{
    		this.Data1 = data1;
    		this.Data2 = data2;
    		this.Data3 = data3;
    		this.Data4 = data4;
    		this.Data5 = data5;
    		this.Data6 = data6;
    		this.Data7 = data7;
    		this.setBytes();
    		
    	}
    	
    	/**
    	 * The array needs at least 28 bytes, or getBuffer throws ArrayIndexOutOfBoundsException.
    	 * Bytes past offset 28 stay in Bytes but are not decoded.
    	 */
    	public Data(byte[] bytes)
    	{
    		this.Bytes = bytes;
    		this.Data1 = this.getBuffer(bytes,  0, 4).getInt(0);
    		this.Data2 = this.getBuffer(bytes,  4, 4).getInt(0);
    		this.Data3 = this.getBuffer(bytes,  8, 4).getInt(0);
    		this.Data4 = this.getBuffer(bytes, 12, 4).getInt(0);
    		this.Data5 = this.getBuffer(bytes, 16, 4).getInt(0);
    		this.Data6 = this.getBuffer(bytes, 20, 4).getInt(0);
    		this.Data7 = this.getBuffer(bytes, 24, 4).getInt(0);
    	}
    	
    	@Override
        protected void setBytes() throws Exception 
        {
    		// writeInt writes big-endian, which matches ByteBuffer's default order used when
    		// decoding, so a round trip gives back the same ints.
    		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
    		DataOutputStream data = new DataOutputStream(byteOutput);
    		try 
    		{
    			data.writeInt(this.Data1);
    			data.writeInt(this.Data2);
    			data.writeInt(this.Data3);
    			data.writeInt(this.Data4);
    			data.writeInt(this.Data5);
    			data.writeInt(this.Data6);
    			data.writeInt(this.Data7);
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
    		return "d";
    	}


    /**
     * Returns false only when all seven values are zero, as with all-zero input bytes. Any one
     * nonzero value gives true.
     */
    public Boolean hasValue() 
    {
    	if	(
    		(this.Data1 == 0) &&
    		(this.Data2 == 0) &&
    		(this.Data3 == 0) &&
    		(this.Data4 == 0) &&
    		(this.Data5 == 0) &&
    		(this.Data6 == 0) &&
    		(this.Data7 == 0) 
    		) 	
    	{
    	return false;
    	}
		return true;
	}
    
	public int getData1() {
		return Data1;
	}

	public int getData2() {
		return Data2;
	}

	public int getData3() {
		return Data3;
	}

	public int getData4() {
		return Data4;
	}

	public int getData5() {
		return Data5;
	}

	public int getData6() {
		return Data6;
	}

	public int getData7() {
		return Data7;
	}
}
