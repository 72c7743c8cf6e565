/*
 * Decrypts a byte array with a key through one shared StringFogImpl instance.
 */
package com.quanebex.test.game;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringFog {
    private static final StringFogImpl IMPL = new StringFogImpl();
    public static String decrypt(byte[] data, byte[] key) {
        return IMPL.decrypt(data, key);
    }
}
