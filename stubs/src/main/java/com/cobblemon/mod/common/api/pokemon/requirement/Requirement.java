// Stand-in for Cobblemon's Requirement: a condition of an evolution.
package com.cobblemon.mod.common.api.pokemon.requirement;

public interface Requirement {}
