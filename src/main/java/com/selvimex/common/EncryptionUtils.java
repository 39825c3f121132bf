/*
 * Encrypts a string, saves it Base64-encoded in device preferences through CommonUtilities, and
 * later reads it back and decrypts it. On API 23 and above it uses an AES key created in Android
 * Keystore (CBC mode, PKCS7 padding) and stores the random IV next to the ciphertext. Below API 23
 * it uses an RSA key pair kept in the same keystore under the same alias, with PKCS1 padding.
 * Callers first obtain a key with createKey or createKeyPairGenerator, then pass it to
 * saveEncryptedValue. getDecryptedValue takes the same branch by SDK level. Failures are printed
 * and end in null or in nothing being saved.
 */
package com.selvimex.common;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public class EncryptionUtils {
    private static final String TAG = EncryptionUtils.class.getSimpleName();
    /**
     * Keystore name, used both as the KeyStore type and as the provider for the AES and RSA
     * generators.
     */
    final String KEYGENERATORPRVDR = "AndroidKeyStore";
    /**
     * Alias shared by the AES key from createKey and the RSA pair from createKeyPairGenerator;
     * retrievePassword and both RSA methods look the key up by this name.
     */
    final String KEYGENERATORKEYALIAS = "SampleKeyAlias";
    final String RSA_MODE = "RSA/ECB/PKCS1Padding";
    final String RSAKEYGENERATORPRVDR = "AndroidOpenSSL";
    /**
     * Set and returned by createKeyPairGenerator; stays null until that method runs.
     */
    private KeyStore keyStore = null;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private  static EncryptionUtils encryptionUtils = new EncryptionUtils();
    private EncryptionUtils(){
        keyStore = null;
    }
    public static EncryptionUtils getInstance(){
        return encryptionUtils;
    }

    /**
     * Only one key argument is used, chosen by SDK level: KEY on API 23 and above, keyStore below.
     * If the needed one is null, the method returns without saving anything and without signalling
     * that nothing was saved.
     */
    public void saveEncryptedValue(SecretKey KEY, KeyStore keyStore, AppCompatActivity context , String prefKey_encValue, String encValue) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(KEY!= null){
                // Store the EncValue
                storepassword(KEY,context,prefKey_encValue,encValue);
            }
        }else{
            if(keyStore != null){
                rsaEncrypt(keyStore,context,prefKey_encValue,encValue);
            }
        }
    }


    /**
     * On API 23 and above the keyStore argument is ignored, and the key is reloaded by alias. The
     * ciphertext and IV are read from two preferences, e.g. prefKey "token" reads "token" and
     * "tokeniv". Below API 23 only the ciphertext preference is read.
     */
    public String getDecryptedValue(KeyStore keyStore, AppCompatActivity context,  String prefKey_encValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return retrievePassword(CommonUtilities.getInstance().getDevicePreferenceValues(context, prefKey_encValue), CommonUtilities.getInstance().getDevicePreferenceValues(context, prefKey_encValue + "iv"));
        else
            return rsaDecrypt(CommonUtilities.getInstance().getDevicePreferenceValues(context, prefKey_encValue), keyStore);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public String retrievePassword(String encodedEncryptedtext, String encodedIVForDecryption) {

        // Missing or blank ciphertext or IV returns null without touching the keystore.
        if (encodedEncryptedtext != null && !encodedEncryptedtext.trim().isEmpty() && encodedIVForDecryption != null && !encodedIVForDecryption.trim().isEmpty()) {
            try {
                byte[] ivBytesfinal = Base64.decode(encodedIVForDecryption, Base64.DEFAULT);
                byte[] encryptedtextBytes = Base64.decode(encodedEncryptedtext, Base64.DEFAULT);

                KeyStore mKeyStore = KeyStore.getInstance(KEYGENERATORPRVDR);
                // AndroidKeyStore is loaded with a null parameter because it reads no stream.
                mKeyStore.load(null);

                SecretKey secretKey = (SecretKey) mKeyStore.getKey(KEYGENERATORKEYALIAS, null);
                Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
                IvParameterSpec ivspec = new IvParameterSpec(ivBytesfinal);
                // The IV must be the one saved by storepassword for this value, otherwise doFinal
                // fails or yields wrong bytes.
                c.init(Cipher.DECRYPT_MODE, secretKey, ivspec);
                byte[] decodedData = c.doFinal(encryptedtextBytes);

                // Decodes as UTF-8, matching the encoding used in storepassword.
                return new String(decodedData, "UTF-8");
            } catch (Exception e) {
                // Any failure, such as no key under the alias, bad Base64 or a wrong IV, gives
                // null, so callers cannot tell it apart from a missing value.
                e.printStackTrace();
                return null;
            }
        } else
            return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void storepassword(SecretKey secretKey, AppCompatActivity context , String prefKey_encValue, String encValue) {

        try {
            Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // With no IV passed in, the cipher picks a fresh random IV, which getIV then reads
            // back so it can be stored.
            mCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] ivBytes = mCipher.getIV();
            // A null encValue throws here and is caught below, so nothing is saved.
            byte[] encodedBytes = mCipher.doFinal(encValue.getBytes("UTF-8"));
            String encodedEncValue = Base64.encodeToString(encodedBytes, Base64.DEFAULT);
            CommonUtilities.getInstance().saveDevicePreferenceValues(context, prefKey_encValue, encodedEncValue);
            // The IV is saved under the same preference key with "iv" appended, e.g. "token" and
            // "tokeniv". Base64.DEFAULT matches the decode in retrievePassword.
            CommonUtilities.getInstance().saveDevicePreferenceValues(context, prefKey_encValue + "iv", Base64.encodeToString(ivBytes, Base64.DEFAULT));
        } catch (Exception e) {
            // If the failure happens before the first save, neither preference is written.
            e.printStackTrace();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public SecretKey createKey() {
        try {
            SecretKey secretKey;
            // The key is generated inside AndroidKeyStore under the fixed alias; the returned
            // SecretKey is a handle to it.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYGENERATORPRVDR);

            // The block mode and padding set here must match the "AES/CBC/PKCS7Padding"
            // transformation used in storepassword and retrievePassword. Because no user
            // authentication is required, the key works without an unlock prompt.
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(KEYGENERATORKEYALIAS, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(false)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build()  );

            secretKey = keyGenerator.generateKey();

            return secretKey;

        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on failure, which makes saveEncryptedValue skip saving.
            return null;
        }
    }

    public KeyStore createKeyPairGenerator(AppCompatActivity context) {
        try {
            // Replaces the field on every call.
            keyStore = KeyStore.getInstance(KEYGENERATORPRVDR);
            keyStore.load(null);

            // A pair is generated only when the alias is absent, so repeated calls reuse the
            // existing pair.
            if (!keyStore.containsAlias(KEYGENERATORKEYALIAS)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid from now until 100 years ahead.
                end.add(Calendar.YEAR, 100);
                // KeyPairGeneratorSpec describes the keystore RSA pair in the form used before API
                // 23 and needs a Context.
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(KEYGENERATORKEYALIAS)
                        .setSubject(new X500Principal("CN=" + KEYGENERATORKEYALIAS))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();

                KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", KEYGENERATORPRVDR);
                kpg.initialize(spec);
                // The pair is stored in the keystore under the alias; the returned KeyPair object
                // is not needed.
                kpg.generateKeyPair();

                keyStore.aliases();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keystore is returned even if generation failed; it is null only if getInstance
        // itself failed on the first call.
        return keyStore;
    }

    private String rsaEncrypt(KeyStore keyStore, AppCompatActivity context , String prefKey_encValue, String encValue) {
        if (keyStore == null || encValue == null || prefKey_encValue == null)
            return null;
        try {
            // Encrypts with the public key from the entry's certificate; rsaDecrypt uses the
            // matching private key.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEYGENERATORKEYALIAS, null);
            Cipher mCipher = Cipher.getInstance(RSA_MODE, RSAKEYGENERATORPRVDR);
            mCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, mCipher);
            cipherOutputStream.write(encValue.getBytes("UTF-8"));
            // Closing the stream runs the cipher's final step; before close the output buffer may
            // hold no ciphertext.
            cipherOutputStream.close();

            String encrypted = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            CommonUtilities.getInstance().saveDevicePreferenceValues(context, prefKey_encValue, encrypted);
            // Returns the same Base64 text that was saved, or null when any argument is null or a
            // step fails.
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private String rsaDecrypt(String encrypted, KeyStore keyStore) {
        if (encrypted == null || keyStore == null)
            return null;

        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEYGENERATORKEYALIAS, null);
            Cipher output = Cipher.getInstance(RSA_MODE, RSAKEYGENERATORPRVDR);
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            // The Base64 is decoded with DEFAULT flags, matching rsaEncrypt, and decrypted bytes
            // are read one at a time until end of stream.
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encrypted, Base64.DEFAULT)), output);
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;

            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            // Copies the collected bytes into an array so they can be decoded as UTF-8.
            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }

            return new String(bytes, 0, bytes.length, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
