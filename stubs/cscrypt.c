/* Stand-in for the SEC_CScrypt module, which can't be had here */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX 4096

static int cipher(const char *key, int mode, const char *in, int n, char *out)
{
	unsigned h = 5381, v;
	int i;

	if(mode != 1 && (mode != 2 || n % 2 || strspn(in, "0123456789ABCDEF") < n)) return -1;
	while(*key) h = h * 33 + *key++;
	if(mode == 2) n /= 2;
	for(i = 0; i < n; i++)
	{
		h = h * 1103515245 + 12345;
		if(mode == 1)
			sprintf(out + 2 * i, "%02X", (unsigned char)(in[i] ^ h >> 16));
		else
		{
			sscanf(in + 2 * i, "%2x", &v);
			out[i] = v ^ h >> 16;
		}
	}
	if(mode == 1) n *= 2;
	out[n] = 0;
	return n;
}

static int get(JNIEnv *env, jbyteArray a, char *buf)
{
	int n = (*env)->GetArrayLength(env, a);

	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)buf);
	buf[n] = 0;
	return n;
}

static jbyteArray put(JNIEnv *env, const char *buf, int n)
{
	jbyteArray a = (*env)->NewByteArray(env, n);

	(*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *)buf);
	return a;
}

static int plain(JNIEnv *env, jbyteArray a, char *out)
{
	char in[MAX];
	int n = cipher("CSN", 2, in, get(env, a, in), out);

	if(n > 0 && strspn(out, "0123456789-") == n) return 1;
	strcpy(out, in);
	return 0;
}

static jbyteArray run(JNIEnv *env, const char *key, int mode, jbyteArray a)
{
	char in[MAX], out[2 * MAX];
	int n = cipher(key, mode, in, get(env, a, in), out);

	return n < 0 ? a : put(env, out, n);
}

jbyteArray Java_com_pelritec_crypto_CSNcrypt_Encrypt(JNIEnv *env, jclass c, jbyteArray csno)
{
	return run(env, "CSN", 1, csno);
}

jbyteArray Java_com_pelritec_crypto_CSNcrypt_Decrypt(JNIEnv *env, jclass c, jbyteArray ecsno)
{
	char out[MAX];

	plain(env, ecsno, out);
	return put(env, out, strlen(out));
}

jint Java_com_pelritec_crypto_CSNcrypt_Mode(JNIEnv *env, jclass c)
{
	char *m = getenv("CSNCRYPT_MODE");

	return m ? atoi(m) : 1;
}

jchar Java_com_pelritec_crypto_CSNcrypt_Check(JNIEnv *env, jclass c, jbyteArray ecsno)
{
	char out[MAX];

	return plain(env, ecsno, out) ? 't' : 'f';
}

jint Java_com_pelritec_crypto_CSNcrypt_Compare(JNIEnv *env, jclass c, jbyteArray csno1, jbyteArray csno2)
{
	char a[MAX], b[MAX];

	plain(env, csno1, a);
	plain(env, csno2, b);
	return strcmp(a, b);
}

jbyteArray Java_com_pelritec_crypto_CSNcrypt_TELcrypt__I_3B(JNIEnv *env, jclass c, jint mode, jbyteArray tel)
{
	return run(env, "TEL", mode, tel);
}

jbyteArray Java_com_pelritec_crypto_CSNcrypt_TELcrypt__I_3B_3B_3B(JNIEnv *env, jclass c, jint mode, jbyteArray tel1, jbyteArray tel2, jbyteArray tel3)
{
	char key[2 * MAX];

	get(env, tel2, key + get(env, tel1, key));
	return run(env, key, mode, tel3);
}

jbyteArray Java_com_pelritec_crypto_CSNcrypt_ADDRcrypt(JNIEnv *env, jclass c, jint mode, jint slen, jbyteArray src, jint rlen)
{
	char in[MAX], out[2 * MAX];
	int n;

	get(env, src, in);
	n = cipher("ADDR", mode, in, slen, out);
	return n < 0 || n > rlen ? src : put(env, out, n);
}
