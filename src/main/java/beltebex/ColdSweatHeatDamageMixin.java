/*
 * Cancels the temperature capability's hurt tick for an entity that has the
 * toomanyorigins:cold_sweat_heat_immunity power and whose body temperature is at or above 100.
 * Every outside class and method is reached by name through reflection, so this class needs none
 * of them at compile time. The power check runs first, and the temperature is read only for
 * entities that pass it. Any reflection failure in either step leaves the tick to run as normal.
 */
package beltebex;

import java.lang.reflect.Method;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.momosoftworks.coldsweat.common.capability.temperature.AbstractTempCap")
public class ColdSweatHeatDamageMixin
{
    /**
     * Injecting at the head and cancelling skips the whole tickHurting body for that tick.
     */
    @Inject(method = "tickHurting", at = @At("HEAD"), cancellable = true)
    private void beltebex$blockWitheredHeatDamage(@Coerce Object entity, CallbackInfo info)
    {
        // Entities without the power return here, so the original method runs unchanged.
        if (!beltebex$hasWitheredMarker(entity)) return;
        // Any failure while reading the temperature is swallowed and the tick goes ahead.
        try
        {
            Class<?> temperatureClass = Class.forName("com.momosoftworks.coldsweat.api.util.Temperature");
            Class<?> traitClass = Class.forName("com.momosoftworks.coldsweat.api.util.Temperature$Trait");
            // Resolves the nested Trait enum's BODY constant, which is passed as the second
            // argument to the static Temperature.get.
            Enum<?> bodyTrait = Enum.valueOf((Class<Enum>) traitClass, "BODY");

            // Cancel the hurt tick while body temperature is at or above 100
            boolean maxedHeat = ((Number) temperatureClass.getMethod("get", Class.forName("net.minecraft.world.entity.LivingEntity"), traitClass)
                    .invoke(null, entity, bodyTrait)).doubleValue() >= 100;
            // A reading of exactly 100 cancels the tick, while 99.9 lets it run.
            if (maxedHeat) info.cancel();
        }
        catch (Throwable ignored) { }
    }

    // Looks up the entity's Apoli power container and checks for the heat immunity power
    private static boolean beltebex$hasWitheredMarker(Object entity)
    {
        try
        {
            Class<?> powerContainerClass = Class.forName("io.github.edwinmindcraft.apoli.api.component.IPowerContainer");
            Method getMethod = null;
            for (Method candidate : powerContainerClass.getMethods())
            {
                if (candidate.getName().equals("get") && candidate.getParameterCount() == 1)
                {
                    getMethod = candidate;
                    break;
                }
            }
            // Uses the first public one-argument method named get, which is called statically with
            // the entity.
            if (getMethod == null) return false;

            Object optional = getMethod.invoke(null, entity);
            // An empty result means the entity has no container, which counts as having no power.
            if (!Boolean.TRUE.equals(optional.getClass().getMethod("isPresent").invoke(optional))) return false;

            Object container = optional.getClass().getMethod("orElse", Object.class).invoke(optional, (Object) null);
            if (container == null) return false;

            Class<?> resourceLocationClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Object identifier = resourceLocationClass.getConstructor(String.class, String.class).newInstance("toomanyorigins", "cold_sweat_heat_immunity");
            return Boolean.TRUE.equals(container.getClass().getMethod("hasPower", resourceLocationClass).invoke(container, identifier));
        }
        catch (Throwable ignored)
        {
            // A missing class or method, a null from get, or any thrown exception all read as no
            // power.
            return false;
        }
    }
}
