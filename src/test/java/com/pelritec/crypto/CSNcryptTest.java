/*
 * JUnit tests for the static CSNcrypt calls: encrypt and decrypt round trips for a hyphenated
 * number, phone numbers (whole or in three parts) and an MS949-sized address. Class setup first
 * clears the csncrypt.lib property, expects the phone and address calls to return null, then
 * restores it.
 */
package com.pelritec.crypto;

import static com.pelritec.crypto.CSNcrypt.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CSNcryptTest
{
	@BeforeClass
	public static void unlinked()
	{
		String lib = System.clearProperty("csncrypt.lib");
		
		assertNull(TELcrypt(ENCRYPT, "1"));
		assertNull(TELcrypt(ENCRYPT, "1", "2", "3"));
		assertNull(ADDRcrypt(ENCRYPT, 1, "a", 2));
		System.setProperty("csncrypt.lib", lib);
	}
	
	@Test
	public void csn()
	{
		String csn = "800101-1234567";
		String e = Encrypt(csn);
		
		assertEquals(csn, Decrypt(e));
		assertEquals('t', Check(e));
		assertEquals(0, Compare(e, csn));
		assertNotEquals(0, Compare(csn, "800101-7654321"));
	}
	
	@Test
	public void mode()
	{
		assertEquals(ENCRYPT, GetMode());
	}
	
	@Test
	public void tel()
	{
		String tel = "010-1234-5678";
		String e = TELcrypt(ENCRYPT, tel);
		String e3 = TELcrypt(ENCRYPT, "02", "123", "4567");
		
		assertNotEquals(tel, e);
		assertEquals(tel, TELcrypt(DECRYPT, e));
		// The three-part form decrypts only its last part.
		assertEquals("4567", TELcrypt(DECRYPT, "02", "123", e3));
		// This asserts that changing only the first part changes the ciphertext.
		assertNotEquals(e3, TELcrypt(ENCRYPT, "031", "123", "4567"));
	}
	
	@Test
	public void addr() throws Exception
	{
		String a = "서울특별시 중구 세종대로 110";
		int n = a.getBytes("ms949").length;
		String e = ADDRcrypt(ENCRYPT, n, a, 2 * n);
		
		assertNotEquals(a, e);
		assertEquals(a, ADDRcrypt(DECRYPT, e.length(), e, n));
	}
}
