// Replacement for androidx.core's WindowInsetsCompat: wraps the platform's WindowInsets and hands
// each call on to it.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * Package-private here, while androidx.core makes toWindowInsets public.
     */
    WindowInsets toWindowInsets() {
        return insets;
    }

    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    public boolean isVisible(int typeMask) {
        return insets.isVisible(typeMask);
    }

    public static final class Type {
        public static int ime() {
            return WindowInsets.Type.ime();
        }

        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }
    }
}
