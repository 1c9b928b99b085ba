/*
 * Converts a 16-byte time record to and from fields and turns the fields into a microsecond count.
 * deserialize reads six 2-byte values and a 4-byte microsecond through MyUtil helpers, and
 * serialize writes them in the same order. GetTime builds a Timestamp from the fields. Other
 * structs, such as the record query, embed this record, so its size and field order fix their
 * offsets.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Timestamp;

//struct DVR4_TVT_LOCAL_TIME,length:16 bytes
class DVR4_TVT_LOCAL_TIME {
	public short year;
	public short month;
	public short mday;
	public short hour;
	public short minute;
	public short second;
	public int microsecond;

	public static DVR4_TVT_LOCAL_TIME deserialize(byte[] data,int iReadBefore) throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();

		DVR4_TVT_LOCAL_TIME mTime = new DVR4_TVT_LOCAL_TIME();
		
		// Moves the stream past the first iReadBefore bytes before the year is read.
		dis.read(data, 0, iReadBefore);
		
		// Four bytes fit the widest field; each 2-byte read reuses the front of this buffer.
		byte[] testbyte = new byte[4];
		dis.read(testbyte, 0, 2);
		mTime.year= m_util.bytes2short(testbyte);
        
		dis.read(testbyte, 0, 2);
		mTime.month= m_util.bytes2short(testbyte);
        
		dis.read(testbyte, 0, 2);
		mTime.mday= m_util.bytes2short(testbyte);
        
		dis.read(testbyte, 0, 2);
		mTime.hour= m_util.bytes2short(testbyte);
        
		dis.read(testbyte, 0, 2);
		mTime.minute= m_util.bytes2short(testbyte);
        
		dis.read(testbyte, 0, 2);
		mTime.second= m_util.bytes2short(testbyte);
        
		dis.read(testbyte, 0, 4);
		mTime.microsecond= m_util.bytes2int(testbyte);

		bais.close();
		dis.close();
		
		return mTime;
	}
	
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream  baos = new ByteArrayOutputStream();
		DataOutputStream das = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		
        byte[] testbyte= m_util.short2bytes(this.year);
	    das.write(testbyte, 0, 2);
         
        testbyte= m_util.short2bytes(this.month);
	    das.write(testbyte, 0, 2);
         
        testbyte= m_util.short2bytes(this.mday);
	    das.write(testbyte, 0, 2);
          
        testbyte= m_util.short2bytes(this.hour);
	    das.write(testbyte);
          
        testbyte= m_util.short2bytes(this.minute);
	    das.write(testbyte, 0, 2);
          
        testbyte= m_util.short2bytes(this.second);
	    das.write(testbyte, 0, 2);
          
        // The byte-swapped value is written out without changing the stored field.
        das.writeInt(m_util.ntohl(microsecond));
		
		return baos.toByteArray();
	}

	public static int GetStructSize() {
		// Six 2-byte fields plus the 4-byte microsecond: 6 × 2 + 4 = 16.
		return 16;
	}
	
	public long GetTime() {// get the local time
		// Timestamp takes years since 1900 and a zero-based month, read in the JVM default time
		// zone; a year field of 2000 becomes 100, and a month of 1 becomes 0.
		Timestamp stime = new Timestamp(this.year-1900,this.month-1,this.mday,
				this.hour,this.minute, this.second,0);

		// Milliseconds times 1000 plus microsecond gives microseconds since the epoch; nanos are
		// passed as 0, so the sub-second part comes only from microsecond.
		long longtime = stime.getTime()*1000+microsecond;
		
		return longtime;
	}
}
