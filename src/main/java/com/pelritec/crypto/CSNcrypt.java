/*
 * Wraps native byte-array routines in String-based static methods. Each public method first calls
 * _Initialized, which loads the native library on demand, then converts any string arguments to
 * bytes, calls the matching native method and turns byte results back into Strings. If loading
 * fails, each method returns a fixed fallback instead.
 */
package com.pelritec.crypto;

import java.io.UnsupportedEncodingException;

public class CSNcrypt 
{
	private static boolean bInit = false;
	
	/**
	 * Mode values for the TEL and ADDR methods; without the library, any mode other than ENCRYPT
	 * gets an input back unchanged.
	 */
	public static final int ENCRYPT=1;
	public static final int DECRYPT=2;
 
	static native byte[] Encrypt(byte[] csno);
	
	static native byte[] Decrypt(byte[] ecsno);
	
	static native int Mode();
	
	static native char Check(byte[] ecsno);
	
	static native int Compare(byte[] csno1, byte[] csno2);
	
	static native byte[] TELcrypt(int mode, byte[] tel);
	
	static native byte[] TELcrypt(int mode, byte[] tel1, byte[] tel2, byte[] tel3);
	
	static native byte[] ADDRcrypt(int mode, int slen, byte[] src, int rlen);
	
	public static String Encrypt(String csno)
	{
		String t = "";
		
		if(!_Initialized()) return null;
		
		try {
			// Encoded and decoded as ms949; if that charset is unsupported, t stays empty and ""
			// is returned.
			byte[] bcsn = csno.getBytes("ms949");
			byte[] besn = Encrypt(bcsn);
			
			 t = new String(besn, "ms949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return t;
	}
	
	public static String Decrypt(String csno)
	{	
		String Strbcsn = "";
		
		if(!_Initialized()) return null;
		
		try {
			byte[] bcsn = Decrypt(csno.getBytes("ms949"));

			Strbcsn = new String(bcsn, "ms949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return Strbcsn;
	}
	
	public static char Check(String csno)
	{
		if(!_Initialized()) return 'f';
		
		// Unlike Encrypt and Decrypt, this uses the platform default charset, so non-ASCII input
		// can give different bytes on other platforms.
		return Check(csno.getBytes());
	}
	
	public static int Compare(String csn1, String csn2)
	{
		if(!_Initialized()) return 0xfe52;
		
		byte[] wk1 = csn1.getBytes();
		byte[] wk2 = csn2.getBytes();
		
		return Compare(wk1, wk2);
	}
	
	public static int GetMode()
	{
		if(!_Initialized()) return 0xfe52;
		
		return Mode();
	}
	
	public static String TELcrypt(int mode, String tel)
	{
		if(!_Initialized()) return mode == ENCRYPT ? null : tel;
		
		byte[] bTel = tel.getBytes();
		byte[] bDst = TELcrypt(mode, bTel);
		
		return new String(bDst);
	}
	
	public static String TELcrypt(int mode, String t1, String t2, String t3)
	{
		// The non-ENCRYPT fallback returns only t3, ignoring t1 and t2.
		if(!_Initialized()) return mode == ENCRYPT ? null : t3;
		
		byte[] bT1 = t1.getBytes();
		byte[] bT2 = t2.getBytes();
		byte[] bT3 = t3.getBytes();
		
		byte[] bDst = TELcrypt(mode, bT1, bT2, bT3);
		
		return new String(bDst);
	}
	
	public static String ADDRcrypt(int mode, int slen, String src, int maxlen)
	{
		if(!_Initialized()) return mode == ENCRYPT ? null : src;
		
		try {
			byte[] bSrc = src.getBytes("ms949");
			byte[] bDst = ADDRcrypt(mode, slen, bSrc, maxlen);
			
			return new String(bDst, "ms949");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On charset failure the source comes back as is, even in ENCRYPT mode, where the load
			// fallback gives null.
			return src;
		}
		
	}
	
	// Loads the native crypto library once; false if it cannot be linked
	private static boolean _Initialized()
	{
		try{
			// Once a load succeeds, later calls return here; failed loads are retried on every
			// call.
			if(bInit) return bInit;
			
			// The csncrypt.lib system property overrides the default path; System.load requires an
			// absolute path.
			System.load(System.getProperty("csncrypt.lib", "C:/Veloce/MFU/SEC_CScrypt_32.dll"));
			} catch (UnsatisfiedLinkError Err) {
				System.out.println("error:");
				Err.printStackTrace();
				return false;
			}
		
		bInit = true;
		return bInit;
	}
	
}
