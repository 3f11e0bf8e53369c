/*
 * Static helpers that strip card numbers to digits, hash strings with SHA-256 into hex, and handle
 * RSA keys. getPrivateKeyBytes returns a generated key's PKCS#8 encoding, loadPrivateKey turns
 * such bytes back into a PrivateKey, and encrypt uses that key with PKCS#1 padding and returns
 * Base64 text.
 */
package app.log;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 멤버십 카드 번호 표시, 요청 인증 값 암호화, 단말 값 해시
 */
public class CardNumberFormatter {
    /* 앱 인증 키: 소스에 키가 없으므로 실행마다 만든다. */
    private static byte[] privateKeyBytes;

    /** 카드 번호의 숫자만 반환한다 (바코드 내용; 화면은 4자리씩 띄워 쓴다). */
    public static String format(String cardNumber) {
        // Null gives an empty string; for example, "1234-5678 90" becomes "1234567890".
        if (cardNumber == null) return "";
        return cardNumber.replaceAll("[^0-9]", "");
    }

    public static String formatCardNumber(String cardNumber) {
        return format(cardNumber);
    }

    /** RSA(개인키) 로 암호화한 값을 Base64 로 반환한다. */
    public static String encrypt(String plain, PrivateKey key) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException,
            IllegalBlockSizeException {
        // PKCS#1 v1.5 padding limits the input to the key size minus 11 bytes, for example 245
        // UTF-8 bytes for a 2048-bit key. Longer text throws IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static PrivateKey loadPrivateKey(byte[] pkcs8) throws NoSuchAlgorithmException, InvalidKeyException {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (InvalidKeySpecException e) {
            // A bad key spec is rethrown as InvalidKeyException, so callers handle one key-related
            // type.
            throw new InvalidKeyException(e);
        }
    }

    public static synchronized byte[] getPrivateKeyBytes() throws NoSuchAlgorithmException {
        // The key pair is generated once per process under the class lock, and every caller in
        // that process gets the same 2048-bit private key. This class keeps it only in the static
        // field.
        if (privateKeyBytes == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            privateKeyBytes = generator.generateKeyPair().getPrivate().getEncoded();
        }
        return privateKeyBytes;
    }

    /** SHA-256 hex */
    public static String hash(String value) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, so a 32-byte digest gives 64 characters.
            // A negative byte prints as its unsigned value, for example -1 becomes "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
