/*
 * AES in CBC mode with PKCS5 padding, with keys, IVs and ciphertext passed as hexadecimal text.
 * The public encrypt and decrypt decode the hex key and IV and store the IV in the static field
 * IV. The private byte-level methods then build the cipher with the IV taken from getIv.
 * Ciphertext is produced as lowercase hex by byteToHexString and read back through
 * hexStringToBytes, which accepts either case. The six-argument private overloads do the same work
 * from explicit parameters and do not touch the static fields.
 */
package com.peldelia.mobile.client.utilsmanager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密工具类
 *
 */
public class AesUtils {
    private static final String PRIVATE_KEY_STR = "YOUR_PRIVATE_KEY";
    private static final String WY_PYL = "5358415050303730354a544359414553";
    private static final String WY_MY = "YOUR_PRIVATE_KEY_HEX";
    private static String IV = "SXAPP0705JTCYAES";
    // Java 中可用的加密标准： 算法名称  密钥长度
    //AES  128 192 256
    //DES  56
    //DES-EDE3  112/168
    private static String Algorithm = "AES";
    private static String AlgorithmProvider = "AES/CBC/PKCS5Padding";

    // 加密的字符集
    private static final String CHARSET = "utf-8";

    /**
     * Expects ciphertext as hex and returns the plaintext decoded as UTF-8.
     */
    public static String decrypt(String data, String privatekey, String IV) throws Exception {
        byte[] _privatekey = hexStringToBytes(privatekey);
        // The IV's hex is turned into bytes and then into a String with the platform charset, and
        // getIv re-encodes it as UTF-8. Example: "30313233343536373839414243444546" becomes
        // "0123456789ABCDEF", which is 16 bytes.
        AesUtils.IV = new String(hexStringToBytes(IV));
        byte[] result = decrypt(data, _privatekey);
        String newData = new String(result, CHARSET);
        return newData;
    }

    /**
     * The key's hex length sets the AES size. For example, 32 hex characters give 16 bytes, which
     * is AES-128, and 64 give AES-256.
     */
    public static String encrypt(String data, String privatekey, String IV) throws Exception {
        byte[] _privatekey = hexStringToBytes(privatekey);
        AesUtils.IV = new String(hexStringToBytes(IV));
        byte[] newData = null;
        newData = encrypt(data, _privatekey);
        if (newData == null) {
            return null;
        }
        String _newData = byteToHexString(newData);
        return _newData;
    }

    /**
     * 加密
     *
     * @param Data
     * @param privateKey
     * @return
     * @throws Exception
     */
    private static byte[] encrypt(String Data, byte[] privateKey) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(privateKey, Algorithm);
        IvParameterSpec iv = getIv();
        Cipher cipher = Cipher.getInstance(AlgorithmProvider);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // The plaintext is encoded as UTF-8 before padding and encryption.
        byte[] encrypted = cipher.doFinal(Data.getBytes(Charset.forName(CHARSET)));
        return encrypted;
    }

    /**
     * 解密
     *
     * @param Data
     * @param privateKey
     * @return
     * @throws Exception
     */
    private static byte[] decrypt(String Data, byte[] privateKey) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(privateKey, Algorithm);
        IvParameterSpec iv = getIv();
        Cipher cipher = Cipher.getInstance(AlgorithmProvider);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // The incoming Data is hex ciphertext and must decode to a multiple of 16 bytes or doFinal
        // throws.
        byte[] encrypted1 = hexStringToBytes(Data);
        byte[] original = cipher.doFinal(encrypted1);
        return original;
    }

    private static IvParameterSpec getIv() throws UnsupportedEncodingException {
        // The IV must be exactly 16 bytes after UTF-8 encoding, or cipher.init rejects it.
        return new IvParameterSpec(IV.getBytes(CHARSET));
    }


    /**
     * 解密
     *
     * @param data
     * @return
     * @throws Exception
     */
    private static String decrypt(String data, String privateKey, String IV, String Algorithm, String CHARSET, String AlgorithmProvider) throws Exception {
        // The key is hex-decoded in getSecretKey. The IV is hex-decoded here and then encoded with
        // the supplied CHARSET.
        SecretKey key = getSecretKey(privateKey, Algorithm);
        String _iv = new String(hexStringToBytes(IV));
        IvParameterSpec param = new IvParameterSpec(_iv.getBytes(CHARSET));
        Cipher c = Cipher.getInstance(AlgorithmProvider);
        c.init(Cipher.DECRYPT_MODE, key, param);
        // 通过hexStringToBytes转换成字节数组，然后解密
        byte[] decryptedData = c.doFinal(hexStringToBytes(data));
        // 将decryptedData转换为字符串
        String output = new String(decryptedData);
        // The plaintext is decoded with the platform default charset, not with the CHARSET
        // parameter.
        return output;
    }

    /**
     * 加密
     *
     * @param data
     * @return
     * @throws Exception
     */
    private static String encrypt(String data, String privateKey, String IV, String Algorithm, String CHARSET, String AlgorithmProvider) throws Exception {

        SecretKey key = getSecretKey(privateKey, Algorithm);

        // cipher负责完成加密或解密工作，Java支持的加密解密算法有：
        //AES/CBC/NoPadding (128)
        //AES/CBC/PKCS5Padding (128)
        //AES/ECB/NoPadding (128)
        //AES/ECB/PKCS5Padding (128)
        //DES/CBC/NoPadding (56)
        //DES/CBC/PKCS5Padding (56)
        //DES/ECB/NoPadding (56)
        //DES/ECB/PKCS5Padding (56)
        //DESede/CBC/NoPadding (168)
        //DESede/CBC/PKCS5Padding (168)
        //DESede/ECB/NoPadding (168)
        //DESede/ECB/PKCS5Padding (168)
        //RSA/ECB/PKCS1Padding (128)
        //RSA/ECB/OAEPWithSHA-1AndMGF1Padding (128)
        //RSA/ECB/OAEPWithSHA-256AndMGF1Padding (128)

        String _iv = new String(hexStringToBytes(IV));
        IvParameterSpec param = new IvParameterSpec(_iv.getBytes(CHARSET));
        Cipher c = Cipher.getInstance(AlgorithmProvider);
        c.init(Cipher.ENCRYPT_MODE, key, param);
        // data.getBytes 为需要加密的内容，调用c.doFinal方法进行加密
        byte[] encryptData = c.doFinal(data.getBytes(Charset.forName(CHARSET)));
        String result = byteToHexString(encryptData);
        return result;
    }

    private static byte charToByte(char c) {
        // Returns 0 to 15 for uppercase hex digits and -1 for any other character.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    // 字符串转为字节数据，即十六进制转字节
    private static byte[] hexStringToBytes(String hexString) {
        // Upper-casing lets lowercase digits match charToByte. Since len is length / 2, a trailing
        // odd character is ignored.
        hexString = hexString.toUpperCase();
        int len = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Example: "1F" gives 1 << 4 | 15 = 31.
            result[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return result;
    }

    // 字节转为字符串，即字节转十六进制
    private static String byteToHexString(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" rather than a
            // negative value.
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            // Pads single-digit values, so 10 yields "a" and is written as "0a", which keeps two
            // characters per byte.
            if (stmp.length() < 2)
                hs.append("0");
            hs.append(stmp);
        }
        return hs.toString();
    }

    // 根据密钥和加密（解密）算法获取密钥
    private static SecretKey getSecretKey(String privateKey, String Algorithm) {
        // Key只接受字节数组，使用hexStringToBytes转换
        byte[] skeyBytes = hexStringToBytes(privateKey);
        SecretKey key = new SecretKeySpec(skeyBytes, Algorithm);
        return key;
    }
}
