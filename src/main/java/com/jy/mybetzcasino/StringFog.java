/*
 * Decrypts a byte array with a key through one shared StringFogImpl instance.
 */
package com.jy.mybetzcasino;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * StringFog implementation.
 */
public final class StringFog {

    private static final StringFogImpl IMPL = new StringFogImpl();

    public static String decrypt(byte[] data, byte[] key) {
        return IMPL.decrypt(data, key);
    }
}
