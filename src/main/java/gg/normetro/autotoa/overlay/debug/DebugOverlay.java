package gg.normetro.autotoa.overlay.debug;

import com.google.inject.Inject;

import gg.normetro.autotoa.SquireAutoTOA;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import app.toa.tasks.SupplyManager;
import app.toa.tasks.SupplyType;

@Singleton
public class DebugOverlay extends OverlayPanel {
    private static final String[] LABELS;

    private final SquireAutoTOA plugin;
    private final TaskManager taskManager;
    private final SupplyManager supplyManager;

    static {
        // Display strings are stored encrypted and decoded once on class load
        LABELS = new String[8];
        LABELS[0] = decryptBlowfish("", "");
        LABELS[1] = decryptDes("", "");
        LABELS[2] = decryptBlowfish("", "");
        LABELS[3] = decryptDes("", "");
        LABELS[4] = decryptDes("", "");
        LABELS[5] = decryptBlowfish("", "");
        LABELS[6] = decryptBlowfish("", "");
        LABELS[7] = decryptBlowfish("", "");
    }

    @Inject
    protected DebugOverlay(SquireAutoTOA plugin, SupplyManager supplyManager) {
        this.plugin = plugin;
        taskManager = plugin.getManager();
        this.supplyManager = supplyManager;
        this.setPosition(OverlayPosition.TOP_LEFT);
        this.setPriority(OverlayPriority.LOW);
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) {
            return null;
        }

        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        this.panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(LABELS[0])
                .build());

        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(LABELS[1])
                .right(Time.format(duration))
                .build());

        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(LABELS[2])
                .right(LABELS[3])
                .build());

        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(LABELS[4])
                .right(taskManager.getCurrentTask())
                .build());

        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(LABELS[5])
                .right(String.valueOf(plugin.getDebugInfo()))
                .build());

        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(LABELS[6])
                .right(String.valueOf(plugin.getDebugState()))
                .build());
        this.panelComponent.getChildren().add(LineComponent.builder()
                .left(LABELS[7])
                .right(String.valueOf((plugin.getDebugDetail())))
                .build());

        for (SupplyType type : supplyManager.getCounts().keySet()) {
            this.panelComponent.getChildren().add(LineComponent.builder()
                    .left(type.toString())
                    .right(supplyManager.getCounts().get(type).toString())
                    .build());
        }

        return super.render(graphics);
    }

}
