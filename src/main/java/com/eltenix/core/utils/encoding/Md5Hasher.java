/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex. If the algorithm or the
 * encoding is unavailable, it prints the stack trace and returns a fixed 32-character string.
 */
package com.eltenix.core.utils.encoding;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

	public static String md5Hex(String text) {

        try {
        	MessageDigest md = MessageDigest.getInstance("MD5");
        	md.update(text.getBytes("UTF-8"));
        	return toHex(md.digest());
        } catch(NoSuchAlgorithmException e) {
        	e.printStackTrace();
        } catch(java.io.UnsupportedEncodingException e) {
        	e.printStackTrace();
        }

   		return "cfcd208495d565ef66e7dff9f98764da";
    }
	
	/**
	 * Each byte yields two characters, high nibble first. The sign-extended shift is masked to
	 * 0x0f, so byte 0xAB gives "ab".
	 */
	public static String toHex(byte[] buf)
	{
	  StringBuilder r = new StringBuilder();
	  for (int j = 0; j < buf.length; j++)
	  {
	    int n = (buf[j] >>> 4) & 0x0f;
	    for(int i=0;i<2;i++)
	    {
	    	char c;
	        if (n >= 0 && n <= 9) c = (char)('0' + n);
	        else c = (char)('a' + n - 10);
	        r.append(c);	
		    n = (buf[j]) & 0x0f;
	    }    
	  }
	  return r.toString();
	}

}
