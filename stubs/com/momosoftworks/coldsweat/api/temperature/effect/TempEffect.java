// Stands in for Cold Sweat's temperature effect.
package com.momosoftworks.coldsweat.api.temperature.effect;

import net.minecraft.world.entity.LivingEntity;

public class TempEffect
{
    public double getEffectFactor(LivingEntity entity)
    {
        return Math.max(0, Math.min(1, entity.bodyTemperature / 100));
    }
}
