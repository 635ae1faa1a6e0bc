package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of DiscoverApi.publishFeed. Nothing sets it yet; its fields come with the publish screen.
 */
public class BambuFeedParams {
}
