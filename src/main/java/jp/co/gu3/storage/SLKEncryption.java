/*
 * Encrypts or decrypts bytes with AES in CBC mode with PKCS7 padding, using a passphrase's UTF-8
 * bytes directly as the key and an IV from generateIV or the caller. Both public cipher methods
 * route through crypt and return null on any caught failure, after printing the stack trace.
 */
package jp.co.gu3.storage;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * 暗号化そのものに関するクラス
 */
public class SLKEncryption {

	// 暗号化・復号用のIV(initial vector)を返す
	public static byte[] generateIV() {
		// The IV is the UTF-8 encoding of a fixed 16-character ASCII string, giving the 16 bytes
		// AES-CBC requires, and is identical on every call.
		byte[] iv = null;
		
		String ivSeed = "2d8b+9gV#1)f!BGL";
		
		try {
			iv = ivSeed.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return iv;
	}
	
	private static byte[] crypt(byte[] target, int cryptMode, String passPhrase, byte[] iv) {
		byte[] cryptedBytes = null;
		try {
			byte[] passPhraseBytes = passPhrase.getBytes("UTF-8");
			// Key length equals the passphrase's UTF-8 byte length: 32 bytes give AES-256, 16 or
			// 24 give AES-128 or AES-192, and other lengths make init throw InvalidKeyException,
			// so null is returned.
			SecretKeySpec key = new SecretKeySpec(passPhraseBytes, "AES");

			IvParameterSpec ivParamSpec = new IvParameterSpec(iv);

			// 指定したアルゴリズムの暗号化/複号方法をCipherオブジェクトに設定する
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding"); // AES/CBC/PKCS7Padding
			// 暗号化/複合させる
			cipher.init(cryptMode, key, ivParamSpec);
			cryptedBytes = cipher.doFinal(target);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		
		return cryptedBytes;
	}
	
	// AES256で引数のbyte列を暗号化してbyte列を返す
	public static byte[] aes256Encrypt(byte[] target, String passPhrase, byte[] iv) {
		return crypt(target, Cipher.ENCRYPT_MODE, passPhrase, iv);
	}

	// AES256で引数のByte列を復号してbyte列を返す
	public static byte[] aes256Decrypt(byte[] target, String passPhrase, byte[] iv) {
		return crypt(target, Cipher.DECRYPT_MODE, passPhrase, iv);
	}
	
}
