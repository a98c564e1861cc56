/*
 * Converts objects to and from byte arrays with Java serialization, using in-memory streams.
 */
package com.zalbevik.gcsupplier.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {
	
	public SerializationUtils() {
	}
	/**
     *把Object转成byte[]
     */
    public static byte[] ObjectToByte (Object obj) {
    	// If writing fails, this preallocated 1024-byte array is returned instead of serialized
    	// data.
    	byte[] bytes = new byte[1024];
    	ByteArrayOutputStream bo = new ByteArrayOutputStream();
    	ObjectOutputStream oo = null;
    	try {
    		oo = new ObjectOutputStream(bo);
			// obj and everything it references must be Serializable; otherwise the resulting
			// NotSerializableException is caught below.
			oo.writeObject(obj);
			bytes = bo.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				bo.close();
				oo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
    }
    /**
     *把byte[]转成Object
     */
    public static Object byteToObject (byte[] bytes) {
        // Returns null when the bytes cannot be read back, including when a class is missing, so
        // callers must check for null.
        Object object = null;
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
        ObjectInputStream oi = null;
        try {
			oi = new ObjectInputStream(bi);
			object = oi.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				bi.close();
				if (oi != null) {
					oi.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return object;
    }
}
