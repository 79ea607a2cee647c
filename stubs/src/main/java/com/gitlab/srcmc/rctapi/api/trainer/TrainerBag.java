// Stand-in for the RCT API's TrainerBag: the items a trainer may use in battle (none here).
package com.gitlab.srcmc.rctapi.api.trainer;

public class TrainerBag {}
