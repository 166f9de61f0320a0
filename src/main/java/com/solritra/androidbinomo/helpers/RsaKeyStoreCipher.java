/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android KeyStore under a given
 * alias. The constructor opens the store and generates the pair if the alias is missing. encrypt
 * uses the certificate's public key with PKCS1 padding and returns Base64. decrypt decodes the
 * Base64 and reads the plaintext through a CipherInputStream using the private key. On API 23 and
 * later, key generation uses KeyGenParameterSpec; older devices use KeyPairGeneratorSpec with a
 * self-signed certificate. Key store and cipher failures are logged and rethrown as
 * CryptoException.
 */
package com.solritra.androidbinomo.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.solritra.androidbinomo.common.logging.AppLog;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.security.auth.x500.X500Principal;

/**
 * Text Encryption utility that uses the Android KeyStore Provider to generate and store an RSA key pair.
 */
public class RsaKeyStoreCipher {
    /**
     * Set once when the class loads; the lint suppression covers the KeyProperties constant, which
     * is read only on API 23 and later.
     */
    @SuppressLint("InlinedApi")
    private final static String algorithm;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            algorithm = KeyProperties.KEY_ALGORITHM_RSA;
        } else {
            algorithm = "RSA";
        }
    }
    private final Context context;
    private final String alias;
    /**
     * When null, encrypt and decrypt return their input unchanged.
     */
    private KeyStore keyStore;

    public RsaKeyStoreCipher(final Context context, final String alias) throws CryptoException {
        this.context = context;
        this.alias = alias;

        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null parameters opens the AndroidKeyStore provider, which needs no file
            // or password.
            this.keyStore.load(null);
            // An existing pair is reused, so text encrypted earlier under the same alias stays
            // readable by new instances.
            if (!this.keyStore.containsAlias(this.alias)) {
                generateKeyPair();
            }
        } catch (Exception e) {
            // Every failure becomes CryptoException, so callers handle one checked type.
            AppLog.logThrowable(e);
            keyStore = null;
            throw new CryptoException(e);
        }
    }

    /**
     * Deleting first means anything encrypted under the old pair can no longer be decrypted.
     */
    public void regenerateKey() throws CryptoException {
        deleteKey();
        generateKeyPair();
    }

    private void generateKeyPair() throws CryptoException {
        try {
            // Naming the AndroidKeyStore provider stores the generated pair under alias in the key
            // store.
            final KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initKeyGenSpec(generator, alias);
            } else {
                initLegacySpec(generator, alias);
            }

            // The returned pair is not kept; encrypt and decrypt fetch it from the key store by
            // alias.
            generator.generateKeyPair();
        } catch (RuntimeException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
            AppLog.logThrowable(e);
            throw new CryptoException(e);
        }
    }

    private void deleteKey() throws CryptoException {
        try {
            keyStore.deleteEntry(alias);
        } catch (KeyStoreException e) {
            AppLog.logThrowable(e);
            throw new CryptoException(e);
        }
    }

    public String encrypt(final String input) throws CryptoException {
        if (keyStore == null) {
            return input;
        }
        try {
            // If alias has no entry, getEntry yields null, and the NullPointerException on the
            // next call ends in the catch below as CryptoException.
            final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);

            // Encrypt the text
            final Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

            int blockSize = inputCipher.getBlockSize();
            byte[] bytesInput = input.getBytes(StandardCharsets.UTF_8);
            if (blockSize != 0) {
                // Pads the input with trailing zero bytes. For example, 5 bytes with a block size
                // of 16 give a remainder of 11 and a 16-byte buffer.
                int remainder = bytesInput.length < blockSize ? blockSize - bytesInput.length : bytesInput.length % blockSize;
                byte[] inputWithPadding = new byte[bytesInput.length + remainder];
                System.arraycopy(bytesInput, 0, inputWithPadding, 0, bytesInput.length);
                bytesInput = inputWithPadding;
            }
            // Base64.DEFAULT inserts line breaks; decrypt decodes with the same flag.
            return Base64.encodeToString(inputCipher.doFinal(bytesInput), Base64.DEFAULT);
        } catch (Exception e) {
            AppLog.logThrowable(e);
            throw new CryptoException(e);
        }
    }

    public String decrypt(final String encrypted) throws CryptoException {
        if (keyStore == null) {
            return encrypted;
        }
        try {
            final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);

            // Decrypt the text
            final Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

            // The stream decrypts as it is read, so the final block is processed only when read
            // reaches -1.
            final CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(encrypted, Base64.DEFAULT)), output);
            // Collects bytes in a growable list because the plaintext length is unknown until the
            // stream ends, then copies them into an array.
            final ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            final byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }

            return new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog.logThrowable(e);
            throw new CryptoException(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initKeyGenSpec(final KeyPairGenerator generator, final String alias) throws InvalidAlgorithmParameterException {
        generator.initialize(new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build());
    }

    private void initLegacySpec(final KeyPairGenerator generator, final String alias) throws InvalidAlgorithmParameterException {
        // Self-signed certificate valid for one year from now
        final Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        // The subject, serial number and dates only describe the self-signed certificate that
        // wraps the pair.
        final KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=Horns and Hoof, O=Android Authority"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(Calendar.getInstance().getTime())
                .setEndDate(end.getTime())
                .build();
        generator.initialize(spec);
    }

    public static class CryptoException extends Exception {
        /**
         * The package-private constructor lets only code in this package create it, while callers
         * anywhere can catch it.
         */
        CryptoException(Throwable cause) {
            super(cause);
        }
    }
}
