/*
 * Declares the column family name that each stored field type reports.
 */
package bigdata;

public interface IHBaseField 
{	
    public String getColumnFamily();
}
