package bigdata;

import java.nio.ByteBuffer;

public abstract class HBaseField implements IHBaseField
{
    protected byte[] Bytes;

    /**
     * Copies length bytes starting at begin. The buffer position ends past them, so callers read
     * with absolute getInt(0).
     */
    protected ByteBuffer getBuffer(byte[] bytes, int begin, int length)
    {
            ByteBuffer buffer = ByteBuffer.allocate(length);
            for (int i = begin; i < begin+length; i++)
            {
                    buffer.put(bytes[i]);
            }
            return buffer;
    }

    public byte[] getBytes() 
    {
    	return Bytes;
    }

    protected abstract void setBytes() throws Exception;
    public abstract String getColumnFamily();
}
