// Stand-in for the RCT API's RCTBattleAI: the trainer's battle AI; the host's battles are decided by
// the console (win/lose), so it holds nothing.
package com.gitlab.srcmc.rctapi.api.ai;

public class RCTBattleAI {}
