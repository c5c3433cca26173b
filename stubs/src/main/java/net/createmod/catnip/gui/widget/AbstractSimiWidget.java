// Stand-in for Catnip's AbstractSimiWidget: a widget with a tooltip and a click callback.
package net.createmod.catnip.gui.widget;

import java.util.LinkedList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class AbstractSimiWidget extends AbstractWidget {
    protected List<Component> toolTip = new LinkedList<>();
    private Runnable callback = () -> {
    };

    protected AbstractSimiWidget(int x, int y, int width, int height) {
        super(x, y, width, height, Component.empty());
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractSimiWidget> T withCallback(Runnable callback) {
        this.callback = callback;
        return (T) this;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        callback.run();
    }

    protected void doRender(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
    }
}
