// Stand-in for Minecraft's TextureManager: registered dynamic textures by location.
package net.minecraft.client.renderer.texture;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private int registered;

    public ResourceLocation register(String name, DynamicTexture texture) {
        // One counter is shared by all names; real TextureManager numbers each name from 1
        // separately.
        ResourceLocation location = ResourceLocation.withDefaultNamespace("dynamic/" + name + "_" + ++registered);
        textures.put(location, texture);
        return location;
    }

    public void release(ResourceLocation location) { Optional.ofNullable(textures.remove(location)).ifPresent(DynamicTexture::close); }

    public DynamicTexture getTexture(ResourceLocation location) { return textures.get(location); }
}
