/*
 * Empty server-to-client signal registered for opening the shop. It has no fields, so its codec is
 * built from one pre-made instance and encodes no data.
 */
package com.example.cobblechallenge.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenShopPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenShopPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cobble_challenge", "open_shop"));
    public static final class_9139<class_9129, OpenShopPayload> CODEC = class_9139.method_56431(new OpenShopPayload());
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
