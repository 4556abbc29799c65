// Stand-in for NeoForge's FMLEnvironment: the stand-in host is a client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
