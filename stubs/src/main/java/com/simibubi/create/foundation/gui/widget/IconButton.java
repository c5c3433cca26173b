// Stand-in for Create's IconButton: a button with an icon, green when its option is on.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import net.createmod.catnip.gui.widget.AbstractSimiWidget;
import net.minecraft.network.chat.Component;

public class IconButton extends AbstractSimiWidget {
    public boolean green;

    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18);
    }

    public void setToolTip(Component text) {
        toolTip.clear();
        toolTip.add(text);
    }
}
