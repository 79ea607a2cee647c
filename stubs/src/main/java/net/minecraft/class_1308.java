// Stand-in for Minecraft's MobEntity (class_1308): a living entity with goals (added by initGoals
// when it is made), persistence and the interactMob hook of a right click.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    /** goalSelector */
    protected final class_1355 field_6201 = new class_1355();
    private boolean persistent;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        // Runs on client worlds too; Minecraft calls initGoals only on the server.
        this.method_5959();
    }

    /** createMobAttributes() */
    public static class_5132.class_5133 method_26828() { return new class_5132.class_5133(); }

    /** initGoals */ protected void method_5959() {}
    /** setPersistent */ public void method_5971() { this.persistent = true; }
    /** cannotDespawn */ public boolean method_17326() { return persistent; }

    /** interactMob(player, hand) */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /** interact(player, hand): runs interactMob */
    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }
}
