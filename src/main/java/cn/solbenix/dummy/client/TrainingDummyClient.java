/*
 * Client entry point: registers the dummy renderer and stats receiver, clears cached stats on
 * disconnect, then hooks the HUD panel.
 */
package cn.solbenix.dummy.client;

import cn.solbenix.dummy.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class TrainingDummyClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ModEntities.TRAINING_DUMMY, TrainingDummyRenderer::new);
        DummyStatsClientCache.register();
        // Without this, the last snapshot could still show after reconnecting, until its 30-second
        // HUD window lapsed.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DummyStatsClientCache.clear());
        TrainingDummyHud.register();
    }
}
