package app.toa.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDesc(name = "Preventing Logout")
public class LogoutPrevention extends Task {
    private static int[] keyCodes;
    private long idleThreshold;

    @Inject
    private Client client;

    static {
        initKeyCodes();
    }



    private long randomDelay() {
        return (long) clampDelay(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000));
    }

    private boolean isIdle() {
        // the smaller of keyboard and mouse idle ticks
        int idleTime = client.getKeyboardIdleTicks();
        if (isLess(client.getMouseIdleTicks(), idleTime)) {
            idleTime = client.getMouseIdleTicks();
        }
        return isNonNegative(compareLong(idleTime, idleThreshold));
    }

    private void pressKeys() {
        KeyEvent keyPress = new KeyEvent(
                client.getCanvas(),
                keyCodes[2],
                System.currentTimeMillis(),
                keyCodes[3],
                keyCodes[4]
        );

        client.getCanvas().dispatchEvent(keyPress);

        KeyEvent keyRelease = new KeyEvent(
                client.getCanvas(),
                keyCodes[5],
                System.currentTimeMillis(),
                keyCodes[1],
                keyCodes[4]
        );
        client.getCanvas().dispatchEvent(keyRelease);

        KeyEvent keyTyped = new KeyEvent(
                client.getCanvas(),
                keyCodes[6],
                System.currentTimeMillis(),
                keyCodes[1],
                KeyEvent.VK_UNDEFINED,
                (char) keyCodes[4]
        );
        client.getCanvas().dispatchEvent(keyTyped);
    }

    private static int compareLong(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    private double clampDelay(double delay) {
        return Math.max(1, Math.min(13000, delay));
    }

    private static boolean isNonNegative(int n) {
        return n >= 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static void initKeyCodes() {
        keyCodes = new int[7];
        keyCodes[0] = " ".length();
        keyCodes[1] = 0;
        keyCodes[2] = KeyEvent.KEY_PRESSED;
        keyCodes[3] = 1024;
        keyCodes[4] = KeyEvent.VK_BACK_SPACE;
        keyCodes[5] = KeyEvent.KEY_RELEASED;
        keyCodes[6] = KeyEvent.KEY_TYPED;
    }

    public boolean run()
    {
        if (isNonZero(isIdle() ? 1 : 0)) {
            idleThreshold = randomDelay();
            ExecutorService keyPresser = Executors.newSingleThreadExecutor();
            keyPresser.submit(this::pressKeys);
            keyPresser.shutdown();
            return keyCodes[0] != 0;
        }
        return keyCodes[1] != 0;
    }
}
