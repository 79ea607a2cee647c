/*
 * Opens the challenge screen for a clicked NPC at a given level, handing the screen change to the
 * client's task queue through execute.
 */
package com.example.cobblechallenge.client;

import com.example.cobblechallenge.client.gui.ChallengeScreen;

import net.minecraft.class_1297;
import net.minecraft.class_310;

public class ClientInteractions {
    
    public static void openChallengeScreen(class_1297 npcEntity, int level) {
        class_310.method_1551().execute(() -> {
            class_310.method_1551().method_1507(new ChallengeScreen(npcEntity, level));
        });
    }
}
