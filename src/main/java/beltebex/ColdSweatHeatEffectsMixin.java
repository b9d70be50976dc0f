/*
 * Forces the effect factor to 0 for four heat screen effects when the entity holds the
 * toomanyorigins:cold_sweat_heat_immunity power, by returning early from
 * TempEffect.getEffectFactor. The power check comes first and repeats the reflective lookup used
 * by ColdSweatHeatDamageMixin. Only when that check passes is the effect's runtime class compared
 * by name. Other effects, and entities without the power, fall through to the original method.
 */
package beltebex;

import java.lang.reflect.Method;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.momosoftworks.coldsweat.api.temperature.effect.TempEffect")
public class ColdSweatHeatEffectsMixin
{
    @Inject(method = "getEffectFactor", at = @At("HEAD"), cancellable = true)
    private void beltebex$blockHeatEffects(@Coerce Object entity, CallbackInfoReturnable<Double> returnable)
    {
        if (!beltebex$hasWitheredMarker(entity)) return;
        // At runtime this is the TempEffect instance itself, so its class is the concrete effect.
        // Setting a return value cancels the original method.
        if (beltebex$isHeatEffect(this)) returnable.setReturnValue(0.0D);
    }

    private static boolean beltebex$isHeatEffect(Object effect)
    {
        // Names must match exactly, so a subclass of one of these four effects is not matched.
        String name = effect.getClass().getName();
        return name.equals("com.momosoftworks.coldsweat.api.temperature.effect.player.HeatBlurEffect")
                || name.equals("com.momosoftworks.coldsweat.api.temperature.effect.player.HeatFogEffect")
                || name.equals("com.momosoftworks.coldsweat.api.temperature.effect.player.HeatSwayEffect")
                || name.equals("com.momosoftworks.coldsweat.api.temperature.effect.player.HeatVignetteEffect");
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
            // Without a one-argument get method on the container interface, the entity is treated
            // as having no power.
            if (getMethod == null) return false;

            Object optional = getMethod.invoke(null, entity);
            if (!Boolean.TRUE.equals(optional.getClass().getMethod("isPresent").invoke(optional))) return false;

            // orElse(null) unwraps the container, and a null result also counts as no power.
            Object container = optional.getClass().getMethod("orElse", Object.class).invoke(optional, (Object) null);
            if (container == null) return false;

            Class<?> resourceLocationClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Object identifier = resourceLocationClass.getConstructor(String.class, String.class).newInstance("toomanyorigins", "cold_sweat_heat_immunity");
            return Boolean.TRUE.equals(container.getClass().getMethod("hasPower", resourceLocationClass).invoke(container, identifier));
        }
        catch (Throwable ignored)
        {
            // A missing class or method, a null from get, or any thrown exception leaves the
            // effect factor to the original method.
            return false;
        }
    }
}
