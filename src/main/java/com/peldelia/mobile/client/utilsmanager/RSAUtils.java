/*
 * Performs RSA with PKCS#1 v1.5 padding: it decrypts with a PKCS#8-encoded private key and
 * encrypts with an X.509-encoded public key. Both directions pass through doFinalWithBatch, which
 * runs the cipher on fixed-size chunks and joins the results. The chunk sizes, 128 for decryption
 * and 117 (128 minus 11 bytes of padding) for encryption, match a 1024-bit key. Only
 * decryptByPrivateKey can be called from outside the class.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * 转换格式
     */
    public static final String TRANSFORMATION = "RSA/None/PKCS1Padding";
    /**
     * 解密算法
     */
    public static final String RSA = "RSA";

    public static byte[] decryptByPrivateKey(byte[] encryptedData, byte[] keyBytes) throws Exception {
        byte[] decryptedData = null;
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory;
        // From Android P onward the key factory comes from the default provider lookup; on earlier
        // versions it is requested explicitly from the provider named "BC".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance("RSA");
        } else {
            keyFactory = KeyFactory.getInstance("RSA", "BC");
        }
        PrivateKey privateKeyObj = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKeyObj);
        // 分段解密
        decryptedData = doFinalWithBatch(encryptedData, cipher, 128);
        return decryptedData;
    }


    private static byte[] doFinalWithBatch(byte[] data, Cipher cipher, int len) throws Exception {
        int offSet = 0;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        byte[] buff = null;
        // Each doFinal call handles one chunk and resets the cipher, so the same cipher can
        // process the next chunk. For 300 bytes with len 117, the chunks are 117, 117 and 66
        // bytes, and each produces 128 bytes of ciphertext, 384 bytes in total.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet >= len) {
                buff = cipher.doFinal(data, offSet, len);
            } else {
                buff = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(buff);
            ++i;
            // The offset is recomputed from the chunk count, giving 0, len, 2·len and so on.
            offSet = i * len;
        }
        out.close();
        return out.toByteArray();
    }

    /**
     * 用公钥加密
     *
     * @param data
     * @param keyBytes
     * @return
     * @throws Exception
     */
    private static byte[] encryptByPublicKey(byte[] data, byte[] keyBytes) throws Exception {
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // 分段加密
        byte[] encryptedData = doFinalWithBatch(data, cipher, 117);
        return encryptedData;
    }
}
