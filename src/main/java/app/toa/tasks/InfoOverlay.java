package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;

/**
 * The counters the plugin keeps from chat messages
 */
public class InfoOverlay extends OverlayPanel {
    private final SquireAutoTOA plugin;

    @Inject
    protected InfoOverlay(SquireAutoTOA plugin) {
        this.plugin = plugin;
        this.setPosition(OverlayPosition.TOP_LEFT);
        this.setPriority(OverlayPriority.LOW);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) {
            return null;
        }
        addLine("Chat starts", plugin.getChatStartCount());
        addLine("Waves", plugin.getWaveCount());
        addLine("Pending", plugin.getPendingCount());
        return super.render(graphics);
    }

    private void addLine(String left, int right) {
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(left)
                .right(String.valueOf(right))
                .build());
    }
}
