/*
 * Shows short-lived text above an entity by spawning an invisible armor stand whose name is the
 * message, then discarding it after a set number of ticks. Bubbles vanish on time only if tick is
 * called once per server tick.
 */
package com.example.cobblechallenge.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public class DialogueManager {
    private record ScheduledRemoval(class_1531 bubble, int removeAtTick) {}

    private static final List<ScheduledRemoval> pendingRemovals = new ArrayList<>();
    private static int serverTicks = 0;

    public static void tick() {
        serverTicks++;
        if (pendingRemovals.isEmpty()) return;

        Iterator<ScheduledRemoval> it = pendingRemovals.iterator();
        while (it.hasNext()) {
            ScheduledRemoval entry = it.next();
            if (serverTicks >= entry.removeAtTick()) {
                // A bubble that is no longer alive is skipped, but its entry is still dropped
                // below, so no entry lingers.
                if (entry.bubble() != null && entry.bubble().method_5805()) {
                    entry.bubble().method_31472();
                }
                it.remove();
            }
        }
    }

    public static void showDialogue(class_1297 anchor, String message, int durationTicks) {
        if (!(anchor.method_37908() instanceof class_3218 world)) return;

        // An invisible, gravity-free armor stand whose visible custom name acts as the speech bubble
        class_1531 bubble = new class_1531(class_1299.field_6131, world);
        bubble.method_5665(class_2561.method_43470("§f" + message));
        bubble.method_5880(true);
        bubble.method_5648(true);
        bubble.method_5875(true);

        // Place the bubble 0.5 blocks above the anchor's position
        class_243 pos = anchor.method_19538().method_1031(0.0, 0.5, 0.0);
        bubble.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, 0.0F, 0.0F);

        // Spawn and schedule removal
        if (world.method_8649(bubble)) {
            // With serverTicks at 100 and durationTicks 60 the target is 160, removed on the tick
            // call that raises the counter to 160. A zero or negative duration means removal on
            // the next tick. Bubbles that fail to spawn are never tracked.
            pendingRemovals.add(new ScheduledRemoval(bubble, serverTicks + durationTicks));
        }
    }
}
