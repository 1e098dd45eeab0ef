/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore and AES KeyGenerator services
 * share one map from alias to secret key. install must run before any lookup that names that
 * provider. clear empties the map. Generator creates an ordinary AES key through SunJCE and files
 * it under the spec's alias, so Store.engineGetKey afterwards returns that same key object. Each
 * access to the map is synchronized on the map.
 */
package com.sybenix.app

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's Android Keystore (a hardware-backed service that the JVM lacks): the provider
 * "AndroidKeyStore" with a key store and an AES key generator that keeps each key under its alias.
 * The keys live as long as the process, as a device's keys outlive the app's runs.
 */
object KeystoreStandIn {
    /**
     * A field of the singleton object, so entries last for the whole JVM until clear is called.
     */
    private val keys = HashMap<String, SecretKey>()

    fun install() {
        // Returns early when a provider of this name is already registered, so repeated calls add
        // it only once.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "device key store stand-in") {
            init {
                // JCA creates these classes by reflection from their names, so they need public
                // no-argument constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", Generator::class.java.name)
            }
        })
    }

    /** A new device: no keys. */
    fun clear() = synchronized(keys) { keys.clear() }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = synchronized(keys) { keys[alias] }
        /**
         * Only secret keys are held, so certificate and date lookups return null.
         */
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // The cast throws ClassCastException for any key that is not a SecretKey.
            synchronized(keys) { keys[alias] = key as SecretKey }
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { synchronized(keys) { keys.remove(alias) } }
        /**
         * toList takes a snapshot, so the enumeration is unaffected by later changes and is read
         * outside the lock.
         */
        override fun engineAliases(): Enumeration<String> = synchronized(keys) { Collections.enumeration(keys.keys.toList()) }
        override fun engineContainsAlias(alias: String): Boolean = synchronized(keys) { alias in keys }
        override fun engineSize(): Int = synchronized(keys) { keys.size }
        override fun engineIsKeyEntry(alias: String): Boolean = engineContainsAlias(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * Load and store ignore their stream and password, because the contents live only in the
         * map.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        /**
         * Only the AlgorithmParameterSpec overload of init sets this; the other overloads leave it
         * as it was.
         */
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) {}
        /**
         * Any other spec type throws ClassCastException.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey {
            // generateKey before a spec init throws IllegalStateException.
            val s = spec ?: error("no KeyGenParameterSpec")
            // The key size is the only setting read from the spec: a spec with keySize 256 gives a
            // 256-bit SunJCE AES key.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(s.keySize) }.generateKey()
            // Generating again under the same alias replaces the earlier key.
            synchronized(keys) { keys[s.keystoreAlias] = key }
            return key
        }
    }
}
