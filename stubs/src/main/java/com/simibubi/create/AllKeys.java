// Stand-in for Create's AllKeys: there is no mouse, so no button is held.
package com.simibubi.create;

public final class AllKeys {
    private AllKeys() {
    }

    public static boolean isMouseButtonDown(int button) {
        return false;
    }
}
