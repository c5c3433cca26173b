// Stand-in for Create's AllIcons: the icons the mod puts on buttons; nothing is drawn.
package com.simibubi.create.foundation.gui;

public final class AllIcons {
    public static final AllIcons I_TOOL_DEPLOY = new AllIcons();
}
