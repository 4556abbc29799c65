// Stand-in for NeoForge's mod loader: constructs the mod, registers its subscribers, posts registration.
package net.neoforged.fml;

import java.io.File;
import java.lang.reflect.*;
import java.util.Arrays;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    public static void load(File gameDirectory, Class<?>... classes) throws Exception {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                // Only a public (IEventBus, ModContainer) constructor is looked up; real NeoForge
                // also accepts other parameter sets, such as one adding Dist, or none.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value(), gameDirectory));
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                for (Method method : type.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        subscribe(modBus, method, method.getParameterTypes()[0].asSubclass(Event.class));
                    }
                }
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        // Posted whatever the dist; real NeoForge posts key mapping registration only on the
        // client.
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
    }

    // Mod-bus events to the mod bus, the rest to the game bus, as NeoForge 21.1.181+ does.
    private static <T extends Event> void subscribe(IEventBus modBus, Method method, Class<T> eventType) {
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
        bus.addListener(eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (IllegalAccessException | InvocationTargetException exception) {
                throw new RuntimeException(exception);
            }
        });
    }
}
