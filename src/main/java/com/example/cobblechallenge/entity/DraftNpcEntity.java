/*
 * Provides the NPC that opens a draft: an interaction with hand field_5808 passes the player and
 * this entity to DraftHandler.startDraft, which keeps the entity for the battle after the last
 * pick.
 */
package com.example.cobblechallenge.entity;

import com.example.cobblechallenge.logic.DraftHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class DraftNpcEntity extends class_1314 {

    public DraftNpcEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1361(this, class_1657.class, 8.0f));
    }

    public static class_5132.class_5133 createMobAttributes() {
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.2);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The check uses the player's world, not the NPC's, and field_5812 is returned whether or
        // not a draft starts, including for the other hand.
        if (!player.method_37908().field_9236 && hand == class_1268.field_5808) {
            DraftHandler.startDraft((class_3222) player, this);
        }
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5655() {
        return true;
    }

    @Override
    public boolean method_17326() {
        return true;
    }
}
