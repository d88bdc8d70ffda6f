/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and carries the ciphertext
 * as Base64 text. The string methods turn the secret into a 16-byte array with toAesKey and pass
 * that same array to the byte-level methods as both key and IV. Because of this, decryptString
 * only reverses encryptString when both calls use a secret whose first 16 UTF-8 bytes are the
 * same.
 */
package best.game.bulbsmash.helper;

import android.util.Base64;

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

public class AesCipher {

    public String encryptString(String message, String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The UTF-8 encoding here has to match the UTF-8 decoding in decryptString, or non-ASCII
        // text would not survive the round trip.
        byte[] messageBytes = message.getBytes("UTF-8");
        byte[] keyBytes = toAesKey(secretKey);
        return Base64.encodeToString(
                encryptBytes(messageBytes, keyBytes, keyBytes),
                Base64.DEFAULT);
    }

    public byte[] encryptBytes(byte[] message, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] encrypted = null;
        // A new Cipher is built on each call, so calls share no state. A key that is not 16, 24 or
        // 32 bytes makes init throw InvalidKeyException. An iv that is not 16 bytes makes init
        // throw InvalidAlgorithmParameterException.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec =
                new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec =
                new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE,
                secretKeySpec,
                ivParameterSpec);
        // Padding rounds the output up to the next multiple of 16 bytes: a 5-byte message gives 16
        // bytes, and a 16-byte message gives 32.
        encrypted = cipher.doFinal(message);
        return encrypted;

    }

    public String decryptString(String encryptedMessage, String secretKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The input has to be text produced by a Base64 encoder; encodeToString with DEFAULT may
        // have added line breaks, and the decoder skips them.
        byte[] encryptedMessageBytes = Base64.decode(encryptedMessage, Base64.DEFAULT);
        byte[] keyBytes = toAesKey(secretKey);
        return new String(
                decryptBytes(encryptedMessageBytes, keyBytes, keyBytes),
                "UTF-8");
    }

    public byte[] decryptBytes(byte[] encryptedMessage, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] decrypted = null;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec =
                new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec =
                new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE,
                secretKeySpec,
                ivParameterSpec);
        // A wrong secret or damaged input usually fails here with BadPaddingException, not with
        // wrong text.
        decrypted = cipher.doFinal(encryptedMessage);
        return decrypted;
    }

    // Pads or truncates the UTF-8 bytes of the secret to a 16-byte key
    private byte[] toAesKey(String secret)
            throws UnsupportedEncodingException {

        // A 5-byte secret leaves bytes 5 to 15 at zero. A 20-byte secret loses its last 4 bytes.
        byte[] key = new byte[16];
        byte[] secretBytes = secret.getBytes("UTF-8");
        System.arraycopy(secretBytes,
                0,
                key,
                0,
                Math.min(secretBytes.length,
                        key.length));
        return key;
    }
}
