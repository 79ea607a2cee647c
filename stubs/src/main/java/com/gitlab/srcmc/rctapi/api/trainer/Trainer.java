// Stand-in for the RCT API's Trainer: a named side that can battle.
package com.gitlab.srcmc.rctapi.api.trainer;

import com.gitlab.srcmc.rctapi.api.util.Text;

public abstract class Trainer {
    private final Text name;

    protected Trainer(Text name) { this.name = name; }

    public Text getName() { return name; }
}
