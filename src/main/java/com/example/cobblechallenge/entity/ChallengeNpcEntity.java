/*
 * Holds the level, temporary flag and master flag of a challenge NPC in three tracked values,
 * registered with defaults in method_5693 and read or written through field_6011. The level and
 * master setters rebuild the shown name through updateDisplayName, and NBT loading does the same
 * after copying the saved values back. Interaction sends master NPCs to
 * BattleHandler.startMasterBattle and showDialogue forwards text to DialogueManager; both act only
 * when the world's field_9236 is false.
 */
package com.example.cobblechallenge.entity;

import com.example.cobblechallenge.logic.BattleHandler;
import com.example.cobblechallenge.util.DialogueManager;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1361;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class ChallengeNpcEntity extends class_1308 {

    /**
     * The defaults set in method_5693 are level 0 and both flags false; the two flags use the same
     * value type but separate keys.
     */
    private static final class_2940<Integer> FIXED_LEVEL = class_2945.method_12791(ChallengeNpcEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> IS_TEMPORARY = class_2945.method_12791(ChallengeNpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> IS_MASTER = class_2945.method_12791(ChallengeNpcEntity.class, class_2943.field_13323);

    public ChallengeNpcEntity(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
        this.method_5971();
        updateDisplayName();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(FIXED_LEVEL, 0);
        builder.method_56912(IS_TEMPORARY, false);
        builder.method_56912(IS_MASTER, false);
    }

    public static class_5132.class_5133 createMobAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1361(this, class_1657.class, 6.0f));
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // A master NPC leads to a battle only with field_9236 false and a class_3222 player; in
        // any other case it falls through to the temporary check below.
        if (!this.method_37908().field_9236 && isMaster() && player instanceof class_3222 serverPlayer) {
            BattleHandler.startMasterBattle(serverPlayer, this);
            return class_1269.field_5812;
        }
        // Temporary NPCs answer field_5811 and every other click answers field_5812, and no battle
        // starts for a non-master NPC.
        if (isTemporary()) return class_1269.field_5811;
        return class_1269.field_5812;
    }

    public int getFixedLevel() { return this.field_6011.method_12789(FIXED_LEVEL); }
    public void setFixedLevel(int level) {
        this.field_6011.method_12778(FIXED_LEVEL, level);
        updateDisplayName();
    }
    
    public void setMaster(boolean master) {
        this.field_6011.method_12778(IS_MASTER, master);
        updateDisplayName();
    }

    public boolean isTemporary() { return this.field_6011.method_12789(IS_TEMPORARY); }
    public void setTemporary(boolean temp) { this.field_6011.method_12778(IS_TEMPORARY, temp); }
    public boolean isMaster() { return this.field_6011.method_12789(IS_MASTER); }

    public void showDialogue(String message, int durationTicks) {
        if (!this.method_37908().field_9236) {
            DialogueManager.showDialogue(this, message, durationTicks);
        }
    }

    /**
     * Master wins over level, so a master NPC with level 50 still shows the master title;
     * otherwise level 50 gives "Challenge Lv 50" and level 0 or below gives "The Challenger".
     */
    private void updateDisplayName() {
        if (isMaster()) {
            this.method_5665(class_2561.method_43470("§6§lMASTER OF CHALLENGES"));
            this.method_5880(true);
            return;
        }
        int level = getFixedLevel();
        if (level > 0) {
            this.method_5665(class_2561.method_43470("Challenge Lv " + level).method_27692(class_124.field_1065));
        } else {
            this.method_5665(class_2561.method_43470("The Challenger").method_27692(class_124.field_1054));
        }
        this.method_5880(true);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Temporary NPCs are not kept across reloads
        if (nbt.method_10545("IsTemporary") && nbt.method_10577("IsTemporary")) {
            // A saved temporary flag ends loading here, before the level and master flag are read
            // back or the name is rebuilt.
            this.method_31472();
            return;
        }
        // Missing keys leave the current tracked value unchanged, and IsTemporary is never copied
        // back, so a loaded NPC keeps the default of false.
        if (nbt.method_10545("FixedLevel")) this.field_6011.method_12778(FIXED_LEVEL, nbt.method_10550("FixedLevel"));
        if (nbt.method_10545("IsMaster")) this.field_6011.method_12778(IS_MASTER, nbt.method_10577("IsMaster"));
        updateDisplayName();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Writes the three keys that method_5749 reads, and IsTemporary is what lets a reload pick
        // out temporary NPCs.
        nbt.method_10569("FixedLevel", getFixedLevel());
        nbt.method_10556("IsTemporary", isTemporary());
        nbt.method_10556("IsMaster", isMaster());
    }

    @Override public boolean method_5655() { return true; }
    @Override public boolean method_17326() { return true; }
}
