/*
 * Builds and parses an 8-byte HBase row key: a CRC32 hash of the unit id, then the timestamp in
 * seconds subtracted from Integer.MAX_VALUE so that newer rows sort first. Parsing keeps the given
 * bytes and recovers the time, but it takes the unit id from the caller because the hash cannot be
 * reversed.
 */
package bigdata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;

import org.apache.hadoop.hbase.util.Bytes;

public class RowKey 
{
	private final Long _unixdate;
	private final Integer _unitid;
	private byte[] _bytes;

	RowKey(Integer unitid, Date timestamp) throws Exception 
	{
		this._unitid   = unitid;
		this._unixdate = timestamp.getTime();

		try 
		{
			this.MakeByteArray();
		} 
		catch (IOException e) 
		{
			throw new Exception("problem converting rowkey to bytes", e); 
		}

	}
	
	RowKey(Integer unitid, byte[] bytes)
	{
		this._bytes = bytes;
		this._unitid = unitid;

		ByteBuffer datebuffer = ByteBuffer.allocate(4);
		for (int i = 4; i < 8; i++) 
		{
			datebuffer.put(bytes[i]);
		}

		int flippeddate = datebuffer.getInt(0);
		int intdate = Integer.MAX_VALUE - flippeddate;	
		// Casting to long before multiplying avoids int overflow. The result is in whole seconds,
		// so a timestamp of 1000000000500 ms comes back as 1000000000000.
		this._unixdate = (long)intdate*1000;
	}
	
	private void MakeByteArray() throws IOException
	{       
        // Flip the unix time in seconds so the most recent dates sort first
		
        int intdate = (int)(this._unixdate/1000);
        // Milliseconds were truncated to seconds just above. The ordering holds while the second
        // count fits in an int.
        int flippeddate = Integer.MAX_VALUE-intdate;
        
		// use CRC32 to get a Integer value for the _unitid
        
        CRC32 crc = new CRC32();
        crc.update(Bytes.toBytes(this._unitid));
        // The unsigned 32-bit CRC held in a long is narrowed to its low 32 bits, which become the
        // 4-byte prefix.
        Integer unitidhash = (int) crc.getValue();

        byte[] unitid = Bytes.toBytes(unitidhash);
        byte[] unixdate = Bytes.toBytes(flippeddate);
        
        // Add the UnitId hash to rowkey as the first element
        this._bytes = new byte[8];
        System.arraycopy(unitid, 0, this._bytes, 0, 4);
        System.arraycopy(unixdate, 0, this._bytes, 4, 4);
	}

	public Date getPostTime()
	{
		return new Date(this._unixdate);	
	}
	
	public Long getUnixPostDate()
	{
		return this._unixdate;
	}
	
	public Integer getUnitId()
	{
		return this._unitid;
	}

	public byte[] getBytes()
	{
		return this._bytes;
	}
	
	@Override
	public String toString()
	{
		return this.toString("dd/MM/yyyy HH:mm:ss");
	}
	
    public String toString(String dateformat)
    {
            Date date = new Date(this._unixdate);
            Format format = new SimpleDateFormat(dateformat);
            String datestring = format.format(date);
            // Produces the unit id, the formatted date, and the milliseconds in parentheses.
            return this._unitid.toString() + " - " + datestring + "(" + this._unixdate.toString() + ")";
    }

}
