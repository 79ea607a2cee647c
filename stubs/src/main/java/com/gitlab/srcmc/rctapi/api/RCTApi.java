// Stand-in for the RCT API's entry point: one instance per id, each with its trainer registry and
// battle manager.
package com.gitlab.srcmc.rctapi.api;

import com.gitlab.srcmc.rctapi.api.battle.BattleManager;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerRegistry;

import java.util.HashMap;
import java.util.Map;

public final class RCTApi {
    private static final Map<String, RCTApi> INSTANCES = new HashMap<>();
    private final TrainerRegistry trainerRegistry = new TrainerRegistry();
    private final BattleManager battleManager = new BattleManager();

    private RCTApi() {}

    public static synchronized RCTApi getInstance(String id) { return INSTANCES.computeIfAbsent(id, k -> new RCTApi()); }

    /** every instance made so far */
    public static synchronized java.util.Collection<RCTApi> instances() { return java.util.List.copyOf(INSTANCES.values()); }

    public TrainerRegistry getTrainerRegistry() { return trainerRegistry; }

    public BattleManager getBattleManager() { return battleManager; }
}
