package app.toa.tasks;

import net.runelite.api.Actor;
import net.runelite.api.Prayer;

final class BabboonAttack {
    private final Actor baboon;
    private final Prayer style;
    public Actor getBaboon() {
        return this.baboon;
    }
    private static int[] constants;
    private static boolean isSame(Object left, Object right) {
        return left == right;
    }
    private static boolean isZero(int value) {
        return value == 0;
    }
    private static boolean isNull(Object value) {
        return value == null;
    }
    private static boolean isNotNull(Object value) {
        return value != null;
    }
    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 59;
        constants[1] = 1;
        constants[2] = 43;
        constants[3] = 0;
    }

    @Override
    public int hashCode() {
        int result = constants[1];
        Actor $baboon = getBaboon();
        result = result * constants[0] + ($baboon == null ? constants[2] : $baboon.hashCode());
        Prayer $style = getStyle();
        result = result * constants[0] + ($style == null ? constants[2] : $style.hashCode());
        return result;
    }

    public Prayer getStyle() {
        return this.style;
    }

    @Override
    public boolean equals(Object o) {
        if (isSame(o, this))
            return constants[1] != 0;
        if (isZero(o instanceof BabboonAttack ? 1 : 0))
            return constants[3] != 0;
        BabboonAttack other = (BabboonAttack) o;
        Actor $baboon = this.getBaboon();
        Actor $otherBaboon = other.getBaboon();
        if (isNull($baboon) ? isNotNull($otherBaboon) : isZero($baboon.equals($otherBaboon) ? 1 : 0))
            return constants[3] != 0;
        Prayer $style = this.getStyle();
        Prayer $otherStyle = other.getStyle();
        if (isNull($style) ? isNotNull($otherStyle) : isZero($style.equals($otherStyle) ? 1 : 0))
            return constants[3] != 0;
        return constants[1] != 0;
    }

    @Override
    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + this.getBaboon() + ", style=" + this.getStyle() + ")";
    }

    public BabboonAttack(Actor baboon, Prayer style) {
        this.baboon = baboon;
        this.style = style;
    }
}
