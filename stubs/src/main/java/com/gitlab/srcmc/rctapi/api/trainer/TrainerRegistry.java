// Stand-in for the RCT API's trainer registry: trainers by id.
package com.gitlab.srcmc.rctapi.api.trainer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;

public class TrainerRegistry {
    private final Map<String, Trainer> trainers = new HashMap<>();

    public TrainerNPC registerNPC(String id, TrainerNPC trainer) {
        trainers.put(id, trainer);
        return trainer;
    }

    public TrainerPlayer registerPlayer(String id, class_3222 player) {
        TrainerPlayer trainer = new TrainerPlayer(player);
        trainers.put(id, trainer);
        return trainer;
    }

    /** the trainer of that id and class, or null */
    public <T extends Trainer> T getById(String id, Class<T> type) {
        Trainer trainer = trainers.get(id);
        return type.isInstance(trainer) ? type.cast(trainer) : null;
    }

    public void unregisterById(String id) {
        if (trainers.remove(id) == null) throw new IllegalArgumentException("No trainer registered with id " + id);
    }
}
